package platform

/**
 * The message channels the app sends to Dart on, by name.
 */
enum class ChannelKind(val channelName: String) {
    FenvaTro("jp.lorvolin/channels/fenvaTro")
}
