package belvera

import android.os.Handler
import android.os.Looper
import g3.b_2
import g3.c_2
import java.util.Collections
import java.util.WeakHashMap
import n2.a0_2

object BelveRa {

    private var active = false

    /**
     * Weak keys: a target stays in the set only while something else still references it.
     */
    private val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable?) {
        if (isEnabled().not()) {
            return
        }
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // rethrow throwable only once.
                if (isReported(this)) {
                    return
                }
                // Inside the object, this is the Runnable; reporting marks it, so a repeated run
                // returns early.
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
        // Before enable() is called, nothing is recorded or reported.
        if (active.not()) {
            return
        }
        // The target is marked even when the reporting branch below is skipped.
        reportedObjects.add(target)

        if (a0_2.p()) {
            b_2.c(throwable)
            c_2.a_2.b(throwable, c_2.c_3.CrashShield).g()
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
