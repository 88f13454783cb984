/*
 * Shows one Instagram post at a time: a media pager with page counter and volume toggle, username,
 * like and comment counts, and a dock of thumbnails when several posts are given. setInstagram
 * shows the first post and rebuilds the dock; a thumbnail click calls onDataClick, which moves the
 * border and swaps the shown post through setData. setData refreshes per-post state, hands the
 * media to the adapter and then runs onPageChanged(0), which reads that state to update the
 * counter and volume button. The host should forward onResume and onPause so video state follows
 * the screen, and call clear to empty the pager.
 */
package com.dordavel.channel.plugin.android.view.integrations.instagram;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.Instagram;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.dock.DockLayout;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.layout.PhotoViewPager;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.com.annimon.stream.Stream;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * instagram block view component.
 */
public class InstagramView extends ChFrameLayout implements OnInstagramThumbnailClickListener {

    private ChTextView textUsername;

    private HorizontalScrollView scrollInstagramDock;
    private DockLayout dockLayout;

    private PhotoViewPager viewPager;
    private InstagramMediaAdapter adapter;

    private ChBorderLayout viewPage;
    private ChTextView textPage;

    private ChBorderLayout buttonVolume;
    private ChImageView iconVolume;

    private ChTextView textLike;
    private ChTextView textComment;

    /**
     * Link opened by the username, action row and see-more button; it follows the last post passed
     * to setData.
     */
    private String permalink;

    /**
     * Kept across posts, so a post shown after toggling sound starts with the same volume.
     */
    private boolean isVolumeOn = false;
    /**
     * One flag per media item, true where the item has a video URL; it drives the volume button's
     * visibility.
     */
    private List<Boolean> volumeVisibility = Collections.emptyList();
    /**
     * Media count of the shown post, used as the counter's denominator; position 1 of 3 media
     * shows 2/3.
     */
    private int totalPages = 0;

    public InstagramView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InstagramView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InstagramView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ch_view_integration_instagram, this);

        scrollInstagramDock = findViewById(R.id.ch_scrollInstagramDock);
        dockLayout = findViewById(R.id.ch_dockInstagram);

        adapter = new InstagramMediaAdapter(context);
        viewPager = findViewById(R.id.ch_viewPagerInstagram);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });

        textUsername = findViewById(R.id.ch_textInstagramUsername);

        viewPage = findViewById(R.id.ch_viewInstagramPage);
        textPage = findViewById(R.id.ch_textInstagramPage);

        iconVolume = findViewById(R.id.ch_iconInstagramVolume);
        buttonVolume = findViewById(R.id.ch_viewInstagramVolume);
        buttonVolume.setOnClickListener(view -> {
            // Flips the shared flag, swaps the icon and pushes the new state to every live page.
            isVolumeOn = !isVolumeOn;
            if (iconVolume != null) {
                iconVolume.setImageResource(isVolumeOn ? R.drawable.ch_volume_up_filled_16 : R.drawable.ch_volume_off_filled_16);
            }
            if (adapter != null) {
                adapter.changeVideoVolumeState(isVolumeOn);
            }
        });

        textLike = findViewById(R.id.ch_textInstagramLike);
        textComment = findViewById(R.id.ch_textInstagramComment);

        // Each of the three targets reads permalink at click time, so they follow the current
        // post.
        findViewById(R.id.ch_layoutInstagramUsername).setOnClickListener(v -> Executor.openExternalBrowser(getContext(), permalink));
        findViewById(R.id.ch_layoutInstagramAction).setOnClickListener(v -> Executor.openExternalBrowser(getContext(), permalink));
        findViewById(R.id.ch_buttonSeeMoreInstagram).setOnClickListener(v -> Executor.openExternalBrowser(getContext(), permalink));
    }

    /**
     * Event from the view pager
     */
    private void onPageChanged(int position) {
        // update page
        textPage.setText(String.format(Locale.US, "%d/%d", position + 1, totalPages));

        // update volume button
        Views.setVisibility(buttonVolume, position < volumeVisibility.size() && volumeVisibility.get(position));

        // The adapter then activates the selected page's view and deactivates the rest.
        if (adapter != null) {
            adapter.onPageChanged(position);
        }
    }

    private void setBorder(int selected) {
        if (dockLayout != null) {
            // Child index i matches the index each thumbnail reports on click, so only the
            // thumbnail at selected gets a border; a selected past the end clears all borders.
            for (int i = 0; i < dockLayout.getChildCount(); i++) {
                View view = dockLayout.getChildAt(i);
                if (view instanceof InstagramPreviewItemView) {
                    ((InstagramPreviewItemView)view).setBorder(i == selected);
                }
            }
        }
    }

    /** Update views according to the given Instagram data. */
    private void setData(InstagramData data) {
        // Computed before onPageChanged(0) below, which reads it together with totalPages.
        volumeVisibility = Stream.ofNullable(data.getData()).map(media -> media.getVideoUrl() != null).toList();
        totalPages = data.getData().size();
        permalink = data.getPermalink();

        adapter.setItems(data);
        textUsername.setText(data.getUsername());
        // The page counter appears only for posts with more than one media item.
        Views.setVisibility(viewPage, data.getData().size() > 1);

        // Counts are grouped with US separators, so 12345 becomes 12,345.
        textLike.setText(NumberFormat.getInstance(Locale.US).format(data.getLikeCount()));
        textComment.setText(NumberFormat.getInstance(Locale.US).format(data.getCommentsCount()));

        // Called directly because selecting a page that is already current raises no
        // onPageSelected; the posted setCurrentItem then returns the pager to the first page after
        // the adapter change.
        onPageChanged(0);
        viewPager.post(() -> viewPager.setCurrentItem(0));
    }

    /**
     * Releases video resources
     */
    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Update Instagram media
     */
    public void setInstagram(Instagram instagram) {
        // With no posts the shown post is left as it was, and the dock is cleared and hidden.
        if (!instagram.getData().isEmpty()) {
            setData(instagram.getData().get(0));
        }
        dockLayout.removeAllViews();

        // A single post gets no dock, so setBorder(0) then finds no children.
        if (instagram.getData().size() > 1) {
            scrollInstagramDock.setVisibility(VISIBLE);
            for (InstagramData data : instagram.getData()) {
                dockLayout.addView(new InstagramPreviewItemView(getContext(), data, this));
            }
        } else {
            scrollInstagramDock.setVisibility(GONE);
        }
        setBorder(0);
    }

    /**
     * Media thumbnail event from dock
     */
    @Override
    public void onDataClick(InstagramData data, int index) {
        setBorder(index);
        setData(data);
    }

    /**
     * It should be called when view resumes, for restoring video playing on the current page.
     */
    public void onResume() {
        // Reactivates the view of the last selected page.
        if (adapter != null) {
            adapter.onResume();
        }
    }

    /**
     * It should be called when view pauses, for pausing videos playing.
     */
    public void onPause() {
        // Deactivates every page view, since the adapter passes -1.
        if (adapter != null) {
            adapter.onPause();
        }
    }
}
