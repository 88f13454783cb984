/*
 * Turns RecyclerView scrolls into reach-bottom and near-top callbacks for subclasses. The check
 * runs on every scroll event, so either callback can repeat.
 */
package com.dordavel.channel.plugin.android.view.handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.util.Utils;

/**
 * End of infinite scrolling event provider
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private static int SCROLL_THRESHOLD = (int) Utils.dpToPx(200f);

    public abstract void scrollAttachedToTop();

    public abstract void scrollAttachedToBottom();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Bottom is checked first, so a list too short to scroll reports only the bottom.
        if (!recyclerView.canScrollVertically(1)) {
            scrollAttachedToBottom();
            return;
        }
        // Top counts as reached when the list cannot scroll up or is within 200 dp of the top; an
        // offset equal to 150 dp falls through to scrollAttachedToTop.
        if (recyclerView.canScrollVertically(-1) && recyclerView.computeVerticalScrollOffset() >= SCROLL_THRESHOLD) {
            return;
        }
        scrollAttachedToTop();
    }
}
