/*
 * A form text field view that wraps an inflated edit text between outer and inner bordered layers,
 * with optional left and right content slots and a click overlay used in read-only mode. XML
 * attributes are read in init and go through the property setters, and each setter pushes its
 * change to the bound views. Changes to style, read-only, error and focus all end in resolveTheme,
 * which picks border colors with error first, then focus, then the resting color. Edits reach
 * onTextChangedListener through a TextWatcher installed in init, and onChildViewAdd moves a child
 * into the left or right slot by its TextFieldParams.
 */
package io.channel.plugin.android.view.form

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChComponentTextFieldBinding
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.io.Keyboard
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.color.ColorSpec

internal class ChTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseView<ChComponentTextFieldBinding>(context, attrs, defStyleAttr), ChTextFieldKind {

    /**
     * The id is the integer stored in the XML layout attribute; an id with no entry in the map
     * gives null, and orElse is given LEFT for that case.
     */
    enum class ContentPosition(val id: Int) {
        LEFT(0),
        RIGHT(1);

        companion object {
            private val map: Map<Int, ContentPosition> = values().associateBy(ContentPosition::id)
            fun getFromId(id: Int): ContentPosition = map[id].orElse(LEFT)
        }
    }

    /**
     * Layout params for children of this view, carrying the slot the child should go to; with no
     * attribute the default id 0 keeps LEFT.
     */
    class TextFieldParams(context: Context, attrs: AttributeSet?) : FrameLayout.LayoutParams(context, attrs) {

        var contentPosition: ContentPosition = ContentPosition.LEFT
            private set

        init {
            context.theme.obtainStyledAttributes(attrs, R.styleable.ChTextField_Layout, 0, 0).apply {
                try {
                    contentPosition = ContentPosition.getFromId(getInt(
                        R.styleable.ChTextField_Layout_ch_layout_tf_contentPosition,
                        contentPosition.id
                    ))
                } finally {
                    // Recycled in finally so the TypedArray is returned even if reading the
                    // attribute throws.
                    recycle()
                }
            }
        }
    }

    /**
     * Each constant holds color resource ids for text, resting and focused background, and outer
     * and inner borders in resting, focused and error states; id is the XML value of ch_tf_style.
     */
    enum class Style(
        val id: Int,
        val textColor: Int,
        val backgroundColor: Int,
        val focusedBackgroundColor: Int,
        val outerBorderColor: Int,
        val innerBorderColor: Int,
        val focusedOuterBorderColor: Int,
        val focusedInnerBorderColor: Int,
        val errorOuterBorderColor: Int,
        val errorInnerBorderColor: Int
    ) {
        NORMAL(
            0,
            R.color.ch_txt_black_darkest,
            R.color.ch_bg_grey_lightest,
            R.color.ch_bg_white_normal,
            R.color.ch_bg_transparent,
            R.color.ch_bg_black_dark,
            R.color.ch_bg_black_dark,
            R.color.ch_bg_black_darker,
            R.color.ch_bgtxt_orange_light,
            R.color.ch_bgtxt_orange_normal
        ),
        /**
         * DIM uses the same colors for resting, focused and error borders and the same background
         * for both states, so neither focus nor hasError changes how it looks.
         */
        DIM(
            1,
            R.color.ch_txt_black_darker,
            R.color.ch_bg_grey_lighter,
            R.color.ch_bg_grey_lighter,
            R.color.ch_bg_transparent,
            R.color.ch_bg_black_dark,
            R.color.ch_bg_transparent,
            R.color.ch_bg_black_dark,
            R.color.ch_bg_transparent,
            R.color.ch_bg_black_dark,
        ),
        HIGHLIGHT(
            2,
            R.color.ch_txt_black_darkest,
            R.color.ch_bg_white_normal,
            R.color.ch_bg_white_normal,
            R.color.ch_bg_black_dark,
            R.color.ch_bg_black_darker,
            R.color.ch_bg_black_dark,
            R.color.ch_bg_black_darker,
            R.color.ch_bgtxt_orange_light,
            R.color.ch_bgtxt_orange_normal
        );

        companion object {
            private val map: Map<Int, Style> = values().associateBy(Style::id)
            fun getFromId(id: Int): Style = map[id].orElse(NORMAL)
        }
    }

