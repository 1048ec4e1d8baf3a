package co.alrilix.si.blueberry.view;

import android.widget.TextView;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.ListItemStepper;

import java.text.DecimalFormat;

/**
 * One tick of a held stepper button: applies a single step for the field chosen by the stepper
 * tag, then posts a fresh copy of itself 50 ms later.
 */
class RepeatUpdater implements Runnable {

	final AddFieldStepperActions owner;
	final ListItemStepper stepper;
	Double value;
	Double valueLimit;
	TextView title;
	ListItemStepper item;
	DecimalFormat df;

	public RepeatUpdater(AddFieldStepperActions owner, Double value, Double valueLimit, TextView title, ListItemStepper item, ListItemStepper stepper) {
		this.owner = owner;
		this.stepper = stepper;
		this.value = value;
		this.valueLimit = valueLimit;
		this.title = title;
		this.item = item;
		this.df = new DecimalFormat(item.getDecimals());
	}

	/**
	 * Tags 1 to 9 select the field; any other tag falls through the switch, posts nothing and so
	 * ends the loop.
	 */
	public void run() {

		switch (stepper.getTag()) {
			case 1:
				// Rounding first keeps accumulated floating error from the previous tick out of
				// the limit comparison and the displayed number.
				value = AddFieldViewController.round(value, 0);

				// Once neither flag is set, no new runnable is posted, so clearing the flag ends
				// the chain after at most one more tick.
				if (owner.getController().mAutoIncrement) {
					// Reaching the limit stops changing the value, but the runnable keeps
					// reposting every 50 ms until the flag is cleared.
					if (value < valueLimit - 0.0) {
						value = value + 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setTreeAge(value);
						// Exactly 1 takes the singular unit string; every other value, including
						// 0, takes the plural.
						if (value == 1) {
							title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.year));
						} else {
							title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.years));
						}
					}
					// Each tick carries the updated value forward instead of rereading the model,
					// so the next step starts from this result.
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 0);
					// The step is not clamped here, so the result can go below the limit by up to
					// one step; tag 4 clamps.
					if (value > valueLimit + 0) {
						value = value - 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setTreeAge(value);
						if (value == 1) {
							title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.year));
						} else {
							title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.years));
						}
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				}
				break;

			case 2:
				value = AddFieldViewController.round(value, 2);
				// Area uses its own pattern with up to three decimals rather than the item's
				// decimal setting.
				DecimalFormat format = new DecimalFormat("##.###");

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						// A 0.1 step on a value rounded to two places, e.g. 1.2 + 0.1 gives
						// 1.3000000000000003 before the next tick rounds it back to 1.3.
						value = value + 0.1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setArea(value);
						// Values below 2, such as 1.5, use the singular unit; 2 and above use the
						// plural.
						if (value < 2) {
							title.setText(format.format(value) + " " + owner.getController().mContext.getString(R.string.acre));
						} else {
							title.setText(format.format(value) + " " + owner.getController().mContext.getString(R.string.acres));
						}
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 2);
					if (value > valueLimit + 0) {
						value = value - 0.1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setArea(value);
						if (value < 2) {
							title.setText(format.format(value) + " " + owner.getController().mContext.getString(R.string.acre));
						} else {
							title.setText(format.format(value) + " " + owner.getController().mContext.getString(R.string.acres));
						}
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				}
				break;

			case 3:
				value = AddFieldViewController.round(value, 2);

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						// Irrigation rate steps by 0.01, matching the two decimal places kept by
						// the rounding above.
						value = value + 0.01d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setIrrRate(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.gals_ft_row_min));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 2);
					if (value > valueLimit + 0) {
						value = value - 0.01d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setIrrRate(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.gals_ft_row_min));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				}
				break;

			case 4:
				value = AddFieldViewController.round(value, 0);

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						// Efficiency steps by 5 and is clamped to the limit, e.g. 98 + 5 = 103
						// becomes 100 when the maximum is 100.
						value = value + 5d;
						if (value > valueLimit) {
							value = valueLimit;
						}
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setIrrEf(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.per));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 0);
					if (value > valueLimit + 0) {
						value = value - 5d;
						// Clamping keeps a 5-unit step from crossing the minimum, e.g. 3 - 5 = -2
						// becomes 0 when the minimum is 0.
						if (value < valueLimit) {
							value = valueLimit;
						}
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setIrrEf(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.per));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				}
				break;

			case 5:
				value = AddFieldViewController.round(value, 0);

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						value = value + 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setMinPressurizeSystem(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.min));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 0);
					if (value > valueLimit + 0) {
						value = value - 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setMinPressurizeSystem(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.min));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				}
				break;

			case 6:
				value = AddFieldViewController.round(value, 0);

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						value = value + 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setDistanceBetweenRows(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.ft));
					}
					owner.getController().repeatUpdateHandler
							.postDelayed(
									new RepeatUpdater(owner, value, valueLimit, title, item, stepper),
									50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 0);
					if (value > valueLimit + 0) {
						value = value - 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setDistanceBetweenRows(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.ft));
					}
					owner.getController().repeatUpdateHandler
							.postDelayed(
									new RepeatUpdater(owner, value, valueLimit, title, item, stepper),
									50);
				}
				break;

			case 7:
				value = AddFieldViewController.round(value, 0);

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						value = value + 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setWidthOfRows(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.ft));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 0);
					if (value > valueLimit + 0) {
						value = value - 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setWidthOfRows(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.ft));
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				}
				break;

			case 8:
				value = AddFieldViewController.round(value, 0);

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						value = value + 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().getColdProtectionAlert().setValue(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.f));
					}
					owner.getController().repeatUpdateHandler
							.postDelayed(
									new RepeatUpdater(owner, value, valueLimit, title, item, stepper),
									50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 0);
					if (value > valueLimit + 0) {
						value = value - 1d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().getColdProtectionAlert().setValue(value);
						title.setText(df.format(value) + " " + owner.getController().mContext.getString(R.string.f));
					}
					owner.getController().repeatUpdateHandler
							.postDelayed(
									new RepeatUpdater(owner, value, valueLimit, title, item, stepper),
									50);
				}
				break;

			case 9:
				value = AddFieldViewController.round(value, 2);

				if (owner.getController().mAutoIncrement) {
					if (value < valueLimit - 0.0) {
						value = value + 0.01d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setSwhc(value);
						// This field shows the unit from the stepper item instead of a string
						// resource.
						title.setText(df.format(value) + " " + item.getUnity());
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				} else if (owner.getController().mAutoDecrement) {
					value = AddFieldViewController.round(value, 2);
					if (value > valueLimit + 0) {
						value = value - 0.01d;
						item.setValue(value);
						owner.getController().appDelegate.getTempField().setSwhc(value);
						title.setText(df.format(value) + " " + item.getUnity());
					}
					owner.getController().repeatUpdateHandler.postDelayed(
							new RepeatUpdater(owner, value, valueLimit, title, item, stepper), 50);
				}
				break;
		}
	}
}
