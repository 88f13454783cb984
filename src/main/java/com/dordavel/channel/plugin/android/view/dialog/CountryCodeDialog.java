/*
 * Builds an alert dialog that lists countries as single-choice items, each formatted as its name
 * followed by "(+callingCode)". The initial checked index is -1, so no item starts selected. A tap
 * reports the tapped index and that country's calling code to the listener, then dismisses the
 * dialog.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.util.CompareUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CountryCodeDialog extends AlertDialog.Builder {

    public interface OnCountryCodeSelectListener {
        void onCountryCodeSelected(int which, String callingCode);
    }

    public CountryCodeDialog(@NonNull Context context,
                             List<Country> countries,
                             OnCountryCodeSelectListener listener) {
        super(context);

        setSingleChoiceItems(getItems(countries), -1, (dialog, which) -> {
            if (listener != null) {
                // The index maps back into countries because getItems builds the labels in the
                // same order as the list.
                listener.onCountryCodeSelected(which, countries.get(which).getCallingCode());
            }
            dialog.dismiss();
        });
    }

    /**
     * Returns the index of the first country whose name matches. It returns 0 when nothing matches
     * or the list is empty, which cannot be told apart from a match at index 0.
     */
    private int getItemPosition(String countryName, List<Country> countries) {
        int position = 0;
        for (int i = 0; i < countries.size(); i++) {
            if (CompareUtils.isSame(countries.get(i).getName(), countryName)) {
                position = i;
                break;
            }
        }

        return position;
    }

    private String[] getItems(List<Country> countries) {
        final ArrayList<String> items = new ArrayList<>();
        for (Country country : countries) {
            items.add(String.format("%s (+%s)", country.getName(), country.getCallingCode()));
        }

        return items.toArray(new String[items.size()]);
    }

}
