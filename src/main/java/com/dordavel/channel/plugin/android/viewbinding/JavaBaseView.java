/*
 * A custom view base that exposes its view binding as a final public field.
 */
package com.dordavel.channel.plugin.android.viewbinding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import io.channel.plugin.android.base.view.BaseView;

import androidx.viewbinding.ViewBinding;

public abstract class JavaBaseView<T extends ViewBinding> extends BaseView<T> {
    /**
     * Field initializers run after the base constructor returns, so getBinding is called once per
     * view, right after super().
     */
    public final T binding = getBinding();

    public JavaBaseView(@NonNull Context context) {
        super(context);
    }

    public JavaBaseView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JavaBaseView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
