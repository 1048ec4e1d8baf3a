package co.alrilix.si.blueberry.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Ends auto-increment when the finger lifts or the gesture is cancelled.
 */
class AddFieldTouchListener implements View.OnTouchListener {

    final AddFieldAdapter outer$1;

    AddFieldTouchListener(AddFieldAdapter addfieldviewcontroller$1)
    {
        super();
        outer$1 = addfieldviewcontroller$1;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. Returning false leaves the event to the
        // view's other handlers.
        if((motionevent.getAction() == 1 || motionevent.getAction() == 3) && outer$1.viewController.mAutoIncrement)
            outer$1.viewController.mAutoIncrement = false;
        return false;
    }
}
