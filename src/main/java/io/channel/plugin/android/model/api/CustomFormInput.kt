/*
 * Gson model of a single form field that exposes its values through FormInput. Because every
 * constructor parameter has a default, keys missing from the JSON keep those defaults, such as
 * UNKNOWN for type and dataType.
 */
package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.FormInput
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.model.enumerate.FormInputType

internal data class CustomFormInput(
    @SerializedName("label")
    private val label: String = "",

    @SerializedName("bindingKey")
    private val bindingKey: String? = null,

    @SerializedName("value")
    private val value: Any? = null,

    @SerializedName("readOnly")
    private val readOnly: Boolean = false,

    @SerializedName("type")
    private val type: FormInputType = FormInputType.UNKNOWN,

    @SerializedName("dataType")
    private val dataType: DataType = DataType.UNKNOWN,

    @SerializedName("required")
    private val required: Boolean = false,

    @SerializedName("options")
    private val options: List<Any>? = null,
) : FormInput {
    override fun getLabel(): String = label
    override fun getBindingKey(): String? = bindingKey
    override fun getValue(): Any? = value
    override fun getReadOnly(): Boolean = readOnly
    override fun getType(): FormInputType = type
    override fun getDataType(): DataType = dataType
    override fun getRequired(): Boolean = required
    override fun getOptions(): List<Any>? = options
    /**
     * The data-class copy replaces only value. The new instance shares every other field with the
     * original, including the same options list reference.
     */
    override fun clone(value: Any?): FormInput =
        this.copy(value = value)
}
