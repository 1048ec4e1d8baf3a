/*
 * Reads the "action" extra from a broadcast, runs the handler for "cancel", and then, whatever the
 * action, asks the system to close open dialogs.
 */
package co.alrilix.si.blueberry.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    private AppDelegate appDelegate = AppDelegate.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra must be present, because a switch on a null String throws
        // NullPointerException.
        String action = intent.getStringExtra("action");
        switch (action) {
            case "cancel":
                cancelRevisionUpdate();
                break;
        }

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void cancelRevisionUpdate() {

    }
}
