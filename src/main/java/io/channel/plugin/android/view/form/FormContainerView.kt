/*
 * Shows a form attached to a chat message as a vertical list of per-input group views, with submit
 * and edit buttons and a follow-up notice. setForm stores the message id, form, values and state,
 * and rebuilds the group views only when the form or state has changed. It then pushes values and
 * errors into every group and sets which buttons show. Each group reports edits back through
 * OnFormInputChangeListener, and onValueChange merges the new value into cachedValues, forwards
 * the whole map and recomputes the submit button's enabled state. clear resets all stored state,
 * and button clicks do nothing until setForm has stored a message id.
 */
package io.channel.plugin.android.view.form

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnFormContentActionListener
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChComponentFormContainerBinding
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.ResUtils

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.extension.plusIfNotNull
import io.channel.plugin.android.feature.chat.enumerate.FormState
import io.channel.plugin.android.model.api.FollowUpForm
import io.channel.plugin.android.model.entity.Form
import io.channel.plugin.android.model.entity.FormInput
import io.channel.plugin.android.model.enumerate.FormGroupType
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.view.form.group.BooleanFormGroup
import io.channel.plugin.android.view.form.group.CheckBoxFormGroup
import io.channel.plugin.android.view.form.group.CompleteFormGroup
import io.channel.plugin.android.view.form.group.DateFormGroup
import io.channel.plugin.android.view.form.group.DateTimeFormGroup
import io.channel.plugin.android.view.form.group.EmailFormGroup
import io.channel.plugin.android.view.form.group.FocusableFormGroup
import io.channel.plugin.android.view.form.group.FormGroup
import io.channel.plugin.android.view.form.group.MobileNumberFormGroup
import io.channel.plugin.android.view.form.group.MultiSelectFormGroup
import io.channel.plugin.android.view.form.group.NumberFormGroup
import io.channel.plugin.android.view.form.group.RadioFormGroup
import io.channel.plugin.android.view.form.group.SingleSelectFormGroup
import io.channel.plugin.android.view.form.group.TextFormGroup
import io.channel.plugin.android.view.form.group.UnknownFormGroup
import io.channel.plugin.android.view.form.listener.OnFormInputChangeListener

/**
 * Registers itself as the input-change listener of every group it creates, so group callbacks
 * arrive here keyed by the input's index.
 */
@SuppressLint("ViewConstructor")
internal class FormContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChComponentFormContainerBinding>(context, attrs, defStyleAttr), OnFormInputChangeListener {

    /**
     * Receives submit, retry, value-change and error-reset events, each tagged with the stored
     * message id; while null, these events are dropped.
     */
    var listener: OnFormContentActionListener? = null

    /**
     * Compared with == in setForm to choose between reusing and rebuilding the group views; null
     * before setForm and after clear.
     */
    private var cachedForm: Form? = null

    private var messageId: String? = null

    /**
     * Keyed by input index, the position in form.inputs. Each change builds a new map and
     * reassigns it, so a map already handed to the listener is not mutated afterwards.
     */
    private var cachedValues: Map<Int, Any?> = mapOf()

    /**
     * Only EDITING enables submit; COMPLETE turns every group into a summary view; SUBMITTING
     * makes text-like inputs read-only.
     */
    private var formState: FormState = FormState.EDITING

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    init {
        with (binding) {
            // Both the message id and the form must be set, which holds only after setForm and
            // before clear.
            chButtonFormContainerSubmit.setOnClickListener {
                val messageId = messageId ?: return@setOnClickListener
                val form = cachedForm ?: return@setOnClickListener
                listener?.onSubmitForm(messageId, form)
            }

            // The notice text is set once, at construction, from the language current at that
            // time.
            val language: Language = SettingsStore.get().language.get()
            chTextFormContainerFollowUpNotice.text = ResUtils.getString(context, language, "ch.form.follow_up.description")

            // Retry needs only the message id; the button is visible only for a completed form
            // whose canRetry is true.
            chButtonFormContainerEdit.setOnClickListener {
                val messageId = messageId ?: return@setOnClickListener
                listener?.onRetryForm(messageId)
            }
        }
    }

