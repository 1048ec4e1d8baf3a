/*
 * Handles a click on a list stepper's increment control, using the stepper's integer tag to pick
 * which property of the controller's temp field to raise. Each case first passes the stored value
 * through round, checks that it is below the stepper's maximum, and adds a step. Some cases then
 * clamp the result to that maximum. Each case writes the result back to the stepper and calls the
 * controller's matching value-changed method. The temp field, reached through
 * controller.appDelegate, is state shared with the other listeners. An unrecognised tag leaves
 * everything untouched.
 */
package co.alrilix.si.blueberry.view;

import android.view.View;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

import static co.alrilix.si.blueberry.view.EditFieldViewController.round;

class StepperClickListener implements View.OnClickListener {
    private final EditFieldViewController controller;
    /**
     * The tag of this stepper picks the property, and its maximum, step value and displayed value
     * are read or set below.
     */
    private final ListItemStepper listItemStepper;

    StepperClickListener(EditFieldViewController controller, ListItemStepper listItemStepper) {
        this.controller = controller;
        this.listItemStepper = listItemStepper;
    }

    @Override
    public void onClick(View view) {
        // Tags 1 to 9 select TreeAge, Area, IrrRate, IrrEf, MinPressurizeSystem,
        // DistanceBetweenRows, WidthOfRows, the cold protection alert value and Swhc.
        switch(listItemStepper.getTag()) {
            case 1:
                // The value goes through round with 0 places before the limit check, matching the
                // whole-number step of 1 below.
                controller.appDelegate.getTempField().setTreeAge(round(controller.appDelegate.getTempField().getTreeAge(), 0));
                // The step runs only while the value is strictly below the maximum; at or above
                // it, the click changes nothing and no notification is sent.
                if (controller.appDelegate.getTempField().getTreeAge() < listItemStepper.getMaximumValue() - 0) {
                    controller.appDelegate.getTempField().setTreeAge(controller.appDelegate.getTempField().getTreeAge() + 1);
                    // The stepper is updated before the controller is notified, so the display
                    // already shows the new value when treeAgeValueChanged runs.
                    listItemStepper.setValue(controller.appDelegate.getTempField().getTreeAge());
                    controller.treeAgeValueChanged();
                }
                break;
            case 2:
                // Area steps by 0.1, and the value is rounded to 2 places before each step, since
                // repeated decimal additions on doubles drift: 0.1 + 0.2 gives
                // 0.30000000000000004.
                controller.appDelegate.getTempField().setArea(round(controller.appDelegate.getTempField().getArea(), 2));
                if (controller.appDelegate.getTempField().getArea() < listItemStepper.getMaximumValue() - 0) {
                    controller.appDelegate.getTempField().setArea(controller.appDelegate.getTempField().getArea() + 0.1);
                    listItemStepper.setValue(controller.appDelegate.getTempField().getArea());
                    controller.areaValueChanged();
                }
                break;
            case 3:
                // IrrRate steps by 0.01 and is likewise rounded to 2 places before each step.
                controller.appDelegate.getTempField().setIrrRate(round(controller.appDelegate.getTempField().getIrrRate(), 2));
                if (controller.appDelegate.getTempField().getIrrRate() < listItemStepper.getMaximumValue() - 0) {
                    controller.appDelegate.getTempField().setIrrRate(controller.appDelegate.getTempField().getIrrRate() + 0.01);
                    listItemStepper.setValue(controller.appDelegate.getTempField().getIrrRate());
                    controller.irrigationRateValueChanged();
                }
                break;
            case 4:
                controller.appDelegate.getTempField().setIrrEf(round(controller.appDelegate.getTempField().getIrrEf(), 0));
                if (controller.appDelegate.getTempField().getIrrEf() < listItemStepper.getMaximumValue() - 0) {
                    // Efficiency moves in steps of 5 and is then clamped: with a maximum of 100, a
                    // value of 97 becomes 102 and is set back to 100.
                    controller.appDelegate.getTempField().setIrrEf(controller.appDelegate.getTempField().getIrrEf() + 5);
                    if (controller.appDelegate.getTempField().getIrrEf() > listItemStepper.getMaximumValue())
                        controller.appDelegate.getTempField().setIrrEf(listItemStepper.getMaximumValue());
                    listItemStepper.setValue(controller.appDelegate.getTempField().getIrrEf());
                    controller.irrigationEfficiencyValueChanged();
                }
                break;
            case 5:
                // MinPressurizeSystem follows the tree-age pattern: 0 places, a step of 1, and no
                // clamp.
                controller.appDelegate.getTempField().setMinPressurizeSystem(round(controller.appDelegate.getTempField().getMinPressurizeSystem(), 0));
                if (controller.appDelegate.getTempField().getMinPressurizeSystem() < listItemStepper.getMaximumValue() - 0) {
                    controller.appDelegate.getTempField().setMinPressurizeSystem(controller.appDelegate.getTempField().getMinPressurizeSystem() + 1);
                    listItemStepper.setValue(controller.appDelegate.getTempField().getMinPressurizeSystem());
                    controller.minToPressurizeValueChanged();
                }
                break;
            case 6:
                // The value is rounded to 1 place but stepped by a whole 1, so a fractional value
                // keeps its fraction: 2.5 becomes 3.5.
                controller.appDelegate.getTempField().setDistanceBetweenRows(round(controller.appDelegate.getTempField()
                        .getDistanceBetweenRows(), 1));
                if (controller.appDelegate.getTempField().getDistanceBetweenRows() < listItemStepper
                        .getMaximumValue() - 0) {
                    controller.appDelegate.getTempField().setDistanceBetweenRows(
                        controller.appDelegate.getTempField().getDistanceBetweenRows() + 1);
                    // Clamp example: with a maximum of 10, a distance of 9.5 becomes 10.5 and is
                    // then set to 10.
                    if (controller.appDelegate.getTempField().getDistanceBetweenRows() > listItemStepper
                            .getMaximumValue())
                        controller.appDelegate.getTempField().setDistanceBetweenRows(listItemStepper
                                .getMaximumValue());
                    listItemStepper.setValue(controller.appDelegate.getTempField().getDistanceBetweenRows());
                    controller.distanceBetweenRowsValueChanged();
                }
                break;
            case 7: {
                controller.appDelegate.getTempField().setWidthOfRows(round(controller.appDelegate.getTempField().getWidthOfRows(), 1));
                if (controller.appDelegate.getTempField().getWidthOfRows() <
                        listItemStepper.getMaximumValue() - 0) {
                    controller.appDelegate.getTempField().setWidthOfRows(controller.appDelegate.getTempField().getWidthOfRows() + 1);
                    if (controller.appDelegate.getTempField().getWidthOfRows() > listItemStepper
                            .getMaximumValue())
                        controller.appDelegate.getTempField().setWidthOfRows(listItemStepper
                                .getMaximumValue());
                    listItemStepper.setValue(controller.appDelegate.getTempField().getWidthOfRows());
                    controller.widthOfRowsValueChanged();
                }
                break;
            }
            case 8: {
                // This value lives on the temp field's cold protection alert object, not on the
                // field itself.
                controller.appDelegate.getTempField().getColdProtectionAlert().setValue(round(controller.appDelegate
                        .getTempField().getColdProtectionAlert().getValue(), 2));
                if (controller.appDelegate.getTempField().getColdProtectionAlert().getValue() <
                        listItemStepper.getMaximumValue() - 0) {
                    // Unlike the other cases, the step here comes from the stepper's own step
                    // value rather than a constant, and the result is clamped to the maximum.
                    controller.appDelegate.getTempField().getColdProtectionAlert().setValue(
                            controller.appDelegate.getTempField().getColdProtectionAlert().getValue()
                            + listItemStepper.getStepValue());
                    if (controller.appDelegate.getTempField().getColdProtectionAlert().getValue()
                            > listItemStepper.getMaximumValue())
                        controller.appDelegate.getTempField().getColdProtectionAlert().setValue(
                                listItemStepper.getMaximumValue());
                    listItemStepper.setValue(controller.appDelegate.getTempField().getColdProtectionAlert()
                            .getValue());
                    controller.coldProtectionValueChanged();
                }
                break;
            }
            case 9: {
                controller.appDelegate.getTempField().setSwhc(round(controller.appDelegate.getTempField().getSwhc(), 2));
                // Only this case also rounds the maximum, to 2 places, so the comparison works at
                // the same precision as the stored Swhc.
                final Double maxValue = round(listItemStepper.getMaximumValue(), 2);
                if (controller.appDelegate.getTempField().getSwhc() < maxValue - 0) {
                    controller.appDelegate.getTempField().setSwhc(controller.appDelegate.getTempField().getSwhc() + 0.01);
                    listItemStepper.setValue(controller.appDelegate.getTempField().getSwhc());
                    controller.swhcValueChanged();
                }
                break;
            }
            default:
                // Unknown field.
                break;
        }
    }
}
