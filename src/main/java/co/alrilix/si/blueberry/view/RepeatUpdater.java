/*
 * Drives the repeating value change started by a long press. Each run reads the controller's
 * mAutoIncrement and mAutoDecrement flags, moves its own value one step toward valueLimit for the
 * field chosen by the stepper's tag, writes it to the stepper and to the app delegate's temporary
 * field, and sets the title text with the formatted value and a unit. It then posts a fresh
 * RepeatUpdater carrying the new value, so progress travels from run to run through constructor
 * arguments instead of shared state. The chain stops when neither flag is set at run time or the
 * tag is outside 1 to 9; reaching the limit only stops the value changing. Unlike
 * DecrementClickListener, it calls none of the controller's value-changed methods.
 */
package co.alrilix.si.blueberry.view;

import android.widget.TextView;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.ListItemStepper;

import java.text.DecimalFormat;

// Steps the stepper's value every 50 ms while auto increment or decrement is active.
class RepeatUpdater implements Runnable {

    /**
     * The stepper whose tag picks the case; every construction shown passes the same object here
     * and as item.
     */
    final ListItemStepper stepper;
    /**
     * Label that receives the formatted value and unit after each step.
     */
    TextView title;
    /**
     * Receives each new value through setValue, and supplies the number pattern and, for tag 9,
     * the unit text.
     */
    ListItemStepper item;
    /**
     * Value for this run only; each tick builds a new instance with the updated number instead of
     * changing a shared one.
     */
    Double value;
    /**
     * The stepper maximum when incrementing and the minimum when decrementing, as chosen by the
     * long-click listener that starts the chain.
     */
    Double valueLimit;
    /**
     * Built from item.getDecimals() used as a DecimalFormat pattern, so that string controls how
     * the title shows the number for every tag except 2.
     */
    DecimalFormat df;

    public RepeatUpdater(final StepperButtons outer, Double value, Double valueLimit, TextView title, ListItemStepper item, ListItemStepper stepper) {
        this.outer = outer;
        this.stepper = stepper;

        this.value = value;
        this.valueLimit = valueLimit;
        this.title = title;
        this.item = item;
        this.df = new DecimalFormat(item.getDecimals());
    }

    /**
     * Gives access to the controller, whose flags, handler, context and app delegate every run
     * depends on.
     */
    final StepperButtons outer;


