/*
 * A clickable span that, when tapped, passes its link text and link type to
 * Executor.executeLinkAction with the view's context. When the payload is a Marketing object, it
 * also sends a click event through MarketingAction along with the chat id.
 */
package com.dordavel.channel.plugin.android.util.message;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.action.MarketingAction;
import com.dordavel.channel.plugin.android.enumerate.LinkType;
import com.dordavel.channel.plugin.android.model.rest.Marketing;
import com.dordavel.channel.plugin.android.util.Executor;

public class LinkSpan extends ClickableSpan {

    private String linkText;
    private LinkType linkType;
    private String chatId;
    private Object payload;

    public LinkSpan(String linkText, LinkType linkType, String chatId, Object payload) {
        this.linkText = linkText;
        this.linkType = linkType;
        this.chatId = chatId;
        this.payload = payload;
    }

    @Override
    public void onClick(@NonNull View view) {
        Executor.executeLinkAction(view.getContext(), linkText, linkType);

        // Only EMAIL and URL links report a click. EMAIL sends null in place of the link text, URL
        // sends the link text, and any other type sends nothing.
        if (payload != null && payload instanceof Marketing) {
            switch (linkType) {
                case EMAIL:
                    MarketingAction.sendClickEvent((Marketing) this.payload, null, this.chatId);
                    break;
                case URL:
                    MarketingAction.sendClickEvent((Marketing) this.payload, this.linkText, this.chatId);
                    break;
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);

        // The span keeps the base link styling from super but drops the underline; any exception
        // from the paint is ignored so drawing continues.
        try {
            ds.setUnderlineText(false);
        } catch (Exception e) {
        }
    }
}
