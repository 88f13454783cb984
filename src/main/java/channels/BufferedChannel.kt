package channels

import coroutines.Waiter
import java.util.concurrent.ConcurrentHashMap

/**
 * Cells per segment.
 */
internal const val SEGMENT_SIZE = 32

/**
 * A cell state; each marker is its own instance and is compared by identity.
 */
private class StateMarker(private val name: String) {
    override fun toString() = name
}

internal val BUFFERED: Any = StateMarker("BUFFERED")
internal val RESUMING_EB: Any = StateMarker("RESUMING_EB")
internal val RESUMING_RECEIVE: Any = StateMarker("RESUMING_RECEIVE")
internal val DONE_RECEIVE: Any = StateMarker("DONE_RECEIVE")
internal val INTERRUPTED_SEND: Any = StateMarker("INTERRUPTED_SEND")
internal val INTERRUPTED_RECEIVE: Any = StateMarker("INTERRUPTED_RECEIVE")
internal val CHANNEL_CLOSED: Any = StateMarker("CHANNEL_CLOSED")

/**
 * A waiter put into a cell while the buffer is being expanded; not an interrupted-cell marker.
 */
internal class Interrupted(@JvmField val waiter: Waiter)

/**
 * The channel its segments call back into: the handler for elements that are never delivered, and
 * the global indices of cells whose waiting receiver was cancelled.
 */
internal class BufferedChannel<E>(val onUndeliveredElement: ((E) -> Unit)? = null) {
    val closedCells: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    fun markClosed(globalIndex: Long) {
        closedCells.add(globalIndex)
    }
}
