// Replacement for ExoPlayer 2.9-2.11's ExtractorMediaSource (removed before the served 2.14.2): wraps the served ProgressiveMediaSource, as 2.11 did.
package com.dordavel.com.google.android.exoplayer2.source;

import android.net.Uri;

import com.dordavel.com.google.android.exoplayer2.MediaItem;
import com.dordavel.com.google.android.exoplayer2.Timeline;
import com.dordavel.com.google.android.exoplayer2.upstream.Allocator;
import com.dordavel.com.google.android.exoplayer2.upstream.DataSource;
import com.dordavel.com.google.android.exoplayer2.upstream.TransferListener;

public final class ExtractorMediaSource extends CompositeMediaSource<Void> {

    /**
     * Only createMediaSource(Uri) is kept; ExoPlayer's Factory also has setters such as
     * setExtractorsFactory and setCustomCacheKey.
     */
    public static final class Factory {
        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(factory.createMediaSource(uri));
        }
    }

    private final ProgressiveMediaSource source;

    private ExtractorMediaSource(ProgressiveMediaSource source) {
        this.source = source;
    }

    @Override
    public MediaItem getMediaItem() {
        return source.getMediaItem();
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        prepareChildSource(null, source);
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return source.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        source.releasePeriod(mediaPeriod);
    }
}
