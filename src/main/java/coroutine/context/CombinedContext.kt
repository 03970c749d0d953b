/*
 * Represents a coroutine context as a left-leaning chain: each node holds one element plus the
 * context to its left, and the chain ends in a plain element. fold goes from the leftmost element
 * to this node's element, and toString builds on it. get searches from this node leftward, and
 * minusKey rebuilds only the nodes in front of the removed element. equals compares element
 * counts, then checks that each element appears, equal, under its key in the other context, so
 * order does not matter.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext
import java.io.Serializable

class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {


    /**
     * Folding left first makes the operation see elements oldest to newest: for ((A, B), C) it is
     * applied to A, then B, then C.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return operation(left.fold(initial, operation), element)
    }

    override fun toString(): String {
        return "[" + fold("", ElementFormatter) + "]"
    }

    override fun hashCode(): Int {
        // A sum does not depend on order, so it agrees with equals, which also ignores order.
        return left.hashCode() + element.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false

        // Walks the left chain; a combined context holds at least two elements
        fun countElements(context: CombinedContext): Int {
            var curr = context
            var size = 2
            while (true) {
                curr = curr.left as? CombinedContext ?: return size
                size++
            }
        }

        val size = countElements(other)

        fun contains(element: CoroutineContext.Element): Boolean {
            val get = other[element.key]
            return get == element
        }

        fun containsAll(context: CombinedContext): Boolean {
            var curr = context
            while (true) {
                if (!contains(curr.element)) {
                    return false
                }
                val next = curr.left
                if (next is CombinedContext) {
                    curr = next
                } else {
                    next as Element
                    return contains(next)
                }
            }
        }
        // Matching counts plus every element of this being found in other means both hold the same
        // elements.
        return size == countElements(this) && containsAll(this)
    }

    override fun <E : Element> get(key: CoroutineContext.Key<E>): E? {
        var curr = this
        while (true) {
            curr.element[key]?.let { return it }
            val next = curr.left
            if (next is CombinedContext) curr = next else return next[key]
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // This node's element carries the key, so dropping it leaves exactly left.
        if (element[key] != null) return left

        val newLeft = left.minusKey(key)
        return when {
            // Returns this unchanged when nothing was removed, and collapses a node whose left
            // became empty to its lone element.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }
}
