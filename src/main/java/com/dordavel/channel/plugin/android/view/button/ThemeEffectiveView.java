package com.dordavel.channel.plugin.android.view.button;

/**
 * Implemented by views that recolor themselves when the theme changes.
 */
public interface ThemeEffectiveView {

    /**
     * Theme 변경시 수행할 메서드
     */
    void onThemeChange(int color, int navColor);

}
