/*
 * Keeps a coroutine context as a chain of nodes, each joining an older left context to one newer
 * element. fold walks the chain oldest first, while get and equals walk it newest first, and
 * minusKey rebuilds only the nodes above a removed element.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext, Serializable {

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Checks the newest element first and returns the first one whose key matches, falling back to
     * the innermost non-chained left context.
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

    override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        // If nothing was removed further left, the same node is reused; if only this element
        // remains, it is returned alone instead of beside an empty context.
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    // Number of elements in this context chain
    private fun size(): Int {
        var cur: CombinedContext? = this
        // Starts at 2 because this node holds one element and a non-chained left counts as one
        // more; each further chained node adds one, so three nested nodes give 4.
        var size = 2
        while (true) {
            cur = cur!!.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Matching sizes, with every element of this chain found equal in other by its key, means
        // both hold the same elements, whatever their order.
        if (other is CombinedContext && other.size() == size()) {
            var cur: CombinedContext = this
            while (true) {
                if (other[cur.element.key] != cur.element) break
                val next = cur.left
                if (next is CombinedContext) {
                    cur = next
                } else {
                    val last = next as Element
                    return other[last.key] == last
                }
            }
        }
        return false
    }

    override fun hashCode(): Int =
        left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("", ElementFormatter) + "]"

}
