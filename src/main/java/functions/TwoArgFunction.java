package functions;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function; a suspend block is one of these (receiver, continuation).
 */
public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
