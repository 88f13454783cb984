/*
 * Base holder for every chat message row. It shows a formatted send time and a tail spacer as the
 * render options direct. It also owns one Rx subscription, which is dropped on each full bind and
 * on recycle so that work from a previous binding cannot reach a reused row.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.text.format.DateFormat;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.rx.Subscription;

import io.channel.plugin.android.feature.chat.enumerate.TimeVisibility;
import io.channel.plugin.android.util.TimeUtils;
import io.channel.plugin.android.view.base.ChView;

public abstract class AbsMessageHolder extends BaseViewHolder {

  /**
   * 60 * 60 * 24 * 1000 = 86,400,000 milliseconds, one day.
   */
  private static final Long cutOff = 60 * 60 * 24 * 1000L;
  private final ChTextView textDate;
  private final ChView viewTail;

  private Subscription subscription;

  public AbsMessageHolder(View itemView) {
    super(itemView);
    viewTail = itemView.findViewById(R.id.ch_viewMessageHolderTailPadding);
    textDate = itemView.findViewById(R.id.ch_textMessageHolderDate);
  }

  private void clearSubscription() {
    // Unsubscribes only while the subscription is still active and then drops the reference, so
    // repeated calls do nothing.
    if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    subscription = null;
  }

  /**
   * The time is refreshed on every call, even for a partial rebind. It shows only for VISIBLE or
   * VISIBLE_ALWAYS with a non-null timestamp, and it is formatted with the app's language setting
   * and the device's 24-hour preference. The subscription and the tail spacer are handled only on
   * a full bind.
   */
  public void bind(Long pCreatedAt, MessageRenderOptions options, boolean reuseDifferentRange) {
    if (textDate != null) {
      TimeVisibility timeVisibility = options.getTimeVisibility();
      if (timeVisibility == TimeVisibility.VISIBLE || timeVisibility == TimeVisibility.VISIBLE_ALWAYS) {
        if (pCreatedAt != null) {
          textDate.setVisibility(View.VISIBLE);
          textDate.setText(TimeUtils.formatDatetime(
            itemView.getContext(),
            pCreatedAt,
            SettingsStore.get().language.get(),
            DateFormat.is24HourFormat(itemView.getContext())
          ));
        } else {
          textDate.setVisibility(View.GONE);
        }
      } else {
        textDate.setVisibility(View.GONE);
      }
    }

    if (reuseDifferentRange) return;
    clearSubscription();

    Views.setVisibility(viewTail, options.isTailOfContext());
  }

  @Override
  public void onRecycled() {
    super.onRecycled();
    clearSubscription();
  }

}
