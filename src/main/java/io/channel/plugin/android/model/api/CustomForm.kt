package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.Form

/**
 * A form of the channel's own inputs (any type other than "followUp").
 */
internal class CustomForm : Form {
    @SerializedName("type")
    override val type: String = ""

    @SerializedName("inputs")
    override val inputs: List<CustomFormInput> = emptyList()

    @SerializedName("canRetry")
    override val canRetry: Boolean = false

    @SerializedName("submittedAt")
    override val submittedAt: Long? = null

    /**
     * Submittable once every required input has a value.
     */
    override fun canSubmit(cachedValues: Map<Int, Any?>): Boolean =
        inputs.indices.all { i -> !inputs[i].required || (cachedValues[i] ?: inputs[i].value) != null }
}
