package fenvatro

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.dordavel.channel.plugin.android.ChannelIO
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import org.json.JSONObject
import platform.ChannelKind
import platform.ChannelMethod
import platform.ChannelSender

class FenvaTroPlugin(messenger: BinaryMessenger) : FlutterPlugin, MethodCallHandler,
    ActivityAware {
    companion object {
        private val TAG = FenvaTroPlugin::class.java.simpleName

        /**
         * The same messenger carries both the method channel and the outgoing ChannelSender
         * messages.
         */
        fun registerWith(flutterEngine: FlutterEngine) {
            val plugin = FenvaTroPlugin(flutterEngine.dartExecutor.binaryMessenger)
            MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "jp.lorvolin/methods/fenvaTro"
            ).setMethodCallHandler(plugin)
            flutterEngine.plugins.add(plugin)
        }
    }

    /**
     * Sends JSON strings to Dart, for example {"count":3}, {"chatId":"…"} or {}.
     */
    private val channel = ChannelSender<String>(messenger, ChannelKind.FenvaTro)

    /*
    lifecycleCallbacks
     */
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Other activities of the application share these callbacks, so only the attached
                // activity is acted on.
                if (activity == this@FenvaTroPlugin.activity) {
                    bridge?.clear()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Each time the attached activity resumes, the listeners are registered again, so
                // the badge and push state is pushed to Dart once more.
                if (activity == this@FenvaTroPlugin.activity) {
                    sendChatState()
                }
            }
        }

    private var activity: Activity? = null

    private var bridge: FenvaTroBridge? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        try {
            // The cast requires the application context to be an Application. Any exception from
            // initialization is ignored, so attaching to the engine never fails here.
            ChannelIO.initialize(binding.applicationContext as Application, false)
        } catch (e: Exception) {
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The bridge exists only while an activity is attached. Calls made before attaching or
        // during a configuration change get error "500".
        if (bridge == null) {
            result.error("500", "accessor not found", null)
            return
        }
        try {
            // A result of true only confirms that the listeners were registered. The count itself
            // reaches Dart later through the channel.
            if (call.method == ChannelMethod.GetUnReadCount.methodName()) {
                sendChatState()
                result.success(true)
            } else {
                result.notImplemented()
            }
        } catch (ex: Exception) {
            result.error("500", ex.message, null)
        }
    }

    override fun onDetachedFromActivity() {
        // This must run before activity is cleared, because the activity is the only route to the
        // application.
        activity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        activity = null
        bridge = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        activity?.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        if (bridge == null) {
            // activity was assigned on the line above, so the !! cannot fail here.
            bridge = FenvaTroBridge(activity!!)
        }
    }


    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        activity?.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        if (bridge == null) {
            bridge = FenvaTroBridge(activity!!)
        }
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        activity = null
        bridge = null
    }

    /**
     * This runs on every resume of the attached activity and on every GetUnReadCount call.
     */
    private fun sendChatState() {
        // The listeners keep the bridge that was current when they were set
        val accessor = bridge ?: return
        accessor.apply {
            badgeListener = { count ->
                Log.i(TAG, "count: $count")
                count?.apply {
                    accessor.apply {
                        // count is an Int, so it is embedded as-is, for example 3 gives
                        // {"count":3}. A null count sends {}.
                        channel.send("""{"count":$count}""")
                    }
                } ?: accessor.apply {
                    channel.send("{}")
                }
            }
            pushNotificationListener = { chatId ->
                Log.i(TAG, "chatId: $chatId")
                chatId?.apply {
                    accessor.apply {
                        // quote escapes and wraps the id, for example a"b gives {"chatId":"a\"b"}.
                        channel.send("""{"chatId":${JSONObject.quote(chatId)}}""")
                    }
                } ?: accessor.apply {
                    channel.send("{}")
                }
            }
        }
        // The listeners are assigned before registering, so the first callback already uses them.
        accessor.register()
    }
}
