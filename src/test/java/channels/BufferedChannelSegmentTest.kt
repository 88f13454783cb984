/*
 * Tests how a BufferedChannelSegment clears a cell when the coroutine waiting in it is cancelled.
 * The segment has id 2 and belongs to a channel whose undelivered-element handler records into a
 * list, so each test can see which elements were released. An onCancellation index of SEGMENT_SIZE
 * or more stands for a sender waiting in cell index minus SEGMENT_SIZE; a smaller index stands for
 * a receiver waiting in that cell.
 */
package channels

import coroutines.Waiter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.EmptyCoroutineContext

class BufferedChannelSegmentTest {
    private val undelivered = mutableListOf<String?>()
    /**
     * The channel calls this handler on an element that never reached a receiver; the tests read
     * the list to check each element is released once.
     */
    private val channel = BufferedChannel<String?> { undelivered.add(it) }
    /**
     * Id 2 fixes the global cell numbers: a cell's global index is 2 * SEGMENT_SIZE + cell.
     */
    private val segment = BufferedChannelSegment(2, null, channel, 0)

    /**
     * Leaves a cell as a suspended send or receive would: an element stored and a waiter as its
     * state.
     */
    private fun waitIn(cell: Int, element: String?) {
        segment.storeElement(cell, element)
        segment.setState(cell, object : Waiter {})
    }

    @Test
    fun cancelledSenderReleasesItsElementOnce() {
        waitIn(3, "hello")
        // SEGMENT_SIZE + 3 names the sender in cell 3. Its element goes to the handler exactly
        // once, and afterwards the cell holds null.
        segment.onCancellation(SEGMENT_SIZE + 3, null, EmptyCoroutineContext)
        assertSame(INTERRUPTED_SEND, segment.getState(3))
        assertNull(segment.getElement(3))
        assertEquals(listOf("hello"), undelivered)
        assertTrue(channel.closedCells.isEmpty())
    }

    @Test
    fun cancelledReceiverMarksItsGlobalCell() {
        waitIn(5, null)
        segment.onCancellation(5, null, EmptyCoroutineContext)
        // A cancelled receiver releases no element; instead the channel records the global cell, 2
        // * SEGMENT_SIZE + 5.
        assertSame(INTERRUPTED_RECEIVE, segment.getState(5))
        assertEquals(setOf(2L * SEGMENT_SIZE + 5), channel.closedCells)
        assertTrue(undelivered.isEmpty())
    }

    @Test
    fun waiterParkedByBufferExpansionIsInterruptedToo() {
        segment.storeElement(1, "x")
        // A waiter wrapped in Interrupted still counts as waiting, so it is cleaned exactly like a
        // plain one.
        segment.setState(1, Interrupted(object : Waiter {}))
        segment.onCancellation(SEGMENT_SIZE + 1, null, EmptyCoroutineContext)
        assertSame(INTERRUPTED_SEND, segment.getState(1))
        assertEquals(listOf("x"), undelivered)
    }

    @Test
    fun cellsNoLongerWaitingAreLeftAlone() {
        segment.storeElement(0, "kept")
        // In a BUFFERED cell the element waits in the buffer with no waiter, so cancellation
        // changes neither the state nor the element.
        segment.setState(0, BUFFERED)
        segment.onCancellation(SEGMENT_SIZE, null, EmptyCoroutineContext)
        assertSame(BUFFERED, segment.getState(0))
        assertEquals("kept", segment.getElement(0))
        assertTrue(undelivered.isEmpty())
    }

    @Test
    fun segmentIsRemovedOnlyWhenEveryCellIsCleanedOnce() {
        for (i in 0 until SEGMENT_SIZE) waitIn(i, "e$i")
        // Cells 1 through SEGMENT_SIZE - 1 are cancelled as senders. Cancelling cell 1 a second
        // time must not count again, so the segment stays until cell 0 is cleaned as a receiver.
        for (i in 1 until SEGMENT_SIZE) segment.onCancellation(SEGMENT_SIZE + i, null, EmptyCoroutineContext)
        segment.onCancellation(SEGMENT_SIZE + 1, null, EmptyCoroutineContext)
        assertFalse(segment.isRemoved)
        segment.onCancellation(0, null, EmptyCoroutineContext)
        assertTrue(segment.isRemoved)
    }

    @Test(expected = IllegalStateException::class)
    fun unknownStateIsAnError() {
        // A state the segment doesn't recognize makes onCancellation throw IllegalStateException.
        segment.setState(0, "?")
        segment.onCancellation(0, null, EmptyCoroutineContext)
    }
}
