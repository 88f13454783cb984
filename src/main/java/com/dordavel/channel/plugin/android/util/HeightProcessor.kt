/*
 * Turns a view's height into an observable stream that emits on every global layout pass. A global
 * layout listener is added when the observable is subscribed and removed on cancellation. Repeated
 * equal heights are filtered out, so subscribers only see actual changes.
 */
package com.dordavel.channel.plugin.android.util

import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import com.dordavel.rx.Emitter
import com.dordavel.rx.Observable

class HeightProcessor private constructor(
        val view: View
) {

    fun observe(): Observable<Int> {
        return Observable.create<Int>({
            // Layout passes can come quickly; the LATEST backpressure mode keeps only the newest
            // pending height.
            val onGlobalLayoutListener: OnGlobalLayoutListener = OnGlobalLayoutListener { it.onNext(view.height) }
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
            it.setCancellation { view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener) }
        }, Emitter.BackpressureMode.LATEST)
                .distinctUntilChanged { t1, t2 -> t1 == t2 }
    }

    companion object {
        @JvmStatic
        fun create(view: View): HeightProcessor {
            return HeightProcessor(view)
        }
    }
}
