package e7;

import kotlin.text.StringsKt;

// Kotlin's String.contains, as the Java code calls it.
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean contains(CharSequence str, CharSequence other) {
        return StringsKt.contains(str, other, false);
    }
}
