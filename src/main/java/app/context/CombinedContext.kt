/*
 * Holds a coroutine context as a chain in which each node keeps its newest element and the rest of
 * the context on its left. Lookup, removal and size walk from the newest element down the left
 * links. fold visits the oldest element first, so toString lists elements in the order they were
 * added. Equality ignores order.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

internal class CombinedContext(
        private val element: Element,
        private val left: CoroutineContext
) : CoroutineContext, Serializable {
    /**
     * Checks the newest element first and walks left in a loop instead of recursing, so long
     * chains don't deepen the stack; the first left that is not a node answers the lookup.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // If this node holds the key, dropping it leaves just the left side.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        // An unchanged left means the key was absent, so this same node is returned; a left
        // emptied by the removal collapses to the bare element.
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 because the last node holds two elements: for three nodes the count goes 2,
        // 3, then 4, which is four elements.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean = get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The end of the chain is treated as a single element.
                return contains(next as Element)
            }
        }
    }

    /**
     * Equal sizes plus every element of this found under its key in other means both hold the same
     * elements in any order.
     */
    override fun equals(other: Any?): Boolean =
            this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    /**
     * Sums the hashes of all elements, so order doesn't change the hash, which matches equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
