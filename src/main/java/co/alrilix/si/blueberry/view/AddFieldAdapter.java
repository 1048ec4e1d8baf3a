/*
 * Turns each entry of the view controller's item list into a row view for a list that shows and
 * edits the temporary field held by viewController.appDelegate. getView switches on the item's
 * type code, inflates a fresh layout for that type, and fills it from both the item's payload and
 * the current values of the temp field, so redrawing the list shows the latest field state.
 * Several row kinds also write back into that temp field: the stepper buttons go through
 * viewController.pressed and stopAutoIncrement, the switch toggles the cold protection alert and
 * sets the static coldProtectionChanged flag, and the name input copies every keystroke into the
 * field's name. Each row decides through setClickable whether the list may handle its taps.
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
import android.view.View.OnLongClickListener;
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
import co.alrilix.si.blueberry.util.Format;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter whose rows depend on state shared with the view controller: its item list, its events
 * list of selected day numbers, its date helper and its app delegate's temp field.
 */
class AddFieldAdapter extends ArrayAdapter {
    /**
     * Input item passed in at construction; getView only reads its tag, and otherwise fills the
     * input row from the payload of the row it is drawing.
     */
    final ListItemInputCentered listItemInputText;
    /**
     * Supplies the context, the row list, the temp field being edited, and the stepper and touch
     * handlers used by the rows.
     */
    final AddFieldViewController viewController;


    /**
     * The objects list given to ArrayAdapter sets getCount, while getView fetches each row from
     * viewController.items at the same position, so both lists have to line up index for index.
     */
    AddFieldAdapter(AddFieldViewController viewController, Context context, int resource, int textViewResourceId, List objects, ListItemInputCentered listItemInputCentered) {
        super(context, resource, textViewResourceId, objects);
        this.viewController = viewController;
        this.listItemInputText=listItemInputCentered;
    }

