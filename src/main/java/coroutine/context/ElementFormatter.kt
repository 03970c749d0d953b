/*
 * Joins context elements with commas and puts no separator before the first one.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext.Element

object ElementFormatter : (String, Element) -> String {
    override fun invoke(acc: String, element: Element): String {
        return if (acc.isEmpty()) "$element" else "$acc, $element"
    }
}
