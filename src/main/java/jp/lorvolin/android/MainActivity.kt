/*
 * Connects a Flutter method channel to shared preferences and to Facebook app-event logging.
 * configureFlutterEngine registers the plugins, creates the logger and then installs onMethodCall,
 * which dispatches by method name. The Facebook handlers turn Dart maps into Bundles with toBundle
 * and reply with null when they finish.
 */
package jp.lorvolin.android

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import fenvatro.FenvaTroPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    private lateinit var appEventsLogger: AppEventsLogger

    private lateinit var methodChannel: MethodChannel

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        FenvaTroPlugin.registerWith(flutterEngine)

        // The logger is created before the handler is set, so no incoming call can reach the
        // lateinit logger before it is initialized.
        appEventsLogger = AppEventsLogger.newLogger(this)

        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "jp.lorvolin/method")
        methodChannel.setMethodCallHandler(::onMethodCall)
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // getAppSettings returns every entry of the private fastdoc_pref file as a map; any
        // unknown method name reports notImplemented.
        when (call.method) {
            "getAppSettings" -> result.success(getSharedPreferences("fastdoc_pref", MODE_PRIVATE).all)
            "facebookLogEvent" -> logFacebookEvent(call, result)
            "facebookSetUserData" -> setFacebookUserData(call, result)
            "facebookSetUserID" -> setFacebookUserId(call, result)
            else -> result.notImplemented()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun toBundle(map: Map<String, Any>?): Bundle? {
        if (map == null) {
            return null
        }
        val bundle = Bundle()
        // Nested maps become child Bundles through recursion; any other type, such as a list,
        // throws IllegalArgumentException and aborts the whole conversion.
        for ((key, value) in map.iterator()) {
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Map<*, *> -> bundle.putBundle(key, toBundle(value as Map<String, Any>) as Bundle)
                else -> throw IllegalArgumentException("Unsupported value type: ${value::class}")
            }
        }
        return bundle
    }

    private fun logFacebookEvent(call: MethodCall, result: MethodChannel.Result) {
        val name = call.argument<Any>("name") as? String
        val parameters = call.argument<Any>("parameters") as? Map<String, Any>
        // Only a Double counts here: an integer such as 10 fails the safe cast, so the event is
        // logged without a sum.
        val valueToSum = call.argument<Any>("_valueToSum") as? Double

        // Picks the logEvent overload by which optional parts are present; for example, name
        // purchase, value 9.99 and parameters {item: a} calls logEvent(name, 9.99, bundle).
        if (valueToSum != null && parameters != null) {
            appEventsLogger.logEvent(name, valueToSum, toBundle(parameters))
        } else if (valueToSum != null) {
            appEventsLogger.logEvent(name, valueToSum)
        } else if (parameters != null) {
            appEventsLogger.logEvent(name, toBundle(parameters))
        } else {
            appEventsLogger.logEvent(name)
        }

        result.success(null)
    }

    private fun setFacebookUserData(call: MethodCall, result: MethodChannel.Result) {
        val parameters = call.argument<Any>("parameters") as? Map<String, Any>
        // Absent parameters give a null bundle, so every user-data field is passed as null; values
        // that are not strings also read as null.
        val bundle = toBundle(parameters)
        AppEventsLogger.setUserData(
            bundle?.getString("email"),
            bundle?.getString("firstName"),
            bundle?.getString("lastName"),
            bundle?.getString("phone"),
            bundle?.getString("dateOfBirth"),
            bundle?.getString("gender"),
            bundle?.getString("city"),
            bundle?.getString("state"),
            bundle?.getString("zip"),
            bundle?.getString("country"),
        )
        result.success(null)
    }

    private fun setFacebookUserId(call: MethodCall, result: MethodChannel.Result) {
        // The arguments must be the bare ID string; anything else makes the cast throw.
        val userId = call.arguments as String
        AppEventsLogger.setUserID(userId)
        result.success(null)
    }
}
