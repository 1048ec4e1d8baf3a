package co.alrilix.si.blueberry.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Ends a decrement repeat when the finger lifts or the gesture is cancelled.
 */
class DecrementTouchListener implements View.OnTouchListener {

	final AddFieldStepperActions owner;

	DecrementTouchListener(AddFieldStepperActions owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// ACTION_CANCEL is handled as well because a cancelled gesture never delivers ACTION_UP
		// and the repeat would otherwise run on.
		if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent
				.getAction() == MotionEvent.ACTION_CANCEL)
				&& owner.getController().mAutoDecrement) {
			owner.getController().mAutoDecrement = false;
		}
		// Returning false lets click and long-click detection still see the event.
		return false;
	}
}
