/*
 * Gson-bound contact entry for an app messenger. Its title and description come straight from the
 * reply, and its icon is loaded from iconUrl through GlideManager. A tap is handed to the listener
 * together with the messenger's name, and the listener does the work.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.Contact;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * An app messenger the channel is reachable on; a tap asks for its connect link by name.
 */
public class AppMessenger implements Contact {
    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("iconUrl")
    private String iconUrl;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setIcon(ChImageView iconView) {
        // iconUrl is passed to load as it is, with no null check here.
        GlideManager.with(iconView.getContext()).load(iconUrl).into(iconView);
    }

    @Override
    public void doAction(OnIntegrationClickListener listener) {
        // A null listener turns the tap into a no-op; name is passed on even when null.
        if (listener != null) listener.onMessengerClick(name);
    }
}
