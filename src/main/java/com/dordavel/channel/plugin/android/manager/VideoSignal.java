/*
 * Immutable pair of a video id and the state that ChatVideoManager asks that video's player to
 * enter.
 */
package com.dordavel.channel.plugin.android.manager;

public class VideoSignal {
    private final String videoId;
    private final VideoState state;

    public VideoSignal(String videoId, VideoState state) {
        this.videoId = videoId;
        this.state = state;
    }

    public VideoState getState() {
        return state;
    }

    public String getVideoId() {
        return videoId;
    }
}
