/*
 * Turns message blocks and raw text into spannable and plain text through MessageParser.
 * parseBlocks walks a block tree depth-first, appending each block's text to one shared
 * BlockParseResult. Text and code blocks also get formattedSpanMessage written back, and text
 * blocks get hasOnlyEmoji. Unless the caller supplies options, every call builds fresh defaults
 * with variables disabled.
 */
package io.channel.plugin.android.util

import android.text.SpannableStringBuilder

import com.dordavel.channel.plugin.android.model.etc.BlockParseResult
import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.Marketing
import com.dordavel.channel.plugin.android.util.message.MessageParseOptions
import com.dordavel.channel.plugin.android.util.message.MessageParser

internal object MessageParserUtils {

    private fun getDefaultParseOption(): MessageParseOptions {
        return MessageParseOptions.MessageParseOptionsBuilder
            .create()
            .withEnableVariable(false)
            .build()
    }

    private fun parseBlock(
        result: BlockParseResult,
        options: MessageParseOptions,
        marketing: Marketing?,
        block: Block?,
        chatId: String?,
    ) {
        // An exception inside one block is swallowed here, so parseBlocks still moves on to the
        // next sibling. Text already appended by that block stays in the result.
        runCatching {
            // Blocks that are null or have no type add nothing.
            if (block == null || block.type == null) {
                return@runCatching
            }

            if (block.type == "text") {
                parseTextBlock(result, options, marketing, block, chatId)
            } else {
                // A code block with a non-empty value is emitted verbatim. The return leaves
                // parseBlock itself, because runCatching and let are inline, so its child blocks
                // are never visited. A code block with a null or empty value falls through to the
                // child walk.
                if (block.type == "code") {
                    block.value?.let { value ->
                        if (value.isNotEmpty()) {
                            block.formattedSpanMessage = SpannableStringBuilder(value)
                            result.appendLine(value)
                            return
                        }
                    }
                }

                val blocks = block.blocks
                if (blocks != null) {
                    for (subBlock in blocks) {
                        // Under a bullets block, each child's output is preceded by a bullet
                        // marker. Any other block type just recurses into its children.
                        if (block.type == "bullets") {
                            result.append("• ")
                        }
                        parseBlock(result, options, marketing, subBlock, chatId)
                    }
                }
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun parseBlocks(
        blocks: List<Block>?,
        marketing: Marketing? = null,
        chatId: String? = null,
        options: MessageParseOptions = getDefaultParseOption(),
    ): BlockParseResult {
        // A null list returns an empty result.
        return BlockParseResult().apply {
            blocks?.forEach { block ->
                parseBlock(this, options, marketing, block, chatId)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun parseText(
        text: String?,
        chatId: String? = null,
        options: MessageParseOptions = getDefaultParseOption(),
    ): SpannableStringBuilder {
        // Null text gives an empty builder. Unlike text blocks, parser exceptions are not caught
        // here, and no marketing is passed.
        return text?.let { MessageParser(options, chatId).parse(it).plainTextBuilder } ?: SpannableStringBuilder()
    }

    private fun parseTextBlock(
        result: BlockParseResult,
        options: MessageParseOptions,
        marketing: Marketing?,
        block: Block,
        chatId: String?,
    ) {
        // When parsing throws, the raw block value is used as is and hasOnlyEmoji is forced to
        // false.
        when (val parsedResult = parseTextBlockValue(options, marketing, block, chatId)) {
            null -> {
                block.formattedSpanMessage = SpannableStringBuilder(block.value)
                block.hasOnlyEmoji = false
                result.appendLine(block.value)
            }

            else -> {
                block.formattedSpanMessage = parsedResult.plainTextBuilder
                block.hasOnlyEmoji = parsedResult.hasOnlyEmoji()
                result.appendLine(parsedResult)
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun parseTextBlockValue(
        options: MessageParseOptions,
        marketing: Marketing?,
        block: Block,
        chatId: String?,
    ): BlockParseResult? {
        // runCatching turns any parser exception into null, which selects the raw-value fallback
        // in parseTextBlock.
        return runCatching { MessageParser(options, chatId, marketing).parse(block.value) }.getOrNull()
    }
}
