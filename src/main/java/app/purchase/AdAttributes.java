/*
 * Exposes one shared static int array holding a single attribute identifier.
 */
package app.purchase;

public abstract class AdAttributes {
    public static final int[] attrs = {2130903871};
}
