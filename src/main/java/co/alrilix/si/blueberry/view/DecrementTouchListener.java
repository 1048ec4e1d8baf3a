/*
 * Ends a repeating decrement: when the finger lifts or the gesture is cancelled, it clears
 * mAutoDecrement, so the next RepeatUpdater run posts nothing. Returning false lets the view keep
 * handling the touch.
 */
package co.alrilix.si.blueberry.view;

import android.view.MotionEvent;
import android.view.View;

class DecrementTouchListener implements View.OnTouchListener {

    DecrementTouchListener(final StepperButtons outer) {
        this.outer = outer;
    }
    final StepperButtons outer;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
            if (outer.controller.mAutoDecrement ) {
                outer.controller.mAutoDecrement = false;
            }
        }
        return false;
    }
}
