/*
 * Gson-mapped body of a nested message whose optional parts (files, blocks, web page, buttons,
 * form) feed one preview string. plainText is a mutable property outside the constructor;
 * previewText prefers it and then falls back through the other parts in a fixed order.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.Button
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.util.ResUtils

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.Form

data class NestedMessage(
    @SerializedName("files")
    val files: List<File>? = null,
    @SerializedName("blocks")
    val blocks: List<Block>? = null,
    @SerializedName("webPage")
    val webPage: WebPage? = null,
    @SerializedName("buttons")
    val buttons: List<Button>? = null,
    @SerializedName("form")
    val form: Form? = null,
) {
    var plainText: String? = null

    val previewText: String
        get() {
            // Each step runs only while text is still null: with no plainText and buttons titled A
            // and B the result is "[A], [B]", while an empty button list gives "" and ends the
            // chain.
            var text = plainText
            if (text == null) text = buttons?.joinToString(", ") { "[" + it.title + "]" }
            if (text == null) text = files?.getOrNull(0)?.name
            if (text == null) text = webPage?.title ?: webPage?.url
            if (text == null) text = form?.inputs?.getOrNull(0)?.label?.let { "[$it]" }
            // Last fallback is a resource string, so previewText never returns null.
            if (text == null) text = ResUtils.getString("ch.scripts.welcome_veil.default")

            return text
        }
}
