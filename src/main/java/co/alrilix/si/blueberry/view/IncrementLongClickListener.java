package co.alrilix.si.blueberry.view;

import android.view.View;
import android.widget.TextView;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

/**
 * Long press on the plus button starts repeated incrementing until mAutoIncrement is cleared
 * elsewhere.
 */
class IncrementLongClickListener implements View.OnLongClickListener {

	final AddFieldStepperActions owner;
	final ListItemStepper stepper;
	final TextView text;

	IncrementLongClickListener(AddFieldStepperActions owner, ListItemStepper stepper, TextView text) {
		this.owner = owner;
		this.stepper = stepper;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.getController().mAutoIncrement = true;
		// The maximum value is passed as the limit so the repeat loop stops stepping once it is
		// reached.
		owner.getController().repeatUpdateHandler.post(new RepeatUpdater(owner, stepper.getValue(), stepper.getMaximumValue(), text, stepper, stepper));
		return false;
	}
}
