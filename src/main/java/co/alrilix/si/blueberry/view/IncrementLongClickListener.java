/*
 * Mirror of the decrement long-click path: a long press sets the controller's auto-increment flag
 * and posts a RepeatUpdater. The updater climbs from the stepper's current value toward its
 * maximum, showing each new value in the given title view.
 */
package co.alrilix.si.blueberry.view;

import android.view.View;
import android.widget.TextView;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

class IncrementLongClickListener implements View.OnLongClickListener {

    IncrementLongClickListener(final StepperButtons outer, ListItemStepper stepper, TextView titleView) {
        this.outer = outer;
        this.stepper = stepper;
        this.titleView = titleView;
    }

    final StepperButtons outer;
    final ListItemStepper stepper;
    final TextView titleView;

    @Override
    public boolean onLongClick(View v) {
        outer.controller.mAutoIncrement = true;
        outer.controller.repeatUpdateHandler.post( new RepeatUpdater( outer, stepper.getValue(), stepper.getMaximumValue(), titleView, stepper, stepper ) );
        return false;
    }
}
