/*
 * Robolectric tests for MessengerIpcClient against services bound through the shadow application.
 * The remotes are a real MessagingService, a handler that echoes each message back without data,
 * and a handler that never answers. Each test clears the static singleton first, so getInstance
 * builds a client bound to that test's binder. Replies arrive through the main looper, so each
 * test idles it before reading a Task.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gms.messaging.MessagingService;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerIpcClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshClient() {
        // getInstance caches the client in this static field; clearing it stops one test's
        // connection and binder from leaking into the next.
        MessengerIpcClient.instance = null;
    }

    /**
     * Makes a bindService for the RequestQueue action and service package connect to the given
     * binder, so the client talks to whatever the test supplies.
     */
    private void bindRemote(IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RequestQueue.ACTION).setPackage(RequestQueue.SERVICE_PACKAGE),
                new ComponentName(RequestQueue.SERVICE_PACKAGE, "MessagingService"), binder);
    }

    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private static void idle() {
        // Runs everything queued on the main looper, where the test remotes' handlers run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestsAndOneWayMessagesAreAnswered() {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        bindRemote(service.onBind(null));
        MessengerIpcClient client = MessengerIpcClient.getInstance(app);

        // The service answers with the request's bundle, so reading the token back from the result
        // shows the full round trip.
        Task<Bundle> request = client.sendRequest(1, bundleOf("token", "abc"));
        idle();
        assertEquals("abc", request.getResult().getString("token"));

        Task<Void> oneWay = client.sendOneWay(2, bundleOf("event", "opened"));
        idle();
        assertTrue(oneWay.isSuccessful());
        // On success, a one-way send completes with a null result.
        assertNull(oneWay.getResult());
        // Index 1 is the second message the service received; its what and arg1 both equal the 2
        // passed to sendOneWay.
        assertEquals(2, service.received.get(1).what);
        assertEquals(2, service.received.get(1).arg1);
    }

    @Test
    public void oneWayWithoutAckFails() {
        // This remote replies with the same what and arg1 but no data, an answer the client
        // rejects for a one-way send. A failure to reply fails the test through the
        // AssertionError.
        bindRemote(new Messenger(new Handler(Looper.getMainLooper(), message -> {
            try {
                message.replyTo.send(Message.obtain(null, message.what, message.arg1, 0));
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
            return true;
        })).getBinder());

        Task<Void> oneWay = MessengerIpcClient.getInstance(app).sendOneWay(2, new Bundle());
        idle();
        assertTrue(oneWay.getException() instanceof InvalidResponseException);
        assertEquals("Invalid response to one way request", oneWay.getException().getMessage());
    }

    @Test
    public void disconnectFailsWaitingRequests() {
        // This handler consumes each message without replying, so the request stays pending until
        // the test drops the connection.
        bindRemote(new Messenger(new Handler(Looper.getMainLooper(), message -> true)).getBinder());
        MessengerIpcClient client = MessengerIpcClient.getInstance(app);
        Task<Bundle> request = client.sendRequest(1, new Bundle());
        idle();
        assertFalse(request.isComplete());

        // Takes the client's connection from the shadow so the test can simulate the service going
        // away.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(null);
        // The disconnect fails the pending task at once, with no idling needed, and the client
        // unbinds, leaving no bound connections.
        assertEquals("Service disconnected", request.getException().getMessage());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
