/*
 * Checks the three forms a ChannelResult takes and what each one reports. A plain failure is
 * neither a success nor closed, and it holds no value and no exception. A closed result keeps the
 * exact cause it was given and prints as Closed(cause). A success prints as Value(a).
 */
package channels

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelResultTest {
    @Test
    fun successFailureAndClosed() {
        val success = ChannelResult.success("a")
        assertTrue(success.isSuccess)
        assertEquals("a", success.getOrNull())
        assertNull(success.exceptionOrNull())
        assertEquals("Value(a)", success.toString())

        val failure = ChannelResult.failure<String>()
        assertFalse(failure.isSuccess)
        assertFalse(failure.isClosed)
        assertNull(failure.getOrNull())
        assertNull(failure.exceptionOrNull())

        val cause = IllegalStateException("gone")
        val closed = ChannelResult.closed<String>(cause)
        assertFalse(closed.isSuccess)
        assertTrue(closed.isClosed)
        assertNull(closed.getOrNull())
        // assertSame requires the very cause instance back, not an equal copy.
        assertSame(cause, closed.exceptionOrNull())
        assertEquals("Closed($cause)", closed.toString())
    }
}
