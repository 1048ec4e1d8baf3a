/*
 * Stops auto-increment when a touch ends or is cancelled by clearing the flag on the stepper's
 * controller.
 */
package co.alrilix.si.blueberry.view;

import android.view.MotionEvent;
import android.view.View;

class IncrementTouchListener implements View.OnTouchListener {

    IncrementTouchListener(final StepperButtons outer) {
        this.outer = outer;
    }

    final StepperButtons outer;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
            if (outer.controller.mAutoIncrement ) {
                outer.controller.mAutoIncrement = false;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
