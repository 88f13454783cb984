package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.Form

/**
 * The form a bot sends to ask for the user's contacts (name, mobile number, email).
 */
class FollowUpForm : Form {
    @SerializedName("type")
    override val type: String = "followUp"

    @SerializedName("inputs")
    override val inputs: List<FollowUpFormInput> = emptyList()

    @SerializedName("canRetry")
    override val canRetry: Boolean = false

    @SerializedName("submittedAt")
    override val submittedAt: Long? = null

    /**
     * How many ways to reach the user (mobile number, email) the form asks for.
     */
    val contactCount: Int
        get() = inputs.count { it.key == "mobileNumber" || it.key == "email" }

    /**
     * Submittable once a contact (mobile number or email) is filled in.
     */
    override fun canSubmit(cachedValues: Map<Int, Any?>): Boolean =
        inputs.indices.any { i ->
            (inputs[i].key == "mobileNumber" || inputs[i].key == "email") &&
                (cachedValues[i] ?: inputs[i].value)?.toString()?.isNotEmpty() == true
        }
}
