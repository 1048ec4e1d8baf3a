/*
 * Handles one tap on a stepper's decrement control. The stepper's tag picks which setting of the
 * app delegate's temporary field to change. That value is rounded, lowered by one step if it is
 * still above the stepper's minimum, pushed back to the stepper, and reported to the controller
 * through the matching value-changed method. Repeating while the control is held is done
 * separately by the long-click and touch listeners with RepeatUpdater; this listener takes at most
 * one step per click.
 */
package co.alrilix.si.blueberry.view;

import android.view.View;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

/**
 * Bound to one stepper. It reaches the shared field data and the callbacks through
 * outer.controller, so the controller and its appDelegate must be set before the first click.
 */
class DecrementClickListener implements View.OnClickListener {

    DecrementClickListener(final StepperButtons outer, ListItemStepper stepper) {
        this.outer = outer;
        this.stepper = stepper;
    }

    final StepperButtons outer;
    final ListItemStepper stepper;

    @Override
    public void onClick(View v) {
        // Tags 1 to 9 each map to one field; any other tag falls through the switch and the click
        // does nothing. In every case the rounded value is written back before the comparison, so
        // a click at the minimum still leaves the stored value rounded, but no callback fires
        // then.
        switch( stepper.getTag() ) {
            case 1:
                outer.controller.appDelegate.getTempField().setTreeAge(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getTreeAge(), 0));
                // The step is taken only while the value is strictly above the minimum. With
                // minimum 0, age 4 becomes 3; an age equal to the minimum stays as it is, and
                // treeAgeValueChanged is not called.
                if (outer.controller.appDelegate.getTempField().getTreeAge() > stepper.getMinimumValue() + 0) {
                    outer.controller.appDelegate.getTempField().setTreeAge(outer.controller.appDelegate.getTempField().getTreeAge() - 1);
                    stepper.setValue(outer.controller.appDelegate.getTempField().getTreeAge());
                    outer.controller.treeAgeValueChanged();
                }
                break;

            case 2:
                outer.controller.appDelegate.getTempField().setArea(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getArea(), 2));
                if (outer.controller.appDelegate.getTempField().getArea() > stepper.getMinimumValue() + 0) {
                    // Area is rounded with 2 places and then lowered by 0.1, the same step
                    // RepeatUpdater uses for tag 2.
                    outer.controller.appDelegate.getTempField().setArea(outer.controller.appDelegate.getTempField().getArea() - 0.1);
                    stepper.setValue(outer.controller.appDelegate.getTempField().getArea());
                    outer.controller.areaValueChanged();
                }
                break;
            case 3:
                outer.controller.appDelegate.getTempField().setIrrRate(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getIrrRate(), 2));
                if (outer.controller.appDelegate.getTempField().getIrrRate() > stepper.getMinimumValue() + 0) {
                    // Irrigation rate steps by 0.01, the same step RepeatUpdater applies for tag
                    // 3.
                    outer.controller.appDelegate.getTempField().setIrrRate(outer.controller.appDelegate.getTempField().getIrrRate() - 0.01);
                    stepper.setValue(outer.controller.appDelegate.getTempField().getIrrRate());
                    outer.controller.irrigationRateValueChanged();
                }

                break;
            case 4:
                outer.controller.appDelegate.getTempField().setIrrEf(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getIrrEf(), 0));
                if (outer.controller.appDelegate.getTempField().getIrrEf() > stepper.getMinimumValue() + 0) {
                    // Efficiency drops in steps of 5 and is then clamped so it never ends below
                    // the minimum: with minimum 0 and a value of 3, 3 - 5 = -2 is raised to 0.
                    outer.controller.appDelegate.getTempField().setIrrEf(outer.controller.appDelegate.getTempField().getIrrEf() - 5);
                    if (outer.controller.appDelegate.getTempField().getIrrEf() < stepper.getMinimumValue()) {
                        outer.controller.appDelegate.getTempField().setIrrEf(stepper.getMinimumValue());
                    }
                    stepper.setValue(outer.controller.appDelegate.getTempField().getIrrEf());
                    outer.controller.irrigationEfficiencyValueChanged();
                }

                break;
            case 5:
                outer.controller.appDelegate.getTempField().setMinPressurizeSystem(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getMinPressurizeSystem(), 0));
                if (outer.controller.appDelegate.getTempField().getMinPressurizeSystem() > stepper.getMinimumValue() + 0) {
                    // Minutes to pressurize move by whole units of 1.
                    outer.controller.appDelegate.getTempField().setMinPressurizeSystem(outer.controller.appDelegate.getTempField().getMinPressurizeSystem() - 1);
                    stepper.setValue(outer.controller.appDelegate.getTempField().getMinPressurizeSystem());
                    outer.controller.minToPressurizeValueChanged();
                }
                break;

            case 6:
                // Row spacing is rounded with one decimal place but still stepped by a whole 1,
                // then clamped. For example, minimum 2 and value 2.5 gives 1.5, which is raised to
                // 2.
                outer.controller.appDelegate.getTempField().setDistanceBetweenRows(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getDistanceBetweenRows(), 1));
                if (outer.controller.appDelegate.getTempField().getDistanceBetweenRows() > stepper.getMinimumValue() + 0) {
                    outer.controller.appDelegate.getTempField().setDistanceBetweenRows(outer.controller.appDelegate.getTempField().getDistanceBetweenRows() - 1);
                    if (outer.controller.appDelegate.getTempField().getDistanceBetweenRows() < stepper.getMinimumValue()) {
                        outer.controller.appDelegate.getTempField().setDistanceBetweenRows(stepper.getMinimumValue());
                    }
                    stepper.setValue(outer.controller.appDelegate.getTempField().getDistanceBetweenRows());
                    outer.controller.distanceBetweenRowsValueChanged();

                }

                break;
            case 7:
                // Same step-and-clamp rule as tag 6, applied to row width.
                outer.controller.appDelegate.getTempField().setWidthOfRows(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getWidthOfRows(), 1));
                if (outer.controller.appDelegate.getTempField().getWidthOfRows() > stepper.getMinimumValue() + 0) {
                    outer.controller.appDelegate.getTempField().setWidthOfRows(outer.controller.appDelegate.getTempField().getWidthOfRows() - 1);
                    if (outer.controller.appDelegate.getTempField().getWidthOfRows() < stepper.getMinimumValue()) {
                        outer.controller.appDelegate.getTempField().setWidthOfRows(stepper.getMinimumValue());
                    }
                    stepper.setValue(outer.controller.appDelegate.getTempField().getWidthOfRows());
                    outer.controller.widthOfRowsValueChanged();
                }

                break;
            case 8:
                outer.controller.appDelegate.getTempField().getColdProtectionAlert().setValue(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getColdProtectionAlert().getValue(), 2));
                if (outer.controller.appDelegate.getTempField().getColdProtectionAlert().getValue() > stepper.getMinimumValue() + 0) {
                    // Unlike the other tags, the cold-protection threshold steps by the stepper's
                    // own step value rather than a fixed constant. It lives on the field's
                    // cold-protection alert object, not on the field itself, and the result is
                    // clamped to the minimum.
                    outer.controller.appDelegate.getTempField().getColdProtectionAlert().setValue(outer.controller.appDelegate.getTempField().getColdProtectionAlert().getValue() - stepper.getStepValue());
                    if (outer.controller.appDelegate.getTempField().getColdProtectionAlert().getValue() < stepper.getMinimumValue()) {
                        outer.controller.appDelegate.getTempField().getColdProtectionAlert().setValue(stepper.getMinimumValue());
                    }
                    stepper.setValue(outer.controller.appDelegate.getTempField().getColdProtectionAlert().getValue());
                    outer.controller.coldProtectionValueChanged();
                }

                break;
            case 9:
                outer.controller.appDelegate.getTempField().setSwhc(EditFieldViewController.round(outer.controller.appDelegate.getTempField().getSwhc(), 2));
                if (outer.controller.appDelegate.getTempField().getSwhc() > stepper.getMinimumValue() + 0) {
                    // Swhc steps by 0.01, as in RepeatUpdater's tag 9.
                    outer.controller.appDelegate.getTempField().setSwhc(outer.controller.appDelegate.getTempField().getSwhc() - 0.01);
                    stepper.setValue(outer.controller.appDelegate.getTempField().getSwhc());
                    outer.controller.swhcValueChanged();
                }

                break;
        }
    }
}
