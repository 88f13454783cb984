package com.dordavel.channel.plugin.android.view.video_player;

import com.dordavel.com.google.android.exoplayer2.Player;

/**
 * A player listener that ignores every event; subclasses override the ones they need.
 */
public abstract class SimplePlayerEventListener implements Player.EventListener {
}
