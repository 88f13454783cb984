/*
 * Gson fills a channel's settings from JSON into private and public fields, and any key missing
 * from the JSON keeps its field's initial value because the class has a no-argument constructor.
 * Interface getters expose the identity fields. Computed properties turn raw values into
 * ready-to-use ones: hex color strings become color ints with fallbacks, nullable flags become
 * false when absent, and operating hours become joined text. Nothing changes after
 * deserialization, so the derived values are recomputed on every read.
 */
package io.channel.plugin.android.model.api

import android.graphics.Color

import com.dordavel.channel.plugin.android.model.rest.TimeRange
import com.dordavel.channel.plugin.android.util.DurationUtils

import io.channel.com.google.gson.annotations.JsonAdapter
import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.deserializer.NameDescI18nMapDeserializer
import io.channel.plugin.android.model.entity.Entity
import io.channel.plugin.android.model.entity.NameDescI18nEntity
import io.channel.plugin.android.model.entity.ProfileEntity

internal class Channel : Entity, ProfileEntity, NameDescI18nEntity {
    @SerializedName("id")
    private val id: String = ""
    override fun getId(): String = id

    @SerializedName("name")
    private val defaultName: String = ""
    override fun getDefaultName(): String = defaultName

    @SerializedName("avatarUrl")
    private val avatarUrl: String? = null
    override fun getAvatarUrl(): String? = avatarUrl

    @SerializedName("description")
    private val defaultDescription: String? = null
    override fun getDefaultDescription(): String? = defaultDescription

    @SerializedName("color")
    private val colorHexCode: String? = null

    @SerializedName("pluginIconColor")
    private val pluginIconColorHexCode: String? = null

    /**
     * Defaults to fully bright (1.0) when absent; the text color and visibility checks in
     * ChannelKt compare it against fixed thresholds.
     */
    @SerializedName("brightness")
    val brightness: Double = 1.0

    @SerializedName("gradientColor")
    private val gradientColorHexCode: String? = null

    @SerializedName("coverImageUrl")
    val coverImageUrl: String? = null

    @SerializedName("coverImageColor")
    val coverImageColor: String = ""

    @SerializedName("coverImageBright")
    val coverImageBright: Boolean = true

    @SerializedName("homepageUrl")
    val homepageUrl: String? = null

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null

    /**
     * Kept nullable so that an absent key differs from an explicit false; isHideAppMessenger
     * treats both as false.
     */
    @SerializedName("hideAppMessenger")
    val hideAppMessenger: Boolean? = null

    @SerializedName("welcomeMessage")
    val welcomeMessage: NestedMessage? = null

    @SerializedName("welcomeMessageI18nMap")
    val welcomeMessageI18nMap: Map<String, NestedMessage>? = null

    @SerializedName("followUpTexting")
    val followUpTexting: Boolean = false

    @SerializedName("followUpEmail")
    val followUpEmail: Boolean = false

    @SerializedName("followUpAskName")
    val followUpAskName: Boolean = false

    @SerializedName("whiteLabelFeature")
    private val whiteLabelFeature: Boolean? = null

    @SerializedName("awayOption")
    val awayOption: String? = null

    @SerializedName("nextOperatingAt")
    val nextOperatingAt: Long? = null

    @SerializedName("inOperation")
    val inOperation: Boolean? = null

    @SerializedName("expectedResponseDelay")
    val expectedResponseDelay: String? = null

    @SerializedName("operationTimeScheduling")
    val operationTimeScheduling: Boolean? = null

    @SerializedName("operationTimeRanges")
    val operationTimeRanges: List<TimeRange>? = null

    @SerializedName("timeZone")
    val timeZone: String? = null

    @SerializedName("blockReplyingAfterClosed")
    private val blockReplyingAfterClosed: Boolean? = null

    @SerializedName("blockReplyingAfterClosedTime")
    private val blockReplyingAfterClosedTime: String? = null

    @SerializedName("showOperatorProfile")
    val showOperatorProfile: Boolean = true

    @SerializedName("nameDescI18nMap")
    @JsonAdapter(NameDescI18nMapDeserializer::class)
    private val nameDescI18nMap: Map<String, NameDesc>? = null
    override fun getNameDescI18nMap(): Map<String, NameDesc>? = nameDescI18nMap

    /**
     * The takeIf passes the raw time to parse only when blockReplyingAfterClosed is exactly true;
     * when the flag is null or false, parse receives null. Any throwable from parsing yields null
     * instead of propagating.
     */
    val blockReplyingAfterClosedTimeDuration: Long?
        get() = try {
            DurationUtils.parse(blockReplyingAfterClosedTime.takeIf { blockReplyingAfterClosed == true })
        } catch (t: Throwable) {
            null
        }

    /**
     * Routes getName explicitly to the NameDescI18nEntity implementation rather than any other
     * inherited one.
     */
    override fun getName(): String?
        = super<NameDescI18nEntity>.getName()

    /**
     * A null, empty or unparseable code makes parseColor throw, and the elvis then returns
     * Color.BLACK. For example, "#FF0000" gives opaque red, while "zz" gives black.
     */
    val color: Int
        get() = try {
            Color.parseColor(colorHexCode)
        } catch (t: Throwable) {
            null
        } ?: Color.BLACK

    val gradientColor: Int
        get() = try {
            Color.parseColor(gradientColorHexCode)
        } catch (t: Throwable) {
            null
        } ?: Color.BLACK

    /**
     * Same parsing as color, but the fallback is white.
     */
    val pluginIconColor: Int
        get() = try {
            Color.parseColor(pluginIconColorHexCode)
        } catch (t: Throwable) {
            null
        } ?: Color.WHITE

    /**
     * This is null when scheduling is not exactly true or the ranges are null. Two ranges with
     * messages A and B and timeZone "UTC" give "A\nB\n\nTimezone: UTC". An empty list gives only
     * the two line breaks and the timezone line.
     */
    val workingTimeText: String?
        get() = operationTimeRanges
            ?.takeIf { operationTimeScheduling == true }
            ?.joinToString("\n") { it.message }
            ?.let { "$it\n\nTimezone: $timeZone" }

    /**
     * followUpAskName does not affect this result.
     */
    val isFollowUpActive: Boolean
        get() = followUpTexting || followUpEmail

    val isWhiteLabelFeature: Boolean
        get() = whiteLabelFeature == true

    val isHideAppMessenger: Boolean
        get() = hideAppMessenger == true

    val isInOperation: Boolean
        get() = inOperation == true
}
