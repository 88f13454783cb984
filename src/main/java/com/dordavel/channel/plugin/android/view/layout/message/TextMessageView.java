/*
 * Shows a message as a vertical stack of TextBlockView rows inside an inner layout. setBlocks and
 * setText clear that stack and rebuild it. In normal mode each text or code block and each bullet
 * item becomes its own row. In single-view and plain modes all blocks are joined into one
 * spannable shown in a single row, and plain mode also drops its spans. Styling fields are read
 * from XML attributes in init and copied into each row when it is created, so later changes to
 * sizes or line limits only reach rows built afterwards, while the color setters also update
 * existing rows.
 */
package com.dordavel.channel.plugin.android.view.layout.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.com.annimon.stream.Stream;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.util.DimenUtils;
import io.channel.plugin.android.view.base.ChLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public class TextMessageView extends ChLinearLayout {

    /**
     * A negative maxNewLines turns off the collapsing of newline runs in renderSingle, since that
     * step runs only for values of 0 or more.
     */
    private static final int MAX_NEW_LINE_IGNORE = -1;

    private static final int MODE_NORMAL = 0;
    private static final int MODE_SINGLE_VIEW = 1;
    private static final int MODE_PLAIN = 2;

    /**
     * Holds one of the MODE_ values, read from the renderMode attribute; setBlocks renders nothing
     * for any other value.
     */
    private int renderMode = MODE_NORMAL;

    private int maxLines = Integer.MAX_VALUE;
    private int maxNewLines = MAX_NEW_LINE_IGNORE;

    /**
     * Rows treat these sizes as pixels; init converts textSize and bigTextSize from sp only when
     * XML attributes are present.
     */
    private int textSize = 15;
    private int bigTextSize = 54;
    private int lineSpacingExtra = 2;

    private ColorSpec textColor = new ColorSpec.Semantic(R.color.ch_txt_black_darkest);
    private ColorSpec textLinkColor = new ColorSpec.Semantic(R.color.ch_txt_black_darkest);

    /**
     * Inner container that holds every row; rebuilding and the color and ellipsis queries work
     * only on its children.
     */
    private ChLinearLayout linearLayout;

    public TextMessageView(Context context) {
        super(context);
        init(context, null);
    }

    public TextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only child blocks of type text with a non-null formatted message become rows, each with a
     * bullet prefix and never big text; a null child list adds nothing.
     */
    private void addBulletsBlock(Block block) {
        Stream.ofNullable(block.getBlocks())
          .filter(b -> "text".equals(b.getType()) && b.getFormattedSpanMessage() != null)
          .map(b -> b.getFormattedSpanMessage())
          .forEach(message -> addTextBlock("\u2022 ", message, false));
    }

    /**
     * Big text is used only when the whole message has exactly one block and that block is only
     * emoji, giving bigTextSize, 54 by default, instead of textSize.
     */
    private void addTextBlock(Block block, boolean hasSingleBlock) {
        addTextBlock(null,
          block.getFormattedSpanMessage(),
          hasSingleBlock && block.hasOnlyEmoji());
    }

    private void addTextBlock(String prefix, CharSequence message, boolean bigText) {
        TextBlockView line = new TextBlockView(getContext())
            .setPrefix(prefix)
            .setTextSize(bigText ? bigTextSize : textSize)
            .setLineSpacingExtra(lineSpacingExtra)
            .setTextColor(textColor)
            .setTextLinkColor(textLinkColor)
            .setPlainText(renderMode == MODE_PLAIN)
            .setMaxLines(maxLines)
            .build(message);
        // Index -1 appends the row at the end, so rows keep block order.
        linearLayout.addView(line, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shortens each run of newlines to exactly maxNewLines half-height newlines, then trims
     * trailing newlines. The pattern is one newline plus nlString with a star on its last
     * character, so it matches runs of at least maxNewLines newlines; for 2, "a\n\n\n\nb" becomes
     * "a\n\nb". For 0 every newline run is removed.
     */
    private SpannableStringBuilder combineMultiNewLine (SpannableStringBuilder spannableStringBuilder) {
        StringBuilder nlString = new StringBuilder();
        for (int i = 0; i < maxNewLines; i++) {
            nlString.append("\n");
        }
        Regex regex = new Regex("\n" + nlString + "*");
        List<IntRange> rangeList = new ArrayList<>();
        for (Iterator<MatchResult> iterator = regex.findAll(spannableStringBuilder, 0).iterator(); iterator.hasNext(); ) {
            MatchResult matchResult = iterator.next();
            rangeList.add(matchResult.getRange());
        }
        // Replacing from the last match backwards keeps the earlier ranges' indices valid while
        // lengths change.
        Collections.reverse(rangeList);
        for (IntRange range : rangeList) {
            SpannableString spanText = SpannableString.valueOf(nlString);
            spanText.setSpan(new RelativeSizeSpan(0.5f), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.replace(range.getFirst(), range.getLast() + 1, spanText);
        }
        // Deletes everything after the last character that is not a newline; text made only of
        // newlines is left as is.
        for (int i = spannableStringBuilder.length() - 1; i >= 0; i--) {
            if (spannableStringBuilder.charAt(i) != '\n') {
                spannableStringBuilder.replace(i + 1, spannableStringBuilder.length(), "");
                break;
            }
        }
        return spannableStringBuilder;
    }

    @Initializer
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        linearLayout = new ChLinearLayout(context);
        linearLayout.setOrientation(VERTICAL);
        // Clears existing children so the inner layout is the only direct child.
        removeAllViews();
        addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
              attrs,
              R.styleable.TextMessageView,
              0, 0);

            try {
                textColor = getThemedColor(this, attrs, R.styleable.TextMessageView, R.styleable.TextMessageView_ch_tmv_textColor, textColor);
                textLinkColor = getThemedColor(this, attrs, R.styleable.TextMessageView, R.styleable.TextMessageView_ch_tmv_textLinkColor, textLinkColor);
                textSize = a.getDimensionPixelSize(R.styleable.TextMessageView_ch_tmv_textSize, DimenUtils.spToPx(context, textSize));
                bigTextSize = a.getDimensionPixelSize(R.styleable.TextMessageView_ch_tmv_bigTextSize, DimenUtils.spToPx(context, bigTextSize));
                // The default spacing is used as pixels without conversion, unlike the two text
                // sizes.
                lineSpacingExtra = a.getDimensionPixelSize(R.styleable.TextMessageView_ch_tmv_lineSpacingExtra, lineSpacingExtra);
                renderMode = a.getInt(R.styleable.TextMessageView_ch_tmv_renderMode, renderMode);
                maxLines = a.getInt(R.styleable.TextMessageView_ch_tmv_maxLines, maxLines);
                maxNewLines = a.getInt(R.styleable.TextMessageView_ch_tmv_maxNewLines, maxNewLines);

                String text = a.getString(R.styleable.TextMessageView_ch_tmv_text);

                // Text from XML is rendered only after all style attributes are read, so its rows
                // get those styles.
                if (text != null) {
                    setText(text);
                }
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    /**
     * Blocks with a null or unknown type add no row; the single-block test counts all blocks, so
     * an unknown block beside an emoji block disables big text.
     */
    private void renderNormal(@NonNull List<Block> messageBlocks) {

        for (Block messageBlock : messageBlocks) {
            Optional.ofNullable(messageBlock.getType())
              .ifPresent(type -> {
                  switch (type) {
                      case "text":
                      case "code": {
                          addTextBlock(messageBlock, messageBlocks.size() == 1);
                          break;
                      }
                      case "bullets": {
                          addBulletsBlock(messageBlock);
                          break;
                      }
                      default:
                          break;
                  }
              });
        }
    }

    private void renderSingle(@NonNull List<Block> messageBlocks) {
        SpannableStringBuilder sp = new SpannableStringBuilder();

        for (Block block : messageBlocks) {
            // A separator newline goes before every block after the first non-empty content,
            // including blocks whose type then adds nothing.
            if (sp.length() > 0) {
                sp.append("\n");
            }
            Optional.ofNullable(block.getType())
              .ifPresent(type -> {
                  switch (type) {
                      case "text":
                      case "code": {
                          Optional.ofNullable(block.getFormattedSpanMessage())
                            .ifPresentOrElse(sp::append,
                              () -> sp.append("\n"));
                          break;
                      }
                      case "bullets": {
                          Stream.ofNullable(block.getBlocks())
                            .forEachIndexed((i, b) -> {
                                if (b.getFormattedSpanMessage() == null) {
                                    return;
                                }
                                sp.append("\u2022 ");
                                sp.append(b.getFormattedSpanMessage());
                                // Bullet items are joined by newlines, with none after the item at
                                // the last index of the child list.
                                if (block.getBlocks() != null && (i != block.getBlocks().size() - 1)) {
                                    sp.append("\n");
                                }
                            });
                          break;
                      }
                  }
              });
        }

        // With the default of -1, newline runs are kept as they are; either way exactly one row is
        // added, even for an empty block list.
        if (maxNewLines >= 0) {
            addTextBlock(null,
              combineMultiNewLine(sp), false);
        } else {
            addTextBlock(null, sp, false);
        }
    }

    /**
     * True as soon as any row reports ellipsized text; non-row children are skipped.
     */
    public boolean hasEllipsizeText() {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof TextBlockView) {
                TextBlockView block = (TextBlockView) child;
                if (block.hasEllipsizeText()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Old rows are removed first, so each call fully replaces the content.
     */
    public void setBlocks(@NonNull List<Block> messageBlocks) {
        linearLayout.removeAllViews();

        switch (renderMode) {
            case MODE_NORMAL: {
                renderNormal(messageBlocks);
                break;
            }
            case MODE_SINGLE_VIEW:
            case MODE_PLAIN: {
                renderSingle(messageBlocks);
                break;
            }
        }
    }

    /**
     * Affects only rows built afterwards, so call it before setBlocks or setText.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setMaxNewLines(int maxNewLines) {
        this.maxNewLines = maxNewLines;
    }

    public void setText(@NonNull CharSequence text) {
        linearLayout.removeAllViews();

        // A String is split into one row per line, and split drops trailing empty lines:
        // "a\n\nb\n" gives rows "a", "" and "b". Other CharSequences stay one row so their spans
        // are kept.
        if (text instanceof String) {
            Stream.of(text.toString().split("\n"))
              .forEach(message -> addTextBlock(null, message, false));
        } else {
            addTextBlock(null, text, false);
        }
    }

    /**
     * Stores the color for future rows and recolors the current rows at once.
     */
    public final void setTextColor(ColorSpec textColor) {
        this.textColor = textColor;

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof TextBlockView) {
                TextBlockView block = (TextBlockView) child;
                block.setTextColor(textColor);
            }
        }
    }

    public final void setTextLinkColor(ColorSpec textLinkColor) {
        this.textLinkColor = textLinkColor;

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof TextBlockView) {
                TextBlockView block = (TextBlockView) child;
                block.setTextLinkColor(textLinkColor);
            }
        }
    }
}
