package io.channel.plugin.android.base.view;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.dordavel.channel.plugin.android.databinding.ChViewMobileNumberInputBinding;

import io.channel.plugin.android.view.form.custom.ChMobileNumberInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A view's own layout is built before its XML children arrive, and those children go to the view's slot for them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {

    @Test
    public void mobileNumberInputPutsItsCountryButtonInTheTextFieldsLeftSlot() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
        ChViewMobileNumberInputBinding binding = new ChMobileNumberInput(context).getBinding();

        assertSame(binding.getRoot().getBinding().chLayoutTextFieldLeftContent,
            binding.chCountryMobileNumberInputSelectCountry.getParent());
    }
}
