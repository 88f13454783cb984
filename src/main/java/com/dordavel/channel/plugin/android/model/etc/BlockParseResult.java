package com.dordavel.channel.plugin.android.model.etc;

import android.text.SpannableStringBuilder;

/**
 * Styled text parsed from message markup, line by line; hasOnlyEmoji stays true while every part
 * added is emoji only.
 */
public class BlockParseResult {
    private final SpannableStringBuilder plainTextBuilder;
    private boolean hasOnlyEmoji;

    public BlockParseResult() {
        this(new SpannableStringBuilder(), true);
    }

    public BlockParseResult(SpannableStringBuilder plainTextBuilder, boolean hasOnlyEmoji) {
        this.plainTextBuilder = plainTextBuilder;
        this.hasOnlyEmoji = hasOnlyEmoji;
    }

    public SpannableStringBuilder getPlainTextBuilder() {
        return plainTextBuilder;
    }

    public String getPlainText() {
        return plainTextBuilder.toString();
    }

    public boolean hasOnlyEmoji() {
        return hasOnlyEmoji;
    }

    public void append(String text) {
        plainTextBuilder.append(text);
        hasOnlyEmoji = false;
    }

    /**
     * Starts a new line (unless nothing is written yet) holding the text.
     */
    public void appendLine(String text) {
        newLine();
        if (text != null) plainTextBuilder.append(text);
        hasOnlyEmoji = false;
    }

    public void appendLine(BlockParseResult result) {
        newLine();
        plainTextBuilder.append(result.getPlainTextBuilder());
        hasOnlyEmoji = hasOnlyEmoji && result.hasOnlyEmoji();
    }

    private void newLine() {
        if (plainTextBuilder.length() > 0) plainTextBuilder.append('\n');
    }
}
