package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.JsonAdapter
import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.deserializer.NameDescI18nMapDeserializer
import io.channel.plugin.android.model.entity.NameDescI18nEntity
import io.channel.plugin.android.model.entity.Person

class Manager : Person, NameDescI18nEntity {
    @SerializedName("id")
    override val id: String = ""

    @SerializedName("name")
    override val defaultName: String = ""

    /**
     * Filled by NameDescI18nMapDeserializer instead of the default mapping. Stays null when the
     * key is absent.
     */
    @JsonAdapter(NameDescI18nMapDeserializer::class)
    @SerializedName("nameDescI18nMap")
    override var nameDescI18nMap: Map<String, NameDesc>? = null
        /**
         * The setters are private, so these values are filled only by deserialization, which
         * writes the fields directly.
         */
        private set

    @SerializedName("avatarUrl")
    override var avatarUrl: String? = null
        private set

    @SerializedName("description")
    override var defaultDescription: String? = null
        private set

    @SerializedName("displayAsChannel")
    var displayAsChannel: Boolean? = null
        private set

    @SerializedName("emailForFront")
    var email: String? = null
        private set

    @SerializedName("mobileNumberForFront")
    var mobileNumber: String? = null
        private set

    @SerializedName("showDescriptionToFront")
    var showDescriptionToFront: Boolean? = null
        private set

    /**
     * A missing displayAsChannel counts as false, and so does a missing removed below.
     */
    val isDisplayAsChannel: Boolean
        get() = displayAsChannel ?: false

    @SerializedName("removed")
    var removed: Boolean? = null
        private set

    override val personId: String
        get() = id

    /**
     * A fixed type tag for Person. personId always equals id.
     */
    override val personType: String
        get() = "manager"

    val isRemoved: Boolean
        get() = removed ?: false
}
