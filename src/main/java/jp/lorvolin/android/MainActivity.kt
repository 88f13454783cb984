package jp.lorvolin.android

import android.os.Bundle
import ff.i_2
import ff.j_2
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import o2.p_2
import fenvatro.b_2
import re.c_2

class MainActivity : c_2() {
    private lateinit var appEventsLogger: p_2

    private lateinit var methodChannel: j_2

    override fun v(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        b_2.f.a(flutterEngine)

        appEventsLogger = p_2.b.f(this)

        methodChannel = j_2(flutterEngine.j().l(), "jp.lorvolin/method")
        methodChannel.e(::onMethodCall)
    }

    private fun onMethodCall(call: i_2, result: j_2.d_2) {
        when (call.a) {
            "getAppSettings" -> result.a(getSharedPreferences("fastdoc_pref", MODE_PRIVATE).all)
            "facebookLogEvent" -> logFacebookEvent(call, result)
            "facebookSetUserData" -> setFacebookUserData(call, result)
            "facebookSetUserID" -> setFacebookUserId(call, result)
            else -> result.c()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun toBundle(map: Map<String, Any>?): Bundle? {
        if (map == null) {
            return null
        }
        val bundle = Bundle()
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

    private fun logFacebookEvent(call: i_2, result: j_2.d_2) {
        // Missing or wrong-typed arguments become null through as?. An Int _valueToSum is not a
        // Double, so it counts as absent.
        val name = call.a("name") as? String
        val parameters = call.a("parameters") as? Map<String, Any>
        val valueToSum = call.a("_valueToSum") as? Double

        // Exactly one of four calls runs, chosen by which of valueToSum and parameters are
        // present.
        if (valueToSum != null && parameters != null) {
            appEventsLogger.d(name, valueToSum, toBundle(parameters))
        } else if (valueToSum != null) {
            appEventsLogger.c(name, valueToSum)
        } else if (parameters != null) {
            appEventsLogger.e(name, toBundle(parameters))
        } else {
            appEventsLogger.b(name)
        }

        result.a(null)
    }

    private fun setFacebookUserData(call: i_2, result: j_2.d_2) {
        val parameters = call.a("parameters") as? Map<String, Any>
        // Null parameters give a null bundle, so every field below is passed as null.
        val bundle = toBundle(parameters)
        p_2.b.h(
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
        result.a(null)
    }

    private fun setFacebookUserId(call: i_2, result: j_2.d_2) {
        // A null or non-String argument throws here, before any reply is sent.
        val userId = call.b as String
        p_2.b.i(userId)
        result.a(null)
    }
}
