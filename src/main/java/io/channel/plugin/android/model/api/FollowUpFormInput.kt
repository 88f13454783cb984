/*
 * Gson-mapped form field implementing FormInput, used read-mostly: every JSON property has a
 * default, so a key missing from the payload yields an empty string, null, false or UNKNOWN
 * instead of failing.
 */
package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.FormInput
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.model.enumerate.FormInputType

data class FollowUpFormInput(
    @SerializedName(value = "label")
    private val label: String = "",
    @SerializedName(value = "bindingKey")
    private val bindingKey: String = "",
    @SerializedName(value = "value")
    private val value: Any? = null,
    @SerializedName(value = "readOnly")
    private val readOnly: Boolean = false,
    @SerializedName(value = "type")
    private val type: FormInputType = FormInputType.UNKNOWN,
    @SerializedName(value = "dataType")
    private val dataType: DataType = DataType.UNKNOWN,
) : FormInput {
    override fun getLabel(): String = label
    override fun getBindingKey(): String = bindingKey
    override fun getValue(): Any? = value
    override fun getReadOnly(): Boolean = readOnly
    override fun getType(): FormInputType = type
    override fun getDataType(): DataType = dataType

    /**
     * Options are never carried by this type; every instance reports an empty list and
     * not-required, whatever the payload holds.
     */
    override fun getOptions(): List<Any>
        = emptyList()

    override fun getRequired(): Boolean
        = false

    /**
     * Builds a new instance differing only in value; the receiver is unchanged, so callers must
     * keep the returned copy.
     */
    override fun clone(value: Any?): FormInput {
        return copy(value = value)
    }
}
