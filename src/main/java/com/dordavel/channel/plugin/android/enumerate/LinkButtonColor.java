package com.dordavel.channel.plugin.android.enumerate;

import androidx.annotation.ColorRes;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.model.color.ColorSpec;

/**
 * Colours of a message's link button (Const.MESSAGE_LINK_BUTTON_*): the text colour, and the light
 * background of the popup's button; Unknown keeps the button's default colours (it has none).
 */
public enum LinkButtonColor {
    Unknown(0, 0),
    Red(R.color.ch_bgtxt_red_normal, R.color.ch_bgtxt_red_light),
    Orange(R.color.ch_bgtxt_orange_normal, R.color.ch_bgtxt_orange_light),
    Green(R.color.ch_bgtxt_green_normal, R.color.ch_bgtxt_green_light),
    Cobalt(R.color.ch_bgtxt_cobalt_normal, R.color.ch_bgtxt_cobalt_light),
    Purple(R.color.ch_bgtxt_purple_normal, R.color.ch_bgtxt_purple_light),
    Black(R.color.ch_txt_black_darkest, R.color.ch_bg_black_lighter),
    Pink(R.color.ch_bgtxt_pink_normal, R.color.ch_bgtxt_pink_light);

    @ColorRes
    private final int textColorRes;
    @ColorRes
    private final int popupBackgroundRes;

    LinkButtonColor(@ColorRes int textColorRes, @ColorRes int popupBackgroundRes) {
        this.textColorRes = textColorRes;
        this.popupBackgroundRes = popupBackgroundRes;
    }

    public ColorSpec getTextColorSpec() {
        return new ColorSpec.Semantic(textColorRes);
    }

    @ColorRes
    public int getPopupBackgroundRes() {
        return popupBackgroundRes;
    }
}
