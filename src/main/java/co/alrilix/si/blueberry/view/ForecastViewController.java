/*
 * Shows a weather forecast for one selected field on a portrait-only screen. The screen is a list
 * with current conditions, an 18-hour strip, a five-day table and a tappable attribution footer.
 * onCreate, onResume and pull-to-refresh all go through initializeData, which picks the field from
 * shared AppDelegate state and calls getData to start a GetForecast request for that field's
 * coordinates. The public forecastLoaded and forecastLoadedFailed methods then either rebuild the
 * rows from the weather data held in AppDelegate, or clear that data and show an error. State is
 * shared through AppDelegate flags (fromMenu, forecastFieldChanged, fromDetails) and through
 * static fields holding the running activity.
 */
package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.get.GetForecast;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemCurrentConditions;
import co.alrilix.si.blueberry.list_setup.ListItemCurrentConditionsHeader;
import co.alrilix.si.blueberry.list_setup.ListItemForecastDays;
import co.alrilix.si.blueberry.list_setup.ListItemHourlyForecast;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.list_setup.ListItemSectionForecastDays;
import co.alrilix.si.blueberry.list_setup.ListItemSpacer;
import co.alrilix.si.blueberry.model.CurrentWeather;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.Forecast;
import co.alrilix.si.blueberry.model.HourlyForecast;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ColorMethods;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.DrawingMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;
import co.alrilix.si.blueberry.util.Unit;

import java.util.ArrayList;

/**
 * Extends AppCompatActivity so the support action bar set up in onCreate is available. One
 * instance at a time is tracked through the static activityInstance, and each onCreate overwrites
 * it.
 */
public class ForecastViewController extends AppCompatActivity {
    private static final String TAG = "ForecastViewController";
    /**
     * Static reference to the most recently created activity, set in onCreate and cleared when
     * that activity is destroyed. It is the Context for every resource lookup, inflation and
     * intent in this class, including those inside the list adapter and the click listeners.
     */
    private static Context mContext;
    /**
     * Most recently created instance, exposed through getActivityInstance. onCreate sets it and
     * the home button or its onDestroy clears it to null. forecastLoadedFailed and initializeData
     * dereference it to check whether the window is on screen, so both expect it to be set when
     * they run.
     */
    private static ForecastViewController activityInstance;
    /**
     * Shared singleton holding the field selection, the navigation flags and the current, hourly
     * and daily weather that setupListView reads. This class reads and writes that state but owns
     * none of it.
     */
    private static AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Kept from onCreateOptionsMenu so updateTopText can reach the switch item. It is null until
     * the menu is created, and updateTopText does nothing while it is null.
     */
    private Menu mainMenu;
    /**
     * Rows in display order. setupListView replaces this with a new list on each build, and
     * getView reads rows from this field by position, so it must hold the same rows in the same
     * order as the adapter.
     */
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Created on the first setupListView only; later builds reuse it through clear, addAll and
     * notifyDataSetChanged.
     */
    private ArrayAdapter adapter;
    private boolean haveConnectedWifi = false;
    private boolean haveConnectedMobile = false;
    /**
     * Coordinates of the selected field, copied in getData right before the request starts.
     */
    private Double longitude;
    private Double latitude;
    private SwipeRefreshLayout swipeRefreshView;
    /**
     * Set by refreshData and read in getData to decide whether the progress bar is shown or only
     * made invisible; displayTable and forecastLoadedFailed reset it to false.
     */
    private Boolean isRefreshing = false;
    private boolean gettingData;
    private TextView centerText;
    private ProgressBar progress;
    private TextView topText;
    private ListView listView;
    private DateMethods dateMethods;
    private TextView footerLabel;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private MessageMethods messageMethods;
    private ConversionMethods conversionMethods;
    /**
     * False only until the first onResume, so that first resume does not repeat the load onCreate
     * has already started.
     */
    private Boolean viewAlreadyLoaded = false;
    private DescriptionMethods descriptionMethods;
    /**
     * Field whose forecast is shown. initializeData chooses it, getData reads its coordinates,
     * setupListView stores its id in preferences and updateTopText uses its title.
     */
    private Field fieldSelectedForecast;
    private DrawingMethods drawingMethods;

