/*
 * Boots the SDK on a local channelserver, opens the language selector and reads its adapter's
 * current list as short strings. From these it checks grouping, the check mark on the user's
 * language, search filtering and saving. Saving is verified on the server: a PATCH to the user
 * endpoint and the language in the stored user entity.
 */
package com.dordavel.channel.plugin.android.activity.language_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.language_selector.model.Divider;
import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageEntry;
import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageSetLabel;
import com.dordavel.channel.plugin.android.store.UserStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import channelserver.ChannelServer;
import io.channel.plugin.android.socket.BootedSdk;

/** The language selector lists, filters and saves against channelserver. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectorActivityTest {
    private static ChannelServer server;

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Language entries become their code, group headers become their label in brackets and the
     * divider singleton becomes "-". Any other item shows as "?", so an unexpected type breaks the
     * list equality checks.
     */
    private static List<String> rows(LanguageSelectorAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (Object item : adapter.getCurrentList()) {
            rows.add(item instanceof LanguageEntry ? ((LanguageEntry) item).getLanguage().getCode()
                : item instanceof LanguageSetLabel ? "[" + ((LanguageSetLabel) item).getLabel() + "]"
                : item == Divider.INSTANCE ? "-" : "?");
        }
        return rows;
    }

    @Test
    public void listsGroupsWithTheCurrentCheckedFiltersAndSavesTheChoice() throws Exception {
        BootedSdk.boot(server);
        String userId = UserStore.get().user.get().getId();
        String current = UserStore.get().user.get().getLanguage();
        LanguageSelectorActivity activity = Robolectric.buildActivity(LanguageSelectorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ch_recyclerDialogBottomSheetLanguageSelector);
        LanguageSelectorAdapter adapter = (LanguageSelectorAdapter) list.getAdapter();
        // The list fills asynchronously, so the rows are read only after the first items arrive.
        BootedSdk.await(() -> adapter.getItemCount() > 0);

        List<String> rows = rows(adapter);
        assertEquals(List.of("[Full translation]", "en", "ja", "ko", "-", "[Message translation only]"), rows.subList(0, 6));
        // Six rows are checked by name and eleven more follow the second header, for seventeen in
        // all.
        assertEquals(6 + 11, rows.size());
        // indexOf gives -1 if the user's language code is not in the list.
        int checked = rows.indexOf(current);
        // The list is measured and laid out at exactly 480 by 2000 so view holders exist for the
        // positions looked up below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(checked).itemView
            .findViewById(R.id.ch_iconHolderItemLanguageEntryCheck).getVisibility());
        // This relies on the booted user's language not being ja.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(rows.indexOf("ja")).itemView
            .findViewById(R.id.ch_iconHolderItemLanguageEntryCheck).getVisibility());

        ((io.channel.plugin.android.view.form.ChTextField) activity.findViewById(R.id.ch_searchActivityLanguageSelector)).setText("JAP");
        // Filtering is asynchronous; the wait ends once ja is the only row left, with the headers
        // and divider gone.
        BootedSdk.await(() -> rows(adapter).equals(List.of("ja")));
        assertEquals(List.of("ja"), rows(adapter));

        // Laid out again after the content changed, so position 0 binds the ja row that is
        // clicked.
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click saves the choice and finishes the activity; after the wait, the server's
        // request log and stored user are checked.
        BootedSdk.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(server.requests().contains("PATCH /front/v6/users/me"));
        assertTrue(server.entity("user", userId).contains("\"language\":\"ja\""));
    }
}
