package platform

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

/**
 * Sends messages one way to Dart on the kind's channel, as UTF-8 text (Flutter's StringCodec). Callers may be on
 * any thread; the messenger is used on the platform thread.
 */
class ChannelSender<T>(
    private val messenger: BinaryMessenger,
    private val kind: ChannelKind
) {
    private val handler = Handler(Looper.getMainLooper())

    fun send(message: T) {
        val bytes = message.toString().toByteArray(Charsets.UTF_8)
        handler.post {
            val buffer = ByteBuffer.allocateDirect(bytes.size)
            buffer.put(bytes)
            buffer.flip()
            messenger.send(kind.channelName, buffer)
        }
    }
}
