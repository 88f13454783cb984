/*
 * Lets the user edit the follow-up contact fields (name, mobile number, email) that the channel's
 * profile schemas ask for, then hands the edited values to the presenter for saving. On create it
 * asks the presenter to load the schemas for the current channel. The presenter reports back
 * through setLoadState, which shows only the fields named by the schemas and prefills them from
 * the user's profile, and through setError, which marks fields it rejects. visibleFields, filled
 * by setLoadState, is the shared state that decides which fields are saved and whether saving is
 * allowed.
 */
package io.channel.plugin.android.feature.follow_up_contact_settings

import android.os.Bundle
import android.view.View
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.databinding.ChPluginActivityFollowUpContactSettingsBinding
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.nullIfEmpty
import io.channel.plugin.android.extension.replaceAll
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.ProfileSchema
import io.channel.plugin.android.model.text.TextSpec
import io.channel.plugin.android.view.form.ChTextField
import io.channel.plugin.android.view.form.ChTextFieldKind
import io.channel.plugin.android.view.loadingbox.model.LoadState

internal class FollowUpContactSettingsActivity : BaseActivity<ChPluginActivityFollowUpContactSettingsBinding>(),
    FollowUpContactSettingsContract.View {

    /**
     * Schema keys from the last load, in schema order; empty until schemas arrive, so nothing can
     * be saved before then.
     */
    private val visibleFields = ArrayList<String>()

    override val presenter = FollowUpContactSettingsPresenter(this)

    override fun onActivityCreate(bundle: Bundle?): Boolean {
        // SAVE starts hidden and only becomes visible or disabled once updateSubmitButtonState
        // runs after the schemas load.
        initNavigation()
            .activateBackpress()
            .setTitleKey("ch.setting.profile.title")
            .addTextButton(
                GlobalNavigation.Button.SAVE,
                TextSpec.Translate("ch.settings.save"),
                GlobalNavigation.ButtonState.HIDDEN,
            )

        // Without a channel or a user in the stores the activity reports failure and no schemas
        // are requested.
        val channel: Channel = ChannelStore.get()
            .channelState
            .get() ?: return false

        val user: User = UserStore.get().user.get() ?: return false

        presenter.initializeFollowUpSchemas(channel.id)

        // A failed schema load can be retried from the error view with the same channel id.
        binding.root.setOnErrorRefreshClickListener {
            presenter.initializeFollowUpSchemas(channel.id)
        }

        // Editing a field clears its error and re-checks whether SAVE is allowed; fields whose key
        // the user is qualified for are locked read-only and dimmed.
        fields.forEach { (key, group) ->
            group.field.onTextChangedListener = {
                group.field.hasError = false
                group.errorText.visibility = View.GONE
                updateSubmitButtonState()
            }

            user.isQualified(key).let {
                group.field.readOnly = it
                group.field.style = if (it) ChTextField.Style.DIM else ChTextField.Style.NORMAL
            }
        }

        return true
    }

    override fun onButtonClick(button: GlobalNavigation.Button?) {
        when (button) {
            GlobalNavigation.Button.SAVE -> {
                // Sends each visible key with its field text passed through nullIfEmpty; a visible
                // key with no matching view still goes in the map, paired with null.
                presenter.saveContacts(
                    visibleFields
                        .associateWith { fields[it]?.field?.text.nullIfEmpty() }
                )
            }
            else -> super.onButtonClick(button)
        }
    }

    /**
     * A null message clears the field's error state and hides its text; any other value marks the
     * field and shows the message. Keys with no view are ignored.
     */
    override fun setError(field: String, s: String?) {
        fields[field]?.let {
            it.field.hasError = s != null

            if (s == null) {
                it.errorText.visibility = View.GONE
            } else {
                it.errorText.visibility = View.VISIBLE
                it.errorText.text = s
            }
        }
    }

    override fun setLoadState(state: LoadState<List<ProfileSchema>>) {
        // associateBy keeps the last schema when keys repeat, and its key order sets the order of
        // visibleFields.
        binding.root.setState(state) { data ->
            val pairs = data
                .associateBy { it.key }

            visibleFields.replaceAll(
                elements = pairs
                    .keys
                    .filterNotNull()
            )

            // Fields missing from the schemas are hidden; shown ones take their label from the
            // schema's name.
            fields.forEach { (key, group) ->
                if (key in visibleFields) {
                    group.root.visibility = View.VISIBLE
                    group.label.text = pairs[key]?.name
                } else {
                    group.root.visibility = View.GONE
                }
            }

            UserStore.get().user.get()?.let { user ->
                val name = user.getProfileValue("name")?.toString()
                val mobile = user.getProfileValue("mobileNumber")?.toString()
                val email = user.getProfileValue("email")?.toString()

                binding.chTextFieldFollowUpContactEntryEditName.setText(name)
                binding.chTextFieldFollowUpContactEntryEditMobileNumber.setMobileNumber(mobile)
                binding.chTextFieldFollowUpContactEntryEditEmail.setText(email)

                // Focus goes to the first schema field the user is not qualified for, that is, the
                // first one left editable.
                data
                    .firstOrNull { !user.isQualified(it.key) }
                    ?.let { fields[it.key] }
                    ?.field
                    ?.focus()
            }

            updateSubmitButtonState()
        }
    }

    // Saving needs a non-empty mobile number or email among the visible fields
    private fun canSubmit() =
        visibleFields
            .filter { it == "mobileNumber" || it == "email" }
            .any { fields[it]?.field?.text?.isNotEmpty() == true }

    /**
     * Chooses between VISIBLE and DISABLED by canSubmit. For example, with visible fields name and
     * email and an empty email, SAVE is disabled even if the mobile field holds text, because
     * mobileNumber is not visible.
     */
    internal fun updateSubmitButtonState() {
        navigation.setButtonState(
            GlobalNavigation.Button.SAVE,
            canSubmit().ifTrue(
                GlobalNavigation.ButtonState.VISIBLE,
                GlobalNavigation.ButtonState.DISABLED
            )
        )
    }

    /**
     * Groups the views that make up one editable contact row.
     */
    internal class FollowUpGroup(
        val root: View,
        val label: ChTextView,
        val field: ChTextFieldKind,
        val errorText: ChTextView,
    )

    /**
     * Lazy so the binding is read only on first use, after the activity has created its views; the
     * keys match both the schema keys and the profile keys.
     */
    private val fields by lazy {
        mapOf(
            "name" to FollowUpGroup(
                root = binding.chLayoutFollowUpContactSettingsName,
                label = binding.chTextFollowUpContactEntryEditLabelName,
                field = binding.chTextFieldFollowUpContactEntryEditName,
                errorText = binding.chTextFollowUpContactEntryEditErrorMessageName,
            ),
            "mobileNumber" to FollowUpGroup(
                root = binding.chLayoutFollowUpContactSettingsMobileNumber,
                label = binding.chTextFollowUpContactEntryEditLabelMobileNumber,
                field = binding.chTextFieldFollowUpContactEntryEditMobileNumber,
                errorText = binding.chTextFollowUpContactEntryEditErrorMessageMobileNumber,
            ),
            "email" to FollowUpGroup(
                root = binding.chLayoutFollowUpContactSettingsEmail,
                label = binding.chTextFollowUpContactEntryEditLabelEmail,
                field = binding.chTextFieldFollowUpContactEntryEditEmail,
                errorText = binding.chTextFollowUpContactEntryEditErrorMessageEmail,
            ),
        )
    }
}
