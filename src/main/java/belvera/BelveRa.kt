/*
 * Records crash targets and passes throwables to the Facebook SDK's instrumentation, but only
 * after enable() has been called. reportCrash stores the target in a weakly keyed set. When
 * automatic app-event logging is on, it also analyzes and saves the throwable. It then hands the
 * throwable to rethrowOnMainThread, which returns at once because isEnabled is false.
 */
package belvera

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object BelveRa {

    private var active = false

    /**
     * Weakly keyed, so recorded targets leave the set once nothing else holds them.
     */
    private val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable?) {
        if (isEnabled().not()) {
            return
        }
        Handler(Looper.getMainLooper()).post(object : Runnable {
            // Here this is the posted Runnable, so a task that was already reported returns
            // without throwing again.
            override fun run() {
                // rethrow throwable only once.
                if (isReported(this)) {
                    return
                }
                try {
                    throw RuntimeException(throwable)
                } catch (exception: Throwable) {
                    reportCrash(throwable = exception, target = this)
                }
            }
        })
    }

    @JvmStatic
    fun reportCrash(throwable: Throwable?, target: Any) {
        if (active.not()) {
            return
        }
        reportedObjects.add(target)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }

        rethrowOnMainThread(throwable = throwable)
    }

    // Rethrowing on the main thread is always switched off.
    private fun isEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun isReported(target: Any): Boolean {
        return reportedObjects.contains(target)
    }

    @JvmStatic
    fun enable() {
        active = true
    }
}
