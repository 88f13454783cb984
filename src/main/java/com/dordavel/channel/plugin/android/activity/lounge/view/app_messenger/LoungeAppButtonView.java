/*
 * A lounge button that shows one contact's icon and runs that contact's action when tapped. init
 * stores the contact and listener, then inflates the layout into this frame. It then wires a click
 * on the whole view to the contact's doAction and picks which of two icon slots to show. App
 * messenger contacts use their own icon view and every other contact type uses the second one. On
 * detach, any image request on the messenger icon is cleared.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.model.rest.AppMessenger;
import com.dordavel.channel.plugin.android.util.Initializer;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

public class LoungeAppButtonView extends ChFrameLayout {
    private Contact item;

    private ChImageView imageAppMessengerIcon;
    private ChImageView imageAnotherAppIcon;
    private OnIntegrationClickListener listener;

    public LoungeAppButtonView(@NonNull Context context, Contact item, OnIntegrationClickListener listener) {
        super(context);
        init(context, item, listener);
    }

    /**
     * Both slots are hidden first, so exactly one ends up visible; with a null item both keep
     * their inflated visibility and no icon is set.
     */
    private void setIcon() {
        if(item != null) {
            imageAppMessengerIcon.setVisibility(GONE);
            imageAnotherAppIcon.setVisibility(GONE);

            if(item instanceof AppMessenger) {
                imageAppMessengerIcon.setVisibility(VISIBLE);
                item.setIcon(imageAppMessengerIcon);
            } else {
                imageAnotherAppIcon.setVisibility(VISIBLE);
                item.setIcon(imageAnotherAppIcon);
            }
        }
    }

    @Initializer
    public void init(Context context, Contact item, OnIntegrationClickListener listener) {
        this.item = item;
        this.listener = listener;
        // Inflating with this as the root attaches the layout and returns this frame, so the click
        // listener below covers the whole button.
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_lounge_app, this);

        view.setOnClickListener(v -> {
            if(item != null) {
                item.doAction(listener);
            }
        });

        // These lookups must run before setIcon, which dereferences both icon views.
        imageAppMessengerIcon = view.findViewById(R.id.ch_imageLoungeAppMessengerIcon);
        imageAnotherAppIcon = view.findViewById(R.id.ch_imageLoungeAnotherAppIcon);

        setIcon();
    }

    @Override
    public void onDetachedFromWindow() {
        GlideManager.with(getContext()).clear(imageAppMessengerIcon);
        super.onDetachedFromWindow();
    }
}