    /**
     * Inflates with attachToParent true, so the layout's root is added as a child of this view.
     */
    override fun initBinding(): ChComponentFormContainerBinding =
        ChComponentFormContainerBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Submit colors are bound on every attach, using the color set supplied by ColorSelector.
        ColorSelector.bindFormSubmitButtonColorSet(context) { colorSet ->
            with (binding) {
                chButtonFormContainerSubmit.setBackColor(colorSet.backColor)
                chButtonFormContainerSubmit.setContentColor(colorSet.textColor)
            }
        }.bind(this, BindAction.BIND_COLOR)
    }

    /**
     * Forwarded only while a message id is stored.
     */
    override fun onResetError(index: Int) {
        messageId?.also { messageId ->
            listener?.onFormErrorReset(messageId, index)
        }
    }

    /**
     * Example: with cachedValues {0:"a"}, a change of index 1 to 5 stores and sends {0:"a", 1:5}.
     */
    override fun onValueChange(index: Int, value: Any?) {
        val values = cachedValues.toMutableMap()
        values[index] = value
        cachedValues = values

        val messageId = messageId
        val form = cachedForm
        // Without a stored form, canSubmit cannot be evaluated, so the null path always disables
        // submit.
        if (messageId != null && form != null) {
            listener?.onFormValuesChange(messageId, values)

            updateSubmitButtonState(form)
        } else {
            updateSubmitButtonState(null)
        }
    }

    fun setForm(
        messageId: String,
        form: Form,
        values: Map<Int, Any?>?,
        errors: Map<Int, String?>?,
        formState: FormState,
        scrollIntoView: Boolean
    ) {
        // Relies on Form's equality; an equal form with a different state still forces a rebuild.
        val isSameForm = cachedForm == form

        // Keeps the existing group views and refreshes only the stored data; values and errors are
        // still applied to the groups below.
        if (isSameForm && this.formState == formState) {
            setData(messageId, form, values, formState)
        } else {
            // Old groups are released and removed before the new ones are added.
            clear()
            setData(messageId, form, values, formState)

            // Each input may take focus only if the previous created group is focusable and not
            // read-only. For inputs [text, email], email gets canFocus true when the text group is
            // editable; the first input always gets false. Inputs that produce no group are left
            // out of acc, so the check looks at the last group actually created.
            form.inputs.foldIndexed(initial = listOf<FormGroup>()) { index, acc, formInput ->
                val canFocus = acc.lastOrNull()?.let { it is FocusableFormGroup && !it.readOnly } ?: false
                val formGroup = createFormGroup(
                    form = form,
                    input = formInput,
                    index = index,
                    state = formState,
                    canFocus = canFocus
                )

                // Routes group callbacks to onValueChange and onResetError.
                formGroup?.listener = this
                acc.plusIfNotNull(formGroup)
            }.forEach { group ->
                binding.chLayoutFormContainerGroups.addView(group)
            }
        }

        // Ensures that at most one group is focused per call.
        var focusCandidate = true

        for (i in 0 until binding.chLayoutFormContainerGroups.childCount) {
            val view = binding.chLayoutFormContainerGroups.getChildAt(i)
            if (view is FormGroup) {
                // Values are looked up by the group's index, and orElse combines the stored value
                // with the input's own value as the default.
                val value = values?.get(view.index)
                val defaultValue = form.inputs.getOrNull(view.index)?.value
                view.setData(value.orElse(defaultValue))

                view.handleError(errors?.get(view.index))

                // Focus needs scrollIntoView. With errors null, the first group that can focus
                // qualifies; otherwise only the first one whose index has an error entry.
                if (focusCandidate && scrollIntoView && view is FocusableFormGroup) {
                    if (view.canFocus && (errors == null || errors.containsKey(view.index))) {
                        view.setFocus()
                        // set focus only one time
                        focusCandidate = false
                    }
                }
            }
        }

        with (binding.chButtonFormContainerSubmit) {
            // Submit stays visible while EDITING and SUBMITTING and is hidden once COMPLETE.
            visibility = if (formState != FormState.COMPLETE) {
                View.VISIBLE
            } else View.GONE
        }

        with (binding.chButtonFormContainerEdit) {
            visibility = if (form.canRetry && formState == FormState.COMPLETE) {
                View.VISIBLE
            } else View.GONE
        }

        with (binding.chTextFormContainerFollowUpNotice) {
            // Shown only for a follow-up form with more than one contact that is not yet complete.
            visibility = if (form is FollowUpForm && form.contactCount > 1 && formState != FormState.COMPLETE) {
                View.VISIBLE
            } else View.GONE
        }

        // Recomputed here because setData has replaced cachedValues.
        updateSubmitButtonState(form)
    }

    /**
     * Resets the state to what it was before setForm, releasing each FormGroup before all children
     * are removed.
     */
    fun clear() {
        messageId = null
        cachedForm = null
        cachedValues = mapOf()
        formState = FormState.EDITING
        binding.chLayoutFormContainerGroups.apply {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                (view as? FormGroup)?.release()
            }
        }.removeAllViews()
    }

    /**
     * Null values become an empty map, so later merges and canSubmit checks start from no values.
     */
    private fun setData(
        messageId: String,
        form: Form,
        values: Map<Int, Any?>?,
        state: FormState
    ) {
        this.messageId = messageId
        this.cachedForm = form
        this.formState = state

        this.cachedValues = values ?: mapOf()
    }

    private fun createFormGroup(
        form: Form,
        input: FormInput,
        index: Int,
        state: FormState,
        canFocus: Boolean
    ): FormGroup? {
        // 팔로업 폼일 경우 완료 단계에서 데이터가 없는 경우 보여주지 않음
        if (form is FollowUpForm && input.value == null && state == FormState.COMPLETE) {
            // Returning null means no view is added, and the fold skips this input.
            return null
        }

        val group = input.formGroupType
        // In COMPLETE state every input becomes a summary group, and the original type is kept in
        // group so it can be passed on to CompleteFormGroup.
        val type = (state == FormState.COMPLETE).ifTrue(FormGroupType.COMPLETE, group)
        // Only the text, email, mobile-number and number groups receive this flag.
        val readOnly = input.readOnly || state == FormState.SUBMITTING

        return when (type) {
            FormGroupType.DATE ->
                DateFormGroup(
                    context = context,
                    title = input.label,
                    required = input.required,
                    stepIndex = index
                )

            FormGroupType.DATETIME ->
                DateTimeFormGroup(
                    context = context,
                    title = input.label,
                    required = input.required,
                    stepIndex = index
                )

            FormGroupType.TEXT ->
                TextFormGroup(
                    context = context,
                    name = input.label,
                    required = input.required,
                    readOnly = readOnly,
                    order = index,
                    canFocus = canFocus
                )

            FormGroupType.EMAIL ->
                EmailFormGroup(
                    context = context,
                    title = input.label,
                    required = input.required,
                    readOnly = readOnly,
                    stepIndex = index,
                    canFocus = canFocus
                )

            FormGroupType.MOBILE_NUMBER ->
                MobileNumberFormGroup(
                    context = context,
                    title = input.label,
                    isRequired = input.required,
                    readOnly = readOnly,
                    index = index,
                    canFocus = canFocus
                )

            FormGroupType.NUMBER ->
                NumberFormGroup(
                    context = context,
                    title = input.label,
                    isRequired = input.required,
                    readOnly = readOnly,
                    index = index,
                    canFocus = canFocus
                )

            FormGroupType.CHECKBOX ->
                CheckBoxFormGroup(
                    context = context,
                    title = input.label,
                    required = input.required,
                    dataType = input.dataType,
                    valueList = input.options,
                    stepIndex = index
                )

            FormGroupType.MULTI_SELECT ->
                MultiSelectFormGroup(
                    context = context,
                    title = input.label,
                    isRequired = input.required,
                    dataType = input.dataType,
                    options = input.options,
                    index = index
                )

            FormGroupType.RADIO ->
                RadioFormGroup(
                    context = context,
                    title = input.label,
                    isRequired = input.required,
                    dataType = input.dataType,
                    options = input.options,
                    index = index
                )

            FormGroupType.SINGLE_SELECT ->
                SingleSelectFormGroup(
                    context = context,
                    name = input.label,
                    required = input.required,
                    dataType = input.dataType,
                    options = input.options,
                    order = index
                )

            FormGroupType.BOOLEAN -> {
                BooleanFormGroup(
                    context = context,
                    title = input.label,
                    required = input.required,
                    stepIndex = index
                )
            }

            // Gets the input's own value at construction, and setForm later applies the stored or
            // default value through setData.
            FormGroupType.COMPLETE ->
                CompleteFormGroup(
                    context = context,
                    title = input.label,
                    required = input.required,
                    type = group,
                    dataType = input.dataType,
                    value = input.value,
                    stepIndex = index
                )

            FormGroupType.UNKNOWN ->
                UnknownFormGroup(
                    context = context,
                    name = input.label,
                    required = input.required,
                    order = index
                )
        }
    }

    /**
     * Enabled only while EDITING and when form.canSubmit accepts the current cachedValues; a null
     * form gives null, which is not true, so submit is disabled.
     */
    private fun updateSubmitButtonState(form: Form?) {
        binding.chButtonFormContainerSubmit.isEnabled =
            formState == FormState.EDITING &&
            form?.canSubmit(cachedValues) == true
    }
}
