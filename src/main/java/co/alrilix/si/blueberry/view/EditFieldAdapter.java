/*
 * Builds each row of a field-editing list by picking a layout from the row item's type and filling
 * it from the field being edited, which is read and written through
 * controller.appDelegate.getTempField(). The single method, getView, takes the row model from
 * controller.items at the given position and inflates a new view on every call. Editing rows write
 * straight back to the temporary field: the name box on every keystroke, the cold-protection
 * switch on every toggle, and the stepper's minus and plus buttons on every click. After a stepper
 * click, notifyDataSetChanged makes the list call getView again, so the labels are rebuilt from
 * the updated field. The stepper's touch listeners also set and clear the shared
 * controller.stopIncrementing flag on press and release.
 */
package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.si.blueberry.list_setup.ListItemDaysOfWeek;
import co.alrilix.si.blueberry.list_setup.ListItemInputCentered;
import co.alrilix.si.blueberry.list_setup.ListItemOptionActionPlantingDate;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.list_setup.ListItemStepper;
import co.alrilix.si.blueberry.list_setup.ListItemSwitch;
import co.alrilix.si.blueberry.list_setup.ListItemTextOption;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionIrrigationType;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionNoData;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionSoilType;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionWaterConservationMode;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The row count comes from the list given to the constructor, because getCount is not overridden,
 * while getView indexes controller.items, so the two lists must hold the same number of entries in
 * the same order.
 */
class EditFieldAdapter extends ArrayAdapter {
    /**
     * Input item passed in by the constructor; getView reads only its tag, and only in the name
     * input case.
     */
    final ListItemInputCentered listItemInputText;
    /**
     * Owner of the state this adapter shares: the context, the items list, the list of selected
     * days in events, the temporary field through appDelegate, the right bar button and the
     * stopIncrementing flag.
     */
    final EditFieldViewController controller;

    /**
     * resource and textViewResourceId are handed to ArrayAdapter only; getView inflates its own
     * layouts, so these two ids do not shape the rows it returns.
     */
    EditFieldAdapter(EditFieldViewController controller, Context context, int resource, int textViewResourceId, List list, ListItemInputCentered item) {
        super(context, resource, textViewResourceId, list);
        this.controller = controller;
        this.listItemInputText = item;
    }

