/*
 * Base form row that inflates a title, a content container and an error line; subclasses add their
 * own input widgets to `container` and implement `handleData`. A value arrives in one of two ways.
 * `setData` is the outside path: it stores the value and calls `handleData` with `updateView =
 * true` so the subclass redraws its widgets. `cacheData` is the user-edit path: it stores the
 * value, calls `handleData` with `false`, clears the error, and reports to `listener` tagged with
 * `index`. `release` drops the listener and bindings before running the subclass `onRelease` hook.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChComponentFormGroupBinding
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.dsl.colored
import io.channel.plugin.android.dsl.spanned
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChLinearLayout
import io.channel.plugin.android.view.form.listener.OnFormInputChangeListener

internal abstract class FormGroup(
    context: Context,
    title: String?,
    isRequired: Boolean,
    paddingEnabled: Boolean,
    val index: Int,
) : BaseView<ChComponentFormGroupBinding>(context) {

    val container: ChLinearLayout
        get() = binding.chLayoutFormGroupContent

    var listener: OnFormInputChangeListener? = null

    /**
     * Latest value from either `setData` or `cacheData`; it is exposed read-only through `data`.
     */
    private var _data: Any? = null

    val data: Any?
        get() = _data

    open fun setData(data: Any?) {
        _data = data
        // Passing `true` tells the subclass the value came from outside, so it must push it into
        // its widgets.
        handleData(data, true)
    }

    init {
        clipChildren = false

        // A required row shows the title followed by an orange " *", and a null title becomes ""
        // before the star. A row that is not required shows `title` unchanged, null included.
        binding.chTextFormGroupTitle.text = if (isRequired) {
            spanned {
                append(title ?: "")
                colored(
                    getThemedColor(this@FormGroup,
                        ColorSpec.Semantic(R.color.ch_bgtxt_orange_normal)
                    )
                ) {
                    append(" *")
                }
            }
        } else {
            title
        }

        // With padding enabled the content gets 4dp on the left and right, converted to pixels;
        // otherwise 0. Among these subclasses only `RadioFormGroup` passes `true`.
        val padding = Utils.dpToPx(context, paddingEnabled.ifTrue(4f, 0f)).toInt()
        binding.chLayoutFormGroupContent.setPadding(padding, 0, padding, 0)
    }

    /**
     * `updateView` is false when the value came from the group's own widgets through `cacheData`,
     * so implementations may leave the widgets alone.
     */
    abstract fun handleData(data: Any?, updateView: Boolean)

    /**
     * Null hides the error line; any non-null text shows it. Overrides call this and then also
     * flag their own field.
     */
    open fun handleError(errorMessage: String?) {
        binding.chTextFormGroupError.apply {
            if (errorMessage == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = errorMessage
            }
        }
    }

    /**
     * Order matters: the value is stored and handled first, then the visible error is cleared,
     * then the listener receives the new value and an error reset for this row's `index`.
     */
    fun cacheData(data: Any?) {
        _data = data
        handleData(data, false)
        handleError(null)
        listener?.let {
            it.onValueChange(index, data)
            it.onResetError(index)
        }
    }

    fun release() {
        // Cleared first, so no callback reaches the old listener during or after the teardown that
        // follows.
        listener = null
        unbindAll()
        onRelease()
    }

    open fun onRelease() = Unit

    override fun initBinding(): ChComponentFormGroupBinding {
        // Attaching to `this` (`true`) makes the inflated layout a child of this view.
        return ChComponentFormGroupBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
}
