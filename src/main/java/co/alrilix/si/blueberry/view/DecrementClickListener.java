package co.alrilix.si.blueberry.view;

import android.view.View;

import co.alrilix.si.blueberry.list_setup.ListItemStepper;

/**
 * Single tap on the minus button: applies one step to the model field for the stepper's tag, syncs
 * the stepper and notifies the controller.
 */
class DecrementClickListener implements View.OnClickListener {

	final AddFieldStepperActions owner;
	final ListItemStepper stepper;

	DecrementClickListener(AddFieldStepperActions owner, ListItemStepper stepper) {
		this.owner = owner;
		this.stepper = stepper;
	}

	@Override
	public void onClick(View view) {
		// Unlike the repeat loop, this reads the current value from the model, so the model stays
		// the single source for taps.
		switch (stepper.getTag()) {
			case 1:
				// The stored value is rounded before comparison so float drift from earlier steps
				// cannot let a value just above the minimum pass the check.
				owner.getController().appDelegate.getTempField().setTreeAge(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField().getTreeAge(),
								0));
				// When the value is already at or below the minimum, nothing is changed and no
				// change callback fires.
				if (owner.getController().appDelegate.getTempField().getTreeAge() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setTreeAge(
							owner.getController().appDelegate.getTempField().getTreeAge() - 1);
					stepper.setValue(owner.getController().appDelegate.getTempField().getTreeAge());
					// The callback runs only after the model and the stepper both hold the new
					// value.
					owner.getController().treeAgeValueChanged();
				}
				break;
			case 2:
				owner.getController().appDelegate.getTempField().setArea(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField().getArea(), 2));
				if (owner.getController().appDelegate.getTempField().getArea() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setArea(
							owner.getController().appDelegate.getTempField().getArea() - 0.1);
					stepper.setValue(owner.getController().appDelegate.getTempField().getArea());
					owner.getController().areaValueChanged();
				}
				break;
			case 3:
				owner.getController().appDelegate.getTempField().setIrrRate(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField().getIrrRate(), 2));
				if (owner.getController().appDelegate.getTempField().getIrrRate() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setIrrRate(
							owner.getController().appDelegate.getTempField().getIrrRate() - 0.01);
					stepper.setValue(owner.getController().appDelegate.getTempField().getIrrRate());
					owner.getController().irrigationRateValueChanged();
				}
				break;
			case 4:
				owner.getController().appDelegate.getTempField().setIrrEf(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField().getIrrEf(), 0));
				// Efficiency steps by 5, so the result is clamped back to the minimum, e.g. 2 - 5
				// = -3 becomes 0 with a minimum of 0.
				if (owner.getController().appDelegate.getTempField().getIrrEf() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setIrrEf(
							owner.getController().appDelegate.getTempField().getIrrEf() - 5);
					if (owner.getController().appDelegate.getTempField().getIrrEf() < stepper.getMinimumValue()) {
						owner.getController().appDelegate.getTempField().setIrrEf(
								stepper.getMinimumValue());
					}
					stepper.setValue(owner.getController().appDelegate.getTempField().getIrrEf());
					owner.getController().irrigationEfficiencyValueChanged();
				}
				break;
			case 5:
				owner.getController().appDelegate.getTempField().setMinPressurizeSystem(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField()
										.getMinPressurizeSystem(), 0));
				if (owner.getController().appDelegate.getTempField().getMinPressurizeSystem() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setMinPressurizeSystem(
							owner.getController().appDelegate.getTempField()
									.getMinPressurizeSystem() - 1);
					stepper.setValue(owner.getController().appDelegate.getTempField()
							.getMinPressurizeSystem());
					owner.getController().minToPressurizeValueChanged();
				}
				break;
			case 6:
				// Rounded to one place, so a fractional value such as 2.5 steps to 1.5 and is then
				// clamped if below the minimum.
				owner.getController().appDelegate.getTempField().setDistanceBetweenRows(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField()
										.getDistanceBetweenRows(), 1));
				if (owner.getController().appDelegate.getTempField().getDistanceBetweenRows() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setDistanceBetweenRows(
							owner.getController().appDelegate.getTempField()
									.getDistanceBetweenRows() - 1);
					if (owner.getController().appDelegate.getTempField().getDistanceBetweenRows() < stepper.getMinimumValue()) {
						owner.getController().appDelegate.getTempField().setDistanceBetweenRows(
								stepper.getMinimumValue());
					}
					stepper.setValue(owner.getController().appDelegate.getTempField()
							.getDistanceBetweenRows());
					owner.getController().distanceBetweenRowsValueChanged();
				}
				break;
			case 7:
				owner.getController().appDelegate.getTempField().setWidthOfRows(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField().getWidthOfRows(),
								1));
				if (owner.getController().appDelegate.getTempField().getWidthOfRows() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setWidthOfRows(
							owner.getController().appDelegate.getTempField().getWidthOfRows() - 1);
					if (owner.getController().appDelegate.getTempField().getWidthOfRows() < stepper.getMinimumValue()) {
						owner.getController().appDelegate.getTempField().setWidthOfRows(
								stepper.getMinimumValue());
					}
					stepper.setValue(owner.getController().appDelegate.getTempField()
							.getWidthOfRows());
					owner.getController().widthOfRowsValueChanged();
				}
				break;
			case 8:
				owner.getController().appDelegate.getTempField().getColdProtectionAlert().setValue(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField()
										.getColdProtectionAlert().getValue(), 2));
				if (owner.getController().appDelegate.getTempField().getColdProtectionAlert()
						.getValue() > stepper.getMinimumValue() + 0) {
					// Cold protection uses the stepper's own step value instead of a fixed amount,
					// hence the clamp that follows.
					owner.getController().appDelegate.getTempField().getColdProtectionAlert()
							.setValue(
									owner.getController().appDelegate.getTempField()
											.getColdProtectionAlert().getValue()
											- stepper.getStepValue());
					if (owner.getController().appDelegate.getTempField().getColdProtectionAlert()
							.getValue() < stepper.getMinimumValue()) {
						owner.getController().appDelegate.getTempField().getColdProtectionAlert()
								.setValue(stepper.getMinimumValue());
					}
					stepper.setValue(owner.getController().appDelegate.getTempField()
							.getColdProtectionAlert().getValue());
					owner.getController().coldProtectionValueChanged();
				}
				break;
			case 9:
				owner.getController().appDelegate.getTempField().setSwhc(
						AddFieldViewController.round(
								owner.getController().appDelegate.getTempField().getSwhc(), 2));
				if (owner.getController().appDelegate.getTempField().getSwhc() > stepper.getMinimumValue() + 0) {
					owner.getController().appDelegate.getTempField().setSwhc(
							owner.getController().appDelegate.getTempField().getSwhc() - 0.01);
					stepper.setValue(owner.getController().appDelegate.getTempField().getSwhc());
					owner.getController().swhcValueChanged();
				}
				break;
			// Unknown tags leave the model unchanged.
			default:
				break;
		}
	}
}