    /**
     * Returns a freshly built row for position. The item's getType() picks a case, getItem() is
     * cast to that case's model class, and the row is filled from the model and from the temporary
     * field. Any type without its own case falls to the blank grey row, which needs the model to
     * be a ListItemBlankGrey50, or the cast throws ClassCastException.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every case inflates with a null parent and ignores convertView, so each call builds a
        // new row from current state rather than patching a recycled one.
        LayoutInflater inflater = (LayoutInflater) controller.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // The item comes from controller.items rather than from getItem(position), so position
        // must be a valid index in that list.
        Item item = controller.items.get(position);
        switch (item.getType()) {

            case R.integer.list_item_days_of_week:
                ListItemDaysOfWeek dayOfWeek = (ListItemDaysOfWeek) item.getItem();

                view = inflater.inflate(R.layout.list_item_days_of_week, null);

                final LinearLayout Sunday = view.findViewById(R.id.Sunday);
                final LinearLayout Monday = view.findViewById(R.id.Monday);
                final LinearLayout Tuesday = view.findViewById(R.id.Tuesday);
                final LinearLayout Wednesday = view.findViewById(R.id.Wednesday);
                final LinearLayout Thursday = view.findViewById(R.id.Thursday);
                final LinearLayout Friday = view.findViewById(R.id.Friday);
                final LinearLayout Saturday = view.findViewById(R.id.Saturday);


                final TextView sun_tv1 = view.findViewById(R.id.sun1);
                final TextView mon_tv1 = view.findViewById(R.id.mon1);
                final TextView tue_tv1 = view.findViewById(R.id.tue1);
                final TextView wed_tv1 = view.findViewById(R.id.wed1);
                final TextView thu_tv1 = view.findViewById(R.id.thu1);
                final TextView fri_tv1 = view.findViewById(R.id.fri1);
                final TextView sat_tv1 = view.findViewById(R.id.sat1);

                final TextView sun_tv2 = view.findViewById(R.id.sun2);
                final TextView mon_tv2 = view.findViewById(R.id.mon2);
                final TextView tue_tv2 = view.findViewById(R.id.tue2);
                final TextView wed_tv2 = view.findViewById(R.id.wed2);
                final TextView thu_tv2 = view.findViewById(R.id.thu2);
                final TextView fri_tv2 = view.findViewById(R.id.fri2);
                final TextView sat_tv2 = view.findViewById(R.id.sat2);

                // All seven days are reset to the unselected look first, and the loop below marks
                // only the selected ones, so a day removed from events turns grey again on the
                // next rebuild. Saturday uses the border drawables without the left variant, as
                // the last cell of the strip.
                Sunday.setBackgroundResource(R.drawable.border_left_deselected);
                Monday.setBackgroundResource(R.drawable.border_left_deselected);
                Tuesday.setBackgroundResource(R.drawable.border_left_deselected);
                Wednesday.setBackgroundResource(R.drawable.border_left_deselected);
                Thursday.setBackgroundResource(R.drawable.border_left_deselected);
                Friday.setBackgroundResource(R.drawable.border_left_deselected);
                Saturday.setBackgroundResource(R.drawable.border_deselected);

                // Unselected days get grey text here; the loop switches selected days to white.
                sun_tv1.setTextColor(Color.parseColor("#696969"));
                mon_tv1.setTextColor(Color.parseColor("#696969"));
                tue_tv1.setTextColor(Color.parseColor("#696969"));
                wed_tv1.setTextColor(Color.parseColor("#696969"));
                thu_tv1.setTextColor(Color.parseColor("#696969"));
                fri_tv1.setTextColor(Color.parseColor("#696969"));
                sat_tv1.setTextColor(Color.parseColor("#696969"));

                sun_tv2.setTextColor(Color.parseColor("#696969"));
                mon_tv2.setTextColor(Color.parseColor("#696969"));
                tue_tv2.setTextColor(Color.parseColor("#696969"));
                wed_tv2.setTextColor(Color.parseColor("#696969"));
                thu_tv2.setTextColor(Color.parseColor("#696969"));
                fri_tv2.setTextColor(Color.parseColor("#696969"));
                sat_tv2.setTextColor(Color.parseColor("#696969"));

                // Each entry of controller.events is a day index from 0 for Sunday to 6 for
                // Saturday; for example, events [1, 3] highlights Monday and Wednesday. An index
                // outside 0 to 6 matches no case and is ignored, and a repeated index just applies
                // the same look again.
                for (int i = 0; i < controller.events.size(); i++) {
                    switch (controller.events.get(i)) {
                        case 0:
                            Sunday.setBackgroundResource(R.drawable.border_left);
                            sun_tv1.setTextColor(Color.parseColor("#FFFFFF"));
                            sun_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 1:
                            Monday.setBackgroundResource(R.drawable.border_left);
                            mon_tv1.setTextColor(Color.parseColor("#FFFFFF"));
                            mon_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 2:
                            Tuesday.setBackgroundResource(R.drawable.border_left);
                            tue_tv1.setTextColor(Color.parseColor("#FFFFFF"));
                            tue_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 3:
                            Wednesday.setBackgroundResource(R.drawable.border_left);
                            wed_tv1.setTextColor(Color.parseColor("#FFFFFF"));
                            wed_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 4:
                            Thursday.setBackgroundResource(R.drawable.border_left);
                            thu_tv1.setTextColor(Color.parseColor("#FFFFFF"));
                            thu_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 5:
                            Friday.setBackgroundResource(R.drawable.border_left);
                            fri_tv1.setTextColor(Color.parseColor("#FFFFFF"));
                            fri_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 6:
                            Saturday.setBackgroundResource(R.drawable.border);
                            sat_tv1.setTextColor(Color.parseColor("#FFFFFF"));
                            sat_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                    }
                }
                // A clickable row handles its own touches, so when getHideTapEffect() is true the
                // list draws no tap highlight and fires no item click for it. Most of the other
                // cases follow the same pattern.
                view.setClickable(dayOfWeek.getHideTapEffect());

                break;

            case R.integer.list_item_input_centered:
                ListItemInputCentered iText = (ListItemInputCentered) item.getItem();
                view = inflater.inflate(R.layout.list_item_input_centered, null);

                // main_text is edited in place: its input type and text watcher keep it tied to
                // the temporary field's name.
                final TextView mainlabel = view.findViewById(R.id.main_text);
                mainlabel.setHint(controller.mContext.getString(R.string.type_field_name));
                int tagOfListItemInputText = listItemInputText.getTag();

                // TYPE_TEXT_FLAG_CAP_WORDS asks the keyboard to capitalise the first letter of
                // each word of the field name.
                mainlabel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                // The saved name is set before the watcher is attached, so filling the box does
                // not run afterTextChanged. With a null name the box stays empty and shows the
                // hint.
                if (controller.appDelegate.getTempField().getName() != null) {
                    mainlabel.setText(controller.appDelegate.getTempField().getName());
                }

                // Every edit writes the whole current text back to the temporary field, so the
                // stored name matches the box without a separate save step.
                mainlabel.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String newName = mainlabel.getText().toString();

                        controller.appDelegate.getTempField().setName(newName);

                        // The right bar button is enabled only while the name is non-empty; for
                        // example, clearing the box disables it and typing one letter enables it
                        // again.
                        if (newName.length() == 0 || newName.equals("")){
                            controller.rightBarButtonItem.setEnabled(false);
                        } else {
                            controller.rightBarButtonItem.setEnabled(true);
                        }

                    }

                    // Only the final text is needed, so the other two TextWatcher callbacks do
                    // nothing.
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                });

                break;

            case R.integer.list_item_option_action_planting_date:
                ListItemOptionActionPlantingDate plantingDate = (ListItemOptionActionPlantingDate) item.getItem();
                view = inflater.inflate(R.layout.list_item_option_action_planting_date, null);

                final TextView plantingDateLabel = view.findViewById(R.id.main_label);
                // The hint is visible only while getFirstText() supplies empty text, which prompts
                // the user to pick a date.
                plantingDateLabel.setHint(controller.mContext.getString(R.string.tap_to_select_planting_date));
                plantingDateLabel.setText(plantingDate.getFirstText());
                view.setClickable(plantingDate.getHideTapEffect());

                break;

            case R.integer.list_item_section:

                // Section header row: the title comes from the item's text, and clickability
                // follows its hide-tap flag like the option rows.
                ListItemSection listItemSection = (ListItemSection) item.getItem();
                view = inflater.inflate(R.layout.list_item_section, null);

                TextView mTitle = view.findViewById(R.id.text1);
                mTitle.setText(listItemSection.getText());

                view.setClickable(listItemSection.getHideTapEffect());

                break;

            case R.integer.list_item_stepper:
                ListItemStepper listItemStepper = (ListItemStepper) item.getItem();
                view = inflater.inflate(R.layout.list_item_stepper, null);

                // Touches anywhere on the stepper row go to the controller's handleTouch listener,
                // in addition to the button listeners below.
                view.setOnTouchListener(controller.handleTouch);

                final TextView valueLabel = view.findViewById(R.id.main_label);
                final ImageView infoButton = view.findViewById(R.id.info_button);
                final Button min_btn = view.findViewById(R.id.minus_button);
                final Button plus_btn = view.findViewById(R.id.plus_button);
                // dFormat turns stored values into label text with the DecimalFormat pattern the
                // item supplies through getDecimals().
                final DecimalFormat dFormat = new DecimalFormat(listItemStepper.getDecimals());
                // Pressing minus clears controller.stopIncrementing, and releasing or cancelling
                // the touch sets it, so the flag is false exactly while a finger is down on the
                // button. Returning false leaves the event unconsumed, so the button still handles
                // it and fires its click listener.
                min_btn.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                controller.stopIncrementing = false;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                controller.stopIncrementing = true;

                        }
                        return false;
                    }

                });

                // Each click lowers the value selected by the item's tag in the temporary field,
                // keeping a floor for each value, and then calls notifyDataSetChanged so the row
                // is rebuilt and the label is read again from the field.
                min_btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        double value;
                        // Tree age and area (tags 1 and 2) drop to 0.5 once they are at or below
                        // 3, and otherwise drop by one: 5 becomes 4, 4 becomes 3, and 3 or 2.5
                        // become 0.5.
                        switch (listItemStepper.getTag()) {
                            case 1:
                                value = controller.appDelegate.getTempField().getTreeAge();
                                if (value <= 3) {
                                    controller.appDelegate.getTempField().setTreeAge(0.5);
                                } else {
                                    controller.appDelegate.getTempField().setTreeAge(value - 1);
                                }
                                break;
                            case 2:
                                value = controller.appDelegate.getTempField().getArea();
                                if (value <= 3) {
                                    controller.appDelegate.getTempField().setArea(0.5);
                                } else {
                                    controller.appDelegate.getTempField().setArea(value - 1);
                                }
                                break;
                            case 3:
                                // Rate and efficiency (tags 3 and 4) drop by 0.1 only while above
                                // 0.1; for example, 0.3 becomes about 0.2, and at 0.1 nothing
                                // changes. Steps of 0.1 on a double carry binary rounding, which
                                // the label's DecimalFormat rounds away on display.
                                value = controller.appDelegate.getTempField().getIrrRate();
                                if (value > 0.1) {
                                    controller.appDelegate.getTempField().setIrrRate(value - 0.1);
                                }
                                break;
                            case 4:
                                value = controller.appDelegate.getTempField().getIrrEf();
                                if (value > 0.1) {
                                    controller.appDelegate.getTempField().setIrrEf(value - 0.1);
                                }
                                break;

                            case 5:
                                // Tags 5 and 7 subtract one whenever the stored value is above
                                // zero.
                                value = controller.appDelegate.getTempField().getMinPressurizeSystem();
                                if (value > 0) {
                                    controller.appDelegate.getTempField().setMinPressurizeSystem(value - 1);
                                }
                                break;

                            case 6:
                                // Row distance is truncated to a whole number after subtracting:
                                // 5.7 gives (int) 4.7, which is stored as 4.0.
                                value = controller.appDelegate.getTempField().getDistanceBetweenRows();
                                if (value > 0) {
                                    controller.appDelegate.getTempField().setDistanceBetweenRows((double) (int) (value - 1));
                                }
                                break;

                            case 7:
                                value = controller.appDelegate.getTempField().getWidthOfRows();
                                if (value > 0) {
                                    controller.appDelegate.getTempField().setWidthOfRows(value - 1);
                                }
                                break;

                            case 9:
                                // Swhc (tag 9) drops by 0.1 only while above 0.2; for example, 0.3
                                // becomes about 0.2, and the next click then leaves it unchanged.
                                value = controller.appDelegate.getTempField().getSwhc();
                                if (value > 0.2) {
                                    controller.appDelegate.getTempField().setSwhc(value - 0.1);
                                }
                                break;
                        }
                        // Tag 8 and any other unlisted tag match no case, so the click changes
                        // nothing but still triggers the rebuild.
                        notifyDataSetChanged();
                    }

                });

                // A long press on plus advances only the number shown in the label and does not
                // write to the temporary field, so the next rebuild shows the stored value again.
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                plus_btn.setOnLongClickListener(new Button.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        String text = valueLabel.getText().toString();
                        // The number is everything before the first space, since each label is
                        // value, space, unit; for example, "6 ft" yields "6". A label with no
                        // space makes indexOf return -1, and substring then throws.
                        String number = text.substring(0, text.indexOf(" "));
                        // Check if we are incrementing an integer type value or a double type value;
                        // the rate label, such as "0.50", is a decimal one.
                        if (listItemStepper.getTag() != 2 && listItemStepper.getTag() != 3 && listItemStepper.getTag() != 4 && listItemStepper.getTag() != 9) {
                            // Increase value by one
                            int value = Integer.parseInt(number) + 1;
                            // Integer step: "5 years" becomes "6 years", keeping the unit last
                            // stored on the item by the display switch below.
                            valueLabel.setText(String.valueOf(value) + " " + listItemStepper.getUnity());
                        } else {
                            DecimalFormat format = new DecimalFormat(listItemStepper.getDecimals());
                            // Formatting may produce a comma as the decimal separator in some
                            // locales, in the label and here. Replacing it with a dot lets
                            // Double.parseDouble read the value. For example, "2,5" becomes "2.5".
                            String afterParse = format.format(Double.parseDouble(number.replace(",","."))).replace(",",".");
                            // The reformatted value plus 0.1 is formatted again; with a "0.00"
                            // pattern, a label starting "0.50 " becomes "0.60 " followed by the
                            // unit.
                            double value = Double.parseDouble(afterParse) + 0.1;
                            valueLabel.setText(format.format(value) + " " + listItemStepper.getUnity());
                        }
                        return true;
                    }
                });

                // Same press and release handling of stopIncrementing as on minus; returning false
                // lets the long-click and click listeners still run.
                plus_btn.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                controller.stopIncrementing = false;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                controller.stopIncrementing = true;
                                break;
                        }
                        return false;
                    }

                });

                // Each click raises the tagged value with no upper limit and rebuilds the list.
                // Tree age, area and tags 5 and 7 step by 1, while rate, efficiency and swhc step
                // by 0.1.
                plus_btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        double value;
                        switch (listItemStepper.getTag()) {
                            case 1:
                                value = controller.appDelegate.getTempField().getTreeAge();
                                controller.appDelegate.getTempField().setTreeAge(value + 1);
                                break;
                            case 2:
                                value = controller.appDelegate.getTempField().getArea();
                                controller.appDelegate.getTempField().setArea(value + 1);
                                break;
                            case 3:
                                value = controller.appDelegate.getTempField().getIrrRate();
                                controller.appDelegate.getTempField().setIrrRate(value + 0.1);
                                break;
                            case 4:
                                value = controller.appDelegate.getTempField().getIrrEf();
                                controller.appDelegate.getTempField().setIrrEf(value + 0.1);
                                break;
                            case 5:
                                value = controller.appDelegate.getTempField().getMinPressurizeSystem();
                                controller.appDelegate.getTempField().setMinPressurizeSystem(value + 1);
                                break;
                            case 6:
                                value = controller.appDelegate.getTempField().getDistanceBetweenRows();
                                // Row distance is truncated after adding one, so 5.7 becomes 6.0
                                // and a whole 5 becomes 6.
                                controller.appDelegate.getTempField().setDistanceBetweenRows((double) (int) (value + 1));
                                break;
                            case 7:
                                value = controller.appDelegate.getTempField().getWidthOfRows();
                                controller.appDelegate.getTempField().setWidthOfRows(value + 1);
                                break;
                            case 9:
                                value = controller.appDelegate.getTempField().getSwhc();
                                controller.appDelegate.getTempField().setSwhc(value + 0.1);
                                break;
                        }
                        notifyDataSetChanged();
                    }

                });

                // The unit is chosen on every rebuild and stored on the item through setUnity, so
                // the long-press handler reuses whatever unit the label last showed.
                switch (listItemStepper.getTag()) {
                    case 1:
                        // The singular unit applies only at exactly 1.0; 0.5 and 2 both show the
                        // plural.
                        if (controller.appDelegate.getTempField().getTreeAge() == 1.0) {
                            listItemStepper.setUnity(controller.mContext.getString(R.string.year));
                        } else {
                            listItemStepper.setUnity(controller.mContext.getString(R.string.years));
                        }
                        valueLabel.setText(dFormat.format(controller.appDelegate.getTempField().getTreeAge()) + " " + listItemStepper.getUnity());
                        break;

                    case 2:
                        // Area below 2.0 uses the singular unit, so 1.5 is singular and 2 is
                        // plural. The fixed "##.###" pattern is used instead of the item's
                        // decimals: 2.5 shows as 2.5 and 1.23456 as 1.235.
                        if (controller.appDelegate.getTempField().getArea() < 2.0) {
                            listItemStepper.setUnity(controller.mContext.getString(R.string.acre));
                        } else {
                            listItemStepper.setUnity(controller.mContext.getString(R.string.acres));
                        }
                        DecimalFormat areaFormat = new DecimalFormat("##.###");
                        valueLabel.setText(areaFormat.format(controller.appDelegate.getTempField().getArea()) + " " + listItemStepper.getUnity());
                        break;

                    case 3:
                        // Only the rate row makes the info button visible; because each call
                        // inflates a new row, the other stepper rows keep the layout's default
                        // visibility.
                        infoButton.setVisibility(View.VISIBLE);
                        listItemStepper.setUnity(controller.mContext.getString(R.string.gals_ft_row_min));
                        valueLabel.setText(dFormat.format(controller.appDelegate.getTempField().getIrrRate()) + " " + listItemStepper.getUnity());
                        break;


                    case 4:
                        listItemStepper.setUnity(controller.mContext.getString(R.string.per));
                        valueLabel.setText(dFormat.format(controller.appDelegate.getTempField().getIrrEf()) + " " + listItemStepper.getUnity());
                        break;

                    case 5:
                        listItemStepper.setUnity(controller.mContext.getString(R.string.min));
                        valueLabel.setText(dFormat.format(controller.appDelegate.getTempField().getMinPressurizeSystem()) + " " + listItemStepper.getUnity());
                        break;

                    case 6:
                        listItemStepper.setUnity(controller.mContext.getString(R.string.ft));
                        valueLabel.setText(dFormat.format(controller.appDelegate.getTempField().getDistanceBetweenRows()) + " " + listItemStepper.getUnity());
                        break;

                    case 7:
                        listItemStepper.setUnity(controller.mContext.getString(R.string.ft));
                        valueLabel.setText(dFormat.format(controller.appDelegate.getTempField().getWidthOfRows()) + " " + listItemStepper.getUnity());
                        break;

                    // Tag 8 shows the cold-protection alert threshold with a "< " prefix. The
                    // minus and plus handlers have no case for it, so its buttons leave the value
                    // unchanged.
                    case 8:
                        listItemStepper.setUnity(controller.mContext.getString(R.string.f));
                        valueLabel.setText("< " + dFormat.format(controller.appDelegate.getTempField().getColdProtectionAlert().getValue()) + " " + listItemStepper.getUnity());
                        break;

                    case 9:
                        listItemStepper.setUnity(controller.mContext.getString(R.string.in_in));
                        valueLabel.setText(dFormat.format(controller.appDelegate.getTempField().getSwhc()) + " " + listItemStepper.getUnity());
                        break;
                }

                // The stepper row is always left unclickable, whatever its hide-tap flag, unlike
                // the option rows.
                view.setClickable(false);

                break;

            case R.integer.list_item_switch:

                ListItemSwitch listItemSwitch = (ListItemSwitch) item.getItem();
                view = inflater.inflate(R.layout.list_item_switch, null);

                Switch simpleSwitch = view.findViewById(R.id.simpleSwitch);
                // The stored active flag sets the initial state and colour before the listener is
                // attached, so this setChecked call does not write back to the field.
                if (controller.appDelegate.getTempField().getColdProtectionAlert().getActive()) {
                    simpleSwitch.setChecked(true);
                    simpleSwitch.setTextColor(ContextCompat.getColor(controller.mContext, R.color.Black));
                } else {
                    simpleSwitch.setChecked(false);
                    simpleSwitch.setTextColor(ContextCompat.getColor(controller.mContext, R.color.iOSLightGray));

                }

                // Each toggle writes the alert's active flag straight to the temporary field and
                // sets the label to black when on and light grey when off.
                simpleSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            buttonView.setTextColor(ContextCompat.getColor(controller.mContext, R.color.Black));

                            controller.appDelegate.getTempField().getColdProtectionAlert().setActive(true);

                        } else {
                            buttonView.setTextColor(ContextCompat.getColor(controller.mContext, R.color.iOSLightGray));
                            controller.appDelegate.getTempField().getColdProtectionAlert().setActive(false);
                        }
                    }
                });

                simpleSwitch.setText(listItemSwitch.getFirstText());
                break;

            case R.integer.list_item_text_option:
                ListItemTextOption listItemTextOption = (ListItemTextOption) item.getItem();

                view = inflater.inflate(R.layout.list_item_text_option, null);

                final TextView sourceLabel = view.findViewById(R.id.main_label);
                final TextView distanceLabel = view.findViewById(R.id.second_label);
                final ImageView sourceIndicator = view.findViewById(R.id.disclosure_indicator);
                // The disclosure indicator starts hidden and is shown only on the row that matches
                // the field's current data source.
                sourceIndicator.setVisibility(View.GONE);

                sourceLabel.setText(listItemTextOption.getFirstText());
                distanceLabel.setText(listItemTextOption.getSecondText());

                // getTag() is compared with equals, so it returns an object such as an Integer.
                // The tag 4 row is ticked when getGridData() is true.
                if (listItemTextOption.getTag().equals(4)) {
                    if (controller.appDelegate.getTempField().getGridData()) {
                        sourceIndicator.setVisibility(View.VISIBLE);
                    }
                    view.setClickable(listItemTextOption.getHideTapEffect());
                } else if (listItemTextOption.getTag().equals(5)) {
                    sourceLabel.setTextColor(controller.mContext.getResources().getColor(R.color.iOSGray));
                    view.setClickable(true);
                } else {
                    // Any other tag is treated as a station row, ticked when its station id equals
                    // the field's and grid data is off, so the tag 4 row and a station row are
                    // never ticked at the same time. Both the field and the item must have a
                    // station for this comparison.
                    if (controller.appDelegate.getTempField().getStation().getStationId().equals(listItemTextOption
                            .getStation().getStationId()) && !controller.appDelegate.getTempField().getGridData()) {
                        sourceIndicator.setVisibility(View.VISIBLE);
                    }

                    view.setClickable(listItemTextOption.getHideTapEffect());
                }
                break;

            case R.integer.list_item_text_option_irrigation_type:

                ListItemTextOptionIrrigationType listItemTextOptionIrrigationType = (ListItemTextOptionIrrigationType) item.getItem();

                view = inflater.inflate(R.layout.list_item_text_option_irrigation_type, null);

                final TextView irrigationTypeLabel = view.findViewById(R.id.main_label);
                final ImageView irrigationTypeIndicator = view.findViewById(R.id.disclosure_indicator);
                ImageView img_double_drip = view.findViewById(R.id.info_button);

                ImageView img_type = view.findViewById(R.id.icon);

                // Irrigation type id 2 gets the double-line drip icon and a visible info button,
                // and every other id gets the single-line icon. The bitmap is decoded from the
                // controller's resources on each call.
                if (listItemTextOptionIrrigationType.getIrrigationType().getIrrTypeId().equals(2)) {
                    img_type.setImageBitmap(BitmapFactory.decodeResource(this.controller.getResources(), R.mipmap.double_line_drip_1));
                } else {
                    img_type.setImageBitmap(BitmapFactory.decodeResource(this.controller.getResources(), R.mipmap.single_line_drip_2));
                }

                if (listItemTextOptionIrrigationType.getIrrigationType().getIrrTypeId().equals(2)) {
                    img_double_drip.setVisibility(View.VISIBLE);
                }

                irrigationTypeIndicator.setVisibility(View.GONE);

                irrigationTypeLabel.setText(listItemTextOptionIrrigationType.getFirstText());

                // The indicator marks the option whose id equals the field's current irrigation
                // type id.
                if (controller.appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(listItemTextOptionIrrigationType.getIrrigationType().getIrrTypeId())) {
                    irrigationTypeIndicator.setVisibility(View.VISIBLE);
                }

                view.setClickable(listItemTextOptionIrrigationType.getHideTapEffect());
                break;

            case R.integer.list_item_text_option_soil_type:

                ListItemTextOptionSoilType listItemTextOptionSoilType = (ListItemTextOptionSoilType) item.getItem();
                view = inflater.inflate(R.layout.list_item_text_option_soil_type, null);

                final TextView soilTypeLabel = view.findViewById(R.id.main_label);
                final TextView whcLabel = view.findViewById(R.id.second_label);
                // The second label starts hidden and is shown only when the option's soil type has
                // a non-null swhc.
                whcLabel.setVisibility(View.GONE);

                if (listItemTextOptionSoilType.getSoilType().getSwhc() != null){
                    whcLabel.setVisibility(View.VISIBLE);
                }

                final ImageView soilTypeIndicator = view.findViewById(R.id.disclosure_indicator);

                soilTypeIndicator.setVisibility(View.GONE);
                soilTypeLabel.setText(listItemTextOptionSoilType.getFirstText());
                whcLabel.setText(listItemTextOptionSoilType.getSecondText());

                // The indicator marks the soil option whose id equals the field's current soil id.
                if (controller.appDelegate.getTempField().getSoilType().getSoilId().equals(listItemTextOptionSoilType.getSoilType().getSoilId())) {
                    soilTypeIndicator.setVisibility(View.VISIBLE);
                }

                view.setClickable(listItemTextOptionSoilType.getHideTapEffect());
                break;

            case R.integer.list_item_text_option_no_data:

                // Placeholder row that shows only the item's first text.
                ListItemTextOptionNoData noDataItem = (ListItemTextOptionNoData) item.getItem();
                view = inflater.inflate(R.layout.list_item_text_option_no_data, null);

                final TextView noDataLabel = view.findViewById(R.id.main_label);

                noDataLabel.setText(noDataItem.getFirstText());
                view.setClickable(noDataItem.getHideTapEffect());

                break;

            case R.integer.list_item_text_option_water_conservation_mode:

                ListItemTextOptionWaterConservationMode waterConservationModeItem = (ListItemTextOptionWaterConservationMode) item.getItem();

                view = inflater.inflate(R.layout.list_item_text_option_water_conservation_mode, null);

                final TextView conservationModeLabel = view.findViewById(R.id.main_label);
                final TextView modeDescriptionLabel = view.findViewById(R.id.second_label);
                final ImageView conservationModeIndicator = view.findViewById(R.id.disclosure_indicator);

                conservationModeIndicator.setVisibility(View.GONE);

                conservationModeLabel.setText(waterConservationModeItem.getFirstText());
                modeDescriptionLabel.setText(waterConservationModeItem.getSecondText());
                // The indicator marks the mode whose id equals the field's current water
                // conservation mode id.
                if (controller.appDelegate.getTempField().getWaterConservationMode().getWaterConservationModeId().equals(waterConservationModeItem
                        .getWaterConservationMode().getWaterConservationModeId())) {
                    conservationModeIndicator.setVisibility(View.VISIBLE);
                }

                view.setClickable(waterConservationModeItem.getHideTapEffect());
                break;

            // Every type not listed above lands here and is treated as a blank grey spacer row.
            default:
                ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50) item.getItem();
                view = inflater.inflate(R.layout.list_item_blank_grey50, null);
                view.setClickable(listItemBlankGrey50.getHideTapEffect());
        }

        // The row is not cached, so the next call for this position builds it again from the
        // current field.
        return view;
    }
}