    @Override
    public void run() {
        // Every case follows the same shape. A tag outside 1 to 9 does nothing and posts nothing,
        // which ends the chain.
        switch (stepper.getTag()) {
            case 1:
                // The value is passed through round with 0 places before the limit check, the same
                // rounding DecrementClickListener applies for this tag.
                value = EditFieldViewController.round(value, 0);
                // Increment is checked first, so if both flags were set the value would climb.
                // When neither is set, the run ends without reposting.
                if( outer.controller.mAutoIncrement ){
                    // At or above the limit the value is left alone, but the updater still
                    // reposts, so it keeps polling every 50 ms until the flag is cleared.
                    if (value < valueLimit - 0) {
                        value = value + 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setTreeAge(value);
                        // The singular unit is used only at exactly 1; both 0 and 2 use the plural
                        // string.
                        if (value == 1) {
                            title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.year));
                        } else {
                            title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.years));
                        }
                    }
                    // The repost happens whether or not a step was taken, carrying the current
                    // value forward.
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 0);
                    // Decrement mirrors increment: it steps down only while strictly above the
                    // limit, which here is the stepper minimum.
                    if (value > valueLimit + 0) {
                        value = value - 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setTreeAge(value);
                        if (value == 1) {
                            title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.year));
                        } else {
                            title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.years));
                        }
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;

            case 2:

                // Area is rounded with 2 places on each tick before the 0.1 step is applied.
                value = EditFieldViewController.round(value, 2);
                // Area ignores df and uses this fixed pattern with up to three fraction digits;
                // for example, 1.5 shows as 1.5 and 2.0 as 2.
                DecimalFormat decimalFormat = new DecimalFormat("##.###");
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        value = value + 0.1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setArea(value);
                        // The singular unit is used for any area below 2: 1.5 shows the singular
                        // string, 2.0 the plural.
                        if (value < 2) {
                            title.setText(decimalFormat.format(value) + " " + outer.controller.mContext.getString(R.string.acre));
                        } else {
                            title.setText(decimalFormat.format(value) + " " + outer.controller.mContext.getString(R.string.acres));
                        }
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 2);
                    if (value > valueLimit + 0) {
                        value = value - 0.1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setArea(value);
                        if (value < 2) {
                            title.setText(decimalFormat.format(value) + " " + outer.controller.mContext.getString(R.string.acre));
                        } else {
                            title.setText(decimalFormat.format(value) + " " + outer.controller.mContext.getString(R.string.acres));
                        }
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;
            case 3:
                value = EditFieldViewController.round(value, 2);
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        // Irrigation rate moves by 0.01 per tick, which is about 0.2 per second
                        // held (20 ticks of 50 ms).
                        value = value + 0.01;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setIrrRate(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.gals_ft_row_min));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 2);
                    if (value > valueLimit + 0) {
                        value = value - 0.01;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setIrrRate(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.gals_ft_row_min));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;
            case 4:
                value = EditFieldViewController.round(value, 0);
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        // Efficiency steps by 5 and is clamped so it lands exactly on the limit:
                        // limit 100 and value 98 gives 103, which is cut to 100.
                        value = value + 5;
                        if (value > valueLimit) {
                            value = valueLimit;
                        }

                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setIrrEf(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.per));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 0);
                    if (value > valueLimit + 0) {
                        // The decrement is clamped the same way against the minimum: minimum 0 and
                        // value 3 ends at 0 rather than -2.
                        value = value - 5;
                        if (value < valueLimit) {
                            value = valueLimit;
                        }
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setIrrEf(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.per));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;
            case 5:
                value = EditFieldViewController.round(value, 0);
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        // Minutes step by 1, shown with the min unit string.
                        value = value + 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setMinPressurizeSystem(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.min));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 0);
                    if (value > valueLimit + 0) {
                        value = value - 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setMinPressurizeSystem(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.min));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }

                break;
            case 6:
                value = EditFieldViewController.round(value, 0);
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        // Row spacing is rounded with 0 places here but with 1 in
                        // DecrementClickListener.
                        value = value + 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setDistanceBetweenRows(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.ft));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 0);
                    if (value > valueLimit + 0) {
                        value = value - 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setDistanceBetweenRows(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.ft));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;
            case 7:
                value = EditFieldViewController.round(value, 0);
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        // Row width uses the same whole-unit step as tag 6.
                        value = value + 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setWidthOfRows(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.ft));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 0);
                    if (value > valueLimit + 0) {
                        value = value - 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setWidthOfRows(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.ft));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;
            case 8:
                // Cold protection is rounded with 0 places and stepped by a fixed 1 here, whereas
                // a single click uses the stepper's step value and 2 places.
                value = EditFieldViewController.round(value, 0);
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        value = value + 1;
                        item.setValue(value);
                        // The value is stored on the field's cold-protection alert object, not on
                        // the field itself.
                        outer.controller.appDelegate.getTempField().getColdProtectionAlert().setValue(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.f));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 0);
                    if (value > valueLimit + 0) {
                        value = value - 1;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().getColdProtectionAlert().setValue(value);
                        title.setText(df.format(value) + " " + outer.controller.mContext.getString(R.string.f));
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;

            case 9:
                // Swhc steps by 0.01 after rounding with 2 places.
                value = EditFieldViewController.round(value, 2);
                if( outer.controller.mAutoIncrement ){
                    if (value < valueLimit - 0) {
                        value = value + 0.01;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setSwhc(value);
                        // The unit comes from item.getUnity() instead of a string resource, unlike
                        // every other tag.
                        title.setText(df.format(value) + " " + item.getUnity());
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                else if( outer.controller.mAutoDecrement ){
                    value = EditFieldViewController.round(value, 2);
                    if (value > valueLimit + 0) {
                        value = value - 0.01;
                        item.setValue(value);
                        outer.controller.appDelegate.getTempField().setSwhc(value);
                        title.setText(df.format(value) + " " + item.getUnity());
                    }
                    outer.controller.repeatUpdateHandler.postDelayed( new RepeatUpdater( outer, value, valueLimit, title, item, stepper), 50);
                }
                break;
        }
    }
}