    /**
     * mask is the bit set written to the edit text's inputType; an unknown XML id falls back to
     * TEXT.
     */
    enum class InputType(val id: Int, val mask: Int) {
        TEXT(0, android.text.InputType.TYPE_CLASS_TEXT),
        EMAIL(1, android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        NUMBER(2, android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_SIGNED or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL),
        /**
         * Android's class constants are 2 for number and 3 for phone, so 2 or 3 gives 3 and this
         * mask equals TYPE_CLASS_PHONE.
         */
        MOBILE_NUMBER(3, android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_CLASS_PHONE),
        NULL(4, android.text.InputType.TYPE_NULL);

        companion object {
            private val map: Map<Int, InputType> = values().associateBy(InputType::id)
            fun fromId(id: Int): InputType = map[id].orElse(TEXT)
        }
    }

    /**
     * Called with the whole current text after every change, including changes made through
     * setText.
     */
    override var onTextChangedListener: ((String) -> Unit)? = null
    var onContentsClickListener: ((ChTextField) -> Unit)? = null

    override var style: Style = Style.NORMAL
        set(value) {
            field = value
            resolveTheme()
        }

    /**
     * Read-only shows the overlay so taps go to onContentsClickListener instead of the edit text,
     * and turns off cursor, enabling and focusability.
     */
    override var readOnly: Boolean = false
        set(value) {
            field = value
            // Reads the property after field is set, so the new value is used.
            binding.chLayoutTextFieldClickWrapper.visibility = if (readOnly) View.VISIBLE else View.GONE
            binding.chEditTextField.isCursorVisible = !readOnly
            binding.chEditTextField.isEnabled = !readOnly
            binding.chEditTextField.isFocusable = !readOnly
            resolveTheme()
        }

    var hintKey: String? = null
        set(value) {
            field = value

            // The hint is looked up from the key through ResUtils rather than used as literal
            // text.
            binding.chEditTextField.hint = ResUtils.getString(context, hintKey)
        }

    var textWatcher: TextWatcher? = null
        set(value) {
            // Runs before field is reassigned so the old watcher is detached; swapping the order
            // would leave it attached and still firing.
            binding.chEditTextField.removeTextChangedListener(textWatcher)
            field = value

            binding.chEditTextField.addTextChangedListener(value)
        }

    var inputType: InputType = InputType.TEXT
        set(value) {
            field = value
            binding.chEditTextField.inputType = value.mask
        }

    /**
     * Error wins over focus for both borders, but the background follows only focus.
     */
    override var hasError: Boolean = false
        set(value) {
            field = value
            resolveTheme()
        }

    init {
        clipChildren = false

        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ChTextField,
            0,
            0
        )

        try {
            // A missing attribute falls back to the property's current value, so defaults stay
            // NORMAL and TEXT; each setter here also recomputes the theme.
            readOnly = a.getBoolean(R.styleable.ChTextField_ch_tf_readOnly, false)
            style = Style.getFromId(a.getInt(R.styleable.ChTextField_ch_tf_style, style.id))
            hintKey = a.getString(R.styleable.ChTextField_ch_tf_hintKey)
            inputType = InputType.fromId(a.getInt(R.styleable.ChTextField_ch_tf_inputType, inputType.id))
        } finally {
            a.recycle()
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onTextChangedListener?.invoke(s.toString())
            }
        }

        // Fires on both gaining and losing focus, because every color choice in resolveTheme
        // depends on isFocused.
        binding.chEditTextField.setOnFocusChangeListener { _, _ ->
            resolveTheme()
        }

        binding.chLayoutTextFieldClickWrapper.setOnClickListener {
            onContentsClickListener?.invoke(this)
        }

