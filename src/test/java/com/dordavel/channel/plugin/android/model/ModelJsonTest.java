/*
 * Parses server JSON with the SDK's custom Gson into Message, Manager, User and NestedMessage and
 * checks what the models derive from it. The message test covers plain text, bold and link spans,
 * a link tap that opens an activity with the decoded URL, and the follow-up form's input types.
 * The other two tests set the current user in UserStore and check that a manager's name and a
 * welcome message's variables are read from it, so each resets that user first.
 */
package com.dordavel.channel.plugin.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.message.LinkSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import io.channel.plugin.android.model.api.FollowUpForm;
import io.channel.plugin.android.model.api.Manager;
import io.channel.plugin.android.model.api.NestedMessage;
import io.channel.plugin.android.model.enumerate.DataType;
import io.channel.plugin.android.model.enumerate.FormInputType;

/**
 * Replies as the server sends them, read by the SDK's Gson: a message's markup becomes styled text with
 * working links and its form the right kind; a manager's name follows the user's language.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    /**
     * One manager message with two blocks and a form. The text block holds bold markup, an escaped
     * ampersand, a url link whose attribute has an escaped query, and a variable with a fallback.
     * The bullets block has a second item containing a bare '<'. The follow-up form has one text
     * input whose dataType is not a known value.
     */
    private static final String JSON = "{\"id\":\"m1\",\"chatId\":\"c1\",\"personType\":\"manager\",\"personId\":\"p1\","
            + "\"createdAt\":1,\"blocks\":["
            + "{\"type\":\"text\",\"value\":\"<b>Hi</b> &amp; <link type=\\\"url\\\" value=\\\"https://a.example/?q=1&amp;r=2\\\">site</link> ${user.profile.name|Guest}\"},"
            + "{\"type\":\"bullets\",\"blocks\":[{\"type\":\"text\",\"value\":\"one\"},{\"type\":\"text\",\"value\":\"a < b\"}]}],"
            + "\"form\":{\"type\":\"followUp\",\"inputs\":[{\"label\":\"Email\",\"bindingKey\":\"user.profile.email\","
            + "\"type\":\"text\",\"dataType\":\"no-such-type\"}]}}";

    @Test
    public void messageBlocksBecomeStyledTextWithLinks() {
        Message message = ParseUtils.getCustomGson().fromJson(JSON, Message.class);

        // Variables stay as written (disabled by default); bullets are prefixed; a lone '<' is text.
        assertEquals("Hi & site ${user.profile.name|Guest}\n• one\n• a < b", message.getPlainText());

        // Spans are checked on the first block only, the one that carries the markup.
        Block block = message.getBlocks().get(0);
        Spanned text = (Spanned) block.getFormattedSpanMessage();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // A single bold span covering just Hi shows the tags were consumed, not left in the text.
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("Hi", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());

        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("site", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // A tap opens the link's target (escapes in the attribute read once) in the in-app web view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The click uses a view on a real activity so the link can start another; the target
        // travels in the url extra.
        links[0].onClick(new View(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The &amp; in the attribute became one &, neither left escaped nor decoded twice.
        assertEquals("https://a.example/?q=1&r=2", started.getStringExtra("url"));

        assertTrue(message.getForm() instanceof FollowUpForm);
        FollowUpForm form = (FollowUpForm) message.getForm();
        assertEquals(FormInputType.TEXT, form.getInputs().get(0).getType());
        // An unknown dataType string maps to UNKNOWN instead of failing the parse.
        assertEquals(DataType.UNKNOWN, form.getInputs().get(0).getDataType());
        // The single input bound to user.profile.email gives a contact count of 1.
        assertEquals(1, form.getContactCount());
    }

    @Test
    public void managerNameFollowsTheUsersLanguage() {
        // The i18n map has a valid ko entry and a ja entry that is a string instead of an object,
        // and the whole manager must still parse.
        Manager manager = ParseUtils.getCustomGson().fromJson("{\"id\":\"mg1\",\"name\":\"Kim\","
                + "\"nameDescI18nMap\":{\"ko\":{\"name\":\"\uAE40\"},\"ja\":\"not an object\"}}", Manager.class);

        // Clears any user left by an earlier test before the ko user is set.
        UserStore.get().user.reset();
        UserStore.get().user.set(ParseUtils.getCustomGson().fromJson("{\"id\":\"u1\",\"language\":\"ko\",\"version\":1}", User.class));
        // The manager was parsed before any user was set, and the name changes with the user's
        // language, so the language is looked up on each getName call.
        assertEquals("\uAE40", manager.getName());
        // A language without an entry (or with a broken one) falls back to the default name.
        UserStore.get().user.set(ParseUtils.getCustomGson().fromJson("{\"id\":\"u1\",\"language\":\"ja\",\"version\":2}", User.class));
        assertEquals("Kim", manager.getName());
    }

    @Test
    public void welcomeMessageVariablesComeFromTheUsersProfileElseTheirFallback() {
        // Reset so the only current profile is this one, with a name and no city.
        UserStore.get().user.reset();
        UserStore.get().user.set(ParseUtils.getCustomGson().fromJson("{\"id\":\"u1\",\"profile\":{\"name\":\"Kim\"},\"version\":1}", User.class));
        NestedMessage welcome = ParseUtils.getCustomGson().fromJson("{\"blocks\":[{\"type\":\"text\","
                + "\"value\":\"Hello ${user.profile.name|friend}, ${user.profile.city|there}\"}]}", NestedMessage.class);
        // Unlike Message.getPlainText above, the variables are replaced here: name comes from the
        // profile, and city is absent, so its fallback there is used.
        assertEquals("Hello Kim, there", welcome.getPlainText());
    }
}
