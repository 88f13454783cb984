package com.dordavel.channel.plugin.android.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder its adapter recycles through recycle(); subclasses release what they hold in onRecycled.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

  public BaseViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  public final void recycle() {
    onRecycled();
  }

  public void onRecycled() {
  }
}
