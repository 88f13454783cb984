/*
 * Keeps saved input texts as string pairs in a shared map that reset clears.
 */
package com.dordavel.channel.plugin.android.store;

import androidx.core.util.Pair;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.MapState;

public class TypingTextSaveStore extends Store {
    /**
     * Each pair is keyed by its first string, so Pair("x", "hi") is stored under "x".
     */
    public MapState<String, Pair<String, String>> savedTexts = new MapState<>(item -> item.first);

    public static TypingTextSaveStore get() {
        return Store.getInstance(TypingTextSaveStore.class);
    }

    @Override
    public void reset() {
        this.savedTexts.reset();
    }
}
