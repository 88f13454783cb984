/*
 * Shows a text description as the dialog's content, inflated from a dedicated layout and centred
 * unless another gravity is given; all other building comes from BaseDialog.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

@SuppressWarnings("unused")
public class ChannelDialog extends BaseDialog<ChannelDialog> {

    public ChannelDialog(@NonNull Context context) {
        super(context);
    }

    public ChannelDialog setDescription(String description) {
        return setDescription(description, Gravity.CENTER);
    }

    /**
     * The view is inflated without a parent, so setContent stores it directly. A later call
     * replaces the earlier description, because setContent overwrites the single content field.
     */
    public ChannelDialog setDescription(String description, @SuppressWarnings("SameParameterValue") int gravity) {
        ChTextView textDescription = (ChTextView) LayoutInflater
            .from(getContext())
            .inflate(R.layout.ch_dialog_description, null);
        textDescription.setText(description);
        textDescription.setGravity(gravity);

        return setContent(textDescription);
    }

}
