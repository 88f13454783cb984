/*
 * Tracks which chat video is playing and in which Activity, keyed by that Activity's hash code,
 * and emits PAUSE signals through a PublishSubject when playback should stop. onVideoStarted
 * records the new video and pauses the previous one, onActivityPaused pauses it when its Activity
 * pauses, and onVideoStopped clears the record. Per-video positions and volume states are kept in
 * maps so players can restore them, until clear empties everything.
 */
package com.dordavel.channel.plugin.android.manager;

import android.app.Activity;
import android.content.Context;

import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.ContextUtils;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.rx.Observable;
import com.dordavel.rx.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class ChatVideoManager {

    private static ChatVideoManager instance;
    private final PublishSubject<VideoSignal> videoSignalProcessor = PublishSubject.create();
    private final Map<String, Long> videoPositions = new HashMap<>();
    private final Map<String, Boolean> videoVolumeStates = new HashMap<>();
    private Integer playingContextHashCode;
    private String playingVideoId;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static ChatVideoManager get() {
        if(instance == null) {
            instance = new ChatVideoManager();
        }

        return instance;
    }

    private void pauseVideo() {
        if(playingContextHashCode != null && playingVideoId != null) {
            // Only emits a signal; the playing fields stay set, so onVideoStopped is still what
            // clears them.
            videoSignalProcessor.onNext(new VideoSignal(playingVideoId, VideoState.PAUSE));
        }
    }

    public Observable<VideoSignal> attachVideoSignal() {
        return videoSignalProcessor.onBackpressureBuffer();
    }

    public void clear() {
        playingContextHashCode = null;
        playingVideoId = null;
        videoPositions.clear();
        videoVolumeStates.clear();
    }

    public Long getVideoPosition(String videoId) {
        return Optional.ofNullable(videoId)
                .map(videoPositions::get)
                .orElse(null);
    }

    public Boolean getVideoVolumeState(String videoId) {
        return Optional.ofNullable(videoId)
                .map(videoVolumeStates::get)
                .orElse(null);
    }

    public void onActivityPaused(Activity activity) {
        if (playingContextHashCode != null && activity.hashCode() == playingContextHashCode) {
            pauseVideo();
        }
    }

    public void onVideoProgressChanged(String videoId, Long currentPosition) {
        // Positions are saved only for the video currently recorded as playing; progress reported
        // for any other id is ignored.
        if (playingVideoId != null && playingVideoId.equals(videoId)) {
            videoPositions.put(videoId, currentPosition);
        }
    }

    public void onVideoStarted(Context context, String videoId) {
        // The previous video is paused before the new one is recorded, so observers see PAUSE for
        // the old id, e.g. for "a" while "b" starts.
        if(!CompareUtils.isSame(videoId, playingVideoId)) {
            pauseVideo();
        }

        Activity activity = ContextUtils.getActivity(context);
        // If the context yields no Activity or the id is null, nothing is recorded, so a pause
        // just emitted leaves the old video still recorded as playing.
        if(activity != null && videoId != null) {
            playingContextHashCode = activity.hashCode();
            playingVideoId = videoId;
        }
    }

    public void onVideoStopped(Context context, String videoId) {
        // Matches only when the context resolves to the same Activity that was recorded at start.
        Activity activity = ContextUtils.getActivity(context);
        if (playingContextHashCode != null && activity != null && activity.hashCode() == playingContextHashCode) {
            if (playingVideoId != null && playingVideoId.equals(videoId)) {
                playingContextHashCode = null;
                playingVideoId = null;
            }
        }
    }

    public void onVideoVolumeStateChanged(String videoId, boolean isOn) {
        if(videoId != null) {
            videoVolumeStates.put(videoId, isOn);
        }
    }
}
