package coroutines

/**
 * A suspended sender or receiver parked in a channel cell.
 */
interface Waiter
