package platform

/**
 * The methods Dart calls on the app's method channels.
 */
enum class ChannelMethod {
    GetUnReadCount;

    /** The name Dart calls the method by: the constant's name in lower camel case, e.g. "getUnReadCount". */
    fun methodName(): String = name.replaceFirstChar { it.lowercaseChar() }
}
