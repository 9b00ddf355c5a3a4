/*
 * Holds two constant int arrays of attribute ids, with two and seven entries, and no logic of its
 * own.
 */
package styleable;

abstract public class StyleableIds {
    public static final int[] sizeAttrs = {2130903576, 2130903934};
    public static final int[] styleAttrs = {16842931,
                                            2130903587, 2130903588,
                                            2130903589, 2130903634,
                                            2130903643, 2130903644};
}
