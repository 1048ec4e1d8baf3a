/*
 * Checks both directions of the messaging service. An incoming data message must become exactly
 * one notification on the app's channel, titled with the app name and opening the fields screen
 * when tapped. A new token must reach the backend paired with the signed-in user's id.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.MyFirebaseMessagingService;
import co.alrilix.si.blueberry.view.FieldsViewController;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    @Test
    public void aPushIsPostedAsANotificationThatOpensTheFields() {
        // The permission is granted up front so the service may post; the assertion below expects
        // exactly one notification.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FieldsViewController fields = Host.launch(FieldsViewController.class);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The text travels as the "message" data entry. Type and code are included too, but only
        // the text, title, channel and tap target are asserted.
        service.onMessageReceived(new RemoteMessage.Builder("sender@example.org")
                .addData("message", "Irrigate North Block 40 minutes today").addData("type", "W").addData("code", "7").build());

        NotificationManager manager = (NotificationManager) fields.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("SIBlueberryChannel", posted.getChannelId());
        // The channel must also be registered with the manager, not only named on the
        // notification.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertEquals(fields.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Irrigate North Block 40 minutes today", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent's saved Intent shows which screen a tap on the notification opens.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(FieldsViewController.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aNewTokenReachesTheServerWithTheUsersId() throws Exception {
        // AddFieldTest.signedIn leaves a signed-in user, whose id the token must be stored with.
        AddFieldTest.signedIn("Gus");
        int user = AppDelegate.getInstance().getCurrentUser().getUserId();
        // nanoTime keeps the token unique, so a match cannot come from an earlier test.
        String token = "push-token-" + System.nanoTime();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        // The upload happens asynchronously, so this waits until a kept token has both this value
        // and this user id.
        Host.waitFor(() -> {
            for (JSONObject kept : Host.backend().tokens()) {
                if (kept.optString("token").equals(token) && kept.optInt("userId") == user) return true;
            }
            return false;
        });
    }
}
