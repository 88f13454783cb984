/*
 * Turns TextBlock markup into a styled SpannableStringBuilder, acting as an ANTLR listener that
 * the walker drives through the parse tree. Text, escape, emoji and variable callbacks buffer
 * characters into a content, link or attribute-value builder, chosen by the link and
 * attribute-value flags. exitContent flushes body text as a span styled by the current bold and
 * italic depths, and closing a link tag turns the buffered link text into a clickable LinkSpan. A
 * stack pairs each enterTag with its exitTag so that attributes land on the tag that is open.
 */
package com.dordavel.channel.plugin.android.util.message;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.antlr.TextBlockLexer;
import com.dordavel.channel.plugin.android.antlr.TextBlockParser;
import com.dordavel.channel.plugin.android.antlr.TextBlockParserBaseListener;
import com.dordavel.channel.plugin.android.enumerate.LinkType;
import com.dordavel.channel.plugin.android.model.etc.BlockParseResult;
import com.dordavel.channel.plugin.android.model.rest.Marketing;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.AssetUtils;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.org.antlr.v4.runtime.CharStreams;
import com.dordavel.org.antlr.v4.runtime.CommonTokenStream;
import com.dordavel.org.antlr.v4.runtime.RuleContext;
import com.dordavel.org.antlr.v4.runtime.tree.ParseTree;
import com.dordavel.org.antlr.v4.runtime.tree.ParseTreeWalker;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MessageParser extends TextBlockParserBaseListener {

    /**
     * One open markup element: its name and the attributes collected while it sits on the stack. A
     * repeated attribute name keeps its last value, because Map.put overwrites.
     */
    public class Tag {

        private String name;
        private Map<String, String> attributes;

        public Tag(String name) {
            this.name = name;
            this.attributes = new HashMap<>();
        }

        private String get(String key) {
            return this.attributes.get(key);
        }

        private Map<String, String> getAttributes() {
            return attributes;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holds one entry per tag being walked. enterTag pushes null for a nameless tag so that every
     * pop in exitTag stays paired with its push.
     */
    private Stack<Tag> tags;
    /**
     * Collects the visible text of the open link until parseLink consumes and clears it.
     */
    private StringBuilder linkTextBuilder;
    private StringBuilder attrValueBuilder;
    private StringBuilder variableFallbackTextBuilder;
    private StringBuilder contentBuilder;
    private ParseTreeWalker walker;
    private SpannableStringBuilder spannableStringBuilder;

    private String chatId;
    private String currentAttrName;

    private MessageParseOptions options;
    private Marketing marketing;

    /**
     * These are nesting depths rather than booleans, so in <b><b>x</b>y</b> the y stays bold after
     * the inner tag closes, with the count going 2 to 1.
     */
    private int boldCount;
    private int italicCount;
    private boolean stateLink;
    private boolean stateAttrValue;
    /**
     * Starts true. It is cleared by every tag, attribute, plain text, variable, escape outside an
     * attribute value, and any emoji that AssetUtils cannot resolve.
     */
    private boolean hasOnlyEmoji;

    public MessageParser(MessageParseOptions options) {
        this(options, null, null);
    }

    public MessageParser(MessageParseOptions options, String chatId) {
        this(options, chatId, null);
    }

    public MessageParser(MessageParseOptions options, String chatId, Marketing marketing) {
        this.chatId = chatId;
        this.tags = new Stack<>();
        this.walker = new ParseTreeWalker();
        this.spannableStringBuilder = new SpannableStringBuilder();
        this.hasOnlyEmoji = true;
        this.linkTextBuilder = new StringBuilder();
        this.attrValueBuilder = new StringBuilder();
        this.variableFallbackTextBuilder = new StringBuilder();
        this.contentBuilder = new StringBuilder();
        this.options = options;
        this.marketing = marketing;
    }

    /**
     * The span covers the whole string and is exclusive at both ends, so text inserted later at
     * either edge does not take the span.
     */
    private void applySpan(SpannableString spannable, Object what) {
        spannable.setSpan(what, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Picks a single StyleSpan from the current depths, so inside <b><i> both are 1 and the text
     * gets BOLD_ITALIC. When both depths are zero, no style span is added.
     */
    private void applyStyleSpan(final SpannableString spannable) {
        if (this.boldCount > 0 && this.italicCount > 0)
            this.applySpan(spannable, new StyleSpan(Typeface.BOLD_ITALIC));
        else if (this.boldCount > 0)
            this.applySpan(spannable, new StyleSpan(Typeface.BOLD));
        else if (this.italicCount > 0)
            this.applySpan(spannable, new StyleSpan(Typeface.ITALIC));
    }

    /**
     * The visible text also serves as the email target handed to LinkSpan.
     */
    private SpannableString getEmailSpan(String text) {
        SpannableString spannable = new SpannableString(text);
        LinkSpan linkSpan = new LinkSpan(text, LinkType.EMAIL, chatId, marketing);
        applyStyleSpan(spannable);
        applySpan(spannable, linkSpan);
        return spannable;
    }

    /**
     * The visible text and the link target can differ here; only the url goes into LinkSpan.
     */
    private SpannableString getLinkSpannableString(String text, String url) {
        SpannableString spannable = new SpannableString(text);
        LinkSpan linkSpan = new LinkSpan(url, LinkType.URL, chatId, marketing);
        applyStyleSpan(spannable);
        applySpan(spannable, linkSpan);
        return spannable;
    }

    private SpannableString getTextSpan(String text) {
        SpannableString spannable = new SpannableString(text);
        applyStyleSpan(spannable);
        return spannable;
    }

    private SpannableString getURLSpannableString(String url) {
        return getLinkSpannableString(url, url);
    }

    /**
     * Runs when a link tag closes. Depending on the type attribute, it appends a URL span that
     * targets the value attribute or the text itself, an email span, or unstyled text for manager.
     * A missing or unknown type appends nothing, so the text is dropped.
     */
    private void parseLink(Tag tag) {
        String linkText = linkTextBuilder.toString();

        Optional.ofNullable(tag.get("type"))
                .ifPresent(
                        type -> {
                            String text = linkText;

                            switch (type) {
                                case "url": {
                                    if (tag.get("value") != null) {
                                        spannableStringBuilder.append(getLinkSpannableString(text, tag.get("value")));
                                        // This return leaves only the lambda, so the buffer reset
                                        // and flag clear below still run.
                                        return;
                                    } else {
                                        spannableStringBuilder.append(getURLSpannableString(text));
                                    }
                                }
                                break;
                                case "email": {
                                    spannableStringBuilder.append(getEmailSpan(text));
                                }
                                break;
                                case "manager": {
                                    spannableStringBuilder.append(text);
                                }
                                break;
                                default:
                            }
                        }
                );

        linkTextBuilder.setLength(0);
        stateLink = false;
    }

    /**
     * Routes text by priority: attribute value first, then link text, then body content. Text
     * inside a link's attribute therefore never reaches the visible link text.
     */
    private void parseText(String text) {
        if (stateAttrValue)
            attrValueBuilder.append(text);
        else if (stateLink)
            linkTextBuilder.append(text);
        else
            contentBuilder.append(text);
    }

    /**
     * Decodes every entity in a whole string; it is used for attribute values, which exitEscape
     * skips while stateAttrValue is set.
     */
    private String replaceAllEscape(String text) {
        text = text == null ? "" : text;

        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and stays that way.
        return text.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&quot;", "\"")
                // literal replace, since "$" is special in regex replacements
                .replace("&dollar;", "$")
                .replaceAll("&amp;", "&");
    }

    /**
     * Decodes a single escape token only on an exact match; an unknown token passes through
     * unchanged, and null gives an empty string.
     */
    private String replaceEscape(String escapedText) {
        return Optional.ofNullable(escapedText)
                .map(
                        ins -> {
                            switch (ins) {
                                case "&amp;":
                                    return "&";
                                case "&lt;":
                                    return "<";
                                case "&gt;":
                                    return ">";
                                case "&quot;":
                                    return "\"";
                                case "&dollar;":
                                    return "$";
                                default:
                                    return ins;
                            }
                        }
                )
                .orElse("");
    }

    /**
     * Routes the value's text to attrValueBuilder and clears whatever the previous attribute left
     * there.
     */
    @Override
    public void enterAttrValue(TextBlockParser.AttrValueContext ctx) {
        stateAttrValue = true;
        attrValueBuilder.setLength(0);
    }

    @Override
    public void enterAttribute(TextBlockParser.AttributeContext ctx) {
        // Records the name so that exitAttribute can store the finished value under it.
        Optional.ofNullable(ctx)
                .map(TextBlockParser.AttributeContext::TAG_NAME)
                .map(ParseTree::getText)
                .ifPresent(n -> currentAttrName = n);
    }

    @Override
    public void enterTag(TextBlockParser.TagContext ctx) {
        // TAG_NAME(0) is the opening tag's name. If it is absent, null is pushed so the stack
        // stays balanced.
        String name = Optional.ofNullable(ctx)
                .map(t -> t.TAG_NAME(0))
                .map(ParseTree::getText)
                .orElse(null);

        if (name != null) {
            tags.push(new Tag(name));

            switch (name) {
                case "b":
                    boldCount++;
                    break;
                case "i":
                    italicCount++;
                    break;
                case "link":
                    // From here until the link closes, parseText and exitEmoji buffer text into
                    // linkTextBuilder instead of the content.
                    stateLink = true;
                    break;
                default:
            }
        } else {
            tags.push(null);
        }

        hasOnlyEmoji = false;
    }

    @Override
    public void exitAttrValue(TextBlockParser.AttrValueContext ctx) {
        // Clears the flag, then appends the value's whole text with every entity decoded.
        stateAttrValue = false;
        attrValueBuilder.append(replaceAllEscape(ctx.getText()));
    }

    @Override
    public void exitAttribute(TextBlockParser.AttributeContext ctx) {
        // Expects an open tag: Stack.peek throws EmptyStackException on an empty stack, while a
        // null entry stores nothing.
        Optional.ofNullable(tags.peek())
                .ifPresent(tag -> {
                    String value = attrValueBuilder.toString();
                    tag.getAttributes().put(currentAttrName, value);
                });

        hasOnlyEmoji = false;
    }

    /**
     * Flushes buffered body text as one span, styled by the bold and italic depths at flush time.
     * While a link is open nothing is flushed, because parseLink emits the link's text.
     */
    @Override
    public void exitContent(TextBlockParser.ContentContext ctx) {
        if (!stateLink) {
            spannableStringBuilder.append(getTextSpan(contentBuilder.toString()));
            contentBuilder.setLength(0);
        }
    }

    @Override
    public void exitEmoji(TextBlockParser.EmojiContext ctx) {
        // The shortcode is looked up with its colons removed, so :smile: is looked up as smile. An
        // unknown code keeps the raw :smile: text.
        String emoji = AssetUtils.getEmoji(
                ChannelIO.getAppContext(),
                ctx.EMOJI().getText().replaceAll(":", "")
        );

        if (emoji == null)
            hasOnlyEmoji = false;

        String emojiText = Optional.ofNullable(emoji)
                .orElse(ctx.EMOJI().getText());

        if (stateLink)
            linkTextBuilder.append(emojiText);
        else
            contentBuilder.append(emojiText);
    }

    @Override
    public void exitEscape(TextBlockParser.EscapeContext ctx) {
        // Inside an attribute value, escapes are skipped here because exitAttrValue decodes the
        // whole value at once.
        if (!stateAttrValue) {
            Optional.ofNullable(ctx)
                    .map(RuleContext::getText)
                    .ifPresent(t -> parseText(replaceEscape(t)));

            hasOnlyEmoji = false;
        }
    }

    @Override
    public void exitPlain(TextBlockParser.PlainContext ctx) {
        parseText(ctx.getText());
        hasOnlyEmoji = false;
    }

    @Override
    public void exitTag(TextBlockParser.TagContext ctx) {
        // Pops the entry that enterTag pushed. Null entries and unrecognised names only clear the
        // emoji flag.
        Tag tag = this.tags.pop();

        if (tag != null && tag.getName() != null) {
            switch (tag.getName()) {
                case "b":
                    boldCount--;
                    break;
                case "i":
                    italicCount--;
                    break;
                case "link":
                    parseLink(tag);
                    break;
            }
        }

        hasOnlyEmoji = false;
    }

    @Override
    public void exitVariable(TextBlockParser.VariableContext ctx) {
        // A user.profile variable resolves to the current user's profile value. Every other
        // variable, and any missing user or value, falls back to the fallback text, or to ${name}
        // when there is none.
        if (options.isVariableEnabled()) {
            String varName = Optional.ofNullable(ctx.VAR_NAME())
                    .map(ParseTree::getText)
                    .orElse("");

            String fallbackText = Optional.ofNullable(ctx.variableFallback())
                    .map(RuleContext::getText)
                    .orElse("${" + varName + "}");

            String text = fallbackText;

            // The prefix is 13 characters long, so user.profile.city yields the key city.
            if (varName.startsWith("user.profile.")) {
                // key after the "user.profile." prefix
                String customAttrKey = varName.substring(13);

                // The user may be null. A null user or a missing profile value leaves the fallback
                // text in place.
                text = Optional.ofNullable(UserStore.get().user.get())
                        .map(user -> user.getProfileValue(customAttrKey))
                        .map(Object::toString)
                        .orElse(text);
            }

            parseText(text);
        } else {
            // With variables disabled, the variable's source text is kept verbatim.
            Optional.ofNullable(ctx.getText())
                    .ifPresent(t -> this.parseText(t));
        }

        hasOnlyEmoji = false;
    }

    /**
     * Resets the tag stack, style depths, link flag and three buffers, then lexes, parses and
     * walks the message to fire the callbacks above. The result wraps this parser's own
     * SpannableStringBuilder.
     */
    public BlockParseResult parse(String message) {
        tags.clear();
        boldCount = 0;
        italicCount = 0;
        stateLink = false;
        linkTextBuilder.setLength(0);
        attrValueBuilder.setLength(0);
        variableFallbackTextBuilder.setLength(0);

        // Optional.of requires a non-null message and throws NullPointerException otherwise.
        TextBlockParser parser = Optional.of(message)
                .map(CharStreams::fromString)
                .map(TextBlockLexer::new)
                .map(CommonTokenStream::new)
                .map(TextBlockParser::new)
                .get();

        // The parse tree has to be built because the walker traverses the tree that block()
        // returns.
        parser.setBuildParseTree(true);
        walker.walk(this, parser.block());
        return new BlockParseResult(spannableStringBuilder, hasOnlyEmoji);
    }
}
