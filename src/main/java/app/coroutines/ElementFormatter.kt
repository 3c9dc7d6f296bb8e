/*
 * Joins context elements into one comma-separated string, with no separator before the first.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

object ElementFormatter : (String, CoroutineContext.Element) -> String {
    override fun invoke(acc: String, element: CoroutineContext.Element): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"
}
