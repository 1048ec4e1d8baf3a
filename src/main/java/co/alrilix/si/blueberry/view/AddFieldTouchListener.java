/*
 * Clears the controller's mAutoIncrement flag when a touch on the bound view ends in ACTION_UP or
 * ACTION_CANCEL.
 */
package co.alrilix.si.blueberry.view;

import android.view.MotionEvent;
import android.view.View;

class AddFieldTouchListener implements View.OnTouchListener {

    final AddFieldAdapter adapter;

    AddFieldTouchListener(AddFieldAdapter adapter)
    {
        this.adapter = adapter;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && adapter.viewController.mAutoIncrement)
            adapter.viewController.mAutoIncrement = false;
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }
}
