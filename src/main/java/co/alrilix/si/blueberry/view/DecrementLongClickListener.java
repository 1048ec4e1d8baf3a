package co.alrilix.si.blueberry.view;

import android.view.View;
import android.widget.TextView;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

/**
 * Long press on the minus button starts repeated decrementing; the repeat stops only when a touch
 * listener clears mAutoDecrement on release or cancel.
 */
class DecrementLongClickListener implements View.OnLongClickListener {

	final AddFieldStepperActions owner;
	final ListItemStepper stepper;
	final TextView text;

	DecrementLongClickListener(AddFieldStepperActions owner, ListItemStepper stepper, TextView text) {
		this.owner = owner;
		this.stepper = stepper;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.getController().mAutoDecrement = true;
		// The minimum value is passed as the limit so the repeat loop stops stepping at it; the
		// same stepper is passed as both item and stepper.
		owner.getController().repeatUpdateHandler.post(new RepeatUpdater(owner, stepper.getValue(), stepper.getMinimumValue(), text, stepper, stepper));
		// Returning false leaves the long press unconsumed, so other handlers on the view still
		// receive it.
		return false;
	}
}
