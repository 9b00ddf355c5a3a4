package g3;

/**
 * Marks a value holder (IndexHolder); it declares no members.
 */
public interface Tagged {
}
