package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.FormInput
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.model.enumerate.FormInputType

/**
 * All parameters have defaults, so a no-arg constructor exists and Gson keeps these defaults for
 * missing keys.
 */
internal data class CustomFormInput(
    @SerializedName("label")
    override val label: String = "",

    @SerializedName("bindingKey")
    override val bindingKey: String? = null,

    @SerializedName("value")
    override val value: Any? = null,

    @SerializedName("readOnly")
    override val readOnly: Boolean = false,

    @SerializedName("type")
    override val type: FormInputType = FormInputType.UNKNOWN,

    @SerializedName("dataType")
    override val dataType: DataType = DataType.UNKNOWN,

    @SerializedName("required")
    override val required: Boolean = false,

    @SerializedName("options")
    override val options: List<Any>? = null,
) : FormInput {
    /**
     * Returns a new instance with only value replaced; the receiver is left unchanged.
     */
    override fun clone(value: Any?): FormInput =
        this.copy(value = value)
}
