package internals

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * A node of a linked list of segments, each with maxSlots slots. The segment counts its cleaned
 * slots together with the pointers still held to it; once every slot is cleaned and no pointer is
 * left it is removed and drops its link to the previous segment.
 */
internal abstract class Segment<S : Segment<S>>(val id: Long, prev: S?, pointers: Int) {
    @Volatile
    var prev: S? = prev
        private set

    private val cleanedAndPointers = AtomicInteger(pointers shl POINTERS_SHIFT)

    abstract val maxSlots: Int

    abstract fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext)

    val isRemoved: Boolean
        get() = cleanedAndPointers.get() == maxSlots

    /**
     * Called once for each slot that has been cleaned.
     */
    fun tryRemove() {
        if (cleanedAndPointers.incrementAndGet() == maxSlots) prev = null
    }
}

private const val POINTERS_SHIFT = 16
