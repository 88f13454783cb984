package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.FormInput
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.model.enumerate.FormInputType

/**
 * Every field has a default, so a payload missing any of them still builds an instance.
 */
data class FollowUpFormInput(
    @SerializedName(value = "label")
    override val label: String = "",
    @SerializedName(value = "bindingKey")
    override val bindingKey: String = "",
    @SerializedName(value = "value")
    override val value: Any? = null,
    @SerializedName(value = "readOnly")
    override val readOnly: Boolean = false,
    @SerializedName(value = "type")
    override val type: FormInputType = FormInputType.UNKNOWN,
    @SerializedName(value = "dataType")
    override val dataType: DataType = DataType.UNKNOWN,
) : FormInput {

    /**
     * Follow-up inputs never offer options and are never required, whatever the payload holds.
     */
    override val options: List<Any>
        get() = emptyList()

    override val required: Boolean
        get() = false

    /**
     * Returns a copy that changes only the value; every other field carries over.
     */
    override fun clone(value: Any?): FormInput {
        return copy(value = value)
    }
}
