/*
 * Turns each incoming Firebase data message into a high-priority notification that opens the
 * fields screen, and passes refreshed messaging tokens to that screen. onMessageReceived reads the
 * message text and the optional type and code from the data map, then hands them to
 * receivedNotification. That method attaches type and code as intent extras, wraps the intent in a
 * PendingIntent and posts the notification under an id taken from the current time.
 */
package co.alrilix.si.blueberry.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.view.FieldsViewController;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Notifications are posted to this channel; on Android 8 and later the channel must exist for
     * them to appear.
     */
    private static final String CHANNEL_ID = "SIBlueberryChannel";
    private static final boolean updateUponReceivingNotification = false;

    /**
     * These fields are cleared for each message, so a message without type or code carries none.
     */
    private String mType = null;
    private String mCode = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message;
        Map<String,String> data = remoteMessage.getData();
        // Only the data payload is read. A missing "message" key leaves the text null, which gives
        // a notification with no body.
        message = data.get("message");
        mType = null;
        mCode = null;

        if (data.get("type") != null)
        {
            mType = data.get("type");
        }

        if (data.get("code") != null)
        {
            mCode = data.get("code");
        }

        receivedNotification(message, mType, mCode);
    }

    private void receivedNotification(String message, String type, String code){
        Intent intent = new Intent(this, FieldsViewController.class);
        // The millisecond clock, truncated to 32 bits, serves as both the notification id and the
        // PendingIntent request code. Notifications that arrive in different milliseconds
        // therefore neither replace each other nor share one PendingIntent's extras.
        int notificationId = (int) System.currentTimeMillis();

        if (type != null)
            intent.putExtra("type", type);
        if (code != null)
            intent.putExtra("code", code);

        // With CLEAR_TOP and SINGLE_TOP, a fields screen already in the task has the activities
        // above it cleared. It then receives the extras through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId , intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder
                .setLargeIcon(icon)
                .setSmallIcon(R.mipmap.ic_launcher_small)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setTicker(message)
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    private void updateData(){
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token reaches the fields screen only while an instance of it is alive; otherwise
        // this callback does nothing more with it.
        if (FieldsViewController.getActivityInstance() != null) {
            // hand the new token to the fields screen
            FieldsViewController.getActivityInstance().refreshToken(token);
        }

    }
}
