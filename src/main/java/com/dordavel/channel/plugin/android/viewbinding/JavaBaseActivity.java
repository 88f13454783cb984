/*
 * An activity base that exposes its view binding in a public field for Java subclasses.
 */
package com.dordavel.channel.plugin.android.viewbinding;

import android.os.Bundle;

import com.dordavel.channel.plugin.android.util.Initializer;

import io.channel.plugin.android.base.view.BaseActivity;

import androidx.viewbinding.ViewBinding;

public abstract class JavaBaseActivity<T extends ViewBinding> extends BaseActivity<T> {
    public T binding;

    @Override
    @Initializer
    public boolean onActivityCreate(Bundle savedInstanceState) {
        // The binding is stored before onActivityCreateInterop runs, so subclasses can use it
        // there; that method's result is returned as-is.
        binding = getBinding();
        return onActivityCreateInterop(savedInstanceState);
    }

    @Deprecated
    public abstract boolean onActivityCreateInterop(Bundle savedInstanceState);
}
