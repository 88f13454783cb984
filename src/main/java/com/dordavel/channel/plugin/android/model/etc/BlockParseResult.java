package com.dordavel.channel.plugin.android.model.etc;

import android.text.SpannableStringBuilder;

/**
 * Styled text parsed from message markup, line by line (a line ends when the next part is added, so
 * there is no trailing newline); hasOnlyEmoji stays true while every part added is emoji only.
 */
public class BlockParseResult {
    private final SpannableStringBuilder plainTextBuilder;
    private boolean hasOnlyEmoji;
    private boolean lineEnded;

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
        newLine();
        plainTextBuilder.append(text);
        hasOnlyEmoji = false;
    }

    public void appendLine(String text) {
        newLine();
        if (text != null) plainTextBuilder.append(text);
        hasOnlyEmoji = false;
        lineEnded = true;
    }

    public void appendLine(BlockParseResult result) {
        newLine();
        plainTextBuilder.append(result.getPlainTextBuilder());
        hasOnlyEmoji = hasOnlyEmoji && result.hasOnlyEmoji();
        lineEnded = true;
    }

    private void newLine() {
        if (lineEnded) plainTextBuilder.append('\n');
        lineEnded = false;
    }
}