        // The hint color is fixed and is not part of any Style.
        binding.chEditTextField.setHintTextColor(ColorSpec.Semantic(R.color.ch_txt_black_dark))
    }

    /**
     * With null attrs the params keep contentPosition LEFT.
     */
    public override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams = TextFieldParams(context, null)
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams = TextFieldParams(context, attrs)

    /**
     * Example: NORMAL, focused, no error gives outer black_dark, inner black_darker and white
     * background; with hasError set the borders become orange_light and orange_normal while the
     * background stays white.
     */
    private fun resolveTheme() {
        binding.chEditTextField.setTextColor(ColorSpec.Semantic(style.textColor))

        binding.chLayoutTextFieldOuter.setBorderColor(
            ColorSpec.Semantic(when(true) {
                hasError -> style.errorOuterBorderColor
                binding.chEditTextField.isFocused -> style.focusedOuterBorderColor
                else -> style.outerBorderColor
            })
        )
        binding.chLayoutTextFieldInner.setBorderColor(
            ColorSpec.Semantic(when(true) {
                hasError -> style.errorInnerBorderColor
                binding.chEditTextField.isFocused -> style.focusedInnerBorderColor
                else -> style.innerBorderColor
            })
        )
        binding.chLayoutTextFieldInner.setBackColor(
            ColorSpec.Semantic(when(true) {
                binding.chEditTextField.isFocused -> style.focusedBackgroundColor
                else -> style.backgroundColor
            })
        )
    }

    /**
     * Does nothing in read-only mode; the keyboard call is posted so it runs after the focus
     * request has been handled on the UI thread.
     */
    override fun focus() {
        if (!readOnly) {
            binding.chEditTextField.requestFocus()
            binding.chEditTextField.post { Keyboard.open(context, binding.chEditTextField) }
        }
    }

    fun setText(text: String?) {
        binding.chEditTextField.setText(text)

        // Recomputes colors after the text is replaced.
        resolveTheme()
    }

    override val text: String get() = binding.chEditTextField.text.toString()

    override fun onChildViewAdd(child: View, params: ViewGroup.LayoutParams) {
        // Params that are not TextFieldParams give null here and hit the empty branch, so that
        // child is not placed in either slot.
        when ((params as? TextFieldParams)?.contentPosition) {
            ContentPosition.LEFT -> setLeftContentView(child, params)
            ContentPosition.RIGHT -> setRightContentView(child, params)
            else -> {}
        }
    }

    /**
     * Sets the IME options for the input; extract UI is always disabled
     *
     * @param options the options for the [EditorInfo.imeOptions]
     */
    fun setImeOptions(vararg options: Int) {
        // fold ORs all given flags together; with no arguments only IME_FLAG_NO_EXTRACT_UI is set,
        // and passing IME_ACTION_DONE gives that flag ORed with the done action.
        binding.chEditTextField.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or options.fold(0) { acc, option -> acc or option }
    }

    /**
     * Returns the content of the [ChTextField].
     *
     * @return the content text
     */
    val editableText: Editable
        get() = binding.chEditTextField.text!!

    /**
     * Sets a view to the left side of the text field
     *
     * @param view the view to be added to the container
     * @param params the layout params for the view
     */
    fun setLeftContentView(view: View, params: ViewGroup.LayoutParams? = null) {
        // Clears the slot first so it holds only the newest view; index -1 appends with the given
        // params.
        binding.chLayoutTextFieldLeftContent.let {
            it.removeAllViews()
            if (params != null) {
                it.addView(view, -1, params)
            } else {
                it.addView(view)
            }
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Sets a view to the right side of the text field
     *
     * @param view the view to be added to the container
     * @param params the layout params for the view
     */
    fun setRightContentView(view: View, params: ViewGroup.LayoutParams? = null) {
        // Same as the left slot: the right container is cleared, given the one view and made
        // visible.
        binding.chLayoutTextFieldRightContent.let {
            it.removeAllViews()
            if (params != null) {
                it.addView(view, -1, params)
            } else {
                it.addView(view)
            }
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view.
     */
    override fun initBinding(): ChComponentTextFieldBinding =
        ChComponentTextFieldBinding.inflate(LayoutInflater.from(context), this, true)
}
