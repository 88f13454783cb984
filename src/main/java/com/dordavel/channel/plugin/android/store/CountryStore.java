/*
 * Holds the whole country list as a single State value, shared through the Store singleton
 * registry and cleared by reset, which Store.destroy runs for every created store.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

import java.util.List;

public class CountryStore extends Store {
    public State<List<Country>> countries = new State<>();

    public static CountryStore get() {
        return Store.getInstance(CountryStore.class);
    }

    @Override
    public void reset() {
        this.countries.reset();
    }
}
