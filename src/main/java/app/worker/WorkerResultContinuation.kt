/*
 * A hand-written suspend lambda that passes a resumed value into a JobFuture's future. When
 * resumed in state 1, it rethrows any failure and otherwise sets the value on that future. A fresh
 * run records the receiver, moves to state 1 and then throws. Any other label is rejected as a
 * resume before invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.worker

import androidx.work.CoroutineWorker
import kotlin.coroutines.Continuation

class WorkerResultContinuation(
    private val lambdaReceiver: JobFuture,
    private val initialWorker: CoroutineWorker,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {
    private var label = 0
    /**
     * The copy of the receiver that the state-1 resume path reads.
     */
    private var lambdaReceiverUpdated = lambdaReceiver
    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label == 1) {
                val jobFuture = lambdaReceiverUpdated
                result.throwOnFailure()
                jobFuture.future.set(result.getOrNull())
                return Unit
            }
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.throwOnFailure()
        val jobFuture = lambdaReceiver
        lambdaReceiverUpdated = jobFuture
        label = 1
        // the worker provides no foreground info
        throw IllegalStateException("Not implemented")
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = WorkerResultContinuation(lambdaReceiver, initialWorker, completion as Continuation<Any?>)
        return continuation
    }

    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        (create(p1, p2) as WorkerResultContinuation).invokeSuspend(Result.success(Unit))
        return Unit
    }

}
