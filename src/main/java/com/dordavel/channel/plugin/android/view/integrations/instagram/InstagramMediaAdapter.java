/*
 * Pages Instagram media into a ViewPager, building a fresh InstagramMediaView per page and
 * recording it in a views list that parallels items, with null for pages not currently built. The
 * current page and volume flag are kept here so that newly built pages start in the right state,
 * and activeItem walks the live views to activate only the current one. setItems must run before
 * pages are built, since it sizes the views list and a slot is only filled when it exists.
 */
package com.dordavel.channel.plugin.android.view.integrations.instagram;

import androidx.viewpager.widget.PagerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramMediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage media pages in the feed.
 */
public class InstagramMediaAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<InstagramMediaEntity> items = new ArrayList<>();
    private List<InstagramMediaView> views = new ArrayList<>();

    /**
     * -1 means no page is active, so every page starts deactivated until onPageChanged is called.
     */
    private int currentPosition = -1;
    private boolean isVolumeOn = false;

    public InstagramMediaAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
        views.clear();
        currentPosition = -1;
        notifyDataSetChanged();
    }

    public void changeVideoVolumeState(boolean isVolume) {
        this.isVolumeOn = isVolume;
        for (InstagramMediaView view : views) {
            if (view != null) {
                view.changeVideoVolumeState(isVolume);
            }
        }
    }

    private void activeItem(int pos) {
        // Nulls are skipped; a pos outside the range, such as the -1 from onPause, deactivates
        // every live view.
        for (int i = 0; i < views.size(); i++) {
            InstagramMediaView view = views.get(i);
            if (view == null) {
                continue;
            }
            if (i == pos) {
                view.onActive();
            } else {
                view.onDeactive();
            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are recreated on every data change
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches only its own
        // key.
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container == null || !(object instanceof View)) {
            return;
        }
        if (object instanceof InstagramMediaView) {
            ((InstagramMediaView) object).clear();
        }

        // Guards the slot write; a position past the current list is only removed from the
        // container.
        if (position < views.size()) {
            views.set(position, null);
        }
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        InstagramMediaView view = new InstagramMediaView(context);
        InstagramMediaEntity data = getItem(position);
        if (data != null) {
            view.setData(data, isVolumeOn);
        }
        if (currentPosition == position) {
            view.onActive();
        } else {
            view.onDeactive();
        }
        container.addView(view);
        if (position < views.size()) {
            views.set(position, view);
        }
        return view;
    }

    public void onPageChanged(int pos) {
        currentPosition = pos;
        activeItem(currentPosition);
    }

    public void onResume() {
        activeItem(currentPosition);
    }

    public void onPause() {
        activeItem(-1);
    }

    private InstagramMediaEntity getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void setItems(InstagramData data) {
        items.clear();
        items.addAll(data.getData());

        // One null slot per item, filled later by instantiateItem.
        views = new ArrayList<>();
        for (int i = 0; i < data.getData().size(); i++) {
            views.add(null);
        }
        notifyDataSetChanged();
    }
}
