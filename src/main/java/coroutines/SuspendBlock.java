package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * A suspend lambda taking a receiver and a continuation: Kotlin's SuspendLambda with the arity
 * fixed at 2. Subclasses override create(Object, Continuation) and invokeSuspend.
 */
public abstract class SuspendBlock extends SuspendLambda {

    public SuspendBlock(Continuation<Object> completion) {
        // 2 is the arity: a receiver plus the continuation, as in TwoArgFunction.
        super(2, completion);
    }
}
