/*
 * Loads a channel's follow-up profile schemas and saves the user's contact form against them.
 * initializeFollowUpSchemas reports loading, error and idle states to the view and caches the
 * fetched schemas in profileSchemas. saveContacts uses that cache to filter the form and to build
 * the map sent to the ChannelIO listener, so it relies on a successful fetch having run first.
 */
package io.channel.plugin.android.feature.follow_up_contact_settings

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.util.RequestUtils
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.extension.onError
import io.channel.plugin.android.extension.replaceAll
import io.channel.plugin.android.model.api.ProfileSchema
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

class FollowUpContactSettingsPresenter(
    private val view: FollowUpContactSettingsContract.View
) : BasePresenter(), FollowUpContactSettingsContract.Presenter {

    /**
     * Replaced as a whole on each successful fetch; it serves both as the allow-list for saved
     * keys and as the key list reported to the listener.
     */
    private val profileSchemas = arrayListOf<ProfileSchema>()

    override fun initializeFollowUpSchemas(channelId: String) {
        view.setLoadState(LoadingState)
        Api.getApi()
            .getFollowUpSchemas(channelId)
            .onError { e ->
                view.setLoadState(ErrorState(e))
            }
            .call { res ->
                profileSchemas.replaceAll(res.profileSchemas.orEmpty())
                view.setLoadState(IdleState(res.profileSchemas.orEmpty()))
            }
            .bind(this, BindAction.FETCH_FOLLOW_UP_SCHEMAS)
    }

    override fun saveContacts(formValues: Map<String, String?>) {
        view.showProgress()

        // A linked map keeps the form's key order in the request.
        val profile = linkedMapOf<String, String?>()
        // Drops keys that no cached schema has, e.g. form {"mobileNumber": "010", "foo": "x"} with
        // only a mobileNumber schema sends {"mobileNumber": "010"}; null values for schema keys
        // are kept.
        formValues.forEach { (key, value) ->
            if (profileSchemas.any { it.key == key }) {
                profile[key] = value
            }
        }

        val parameter = RequestUtils.form(mapOf("profile" to profile))

        Api.getApi()
            .updateUser(parameter.create())
            .onError { e ->
                e.response?.errors?.forEach { error ->
                    error.field?.let { field ->
                        view.setError(field, error.message)
                    }
                }
            }
            .onComplete {
                view.hideProgress()
            }
            .call { data ->
                ChannelIO.getListener()?.onFollowUpChanged(
                    profileSchemas
                        .mapNotNull { schema ->  schema.key }
                        .associateWith { key ->
                            data.user.profile?.get(key)?.toString()
                        }
                )
                view.finish()
            }
            .bind(this, BindAction.SAVE_CONTACTS)
    }
}
