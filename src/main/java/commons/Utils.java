package commons;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The scope, launch and close helpers the page files call, handed on to kotlinx-coroutines and the
 * Kotlin runtime.
 */
public final class Utils {
    private Utils() {
    }

    /** CoroutineScope(context): a scope over the given context (its job, if any, is the scope's). */
    public static CoroutineScope createScope(CoroutineContext context) {
        // CoroutineScope adds a Job when the context has none, so cancelling the scope cancels its
        // launches.
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /** scope.launch(block) with the default context and start. */
    @SuppressWarnings("unchecked")
    public static Job launch(CoroutineScope scope, Function2 block) {
        // DEFAULT starts the block at once on the scope's context; the returned Job can cancel it.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /** Closes the stream as Kotlin's use {} does: a close failure is added to the pending error. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // cause may be null; then a close failure is thrown by itself.
        CloseableKt.closeFinally(closeable, cause);
    }
}
