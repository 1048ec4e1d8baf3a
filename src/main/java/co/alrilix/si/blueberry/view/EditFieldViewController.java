/*
 * Edits one field's settings on a single list screen, working on the temp Field held by the shared
 * AppDelegate with the delegate's selected field as the baseline. setupList turns the temp field
 * and the delegate's cached soil types, irrigation types, conservation modes and stations into
 * rows. The item click handler, the typed-value method inputDataValueSet and the day toggles write
 * changes back and redraw. save validates and checks station distance before submitting, and
 * deleteField confirms first. Other screens reach the public result and loaded methods through the
 * static activityInstance, and those methods close the progress dialog, rebuild the list or
 * finish.
 */
package co.alrilix.si.blueberry.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.delete.DeleteField;
import co.alrilix.si.blueberry.edit.EditField;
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

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The static activityInstance is set in onCreate and cleared on each path that finishes the
 * screen. The isShown checks throughout dereference it, so any method using them needs it to still
 * be set when it runs.
 */
public class EditFieldViewController extends AppCompatActivity {

    //region > Declaration

    //region >> Instance Variables
    private static EditFieldViewController activityInstance;
    /**
     * Created on the first setupList call and reused after that. Later rebuilds clear it and
     * refill it in place instead of replacing it.
     */
    ArrayAdapter adapter;
    AppDelegate appDelegate;
    Context mContext;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    /**
     * Distance of the currently selected station, filled while setupList builds station rows. It
     * stays null if none of the listed stations matches the temp field's station, and save then
     * refuses unless grid data is on.
     */
    Double distanceFromStation;
    LocationAndDistanceMethods locationAndDistanceMethods;
    ListView listView;
    /**
     * Rows shown in the list, rebuilt from scratch on every setupList call. The click handler
     * looks rows up here by position.
     */
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Stations near the temp field's coordinate, replaced by getNearestStations. setupList shows
     * at most the first four, and getNearestStations treats index 0 as the nearest.
     */
    ArrayList<StationList> nearestStations = new ArrayList<>();
    /**
     * Day numbers 0 to 6, with Sunday as 0. initializeData parses them from the temp field's
     * events string, and editEventsItems toggles them and writes them back as digits in this
     * list's order.
     */
    ArrayList<Integer> events = new ArrayList<>();
    /**
     * Set in onCreateOptionsMenu and null before that, which is why enableMenuButtons and
     * disableMenuButton check it first.
     */
    Menu mainMenu;
    MenuItem rightBarButtonItem;
    MessageMethods messageMethods;
    PickerMethods pickerMethods;
    ProgressBar progress;
    /**
     * Progress dialog opened by save or by the delete confirmation. The result methods dismiss it
     * when it exists, and only the latest one shown is held here.
     */
    ProgressDialog pg;
    ValidationMethods validationMethods;
    //endregion

    private ConversionMethods conversionMethods;

    //region >> Holding Buttons
    // Hold buttons
    Handler repeatUpdateHandler = new Handler();
    boolean stopIncrementing;
    boolean mAutoIncrement = false;
    boolean mAutoDecrement = false;
    //endregion

    //endregion

    //region > Controller Handlers

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the edit field screen content.
        setContentView(R.layout.view_edit_field);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialize the Application Delegate singleton.
        appDelegate = AppDelegate.getInstance();
        mContext = this;
        // Publishing the instance lets other screens reach the public callbacks. It must be set
        // before anything below reaches an isShown check.
        activityInstance = this;

        //region > Toolbar
        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag exists from API 23 on. On older versions the status bar keeps
        // its default colors, while the action bar below still turns white.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        //endregion

        // Initialize the helper methods.
        pickerMethods = new PickerMethods();
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        locationAndDistanceMethods = new LocationAndDistanceMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        validationMethods = new ValidationMethods(mContext);

        progress = findViewById(R.id.progressBar);
        setTitle(getResources().getString(R.string.action_edit_field));

        // Initialize selected coordinate.
        appDelegate.setNewSystemLatitude(0.0);
        appDelegate.setNewSystemLongitude(0.0);
        appDelegate.setLocationSelected(false);

        listView = findViewById(R.id.listview);

        // Starts fetches only for delegate lists that are still empty. initializeData then parses
        // events, finds nearby stations and builds the list once. setupList builds it again from
        // whatever is cached, and the loaded methods rebuild it when they are called.
        getData();

        // Initialize data.
        initializeData();

        // Setup and initialize the list.
        setupList();

