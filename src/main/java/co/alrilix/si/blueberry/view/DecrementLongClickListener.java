/*
 * On a long press, raises the controller's auto-decrement flag and posts a RepeatUpdater. The
 * updater starts from the stepper's current value and counts down toward its minimum until
 * DecrementTouchListener clears the flag.
 */
package co.alrilix.si.blueberry.view;

import android.view.View;
import android.widget.TextView;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

class DecrementLongClickListener implements View.OnLongClickListener {

	final StepperButtons outer;
	final ListItemStepper stepper;
	final TextView text;

	DecrementLongClickListener(StepperButtons outer, ListItemStepper stepper, TextView text) {
		this.outer = outer;
		this.stepper = stepper;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View view) {
		outer.controller.mAutoDecrement = true;
		outer.controller.repeatUpdateHandler.post(new RepeatUpdater(outer, stepper.getValue(), stepper.getMinimumValue(), text, stepper, stepper));
		return false;
	}
}
