/*
 * Gson-mapped support bot entry that works as an Entity and exposes the support bot's revision and
 * the step's nested message and preview text.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.Step
import com.dordavel.channel.plugin.android.model.rest.SupportBot
import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.Entity

data class SupportBotEntry(
    @SerializedName("supportBot")
    val supportBot: SupportBot?,

    @SerializedName("step")
    val step: Step?,

    @SerializedName("bot")
    val bot: Bot?
) : Entity {

    /**
     * An entry with no supportBot or no id reports an empty string id.
     */
    override fun getId(): String
        = supportBot?.id ?: ""

    val nestedMessage: NestedMessage?
        get() = step?.nestedMessage

    val previewText: String?
        get() = step?.previewText

    val revisionId: String?
        get() = supportBot?.revisionId
}
