/*
 * Contract for reusable message block views that can reset their state.
 */
package com.dordavel.channel.plugin.android.view.layout.message;

public interface BlockView {

    void clear();
}
