package intrinsics;

import java.io.IOException;
import java.io.InputStream;

import kotlin.coroutines.CoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks, context joining and stream reading the page files call, handed on to the Kotlin
 * runtime.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        // Throws NullPointerException naming paramName when value is null.
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        // Throws NullPointerException naming the expression when value is null.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** context + element, as Kotlin's CoroutineContext.plus. */
    public static CoroutineContext combineContexts(CoroutineContext context, CoroutineContext element) {
        // Elements in element replace those in context that have the same key.
        return context.plus(element);
    }

    /** Reads the whole stream, as Kotlin's InputStream.readBytes(). */
    public static byte[] readBytes(InputStream stream) throws IOException {
        // Reads to the end and holds everything in memory; the stream is left open.
        return ByteStreamsKt.readBytes(stream);
    }
}
