package y3;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null and lateinit checks the Java files call, handed on to the Kotlin runtime's Intrinsics.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        // Always throws, naming propertyName; it is used when a lateinit property is read before
        // it is set.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
