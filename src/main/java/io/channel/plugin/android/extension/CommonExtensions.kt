/*
 * Small helpers for nullable values and collections: membership tests, turning empty strings or
 * collections into null, null fallbacks, picking one of two values from a nullable Boolean, and
 * joining mapped items with a separator element. Only replaceAll changes its receiver.
 */
package io.channel.plugin.android.extension

internal fun <T> T.oneOf(vararg items: T): Boolean = items.contains(this)

internal fun String?.nullIfEmpty(): String? =
    if (this.isNullOrEmpty()) null else this

internal fun <T> Collection<T>?.nullIfEmpty(): Collection<T>? =
    if (this.isNullOrEmpty()) null else this

internal fun <E> E?.orElse(other: E): E = this ?: other

/**
 * Unlike the overload above, the fallback is computed only when the receiver is null and may
 * itself be null, so the result stays nullable.
 */
internal fun <E> E?.orElse(getOther: () -> E?): E? = this ?: getOther()

internal fun Any?.doOnElse(action: () -> Unit) {
    if (this == null) action()
}

/**
 * Null is not false, so a null receiver gives no; ifTrue below likewise gives no for null.
 */
internal fun <E> Boolean?.ifFalse(yes: E, no: E): E =
    if (this == false) yes else no

internal fun <E> Boolean?.ifTrue(yes: E, no: E): E =
    if (this == true) yes else no

/**
 * join items with inserting separator between.
 * Ex) listOf("A", "B", "C") will be "A,B,C" where separator is ","
 */
internal fun <T, R> Iterable<R>.join(separator: T, transformation: (R) -> Iterable<T>): List<T> {
    val joinedList = mutableListOf<T>()
    forEachIndexed { index, item ->
        if (index > 0) joinedList.add(separator)
        joinedList.addAll(transformation(item))
    }

    return joinedList
}

internal fun <T, R, C : MutableCollection<in T>> Iterable<R>.joinTo(
    destination: C,
    separator: T,
    transformation: (R) -> Iterable<T>
): C {
    // Same steps as join, but appends after whatever destination already holds and returns that
    // destination.
    forEachIndexed { index, item ->
        if (index > 0) destination.add(separator)
        destination.addAll(transformation(item))
    }
    return destination
}

internal fun <T> List<T>.plusIfNotNull(item: T?): List<T> =
    if (item != null) this + item else this

/**
 * Clears first, like the map version, then adds the elements in order.
 */
internal fun <E> MutableCollection<E>.replaceAll(elements: Collection<E>) {
    this.clear()
    this.addAll(elements)
}
