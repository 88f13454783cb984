package channels

import coroutines.Waiter
import internals.Segment
import internals.callUndeliveredElement
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class BufferedChannelSegment<E>(id: Long, prev: BufferedChannelSegment<E>?, private val _channel: BufferedChannel<E>?, pointers: Int) :
    Segment<BufferedChannelSegment<E>>(id, prev, pointers) {

    val channel: BufferedChannel<E>
        get() = _channel!!

    /**
     * Cell i keeps its element at slot 2*i and its state at slot 2*i+1, so cell 3 uses slots 6 and
     * 7.
     */
    private val data = AtomicReferenceArray<Any?>(2 * SEGMENT_SIZE)
    override val maxSlots: Int
        get() = SEGMENT_SIZE

    @Suppress("UNCHECKED_CAST")
    fun getElement(index: Int): E = data[index * 2] as E
    /**
     * lazySet makes the element visible to other threads only through a later state write or CAS
     * by the same thread.
     */
    fun setElement(index: Int, value: Any?) { data.lazySet(index * 2, value) }
    fun getState(index: Int): Any? = data[index * 2 + 1]
    fun setState(index: Int, value: Any?) { data[index * 2 + 1] = value }
    fun casState(index: Int, from: Any?, to: Any?) = data.compareAndSet(index * 2 + 1, from, to)
    fun getAndSetState(index: Int, update: Any?) = data.getAndSet(index * 2 + 1, update)

    @Suppress("NOTHING_TO_INLINE")
    inline fun storeElement(index: Int, element: E) {
        setElement(index, element)
    }

    /**
     * The element is cleared so the segment keeps no reference to a value that has already been
     * taken.
     */
    fun getAndClearElement(index: Int): E {
        val res = getElement(index)
        clearElement(index)
        return res
    }

    fun clearElement(index: Int) {
        setElement(index, null)
    }

    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Indices from SEGMENT_SIZE upwards belong to senders, the lower ones to receivers
        val isSender = index >= SEGMENT_SIZE
        val i = if (isSender) index - SEGMENT_SIZE else index
        // The element is read before the state changes, so it can still be handed to
        // onUndeliveredElement once the cell has been cleared.
        val element = getElement(i)
        while (true) {
            val state = getState(i)
            // A waiting coroutine: mark the cell as interrupted
            if (state is Waiter || state is Interrupted) {
                // A failed CAS means another thread changed the state, so the loop reads it again.
                if (casState(i, state, if (isSender) INTERRUPTED_SEND else INTERRUPTED_RECEIVE)) {
                    clearElement(i)
                    completeClose(i, !isSender)
                    // Only a sender's cell owns an element that can go undelivered.
                    if (isSender) channel.onUndeliveredElement?.let { callUndeliveredElement(it, element, context) }
                    return
                }
            // Already interrupted: only the element has to be released
            } else if (state === INTERRUPTED_SEND || state === INTERRUPTED_RECEIVE) {
                clearElement(i)
                if (isSender) channel.onUndeliveredElement?.let { callUndeliveredElement(it, element, context) }
                return
            // Resumption in progress, wait.
            } else if (state === RESUMING_EB || state === RESUMING_RECEIVE) {
                // Spins until the resuming thread sets a final state.
                continue
            } else if (state === DONE_RECEIVE || state === BUFFERED) {
                return
            } else if (state === CHANNEL_CLOSED) {
                return
            } else error("unexpected state: $state")
        }

    }

    fun completeClose(i: Int, isReceive: Boolean) {
        if (isReceive) {
            // Cell i of segment id has the global index id*SEGMENT_SIZE + i.
            channel.markClosed((id * SEGMENT_SIZE + i.toLong()))
        }
        tryRemove()
    }

}
