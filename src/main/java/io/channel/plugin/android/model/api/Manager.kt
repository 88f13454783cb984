/*
 * Gson-populated manager record acting both as a Person and as a NameDescI18nEntity. Fields are
 * filled by reflection from the annotated JSON keys and have only private setters, so other code
 * reads them through getters. Nullable flags get non-null companions that treat a missing value as
 * false.
 */
package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.JsonAdapter
import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.deserializer.NameDescI18nMapDeserializer
import io.channel.plugin.android.model.entity.NameDescI18nEntity
import io.channel.plugin.android.model.entity.Person

class Manager : Person, NameDescI18nEntity {
    @SerializedName("id")
    private val id: String = ""
    override fun getId(): String = id

    @SerializedName("name")
    private val defaultName: String = ""
    override fun getDefaultName(): String = defaultName

    /**
     * Parsed by NameDescI18nMapDeserializer instead of Gson's default map handling; stays null
     * when the key is absent.
     */
    @JsonAdapter(NameDescI18nMapDeserializer::class)
    @SerializedName("nameDescI18nMap")
    private var nameDescI18nMap: Map<String, NameDesc>? = null
        private set
    override fun getNameDescI18nMap(): Map<String, NameDesc>? = nameDescI18nMap

    @SerializedName("avatarUrl")
    private var avatarUrl: String? = null
        private set
    override fun getAvatarUrl(): String? = avatarUrl

    @SerializedName("description")
    private var defaultDescription: String? = null
        private set
    override fun getDefaultDescription(): String? = defaultDescription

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
     * Absent or null in the payload reads as false, e.g. a JSON object without "displayAsChannel"
     * gives false.
     */
    val isDisplayAsChannel: Boolean
        get() = displayAsChannel ?: false

    @SerializedName("removed")
    var removed: Boolean? = null
        private set

    /**
     * Both supertypes supply getName, so Kotlin requires an explicit pick; the NameDescI18nEntity
     * version is used.
     */
    override fun getName(): String? = super<NameDescI18nEntity>.getName()

    override fun getPersonId(): String
        = id

    /**
     * A fixed type tag; getPersonId returns the same id as getId.
     */
    override fun getPersonType(): String
        = "manager"

    val isRemoved: Boolean
        get() = removed ?: false
}
