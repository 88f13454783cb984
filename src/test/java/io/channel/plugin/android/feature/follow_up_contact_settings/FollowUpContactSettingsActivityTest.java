/*
 * Checks the follow-up contact settings screen against a local channelserver. Each test first
 * boots the SDK and sets the user's profile through ChannelIO.updateUser, then builds
 * FollowUpContactSettingsActivity. It drives the text fields and the SAVE button. Results are read
 * from three places: the screen's views, a listener proxy, and either the UserStore or the
 * server's stored user. The server is static and shared by both tests.
 */
package io.channel.plugin.android.feature.follow_up_contact_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;
import com.dordavel.channel.plugin.android.open.model.PopupData;
import com.dordavel.channel.plugin.android.open.model.UserData;
import com.dordavel.channel.plugin.android.store.UserStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import channelserver.ChannelServer;
import io.channel.plugin.android.socket.BootedSdk;
import io.channel.plugin.android.view.form.ChTextField;

/** The follow-up contact settings load, prefill, reject, save and report against channelserver. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpContactSettingsActivityTest {
    /**
     * Shared by both tests; started before the first and stopped after the last.
     */
    private static ChannelServer server;

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void prefillsShowsFieldErrorsSavesAndReportsTheContacts() throws Exception {
        // The returned channel id is not needed here; booting only has to make the SDK ready and
        // create the user.
        BootedSdk.boot(server);
        AtomicReference<Object> done = new AtomicReference<>();
        // updateUser is asynchronous. Its callback stores the updated user, and the await below
        // polls until that value is non-null, so the profile is set before the activity loads it.
        ChannelIO.updateUser(new UserData.Builder().setProfileMap(Map.of("name", "Kim")).build(), (e, u) -> done.set(u));
        BootedSdk.await(done::get);
        AtomicReference<Map<String, String>> changed = new AtomicReference<>();
        // A dynamic proxy implements ChannelPluginListener without writing out each method. Only
        // onFollowUpChanged is recorded, with its map argument.
        ChannelIO.setListener((ChannelPluginListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ChannelPluginListener.class}, (p, m, args) -> {
                if (m.getName().equals("onFollowUpChanged")) changed.set((Map<String, String>) args[0]);
                // Methods with a boolean return get false, because a proxy returning null for a
                // primitive return type throws NullPointerException. All other methods get null.
                return m.getReturnType() == boolean.class ? false : null;
            }));

        FollowUpContactSettingsActivity activity = Robolectric.buildActivity(FollowUpContactSettingsActivity.class).setup().get();
        ChTextField email = activity.findViewById(R.id.ch_textFieldFollowUpContactEntryEditEmail);
        // The email section turns visible once the contact data has loaded. That is the signal to
        // start reading the prefilled fields.
        BootedSdk.await(() -> activity.findViewById(R.id.ch_layoutFollowUpContactSettingsEmail).getVisibility() == View.VISIBLE);
        assertEquals("Kim", ((ChTextField) activity.findViewById(R.id.ch_textFieldFollowUpContactEntryEditName)).getText());
        // The save button is taken as the first child of the navigation's button layout. It stays
        // disabled until a field differs from what was loaded.
        View save = ((ViewGroup) activity.getNavigation().findViewById(R.id.ch_layoutGlobalNavigationButtons)).getChildAt(0);
        assertFalse(save.isEnabled());

        // An incomplete address is enough to enable saving. Validation happens only on save.
        email.setText("kim@");
        assertTrue(save.isEnabled());
        activity.onButtonClick(GlobalNavigation.Button.SAVE);
        TextView error = activity.findViewById(R.id.ch_textFollowUpContactEntryEditErrorMessageEmail);
        // The field error is shown asynchronously after the save attempt, and the activity must
        // stay open when the email is rejected.
        BootedSdk.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("invalid email", error.getText().toString());
        assertFalse(activity.isFinishing());

        email.setText("kim@example.com");
        // Editing the email hides the error at once, before any new save.
        assertEquals(View.GONE, error.getVisibility());
        activity.onButtonClick(GlobalNavigation.Button.SAVE);
        // A valid save finishes the activity. The listener map then carries both the new email and
        // the unchanged name, and the UserStore holds the new email.
        BootedSdk.await(activity::isFinishing);
        assertEquals("kim@example.com", changed.get().get("email"));
        assertEquals("Kim", changed.get().get("name"));
        assertEquals("kim@example.com", UserStore.get().user.get().getProfileValue("email"));
    }

    /** The prefilled mobile number goes back as the field formats it ("+81090-1234-5678"); the server keeps E.164. */
    @Test
    public void savesThePrefilledMobileNumberUnchanged() throws Exception {
        BootedSdk.boot(server);
        AtomicReference<Object> done = new AtomicReference<>();
        ChannelIO.updateUser(new UserData.Builder().setProfileMap(Map.of("name", "Kim", "mobileNumber", "+819012345678")).build(), (e, u) -> done.set(u));
        BootedSdk.await(done::get);

        FollowUpContactSettingsActivity activity = Robolectric.buildActivity(FollowUpContactSettingsActivity.class).setup().get();
        ChTextField name = activity.findViewById(R.id.ch_textFieldFollowUpContactEntryEditName);
        // Waits for the prefill, since the name arrives after the activity is built.
        BootedSdk.await(() -> "Kim".equals(name.getText()));
        // Only the name is edited, so the mobile number is saved exactly as the field shows it.
        name.setText("Kim Lee");
        activity.onButtonClick(GlobalNavigation.Button.SAVE);
        BootedSdk.await(activity::isFinishing);
        // server.entity returns the stored user as JSON text. The assertion passes that text as
        // its message, so a failure prints the whole user.
        String user = server.entity("user", UserStore.get().user.get().getId());
        assertTrue(user, user.contains("\"mobileNumber\":\"+819012345678\"") && user.contains("\"name\":\"Kim Lee\""));
    }

}
