package util;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks the app.ads files call, handed on to the Kotlin runtime's Intrinsics.
 */
public final class Checks {
    private Checks() {
    }

    public static void notNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void notNull(Object value) {
        // Throws NullPointerException when value is null; the message names no parameter.
        Intrinsics.checkNotNull(value);
    }
}
