package co.alrilix.si.blueberry.view;

import android.view.View;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

class StepperClickListener implements View.OnClickListener {

    final AddFieldViewController$1 outer$1;
    final ListItemStepper stepper;

    StepperClickListener(AddFieldViewController$1 addfieldviewcontroller$1, ListItemStepper listitemstepper)
    {
        super();
        outer$1 = addfieldviewcontroller$1;
        stepper = listitemstepper;
    }

    /**
     * Increments one temp-field value by that field's step. It does nothing once the value is at
     * or above the stepper's maximum.
     */
    public void onClick(View view)
    {
        // The stepper's tag identifies which field of the temp field it increments.
        switch(stepper.getTag())
        {
        case 1:
            // Rounding to whole years before comparing clears drift from earlier steps, so the
            // maximum check sees the value the user sees.
            outer$1.this$0.appDelegate.getTempField().setTreeAge(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getTreeAge(), 0).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getTreeAge() < stepper.getMaximumValue() - 0.0D)
            {
                outer$1.this$0.appDelegate.getTempField().setTreeAge(1.0D + outer$1.this$0.appDelegate.getTempField().getTreeAge());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getTreeAge());
                outer$1.this$0.treeAgeValueChanged();
            }
            break;

        case 2:
            // Rounding to two places stops repeated 0.1 steps from drifting. For example,
            // 0.1+0.1+0.1 gives 0.30000000000000004, which rounds back to 0.3.
            outer$1.this$0.appDelegate.getTempField().setArea(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getArea(), 2).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getArea() < stepper.getMaximumValue() - 0.0D)
            {
                outer$1.this$0.appDelegate.getTempField().setArea(0.1D + outer$1.this$0.appDelegate.getTempField().getArea());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getArea());
                outer$1.this$0.areaValueChanged();
            }
            break;

        case 3:
            // Rounding to two places keeps repeated 0.01 steps on clean hundredths before the
            // maximum check.
            outer$1.this$0.appDelegate.getTempField().setIrrRate(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getIrrRate(), 2).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getIrrRate() < stepper.getMaximumValue() - 0.0D)
            {
                outer$1.this$0.appDelegate.getTempField().setIrrRate(0.01D + outer$1.this$0.appDelegate.getTempField().getIrrRate());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getIrrRate());
                outer$1.this$0.irrigationRateValueChanged();
            }
            break;

        case 4:
            outer$1.this$0.appDelegate.getTempField().setIrrEf(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getIrrEf(), 0).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getIrrEf() < stepper.getMaximumValue() - 0.0D)
            {
                // A step of 5 can pass the maximum. For example, 98 becomes 103, so the next check
                // clamps it back to the maximum.
                outer$1.this$0.appDelegate.getTempField().setIrrEf(5D + outer$1.this$0.appDelegate.getTempField().getIrrEf());
                if(outer$1.this$0.appDelegate.getTempField().getIrrEf() > stepper.getMaximumValue())
                    outer$1.this$0.appDelegate.getTempField().setIrrEf(stepper.getMaximumValue());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getIrrEf());
                outer$1.this$0.irrigationEfficiencyValueChanged();
            }
            break;

        case 5:
            // Rounding to whole units keeps the value on whole steps before the maximum check.
            outer$1.this$0.appDelegate.getTempField().setMinPressurizeSystem(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getMinPressurizeSystem(), 0).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getMinPressurizeSystem() < stepper.getMaximumValue() - 0.0D)
            {
                outer$1.this$0.appDelegate.getTempField().setMinPressurizeSystem(1.0D + outer$1.this$0.appDelegate.getTempField().getMinPressurizeSystem());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getMinPressurizeSystem());
                outer$1.this$0.minToPressurizeValueChanged();
            }
            break;

        case 6:
            // Rounding is to one place, but the step is a whole unit. This keeps any tenths the
            // user entered.
            outer$1.this$0.appDelegate.getTempField().setDistanceBetweenRows(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getDistanceBetweenRows(), 1).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getDistanceBetweenRows() < stepper.getMaximumValue() - 0.0D)
            {
                // A step of 1 can pass a fractional maximum, so the result is clamped below.
                outer$1.this$0.appDelegate.getTempField().setDistanceBetweenRows(1.0D + outer$1.this$0.appDelegate.getTempField().getDistanceBetweenRows());
                if(outer$1.this$0.appDelegate.getTempField().getDistanceBetweenRows() > stepper.getMaximumValue())
                    outer$1.this$0.appDelegate.getTempField().setDistanceBetweenRows(stepper.getMaximumValue());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getDistanceBetweenRows());
                outer$1.this$0.distanceBetweenRowsValueChanged();
            }
            break;

        case 7:
            outer$1.this$0.appDelegate.getTempField().setWidthOfRows(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getWidthOfRows(), 1).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getWidthOfRows() < stepper.getMaximumValue() - 0.0D)
            {
                // As with row distance, a whole-unit step from a tenths value is clamped to the
                // maximum.
                outer$1.this$0.appDelegate.getTempField().setWidthOfRows(1.0D + outer$1.this$0.appDelegate.getTempField().getWidthOfRows());
                if(outer$1.this$0.appDelegate.getTempField().getWidthOfRows() > stepper.getMaximumValue())
                    outer$1.this$0.appDelegate.getTempField().setWidthOfRows(stepper.getMaximumValue());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getWidthOfRows());
                outer$1.this$0.widthOfRowsValueChanged();
            }
            break;

        case 8:
            outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().setValue(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().getValue(), 2).doubleValue());
            if(outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().getValue() < stepper.getMaximumValue() - 0.0D)
            {
                // The step comes from the stepper itself, not a fixed constant, so the increment
                // follows however the stepper is configured.
                outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().setValue(stepper.getStepValue() + outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().getValue());
                if(outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().getValue() > stepper.getMaximumValue())
                    outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().setValue(stepper.getMaximumValue());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().getValue());
                outer$1.this$0.coldProtectionValueChanged();
            }
            break;

        case 9:
        {
            outer$1.this$0.appDelegate.getTempField().setSwhc(AddFieldViewController.round(outer$1.this$0.appDelegate.getTempField().getSwhc(), 2).doubleValue());
            // The maximum is also rounded to two places, so both sides of the comparison have the
            // same precision.
            Double maxValue = AddFieldViewController.round(stepper.getMaximumValue(), 2);
            if(outer$1.this$0.appDelegate.getTempField().getSwhc() < maxValue.doubleValue() - 0.0D)
            {
                // Steps are 0.01 here. The value is re-rounded on every click, so drift does not
                // build up.
                outer$1.this$0.appDelegate.getTempField().setSwhc(0.01D + outer$1.this$0.appDelegate.getTempField().getSwhc());
                stepper.setValue(outer$1.this$0.appDelegate.getTempField().getSwhc());
                outer$1.this$0.swhcValueChanged();
            }
            break;
        }

        default:
            break;
        }
    }
}
