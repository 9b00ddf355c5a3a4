package app.worker

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture

/**
 * The future a coroutine worker's result is set into (work's JobListenableFuture): it is the
 * SettableFuture it holds.
 */
class JobFuture(
    @JvmField val future: SettableFuture<Any?> = SettableFuture.create()
) : ListenableFuture<Any?> by future