        // Logs the "E_fi" entry with the selected field's id, not the temp field's.
        prepareLog("E_fi", appDelegate.getFieldSelected().getFieldId());
    }

    /**
     * Keeps the menu and the save item so later code can enable or disable the first item.
     * Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_field, menu);
        mainMenu = menu;
        rightBarButtonItem = menu.findItem(R.id.action_save);
        return true;
    }

    /**
     * Save and delete start their own flows. Home, the up arrow, resets the adding-new-field and
     * manual grid data flags, finishes and clears the static instance, the same steps
     * onBackPressed takes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_save:
                save();
                return true;

            case R.id.action_delete:
                deleteField();
                return true;

            case android.R.id.home:
                appDelegate.setAddingNewField(false);
                appDelegate.setGridDataInitializedManually(false);
                finish();
                activityInstance = null;
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region > Data
    public void setupList() {

        // Hides the loading bar, then rebuilds every row in a fixed order: name, planting date,
        // area, weather source, soil type, SWHC, irrigation type, rate, efficiency, pressurize
        // minutes, row distance, row width, week events, conservation mode, and a grey spacer. The
        // tags on stepper rows tell the click handler which input dialog to open.
        progress.setVisibility(View.GONE);

        // Initialize the items.
        items = new ArrayList<>();

        ListItemSection listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.name).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        ListItemInputCentered listItemInputCentered = new ListItemInputCentered();
        // A null name leaves the input row at its default text. Tag 0 marks this row.
        if (appDelegate.getTempField().getName() != null) listItemInputCentered.setFirstText(appDelegate.getTempField().getName());
        listItemInputCentered.setTag(0);
        items.add(new Item(listItemInputCentered, listItemInputCentered.getType()));

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.planting_date).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        ListItemOptionActionPlantingDate listItemOptionActionPlantingDate = new ListItemOptionActionPlantingDate();
        listItemOptionActionPlantingDate.setFirstText(dateMethods.dateToString(appDelegate.getTempField().getPlantingDate(), Format.dateFormatMonthDayYear));
        // This tag 1 belongs to a planting date row. Click dispatch checks the row type before the
        // tag, so it never mixes with the stepper switch's case 1.
        listItemOptionActionPlantingDate.setTag(1);
        items.add(new Item(listItemOptionActionPlantingDate, listItemOptionActionPlantingDate.getType()));

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.area).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        // Area stepper with tag 2. Its bounds and step come from Thresholds and it shows no
        // decimals. inputDataValueSet case "A" clamps typed values to the same bounds.
        ListItemStepper listItemStepper = new ListItemStepper();
        listItemStepper.setFirstText(descriptionMethods.setDescriptionArea(appDelegate.getTempField().getArea(), ""));
        listItemStepper.setMaximumValue(Thresholds.fieldAreaMaximumValue);
        listItemStepper.setMinimumValue(Thresholds.fieldAreaMinimumValue);
        listItemStepper.setValue(appDelegate.getTempField().getArea());
        listItemStepper.setStepValue(Thresholds.fieldAreaStepValue);
        listItemStepper.setDecimals("0");
        listItemStepper.setTag(2);
        items.add(new Item(listItemStepper, listItemStepper.getType()));

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.select_weather_data_source));
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        // Adds up to four station rows, all tagged 2. Each row carries its index in the delegate's
        // full station list, so a tap can pick the station back out of appDelegate.getStations().
        if (nearestStations.size() > 0) {

            // Show at most the four nearest stations.
            for (int x = 0; x < 4 && x < nearestStations.size(); x++) {

                StationList stationItem = nearestStations.get(x);

                // The pattern "#.#" keeps at most one decimal and drops a trailing zero, so 12.34
                // shows as 12.3 and 5.0 shows as 5.
                DecimalFormat df = new DecimalFormat("#.#");

                ListItemTextOption listItemTextOption = new ListItemTextOption();
                listItemTextOption.setFirstText(stationItem.getDescription());
                listItemTextOption.setSecondText(df.format(stationItem.getDistance()) + " " + Unit.distanceUnit);
                listItemTextOption.setStation(stationItem.getStation());
                listItemTextOption.setIndex(stationItem.getIndex());
                listItemTextOption.setTag(2);
                items.add(new Item(listItemTextOption, listItemTextOption.getType()));

                // This holds the distance of the selected station's row, which save checks
                // against its limit.
                if (stationItem.getStation().getStationId().equals(appDelegate.getTempField().getStation().getStationId())) distanceFromStation = stationItem.getDistance();
            }

        } else {

            // Show no weather stations available.
            ListItemTextOption listItemTextOption = new ListItemTextOption();
            // Tag 5 marks this placeholder row, which the text option click branch skips.
            listItemTextOption.setFirstText(mContext.getString(R.string.no_weather_stations_available));
            listItemTextOption.setSecondText(null);
            listItemTextOption.setTag(5);
            items.add(new Item(listItemTextOption, listItemTextOption.getType()));
        }

        ListItemTextOption listItemTextOption = new ListItemTextOption();
        listItemTextOption.setFirstText(mContext.getString(R.string.national_weather_data_grid));
        listItemTextOption.setSecondText(null);
        // The grid data row, tag 4, is added whether or not stations exist, so grid data can be
        // chosen even with no station nearby.
        listItemTextOption.setTag(4);
        items.add(new Item(listItemTextOption, listItemTextOption.getType()));

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.soil_type).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        if (appDelegate.getSoilTypes().size() > 0) {

            for (int x = 0; x < appDelegate.getSoilTypes().size(); x++) {

                SoilType soilType = appDelegate.getSoilTypes().get(x);

                // When the temp field has no soil type, the first loop pass assigns the first soil
                // type. Later passes find it set, so the first entry in the list becomes the
                // default.
                if (appDelegate.getTempField().getSoilType() == null) appDelegate.getTempField().setSoilType(soilType);

                ListItemTextOptionSoilType listItemTextOptionSoilType = new ListItemTextOptionSoilType();
                listItemTextOptionSoilType.setFirstText(soilType.getName());
                // The second line shows the soil type's SWHC at three places, followed by the
                // in/in unit string.
                listItemTextOptionSoilType.setSecondText(mContext.getString(R.string.WHC) + ": " + descriptionMethods.setDescriptionDouble(soilType.getSwhc(), Format.precisionFormatThree) + " " + mContext.getString(R.string.in_in));
                listItemTextOptionSoilType.setSoilType(soilType);
                listItemTextOptionSoilType.setIndex(soilType.getIndex());
                items.add(new Item(listItemTextOptionSoilType, listItemTextOptionSoilType.getType()));
            }

        } else {

            ListItemTextOptionNoData listItemTextOptionNoData = new ListItemTextOptionNoData();
            listItemTextOptionNoData.setFirstText(mContext.getString(R.string.no_soil_types_available));
            items.add(new Item(listItemTextOptionNoData, listItemTextOptionNoData.getType()));
        }

        // Add SWHC stepper.
        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.SWHC).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        if (appDelegate.getTempField().getSwhc() != null) {

            listItemStepper = new ListItemStepper();
            listItemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getSwhc(), Format.precisionFormatTwo));
            // Bounds are the soil type's SWHC plus or minus 0.05, with the minimum floored at
            // 0.01. Soil 0.20 gives about 0.15 to 0.25, and soil 0.04 gives 0.01 to 0.09. round
            // trims floating error from the subtraction; the maximum is not rounded. This branch
            // needs a soil type whenever SWHC is set.
            listItemStepper.setMaximumValue(appDelegate.getTempField().getSoilType().getSwhc() + 0.05);
            if (appDelegate.getTempField().getSoilType().getSwhc() - 0.05 < 0.01) {
                listItemStepper.setMinimumValue(0.01);
            } else {
                listItemStepper.setMinimumValue(round(appDelegate.getTempField().getSoilType().getSwhc() - 0.05, 2));
            }
            listItemStepper.setValue(appDelegate.getTempField().getSwhc());
            listItemStepper.setStepValue(0.01);
            listItemStepper.setDecimals("0.00");
            listItemStepper.setTag(9);
            items.add(new Item(listItemStepper, listItemStepper.getType()));

        } else {

            ListItemTextOptionNoData listItemTextOptionNoData = new ListItemTextOptionNoData();
            listItemTextOptionNoData.setFirstText(mContext.getString(R.string.no_soil_water_holding_capacity_available));
            items.add(new Item(listItemTextOptionNoData, listItemTextOptionNoData.getType()));
        }

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.irrigation_type));
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        if (appDelegate.getIrrigationTypes().size() > 0) {

            for (int x = 0; x < appDelegate.getIrrigationTypes().size(); x++) {

                IrrigationType irrigationType = appDelegate.getIrrigationTypes().get(x);

                if (appDelegate.getTempField().getIrrigationType() == null) appDelegate.getTempField().setIrrigationType(irrigationType);

                ListItemTextOptionIrrigationType listItemTextOptionIrrigationType = new ListItemTextOptionIrrigationType();
                listItemTextOptionIrrigationType.setFirstText(irrigationType.getName());
                listItemTextOptionIrrigationType.setIrrigationType(irrigationType);
                listItemTextOptionIrrigationType.setIndex(irrigationType.getIndex());
                items.add(new Item(listItemTextOptionIrrigationType, listItemTextOptionIrrigationType.getType()));
            }

        } else {

            ListItemTextOptionNoData listItemTextOptionNoData = new ListItemTextOptionNoData();
            listItemTextOptionNoData.setFirstText(mContext.getString(R.string.no_irrigation_types_available));
            items.add(new Item(listItemTextOptionNoData, listItemTextOptionNoData.getType()));
        }

        listItemSection = new ListItemSection();
        // Irrigation type id 2 gets the per-line rate heading. Any other id, or no type at all,
        // gets the plain heading.
        if (appDelegate.getTempField().getIrrigationType() != null) {
            if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(2)) {
                listItemSection.setText(mContext.getString(R.string.irrigation_rate_per_line).toUpperCase());
            } else {
                listItemSection.setText(mContext.getString(R.string.irrigation_rate).toUpperCase());
            }
        } else {
            listItemSection.setText(mContext.getString(R.string.irrigation_rate).toUpperCase());
        }
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        if (appDelegate.getTempField().getIrrRate() != null) {

            listItemStepper = new ListItemStepper();
            listItemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getIrrRate(), Format.precisionFormatTwo));
            // Rate bounds come from the current irrigation type, so a new type selection has to
            // rebuild the list before the stepper moves to the new range. This branch needs an
            // irrigation type whenever a rate is set.
            listItemStepper.setMaximumValue(appDelegate.getTempField().getIrrigationType().getMaxRate());
            listItemStepper.setMinimumValue(appDelegate.getTempField().getIrrigationType().getMinRate());
            listItemStepper.setValue(appDelegate.getTempField().getIrrRate());
            listItemStepper.setStepValue(Thresholds.irrRateStepValue);
            listItemStepper.setDecimals("0.00");
            listItemStepper.setTag(3);
            items.add(new Item(listItemStepper, listItemStepper.getType()));

        } else {

            ListItemTextOptionNoData listItemTextOptionNoData = new ListItemTextOptionNoData();
            listItemTextOptionNoData.setFirstText(mContext.getString(R.string.no_irrigation_rate_available));
            items.add(new Item(listItemTextOptionNoData, listItemTextOptionNoData.getType()));
        }

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.irrigation_efficiency).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        if (appDelegate.getTempField().getIrrEf() != null) {

            listItemStepper = new ListItemStepper();
            // Efficiency shows as a whole percentage, stepping by 5 between the type's minimum and
            // maximum. This stepper tag 4 is separate from the grid row's text option tag 4.
            listItemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getIrrEf(), Format.precisionFormatZero) + mContext.getString(R.string.per));
            listItemStepper.setMaximumValue(appDelegate.getTempField().getIrrigationType().getMaxEf());
            listItemStepper.setMinimumValue(appDelegate.getTempField().getIrrigationType().getMinEf());
            listItemStepper.setValue(appDelegate.getTempField().getIrrEf());
            listItemStepper.setStepValue(5.0);
            listItemStepper.setDecimals("0");
            listItemStepper.setTag(4);
            items.add(new Item(listItemStepper, listItemStepper.getType()));

        } else {

            ListItemTextOptionNoData listItemTextOptionNoData = new ListItemTextOptionNoData();
            listItemTextOptionNoData.setFirstText(mContext.getString(R.string.no_irrigation_efficiency_available));
            items.add(new Item(listItemTextOptionNoData, listItemTextOptionNoData.getType()));
        }

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.minutes_to_pressurize_system).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        if (appDelegate.getTempField().getIrrigationType() != null) {

            listItemStepper = new ListItemStepper();
            // This row shows the pressurize time stored on the field.
            listItemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getMinPressurizeSystem(), Format.precisionFormatZero) + mContext.getString(R.string.min));
            // The stepper's limits here come from the irrigation type's press times, and the
            // current minutes are shown with no decimals.
            listItemStepper.setMaximumValue(appDelegate.getTempField().getIrrigationType().getMaxPressTime());
            listItemStepper.setMinimumValue(appDelegate.getTempField().getIrrigationType().getMinPressTime());
            listItemStepper.setValue(appDelegate.getTempField().getMinPressurizeSystem());
            listItemStepper.setStepValue(Thresholds.minPressSystemStepValue);
            listItemStepper.setDecimals("0");
            listItemStepper.setTag(5);
            items.add(new Item(listItemStepper, listItemStepper.getType()));

        } else {

            ListItemTextOptionNoData listItemTextOptionNoData = new ListItemTextOptionNoData();
            listItemTextOptionNoData.setFirstText(mContext.getString(R.string.no_minutes_to_pressurize_system_available));
            items.add(new Item(listItemTextOptionNoData, listItemTextOptionNoData.getType()));
        }

        //region <Distance Between Rows>
        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.distance_between_rows).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        listItemStepper = new ListItemStepper();
        // Distance between rows, tag 6, shown in feet as a whole number, with Thresholds bounds
        // that match case "DBR".
        listItemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getDistanceBetweenRows(), Format.precisionFormatZero) + mContext.getString(R.string.ft));
        listItemStepper.setMaximumValue(Thresholds.distBetweenRowsMaximumValue);
        listItemStepper.setMinimumValue(Thresholds.distBetweenRowsMinimumValue);
        listItemStepper.setValue(appDelegate.getTempField().getDistanceBetweenRows());
        listItemStepper.setStepValue(Thresholds.distBetweenRowsStepValue);
        listItemStepper.setDecimals("0");
        listItemStepper.setTag(6);
        items.add(new Item(listItemStepper, listItemStepper.getType()));
        //endregion

        //region < Width of Rows >
        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.width_of_rows).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        listItemStepper = new ListItemStepper();
        // Width of rows, tag 7, shown in feet as a whole number, with Thresholds bounds that match
        // case "WR".
        listItemStepper.setFirstText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getWidthOfRows(), Format.precisionFormatZero) + mContext.getString(R.string.ft));
        listItemStepper.setMaximumValue(Thresholds.widthOfRowsMaximumValue);
        listItemStepper.setMinimumValue(Thresholds.widthOfRowsMinimumValue);
        listItemStepper.setValue(appDelegate.getTempField().getWidthOfRows());
        listItemStepper.setStepValue(Thresholds.widthOfRowsStepValue);
        listItemStepper.setDecimals("0");
        listItemStepper.setTag(7);
        items.add(new Item(listItemStepper, listItemStepper.getType()));
        //endregion

        // Week events.
        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.week_events).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        ListItemDaysOfWeek listItemDaysOfWeek = new ListItemDaysOfWeek();
        // No data is set on the days row here. eventsChanged handles the Sunday to Saturday view
        // ids and keeps the toggled days in events.
        items.add(new Item(listItemDaysOfWeek, listItemDaysOfWeek.getType()));

        listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.water_conservation_mode).toUpperCase());
        listItemSection.setHideTapEffect(true);
        items.add(new Item(listItemSection, listItemSection.getType()));

        if (appDelegate.getWaterConservationModes().size() > 0) {

            for (int x = 0; x < appDelegate.getWaterConservationModes().size(); x++) {

                WaterConservationMode waterConservationMode = appDelegate.getWaterConservationModes().get(x);

                // This follows the same default-first rule as soil types. A temp field with no
                // mode takes the first one in the delegate's list.
                if (appDelegate.getTempField().getWaterConservationMode() == null) appDelegate.getTempField().setWaterConservationMode(waterConservationMode);

                ListItemTextOptionWaterConservationMode listItemTextOptionWaterConservationMode = new ListItemTextOptionWaterConservationMode();
                listItemTextOptionWaterConservationMode.setFirstText(waterConservationMode.getName());
                listItemTextOptionWaterConservationMode.setSecondText(waterConservationMode.getDesc());
                listItemTextOptionWaterConservationMode.setWaterConservationMode(waterConservationMode);
                listItemTextOptionWaterConservationMode.setIndex(waterConservationMode.getIndex());
                items.add(new Item(listItemTextOptionWaterConservationMode, listItemTextOptionWaterConservationMode.getType()));
            }

        } else {

            ListItemTextOptionNoData listItemTextOptionNoData = new ListItemTextOptionNoData();
            listItemTextOptionNoData.setFirstText(mContext.getString(R.string.no_water_conservation_modes_available));
            items.add(new Item(listItemTextOptionNoData, listItemTextOptionNoData.getType()));
        }

        ListItemBlankGrey50 listItemBlankGrey50 = new ListItemBlankGrey50();
        // A grey spacer closes the list, so the last mode row does not sit at the bottom edge.
        items.add(new Item(listItemBlankGrey50, listItemBlankGrey50.getType()));

        // The adapter is built once. Later rebuilds clear and refill it in place and then notify,
        // so the ListView keeps the same adapter.
        if (listView.getAdapter() == null) {

            adapter = new EditFieldAdapter(EditFieldViewController.this, mContext, R.layout.list_item_section, R.id.text1, items, listItemInputCentered);
            listView.setAdapter(adapter);

        } else {

            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }


        // The listener is replaced on every rebuild. It reads the items field when a click
        // happens, so positions map to the latest rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                final Item item = items.get(position);
                // Dispatch goes by row type first and by tag second, so the same tag number can
                // mean different rows in different row types.
                switch (item.getType()) {

                    case R.integer.list_item_option_action_planting_date:

                        PickerMethods.DatePickerEditPlantingDateFragment datePickerEditPlantingDateFragment = new PickerMethods.DatePickerEditPlantingDateFragment();
                        // Opens the planting date picker under the tag datePickerPlantingDate.
                        // setNewTime rebuilds the list so the row shows the current date.
                        datePickerEditPlantingDateFragment.show(getFragmentManager(), "datePickerPlantingDate");

                        break;

                    case R.integer.list_item_stepper:

                        ListItemStepper listItemStepper = (ListItemStepper) item.getItem();

                        // Each stepper tap opens the input dialog with a type code that
                        // inputDataValueSet later switches on. It only does so while the window is
                        // shown and the last touch was outside the right-side zone handleTouch
                        // marks. Rows built from optional data also need that value to be present.
                        switch (listItemStepper.getTag()) {

                            case 1:

                                if (activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "TA", null, listItemStepper);
                                break;

                            case 2:

                                if (activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "A", null, listItemStepper);
                                break;

                            case 3:

                                if (appDelegate.getTempField().getIrrRate() != null && activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "IR", appDelegate.getTempField().getIrrigationType(), listItemStepper);
                                break;

                            case 4:

                                if (appDelegate.getTempField().getIrrEf() != null && activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "IE", appDelegate.getTempField().getIrrigationType(), listItemStepper);
                                break;

                            case 5:

                                if (appDelegate.getTempField().getIrrigationType() != null && activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "MPS", appDelegate.getTempField().getIrrigationType(), listItemStepper);
                                break;

                            case 6:

                                if (activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "DBR", null, listItemStepper);
                                break;

                            case 7:

                                if (activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "WR", null, listItemStepper);
                                break;

                            case 8:

                                // This case passes the temp field's cold protection alert as the
                                // extra argument, matching case "CPA", which clamps to that
                                // alert's own bounds.
                                if (activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "CPA", appDelegate.getTempField().getColdProtectionAlert(), listItemStepper);
                                break;

                            case 9:

                                if (appDelegate.getTempField().getSwhc() != null && activityInstance.getWindow().getDecorView().getRootView().isShown() && !shouldCancelClick) messageMethods.inputDataMessage(mContext, "SWHC", appDelegate.getTempField().getSoilType(), listItemStepper);
                                break;
                        }

                        break;

                    case R.integer.list_item_text_option_soil_type:

                        ListItemTextOptionSoilType listItemTextOptionSoilType = (ListItemTextOptionSoilType) item.getItem();
                        // The row's index points into the delegate's soil type list, so that list
                        // must not change between building the rows and this tap.
                        appDelegate.getTempField().setSoilType(appDelegate.getSoilTypes().get(listItemTextOptionSoilType.getIndex()));

                        // If the field is the same as the selected field, take the SWHC value, otherwise set it to the same as the default for the soil type.
                        if (appDelegate.getTempField().getSoilType().getSoilId().equals(appDelegate.getFieldSelected().getSoilType().getSoilId()) && appDelegate.getFieldSelected().getSwhc() != null) {

                            appDelegate.getTempField().setSwhc(appDelegate.getFieldSelected().getSwhc());

                        } else {

                            appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc());
                        }

                        // Rebuild so the SWHC stepper takes the bounds of the new soil type.
                        setupList();

                        break;

                    case R.integer.list_item_text_option_irrigation_type:

                        ListItemTextOptionIrrigationType listItemTextOptionIrrigationType = (ListItemTextOptionIrrigationType) item.getItem();
                        appDelegate.getTempField().setIrrigationType(appDelegate.getIrrigationTypes().get(listItemTextOptionIrrigationType.getIndex()));

                        // Choosing a type always resets efficiency to that type's default. The
                        // rate is pulled into the new type's range only in the branch below.
                        appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getDefEf());

                        if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(2) && !appDelegate.getDidShowDoubleLineDripIrrigationMessage()) {

                            // If is double line drip irrigation and has not yet shown the message.
                            if (appDelegate.getTempField().getIrrRate() != null && appDelegate.getTempField().getIrrRate() > appDelegate.getTempField().getIrrigationType().getMaxRate()) appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMaxRate());
                            // Example: with a type range of 0.5 to 2.0, a rate of 3.0 becomes 2.0
                            // on the line above, and a rate of 0.2 becomes 0.5 here.
                            if (appDelegate.getTempField().getIrrRate() != null && appDelegate.getTempField().getIrrRate() < appDelegate.getTempField().getIrrigationType().getMinRate()) appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMinRate());

                            // The flag is set even when the window is hidden and the message is
                            // skipped. fieldEdited and fieldDeleted reset it.
                            appDelegate.setDidShowDoubleLineDripIrrigationMessage(true);
                            if (activityInstance.getWindow().getDecorView().getRootView().isShown()) messageMethods.showMessageWithTitle(mContext, mContext.getString(R.string.double_line_drip_irrigation_title), mContext.getString(R.string.double_line_drip_irrigation_message));
                        }

                        // Rebuild so the rate heading, the rate bounds and the efficiency bounds
                        // follow the new type.
                        setupList();

                        break;

                    case R.integer.list_item_text_option_water_conservation_mode:

                        ListItemTextOptionWaterConservationMode listItemTextOptionWaterConservationMode = (ListItemTextOptionWaterConservationMode) item.getItem();
                        appDelegate.getTempField().setWaterConservationMode(appDelegate.getWaterConservationModes().get(listItemTextOptionWaterConservationMode.getIndex()));

                        // This is only a redraw. No other row in setupList depends on the
                        // conservation mode, unlike soil and irrigation type.
                        adapter.notifyDataSetChanged();
                        break;

                    case R.integer.list_item_text_option:

                        ListItemTextOption listItemTextOption = (ListItemTextOption) item.getItem();

                        // The grid data row, tag 4, toggles grid data and records that the choice
                        // was made by hand, so getNearestStations will keep it. Choosing a station
                        // clears both and sets the station from the cached station list by index,
                        // and the rebuild takes its distance for save. The tag 5 "no stations"
                        // row has no station and no index.
                        if (listItemTextOption.getTag().equals(4)) {

                            appDelegate.setGridDataInitializedManually(true);
                            if (appDelegate.getTempField().getGridData()) {

                                appDelegate.getTempField().setGridData(false);
                            } else {

                                appDelegate.getTempField().setGridData(true);
                            }

                        } else if (!listItemTextOption.getTag().equals(5)) {

                            appDelegate.setGridDataInitializedManually(false);
                            appDelegate.getTempField().setGridData(false);
                            appDelegate.getTempField().setStation(appDelegate.getStations().get(listItemTextOption.getIndex()));
                            setupList();
                        }

                        // The grid toggle does not rebuild the list, so this redraw is what shows
                        // the change.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        //endregion
    }

    /**
     * Runs after a successful delete. It resets the temp field, clears the delegate's forecast and
     * weather data, finishes the location and detail screens if they are open, reloads the fields
     * list, resets the double-line message flag and closes this screen. The fields screen instance
     * must be set at this point.
     */
    public void fieldDeleted() {

        // Reset the temporary field placeholder.
        appDelegate.setTempField(new Field());

        // Stop the progress dialog.
        if (pg != null) {
            pg.dismiss();
            pg.cancel();
        }

        appDelegate.setFieldSelectedForecast(null);
        appDelegate.setCurrentWeather(null);
        appDelegate.setForecasts(new ArrayList<>());
        appDelegate.setHourlyForecast(new ArrayList<>());

        // Dismiss the select location view controller.
        if (EditFieldLocationViewController.getActivityInstance() != null) {
            EditFieldLocationViewController.getActivityInstance().finish();
            EditFieldLocationViewController.setActivityInstance(null);
        }
        if (DetailViewController.getActivityInstance() != null) {
            DetailViewController.getActivityInstance().finish();
            DetailViewController.setActivityInstance(null);
        }

        // Refresh all data.
        FieldsViewController.getActivityInstance().getData();

        appDelegate.setDidShowDoubleLineDripIrrigationMessage(false);
        finish();
        activityInstance = null;

        // The log reads the selected field, which this method leaves as it is, so the deleted
        // field's id is recorded.
        prepareLog("Fi_del", appDelegate.getFieldSelected().getFieldId());
    }

    /**
     * Leaves the screen open and the temp field untouched, so the delete can be tried again. The
     * connection error shows only while the window is visible.
     */
    public void fieldDeleteFailed() {

        // Stop the progress dialog.
        if (pg != null) {
            pg.dismiss();
            pg.cancel();
        }

        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) messageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    /**
     * Runs after a successful edit. It refreshes the fields list, finishes the location screen if
     * it is open, resets the temp field, refreshes the detail screen, re-enables the menu item and
     * closes. The fields and detail screen instances must both be set when this runs.
     */
    public void fieldEdited() {

        // Stop the progress dialog.
        if (pg != null) {
            pg.dismiss();
            pg.cancel();
        }

        // Refresh all data in the list.
        FieldsViewController.getActivityInstance().refreshData();

        // Dismiss the select location view controller.
        if (EditFieldLocationViewController.getActivityInstance() != null) {
            EditFieldLocationViewController.getActivityInstance().finish();
            EditFieldLocationViewController.setActivityInstance(null);
        }

        // Reset the temporary field placeholder.
        appDelegate.setTempField(new Field());

        // Refresh all data in the detail.
        DetailViewController.getActivityInstance().refreshData();

        enableMenuButtons();

        appDelegate.setDidShowDoubleLineDripIrrigationMessage(false);
        finish();
        activityInstance = null;

        prepareLog("Fi_e", appDelegate.getFieldSelected().getFieldId());
    }

    /**
     * Re-enables the menu item that save disabled and keeps the edits in the temp field. The error
     * shows only while the window is visible.
     */
    public void fieldEditedFailed() {

        enableMenuButtons();

        // Stop the progress dialog.
        if (pg != null) {
            pg.dismiss();
            pg.cancel();
        }

        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) messageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    /**
     * Stores a typed value on the temp field under the given type code and clamps it into that
     * row's range. It then copies the clamped value back to the stepper that sent it and redraws.
     * An unknown code changes nothing but still redraws.
     */
    public void inputDataValueSet(String type, Double value, ListItemStepper listItemStepper) {

        switch (type) {

            case "A":

                appDelegate.getTempField().setArea(value);

                // Example: a typed area above Thresholds.fieldAreaMaximumValue is stored as that
                // maximum, and the stepper shows the clamped number instead of what was typed.
                if (appDelegate.getTempField().getArea() > Thresholds.fieldAreaMaximumValue) {

                    appDelegate.getTempField().setArea(Thresholds.fieldAreaMaximumValue);
                } else if (appDelegate.getTempField().getArea() < Thresholds.fieldAreaMinimumValue) {

                    appDelegate.getTempField().setArea(Thresholds.fieldAreaMinimumValue);
                }

                listItemStepper.setValue(appDelegate.getTempField().getArea());

                break;

            case "IR":

                appDelegate.getTempField().setIrrRate(value);

                // The range comes from the current irrigation type, so one must be set. The click
                // handler opens this dialog only when a rate exists.
                if (appDelegate.getTempField().getIrrRate() > appDelegate.getTempField().getIrrigationType().getMaxRate()) {

                    appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMaxRate());
                } else if (appDelegate.getTempField().getIrrRate() < appDelegate.getTempField().getIrrigationType().getMinRate()) {

                    appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getMinRate());
                }

                listItemStepper.setValue(appDelegate.getTempField().getIrrRate());

                break;

            case "IE":

                appDelegate.getTempField().setIrrEf(value);

                if (appDelegate.getTempField().getIrrEf() > appDelegate.getTempField().getIrrigationType().getMaxEf()) {

                    appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getMaxEf());
                } else if (appDelegate.getTempField().getIrrEf() < appDelegate.getTempField().getIrrigationType().getMinEf()) {

                    appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getMinEf());
                }

                listItemStepper.setValue(appDelegate.getTempField().getIrrEf());

                break;

            case "TA":

                // Tree age is clamped to the Thresholds tree age bounds.
                appDelegate.getTempField().setTreeAge(value);

                if (appDelegate.getTempField().getTreeAge() > Thresholds.treeAgeMaximumValue) {

                    appDelegate.getTempField().setTreeAge(Thresholds.treeAgeMaximumValue);
                } else if (appDelegate.getTempField().getTreeAge() < Thresholds.treeAgeMinimumValue) {

                    appDelegate.getTempField().setTreeAge(Thresholds.treeAgeMinimumValue);
                }

                listItemStepper.setValue(appDelegate.getTempField().getTreeAge());

                break;

            case "MPS":

                // Pressurize minutes are clamped to the Thresholds bounds here, while the
                // stepper's limits in setupList come from the irrigation type's press times.
                appDelegate.getTempField().setMinPressurizeSystem(value);

                if (appDelegate.getTempField().getMinPressurizeSystem() > Thresholds.minPressSystemMaximumValue) {

                    appDelegate.getTempField().setMinPressurizeSystem(Thresholds.minPressSystemMaximumValue);
                } else if (appDelegate.getTempField().getMinPressurizeSystem() < Thresholds.minPressSystemMinimumValue) {

                    appDelegate.getTempField().setMinPressurizeSystem(Thresholds.minPressSystemMinimumValue);
                }

                listItemStepper.setValue(appDelegate.getTempField().getMinPressurizeSystem());

                break;

            case "SWHC":

                appDelegate.getTempField().setSwhc(value);

                // Two clamps run in turn: first into the soil SWHC band of plus or minus 0.05,
                // then up to a floor of 0.01. With soil 0.20, a typed 0.30 becomes 0.25. With soil
                // 0.04 the band's low end is about -0.01, so a typed 0.005 passes the first check
                // and the second one raises it to 0.01.
                if (appDelegate.getTempField().getSwhc() > appDelegate.getTempField().getSoilType().getSwhc() + 0.05) {

                    appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc() + 0.05);
                } else if (appDelegate.getTempField().getSwhc() < appDelegate.getTempField().getSoilType().getSwhc() - 0.05) {

                    appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc() - 0.05);
                }

                if (appDelegate.getTempField().getSwhc() < 0.01) {

                    appDelegate.getTempField().setSwhc(0.01);
                }

                listItemStepper.setValue(appDelegate.getTempField().getSwhc());

                break;

            case "DBR":

                appDelegate.getTempField().setDistanceBetweenRows(value);

                if (appDelegate.getTempField().getDistanceBetweenRows() > Thresholds.distBetweenRowsMaximumValue) {

                    appDelegate.getTempField().setDistanceBetweenRows(Thresholds.distBetweenRowsMaximumValue);
                } else if (appDelegate.getTempField().getDistanceBetweenRows() < Thresholds.distBetweenRowsMinimumValue) {

                    appDelegate.getTempField().setDistanceBetweenRows(Thresholds.distBetweenRowsMinimumValue);
                }

                listItemStepper.setValue(appDelegate.getTempField().getDistanceBetweenRows());

                break;

            case "WR":

                appDelegate.getTempField().setWidthOfRows(value);

                if (appDelegate.getTempField().getWidthOfRows() > Thresholds.widthOfRowsMaximumValue) {

                    appDelegate.getTempField().setWidthOfRows(Thresholds.widthOfRowsMaximumValue);
                } else if (appDelegate.getTempField().getWidthOfRows() < Thresholds.widthOfRowsMinimumValue) {

                    appDelegate.getTempField().setWidthOfRows(Thresholds.widthOfRowsMinimumValue);
                }

                listItemStepper.setValue(appDelegate.getTempField().getWidthOfRows());

                break;

            case "CPA":

                // The cold protection alert holds its own value and bounds, so this case needs the
                // temp field to have one.
                appDelegate.getTempField().getColdProtectionAlert().setValue(value);

                if (appDelegate.getTempField().getColdProtectionAlert().getValue() > appDelegate.getTempField().getColdProtectionAlert().getMaxValue()) {

                    appDelegate.getTempField().getColdProtectionAlert().setValue(appDelegate.getTempField().getColdProtectionAlert().getMaxValue());
                } else if (appDelegate.getTempField().getColdProtectionAlert().getValue() < appDelegate.getTempField().getColdProtectionAlert().getMinValue()) {

                    appDelegate.getTempField().getColdProtectionAlert().setValue(appDelegate.getTempField().getColdProtectionAlert().getMinValue());
                }

                listItemStepper.setValue(appDelegate.getTempField().getColdProtectionAlert().getValue());

                break;
        }

        // One redraw covers every case.
        adapter.notifyDataSetChanged();
    }
    //endregion

    //region > Actions
    public void save() {

        // Validate the field data.
        ValidationReturn vr = validationMethods.validateField(appDelegate.getTempField());

        // Validation runs first, and an invalid field only shows the validation message without
        // sending anything. Example for the distance check below: a selected station 260 away
        // blocks the save when grid data is off but not when it is on, and a station 120 away
        // passes either way.
        if (vr.getValid()) {

            // A save is blocked when there is no known station distance, or when that distance is
            // 250 or more, unless grid data is on. distanceFromStation, the selected station's, is
            // filled in while setupList builds the station rows.
            if ((distanceFromStation == null || distanceFromStation >= 250) && appDelegate.getTempField().getGridData() == false) {

                // If the system is too far from the selected station.
                messageMethods.showMessage(mContext, messageMethods.getSystemIsTooFar());
            } else {

                // If the user changed the latitude, longitude or planting date set redownload to true.
                if (!appDelegate.getFieldSelected().getLatitude().equals(appDelegate.getTempField().getLatitude()) || !appDelegate.getFieldSelected().getLongitude().equals(appDelegate.getTempField().getLongitude()) || !appDelegate.getFieldSelected().getPlantingDate().equals(appDelegate.getTempField().getPlantingDate())) {

                    // Redownload is only ever set to true here. A true value already on the temp
                    // field stays true even when nothing changed. The equals calls need the
                    // selected field's latitude, longitude and planting date to be non-null.
                    appDelegate.getTempField().setRedownload(true);
                }

                //region >> Save Data
                pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.saving));
                // The dialog cannot be cancelled, so it stays up until fieldEdited or
                // fieldEditedFailed dismisses it.
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setCancelable(false);
                pg.show();

                appDelegate.setFromSetField(false);

                // The menu item at index 0 stays disabled until fieldEdited or fieldEditedFailed
                // re-enables it, so a second save cannot start while one is running.
                disableMenuButton();

                new EditField().edit(mContext, appDelegate.getTempField(), false);
                //endregion
            }

        } else {

            messageMethods.showMessage(mContext, vr.getMessage());
        }
    }

    /**
     * Asks for confirmation first. Only the positive button shows the progress dialog and starts
     * the delete, and the delete uses the selected field, so unsaved edits in the temp field play
     * no part.
     */
    public void deleteField() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogCustom);
        builder.setMessage(mContext.getResources().getString(R.string.are_you_sure_delete));
        builder.setPositiveButton(mContext.getResources().getString(R.string.delete_field), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Show the progress dialog and delete the field.
                pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.deleting_field));
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setCancelable(false);
                pg.show();

                new DeleteField().delete(mContext, appDelegate.getFieldSelected());
            }
        });

        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        builder.setTitle(mContext.getResources().getString(R.string.warning));
        builder.setIcon(mContext.getResources().getDrawable(R.mipmap.ic_launcher_round));
        builder.show();
    }

    /**
     * Parses the events string one character at a time, so "035" gives days 0, 3 and 5. An empty
     * string gives no days, and any non-digit makes parseInt throw. events is appended to rather
     * than cleared, so this relies on running once per screen.
     */
    public void initializeData() {

        //region > events
        String eventDigits = appDelegate.getTempField().getEvents();

        for (int i = 0; i < eventDigits.length(); i++) {

            events.add(Integer.parseInt(eventDigits.substring(i, i + 1)));
        }
        //endregion

        getNearestStations();
    }

    /**
     * Recomputes stations for the temp field's coordinate and works grid data out again. It starts
     * off, turns on when the nearest station is over 100 away, and turns on regardless when the
     * user chose it by hand. An existing station is passed with the new list through
     * setStationSelected and the result is stored. With no station yet, the nearest is taken.
     * Example: a nearest station at 150 turns grid data on, while one at 80 leaves it off unless
     * the manual flag is set.
     */
    public void getNearestStations() {

        nearestStations = locationAndDistanceMethods.nearestStations(appDelegate.getTempField().getCoordinate().latitude, appDelegate.getTempField().getCoordinate().longitude);
        appDelegate.getTempField().setGridData(false);

        // Use grid data if the nearest station is too far away.
        if (nearestStations.size() > 0 && nearestStations.get(0).getDistance() > 100.0) {

            appDelegate.getTempField().setGridData(true);
        }

        // If a station is selected.
        if (appDelegate.getTempField().getStation() != null) {

            if (nearestStations != null && nearestStations.size() > 0) {

                appDelegate.getTempField().setStation(locationAndDistanceMethods.setStationSelected(nearestStations, appDelegate.getTempField().getStation()));
            }

        } else {

            if (nearestStations != null && nearestStations.size() > 0) {

                appDelegate.getTempField().setStation(nearestStations.get(0).getStation());
            }
        }

        // If the user has initialized the grid data manually.
        if (appDelegate.getGridDataInitializedManually()) {

            appDelegate.getTempField().setGridData(true);
        }

        // The rebuild also refreshes distanceFromStation from the new station rows.
        setupList();
    }
    //endregion

    //region > Events triggered
    public void stationsLoaded() {

        // Reruns the station search only when stations have arrived and a temp field exists.
        if (appDelegate.getStations().size() > 0 && appDelegate.getTempField() != null) {

            getNearestStations();
        }
    }

    public void soilTypesLoaded() {

        // Rebuild so newly cached soil types appear and the first becomes the default if the temp
        // field has none.
        setupList();
    }

    public void irrigationTypesLoaded() {

        // Rebuild so irrigation type rows appear. The first type becomes the default if none is
        // set, which also brings in the pressurize stepper.
        setupList();
    }

    public void waterConservationModesLoaded() {

        // Rebuild so the conservation mode rows appear and the first one becomes the default when
        // none is set.
        setupList();
    }

    public void setNewTime() {

        // Rebuild so the planting date row shows the temp field's current date.
        setupList();
    }

    public void enableMenuButtons() {

        // Index 0 of the inflated menu. Nothing happens before the menu exists.
        if (mainMenu != null) mainMenu.getItem(0).setEnabled(true);
    }

    public void disableMenuButton() {

        if (mainMenu != null) mainMenu.getItem(0).setEnabled(false);
    }

    /**
     * Like the ValueChanged methods after it, this only redraws rows from their current state.
     * None of them writes to the temp field.
     */
    public void treeAgeValueChanged() {

        adapter.notifyDataSetChanged();
    }

    public void areaValueChanged() {

        adapter.notifyDataSetChanged();
    }

    public void swhcValueChanged() {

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

    public void distanceBetweenRowsValueChanged() { adapter.notifyDataSetChanged(); }

    public void widthOfRowsValueChanged() { adapter.notifyDataSetChanged(); }

    public void coldProtectionValueChanged() { adapter.notifyDataSetChanged(); }
    //endregion

    //region > Utility
    Boolean shouldCancelClick = false;
    /**
     * Marks a touch that lands in the right-most 100 scaled pixels of the view. Example: a view
     * 1080 wide with scaledDensity 3 gives a cutoff of 780, so a touch at x 900 sets
     * shouldCancelClick, and stepper taps then skip the input dialog. Returning false leaves the
     * event to the view's own handling.
     */
    View.OnTouchListener handleTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();

            Float width_of_view = (float) v.getWidth();
            float right_side_shift_cancel = getResources().getDisplayMetrics().scaledDensity*100;

            if (x > (width_of_view - right_side_shift_cancel)) {
                shouldCancelClick = true;
            } else {
                shouldCancelClick = false;
            }
            return false;
        }
    };

    /**
     * Irrigation type ids 1, 2 and 3 each get their own rate unit note, and any other id shows
     * nothing. With no type, the same note as id 1 shows. The View argument is not read.
     */
    public void detailButtonPressed(View view) {

        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {

            if (appDelegate.getTempField().getIrrigationType() != null) {

                if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(1)) {

                    messageMethods.showMessageWithoutTitle(mContext, messageMethods.getIrrRateIsExpressedInGallonsMessage());
                } else if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(2)) {

                    messageMethods.showMessageWithoutTitle(mContext, mContext.getString(R.string.double_irr_rate_is_expressed_in_gallons));
                } else if (appDelegate.getTempField().getIrrigationType().getIrrTypeId().equals(3)) {

                    messageMethods.showMessageWithoutTitle(mContext, mContext.getString(R.string.irr_rate_is_expressed_in_gallons_per_sprinklers));
                }

            } else {

                messageMethods.showMessageWithoutTitle(mContext, messageMethods.getIrrRateIsExpressedInGallonsMessage());
            }
        }
    }

    public void doubleLineIrrigDetailButtonPressed(View view) {

        // Shows the title and message that the irrigation type tap shows the first time. Here it
        // shows on every press and leaves the shown-once flag alone.
        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) messageMethods.showMessageWithTitle(mContext, mContext.getString(R.string.double_line_drip_irrigation_title), mContext.getString(R.string.double_line_drip_irrigation_message));
    }

    /**
     * Rounds through BigDecimal with HALF_UP, so a tie such as 0.125 to 2 places would become
     * 0.13. The BigDecimal is built from the double's shortest decimal string, so a tie typed as
     * such rounds up. Negative places are rejected before any work is done.
     */
    public static double round(double value, int places) {
        // Example: a double such as 0.24999999999999997 rounded to two places gives 0.25, which is
        // how the SWHC minimum loses its floating error.
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Maps the seven day view ids to 0 for Sunday through 6 for Saturday. Any other id is ignored.
     */
    public void eventsChanged(View view) {

        switch (view.getId())
        {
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
        }
    }

    /**
     * Toggles a day: it removes the day if present and appends it otherwise, then rewrites the
     * events string in list order. Example: events [0, 3, 5] and a Wednesday tap, day 3, give
     * "05". A Monday tap after that gives "051", so the string is not sorted.
     */
    public void editEventsItems(Integer dayNumber) {

        boolean toBeAdded = true;
        int position = 0;

        for (int i = 0; i < events.size(); i++) {

            if (events.get(i) == dayNumber) {

                toBeAdded = false;
                // If a day appears more than once, the last match is the one removed.
                position = i;
            }
        }

        if (toBeAdded) {

            events.add(dayNumber);
        } else {

            events.remove(position);
        }

        // Built again from scratch on each toggle, so removing every day leaves an empty string.
        String eventDigits = "";
        for (Integer event : events) {

            eventDigits += event.intValue();
        }

        appDelegate.getTempField().setEvents(eventDigits);

        adapter.notifyDataSetChanged();
    }

    public void getData() {

        // If the user does not have any stations get the stations.
        if (appDelegate.getStations().size() == 0) {

            new GetStations().get(mContext);
        }

        // If the user does not have any soil types get the soil types.
        if (appDelegate.getSoilTypes().size() == 0) {

            new GetSoilTypes().get(mContext);
        }

        // If the user does not have any irrigation types get the irrigation types.
        if (appDelegate.getIrrigationTypes().size() == 0) {

            new GetIrrigationTypes().get(mContext);
        }

        // Same rule for water conservation modes: the fetch starts only while the cached list is
        // empty.
        if (appDelegate.getWaterConservationModes().size() == 0) {

            new GetWaterConservationModes().get(mContext);
        }
    }

    /**
     * Clears the same flags as the up arrow in onOptionsItemSelected and drops the static
     * instance. The temp field is left as it is.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        appDelegate.setAddingNewField(false);
        appDelegate.setGridDataInitializedManually(false);
        finish();
        activityInstance = null;
    }

    /**
     * Fills a LogData with the content id, the delegate's device, language, OS version and current
     * user, the given type code and platform 2, then hands it to SetLog. The OS version and
     * current user are dereferenced, so both must be set.
     */
    public void prepareLog(String type, Integer objectId) {

        LogData logData = new LogData();
        logData.setContentId(objectId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(appDelegate.getCurrentUser().getUserId());

        new SetLog().set(logData);
    }
    //endregion

    //region > Getters and Setters
    public static EditFieldViewController getActivityInstance() { return activityInstance; }

    /**
     * Lets other screens clear or replace the static reference. getActivityInstance is how they
     * reach this screen's public callbacks.
     */
    public static void setActivityInstance(EditFieldViewController activityInstance) { EditFieldViewController.activityInstance = activityInstance; }
    //endregion
}
