package internals

import kotlin.coroutines.CoroutineContext

/**
 * Hands an element that will never be delivered to the channel's handler.
 */
internal fun <E> callUndeliveredElement(handler: (E) -> Unit, element: E, context: CoroutineContext) {
    handler(element)
}
