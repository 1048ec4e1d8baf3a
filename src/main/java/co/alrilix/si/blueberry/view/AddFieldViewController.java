/*
 * Runs the screen that creates a new field: it lays out a list of sections read from the shared
 * temporary field in AppDelegate and from the shared soil, irrigation, water-conservation and
 * station lists, then writes every tap, stepper change and weekday toggle back into that temporary
 * field. onCreate fetches any empty lookup lists, parses the stored weekday string and picks the
 * nearest stations, and each step ends in setupList, which rebuilds the rows from the current
 * state. Choices that change other rows' bounds or contents rebuild the list. Choices that only
 * change a value just redraw. Saving validates the field, requires a close station or grid data,
 * and hands the field to SetField. fieldSet and fieldSetFailed then close the screen or report the
 * error. A static activityInstance lets other classes reach the live screen, and many visibility
 * checks read through it.
 */
package co.alrilix.si.blueberry.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.get.GetIrrigationTypes;
import co.alrilix.si.blueberry.get.GetSoilTypes;
import co.alrilix.si.blueberry.get.GetStations;
import co.alrilix.si.blueberry.get.GetWaterConservationModes;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.si.blueberry.list_setup.ListItemDaysOfWeek;
import co.alrilix.si.blueberry.list_setup.ListItemInputCentered;
import co.alrilix.si.blueberry.list_setup.ListItemOptionActionPlantingDate;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.list_setup.ListItemStepper;
import co.alrilix.si.blueberry.list_setup.ListItemTextOption;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionIrrigationType;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionNoData;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionSoilType;
import co.alrilix.si.blueberry.list_setup.ListItemTextOptionWaterConservationMode;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.IrrigationType;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.model.SoilType;
import co.alrilix.si.blueberry.model.StationList;
import co.alrilix.si.blueberry.model.ValidationReturn;
import co.alrilix.si.blueberry.model.WaterConservationMode;
import co.alrilix.si.blueberry.set.SetField;
import co.alrilix.si.blueberry.set.SetLog;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.LocationAndDistanceMethods;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.PickerMethods;
import co.alrilix.si.blueberry.util.Thresholds;
import co.alrilix.si.blueberry.util.Unit;
import co.alrilix.si.blueberry.util.ValidationMethods;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AddFieldViewController extends AppCompatActivity {
    /**
     * Set to this activity in onCreate. It is used for string lookups and passed to every helper
     * and network call.
     */
    Context mContext;
    AppDelegate appDelegate;
    ListView listView;
    /**
     * Replaced with a fresh list on every setupList. The click listener reads this field at click
     * time, so a click position always indexes the newest list.
     */
    ArrayList<Item> items = new ArrayList<>();
    ArrayAdapter adapter;
    Menu mainMenu;
    ProgressDialog pg;
    ProgressBar progress;
    /**
     * Replaced by getNearestStations. setupList shows at most its first four entries.
     */
    ArrayList<StationList> nearestStations = new ArrayList<>();
    PickerMethods pickerMethods;
    DescriptionMethods descriptionMethods;
    DateMethods dateMethods;
    LocationAndDistanceMethods locationAndDistanceMethods;
    MessageMethods messageMethods;
    ValidationMethods validationMethods;

    /**
     * Null until a shown station row matches the field's station. setupList never clears it, so if
     * no shown row matches, it keeps whatever value it had before.
     */
    Double distanceFromStation;

    /**
     * Weekday numbers from 0 (Sunday) to 6 (Saturday), kept in the order they were added.
     * initializeData fills it from the field's events string, and editEventsItems writes it back
     * to that string.
     */
    ArrayList<Integer> events = new ArrayList<>();

    private ConversionMethods conversionMethods;

    /**
     * Built with the no-argument constructor while the activity is created, so repeats posted from
     * pressed run on the main thread.
     */
    Handler repeatUpdateHandler = new Handler();

    /**
     * Keeps a long-press repeat alive. pressed sets it, stopAutoIncrement clears it, and each
     * posted runnable checks it before stepping again.
     */
    boolean mAutoIncrement = false;
    boolean mAutoDecrement = false;
    static boolean coldProtectionChanged;

    /**
     * Written by handleTouch as a touch begins and read by the stepper branch of onItemClick, so a
     * tap near the row's right edge opens no input dialog.
     */
    Boolean shouldCancelClick = false;

    /**
     * One static reference to the live screen. It is set in onCreate and cleared on each path
     * where the screen finishes itself. Every visibility check in this class reads through it, so
     * those checks need it to be non-null.
     */
    private static AddFieldViewController activityInstance = null;

    // Touches within the rightmost 100 scaled pixels of a row cancel the following click
    View.OnTouchListener handleTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x = (int) event.getX();
            Float width = Float.valueOf(view.getWidth());
            // Worked example: a row 1080 px wide with scaledDensity 3 gives diff = 300, so any
            // touch with x above 780 sets the flag.
            float diff = (100 * getResources().getDisplayMetrics().scaledDensity);

            if (x > (width - diff)) {
                shouldCancelClick = true;
            } else {
                shouldCancelClick = false;

            }
            // Returning false leaves the event unconsumed, so the list's normal click handling
            // still runs after the flag is set.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_add_field);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The singleton holds the temporary field being edited and the shared lookup lists that
        // every method here reads.
        appDelegate = AppDelegate.getInstance();

        mContext = this;

        // Registered before getData and the list build, because the click and message paths read
        // activityInstance.
        AddFieldViewController.setActivityInstance(this);

        ActionBar ab = getSupportActionBar();

        // Light status-bar icons exist only from API 23. Older devices keep the default status
        // bar, while the action bar below turns white on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayUseLogoEnabled(false);

        pickerMethods = new PickerMethods();
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        locationAndDistanceMethods = new LocationAndDistanceMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        validationMethods = new ValidationMethods(mContext);

        progress = findViewById(R.id.progressBar);

        setTitle(getResources().getString(R.string.new_field));

        // The new-system coordinates and the location-selected flag are reset each time the screen
        // opens, so values left in AppDelegate by an earlier visit are overwritten.
        appDelegate.setNewSystemLatitude(0.0);
        appDelegate.setNewSystemLongitude(0.0);

        appDelegate.setLocationSelected(false);

        listView = findViewById(R.id.listview);

        // getData only requests the lists that are empty. initializeData then builds from whatever
        // lists are already present, and the matching Loaded methods rebuild once data arrives.
        getData();

        initializeData();

        setupList();

        // Logged with content id 0 because no field id exists until the save succeeds.
        prepareLog("A_fi", 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_field, menu);
        // Kept so that enableMenuButtons and disableMenuButton can reach the first menu item. It
        // stays null until the menu is inflated.
        mainMenu = menu;
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Saving goes through addField, which validates the field and checks the station
            // distance before anything is sent.
            addField();

            return true;
        }

        if (id == android.R.id.home) {
            // The Up button does the same cleanup as onBackPressed: it clears the adding and
            // manual-grid flags, finishes the screen and drops the static reference. The temporary
            // field is left as it is.
            appDelegate.setAddingNewField(false);

            appDelegate.setGridDataInitializedManually(false);

            AddFieldViewController.this.finish();
            AddFieldViewController.setActivityInstance(null);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupList() {
        // The progress bar is hidden once the first build runs and stays hidden on every later
        // rebuild.
        progress.setVisibility(View.GONE);

        items = new ArrayList<>();

        // Tag counter. The name row gets 0, the planting date row 1 and the area stepper 2.
        // Station rows reuse tag 2 because i is not advanced after the area row. Stepper tags
        // choose both the input dialog in onItemClick and the key in pressed's table, so area's
        // tag 2 maps to "A".
        int i = 0;

        ListItemSection itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.name).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        ListItemInputCentered itemInputCentered = new ListItemInputCentered();
        // The name row starts empty unless the temporary field already holds a name.
        if (appDelegate.getTempField().getName() != null) {
            itemInputCentered.setSecondText(appDelegate.getTempField().getName());
        }
        itemInputCentered.setTag(i);
        items.add(new Item(itemInputCentered, itemInputCentered.getType()));

        i++;

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.planting_date).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        ListItemOptionActionPlantingDate itemOptionActionPlantingDate = new ListItemOptionActionPlantingDate();
        // The date row shows the month-day-year form of the stored planting date. A null date
        // leaves its text unset.
        if (appDelegate.getTempField().getPlantingDate() != null) {
            itemOptionActionPlantingDate.setFirstText(dateMethods.dateToString(appDelegate.getTempField().getPlantingDate(), Format.dateFormatMonthDayYear));
        }
        itemOptionActionPlantingDate.setTag(i);
        items.add(new Item(itemOptionActionPlantingDate, itemOptionActionPlantingDate.getType()));

        i++;

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.area).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        ListItemStepper itemStepper = new ListItemStepper();
        // The label is formatted by descriptionMethods from the stored area, while the bounds and
        // step come from the fixed Thresholds values.
        itemStepper.setFirstText(descriptionMethods.setDescriptionArea(appDelegate.getTempField().getArea(), ""));
        itemStepper.setMaximumValue(Thresholds.fieldAreaMaximumValue);
        itemStepper.setMinimumValue(Thresholds.fieldAreaMinimumValue);
        itemStepper.setValue(appDelegate.getTempField().getArea());
        itemStepper.setStepValue(Thresholds.fieldAreaStepValue);
        itemStepper.setDecimals("0");
        itemStepper.setTag(i);

        items.add(new Item(itemStepper, itemStepper.getType()));

        itemSection = new ListItemSection();
        // This header is the only one shown without toUpperCase.
        itemSection.setText(mContext.getString(R.string.select_weather_data_source));
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        // Rows are built from at most the first four entries of nearestStations, whenever the
        // list is non-empty.
        if (nearestStations.size() > 0) {
            for (int j = 0; j < 4 && j < nearestStations.size(); j++) {
                StationList sl = nearestStations.get(j);

                // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so 12.34
                // shows as "12.3" and 5.0 shows as "5".
                DecimalFormat decimalFormat = new DecimalFormat("#.#");

                ListItemTextOption itemTextOption = new ListItemTextOption();
                itemTextOption.setFirstText(sl.getDescription());
                itemTextOption.setSecondText(decimalFormat.format(sl.getDistance()) + " " + Unit.distanceUnit);

                // The row keeps both the station object and the entry's index. The click handler
                // uses that index to look the station up in appDelegate's station list.
                itemTextOption.setStation(sl.getStation());
                itemTextOption.setIndex(sl.getIndex());

                itemTextOption.setTag(i);

                items.add(new Item(itemTextOption, itemTextOption.getType()));

                // distanceFromStation holds the distance of the selected station's row. addField
                // compares this value against 250 before saving.
                if (sl.getStation().getStationId().equals(appDelegate.getTempField().getStation().getStationId())) distanceFromStation = sl.getDistance();
            }
        } else {
            ListItemTextOption itemTextOption = new ListItemTextOption();
            itemTextOption.setFirstText(mContext.getString(R.string.no_weather_stations_available));
            itemTextOption.setSecondText(null);
            // Placeholder tag 5, which the text-option click branch skips, so tapping "no
            // stations" changes nothing.
            itemTextOption.setTag(5);

            items.add(new Item(itemTextOption, itemTextOption.getType()));
        }

        // The grid row is always added, whether or not stations exist. Its tag 4 does not clash
        // with the efficiency stepper's tag 4, because onItemClick branches on the row type before
        // it reads the tag.
        ListItemTextOption itemTextOption = new ListItemTextOption();
        itemTextOption.setFirstText(mContext.getString(R.string.national_weather_data_grid));
        itemTextOption.setSecondText(null);
        itemTextOption.setTag(4);

        items.add(new Item(itemTextOption, itemTextOption.getType()));

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.soil_type).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        if (appDelegate.getSoilTypes().size() > 0) {
            for (int y = 0; y < appDelegate.getSoilTypes().size(); y++) {
                SoilType st = appDelegate.getSoilTypes().get(y);

                // Only the first soil type in the list can become the default. After it is
                // assigned, the null check fails for every later entry.
                if (appDelegate.getTempField().getSoilType() == null) {
                    appDelegate.getTempField().setSoilType(st);
                }

                ListItemTextOptionSoilType itemTextOptionSoilType = new ListItemTextOptionSoilType();
                itemTextOptionSoilType.setFirstText(st.getName());
                // The second line shows the soil's water holding capacity to three decimals,
                // followed by the unit string.
                itemTextOptionSoilType.setSecondText(mContext.getString(R.string.WHC) + ": " + descriptionMethods.setDescriptionDouble(st.getSwhc(), Format.precisionFormatThree) + " " + mContext.getString(R.string.in_in));

                itemTextOptionSoilType.setSoilType(st);
                itemTextOptionSoilType.setIndex(st.getIndex());

                items.add(new Item(itemTextOptionSoilType, itemTextOptionSoilType.getType()));
            }
        } else {
            ListItemTextOptionNoData itemTextOptionNoData = new ListItemTextOptionNoData();
            itemTextOptionNoData.setFirstText(mContext.getString(R.string.no_soil_types_available));

            items.add(new Item(itemTextOptionNoData, itemTextOptionNoData.getType()));
        }

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.SWHC).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        // The SWHC stepper appears only once a value is stored, which soil selection or
        // soilTypesLoaded provide.
        if (appDelegate.getTempField().getSwhc() != null) {
            itemStepper = new ListItemStepper();
            itemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getSwhc(), Format.precisionFormatTwo));
            // Bounds are the soil's own value plus or minus 0.05, with a floor of 0.01. For a soil
            // at 0.04 the range is 0.01 to 0.09. For a soil at 0.15, the difference 0.15 - 0.05
            // lands just under 0.1 in double arithmetic, and round brings it back to 0.1.
            itemStepper.setMaximumValue(appDelegate.getTempField().getSoilType().getSwhc() + 0.05);

            if (appDelegate.getTempField().getSoilType().getSwhc() - 0.05 < 0.01) {
                itemStepper.setMinimumValue(0.01);
            } else {
                itemStepper.setMinimumValue(round(appDelegate.getTempField().getSoilType().getSwhc() - 0.05, 2));
            }

            itemStepper.setValue(appDelegate.getTempField().getSwhc());
            itemStepper.setStepValue(0.01);
            itemStepper.setDecimals("0.00");
            // Tag 9 maps to "SWHC" in both onItemClick and pressed.
            itemStepper.setTag(9);

            items.add(new Item(itemStepper, itemStepper.getType()));
        } else {
            ListItemTextOptionNoData itemTextOptionNoData = new ListItemTextOptionNoData();
            itemTextOptionNoData.setFirstText(mContext.getString(R.string.no_soil_water_holding_capacity_available));

            items.add(new Item(itemTextOptionNoData, itemTextOptionNoData.getType()));
        }

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.irrigation_type));
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        if (appDelegate.getIrrigationTypes().size() > 0) {
            for (int y = 0; y < appDelegate.getIrrigationTypes().size(); y++) {
                IrrigationType it = appDelegate.getIrrigationTypes().get(y);

                // The first irrigation type becomes the default only when none is set, the same
                // rule as for soil types.
                if (appDelegate.getTempField().getIrrigationType() == null) {
                    appDelegate.getTempField().setIrrigationType(it);
                }

                ListItemTextOptionIrrigationType itemTextOptionIrrigationType = new ListItemTextOptionIrrigationType();
                itemTextOptionIrrigationType.setFirstText(it.getName());

                itemTextOptionIrrigationType.setIrrigationType(it);
                itemTextOptionIrrigationType.setIndex(it.getIndex());

                items.add(new Item(itemTextOptionIrrigationType, itemTextOptionIrrigationType.getType()));
            }
        } else {
            ListItemTextOptionNoData itemTextOptionNoData = new ListItemTextOptionNoData();
            itemTextOptionNoData.setFirstText(mContext.getString(R.string.no_irrigation_types_available));

            items.add(new Item(itemTextOptionNoData, itemTextOptionNoData.getType()));
        }

        itemSection = new ListItemSection();

        if (appDelegate.getTempField().getIrrigationType() != null) {
            // Irrigation type id 2 switches the header to the per-line rate wording. Every other
            // id, and a missing type, uses the plain rate header.
            if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(2)) {
                itemSection.setText(mContext.getString(R.string.irrigation_rate_per_line).toUpperCase());
            } else {
                itemSection.setText(mContext.getString(R.string.irrigation_rate).toUpperCase());
            }
        } else {
            itemSection.setText(mContext.getString(R.string.irrigation_rate).toUpperCase());
        }

        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        // The rate stepper takes its bounds from the selected irrigation type, so it needs a type
        // whenever a rate is stored. Tag 3 maps to "IR".
        if (appDelegate.getTempField().getIrrRate() != null) {
            itemStepper = new ListItemStepper();
            itemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getIrrRate(), Format.precisionFormatTwo));
            itemStepper.setMaximumValue(appDelegate.getTempField().getIrrigationType().getMaxRate());
            itemStepper.setMinimumValue(appDelegate.getTempField().getIrrigationType().getMinRate());
            itemStepper.setValue(appDelegate.getTempField().getIrrRate());
            itemStepper.setStepValue(Thresholds.irrRateStepValue);
            itemStepper.setDecimals("0.00");
            itemStepper.setTag(3);

            items.add(new Item(itemStepper, itemStepper.getType()));
        } else {
            ListItemTextOptionNoData itemTextOptionNoData = new ListItemTextOptionNoData();
            itemTextOptionNoData.setFirstText(mContext.getString(R.string.no_irrigation_rate_available));

            items.add(new Item(itemTextOptionNoData, itemTextOptionNoData.getType()));
        }

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.irrigation_efficiency).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        if (appDelegate.getTempField().getIrrEf() != null) {
            itemStepper = new ListItemStepper();
            // Efficiency is shown with no decimals and the percent string appended. It steps by 5
            // within the type's range, and tag 4 maps to "IE".
            itemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getIrrEf(), Format.precisionFormatZero) + mContext.getString(R.string.per));
            itemStepper.setMaximumValue(appDelegate.getTempField().getIrrigationType().getMaxEf());
            itemStepper.setMinimumValue(appDelegate.getTempField().getIrrigationType().getMinEf());
            itemStepper.setValue(appDelegate.getTempField().getIrrEf());
            itemStepper.setStepValue(5.0);
            itemStepper.setDecimals("0");
            itemStepper.setTag(4);

            items.add(new Item(itemStepper, itemStepper.getType()));
        } else {
            ListItemTextOptionNoData itemTextOptionNoData = new ListItemTextOptionNoData();
            itemTextOptionNoData.setFirstText(mContext.getString(R.string.no_irrigation_efficiency_available));

            items.add(new Item(itemTextOptionNoData, itemTextOptionNoData.getType()));
        }

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.minutes_to_pressurize_system).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        if (appDelegate.getTempField().getIrrigationType() != null) {
            itemStepper = new ListItemStepper();
            // This row shows and starts from the field's stored minPressurizeSystem value.
            itemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getMinPressurizeSystem(), Format.precisionFormatZero) + mContext.getString(R.string.min));
            // The bounds come from the irrigation type, which is why this row needs a type. Tag 5
            // maps to "MPS".
            itemStepper.setMaximumValue(appDelegate.getTempField().getIrrigationType().getMaxPressTime());
            itemStepper.setMinimumValue(appDelegate.getTempField().getIrrigationType().getMinPressTime());
            itemStepper.setValue(appDelegate.getTempField().getMinPressurizeSystem());
            itemStepper.setStepValue(Thresholds.minPressSystemStepValue);
            itemStepper.setDecimals("0");
            itemStepper.setTag(5);

            items.add(new Item(itemStepper, itemStepper.getType()));
        } else {
            ListItemTextOptionNoData itemTextOptionNoData = new ListItemTextOptionNoData();
            itemTextOptionNoData.setFirstText(mContext.getString(R.string.no_minutes_to_pressurize_system_available));

            items.add(new Item(itemTextOptionNoData, itemTextOptionNoData.getType()));
        }

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.distance_between_rows).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        itemStepper = new ListItemStepper();
        // Row spacing uses fixed Thresholds bounds and tag 6, which maps to "DBR".
        itemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getDistanceBetweenRows(), Format.precisionFormatZero) + mContext.getString(R.string.ft));
        itemStepper.setMaximumValue(Thresholds.distBetweenRowsMaximumValue);
        itemStepper.setMinimumValue(Thresholds.distBetweenRowsMinimumValue);
        itemStepper.setValue(appDelegate.getTempField().getDistanceBetweenRows());
        itemStepper.setStepValue(Thresholds.distBetweenRowsStepValue);
        itemStepper.setDecimals("0");
        itemStepper.setTag(6);

        items.add(new Item(itemStepper, itemStepper.getType()));

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.width_of_rows).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        itemStepper = new ListItemStepper();
        // Row width uses fixed Thresholds bounds and tag 7, which maps to "WR".
        itemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getWidthOfRows(), Format.precisionFormatZero) + mContext.getString(R.string.ft));
        itemStepper.setMaximumValue(Thresholds.widthOfRowsMaximumValue);
        itemStepper.setMinimumValue(Thresholds.widthOfRowsMinimumValue);
        itemStepper.setValue(appDelegate.getTempField().getWidthOfRows());
        itemStepper.setStepValue(Thresholds.widthOfRowsStepValue);
        itemStepper.setDecimals("0");
        itemStepper.setTag(7);

        items.add(new Item(itemStepper, itemStepper.getType()));

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.week_events).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        // The weekday row has no tag and a type of its own, so none of the click branches below
        // handle it.
        ListItemDaysOfWeek itemDaysOfWeek = new ListItemDaysOfWeek();

        items.add(new Item(itemDaysOfWeek, itemDaysOfWeek.getType()));

        itemSection = new ListItemSection();
        itemSection.setText(mContext.getString(R.string.water_conservation_mode).toUpperCase());
        itemSection.setHideTapEffect(true);

        items.add(new Item(itemSection, itemSection.getType()));

        if (appDelegate.getWaterConservationModes().size() > 0) {
            for (int y = 0; y < appDelegate.getWaterConservationModes().size(); y++) {
                WaterConservationMode wcm = appDelegate.getWaterConservationModes().get(y);

                // The first conservation mode becomes the default when none is set.
                if (appDelegate.getTempField().getWaterConservationMode() == null) {
                    appDelegate.getTempField().setWaterConservationMode(wcm);
                }

                ListItemTextOptionWaterConservationMode itemTextOptionWaterConservationMode = new ListItemTextOptionWaterConservationMode();
                itemTextOptionWaterConservationMode.setFirstText(wcm.getName());
                itemTextOptionWaterConservationMode.setSecondText(wcm.getDesc());

                itemTextOptionWaterConservationMode.setWaterConservationMode(wcm);
                itemTextOptionWaterConservationMode.setIndex(wcm.getIndex());

                items.add(new Item(itemTextOptionWaterConservationMode, itemTextOptionWaterConservationMode.getType()));
            }
        } else {
            ListItemTextOptionNoData itemTextOptionNoData = new ListItemTextOptionNoData();
            itemTextOptionNoData.setFirstText(mContext.getString(R.string.no_water_conservation_modes_available));

            items.add(new Item(itemTextOptionNoData, itemTextOptionNoData.getType()));
        }

        // A blank grey row closes the list.
        ListItemBlankGrey50 itemBlankGrey50 = new ListItemBlankGrey50();

        items.add(new Item(itemBlankGrey50, itemBlankGrey50.getType()));

        // The first build creates the adapter and gives it the name input row. Later builds keep
        // that adapter and swap its contents, so the list keeps its adapter across rebuilds.
        if (listView.getAdapter() == null) {
            adapter = new AddFieldAdapter(AddFieldViewController.this, mContext, R.layout.list_item_section, R.id.text1, items, itemInputCentered);
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // The listener is replaced on each rebuild. Because it reads the items field and not a
        // captured copy, it always matches what the adapter now holds.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);
                int type = item.getType();

                if (type == R.integer.list_item_option_action_planting_date) {
                    PickerMethods.DatePickerPlantingDateFragment newFragment = new PickerMethods.DatePickerPlantingDateFragment();
                    // The date picker is shown through the framework fragment manager. setNewTime
                    // rebuilds the list so the row can pick up a changed date.
                    newFragment.show(AddFieldViewController.this.getFragmentManager(), "datePickerPlantingDate");
                } else if (type == R.integer.list_item_stepper) {
                    ListItemStepper listItemStepper = (ListItemStepper) item.getItem();

                    // Each stepper tag opens its input dialog only while the window is shown and
                    // the touch was not in the right-edge strip. Tags 3, 4 and 9 also need their
                    // value to be set, and tag 5 needs an irrigation type.
                    switch (listItemStepper.getTag()) {
                        case 1:
                            if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                if (!shouldCancelClick) {
                                    messageMethods.inputDataMessage(mContext, "TA", null, listItemStepper);
                                }
                            }
                            break;
                        case 2:
                            if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                if (!shouldCancelClick) {
                                    messageMethods.inputDataMessage(mContext, "A", null, listItemStepper);
                                }
                            }
                            break;
                        case 3:
                            if (appDelegate.getTempField().getIrrRate() != null) {
                                if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                    if (!shouldCancelClick) {
                                        messageMethods.inputDataMessage(mContext, "IR", appDelegate.getTempField().getIrrigationType(), listItemStepper);
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (appDelegate.getTempField().getIrrEf() != null) {
                                if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                    if (!shouldCancelClick) {
                                        messageMethods.inputDataMessage(mContext, "IE", appDelegate.getTempField().getIrrigationType(), listItemStepper);
                                    }
                                }
                            }
                            break;
                        case 5:
                            if (appDelegate.getTempField().getIrrigationType() != null) {
                                if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                    if (!shouldCancelClick) {
                                        messageMethods.inputDataMessage(mContext, "MPS", appDelegate.getTempField().getIrrigationType(), listItemStepper);
                                    }
                                }
                            }
                            break;
                        case 6:
                            if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                if (!shouldCancelClick) {
                                    messageMethods.inputDataMessage(mContext, "DBR", null, listItemStepper);
                                }
                            }
                            break;
                        case 7:
                            if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                if (!shouldCancelClick) {
                                    messageMethods.inputDataMessage(mContext, "WR", null, listItemStepper);
                                }
                            }
                            break;
                        case 8:
                            if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                if (!shouldCancelClick) {
                                    messageMethods.inputDataMessage(mContext, "CPA", appDelegate.getTempField().getColdProtectionAlert(), listItemStepper);
                                }
                            }
                            break;
                        case 9:
                            if (appDelegate.getTempField().getSwhc() != null) {
                                if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                                    if (!shouldCancelClick) {
                                        messageMethods.inputDataMessage(mContext, "SWHC", appDelegate.getTempField().getSoilType(), listItemStepper);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (type == R.integer.list_item_text_option) {
                    ListItemTextOption listItemTextOption = (ListItemTextOption) item.getItem();

                    // Tag 4 is the grid row. The manual flag is set on every toggle, including a
                    // toggle that turns grid data off, and getNearestStations later forces grid
                    // data on while that flag is true.
                    if (listItemTextOption.getTag().equals(4)) {
                        appDelegate.setGridDataInitializedManually(true);

                        if (appDelegate.getTempField().getGridData()) {
                            appDelegate.getTempField().setGridData(false);
                        } else {
                            appDelegate.getTempField().setGridData(true);
                        }
                    } else if (!listItemTextOption.getTag().equals(5)) {
                        // Choosing a station turns grid data off and clears the manual flag. The
                        // row index points into appDelegate's full station list, not into
                        // nearestStations. The tag 5 placeholder has no station and no index.
                        // The rebuild takes the new station's distance for addField.
                        appDelegate.setGridDataInitializedManually(false);

                        appDelegate.getTempField().setGridData(false);

                        appDelegate.getTempField().setStation(appDelegate.getStations().get(listItemTextOption.getIndex()));

                        setupList();
                    }

                    // Toggling grid data only redraws. The station branch has already rebuilt the
                    // list by this point.
                    adapter.notifyDataSetChanged();
                } else if (type == R.integer.list_item_text_option_soil_type) {
                    ListItemTextOptionSoilType listItemTextOptionST = (ListItemTextOptionSoilType) item.getItem();

                    // Choosing a soil resets SWHC to that soil's own value. The list is then
                    // rebuilt because the SWHC stepper's bounds depend on the soil.
                    appDelegate.getTempField().setSoilType(appDelegate.getSoilTypes().get(listItemTextOptionST.getIndex()));

                    appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc());

                    adapter.notifyDataSetChanged();

                    setupList();
                } else if (type == R.integer.list_item_text_option_irrigation_type) {
                    ListItemTextOptionIrrigationType listItemTextOptionIT = (ListItemTextOptionIrrigationType) item.getItem();

                    appDelegate.getTempField().setIrrigationType(appDelegate.getIrrigationTypes().get(listItemTextOptionIT.getIndex()));

                    // The first time type id 2 is chosen in an add flow, the stored rate is
                    // clamped into that type's range and the explanation is shown. Selecting any
                    // other type leaves the rate as it is.
                    if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(2) && !appDelegate.getDidShowDoubleLineDripIrrigationMessage()) {
                        if (appDelegate.getTempField().getIrrRate() > appDelegate.getTempField().getIrrigationType().getMaxRate()) {
                            appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMaxRate());
                        }

                        if (appDelegate.getTempField().getIrrRate() < appDelegate.getTempField().getIrrigationType().getMinRate()) {
                            appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMinRate());
                        }

                        // The flag is set before the message is shown, so the clamp and the
                        // message run only once until fieldSet clears the flag again.
                        appDelegate.setDidShowDoubleLineDripIrrigationMessage(true);

                        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                            messageMethods.showMessageWithTitle(mContext, mContext.getString(R.string.double_line_drip_irrigation_title), mContext.getString(R.string.double_line_drip_irrigation_message));
                        }
                    }

                    // The list is rebuilt after any type choice, so the rate, efficiency and
                    // pressurize rows pick up the new type's bounds and the header wording.
                    setupList();
                } else if (type == R.integer.list_item_text_option_water_conservation_mode) {
                    ListItemTextOptionWaterConservationMode listItemTextOptionWCM = (ListItemTextOptionWaterConservationMode) item.getItem();

                    // The conservation mode choice only redraws. No other row depends on it.
                    appDelegate.getTempField().setWaterConservationMode(appDelegate.getWaterConservationModes().get(listItemTextOptionWCM.getIndex()));

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void fieldSet() {
        // The temporary field is replaced first, so the next add flow starts empty. The progress
        // dialog is dismissed and the location picker screen is closed if it is still open.
        appDelegate.setTempField(new Field());

        if (pg != null) {
            pg.dismiss();
            pg.cancel();
        }

        if (SelectFieldLocationViewController.getActivityInstance() != null) {
            SelectFieldLocationViewController.getActivityInstance().finish();
            SelectFieldLocationViewController.setActivityInstance(null);
        }

        enableMenuButtons();

        // Refreshes the fields screen's list. This call needs that screen's static instance to be
        // set.
        FieldsViewController.getActivityInstance().getData();

        // Cleared so the drip-irrigation message can appear again in the next add flow.
        appDelegate.setDidShowDoubleLineDripIrrigationMessage(false);

        AddFieldViewController.this.finish();
        AddFieldViewController.setActivityInstance(null);

        // Logged after finishing, using the id that appDelegate's saved field now holds.
        prepareLog("Fi_s", appDelegate.getFieldSet().getFieldId());
    }

    public void fieldSetFailed() {
        // Re-enables save so the user can retry. The temporary field is left unchanged.
        enableMenuButtons();

        if (pg != null) {
            pg.dismiss();
            pg.cancel();
        }

        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
        }
    }

    public void stationsLoaded() {
        // Does nothing until both stations and a temporary field exist. getNearestStations then
        // rebuilds the list.
        if (appDelegate.getStations().size() > 0 && appDelegate.getTempField() != null) {
            getNearestStations();
        }
    }

    public void soilTypesLoaded() {
        if (appDelegate.getSoilTypes().size() > 0 && appDelegate.getTempField() != null) {
            // Overwrites any current choice with the first soil type and copies its SWHC value as
            // the field's starting value.
            appDelegate.getTempField().setSoilType(appDelegate.getSoilTypes().get(0));

            appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc());

            setupList();
        }
    }

    public void irrigationTypesLoaded() {
        if (appDelegate.getIrrigationTypes().size() > 0 && appDelegate.getTempField() != null) {
            // Sets the first irrigation type together with its default efficiency and rate. The
            // minutes-to-pressurize value is not touched here.
            appDelegate.getTempField().setIrrigationType(appDelegate.getIrrigationTypes().get(0));

            appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getDefEf());

            appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getDefRate());

            setupList();
        }
    }

    public void waterConservationModesLoaded() {
        if (appDelegate.getWaterConservationModes().size() > 0 && appDelegate.getTempField() != null) {
            // Overwrites any current choice with the first conservation mode.
            appDelegate.getTempField().setWaterConservationMode(appDelegate.getWaterConservationModes().get(0));

            setupList();
        }
    }

    /**
     * Each key stores the value, clamps it into a range and writes the clamped result back into
     * the stepper, so the row shows what was stored. For example, if a type's rate range were 0.5
     * to 2.0, "IR" with 2.5 stores 2.0.
     */
    public void inputDataValueSet(String tag, Double value, ListItemStepper itemStepper) {
        switch (tag) {
            case "A":
                appDelegate.getTempField().setArea(value);

                if (appDelegate.getTempField().getArea() > Thresholds.fieldAreaMaximumValue) {
                    appDelegate.getTempField().setArea(Thresholds.fieldAreaMaximumValue);
                } else if (appDelegate.getTempField().getArea() < Thresholds.fieldAreaMinimumValue) {
                    appDelegate.getTempField().setArea(Thresholds.fieldAreaMinimumValue);
                }

                itemStepper.setValue(appDelegate.getTempField().getArea());

                break;

            case "IR":
                appDelegate.getTempField().setIrrRate(value);

                if (appDelegate.getTempField().getIrrRate() > appDelegate.getTempField().getIrrigationType().getMaxRate()) {
                    appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMaxRate());
                } else if (appDelegate.getTempField().getIrrRate() < appDelegate.getTempField().getIrrigationType().getMinRate()) {
                    appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMinRate());
                }

                itemStepper.setValue(appDelegate.getTempField().getIrrRate());

                break;

            case "IE":
                appDelegate.getTempField().setIrrEf(value);

                if (appDelegate.getTempField().getIrrEf() > appDelegate.getTempField().getIrrigationType().getMaxEf()) {
                    appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getMaxEf());
                } else if (appDelegate.getTempField().getIrrEf() < appDelegate.getTempField().getIrrigationType().getMinEf()) {
                    appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getMinEf());
                }

                itemStepper.setValue(appDelegate.getTempField().getIrrEf());

                break;

            case "MPS":
                // The pressurize time is clamped to the fixed Thresholds range.
                appDelegate.getTempField().setMinPressurizeSystem(value);

                if (appDelegate.getTempField().getMinPressurizeSystem() > Thresholds.minPressSystemMaximumValue) {
                    appDelegate.getTempField().setMinPressurizeSystem(Thresholds.minPressSystemMaximumValue);
                } else if (appDelegate.getTempField().getMinPressurizeSystem() < Thresholds.minPressSystemMinimumValue) {
                    appDelegate.getTempField().setMinPressurizeSystem(Thresholds.minPressSystemMinimumValue);
                }

                itemStepper.setValue(appDelegate.getTempField().getMinPressurizeSystem());

                break;

            case "DBR":
                appDelegate.getTempField().setDistanceBetweenRows(value);

                if (appDelegate.getTempField().getDistanceBetweenRows() > Thresholds.distBetweenRowsMaximumValue) {
                    appDelegate.getTempField().setDistanceBetweenRows(Thresholds.distBetweenRowsMaximumValue);
                } else if (appDelegate.getTempField().getDistanceBetweenRows() < Thresholds.distBetweenRowsMinimumValue) {
                    appDelegate.getTempField().setDistanceBetweenRows(Thresholds.distBetweenRowsMinimumValue);
                }

                itemStepper.setValue(appDelegate.getTempField().getDistanceBetweenRows());

                break;

            case "WR":
                appDelegate.getTempField().setWidthOfRows(value);

                if (appDelegate.getTempField().getWidthOfRows() > Thresholds.widthOfRowsMaximumValue) {
                    appDelegate.getTempField().setWidthOfRows(Thresholds.widthOfRowsMaximumValue);
                } else if (appDelegate.getTempField().getWidthOfRows() < Thresholds.widthOfRowsMinimumValue) {
                    appDelegate.getTempField().setWidthOfRows(Thresholds.widthOfRowsMinimumValue);
                }

                itemStepper.setValue(appDelegate.getTempField().getWidthOfRows());

                break;

            case "TA":
                appDelegate.getTempField().setTreeAge(value);

                if (appDelegate.getTempField().getTreeAge() > Thresholds.treeAgeMaximumValue) {
                    appDelegate.getTempField().setTreeAge(Thresholds.treeAgeMaximumValue);
                } else if (appDelegate.getTempField().getTreeAge() < Thresholds.treeAgeMinimumValue) {
                    appDelegate.getTempField().setTreeAge(Thresholds.treeAgeMinimumValue);
                }

                itemStepper.setValue(appDelegate.getTempField().getTreeAge());

                break;

            case "CPA":
                // The alert object is changed in place, and its bounds come from the alert itself.
                appDelegate.getTempField().getColdProtectionAlert().setValue(value);

                if (appDelegate.getTempField().getColdProtectionAlert().getValue() > appDelegate.getTempField().getColdProtectionAlert().getMaxValue()) {
                    appDelegate.getTempField().getColdProtectionAlert().setValue(appDelegate.getTempField().getColdProtectionAlert().getMaxValue());
                } else if (appDelegate.getTempField().getColdProtectionAlert().getValue() < appDelegate.getTempField().getColdProtectionAlert().getMinValue()) {
                    appDelegate.getTempField().getColdProtectionAlert().setValue(appDelegate.getTempField().getColdProtectionAlert().getMinValue());
                }

                itemStepper.setValue(appDelegate.getTempField().getColdProtectionAlert().getValue());

                break;

            case "SWHC":
                // First clamps to the soil's value plus or minus 0.05, then floors the result at
                // 0.01. For a soil at 0.04, an input of 0.2 stores about 0.09 and an input of 0.0
                // stores 0.01. Unlike the stepper bounds in setupList, these limits are not
                // rounded.
                appDelegate.getTempField().setSwhc(value);

                if (appDelegate.getTempField().getSwhc() > appDelegate.getTempField().getSoilType().getSwhc() + 0.05) {
                    appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc() + 0.05);
                } else if (appDelegate.getTempField().getSwhc() < appDelegate.getTempField().getSoilType().getSwhc() - 0.05) {
                    appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc() - 0.05);
                }

                if (appDelegate.getTempField().getSwhc() < 0.01) {
                    appDelegate.getTempField().setSwhc(0.01);
                }

                itemStepper.setValue(appDelegate.getTempField().getSwhc());

                break;

            default:
                break;
        }

        // One redraw covers every key. An unknown key, including "" from pressed for tag 0, only
        // redraws.
        adapter.notifyDataSetChanged();
    }

    public void addField() {
        // Validation runs first. If it fails, vr's message is shown and nothing is sent.
        ValidationReturn vr = validationMethods.validateField(appDelegate.getTempField());

        if (vr.getValid()) {
            // Saving requires a station closer than 250 or grid data
            if (distanceFromStation != null && distanceFromStation < 250 || appDelegate.getTempField().getGridData()) {
                pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.saving));
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setCancelable(false);
                pg.show();

                // The flag is set before the request is sent. Save stays disabled until fieldSet
                // or fieldSetFailed re-enables it.
                appDelegate.setFromSetField(true);

                disableMenuButton();

                new SetField().set(mContext, appDelegate.getTempField());
            } else {
                if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                    MessageMethods.showMessage(mContext, messageMethods.getSystemIsTooFar());
                }
            }
        } else {
            MessageMethods.showMessage(mContext, vr.getMessage());
        }
    }

    /**
     * Sends the field directly, without validation, without the distance check and without
     * disabling save.
     */
    public void saveField() {
        pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.saving));
        pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pg.setCancelable(false);
        pg.show();

        appDelegate.setFromSetField(true);

        new SetField().set(mContext, appDelegate.getTempField());
    }

    public void initializeData() {
        // Reads one character per weekday. For example, "035" yields 0, 3 and 5 appended to
        // events. Any non-digit character throws NumberFormatException, and a null string leaves
        // events as it is.
        String eventsPool = appDelegate.getTempField().getEvents();
        if (eventsPool != null) {
            for (int i = 0; i < eventsPool.length(); i++) {
                events.add(Integer.parseInt(eventsPool.substring(i, i + 1)));
            }
        }

        // Picks the stations and grid default, and builds the list for the first time.
        getNearestStations();
    }

    public void getData() {
        // Each list is fetched only when empty, so lists loaded on an earlier visit are reused.
        if (appDelegate.getStations().size() == 0) {
            new GetStations().get(mContext);
        }

        if (appDelegate.getSoilTypes().size() == 0) {
            new GetSoilTypes().get(mContext);
        }

        if (appDelegate.getIrrigationTypes().size() == 0) {
            new GetIrrigationTypes().get(mContext);
        }

        if (appDelegate.getWaterConservationModes().size() == 0) {
            new GetWaterConservationModes().get(mContext);
        }
    }

    public void getNearestStations() {
        // Needs the temporary field to have a coordinate, because it reads latitude and longitude
        // directly.
        nearestStations = locationAndDistanceMethods.nearestStations(appDelegate.getTempField().getCoordinate().latitude, appDelegate.getTempField().getCoordinate().longitude);

        // Grid data starts off and turns on when the nearest station is farther than 100. For
        // example, a station at 140 turns grid on, while one at 80 leaves it off.
        appDelegate.getTempField().setGridData(false);

        if (nearestStations.size() > 0) {
            if (nearestStations.get(0).getDistance() > 100) {
                appDelegate.getTempField().setGridData(true);
            }
        }

        // An existing station choice is passed through setStationSelected against the new list.
        // With no choice yet, the nearest station is used. An empty list leaves the station
        // unchanged.
        if (appDelegate.getTempField().getStation() != null) {
            if (nearestStations != null && nearestStations.size() > 0) {
                appDelegate.getTempField().setStation(locationAndDistanceMethods.setStationSelected(nearestStations, appDelegate.getTempField().getStation()));
            }
        } else {
            if (nearestStations != null && nearestStations.size() > 0) {
                appDelegate.getTempField().setStation(nearestStations.get(0).getStation());
            }
        }

        // A manual grid choice overrides the distance rule and turns grid data back on.
        if (appDelegate.getGridDataInitializedManually()) {
            appDelegate.getTempField().setGridData(true);
        }

        // The rebuild also sets distanceFromStation from whichever shown row matches the chosen
        // station.
        setupList();
    }

    public void detailButtonPressed(View v) {
        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            // Irrigation type ids 1, 2 and 3 each show their own unit message, and any other id
            // shows nothing. With no type set, the id 1 message is shown.
            if (appDelegate.getTempField().getIrrigationType() != null) {
                if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(1)) {
                    MessageMethods.showMessageWithoutTitle(mContext, messageMethods.getIrrRateIsExpressedInGallonsMessage());
                } else if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(2)) {
                    MessageMethods.showMessageWithoutTitle(mContext, mContext.getString(R.string.double_irr_rate_is_expressed_in_gallons));
                } else if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(3)) {
                    MessageMethods.showMessageWithoutTitle(mContext, mContext.getString(R.string.irr_rate_is_expressed_in_gallons_per_sprinklers));
                }
            } else {
                MessageMethods.showMessageWithoutTitle(mContext, messageMethods.getIrrRateIsExpressedInGallonsMessage());
            }
        }
    }

    public void doubleLineIrrigDetailButtonPressed(View v) {
        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            MessageMethods.showMessageWithTitle(mContext, mContext.getString(R.string.double_line_drip_irrigation_title), mContext.getString(R.string.double_line_drip_irrigation_message));
        }
    }

    /**
     * Steps a stepper row by its step value, in the direction the sign names, through
     * inputDataValueSet, which clamps and stores it by the row's tag (1 TA … 9 SWHC). A long press
     * keeps stepping until stopAutoIncrement is called.
     */
    public void pressed(Long id, final boolean longPress, final TextView label, final ListItemStepper item, final String sign) {
        // Worked example: a tag 9 row at 0.12 pressed with the minus sign gives round(0.11, 2) =
        // 0.11, which goes in under "SWHC". Tag 0 yields "", which inputDataValueSet treats as a
        // redraw only. Any tag above 9 throws ArrayIndexOutOfBoundsException.
        double step = sign.equals(mContext.getString(R.string.minus_sign)) ? -item.getStepValue() : item.getStepValue();
        inputDataValueSet(new String[]{"", "TA", "A", "IR", "IE", "MPS", "DBR", "WR", "CPA", "SWHC"}[item.getTag()], round(item.getValue() + step, 2), item);
        // A short press sets the flag to false, so it also stops a repeat that is still pending.
        mAutoIncrement = longPress;
        if (longPress) {
            // Each run steps once and re-posts itself 100 ms later through the recursive call, for
            // about ten steps a second while the flag stays true.
            repeatUpdateHandler.postDelayed(new Runnable() {
                public void run() {
                    if (mAutoIncrement) pressed(null, true, label, item, sign);
                }
            }, 100);
        }
    }

    public void stopAutoIncrement() {
        mAutoIncrement = false;
    }

    /**
     * BigDecimal.valueOf takes the double's shortest decimal string, and HALF_UP then rounds it. For
     * example, round(0.07, 2) gives 0.07. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public void eventsChanged(View v) {
        // The day views map to 0 for Sunday through 6 for Saturday, the same digits that
        // initializeData parses.
        switch (v.getId()) {
            case R.id.Sunday:
                editEventsItems(0);
                break;
            case R.id.Monday:
                editEventsItems(1);
                break;
            case R.id.Tuesday:
                editEventsItems(2);
                break;
            case R.id.Wednesday:
                editEventsItems(3);
                break;
            case R.id.Thursday:
                editEventsItems(4);
                break;
            case R.id.Friday:
                editEventsItems(5);
                break;
            case R.id.Saturday:
                editEventsItems(6);
                break;
            default:
                break;
        }
    }

    // Toggles a weekday in the events list and stores it as a string of day digits
    public void editEventsItems(Integer event) {
        boolean should_add = true;
        int index_to_remove = 0;

        for (int i = 0; i < events.size(); i++) {
            // == compares Integer objects here. It still matches for 0 to 6 because autoboxing
            // returns cached instances in the range -128 to 127, and both sides are autoboxed.
            if (events.get(i) == event) {
                should_add = false;
                index_to_remove = i;
            }
        }

        if (should_add) {
            events.add(event);
        } else {
            // Passing an int calls remove by position, so the matched day is removed and not
            // element number event.
            events.remove(index_to_remove);
        }

        // The string follows the order of the list, not the order of the week. Tapping Friday and
        // then Monday stores "51". The local events below hides the field of the same name.
        StringBuilder sb = new StringBuilder();

        for (Integer pool_id : events) {
            sb.append(pool_id.intValue());
        }

        String events = sb.toString();

        appDelegate.getTempField().setEvents(events);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Same cleanup as the Up button. The temporary field keeps its values.
        appDelegate.setAddingNewField(false);

        appDelegate.setGridDataInitializedManually(false);

        AddFieldViewController.this.finish();
        AddFieldViewController.setActivityInstance(null);
    }

    public void enableMenuButtons() {
        if (mainMenu != null) {
            // The first menu item is the one addField disables while a save is pending. A null
            // menu means it has not been inflated yet.
            mainMenu.getItem(0).setEnabled(true);
        }
    }

    public void disableMenuButton() {
        if (mainMenu != null) {
            mainMenu.getItem(0).setEnabled(false);
        }
    }

    public void setNewTime() {
        // setupList re-reads the planting date from the temporary field, so a rebuild shows the
        // new date.
        setupList();
    }

    /**
     * These value-changed methods only redraw existing rows. A change that alters row count or
     * bounds needs setupList instead.
     */
    public void swhcValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void treeAgeValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void areaValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void irrigationEfficiencyValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void irrigationRateValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void minToPressurizeValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void distanceBetweenRowsValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void widthOfRowsValueChanged() {
        adapter.notifyDataSetChanged();
    }

    public void coldProtectionValueChanged() { adapter.notifyDataSetChanged(); }

    public void prepareLog(String type, Integer id) {
        // The content id is 0 for screen opens and the saved field's id after a save. The platform
        // is fixed at 2, and the user id comes from appDelegate's current user, which must be set.
        LogData ld = new LogData();

        ld.setContentId(id);
        ld.setDevice(appDelegate.getDevice());
        ld.setLanguageUser(appDelegate.getLanguageUser());
        ld.setOs(appDelegate.getOsVersion().toString());
        ld.setType(type);
        ld.setPlatform(2);
        ld.setUser(appDelegate.getCurrentUser().getUserId());

        new SetLog().set(ld);
    }

    public static AddFieldViewController getActivityInstance(){
        return activityInstance;
    }

    /**
     * Passing null clears the reference. The finishing paths here do this after finish.
     */
    public static void setActivityInstance(AddFieldViewController addFieldViewControllerActivity){
        activityInstance = addFieldViewControllerActivity;
    }
}
