/*
 * Drives the chat plugin's method channel through DartSide once MainActivity is set up. It checks
 * the unread-count answer, the three messages the plugin's listener sends to Dart, and that both
 * the listener and the channel's accessor are gone after the activity is destroyed.
 */
package jp.lorvolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.base.Store;
import jp.lorvolin.android.launcher.DartSide;
import jp.lorvolin.android.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat plugin's channel, registered through MainActivity, and what it sends to Dart. */
@RunWith(RobolectricTestRunner.class)
public class FenvaTroTest {
  private static final String CHANNEL = "jp.lorvolin/methods/fenvaTro";
  /**
   * Ends with a space because DartSide records each message as channel, a space, then the payload.
   */
  private static final String TO_DART = "jp.lorvolin/channels/fenvaTro ";

  @Test
  public void unreadCountRegistersListenersThatReachDart() throws Exception {
    Store.destroy(); // no user left from another test: none is booted here
    // With boot state false and the store destroyed, no booted user affects the counts.
    GlobalStore.get().bootState.set(false);
    Host.installProviders();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    assertTrue(ChannelIO.isInitialized());
    DartSide dart = new DartSide(controller.get().getFlutterEngine().getDartExecutor(), text -> { });
    // Drops messages sent during activity setup, so the list below holds only the listener's.
    dart.received.clear();

    assertEquals("value: true", dart.call(CHANNEL, "getUnReadCount", "", 5000));
    ChannelPluginListener listener = ChannelIO.getListener();
    listener.onBadgeChanged(3, 1);
    // The quote checks JSON escaping, giving "chat\"7", and a null id gives an empty object.
    listener.onPushNotificationClicked("chat\"7");
    listener.onPushNotificationClicked(null);
    // The listener's messages reach Dart only after the main looper runs its posted work.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(java.util.Arrays.asList(TO_DART + "{\"count\":3}", TO_DART + "{\"chatId\":\"chat\\\"7\"}", TO_DART + "{}"),
        dart.received);
    assertEquals("not implemented", dart.call(CHANNEL, "openChat", "", 5000));

    // once the activity is gone, the bridge is gone with it
    controller.pause().stop().destroy();
    assertEquals(null, ChannelIO.getListener());
    // After destroy, the call finds no accessor and is answered with error code 500.
    assertEquals("error 500: accessor not found", dart.call(CHANNEL, "getUnReadCount", "", 5000));
  }
}
