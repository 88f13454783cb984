package channels

/**
 * value is the element itself or a Failed marker. Closed is a kind of Failed.
 */
internal inline class ChannelResult<out T>(@PublishedApi internal val value: Any?) {

    /**
     * Returns `true` if this instance represents a successful operation of the channel.
     */
    val isSuccess: Boolean get() = value !is Failed

    /**
     * Returns `true` if this instance represents a closed channel.
     */
    val isClosed: Boolean get() = value is Closed


    /**
     * Any non-Failed value is cast to T, including a null element.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = when (value) {
        is Failed -> null
        else -> value as T
    }

    /**
     * A plain failure gives null. A Closed result gives its cause, which may itself be null.
     */
    fun exceptionOrNull(): Throwable? = (value as? Closed)?.cause


    override fun toString(): String = when (value) {
        is Closed -> value.toString()
        else -> "Value($value)"
    }


    @PublishedApi
    internal open class Failed {
        override fun toString(): String = "Failed"
    }

    /*
     * 'Closed' is a subtype of 'Failed' so that all the utility functions of ChannelResult
     * treat 'closed' as a special case of 'failed'.
     */
    @PublishedApi
    internal class Closed(
        @JvmField
        val cause: Throwable?
    ) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0, which stays consistent with equals.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    internal companion object {
        /**
         * All plain failures share this one instance.
         */
        private val FAILED = Failed()

        fun <E> success(value: E): ChannelResult<E> = ChannelResult(value)

        fun <E> failure(): ChannelResult<E> = ChannelResult(FAILED)

        fun <E> closed(cause: Throwable?): ChannelResult<E> = ChannelResult(Closed(cause))
    }
}