    /**
     * Wires up the views, helpers and listeners, then calls initializeData to start the first
     * load. The order matters because initializeData touches progress, centerText, footerLabel and
     * topText, so all of them must be looked up first. Every helper object must also exist before
     * any row can be formatted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast);

        // Requesting an orientation different from the current one can make the system recreate
        // the activity, which runs onCreate again and overwrites the statics set next.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Both statics are overwritten on every creation, so after a recreate they point at the
        // newest instance.
        mContext = this;
        activityInstance = this;

        // The action bar comes from the activity theme; every call made on it below needs the
        // theme to supply one.
        ActionBar actionBar = getSupportActionBar();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M) onward and makes the status bar
        // icons dark, so they stay visible on the white status bar color set next. On older
        // versions the status bar keeps its theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        // Shows the up arrow without the app icon; a press on it arrives in onOptionsItemSelected
        // as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setElevation(2f);

        // Each helper takes this context and is created once per activity. The list building in
        // setupListView and getView uses them, so they must exist before initializeData can lead
        // to a rebuild.
        messageMethods = new MessageMethods(mContext);
        dateMethods = new DateMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
        conversionMethods = new ConversionMethods(mContext);
        drawingMethods = new DrawingMethods(mContext);

        // Runs once per creation, ahead of the first load and of any row formatting.
        descriptionMethods.setUnits();

        setTitle(mContext.getString(R.string.action_forecast));

        centerText = (TextView) findViewById(R.id.center_text);
        progress = (ProgressBar) findViewById(R.id.progressBar);

        listView = (ListView) findViewById(R.id.listview);

        topText = (TextView) findViewById(R.id.top_bar_text);

        // The footer is inflated with no parent and added before any adapter is set, since older
        // Android versions allow addFooterView only before setAdapter. It sits outside the items
        // list and the adapter positions, so rebuilding rows never removes it; the code switches
        // only the label's visibility.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.list_item_text_bottom, null, false);
        footerView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
        footerLabel = (TextView) footerView.findViewById(R.id.main_label);
        footerLabel.setTextSize(14);
        footerLabel.setTextColor(Color.GRAY);
        footerLabel.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
        footerLabel.setTypeface(null, Typeface.NORMAL);
        listView.addFooterView(footerView);

        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        // Pull-to-refresh goes through refreshData, which reloads the currently chosen field
        // through initializeData.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Starts the first load. The first onResume skips its own reload because of
        // viewAlreadyLoaded, so for a fresh activity this is the only load.
        initializeData();

        // Logs field id 0 when no forecast field is selected or its id is null, and the selected
        // field's id otherwise. The "F" tag is the same value that setupListView stores as
        // forecastType.
        int fieldId = 0;
        if (appDelegate.getFieldSelectedForecast() != null && appDelegate.getFieldSelectedForecast().getFieldId() != null) {
            fieldId = appDelegate.getFieldSelectedForecast().getFieldId();
        }
        LogData.prepareLog("F", fieldId);
    }

    /**
     * Inflates the action bar menu and keeps a reference so updateTopText can label and enable the
     * switch item. initializeData may already have run, while updateTopText was still a no-op, so
     * updateTopText is called again here to catch up. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu.
        getMenuInflater().inflate(R.menu.menu_forecast, menu);
        mainMenu = menu;

        updateTopText();

        return true;
    }

    /**
     * action_switch opens the field picker activity on top of this one; when the user comes back,
     * onResume reloads through initializeData. The home arrow resets fromDetails, finishes the
     * activity and clears the static instance, so getActivityInstance returns null afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items.
        switch (item.getItemId()) {
            case R.id.action_switch:

                Intent intent = new Intent(mContext, SelectFieldForecastViewController.class);
                mContext.startActivity(intent);

                return true;
            case android.R.id.home:
                appDelegate.setFromDetails(false);
                finish();
                setActivityInstance(null);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds every row from the weather data in AppDelegate and binds the rows to the list.
     * Preconditions: fieldSelectedForecast is set, the current weather object exists,
     * getHourlyForecast holds at least 18 entries and getForecasts at least 5. With fewer entries
     * the fixed get calls throw IndexOutOfBoundsException. Row order is: section, conditions
     * header, three condition rows, section, one hourly row, section, day header, five day rows.
     */
    private void setupListView() {
        // Hides any earlier error text and stops the pull-to-refresh spinner before the new rows
        // appear.
        centerText.setVisibility(View.GONE);
        swipeRefreshView.setRefreshing(false);

        items = new ArrayList<>();

        // Records which field and which screen type the forecast was last shown for. If the field
        // id is null, String.valueOf stores the text "null" rather than failing.
        sharedPreferencesUtils.setString("forecastField", String.valueOf(fieldSelectedForecast.getFieldId()), mContext);
        sharedPreferencesUtils.setString("forecastType", "F", mContext);

        ListItemSection listItemSection1 = new ListItemSection();
        listItemSection1.setText(mContext.getString(R.string.current_conditions).toUpperCase());
        items.add(new Item(listItemSection1, ListItemSection.getType()));

        ListItemCurrentConditionsHeader listItemRow0 = new ListItemCurrentConditionsHeader();
        // The header row shows the conditions text of the current weather object.
        // forecastLoadedFailed stores an empty CurrentWeather instead of null, so this call still
        // has an object to read after a failure.
        listItemRow0.setText(appDelegate.getCurrentWeather().getConditions());
        items.add(new Item(listItemRow0, ListItemCurrentConditionsHeader.getType()));

        // The three condition rows carry tags 1, 2 and 3, and getView shows the colored marker
        // only for tag 1, so the temperature row must keep that tag. Each row also carries the
        // current weather object, and getView reads the marker color's temperature from it rather
        // than from the formatted text.
        ListItemCurrentConditions listItemCurrentConditionsRow1 = new ListItemCurrentConditions();
        listItemCurrentConditionsRow1.setText(mContext.getString(R.string.temperature));
        listItemCurrentConditionsRow1.setValue(descriptionMethods.setDescriptionDouble(appDelegate.getCurrentWeather().getTemperature(), Format.precisionFormatZero) + " " + Unit.temperatureUnit);
        listItemCurrentConditionsRow1.setCurrentWeather(appDelegate.getCurrentWeather());
        listItemCurrentConditionsRow1.setTag(1);
        items.add(new Item(listItemCurrentConditionsRow1, ListItemCurrentConditions.getType()));

        ListItemCurrentConditions listItemCurrentConditionsRow2 = new ListItemCurrentConditions();
        listItemCurrentConditionsRow2.setText(mContext.getString(R.string.humidity));
        listItemCurrentConditionsRow2.setValue(descriptionMethods.setDescriptionDouble(appDelegate.getCurrentWeather().getHumidity(), Format.precisionFormatZero) + " " + mContext.getString(R.string.per));
        listItemCurrentConditionsRow2.setCurrentWeather(appDelegate.getCurrentWeather());
        listItemCurrentConditionsRow2.setTag(2);
        items.add(new Item(listItemCurrentConditionsRow2, ListItemCurrentConditions.getType()));

        ListItemCurrentConditions listItemCurrentConditionsRow3 = new ListItemCurrentConditions();
        listItemCurrentConditionsRow3.setText(mContext.getString(R.string.wind_speed));
        // Wind uses precisionFormatOne, while temperature and humidity use precisionFormatZero;
        // each value is followed by a space and its unit.
        listItemCurrentConditionsRow3.setValue(descriptionMethods.setDescriptionDouble(appDelegate.getCurrentWeather().getWindSpeed(), Format.precisionFormatOne) + " " + Unit.speedUnit);
        listItemCurrentConditionsRow3.setCurrentWeather(appDelegate.getCurrentWeather());
        listItemCurrentConditionsRow3.setTag(3);
        items.add(new Item(listItemCurrentConditionsRow3, ListItemCurrentConditions.getType()));


        ListItemSection listItemSection3 = new ListItemSection();
        listItemSection3.setText(mContext.getString(R.string.next_hours).toUpperCase());
        items.add(new Item(listItemSection3, ListItemSection.getType()));

        // The first 18 hourly entries are read by fixed index. The adapter's getView below reads
        // the same entries again for the marker and rain colors, instead of reading them from the
        // row object.
        HourlyForecast hourlyForecast1 = appDelegate.getHourlyForecast().get(0);
        HourlyForecast hourlyForecast2 = appDelegate.getHourlyForecast().get(1);
        HourlyForecast hourlyForecast3 = appDelegate.getHourlyForecast().get(2);
        HourlyForecast hourlyForecast4 = appDelegate.getHourlyForecast().get(3);
        HourlyForecast hourlyForecast5 = appDelegate.getHourlyForecast().get(4);

        HourlyForecast hourlyForecast6 = appDelegate.getHourlyForecast().get(5);
        HourlyForecast hourlyForecast7 = appDelegate.getHourlyForecast().get(6);
        HourlyForecast hourlyForecast8 = appDelegate.getHourlyForecast().get(7);
        HourlyForecast hourlyForecast9 = appDelegate.getHourlyForecast().get(8);
        HourlyForecast hourlyForecast10 = appDelegate.getHourlyForecast().get(9);

        HourlyForecast hourlyForecast11 = appDelegate.getHourlyForecast().get(10);
        HourlyForecast hourlyForecast12 = appDelegate.getHourlyForecast().get(11);
        HourlyForecast hourlyForecast13 = appDelegate.getHourlyForecast().get(12);
        HourlyForecast hourlyForecast14 = appDelegate.getHourlyForecast().get(13);
        HourlyForecast hourlyForecast15 = appDelegate.getHourlyForecast().get(14);

        HourlyForecast hourlyForecast16 = appDelegate.getHourlyForecast().get(15);
        HourlyForecast hourlyForecast17 = appDelegate.getHourlyForecast().get(16);
        HourlyForecast hourlyForecast18 = appDelegate.getHourlyForecast().get(17);

        // One row holds the whole hourly table as 57 labels in three bands of 19. label1 is the
        // time header and label2..label19 hold the times; label20 is the temperature header and
        // label21..label38 the temperatures; label39 is the rain header and label40..label57 the
        // probabilities, with rainAmount40..rainAmount57 beneath. Hour index k (0 to 17) lands in
        // labels k+2, k+21 and k+40. For example, the fifth hour (index 4) fills label6, label25,
        // label44 and rainAmount44.
        ListItemHourlyForecast listItemRow5 = new ListItemHourlyForecast();
        listItemRow5.setLabel1(mContext.getString(R.string.time));
        listItemRow5.setLabel2(hourlyForecast1.getTime());
        listItemRow5.setLabel3(hourlyForecast2.getTime());
        listItemRow5.setLabel4(hourlyForecast3.getTime());
        listItemRow5.setLabel5(hourlyForecast4.getTime());
        listItemRow5.setLabel6(hourlyForecast5.getTime());
        listItemRow5.setLabel7(hourlyForecast6.getTime());
        listItemRow5.setLabel8(hourlyForecast7.getTime());
        listItemRow5.setLabel9(hourlyForecast8.getTime());
        listItemRow5.setLabel10(hourlyForecast9.getTime());
        listItemRow5.setLabel11(hourlyForecast10.getTime());
        listItemRow5.setLabel12(hourlyForecast11.getTime());
        listItemRow5.setLabel13(hourlyForecast12.getTime());
        listItemRow5.setLabel14(hourlyForecast13.getTime());
        listItemRow5.setLabel15(hourlyForecast14.getTime());
        listItemRow5.setLabel16(hourlyForecast15.getTime());
        listItemRow5.setLabel17(hourlyForecast16.getTime());
        listItemRow5.setLabel18(hourlyForecast17.getTime());
        listItemRow5.setLabel19(hourlyForecast18.getTime());

        listItemRow5.setLabel20(getResources().getString(R.string.temp));
        // Hourly temperatures get the unit appended with no space, while the current-conditions
        // temperature row puts a space before it.
        listItemRow5.setLabel21(descriptionMethods.setDescriptionDouble(hourlyForecast1.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel22(descriptionMethods.setDescriptionDouble(hourlyForecast2.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel23(descriptionMethods.setDescriptionDouble(hourlyForecast3.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel24(descriptionMethods.setDescriptionDouble(hourlyForecast4.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel25(descriptionMethods.setDescriptionDouble(hourlyForecast5.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel26(descriptionMethods.setDescriptionDouble(hourlyForecast6.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel27(descriptionMethods.setDescriptionDouble(hourlyForecast7.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel28(descriptionMethods.setDescriptionDouble(hourlyForecast8.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel29(descriptionMethods.setDescriptionDouble(hourlyForecast9.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel30(descriptionMethods.setDescriptionDouble(hourlyForecast10.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel31(descriptionMethods.setDescriptionDouble(hourlyForecast11.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel32(descriptionMethods.setDescriptionDouble(hourlyForecast12.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel33(descriptionMethods.setDescriptionDouble(hourlyForecast13.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel34(descriptionMethods.setDescriptionDouble(hourlyForecast14.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel35(descriptionMethods.setDescriptionDouble(hourlyForecast15.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel36(descriptionMethods.setDescriptionDouble(hourlyForecast16.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel37(descriptionMethods.setDescriptionDouble(hourlyForecast17.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);
        listItemRow5.setLabel38(descriptionMethods.setDescriptionDouble(hourlyForecast18.getTemperature(), Format.precisionFormatZero) + Unit.temperatureUnit);

        listItemRow5.setLabel39(getResources().getString(R.string.rain));
        // Each rain cell pairs two values. The probability, at precisionFormatZero with the per
        // string attached directly, goes into labelNN. The amount, at precisionFormatThree
        // followed by a space and the in string, goes into rainAmountNN. NN runs from 40 to 57.
        listItemRow5.setLabel40(descriptionMethods.setDescriptionDouble(hourlyForecast1.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount40(descriptionMethods.setDescriptionDouble(hourlyForecast1.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel41(descriptionMethods.setDescriptionDouble(hourlyForecast2.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount41(descriptionMethods.setDescriptionDouble(hourlyForecast2.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel42(descriptionMethods.setDescriptionDouble(hourlyForecast3.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount42(descriptionMethods.setDescriptionDouble(hourlyForecast3.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel43(descriptionMethods.setDescriptionDouble(hourlyForecast4.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount43(descriptionMethods.setDescriptionDouble(hourlyForecast4.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel44(descriptionMethods.setDescriptionDouble(hourlyForecast5.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount44(descriptionMethods.setDescriptionDouble(hourlyForecast5.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel45(descriptionMethods.setDescriptionDouble(hourlyForecast6.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount45(descriptionMethods.setDescriptionDouble(hourlyForecast6.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel46(descriptionMethods.setDescriptionDouble(hourlyForecast7.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount46(descriptionMethods.setDescriptionDouble(hourlyForecast7.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel47(descriptionMethods.setDescriptionDouble(hourlyForecast8.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount47(descriptionMethods.setDescriptionDouble(hourlyForecast8.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel48(descriptionMethods.setDescriptionDouble(hourlyForecast9.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount48(descriptionMethods.setDescriptionDouble(hourlyForecast9.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel49(descriptionMethods.setDescriptionDouble(hourlyForecast10.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount49(descriptionMethods.setDescriptionDouble(hourlyForecast10.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel50(descriptionMethods.setDescriptionDouble(hourlyForecast11.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount50(descriptionMethods.setDescriptionDouble(hourlyForecast11.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel51(descriptionMethods.setDescriptionDouble(hourlyForecast12.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount51(descriptionMethods.setDescriptionDouble(hourlyForecast12.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel52(descriptionMethods.setDescriptionDouble(hourlyForecast13.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount52(descriptionMethods.setDescriptionDouble(hourlyForecast13.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel53(descriptionMethods.setDescriptionDouble(hourlyForecast14.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount53(descriptionMethods.setDescriptionDouble(hourlyForecast14.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel54(descriptionMethods.setDescriptionDouble(hourlyForecast15.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount54(descriptionMethods.setDescriptionDouble(hourlyForecast15.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel55(descriptionMethods.setDescriptionDouble(hourlyForecast16.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount55(descriptionMethods.setDescriptionDouble(hourlyForecast16.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel56(descriptionMethods.setDescriptionDouble(hourlyForecast17.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount56(descriptionMethods.setDescriptionDouble(hourlyForecast17.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));
        listItemRow5.setLabel57(descriptionMethods.setDescriptionDouble(hourlyForecast18.getRainProbability(), Format.precisionFormatZero) + getResources().getString(R.string.per));
        listItemRow5.setRainAmount57(descriptionMethods.setDescriptionDouble(hourlyForecast18.getRainAmount(), Format.precisionFormatThree) + " " + getResources().getString(R.string.in));

        // The entire hourly strip is a single list item, so getView builds all 18 columns in one
        // call.
        items.add(new Item(listItemRow5, ListItemHourlyForecast.getType()));


        ListItemSection listItemSection4 = new ListItemSection();
        listItemSection4.setText(mContext.getString(R.string.next_days).toUpperCase());
        items.add(new Item(listItemSection4, ListItemSection.getType()));

        ListItemSectionForecastDays listItemSectionforecastDays = new ListItemSectionForecastDays();
        // Column captions for the day table: day; max and min temperature, each with the
        // temperature unit; humidity with the per string; precipitation; and wind with the speed
        // unit.
        listItemSectionforecastDays.setIndicatorText(mContext.getString(R.string.Day));
        listItemSectionforecastDays.setTempMaxText(mContext.getString(R.string.tmax));
        listItemSectionforecastDays.setTempMaxUnit(Unit.temperatureUnit);
        listItemSectionforecastDays.setTempMinText(mContext.getString(R.string.tmin));
        listItemSectionforecastDays.setTempMinUnit(Unit.temperatureUnit);
        listItemSectionforecastDays.setHumText(mContext.getString(R.string.hum));
        listItemSectionforecastDays.setHumUnit(mContext.getString(R.string.per));
        listItemSectionforecastDays.setPrecText(mContext.getString(R.string.prec));

        // Builds the precipitation unit caption from the per string, a " - " separator and the in
        // string colored blue_500. The span covers the whole in string inside its own
        // SpannableString and keeps that range when appended. For example, if the per string is
        // one character long, the colored range starts at offset 4 in the builder.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the color.
        SpannableStringBuilder precipMessageBuilder = new SpannableStringBuilder();
        precipMessageBuilder.append(mContext.getString(R.string.per) + " - ");

        String rainString = getResources().getString(R.string.in);
        SpannableString rainSpannableString = new SpannableString(rainString);
        rainSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue_500)), 0, rainString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        precipMessageBuilder.append(rainSpannableString);
        listItemSectionforecastDays.setPrecUnit(precipMessageBuilder);

        listItemSectionforecastDays.setWindText(mContext.getString(R.string.wind));
        listItemSectionforecastDays.setWindUnit(Unit.speedUnit);
        items.add(new Item(listItemSectionforecastDays, ListItemSectionForecastDays.getType()));

        // Exactly five days are shown, read from index 0 to 4. Each row keeps its Forecast object
        // so getView can color the max and min markers from the raw values rather than from the
        // formatted strings.
        for (int i = 0; i < 5; i++) {
            Forecast forecast = appDelegate.getForecasts().get(i);

            ListItemForecastDays listItemForecast = new ListItemForecastDays();
            // The day label uses Format.dateFormatDay. The rain amount uses precisionFormatThree
            // and wind uses precisionFormatOne, the same settings as in the hourly and
            // current-condition rows.
            listItemForecast.setDateText(dateMethods.dateToString(forecast.getDate(), Format.dateFormatDay));
            listItemForecast.setTempMaxText(descriptionMethods.setDescriptionDouble(forecast.getTempMax(), Format.precisionFormatZero));
            listItemForecast.setTempMinText(descriptionMethods.setDescriptionDouble(forecast.getTempMin(), Format.precisionFormatZero));
            listItemForecast.setHumText(descriptionMethods.setDescriptionDouble(forecast.getHumidity(), Format.precisionFormatZero));
            listItemForecast.setPrecText(descriptionMethods.setDescriptionDouble(forecast.getRainProbability(), Format.precisionFormatZero));
            listItemForecast.setAmountText(descriptionMethods.setDescriptionDouble(forecast.getRainAmount(), Format.precisionFormatThree));
            listItemForecast.setWindText(descriptionMethods.setDescriptionDouble(forecast.getWindSpeed(), Format.precisionFormatOne));
            listItemForecast.setForecast(forecast);

            items.add(new Item(listItemForecast, ListItemForecastDays.getType()));
        }

        // The attribution footer becomes visible only after a successful build; the loading,
        // failure and no-field paths hide it.
        footerLabel.setText(mContext.getString(R.string.data_from_apple_weather));
        footerLabel.setVisibility(View.VISIBLE);

        // The adapter is created only on the first build. Because a footer is attached, getAdapter
        // returns a wrapping adapter once setAdapter has run, so later builds take the else
        // branch.
        if (listView.getAdapter() == null) {
            // The items list passed here becomes the adapter's backing list at this moment. The
            // layout and text view ids are not used for rows, because getView is overridden.
            adapter = new ArrayAdapter(mContext, R.layout.view_fields, R.id.text1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View myView;
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Item item = items.get(position);
                    switch (item.getType()) {
                        // The case labels are R.integer resource ids. They must equal what each
                        // ListItem class returns from getType when setupListView adds its rows, or
                        // the row drops to the spacer case.
                        case R.integer.list_item_section:
                            ListItemSection listItemSection = (ListItemSection) item.getItem();
                            myView = inflater.inflate(ListItemSection.getLayout(), null);
                            TextView textSection = (TextView) myView.findViewById(R.id.text1);
                            textSection.setText(listItemSection.getText());

                            break;
                        case R.integer.list_item_current_conditions_header:
                            ListItemCurrentConditionsHeader listItemRow0 = (ListItemCurrentConditionsHeader) item.getItem();
                            myView = inflater.inflate(ListItemCurrentConditionsHeader.getLayout(), null);

                            TextView conditions = (TextView) myView.findViewById(R.id.text1);
                            conditions.setText(listItemRow0.getText());

                            break;
                        case R.integer.list_item_current_conditions:
                            ListItemCurrentConditions listItemCurrentConditionsRow1 = (ListItemCurrentConditions) item.getItem();

                            myView = inflater.inflate(ListItemCurrentConditions.getLayout(), null);
                            // The marker view starts hidden; it is made visible further down only
                            // for the tag-1 row.
                            final TextView text = (TextView) myView.findViewById(R.id.text);
                            final TextView value = (TextView) myView.findViewById(R.id.value);
                            final RelativeLayout relativeSquare = (RelativeLayout) myView.findViewById(R.id.view);

                            relativeSquare.setVisibility(View.GONE);

                            text.setText(listItemCurrentConditionsRow1.getText());
                            value.setText(listItemCurrentConditionsRow1.getValue());

                            relativeSquare.setVisibility(View.GONE);

                            // The marker is an oval filled with the color from
                            // gradientTemperatureColor for the row's current temperature. It falls
                            // back to light gray when the row has no weather object or no
                            // temperature.
                            final GradientDrawable gradientDrawableTemperature = new GradientDrawable();
                            gradientDrawableTemperature.setShape(GradientDrawable.OVAL);
                            gradientDrawableTemperature.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));

                            if (listItemCurrentConditionsRow1.getCurrentWeather() != null && listItemCurrentConditionsRow1.getCurrentWeather().getTemperature() != null) {
                                gradientDrawableTemperature.setColor(drawingMethods.gradientTemperatureColor(listItemCurrentConditionsRow1.getCurrentWeather().getTemperature(), false));
                            } else {
                                gradientDrawableTemperature.setColor(ColorMethods.lightGrayColor);
                            }

                            relativeSquare.setBackground(gradientDrawableTemperature);

                            // Only the temperature row shows the colored marker.
                            if (listItemCurrentConditionsRow1.getTag() != 1) {
                                relativeSquare.setVisibility(View.GONE);
                            } else {
                                relativeSquare.setVisibility(View.VISIBLE);
                            }

                            text.setText(listItemCurrentConditionsRow1.getText());
                            value.setText(listItemCurrentConditionsRow1.getValue());

                            break;
                        // Header of the five-day table. Each caption view is paired with its unit
                        // view, and the precipitation unit is the colored span built in
                        // setupListView.
                        case R.integer.list_section_forecast_days:
                            ListItemSectionForecastDays listItemSectionforecastDays1 = (ListItemSectionForecastDays) item.getItem();

                            myView = inflater.inflate(ListItemSectionForecastDays.getLayout(), null);
                            TextView indicatorText = (TextView) myView.findViewById(R.id.TextView1);
                            TextView tempMaxText = (TextView) myView.findViewById(R.id.TextView2);
                            TextView tempMinText = (TextView) myView.findViewById(R.id.TextView3);
                            TextView humText = (TextView) myView.findViewById(R.id.TextView4);
                            TextView precText = (TextView) myView.findViewById(R.id.TextView5);
                            TextView windText = (TextView) myView.findViewById(R.id.TextView6);

                            TextView second_label_s = (TextView) myView.findViewById(R.id.second_label_s);
                            TextView third_label_s = (TextView) myView.findViewById(R.id.third_label_s);
                            TextView fourth_label_s = (TextView) myView.findViewById(R.id.fourth_label_s);
                            TextView fifth_label_s = (TextView) myView.findViewById(R.id.fifth_label_s);
                            TextView sixth_label_s = (TextView) myView.findViewById(R.id.sixth_label_s);

                            indicatorText.setText(listItemSectionforecastDays1.getIndicatorText());
                            tempMaxText.setText(listItemSectionforecastDays1.getTempMaxText());
                            second_label_s.setText(listItemSectionforecastDays1.getTempMaxUnit());
                            tempMinText.setText(listItemSectionforecastDays1.getTempMinText());
                            third_label_s.setText(listItemSectionforecastDays1.getTempMinUnit());
                            humText.setText(listItemSectionforecastDays1.getHumText());
                            fourth_label_s.setText(listItemSectionforecastDays1.getHumUnit());
                            precText.setText(listItemSectionforecastDays1.getPrecText());
                            fifth_label_s.setText(listItemSectionforecastDays1.getPrecUnit());
                            windText.setText(listItemSectionforecastDays1.getWindText());
                            sixth_label_s.setText(listItemSectionforecastDays1.getWindUnit());

                            break;
                        // Each day row has two oval markers, colored from the raw max and min
                        // temperatures kept on the Forecast. A marker falls back to light gray
                        // when the Forecast or its value is null; the text cells show the
                        // preformatted strings.
                        case R.integer.list_item_forecast_days:
                            ListItemForecastDays listItemForecast1 = (ListItemForecastDays) item.getItem();

                            myView = inflater.inflate(ListItemForecastDays.getLayout(), null);

                            TextView date = (TextView) myView.findViewById(R.id.text1);
                            TextView valueMax = (TextView) myView.findViewById(R.id.text2);
                            View relativeSquare1 = myView.findViewById(R.id.view2);
                            final GradientDrawable gradientDrawable11 = new GradientDrawable();
                            gradientDrawable11.setShape(GradientDrawable.OVAL);
                            gradientDrawable11.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (listItemForecast1.getForecast() != null && listItemForecast1.getForecast().getTempMax() != null) {
                                gradientDrawable11.setColor(drawingMethods.gradientTemperatureColor(listItemForecast1.getForecast().getTempMax(), false));
                            } else {
                                gradientDrawable11.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare1.setBackground(gradientDrawable11);

                            TextView valueMin = (TextView) myView.findViewById(R.id.text3);
                            View relativeSquare2 = myView.findViewById(R.id.view3);
                            final GradientDrawable gradientDrawable12 = new GradientDrawable();
                            gradientDrawable12.setShape(GradientDrawable.OVAL);
                            gradientDrawable12.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (listItemForecast1.getForecast() != null && listItemForecast1.getForecast().getTempMin() != null) {
                                gradientDrawable12.setColor(drawingMethods.gradientTemperatureColor(listItemForecast1.getForecast().getTempMin(), false));
                            } else {
                                gradientDrawable12.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare2.setBackground(gradientDrawable12);

                            TextView humidity = (TextView) myView.findViewById(R.id.text4);
                            TextView precip = (TextView) myView.findViewById(R.id.text5);
                            TextView amount = (TextView) myView.findViewById(R.id.rainAmount5);
                            TextView wind = (TextView) myView.findViewById(R.id.text6);

                            date.setText(listItemForecast1.getDateText());
                            valueMax.setText(listItemForecast1.getTempMaxText());
                            valueMin.setText(listItemForecast1.getTempMinText());
                            humidity.setText(listItemForecast1.getHumText());
                            precip.setText(listItemForecast1.getPrecText());
                            amount.setText(listItemForecast1.getAmountText());
                            wind.setText(listItemForecast1.getWindText());

                            break;
                        // Binds the single hourly row. Views label1..label57 take their texts from
                        // the row object. Views view21..view38 are the temperature markers under
                        // label21..label38, and rainAmount40..rainAmount57 hold the amounts under
                        // the probability labels.
                        case R.integer.list_item_hourly_forecast:
                            ListItemHourlyForecast listItemHourlyForecastRow1 = (ListItemHourlyForecast) item.getItem();

                            myView = inflater.inflate(ListItemHourlyForecast.getLayout(), null);

                            // This adapter outlives the build that created it, so the hourly
                            // entries for the markers and rain colors are read again as drawn.
                            HourlyForecast hourlyForecast1 = appDelegate.getHourlyForecast().get(0);
                            HourlyForecast hourlyForecast2 = appDelegate.getHourlyForecast().get(1);
                            HourlyForecast hourlyForecast3 = appDelegate.getHourlyForecast().get(2);
                            HourlyForecast hourlyForecast4 = appDelegate.getHourlyForecast().get(3);
                            HourlyForecast hourlyForecast5 = appDelegate.getHourlyForecast().get(4);
                            HourlyForecast hourlyForecast6 = appDelegate.getHourlyForecast().get(5);
                            HourlyForecast hourlyForecast7 = appDelegate.getHourlyForecast().get(6);
                            HourlyForecast hourlyForecast8 = appDelegate.getHourlyForecast().get(7);
                            HourlyForecast hourlyForecast9 = appDelegate.getHourlyForecast().get(8);
                            HourlyForecast hourlyForecast10 = appDelegate.getHourlyForecast().get(9);
                            HourlyForecast hourlyForecast11 = appDelegate.getHourlyForecast().get(10);
                            HourlyForecast hourlyForecast12 = appDelegate.getHourlyForecast().get(11);
                            HourlyForecast hourlyForecast13 = appDelegate.getHourlyForecast().get(12);
                            HourlyForecast hourlyForecast14 = appDelegate.getHourlyForecast().get(13);
                            HourlyForecast hourlyForecast15 = appDelegate.getHourlyForecast().get(14);
                            HourlyForecast hourlyForecast16 = appDelegate.getHourlyForecast().get(15);
                            HourlyForecast hourlyForecast17 = appDelegate.getHourlyForecast().get(16);
                            HourlyForecast hourlyForecast18 = appDelegate.getHourlyForecast().get(17);

                            TextView label1_1 = (TextView) myView.findViewById(R.id.label1);
                            TextView label2_1 = (TextView) myView.findViewById(R.id.label2);
                            TextView label3_1 = (TextView) myView.findViewById(R.id.label3);
                            TextView label4_1 = (TextView) myView.findViewById(R.id.label4);
                            TextView label5_1 = (TextView) myView.findViewById(R.id.label5);
                            TextView label6_1 = (TextView) myView.findViewById(R.id.label6);
                            TextView label7_1 = (TextView) myView.findViewById(R.id.label7);
                            TextView label8_1 = (TextView) myView.findViewById(R.id.label8);
                            TextView label9_1 = (TextView) myView.findViewById(R.id.label9);
                            TextView label10_1 = (TextView) myView.findViewById(R.id.label10);
                            TextView label11_1 = (TextView) myView.findViewById(R.id.label11);
                            TextView label12_1 = (TextView) myView.findViewById(R.id.label12);
                            TextView label13_1 = (TextView) myView.findViewById(R.id.label13);
                            TextView label14_1 = (TextView) myView.findViewById(R.id.label14);
                            TextView label15_1 = (TextView) myView.findViewById(R.id.label15);
                            TextView label16_1 = (TextView) myView.findViewById(R.id.label16);
                            TextView label17_1 = (TextView) myView.findViewById(R.id.label17);
                            TextView label18_1 = (TextView) myView.findViewById(R.id.label18);
                            TextView label19_1 = (TextView) myView.findViewById(R.id.label19);
                            TextView label20_1 = (TextView) myView.findViewById(R.id.label20);
                            TextView label21_1 = (TextView) myView.findViewById(R.id.label21);

                            // Marker colors come from the hourlyForecastN locals above, not from
                            // the row object. Hour N maps to view N+20, so hourlyForecast1 colors
                            // view21 and hourlyForecast18 colors view38; a null temperature gives
                            // light gray.
                            View relativeSquare21 = myView.findViewById(R.id.view21);
                            final GradientDrawable gradientDrawable21 = new GradientDrawable();
                            gradientDrawable21.setShape(GradientDrawable.OVAL);
                            gradientDrawable21.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast1.getTemperature() != null) {
                                gradientDrawable21.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast1.getTemperature(), false));
                            } else {
                                gradientDrawable21.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare21.setBackground(gradientDrawable21);

                            TextView label22_1 = (TextView) myView.findViewById(R.id.label22);
                            View relativeSquare22 = myView.findViewById(R.id.view22);
                            final GradientDrawable gradientDrawable22 = new GradientDrawable();
                            gradientDrawable22.setShape(GradientDrawable.OVAL);
                            gradientDrawable22.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast2.getTemperature() != null) {
                                gradientDrawable22.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast2.getTemperature(), false));
                            } else {
                                gradientDrawable22.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare22.setBackground(gradientDrawable22);


                            TextView label23_1 = (TextView) myView.findViewById(R.id.label23);
                            View relativeSquare23 = myView.findViewById(R.id.view23);
                            final GradientDrawable gradientDrawable23 = new GradientDrawable();
                            gradientDrawable23.setShape(GradientDrawable.OVAL);
                            gradientDrawable23.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast3.getTemperature() != null) {
                                gradientDrawable23.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast3.getTemperature(), false));
                            } else {
                                gradientDrawable23.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare23.setBackground(gradientDrawable23);

                            TextView label24_1 = (TextView) myView.findViewById(R.id.label24);
                            View relativeSquare24 = myView.findViewById(R.id.view24);
                            final GradientDrawable gradientDrawable24 = new GradientDrawable();
                            gradientDrawable24.setShape(GradientDrawable.OVAL);
                            gradientDrawable24.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast4.getTemperature() != null) {
                                gradientDrawable24.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast4.getTemperature(), false));
                            } else {
                                gradientDrawable24.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare24.setBackground(gradientDrawable24);

                            TextView label25_1 = (TextView) myView.findViewById(R.id.label25);
                            View relativeSquare25 = myView.findViewById(R.id.view25);
                            final GradientDrawable gradientDrawable25 = new GradientDrawable();
                            gradientDrawable25.setShape(GradientDrawable.OVAL);
                            gradientDrawable25.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast5.getTemperature() != null) {
                                gradientDrawable25.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast5.getTemperature(), false));
                            } else {
                                gradientDrawable25.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare25.setBackground(gradientDrawable25);

                            TextView label26_1 = (TextView) myView.findViewById(R.id.label26);
                            View relativeSquare26 = myView.findViewById(R.id.view26);
                            final GradientDrawable gradientDrawable26 = new GradientDrawable();
                            gradientDrawable26.setShape(GradientDrawable.OVAL);
                            gradientDrawable26.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast6.getTemperature() != null) {
                                gradientDrawable26.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast6.getTemperature(), false));
                            } else {
                                gradientDrawable26.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare26.setBackground(gradientDrawable26);

                            TextView label27_1 = (TextView) myView.findViewById(R.id.label27);
                            View relativeSquare27 = myView.findViewById(R.id.view27);
                            final GradientDrawable gradientDrawable27 = new GradientDrawable();
                            gradientDrawable27.setShape(GradientDrawable.OVAL);
                            gradientDrawable27.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast7.getTemperature() != null) {
                                gradientDrawable27.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast7.getTemperature(), false));
                            } else {
                                gradientDrawable27.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare27.setBackground(gradientDrawable27);

                            TextView label28_1 = (TextView) myView.findViewById(R.id.label28);
                            View relativeSquare28 = myView.findViewById(R.id.view28);
                            final GradientDrawable gradientDrawable28 = new GradientDrawable();
                            gradientDrawable28.setShape(GradientDrawable.OVAL);
                            gradientDrawable28.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast8.getTemperature() != null) {
                                gradientDrawable28.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast8.getTemperature(), false));
                            } else {
                                gradientDrawable28.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare28.setBackground(gradientDrawable28);

                            TextView label29_1 = (TextView) myView.findViewById(R.id.label29);
                            View relativeSquare29 = myView.findViewById(R.id.view29);
                            final GradientDrawable gradientDrawable29 = new GradientDrawable();
                            gradientDrawable29.setShape(GradientDrawable.OVAL);
                            gradientDrawable29.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast9.getTemperature() != null) {
                                gradientDrawable29.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast9.getTemperature(), false));
                            } else {
                                gradientDrawable29.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare29.setBackground(gradientDrawable29);

                            TextView label30_1 = (TextView) myView.findViewById(R.id.label30);
                            View relativeSquare30 = myView.findViewById(R.id.view30);
                            final GradientDrawable gradientDrawable30 = new GradientDrawable();
                            gradientDrawable30.setShape(GradientDrawable.OVAL);
                            gradientDrawable30.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast10.getTemperature() != null) {
                                gradientDrawable30.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast10.getTemperature(), false));
                            } else {
                                gradientDrawable30.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare30.setBackground(gradientDrawable30);

                            TextView label31_1 = (TextView) myView.findViewById(R.id.label31);
                            View relativeSquare31 = myView.findViewById(R.id.view31);
                            final GradientDrawable gradientDrawable31 = new GradientDrawable();
                            gradientDrawable31.setShape(GradientDrawable.OVAL);
                            gradientDrawable31.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast11.getTemperature() != null) {
                                gradientDrawable31.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast11.getTemperature(), false));
                            } else {
                                gradientDrawable31.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare31.setBackground(gradientDrawable31);

                            TextView label32_1 = (TextView) myView.findViewById(R.id.label32);
                            View relativeSquare32 = myView.findViewById(R.id.view32);
                            final GradientDrawable gradientDrawable32 = new GradientDrawable();
                            gradientDrawable32.setShape(GradientDrawable.OVAL);
                            gradientDrawable32.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast12.getTemperature() != null) {
                                gradientDrawable32.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast12.getTemperature(), false));
                            } else {
                                gradientDrawable32.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare32.setBackground(gradientDrawable32);

                            TextView label33_1 = (TextView) myView.findViewById(R.id.label33);
                            View relativeSquare33 = myView.findViewById(R.id.view33);
                            final GradientDrawable gradientDrawable33 = new GradientDrawable();
                            gradientDrawable33.setShape(GradientDrawable.OVAL);
                            gradientDrawable33.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast13.getTemperature() != null) {
                                gradientDrawable33.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast13.getTemperature(), false));
                            } else {
                                gradientDrawable33.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare33.setBackground(gradientDrawable33);

                            TextView label34_1 = (TextView) myView.findViewById(R.id.label34);
                            View relativeSquare34 = myView.findViewById(R.id.view34);
                            final GradientDrawable gradientDrawable34 = new GradientDrawable();
                            gradientDrawable34.setShape(GradientDrawable.OVAL);
                            gradientDrawable34.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast14.getTemperature() != null) {
                                gradientDrawable34.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast14.getTemperature(), false));
                            } else {
                                gradientDrawable34.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare34.setBackground(gradientDrawable34);

                            TextView label35_1 = (TextView) myView.findViewById(R.id.label35);
                            View relativeSquare35 = myView.findViewById(R.id.view35);
                            final GradientDrawable gradientDrawable35 = new GradientDrawable();
                            gradientDrawable35.setShape(GradientDrawable.OVAL);
                            gradientDrawable35.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast15.getTemperature() != null) {
                                gradientDrawable35.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast15.getTemperature(), false));
                            } else {
                                gradientDrawable35.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare35.setBackground(gradientDrawable35);

                            TextView label36_1 = (TextView) myView.findViewById(R.id.label36);
                            View relativeSquare36 = myView.findViewById(R.id.view36);
                            final GradientDrawable gradientDrawable36 = new GradientDrawable();
                            gradientDrawable36.setShape(GradientDrawable.OVAL);
                            gradientDrawable36.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast16.getTemperature() != null) {
                                gradientDrawable36.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast16.getTemperature(), false));
                            } else {
                                gradientDrawable36.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare36.setBackground(gradientDrawable36);


                            TextView label37_1 = (TextView) myView.findViewById(R.id.label37);
                            View relativeSquare37 = myView.findViewById(R.id.view37);
                            final GradientDrawable gradientDrawable37 = new GradientDrawable();
                            gradientDrawable37.setShape(GradientDrawable.OVAL);
                            gradientDrawable37.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast17.getTemperature() != null) {
                                gradientDrawable37.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast17.getTemperature(), false));
                            } else {
                                gradientDrawable37.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare37.setBackground(gradientDrawable37);

                            TextView label38_1 = (TextView) myView.findViewById(R.id.label38);
                            View relativeSquare38 = myView.findViewById(R.id.view38);
                            final GradientDrawable gradientDrawable38 = new GradientDrawable();
                            gradientDrawable38.setShape(GradientDrawable.OVAL);
                            gradientDrawable38.setCornerRadius(conversionMethods.pxFromDp(mContext, 10));
                            if (hourlyForecast18.getTemperature() != null) {
                                gradientDrawable38.setColor(drawingMethods.gradientTemperatureColor(hourlyForecast18.getTemperature(), false));
                            } else {
                                gradientDrawable38.setColor(ColorMethods.lightGrayColor);
                            }
                            relativeSquare38.setBackground(gradientDrawable38);

                            TextView label39_1 = (TextView) myView.findViewById(R.id.label39);

                            // Each rain probability label is tinted by gradientRainColor using the
                            // hourly entry for that column. hourlyForecast1 tints label40, and so
                            // on up to hourlyForecast18, which tints label57.
                            TextView label40_1 = (TextView) myView.findViewById(R.id.label40);
                            label40_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast1.getRainProbability()));
                            TextView rainAmount40_1 = (TextView) myView.findViewById(R.id.rainAmount40);

                            rainAmount40_1.setText(listItemHourlyForecastRow1.getRainAmount40());

                            TextView label41_1 = (TextView) myView.findViewById(R.id.label41);
                            label41_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast2.getRainProbability()));
                            TextView rainAmount41_1 = (TextView) myView.findViewById(R.id.rainAmount41);
                            rainAmount41_1.setText(listItemHourlyForecastRow1.getRainAmount41());

                            TextView label42_1 = (TextView) myView.findViewById(R.id.label42);
                            label42_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast3.getRainProbability()));
                            TextView rainAmount42_1 = (TextView) myView.findViewById(R.id.rainAmount42);
                            rainAmount42_1.setText(listItemHourlyForecastRow1.getRainAmount42());

                            TextView label43_1 = (TextView) myView.findViewById(R.id.label43);
                            label43_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast4.getRainProbability()));
                            TextView rainAmount43_1 = (TextView) myView.findViewById(R.id.rainAmount43);
                            rainAmount43_1.setText(listItemHourlyForecastRow1.getRainAmount43());

                            TextView label44_1 = (TextView) myView.findViewById(R.id.label44);
                            label44_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast5.getRainProbability()));
                            TextView rainAmount44_1 = (TextView) myView.findViewById(R.id.rainAmount44);
                            rainAmount44_1.setText(listItemHourlyForecastRow1.getRainAmount44());

                            TextView label45_1 = (TextView) myView.findViewById(R.id.label45);
                            label45_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast6.getRainProbability()));
                            TextView rainAmount45_1 = (TextView) myView.findViewById(R.id.rainAmount45);
                            rainAmount45_1.setText(listItemHourlyForecastRow1.getRainAmount45());

                            TextView label46_1 = (TextView) myView.findViewById(R.id.label46);
                            label46_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast7.getRainProbability()));
                            TextView rainAmount46_1 = (TextView) myView.findViewById(R.id.rainAmount46);
                            rainAmount46_1.setText(listItemHourlyForecastRow1.getRainAmount46());

                            TextView label47_1 = (TextView) myView.findViewById(R.id.label47);
                            label47_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast8.getRainProbability()));
                            TextView rainAmount47_1 = (TextView) myView.findViewById(R.id.rainAmount47);
                            rainAmount47_1.setText(listItemHourlyForecastRow1.getRainAmount47());

                            TextView label48_1 = (TextView) myView.findViewById(R.id.label48);
                            label48_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast9.getRainProbability()));
                            TextView rainAmount48_1 = (TextView) myView.findViewById(R.id.rainAmount48);
                            rainAmount48_1.setText(listItemHourlyForecastRow1.getRainAmount48());

                            TextView label49_1 = (TextView) myView.findViewById(R.id.label49);
                            label49_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast10.getRainProbability()));
                            TextView rainAmount49_1 = (TextView) myView.findViewById(R.id.rainAmount49);
                            rainAmount49_1.setText(listItemHourlyForecastRow1.getRainAmount49());

                            TextView label50_1 = (TextView) myView.findViewById(R.id.label50);
                            label50_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast11.getRainProbability()));
                            TextView rainAmount50_1 = (TextView) myView.findViewById(R.id.rainAmount50);
                            rainAmount50_1.setText(listItemHourlyForecastRow1.getRainAmount50());

                            TextView label51_1 = (TextView) myView.findViewById(R.id.label51);
                            label51_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast12.getRainProbability()));
                            TextView rainAmount51_1 = (TextView) myView.findViewById(R.id.rainAmount51);
                            rainAmount51_1.setText(listItemHourlyForecastRow1.getRainAmount51());

                            TextView label52_1 = (TextView) myView.findViewById(R.id.label52);
                            label52_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast13.getRainProbability()));
                            TextView rainAmount52_1 = (TextView) myView.findViewById(R.id.rainAmount52);
                            rainAmount52_1.setText(listItemHourlyForecastRow1.getRainAmount52());

                            TextView label53_1 = (TextView) myView.findViewById(R.id.label53);
                            label53_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast14.getRainProbability()));
                            TextView rainAmount53_1 = (TextView) myView.findViewById(R.id.rainAmount53);
                            rainAmount53_1.setText(listItemHourlyForecastRow1.getRainAmount53());

                            TextView label54_1 = (TextView) myView.findViewById(R.id.label54);
                            label54_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast15.getRainProbability()));
                            TextView rainAmount54_1 = (TextView) myView.findViewById(R.id.rainAmount54);
                            rainAmount54_1.setText(listItemHourlyForecastRow1.getRainAmount54());

                            TextView label55_1 = (TextView) myView.findViewById(R.id.label55);
                            label55_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast16.getRainProbability()));
                            TextView rainAmount55_1 = (TextView) myView.findViewById(R.id.rainAmount55);
                            rainAmount55_1.setText(listItemHourlyForecastRow1.getRainAmount55());

                            TextView label56_1 = (TextView) myView.findViewById(R.id.label56);
                            label56_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast17.getRainProbability()));
                            TextView rainAmount56_1 = (TextView) myView.findViewById(R.id.rainAmount56);
                            rainAmount56_1.setText(listItemHourlyForecastRow1.getRainAmount56());

                            TextView label57_1 = (TextView) myView.findViewById(R.id.label57);
                            label57_1.setTextColor(drawingMethods.gradientRainColor(hourlyForecast18.getRainProbability()));
                            TextView rainAmount57_1 = (TextView) myView.findViewById(R.id.rainAmount57);
                            rainAmount57_1.setText(listItemHourlyForecastRow1.getRainAmount57());

                            // All texts are copied last, after the colors and markers are set.
                            // Each view id and getter share the same number, so view labelNN shows
                            // getLabelNN.
                            label1_1.setText(listItemHourlyForecastRow1.getLabel1());
                            label2_1.setText(listItemHourlyForecastRow1.getLabel2());
                            label2_1.setText(listItemHourlyForecastRow1.getLabel2());
                            label1_1.setText(listItemHourlyForecastRow1.getLabel1());
                            label2_1.setText(listItemHourlyForecastRow1.getLabel2());
                            label3_1.setText(listItemHourlyForecastRow1.getLabel3());
                            label4_1.setText(listItemHourlyForecastRow1.getLabel4());
                            label5_1.setText(listItemHourlyForecastRow1.getLabel5());
                            label6_1.setText(listItemHourlyForecastRow1.getLabel6());
                            label7_1.setText(listItemHourlyForecastRow1.getLabel7());
                            label8_1.setText(listItemHourlyForecastRow1.getLabel8());
                            label9_1.setText(listItemHourlyForecastRow1.getLabel9());
                            label10_1.setText(listItemHourlyForecastRow1.getLabel10());
                            label11_1.setText(listItemHourlyForecastRow1.getLabel11());
                            label12_1.setText(listItemHourlyForecastRow1.getLabel12());
                            label13_1.setText(listItemHourlyForecastRow1.getLabel13());
                            label14_1.setText(listItemHourlyForecastRow1.getLabel14());
                            label15_1.setText(listItemHourlyForecastRow1.getLabel15());
                            label16_1.setText(listItemHourlyForecastRow1.getLabel16());
                            label17_1.setText(listItemHourlyForecastRow1.getLabel17());
                            label18_1.setText(listItemHourlyForecastRow1.getLabel18());
                            label19_1.setText(listItemHourlyForecastRow1.getLabel19());
                            label20_1.setText(listItemHourlyForecastRow1.getLabel20());
                            label21_1.setText(listItemHourlyForecastRow1.getLabel21());
                            label22_1.setText(listItemHourlyForecastRow1.getLabel22());
                            label23_1.setText(listItemHourlyForecastRow1.getLabel23());
                            label24_1.setText(listItemHourlyForecastRow1.getLabel24());
                            label25_1.setText(listItemHourlyForecastRow1.getLabel25());
                            label26_1.setText(listItemHourlyForecastRow1.getLabel26());
                            label27_1.setText(listItemHourlyForecastRow1.getLabel27());
                            label28_1.setText(listItemHourlyForecastRow1.getLabel28());
                            label29_1.setText(listItemHourlyForecastRow1.getLabel29());
                            label30_1.setText(listItemHourlyForecastRow1.getLabel30());
                            label31_1.setText(listItemHourlyForecastRow1.getLabel31());
                            label32_1.setText(listItemHourlyForecastRow1.getLabel32());
                            label33_1.setText(listItemHourlyForecastRow1.getLabel33());
                            label34_1.setText(listItemHourlyForecastRow1.getLabel34());
                            label35_1.setText(listItemHourlyForecastRow1.getLabel35());
                            label36_1.setText(listItemHourlyForecastRow1.getLabel36());
                            label37_1.setText(listItemHourlyForecastRow1.getLabel37());
                            label38_1.setText(listItemHourlyForecastRow1.getLabel38());
                            label39_1.setText(listItemHourlyForecastRow1.getLabel39());
                            label40_1.setText(listItemHourlyForecastRow1.getLabel40());
                            label41_1.setText(listItemHourlyForecastRow1.getLabel41());
                            label42_1.setText(listItemHourlyForecastRow1.getLabel42());
                            label43_1.setText(listItemHourlyForecastRow1.getLabel43());
                            label44_1.setText(listItemHourlyForecastRow1.getLabel44());
                            label45_1.setText(listItemHourlyForecastRow1.getLabel45());
                            label46_1.setText(listItemHourlyForecastRow1.getLabel46());
                            label47_1.setText(listItemHourlyForecastRow1.getLabel47());
                            label48_1.setText(listItemHourlyForecastRow1.getLabel48());
                            label49_1.setText(listItemHourlyForecastRow1.getLabel49());
                            label50_1.setText(listItemHourlyForecastRow1.getLabel50());
                            label51_1.setText(listItemHourlyForecastRow1.getLabel51());
                            label52_1.setText(listItemHourlyForecastRow1.getLabel52());
                            label53_1.setText(listItemHourlyForecastRow1.getLabel53());
                            label54_1.setText(listItemHourlyForecastRow1.getLabel54());
                            label55_1.setText(listItemHourlyForecastRow1.getLabel55());
                            label56_1.setText(listItemHourlyForecastRow1.getLabel56());
                            label57_1.setText(listItemHourlyForecastRow1.getLabel57());

                            break;
                        // Any other type code, including a row added in setupListView without a
                        // matching case here, shows as a spacer.
                        default:
                            myView = inflater.inflate(ListItemSpacer.getLayout(), null);

                            break;
                    }

                    return myView;
                }
            };

            // The adapter is set after addFooterView has run in onCreate, which keeps the footer
            // attached below the rows.
            listView.setAdapter(adapter);
        } else {
            // Reuses the existing adapter. clear empties its backing list, addAll copies the new
            // rows in, and notifyDataSetChanged makes the list redraw with them.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on every build, replacing the previous one. A tap opens the
        // website URL string resource with ACTION_VIEW, which the system routes to a browser or
        // another app that handles it.
        footerLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.apple_weather_website_url)));
                mContext.startActivity(browserIntent);
            }
        });
    }

    /**
     * Puts the screen into its loaded state: progress and center text hidden, refresh spinner
     * stopped, isRefreshing reset and the switch item relabeled. It adds no rows itself;
     * forecastLoaded follows it with setupListView.
     */
    public void displayTable() {
        progress.setVisibility(View.GONE);
        centerText.setVisibility(View.GONE);
        isRefreshing = false;
        swipeRefreshView.setRefreshing(false);

        updateTopText();
    }

    /**
     * Entry point once forecast data is in AppDelegate; nothing in this class calls it. When the
     * screen was opened from the menu, clearing forecastFieldChanged makes a later getData for the
     * same field keep the rows on screen instead of clearing them and showing the progress bar.
     * setupListView then reads the stored data, so the hourly and daily lists must be as long as
     * it expects.
     */
    public void forecastLoaded() {
        if (appDelegate.getFromMenu()) {
            appDelegate.setForecastFieldChanged(false);
        }
        displayTable();
        setupListView();
    }

    /**
     * Entry point for a failed load; nothing in this class calls it. It empties the rows, stops
     * both progress indicators and replaces the shared weather with an empty CurrentWeather and
     * empty lists, so anything reading AppDelegate afterwards finds no forecast. Until new data is
     * stored, setupListView would throw on its fixed get calls.
     */
    public void forecastLoadedFailed() {
        items.clear();

        if (adapter != null) {
            adapter.clear();
        }
        progress.setVisibility(View.GONE);
        isRefreshing = false;

        swipeRefreshView.setRefreshing(false);

        appDelegate.setCurrentWeather(new CurrentWeather());
        appDelegate.setHourlyForecast(new ArrayList<HourlyForecast>());
        appDelegate.setForecasts(new ArrayList<Forecast>());

        centerText.setVisibility(View.VISIBLE);
        centerText.setText(mContext.getString(R.string.connection_error));

        footerLabel.setVisibility(View.GONE);

        // The message appears only while the window's root view is shown, so a failure that
        // arrives while another screen is in front updates this one without a message. The check
        // reads the static activityInstance, which must still be set.
        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
        }
    }

    /**
     * Reloads on every resume except the first. For example, a launch runs onCreate, which calls
     * initializeData; the first onResume sees viewAlreadyLoaded false, skips the reload and sets
     * it true. Coming back later from the field picker resumes with it true, so initializeData
     * runs and picks up any new selection in AppDelegate.
     */
    @Override
    protected void onResume() {
        if (viewAlreadyLoaded) {
            initializeData();
        }

        viewAlreadyLoaded = true;
        super.onResume();
    }

    /**
     * Chooses which field to show and starts its load. When fromMenu is set, the forecast-specific
     * selection is used; otherwise the general field selection is used. With no selection it falls
     * back to the first known field. With no fields at all it shows the not-available state and
     * never calls getData, which needs a non-null field.
     */
    public void initializeData() {
        if (appDelegate.getFromMenu()) {
            fieldSelectedForecast = appDelegate.getFieldSelectedForecast();
        } else {
            fieldSelectedForecast = appDelegate.getFieldSelected();
        }

        if (fieldSelectedForecast != null) {
            getData();
            updateTopText();
        } else if (appDelegate.getFields().size() > 0) {
            // Fall back to the first available field.
            fieldSelectedForecast = appDelegate.getFields().get(0);
            // Writing the fallback back into AppDelegate keeps later reads of the forecast
            // selection consistent; when fromMenu is set, the next initializeData takes the first
            // branch with this field.
            appDelegate.setFieldSelectedForecast(fieldSelectedForecast);
            getData();
            updateTopText();
        } else {
            // No-field state: progress and footer hidden, center text and topText showing the
            // not-available string. This is the only place that writes topText, since
            // updateTopText changes the menu item rather than this view.
            progress.setVisibility(View.GONE);
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(mContext.getString(R.string.forecast_not_available));
            footerLabel.setVisibility(View.GONE);
            topText.setText(mContext.getString(R.string.forecast_not_available));

            // As in forecastLoadedFailed, the message appears only while this window is visible,
            // and the check needs activityInstance to be set.
            if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
                MessageMethods.showMessage(mContext, mContext.getString(R.string.forecast_is_not_available_message));
            }
        }
    }

    /**
     * Pull-to-refresh handler. It re-runs the full selection logic, so a refresh loads whatever
     * field AppDelegate currently selects, which can differ from the one on screen.
     */
    public void refreshData() {
        isRefreshing = true;
        initializeData();
    }

    /**
     * Starts a forecast request for fieldSelectedForecast. It must be called only with that field
     * non-null, because its coordinate is dereferenced below; both calls in initializeData
     * guarantee this. When forecastFieldChanged is set, the rows, footer and center text are
     * cleared first, so the old field's forecast is not shown under the new one. Otherwise the old
     * rows stay visible until a rebuild replaces them.
     */
    public void getData() {
        if (fieldSelectedForecast != null && (appDelegate.getForecastFieldChanged() || fieldSelectedForecast == null)) {

            footerLabel.setVisibility(View.GONE);

            centerText.setVisibility(View.GONE);

            items.clear();
            if (adapter != null) {
                adapter.clear();
            }

            // The progress bar shows only for a field change that is not a pull-to-refresh.
            // Otherwise it is set to INVISIBLE, which keeps its space in the layout, unlike the
            // GONE used elsewhere.
            if (!isRefreshing && appDelegate.getForecastFieldChanged()) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.INVISIBLE);
            }
        }

        updateTopText();

        // The field's coordinate has public latitude and longitude fields; they are copied into
        // this activity's fields before the request.
        latitude = fieldSelectedForecast.getCoordinate().latitude;
        longitude = fieldSelectedForecast.getCoordinate().longitude;

        // A new GetForecast is created for each request and its result is not read here. The list
        // is rebuilt only when forecastLoaded runs, since that is the sole caller of
        // setupListView.
        GetForecast getForecast = new GetForecast();
        getForecast.get(mContext, latitude, longitude);
    }

    /**
     * Refreshes the action bar switch item, not the topText view, and does nothing until
     * onCreateOptionsMenu has stored the menu. The item is titled with the field's title, or with
     * the select string when there is no field, no title or an empty title. For example, a field
     * titled "Field 1" shows "Field 1", and a field whose title is empty shows the select string.
     */
    public void updateTopText() {
        if (mainMenu != null) {
            MenuItem switchItem = mainMenu.findItem(R.id.action_switch);
            // Disabled unless fromMenu is set, so the field picker can be opened only when the
            // screen was reached from the menu.
            switchItem.setEnabled(appDelegate.getFromMenu());

            if (fieldSelectedForecast != null && fieldSelectedForecast.getTitle() != null) {
                if (fieldSelectedForecast.getTitle().length() == 0) {
                    switchItem.setTitle(mContext.getString(R.string.select));
                } else if (fieldSelectedForecast.getTitle().length() > 0) {
                    switchItem.setTitle(fieldSelectedForecast.getTitle());
                }
            } else {
                switchItem.setTitle(mContext.getString(R.string.select));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) setActivityInstance(null);
        if (mContext == this) mContext = null;
        super.onDestroy();
    }

    /**
     * Resets fromDetails as the home button does; unlike the home path, it leaves activityInstance
     * pointing at this activity until onDestroy.
     */
    @Override
    public void onBackPressed() {
        appDelegate.setFromDetails(false);
        super.onBackPressed();
    }

    /**
     * Sets the action bar title. Public, and not called anywhere in this class.
     */
    public void changeTitle(String title) {
        ActionBar ab = getSupportActionBar();
        ab.setTitle(title);
    }

    /**
     * Sets the action bar subtitle. Public, and not called anywhere in this class.
     */
    public void changeSubtitle(String subtitle) {
        ActionBar ab = getSupportActionBar();
        ab.setSubtitle(subtitle);
    }

    /**
     * Returns the most recently created instance, or null after the home button or its
     * destruction; callers must handle null.
     */
    public static ForecastViewController getActivityInstance() {
        return activityInstance;
    }

    /**
     * Replaces the static instance. The home button and onDestroy pass null here, and onCreate
     * assigns the field directly instead of calling this method.
     */
    public static void setActivityInstance(ForecastViewController activityInstance) {
        ForecastViewController.activityInstance = activityInstance;
    }
}
