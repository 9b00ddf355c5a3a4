/*
 * Runs a CoroutineWorker's doWork as a hand-written suspend lambda and hands its outcome to the
 * worker's future. label holds the state: 0 starts doWork with this object as its continuation,
 * and 1 means doWork had suspended and has now resumed with its result. In both cases the Result
 * is set on the future, and any error thrown is set on it as the exception instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.worker

import androidx.work.CoroutineWorker
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class WorkerDoWorkContinuation(private val initialWorker: CoroutineWorker, completion: Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {
    private var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val worker = initialWorker
        when (label) {
            // A failure passed in on the first run is rethrown here, outside the try, so it never
            // reaches the future.
            0  -> result.throwOnFailure()
            1  -> {}
            else  -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
            val outcome: Any?
            if (label == 0) {
                // label is set before doWork starts, so a resume after a suspension lands in the
                // else branch.
                label = 1
                outcome = (worker::doWork).startCoroutineUninterceptedOrReturn(
                    this as Continuation<androidx.work.ListenableWorker.Result>
                )
                // COROUTINE_SUSPENDED means doWork will resume this object later, so the marker is
                // passed straight up.
                if (outcome === suspended) return suspended
            } else {
                // resumed after doWork suspended
                result.throwOnFailure()
                outcome = result.getOrNull()
            }
            worker.future.set(outcome as androidx.work.ListenableWorker.Result)
        } catch (t: Throwable) {
            worker.future.setException(t)
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = WorkerDoWorkContinuation(initialWorker, completion as Continuation<Any?>)
        return continuation
    }

    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        // Builds a fresh copy and runs its first step with Unit as the starting result.
        return (create(p1, p2) as WorkerDoWorkContinuation).invokeSuspend(Result.success(Unit))
    }

}