    /**
     * No view is reused: every call ignores convertView, inflates a new layout with a null parent
     * and returns it from inside the switch. Each case casts the item's payload to the class that
     * matches its type code, so an item's type and payload class must agree. A clickable row
     * consumes its own taps, so the ListView's item click handling and selector do not see them;
     * rows left non-clickable are handled by the list.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) viewController.mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Rows come from the view controller's list rather than from getItem, which reads the list
        // held by the superclass.
        final Item item = viewController.items.get(position);
        // Type codes are compared with R.integer resource ids, which act as int constants here.
        switch (item.getType()) {
            case R.integer.list_item_section: {
                final ListItemSection x = (ListItemSection) item.getItem();
                final View v = inflater.inflate(R.layout.list_item_section, null);
                TextView text1 = v.findViewById(R.id.text1);
                text1.setText(x.getText());
                // A clickable row swallows its own touches, so a true hide tap effect keeps the
                // list from highlighting or reporting a tap on this header.
                v.setClickable(x.getHideTapEffect());
                return v;
            }
            case R.integer.list_item_text_option: {
                final View v;
                final ListItemTextOption x = (ListItemTextOption) item.getItem();

                v = inflater.inflate(R.layout.list_item_text_option,
                        null);
                // set text for list text option item
                TextView textView1 = v.findViewById(R.id.main_label);
                TextView textView2 = v.findViewById(R.id.second_label);
                ImageView disclosureIndicator = v.findViewById(R.id.disclosure_indicator);
                // Hidden by default; each branch below can only turn it on, so a row that matches
                // nothing shows no indicator.
                disclosureIndicator.setVisibility(View.GONE);

                textView1.setText(x.getFirstText());
                textView2.setText(x.getSecondText());
                // if tag is 4, set a disclosure indicator

                if (x.getTag().equals(4)) {
                    // if grid data exists
                    if (viewController.appDelegate.getTempField().getGridData()) {
                        disclosureIndicator.setVisibility(View.VISIBLE);
                    }

                    v.setClickable(x.getHideTapEffect());

                } else if (x.getTag().equals(5)) {
                    textView1.setTextColor(viewController.mContext.getResources().getColor(R.color.iOSGray));
                    v.setClickable(true);
                } else {
                    // if station ids match, and grid data doesn't exist
                    if (viewController.appDelegate.getTempField().getStation().getStationId().equals(
                            x.getStation().getStationId())
                            && !viewController.appDelegate.getTempField().getGridData()) {
                        disclosureIndicator.setVisibility(View.VISIBLE);
                    }

                    v.setClickable(x.getHideTapEffect());
                }

                return v;
            }
            case R.integer.list_item_text_option_irrigation_type: {
                final ListItemTextOptionIrrigationType x = (ListItemTextOptionIrrigationType) item
                        .getItem();
                final View v = inflater.inflate(R.layout.list_item_text_option_irrigation_type,
                        null);
                TextView textView1 = v.findViewById(R.id.main_label);
                ImageView disclosureIndicator = v.findViewById(R.id.disclosure_indicator);
                ImageView infoButton = v.findViewById(R.id.info_button);
                ImageView icon = v.findViewById(R.id.icon);

                //this sets the irrigation icon
                if (x.getIrrigationType().getIrrTypeId().equals(2) ) {
                    icon.setImageBitmap(BitmapFactory.decodeResource(viewController.getResources(), R.mipmap.double_line_drip_1));
                }  else {
                    icon.setImageBitmap(BitmapFactory.decodeResource(viewController.getResources(), R.mipmap.single_line_drip_2));
                }


                disclosureIndicator.setVisibility(View.GONE);
                if (x.getIrrigationType().getIrrTypeId().equals(2) ) {
                    infoButton.setVisibility(View.VISIBLE);
                }
                textView1.setText(x.getFirstText());

                // Marks the row whose irrigation type id equals the one stored in the temp field;
                // equals compares the id objects by value, so two equal ids held in separate
                // objects still match.
                if (viewController.appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(
                        x.getIrrigationType().getIrrTypeId()))
                    disclosureIndicator.setVisibility(View.VISIBLE);

                v.setClickable(x.getHideTapEffect());

                return v;
            }
            case R.integer.list_item_text_option_water_conservation_mode: {
                final ListItemTextOptionWaterConservationMode x = (ListItemTextOptionWaterConservationMode) item
                        .getItem();
                final View v = inflater.inflate(R.layout.list_item_text_option_water_conservation_mode,
                        null);
                TextView textView1 = v.findViewById(R.id.main_label);
                TextView textView2 = v.findViewById(R.id.second_label);
                ImageView disclosureIndicator = v.findViewById(R.id.disclosure_indicator);
                disclosureIndicator.setVisibility(View.GONE);

                textView1.setText(x.getFirstText());
                textView2.setText(x.getSecondText());
                // Same selection rule as irrigation type: the indicator shows only on the row
                // whose mode id equals the temp field's mode id.
                if (viewController.appDelegate.getTempField().getWaterConservationMode().getWaterConservationModeId().equals(
                        x.getWaterConservationMode().getWaterConservationModeId()))
                    disclosureIndicator.setVisibility(View.VISIBLE);

                v.setClickable(x.getHideTapEffect());

                return v;
            }
            case R.integer.list_item_text_option_no_data: {
                final ListItemTextOptionNoData x = (ListItemTextOptionNoData) item.getItem();
                final View v = inflater.inflate(
                        R.layout.list_item_text_option_no_data, null);
                TextView textView1 = v.findViewById(R.id.main_label);
                // The no data row only shows its first text; it has no second label or indicator
                // to set.
                textView1.setText(x.getFirstText());

                v.setClickable(x.getHideTapEffect());

                return v;
            }
            case R.integer.list_item_text_option_soil_type: {
                final ListItemTextOptionSoilType x = (ListItemTextOptionSoilType) item.getItem();
                final View v = inflater.inflate(R.layout.list_item_text_option_soil_type,
                        null);
                TextView textView1 = v.findViewById(R.id.main_label);
                TextView textView2 = v.findViewById(R.id.second_label);
                // The second label starts hidden and is shown only when the soil type has a swhc
                // value, so soil types without one display a single line.
                textView2.setVisibility(View.GONE);

                if (x.getSoilType().getSwhc()!=null)
                    textView2.setVisibility(View.VISIBLE);

                ImageView disclosureIndicator = v.findViewById(R.id.disclosure_indicator);
                disclosureIndicator.setVisibility(View.GONE);

                textView1.setText(x.getFirstText());
                textView2.setText(x.getSecondText());
                // The soil row matching the temp field's soil id gets the indicator; the temp
                // field's soil type has to be set before this row is drawn.
                if ((viewController.appDelegate.getTempField().getSoilType().getSoilId()).equals(
                        x.getSoilType().getSoilId()))
                    disclosureIndicator.setVisibility(View.VISIBLE);

                v.setClickable(x.getHideTapEffect());

                return v;
            }
            case R.integer.list_item_option_action_planting_date: {


                final ListItemOptionActionPlantingDate x = (ListItemOptionActionPlantingDate) item
                        .getItem();

                final View v = inflater.inflate(
                        R.layout.list_item_option_action_planting_date, null);
                TextView textView1 = v.findViewById(R.id.main_label);
                // The hint shows until a date exists; once the temp field holds a planting date it
                // is shown in month day year form in black text.
                textView1.setHint(viewController.mContext.getString(R.string.tap_to_select_planting_date));

                // With a date set, setClickable is never called, so the row keeps the layout's
                // default clickability; the hide tap effect applies only while no date is chosen.
                if (viewController.appDelegate.getTempField().getPlantingDate() != null) {
                    textView1.setTextColor(Color.BLACK);
                    textView1.setText(viewController.dateMethods.dateToString(viewController.appDelegate.getTempField().getPlantingDate(), Format.dateFormatMonthDayYear));
                } else {
                    v.setClickable(x.getHideTapEffect());
                }

                return v;
            }

            case R.integer.list_item_stepper: {

                final ListItemStepper x = (ListItemStepper) item.getItem();
                final View v = inflater.inflate(R.layout.list_item_stepper, null);

                // Touches on the row body go to the controller's shared handleTouch listener,
                // separate from the button listeners below.
                v.setOnTouchListener(viewController.handleTouch);

                final TextView mainLabel = v.findViewById(R.id.main_label);
                final ImageView infoButton = v.findViewById(R.id.info_button);
                final Button minusButton = v.findViewById(R.id.minus_button);
                final Button plusButton = v.findViewById(R.id.plus_button);
                // The item's decimals string is used as a DecimalFormat pattern for every tag
                // except 2, which formats with its own pattern.
                final DecimalFormat formatter = new DecimalFormat(x.getDecimals());


                // A long press starts repeated stepping: pressed gets a null id and true, while a
                // short click passes the row id and false.
                minusButton.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View minusButton) {
                        viewController.pressed(null, true, mainLabel, x, viewController.mContext.getString(R.string.minus_sign));

                        return true;
                    }
                });

                // Returning false leaves the event to the button, so click and long click still
                // fire; this listener only stops auto increment when the finger lifts, the gesture
                // is cancelled, or the touch lands outside.
                minusButton.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View minusButton, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                                || event.getAction() == MotionEvent.ACTION_OUTSIDE){
                            viewController.stopAutoIncrement();
                        }
                        return false;
                    }
                });

                minusButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {

                        // ArrayAdapter's getItemId returns the position, so the id passed here is
                        // the row index captured when this view was built.
                        viewController.pressed(getItemId(position), false, mainLabel, x, viewController.mContext.getString(R.string.minus_sign));
                    }
                });

                plusButton.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View plusButton) {
                        viewController.pressed(null, true, mainLabel, x, viewController.mContext.getString(R.string.plus_sign));
                        return true;
                    }

                });

                plusButton.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View plusButton, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                                || event.getAction() == MotionEvent.ACTION_OUTSIDE){
                            viewController.stopAutoIncrement();
                        }
                        return false;
                    }
                });

                plusButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        viewController.pressed(getItemId(position), false, mainLabel, x, viewController.mContext.getString(R.string.plus_sign));
                    }
                });

                // set the unit and label depending on the tag
                String unity = "";

                switch (x.getTag()) {

                    case 1:

                        // Only an age of exactly 1 takes the singular year string; 0 and 2 both
                        // take the plural.
                        if (viewController.appDelegate.getTempField().getTreeAge() == 1)
                            unity = viewController.mContext.getString(R.string.year);
                        else
                            unity = viewController.mContext.getString(R.string.years);
                        x.setUnity(unity);
                        mainLabel.setText(formatter.format(viewController.appDelegate.getTempField()
                                .getTreeAge())
                                + " " + x.getUnity());
                        break;

                    case 2:
                        // Area below 2 takes the singular acre string, so 1.5 reads with the
                        // singular and 2 with the plural.
                        if (viewController.appDelegate.getTempField().getArea() < 2)
                            unity = viewController.mContext.getString(R.string.acre);
                        else
                            unity = viewController.mContext.getString(R.string.acres);
                        x.setUnity(unity);
                        // Pattern ##.### prints up to three decimals and drops trailing zeros, so
                        // an area of 12.3456 shows as 12.346 and 3.0 shows as 3.
                        mainLabel.setText(new DecimalFormat("##.###")
                                .format(viewController.appDelegate.getTempField().getArea())
                                + " " + x.getUnity());
                        break;

                    case 3:
                        // Tag 3 is the only stepper tag that shows the info button; the rest keep
                        // it as the layout defines it.
                        infoButton.setVisibility(View.VISIBLE);
                        unity = viewController.mContext.getString(R.string.gals_ft_row_min);
                        x.setUnity(unity);
                        mainLabel.setText(formatter.format(viewController.appDelegate.getTempField()
                                .getIrrRate())
                                + " " + x.getUnity());
                        break;

                    case 4:
                        unity = viewController.mContext.getString(R.string.per);
                        x.setUnity(unity);
                        mainLabel.setText(formatter.format(viewController.appDelegate.getTempField().getIrrEf())
                                + " " + x.getUnity());
                        break;

                    case 5:
                        unity = viewController.mContext.getString(R.string.min);
                        x.setUnity(unity);
                        mainLabel.setText(formatter.format(viewController.appDelegate.getTempField()
                                .getMinPressurizeSystem())
                                + " " + x.getUnity());
                        break;

                    case 6:
                        unity = viewController.mContext.getString(R.string.ft);
                        x.setUnity(unity);
                        mainLabel.setText(formatter.format(viewController.appDelegate.getTempField()
                                .getDistanceBetweenRows())
                                + " " + x.getUnity());
                        break;

                    case 7:
                        unity = viewController.mContext.getString(R.string.ft);
                        x.setUnity(unity);
                        mainLabel.setText(formatter.format(viewController.appDelegate.getTempField()
                                .getWidthOfRows())
                                + " " + x.getUnity());
                        break;

                    case 8:
                        unity = viewController.mContext.getString(R.string.f);
                        x.setUnity(unity);
                        // The cold protection threshold is shown as an upper bound, with "< "
                        // placed before the formatted value and unit.
                        mainLabel.setText("< " + formatter.format(viewController.appDelegate.getTempField()
                                .getColdProtectionAlert().getValue())
                                + " " + x.getUnity());
                        break;


                    case 9:
                        unity = viewController.mContext.getString(R.string.in_in);
                        x.setUnity(unity);
                        mainLabel.setText(formatter.format(viewController.appDelegate.getTempField().getSwhc())
                                + " " + x.getUnity());
                        break;


                }
                // Stepper rows are always left non-clickable, so taps outside the buttons go to
                // the list rather than the row.
                v.setClickable(false);


                return v;


            }

            case R.integer.list_item_days_of_week: {

                final ListItemDaysOfWeek x = (ListItemDaysOfWeek) item.getItem();
                final View v = inflater.inflate(R.layout.list_item_days_of_week, null);

                LinearLayout sun = v.findViewById(R.id.Sunday);
                LinearLayout mon = v.findViewById(R.id.Monday);
                LinearLayout tue = v.findViewById(R.id.Tuesday);
                LinearLayout wed = v.findViewById(R.id.Wednesday);
                LinearLayout thu = v.findViewById(R.id.Thursday);
                LinearLayout fri = v.findViewById(R.id.Friday);
                LinearLayout sat = v.findViewById(R.id.Saturday);

                TextView sun1 = v.findViewById(R.id.sun1);
                TextView mon1 = v.findViewById(R.id.mon1);
                TextView tue1 = v.findViewById(R.id.tue1);
                TextView wed1 = v.findViewById(R.id.wed1);
                TextView thu1 = v.findViewById(R.id.thu1);
                TextView fri1 = v.findViewById(R.id.fri1);
                TextView sat1 = v.findViewById(R.id.sat1);

                TextView sun2 = v.findViewById(R.id.sun2);
                TextView mon2 = v.findViewById(R.id.mon2);
                TextView tue2 = v.findViewById(R.id.tue2);
                TextView wed2 = v.findViewById(R.id.wed2);
                TextView thu2 = v.findViewById(R.id.thu2);
                TextView fri2 = v.findViewById(R.id.fri2);
                TextView sat2 = v.findViewById(R.id.sat2);

                // Text colours are set white here and then grey below, so every day starts
                // deselected in grey before the events loop runs.
                sun1.setTextColor(Color.parseColor("#FFFFFF"));
                mon1.setTextColor(Color.parseColor("#FFFFFF"));
                tue1.setTextColor(Color.parseColor("#FFFFFF"));
                wed1.setTextColor(Color.parseColor("#FFFFFF"));
                thu1.setTextColor(Color.parseColor("#FFFFFF"));
                fri1.setTextColor(Color.parseColor("#FFFFFF"));
                sat1.setTextColor(Color.parseColor("#FFFFFF"));

                sun2.setTextColor(Color.parseColor("#FFFFFF"));
                mon2.setTextColor(Color.parseColor("#FFFFFF"));
                tue2.setTextColor(Color.parseColor("#FFFFFF"));
                wed2.setTextColor(Color.parseColor("#FFFFFF"));
                thu2.setTextColor(Color.parseColor("#FFFFFF"));
                fri2.setTextColor(Color.parseColor("#FFFFFF"));
                sat2.setTextColor(Color.parseColor("#FFFFFF"));

                // Saturday, the last cell of the strip, uses the plain border drawable instead of
                // the left border one, in both the deselected and selected states.
                sun.setBackgroundResource(R.drawable.border_left_deselected);
                mon.setBackgroundResource(R.drawable.border_left_deselected);
                tue.setBackgroundResource(R.drawable.border_left_deselected);
                wed.setBackgroundResource(R.drawable.border_left_deselected);
                thu.setBackgroundResource(R.drawable.border_left_deselected);
                fri.setBackgroundResource(R.drawable.border_left_deselected);
                sat.setBackgroundResource(R.drawable.border_deselected);
                sun1.setTextColor(Color.parseColor("#696969"));
                mon1.setTextColor(Color.parseColor("#696969"));
                tue1.setTextColor(Color.parseColor("#696969"));
                wed1.setTextColor(Color.parseColor("#696969"));
                thu1.setTextColor(Color.parseColor("#696969"));
                fri1.setTextColor(Color.parseColor("#696969"));
                sat1.setTextColor(Color.parseColor("#696969"));
                sun2.setTextColor(Color.parseColor("#696969"));
                mon2.setTextColor(Color.parseColor("#696969"));
                tue2.setTextColor(Color.parseColor("#696969"));
                wed2.setTextColor(Color.parseColor("#696969"));
                thu2.setTextColor(Color.parseColor("#696969"));
                fri2.setTextColor(Color.parseColor("#696969"));
                sat2.setTextColor(Color.parseColor("#696969"));
                // Each entry in events is a day number from 0 for Sunday to 6 for Saturday;
                // matching days get the selected background and white text, other values fall to
                // default and are skipped, and duplicates just reapply the same style.
                for (int j = 0; j < viewController.events.size(); j++) {
                    switch (viewController.events.get(j)) {

                        case 0:
                            sun.setBackgroundResource(R.drawable.border_left);
                            sun1.setTextColor(Color.parseColor("#FFFFFF"));
                            sun2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        case 1:
                            mon.setBackgroundResource(R.drawable.border_left);
                            mon1.setTextColor(Color.parseColor("#FFFFFF"));
                            mon2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        case 2:
                            tue.setBackgroundResource(R.drawable.border_left);
                            tue1.setTextColor(Color.parseColor("#FFFFFF"));
                            tue2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        case 3:
                            wed.setBackgroundResource(R.drawable.border_left);
                            wed1.setTextColor(Color.parseColor("#FFFFFF"));
                            wed2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        case 4:
                            thu.setBackgroundResource(R.drawable.border_left);
                            thu1.setTextColor(Color.parseColor("#FFFFFF"));
                            thu2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        case 5:
                            fri.setBackgroundResource(R.drawable.border_left);
                            fri1.setTextColor(Color.parseColor("#FFFFFF"));
                            fri2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        case 6:
                            sat.setBackgroundResource(R.drawable.border);
                            sat1.setTextColor(Color.parseColor("#FFFFFF"));
                            sat2.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        default:
                            break;

                    }
                }
                v.setClickable(x.getHideTapEffect());

                return v;
            }
            // This case has no braces, so x and v share the switch's scope, which is why the next
            // case declares inputItem and inputView under different names.
            case R.integer.list_item_switch:
                final ListItemSwitch x = (ListItemSwitch) item.getItem();
                final View v = inflater.inflate(R.layout.list_item_switch, null);

                Switch simpleSwitch = v.findViewById(R.id.simpleSwitch);

                // The switch state is set before the listener is attached, so loading the current
                // value neither writes back into the field nor raises the change flag.
                if (viewController.appDelegate.getTempField().getColdProtectionAlert().getActive()) {
                    simpleSwitch.setChecked(true);
                    simpleSwitch.setTextColor(ContextCompat.getColor(viewController.mContext, R.color.Black));
                }
                else
                {
                    simpleSwitch.setChecked(false);
                    simpleSwitch.setTextColor(ContextCompat.getColor(viewController.mContext, R.color.iOSLightGray));
                }

                simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                          // Turning the switch on while grid data is in use is undone at once;
                          // setChecked(false) runs this listener again with false, so the alert
                          // ends inactive, the text grey and coldProtectionChanged set to true.
                          if (viewController.appDelegate.getTempField().getGridData())
                                buttonView.setChecked(false);
                          else {
                              viewController.appDelegate.getTempField().getColdProtectionAlert().setActive(true);
                              buttonView.setTextColor(ContextCompat.getColor(viewController.mContext, R.color.Black));
                              // Static flag set on the controller class, so every instance reads
                              // the same value.
                              AddFieldViewController.coldProtectionChanged = true;
                          }
                        } else {
                            viewController.appDelegate.getTempField().getColdProtectionAlert().setActive(false);
                            buttonView.setTextColor(ContextCompat.getColor(viewController.mContext, R.color.iOSLightGray));
                            AddFieldViewController.coldProtectionChanged = true;
                        }
                    }
                });

                simpleSwitch.setText(x.getFirstText());

                // setClickable is not called for switch rows, so they keep the layout's default
                // clickability.
                return v;
            case R.integer.list_item_input_centered:
                final ListItemInputCentered inputItem = (ListItemInputCentered) item
                        .getItem();
                final View inputView = inflater.inflate(R.layout.list_item_input_centered,
                        null);

                final TextView mainText = inputView.findViewById(R.id.main_text);
                mainText.setHint(viewController.mContext.getString(R.string.type_field_name));
                listItemInputText.getTag().intValue();



                // Plain text input that capitalises the first letter of each word.
                mainText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                // The existing name is loaded before the watcher is attached, so this setText does
                // not trigger a write back; a null name leaves the hint visible.
                if ( viewController.appDelegate.getTempField().getName()!= null) {

                    mainText.setText(viewController.appDelegate.getTempField().getName());
                }

                mainText.addTextChangedListener(new TextWatcher() {

                    // the user's changes are saved here
                    public void onTextChanged(CharSequence c, int start,
                                              int before, int count) {

                            // Every change copies the whole current text into the temp field's
                            // name, so the field holds what is on screen without waiting for focus
                            // loss or a save step.
                            viewController.appDelegate.getTempField().setName(mainText.getText().toString());

                    }

                    public void afterTextChanged(Editable c) {

                    }

                    public void beforeTextChanged(CharSequence c, int start,
                                                  int count, int after) {

                    }

                });

                return inputView;

            default:
                // Any type code not handled above ends up here, so its payload must be a
                // ListItemBlankGrey50.
                final ListItemBlankGrey50 blankItem = (ListItemBlankGrey50) item.getItem();
                final View blank = inflater.inflate(R.layout.list_item_blank_grey50,
                        null);
                blank.setClickable(blankItem.getHideTapEffect());

                return blank;
        }

    }
}
