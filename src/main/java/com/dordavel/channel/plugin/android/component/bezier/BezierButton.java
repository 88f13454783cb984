/*
 * A card-style button that shows an optional left icon, optional text and an optional right icon,
 * sized by a Size and rounded by a Size and Type pair. The constructors inflate the layout and
 * read the XML attributes into fields. resolveTheme then rebuilds padding, margins, radius, text,
 * colors and icon visibility from those fields as a whole. Each appearance setter stores its value
 * and calls resolveTheme again. While attached to a window, a language subscription also reruns
 * resolveTheme so the text is re-resolved from textSpec.
 */
package com.dordavel.channel.plugin.android.component.bezier;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import androidx.core.content.ContextCompat;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.model.text.TextSpec;
import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * 액션에 해당하는 버튼 컴포넌트 입니다. {@link Type} 별로 자체적으로 라운드를 갖고 있으며,
 * {@link Size} 에 따라 여백, 사이즈, 아이콘 사이즈, 텍스트 사이즈가 변경 됩니다.
 * <p>
 * - 버튼의 콘텐츠(아이콘, 텍스트)는 {@link #setContentColor(ColorSpec)} 에서만 컬러를 변경할 수 있습니다.<br>
 * - 버튼의 배경색은 {@link #setBackColor(ColorSpec)} 에서만 컬러를 변경할 수 있습니다.
 */
public class BezierButton extends ChCardView {

    /**
     * Language-change subscription; set only in onAttachedToWindow, unbound and cleared before it
     * is replaced and on detach.
     */
    private Binder languageBinder;

    private ChConstraintLayout layoutBezierButton;

    private ChTextView textBezierButton;

    private ChImageView imageLeftBezierButton;
    private ChImageView imageRightBezierButton;

    /**
     * Null means an icon-only button: resolveTheme hides the text view and uses equal padding on
     * every side.
     */
    private TextSpec textSpec;

    /**
     * Drawable resource id; 0 hides the left icon and removes the text's start margin.
     */
    @DrawableRes
    private int leftIcon = 0;
    /**
     * Drawable resource id; 0 hides the right icon and removes the text's end margin.
     */
    @DrawableRes
    private int rightIcon = 0;

    /**
     * These defaults match the fallbacks of Size.fromId and Type.fromId, so a missing or unknown
     * attribute gives M and PRIMARY.
     */
    private Size size = Size.M;
    private Type type = Type.PRIMARY;

    /**
     * Replaced from XML only when attrs is non-null, so the code-only constructor keeps this
     * default.
     */
    private ColorSpec backColor = ColorSpec.TRANSPARENT;
    /**
     * Shared by the text color and both icon tints.
     */
    private ColorSpec contentColor = new ColorSpec.Semantic(R.color.ch_txt_black_darker);

    public BezierButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BezierButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BezierButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ColorSpec getBackColor() {
        return this.backColor;
    }

    private ColorSpec getContentColor() {
        return this.contentColor;
    }

    private void init(@NonNull Context context, AttributeSet attrs) {
        // With attachToRoot true the inflater returns this card itself, so the lookups below
        // search the freshly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.ch_component_bezier_button, this, true);

        layoutBezierButton = view.findViewById(R.id.ch_layoutBezierButton);
        textBezierButton = view.findViewById(R.id.ch_textBezierButton);
        imageLeftBezierButton = view.findViewById(R.id.ch_imageLeftBezierButton);
        imageRightBezierButton = view.findViewById(R.id.ch_imageRightBezierButton);

        // Remove default card elevation.
        setCardElevation(Utils.dpToPx(context, 0));
        setMaxCardElevation(Utils.dpToPx(context, 0));

        // The current field values are passed as fallbacks below, so attributes that are absent
        // leave the defaults in place.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BezierButton, 0, 0);
        try {
            // The XML integer goes through fromId, so an out-of-range value falls back instead of
            // failing.
            size = Size.fromId(a.getInt(R.styleable.BezierButton_ch_btn_size, size.toInt()));
            type = Type.fromId(a.getInt(R.styleable.BezierButton_ch_btn_type, type.toInt()));

            if (attrs != null) {
                backColor = getThemedColor(this, attrs, R.styleable.BezierButton, R.styleable.BezierButton_ch_btn_backColor, backColor);
                contentColor = getThemedColor(this, attrs, R.styleable.BezierButton, R.styleable.BezierButton_ch_btn_contentColor, contentColor);
            }

            // A text key becomes a translatable spec; without one textSpec stays null and the
            // button shows icons only.
            String textKey = a.getString(R.styleable.BezierButton_ch_btn_textKey);
            if (textKey != null) {
                textSpec = new TextSpec.Translate(textKey);
            }

            leftIcon = a.getResourceId(R.styleable.BezierButton_ch_btn_leftIcon, 0);
            rightIcon = a.getResourceId(R.styleable.BezierButton_ch_btn_rightIcon, 0);

            // Routed through setEnabled so the disabled alpha is applied from XML too.
            setEnabled(a.getBoolean(R.styleable.BezierButton_ch_btn_enabled, true));
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            a.recycle();
        }

        // Called once, after every field is read, so the first layout reflects all XML values
        // together.
        resolveTheme();
    }

    private void resolveTheme() {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textBezierButton.getLayoutParams();
        // Margins exist only beside a visible icon: for size M with only a left icon, the start
        // margin is 4dp and the end margin is 0; with no icons both are 0.
        final float contentMargin = leftIcon != 0 || rightIcon != 0 ? Utils.dpToPx(getContext(), size.contentMargin) : 0f;
        params.setMarginStart((int) (leftIcon != 0 ? contentMargin : 0f));
        params.setMarginEnd((int) (rightIcon != 0 ? contentMargin : 0f));

        // The radius depends on both enums: M gives 20dp for FLOATING and 12dp for any other type.
        setRadius(Utils.dpToPx(getContext(), size.getRadius(type)));

        final int basePadding = (int) Utils.dpToPx(getContext(), size.basePadding);
        final int horizontalPadding = (int) Utils.dpToPx(getContext(), size.horizontalPadding);
        // Icon-only buttons get basePadding on all four sides (8dp for M). Text buttons use
        // horizontalPadding left and right, e.g. 12dp horizontal and 15dp vertical for XL.
        if (textSpec == null) {
            layoutBezierButton.setPadding(basePadding, basePadding, basePadding, basePadding);
            Views.setVisibility(textBezierButton, false);
        } else {
            layoutBezierButton.setPadding(horizontalPadding, basePadding, horizontalPadding, basePadding);
            Views.setVisibility(textBezierButton, true);
            // The text is re-resolved from the spec on every call, which is what lets the language
            // binder refresh it.
            textBezierButton.setText(textSpec.getText(getContext()));
        }

        // The unit is dip rather than sp, so the size does not follow the system font scale.
        textBezierButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.textSize);
        textBezierButton.setTextColor(getContentColor());

        // Both icon slots are resized even when hidden, to size.imageSize (16dp for XS, 24dp for
        // M, L and XL).
        final ViewGroup.LayoutParams leftIconParams = imageLeftBezierButton.getLayoutParams();
        leftIconParams.width = (int) Utils.dpToPx(getContext(), size.imageSize);
        leftIconParams.height = (int) Utils.dpToPx(getContext(), size.imageSize);

        final ViewGroup.LayoutParams rightIconParams = imageRightBezierButton.getLayoutParams();
        rightIconParams.width = (int) Utils.dpToPx(getContext(), size.imageSize);
        rightIconParams.height = (int) Utils.dpToPx(getContext(), size.imageSize);

        // Set Card View background
        setCardBackgroundColor(backColor);

        if (leftIcon != 0) {
            Views.setVisibility(imageLeftBezierButton, true);
            imageLeftBezierButton.setImageDrawable(ContextCompat.getDrawable(getContext(), leftIcon));
        } else {
            Views.setVisibility(imageLeftBezierButton, false);
        }

        if (rightIcon != 0) {
            Views.setVisibility(imageRightBezierButton, true);
            imageRightBezierButton.setImageDrawable(ContextCompat.getDrawable(getContext(), rightIcon));
        } else {
            Views.setVisibility(imageRightBezierButton, false);
        }

        // Both tints use contentColor, so icons and text always share one color.
        imageLeftBezierButton.setTint(getContentColor());
        imageRightBezierButton.setTint(getContentColor());
    }

    public int getLeftIcon() {
        return this.leftIcon;
    }

    public int getRightIcon() {
        return this.rightIcon;
    }

    public Size getSize() {
        return this.size;
    }

    public Type getType() {
        return this.type;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Unbinding first keeps a repeated attach from leaving two active subscriptions.
        if (languageBinder != null) {
            languageBinder.unbind();
            languageBinder = null;
        }

        // Each language change rebuilds the whole view, not just the text.
        languageBinder = SettingsSelector.bindLanguage(language -> {
            resolveTheme();
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing on detach stops callbacks from reaching a button that is off screen.
        if (languageBinder != null) {
            languageBinder.unbind();
            languageBinder = null;
        }
    }

    public void setBackColor(ColorSpec color) {
        this.backColor = color;

        resolveTheme();
    }

    public void setContentColor(ColorSpec color) {
        this.contentColor = color;

        resolveTheme();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabled is shown only as 40% opacity; resolveTheme is not rerun, and clicks are
        // filtered in setOnClickListener.
        setAlpha(enabled ? 1f : .4f);
    }

    /**
     * 왼쪽 아이콘 변경, 0 일 경우 숨김으로 처리됨
     */
    public void setLeftIcon(@DrawableRes int icon) {
        this.leftIcon = icon;

        resolveTheme();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The enabled check runs at click time, so later setEnabled calls take effect without
        // re-registering. A null listener still installs this wrapper, which then ignores clicks.
        super.setOnClickListener(v -> {
            if (isEnabled() && l != null) {
                // The listener receives the button itself, not an inner child view.
                l.onClick(BezierButton.this);
            }
        });
    }

    /**
     * 오른쪽 아이콘 변경, 0 일 경우 숨김으로 처리됨
     */
    public void setRightIcon(@DrawableRes int icon) {
        this.rightIcon = icon;

        resolveTheme();
    }

    public void setSize(Size size) {
        this.size = size;

        resolveTheme();
    }

    /**
     * 텍스트 설정. 주의 : PlainText 를 설정할 경우 다국어 처리가 안 됨
     * {@link #setTextSpec(TextSpec)} 을 사용해 주세요
     */
    @Deprecated
    public void setText(String text) {
        setTextSpec(new TextSpec.Plain(text));
    }

    public void setTextKey(String textKey) {
        // Wrapping the key in a Translate spec keeps the text refreshable on language change,
        // unlike setText.
        setTextSpec(new TextSpec.Translate(textKey));
    }

    public void setTextSpec(TextSpec textSpec) {
        this.textSpec = textSpec;

        resolveTheme();
    }

    public void setType(Type type) {
        this.type = type;

        resolveTheme();
    }

    /**
     * Constructor columns are id, basePadding, horizontalPadding, imageSize, textSize,
     * contentMargin. resolveTheme treats all of them as dp.
     */
    public enum Size {
        XS(0, 4, 6, 16, 13, 4),
        S(1, 5, 6, 20, 14, 4),
        M(2, 8, 8, 24, 15, 4),
        L(3, 10, 10, 24, 16, 5),
        XL(4, 15, 12, 24, 16, 6);

        private final int id;
        private final int basePadding;
        private final int horizontalPadding;
        private final int imageSize;
        private final int textSize;
        private final int contentMargin;

        Size(int id, int basePadding, int horizontalPadding, int imageSize, int textSize, int contentMargin) {
            this.id = id;
            this.basePadding = basePadding;
            this.horizontalPadding = horizontalPadding;
            this.imageSize = imageSize;
            this.textSize = textSize;
            this.contentMargin = contentMargin;
        }

        /**
         * Linear search by id; an id that matches no constant yields M rather than null.
         */
        public static Size fromId(int id) {
            for (Size type : values()) {
                if (type.toInt() == id) {
                    return type;
                }
            }

            return M;
        }

        /**
         * Returns dp. Only FLOATING switches to the larger table, e.g. S gives 15dp when floating
         * and 8dp otherwise; the other three types share one table.
         */
        public int getRadius(Type type) {
            if (type == Type.FLOATING) {
                switch (this) {
                    case S:
                        return 15;
                    case L:
                        return 22;
                    case XL:
                        return 27;
                    case XS:
                        return 12;
                    default:
                        return 20;
                }
            } else {
                switch (this) {
                    case S:
                       return 8;
                    case XL:
                        return 16;
                    case XS:
                        return 6;
                    case M:
                    case L:
                    default:
                        return 12;
                }
            }

        }

        /**
         * The integer that the ch_btn_size attribute stores and that fromId matches.
         */
        public int toInt() {
            return this.id;
        }
    }

    public enum Type {
        PRIMARY(0),
        SECONDARY(1),
        TERTIARY(2),
        FLOATING(3);

        private final int id;

        Type(int id) {
            this.id = id;
        }

        /**
         * Unknown ids yield PRIMARY, so fromId never returns null.
         */
        public static Type fromId(int id) {
            for (Type type : values()) {
                if (type.toInt() == id) {
                    return type;
                }
            }

            return PRIMARY;
        }

        public int toInt() {
            return this.id;
        }
    }
}
