/*
 * Footer view that shows a translated, HTML-formatted "powered by" text and opens a web page for
 * the current channel when tapped. It reads the channel from ChannelStore and the language from
 * SettingsStore at click time. Outside design-time preview it also follows channel updates, so the
 * whole view is hidden whenever the channel has the white-label feature.
 */
package com.dordavel.channel.plugin.android.activity.common.powered_by;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.base.DisposableView;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.model.text.TextSpec;
import io.channel.plugin.android.selector.ChannelSelectorKt;
import io.channel.plugin.android.view.base.ChLinearLayout;

import kotlin.Unit;

public class ChannelPoweredByView extends DisposableView {

  private ChLinearLayout root;
  private Context context;

  public ChannelPoweredByView(@NonNull Context context) {
    super(context);

    init(context);
  }

  public ChannelPoweredByView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context);
  }

  public ChannelPoweredByView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context);
  }

  /**
   * Every constructor ends here; the context is kept so the click handler can start the browser
   * intent later.
   */
  @Initializer
  private void init(Context context) {
    this.context = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.ch_plugin_view_channel_powered_by, this, true);
    // The root field is the inner layout found by id inside the inflated tree, not the top view
    // that inflate returns.
    this.root = root.findViewById(R.id.ch_rootChannelPoweredByView);

    this.root.setBackgroundColor(ColorSpec.TRANSPARENT);
    this.root.setOnClickListener(v -> {
      // With no channel loaded yet the tap does nothing. Otherwise the link carries the current
      // language in its path and, as query values, a fixed source tag, the URL-encoded channel
      // name and the channel id.
      Channel channel = ChannelStore.get().channelState.get();
      if (channel != null) {
        String url = String.format(
            "https://plugin.example/%s/?utm_source=%s&utm_medium=plugin&utm_campaign=android&utm_content=%s&utm_channel_id=%s",
            SettingsStore.get().language.get(),
            "powered_by",
            Uri.encode(channel.getName()),
            channel.getId());
        IntentUtils.setUrl(this.context, url).startActivity();
      }
    });

    ChTextView textView = this.root.findViewById(R.id.ch_textPoweredBy);
    textView.setTextSpec(
        new TextSpec.Translate(
            "ch.powered_by",
            Utils::getHtmlFormattedText));

    // Skipped in layout-editor preview. Otherwise each channel update sets visibility to the
    // opposite of isWhiteLabelFeature, and bind(this) ties the subscription to this view.
    if (!isInEditMode()) {
      ChannelSelectorKt.bindChannel(channel -> {
        Views.setVisibility(this, !channel.isWhiteLabelFeature());
        return Unit.INSTANCE;
      })
          .bind(this);
    }
  }
}
