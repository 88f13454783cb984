/*
 * Marker type with no members for socket payload classes.
 */
package io.channel.plugin.android.model.socket;

public interface SocketData {}
