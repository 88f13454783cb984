package io.channel.plugin.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.view.base.ChannelThemedView

/**
 * A view made of its binding's layout, inflated into itself before the subclasses' init blocks run.
 * Views added after that (children written inside it in XML) go to onChildViewAdd.
 */
abstract class BaseView<T : ViewBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewBinder<T>, BinderController, ChannelThemedView {

    override val binderCollection: BinderCollection = BinderCollection()

    /**
     * WINDOW releases the bindings when the view leaves the window; VIEW keeps them until unbindAll.
     */
    open val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.WINDOW

    private var viewBinding: T? = null

    init {
        viewBinding = initBinding()
    }

    abstract fun initBinding(): T

    override fun getBinding(): T = viewBinding!!

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (viewBinding == null) {
            super.addView(child, index, params)
        } else {
            onChildViewAdd(child, params)
        }
    }

    open fun onChildViewAdd(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, -1, params)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (bindingLifecycle == BindingLifecycle.WINDOW) {
            unbindAll()
        }
    }
}
