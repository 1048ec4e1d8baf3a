/*
 * Shows the user's fields as a searchable list and links to the app's other screens. configureView
 * sets up the action bar, the list and pull-to-refresh, launches the login screen and registers
 * notification channels; once a user exists, userLoaded and getData start the fetches, and
 * fieldsLoaded or fieldsLoadedFailed rebuild the rows. addItems builds the full list and
 * addItemsBasedOnQuery builds a name-filtered one; both fill the items field with Item wrappers
 * and push them into one ArrayAdapter, which whichever builder runs first creates and later calls
 * refill with clear and addAll. Fields, user, selection and the last-update text live in the
 * shared AppDelegate. The static activityInstance lets the one-minute update timer reach this
 * activity.
 */
package co.alrilix.si.blueberry.view;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.get.GetFields;
import co.alrilix.si.blueberry.get.GetIrrigationTypes;
import co.alrilix.si.blueberry.get.GetSoilTypes;
import co.alrilix.si.blueberry.get.GetStations;
import co.alrilix.si.blueberry.get.GetUser;
import co.alrilix.si.blueberry.get.GetWaterConservationModes;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemBlank;
import co.alrilix.si.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.si.blueberry.list_setup.ListItemField;
import co.alrilix.si.blueberry.list_setup.ListItemLastUpdateSection;
import co.alrilix.si.blueberry.list_setup.ListItemNoResults;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.model.Schedule;
import co.alrilix.si.blueberry.model.Token;
import co.alrilix.si.blueberry.set.SetLog;
import co.alrilix.si.blueberry.set.SetToken;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SavePreferencesMethods;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FieldsViewController extends AppCompatActivity {
    //singleton
    private static FieldsViewController activityInstance;
    /**
     * Shared store read and written throughout: the fields list, the signed-in user, the selected
     * field, the last-update date and text, and the fromMenu and fromSetField flags passed between
     * screens.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Set to this activity in configureView; every method below reads it, so none may run before
     * configureView.
     */
    Context mContext;

    //methods
    SavePreferencesMethods savePreferences = new SavePreferencesMethods();
    /**
     * These helpers stay null until configureView builds them with the context, so list building
     * and refreshToken depend on that having run.
     */
    MessageMethods messageMethods;
    DescriptionMethods descriptionMethods;
    DateMethods dateMethods;
    ConversionMethods conversionMethods;

    //ui
    ListView listView;
    /**
     * Shown during the first load and hidden whenever an adapter is created or refilled, or a load
     * finishes or fails.
     */
    ProgressBar progress;
    /**
     * Message shown in place of the list when there are no fields: an add-a-field hint after a
     * successful empty load, or a connection error or pull-to-refresh hint after a failure.
     */
    TextView centerText;

    //pull to refresh
    SwipeRefreshLayout swipeRefreshView;
    /**
     * Raised with gettingData when the user has to be fetched again before the fields can load.
     */
    boolean gettingUser;
    /**
     * True while the search box holds text; fieldsLoaded uses it with isRefreshing to decide
     * whether to rebuild the filtered rows or the full list.
     */
    private boolean isSearching;

    //notifications
    private static final String CHANNEL_ID = "SIBlueberryChannel";

    //general
    private boolean gettingData = true;
    private String searchText = "";
    /**
     * Fields whose names matched the last non-empty query; replaced with a new list on every
     * addItemsBasedOnQuery call.
     */
    private ArrayList<Field> filteredTableData = new ArrayList<>();
    private Boolean shouldScrollToTheBottom = false;
    /**
     * Created once, by whichever list builder runs first while the ListView has no adapter; after
     * that every rebuild clears and refills this same instance.
     */
    ArrayAdapter adapter;
    /**
     * Rows currently shown. The builders replace this list instead of clearing it, and the
     * adapters built in addItems and addItemsBasedOnQuery read this field inside getView, so it
     * must hold the same rows, in the same order, as the adapter's own list.
     */
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Latest search text, kept so that a pull-to-refresh during a search can re-run the same
     * filter; starts empty so addItemsBasedOnQuery never receives null from fieldsLoaded.
     */
    private String searchQuery = "";
    /**
     * Set by refreshData and reset when the fields load ends; while true, getData leaves the
     * centre spinner hidden because the swipe indicator already shows progress.
     */
    Boolean isRefreshing = false;
    /**
     * Last formatted update line; setLastUpdateLabel also copies it into appDelegate, where the
     * last-update rows read it.
     */
    String lastUpdateString = "";
    /**
     * The one-minute timer of setLastUpdateLabel; each call cancels the one before, and
     * onDestroy cancels the last.
     */
    private Timer updateTimer;

    /**
     * Kept from onCreateOptionsMenu so the inflated menu stays reachable after creation.
     */
    private Menu mainMenu;

    /**
     * setContentView must come before configureView, because configureView looks up the list,
     * spinner, text and refresh views in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fields);

        configureView();
    }

    @Override
    protected void onDestroy() {
        // The update timer would otherwise keep running for a screen that is gone.
        if (updateTimer != null) updateTimer.cancel();
        super.onDestroy();
    }

    /**
     * Prepares the screen in a fixed order: context and static instance, Firebase, the action bar,
     * helpers, views, login screen, refresh listener, then notification setup. Callers must run it
     * before any other method here, since all of them use mContext and the helpers.
     */
    public void configureView() {
        //context
        mContext = this;

        //singleton
        activityInstance = this;

        // Initialises Firebase on this activity before anything else here could use it.
        FirebaseApp.initializeApp(this);

        //custom action bar
        ActionBar actionBar = getSupportActionBar();

        // Set Status Bar Color
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            // From API 23 the light status bar flag gives dark icons, which stay readable on the
            // white status bar set on the next line.
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Paints the action bar white to match the status bar; the up arrow is turned off because
        // this screen is the list root.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(false);

        //methods
        messageMethods = new MessageMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);

        // Runs once here, before any list builder calls descriptionMethods to format area or
        // duration text.
        descriptionMethods.setUnits();

        //ui
        listView = (ListView) findViewById(R.id.list);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);
        // The list starts in a loading state: spinner visible and a loading subtitle, until
        // fieldsLoaded, fieldsLoadedFailed or a builder hides the spinner and replaces the
        // subtitle.
        progress.setVisibility(View.VISIBLE);
        changeTitle(mContext.getString(R.string.app_name));

        changeSubtitle(mContext.getString(R.string.loading));

        //login VC
        Intent intent = new Intent(mContext, LoginViewController.class);
        // Opens the login screen on top of this list on every creation; this activity stays
        // underneath and is filled in when the user data arrives.
        mContext.startActivity(intent);

        //pull to refresh
        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Logs the pull-to-refresh event before the data request starts.
                prepareLog("Fi_r", 0);
                refreshData();
            }
        });

        // Get the SharedPreferences object
        PreferenceManager.getDefaultSharedPreferences(this);
        
        // On API 33 and above notifications need a runtime permission, so a request is made with
        // code 101; the channels are then created in onRequestPermissionsResult, and right away
        // when the permission is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        101);
            } else {
                // Permission is already granted, create the notification channel
                getActivityInstance().createNotificationChannel();
                getActivityInstance().createNotificationChannelContent();
            }
        } else {
            // For versions below Android 13, create notification channel directly
            getActivityInstance().createNotificationChannel();
            // Before API 33 no runtime permission exists, so the channels are created at once;
            // below API 26 both calls do nothing because of their own version checks.
            getActivityInstance().createNotificationChannelContent();
        }

    }

    /**
     * Shows the given rows. With no adapter yet it builds one that reads from this parameter list;
     * otherwise it clears the existing adapter and adds these rows. It also reattaches the click
     * listener, which looks rows up in the same list by position.
     */
    public void setupList(ArrayList<Item> items) {
        listView.setVisibility(View.VISIBLE);

        // The ListView gets its adapter only once; later calls refill the existing adapter so the
        // list keeps its position.
        if (listView.getAdapter() == null) {
            // getView inflates a new row view on each call and picks a layout by the item's type,
            // which holds an R.integer resource id used as a row-kind tag.
            adapter = new ArrayAdapter(mContext, R.layout.view_fields, R.id.text1, items) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view = null;
                    // Reads this method's items parameter, not the field, so the rows must stay in
                    // step with the list handed to the adapter.
                    final Item item = items.get(position);

                    switch (item.getType()) {

                        // Field row: four text lines from the ListItemField, plus a badge for each
                        // weekday on which the field has an event.
                        case R.integer.list_item_field:
                            ListItemField listItemField = (ListItemField) item.getItem();
                            view = inflater.inflate(R.layout.list_item_field, null);

                            Field field = listItemField.getField();

                            TextView mainLabel = (TextView) view.findViewById(R.id.main_label);
                            final TextView secondLabel = (TextView) view.findViewById(R.id.second_label);
                            final TextView thirdLabel = (TextView) view.findViewById(R.id.third_label);
                            final TextView fourthLabel = (TextView) view.findViewById(R.id.fourth_label);

                            LinearLayout Sunday = view.findViewById(R.id.Sunday);
                            LinearLayout Monday = view.findViewById(R.id.Monday);
                            LinearLayout Tuesday = view.findViewById(R.id.Tuesday);
                            LinearLayout Wednesday = view.findViewById(R.id.Wednesday);
                            LinearLayout Thursday = view.findViewById(R.id.Thursday);
                            LinearLayout Friday = view.findViewById(R.id.Friday);
                            LinearLayout Saturday = view.findViewById(R.id.Saturday);

                            //hidden by default
                            Sunday.setVisibility(View.GONE);
                            Monday.setVisibility(View.GONE);
                            Tuesday.setVisibility(View.GONE);
                            Wednesday.setVisibility(View.GONE);
                            Thursday.setVisibility(View.GONE);
                            Friday.setVisibility(View.GONE);
                            Saturday.setVisibility(View.GONE);

                            ImageView disclosureIndicator = (ImageView) view.findViewById(R.id.disclosure_indicator);

                            // Badge background: a filled rectangle with a 1-pixel border; the
                            // single layer has zero inset, so the shape covers the whole badge.
                            // One drawable is shared by every badge in this row.
                            GradientDrawable shape = new GradientDrawable();
                            shape.setShape(GradientDrawable.RECTANGLE);
                            shape.setColor(mContext.getResources().getColor(R.color.dayOfWeekColor));
                            shape.setStroke(1, mContext.getResources().getColor(R.color.border_black));

                            Drawable[] layers = new Drawable[1];
                            layers[0] = shape;

                            LayerDrawable layerDrawable = new LayerDrawable(layers);
                            layerDrawable.setLayerInset(0, // index of the background to be inset
                                    0, // left
                                    0, // top
                                    0, // right
                                    0); // bottom

                            // Each digit from 0 to 6 present in the events value shows one badge,
                            // 0 for Sunday through 6 for Saturday. For example, events containing
                            // "1" and "3" show only Monday and Wednesday; a null events value
                            // leaves every badge hidden.
                            if (field.getEvents() != null) {
                                if (field.getEvents().contains("0")) {
                                    Sunday.setVisibility(View.VISIBLE);
                                    Sunday.setBackground(layerDrawable);
                                }

                                if (field.getEvents().contains("1")) {
                                    Monday.setVisibility(View.VISIBLE);
                                    Monday.setBackground(layerDrawable);
                                }

                                if (field.getEvents().contains("2")) {
                                    Tuesday.setVisibility(View.VISIBLE);
                                    Tuesday.setBackground(layerDrawable);
                                }

                                if (field.getEvents().contains("3")) {
                                    Wednesday.setVisibility(View.VISIBLE);
                                    Wednesday.setBackground(layerDrawable);
                                }
                                if (field.getEvents().contains("4")) {
                                    Thursday.setVisibility(View.VISIBLE);
                                    Thursday.setBackground(layerDrawable);
                                }
                                if (field.getEvents().contains("5")) {
                                    Friday.setVisibility(View.VISIBLE);
                                    Friday.setBackground(layerDrawable);
                                }
                                if (field.getEvents().contains("6")) {
                                    Saturday.setVisibility(View.VISIBLE);
                                    Saturday.setBackground(layerDrawable);
                                }
                            }

                            mainLabel.setText(listItemField.getFirstText());
                            secondLabel.setText(listItemField.getSecondText());
                            thirdLabel.setText(listItemField.getThirdText());
                            fourthLabel.setText(listItemField.getFourthText());

                            // A clickable row view handles the touch itself, so when hideTapEffect
                            // is true the ListView shows no press highlight and sends no item
                            // click for this row.
                            view.setClickable(listItemField.getHideTapEffect());

                            break;
                        // Section header row; it keeps the text from its layout and takes its
                        // clickability from the item.
                        case R.integer.list_item_section:
                            ListItemSection listItemSection = (ListItemSection) item.getItem();
                            view = inflater.inflate(ListItemSection.getLayout(), null);

                            TextView sectionLabel = (TextView) view.findViewById(R.id.text1);
                            sectionLabel.setText(sectionLabel.getText());
                            view.setClickable(listItemSection.getHideTapEffect());
                            break;

                        // The last-update row always shows appDelegate's current text, not the
                        // text stored in the item, so notifyDataSetChanged from setLastUpdateLabel
                        // is enough to refresh it.
                        case R.integer.list_item_last_update_section:
                            ListItemLastUpdateSection lastUpdateSection = (ListItemLastUpdateSection) item.getItem();
                            view = inflater.inflate(R.layout.list_item_last_update_section, null);

                            TextView lastUpdateLabel = (TextView) view.findViewById(R.id.text1);
                            lastUpdateLabel.setText(appDelegate.getLastUpdateString());
                            view.setClickable(lastUpdateSection.getHideTapEffect());

                            break;
                        case R.integer.list_item_no_results:
                            ListItemNoResults listItemNoResults = (ListItemNoResults) item.getItem();
                            view = inflater.inflate(ListItemNoResults.getLayout(), null);

                            TextView noResultsLabel = (TextView) view.findViewById(R.id.text);
                            noResultsLabel.setText(noResultsLabel.getText());

                            break;
                        // Spacer and any other row type with no case of its own uses the blank
                        // layout and is made clickable, so taps on it do nothing.
                        default:
                            view = inflater.inflate(R.layout.list_item_blank, null);

                            view.setClickable(true);

                            break;
                    }

                    return view;
                }
            };

            // The spinner is hidden on both branches because rows are now in place, even when the
            // list is empty.
            progress.setVisibility(View.GONE);
            listView.setAdapter(adapter);
        } else {
            // clear, addAll and then notifyDataSetChanged replace the contents while keeping the
            // same adapter bound to the ListView.
            adapter.clear();
            adapter.addAll(items);
            progress.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only field rows respond: the tapped field is stored in appDelegate as the
                // selection before the detail screen starts, so that screen can read it.
                Item item = items.get(position);

                switch (item.getType()) {
                    case R.integer.list_item_field:
                        ListItemField listItemField = (ListItemField) item.getItem();

                        appDelegate.setFieldSelected(listItemField.getField());
                        Intent detailVC = new Intent(mContext, DetailViewController.class);
                        startActivity(detailVC);
                        break;
                    default:

                        break;
                }
            }
        });

    }

    /**
     * Inflates the fields menu and configures its search action; every change to the query text
     * rebuilds the list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fields, menu);

        //menu
        mainMenu = menu;

        //search
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.field_search).getActionView();
        // Integer.MAX_VALUE lets the expanded search box take the full width of the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The search view starts collapsed to its icon; the requested focus only matters once it
        // is expanded.
        searchView.setIconifiedByDefault(true);

        searchView.setQueryHint(mContext.getString(R.string.search_field));
        searchView.setFocusable(true);
        searchView.requestFocus();

        // Filtering is live: each keystroke stores the text and rebuilds the rows, with no need to
        // submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;

                // An empty box ends search mode; addItemsBasedOnQuery then sees the empty string
                // and falls back to addItems for the full list.
                if (newText.length() == 0) {
                    isSearching = false;
                } else {
                    isSearching = true;
                }

                System.out.println(filteredTableData);

                addItemsBasedOnQuery(newText);

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled, so the SearchView takes no further
                // action of its own; the list already matches the text.
                return true;
            }
        });

        return true;
    }

    /**
     * Home closes this screen and clears the static instance. The other entries open their
     * screens, then fall through to the superclass result at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                // Cleared after finish so getActivityInstance returns null from here on.
                setActivityInstance(null);

                return true;
            case R.id.action_about: {
                Intent intent = new Intent(mContext, AboutViewController.class);
                mContext.startActivity(intent);
                break;
            }
            // Opens the screen where a new field's location is chosen.
            case R.id.action_add_field: {
                Intent intent = new Intent(mContext, SelectFieldLocationViewController.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.action_forecast: {
                // The flag is set before the forecast screen starts so that screen can tell it was
                // opened from this menu.
                appDelegate.setFromMenu(true);
                Intent intent = new Intent(mContext, ForecastViewController.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.action_notifications: {
                Intent intent = new Intent(mContext, NotificationsViewController.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.action_profile: {
                Intent intent = new Intent(mContext, ProfileViewController.class);
                mContext.startActivity(intent);
                break;
            }
            default: {
                super.onOptionsItemSelected(item);
                break;
            }
        }
        // Entries that matched above also end here, so the superclass decides the value returned
        // for them.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the full row list from appDelegate's fields: one last-update row when any fields
     * exist, then for each field a field row followed by a grey spacer. For example, two fields
     * give five rows: update, field A, spacer, field B, spacer. It then shows them through the
     * shared adapter and reattaches the click handler.
     */
    public void addItems() {
        // Clears the subtitle, replacing any loading or connection-error text.
        updateSubtitle();

        // A new list, not a cleared one, so an adapter built with the earlier list keeps its own
        // rows until clear and addAll below.
        items = new ArrayList<>();

        // Stops the swipe indicator in case this rebuild ends a pull-to-refresh.
        swipeRefreshView.setRefreshing(false);

        if (appDelegate.getFields().size() > 0) {
            // Refreshes the stored update text first, so the row added next carries the current
            // wording.
            setLastUpdateLabel();
            ListItemLastUpdateSection lastUpdateSection = new ListItemLastUpdateSection();
            lastUpdateSection.setFirstText(appDelegate.getLastUpdateString());
            lastUpdateSection.setHideTapEffect(true);
            items.add(new Item(lastUpdateSection, ListItemLastUpdateSection.getType()));
        }

        // Fields come in appDelegate's order; no sorting is done here.
        for (int i = 0; i < appDelegate.getFields().size(); i++) {

            Field field = appDelegate.getFields().get(i);

            ListItemField listItem = new ListItemField();
            listItem.setFirstText(field.getName());

            // Second line is the area text, followed by " - " and the variety name when the field
            // has a non-empty variety name, e.g. "<area> - <variety>"; with no variety it is the
            // area text alone.
            if (field.getVariety() != null && field.getVariety().getName() != null && !field.getVariety().getName().isEmpty()) {
                // An inactive variety keeps its name but is drawn in light grey, and only the name
                // part gets the grey span.
                if (!field.getVariety().getActive()) {
                    SpannableString spannableString = new SpannableString(field.getVariety().getName());
                    spannableString.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder descriptionWithFadedVarietyName = new SpannableStringBuilder(descriptionMethods.setDescriptionArea(field.getArea(), "") + " - ");
                    descriptionWithFadedVarietyName.append(spannableString);
                    listItem.setSecondText(descriptionWithFadedVarietyName);
                }else{
                    listItem.setSecondText(SpannableStringBuilder.valueOf(descriptionMethods.setDescriptionArea(field.getArea(), "") + " - " + field.getVariety().getName()));
                }
            } else {
                listItem.setSecondText(SpannableStringBuilder.valueOf(descriptionMethods.setDescriptionArea(field.getArea(), "")));
            }

            // Third and fourth lines come from the schedules; the first schedule in the list
            // supplies the duration and the irrigation amount.
            if (field.getSchedules() != null && field.getSchedules().size() > 0) {
                // Get the first schedule
                Schedule firstSchedule = field.getSchedules().get(0);
                // Rain is read from the latest schedule when getLatestSchedule returns one, else
                // from the first schedule.
                Schedule lastSchedule = field.getLatestSchedule();

                int[] planDuration;
                // The duration goes through minutesToHoursMinutes, and elements 0 and 1 of its
                // result are handed to setDescriptionDuration.
                planDuration = dateMethods.minutesToHoursMinutes(firstSchedule.getDuration());

                String planDurationString = descriptionMethods.setDescriptionDuration(planDuration[0], planDuration[1]);
                listItem.setThirdText(planDurationString);

                Double rainObservedYesterday;

                if (lastSchedule != null) {
                    rainObservedYesterday = lastSchedule.getRainObservedYesterday();
                } else {
                    rainObservedYesterday = firstSchedule.getRainObservedYesterday();
                }

                // Rain of 0.01 or more replaces the amount line with a rain notice. For example,
                // 0.25 gives the rain message with "0.25" plus the inch unit in bold, while 0.005
                // or null falls through to the irrigation amount line.
                if (rainObservedYesterday != null && rainObservedYesterday >= 0.01) {
                    String rainEventText = mContext.getString(R.string.a_rain_event_of) + " ";
                    // Only the amount and its unit are bold; the text before and after keeps a
                    // normal style span.
                    String rainAmountText = descriptionMethods.setDescriptionDouble(rainObservedYesterday, Format.precisionFormatTwo) + " " + mContext.getString(R.string.in);
                    String continuationText = " " + mContext.getString(R.string.was_observed_yesterday_adjust_as_appropriate);

                    SpannableString rainEventSpan = new SpannableString(rainEventText);
                    SpannableString rainAmountSpan = new SpannableString(rainAmountText);
                    SpannableString continuationSpan = new SpannableString(continuationText);

                    // Apply non-bold style to rainEventText and continuationText
                    rainEventSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, rainEventText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continuationSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, continuationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Apply bold style to rainAmountText
                    rainAmountSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, rainAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Append styled parts together
                    SpannableStringBuilder styledString = new SpannableStringBuilder();
                    styledString.append(rainEventSpan);
                    styledString.append(rainAmountSpan);
                    styledString.append(continuationSpan);

                    listItem.setFourthText(styledString);
                } else {
                    // Amount line built from the first schedule's amount, placed between the label
                    // and the per-event unit string.
                    String irrigationAmountText = mContext.getString(R.string.irrigation_amount) + ": " + firstSchedule.getAmount() + " " + mContext.getString(R.string.gals_per_event);
                    SpannableString irrigationAmountSpan = new SpannableString(irrigationAmountText);

                    // Apply non-bold style to irrigationAmountText
                    irrigationAmountSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, irrigationAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableStringBuilder styledString = new SpannableStringBuilder();
                    styledString.append(irrigationAmountSpan);

                    listItem.setFourthText(styledString);
                }
            } else {
                // Without schedules the duration text is built from two nulls and the fourth line
                // is a single "_".
                listItem.setThirdText(descriptionMethods.setDescriptionDuration(null, null));

                String placeholderText = "_";
                SpannableString placeholderSpan = new SpannableString(placeholderText);

                // Apply non-bold style to placeholderText
                placeholderSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, placeholderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder styledString = new SpannableStringBuilder();
                styledString.append(placeholderSpan);

                listItem.setFourthText(styledString);
            }

            listItem.setField(field);
            // Each field row is followed by a grey spacer; spacers fall to getView's blank layout
            // and are not handled by clicks.
            items.add(new Item(listItem, listItem.getType()));
            ListItemBlankGrey50 listItemBlank = new ListItemBlankGrey50();
            items.add(new Item(listItemBlank, ListItemBlankGrey50.getType()));
        }

        // Same one-time adapter creation as in setupList, except that this adapter's getView reads
        // the items field when each row is drawn.
        if (listView.getAdapter() == null) {
            adapter = new ArrayAdapter(mContext, R.layout.view_fields, R.id.text1, items) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view = null;
                    // Reads the field, so rows come from the list most recently assigned by any
                    // builder.
                    final Item item = items.get(position);

                    switch (item.getType()) {

                        case R.integer.list_item_field:
                            ListItemField listItemField = (ListItemField) item.getItem();
                            view = inflater.inflate(R.layout.list_item_field, null);

                            Field field = listItemField.getField();

                            TextView mainLabel = (TextView) view.findViewById(R.id.main_label);
                            final TextView secondLabel = (TextView) view.findViewById(R.id.second_label);
                            final TextView thirdLabel = (TextView) view.findViewById(R.id.third_label);
                            final TextView fourthLabel = (TextView) view.findViewById(R.id.fourth_label);

                            LinearLayout Sunday = view.findViewById(R.id.Sunday);
                            LinearLayout Monday = view.findViewById(R.id.Monday);
                            LinearLayout Tuesday = view.findViewById(R.id.Tuesday);
                            LinearLayout Wednesday = view.findViewById(R.id.Wednesday);
                            LinearLayout Thursday = view.findViewById(R.id.Thursday);
                            LinearLayout Friday = view.findViewById(R.id.Friday);
                            LinearLayout Saturday = view.findViewById(R.id.Saturday);

                            //hidden by default
                            Sunday.setVisibility(View.GONE);
                            Monday.setVisibility(View.GONE);
                            Tuesday.setVisibility(View.GONE);
                            Wednesday.setVisibility(View.GONE);
                            Thursday.setVisibility(View.GONE);
                            Friday.setVisibility(View.GONE);
                            Saturday.setVisibility(View.GONE);

                            ImageView disclosureIndicator = (ImageView) view.findViewById(R.id.disclosure_indicator);

                            GradientDrawable shape = new GradientDrawable();
                            shape.setShape(GradientDrawable.RECTANGLE);
                            shape.setColor(mContext.getResources().getColor(R.color.dayOfWeekColor));
                            shape.setStroke(1, mContext.getResources().getColor(R.color.border_black));

                            Drawable[] layers = new Drawable[1];
                            layers[0] = shape;

                            LayerDrawable layerDrawable = new LayerDrawable(layers);
                            layerDrawable.setLayerInset(0, // index of the background to be inset
                                    0, // left
                                    0, // top
                                    0, // right
                                    0); // bottom

                            if (field.getEvents() != null) {
                                if (field.getEvents().contains("0")) {
                                    Sunday.setVisibility(View.VISIBLE);
                                    Sunday.setBackground(layerDrawable);
                                }

                                if (field.getEvents().contains("1")) {
                                    Monday.setVisibility(View.VISIBLE);
                                    Monday.setBackground(layerDrawable);
                                }

                                if (field.getEvents().contains("2")) {
                                    Tuesday.setVisibility(View.VISIBLE);
                                    Tuesday.setBackground(layerDrawable);
                                }

                                if (field.getEvents().contains("3")) {
                                    Wednesday.setVisibility(View.VISIBLE);
                                    Wednesday.setBackground(layerDrawable);
                                }
                                if (field.getEvents().contains("4")) {
                                    Thursday.setVisibility(View.VISIBLE);
                                    Thursday.setBackground(layerDrawable);
                                }
                                if (field.getEvents().contains("5")) {
                                    Friday.setVisibility(View.VISIBLE);
                                    Friday.setBackground(layerDrawable);
                                }
                                if (field.getEvents().contains("6")) {
                                    Saturday.setVisibility(View.VISIBLE);
                                    Saturday.setBackground(layerDrawable);
                                }
                            }

                            mainLabel.setText(listItemField.getFirstText());
                            secondLabel.setText(listItemField.getSecondText());
                            thirdLabel.setText(listItemField.getThirdText());
                            fourthLabel.setText(listItemField.getFourthText());

                            view.setClickable(listItemField.getHideTapEffect());

                            break;
                        // In this adapter a section header always shows the upper-cased
                        // search-results string, whatever text its item holds.
                        case R.integer.list_item_section:
                            ListItemSection listItemSection = (ListItemSection) item.getItem();
                            view = inflater.inflate(ListItemSection.getLayout(), null);


                            ((TextView) view.findViewById(R.id.text1)).setText(mContext.getString(R.string.search_results).toUpperCase());
                            view.setClickable(listItemSection.getHideTapEffect());


                            break;
                        case R.integer.list_item_last_update_section:
                            ListItemLastUpdateSection lastUpdateSection = (ListItemLastUpdateSection) item.getItem();
                            view = inflater.inflate(R.layout.list_item_last_update_section, null);

                            ((TextView) view.findViewById(R.id.text1)).setText(appDelegate.getLastUpdateString());
                            view.setClickable(lastUpdateSection.getHideTapEffect());

                            break;
                        // In this adapter the no-results row always shows the no-results string.
                        case R.integer.list_item_no_results:
                            ListItemNoResults listItemNoResults = (ListItemNoResults) item.getItem();
                            view = inflater.inflate(ListItemNoResults.getLayout(), null);

                            ((TextView) view.findViewById(R.id.text)).setText(mContext.getString(R.string.no_results));

                            break;
                        default:
                            view = inflater.inflate(R.layout.list_item_blank, null);

                            view.setClickable(true);

                            break;
                    }

                    return view;
                }
            };

            // First load: hide the spinner and bind the adapter; later loads refill it.
            progress.setVisibility(View.GONE);
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            progress.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        // Reattached on every rebuild; positions are looked up in the items field at tap time.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);
                switch (item.getType()) {
                    case R.integer.list_item_field:
                        ListItemField listItemField = (ListItemField) item.getItem();

                        appDelegate.setFieldSelected(listItemField.getField());
                        Intent detailVC = new Intent(mContext, DetailViewController.class);
                        startActivity(detailVC);
                        break;
                    default:

                        break;
                }
            }
        });

    }

    /**
     * Filters fields by name for the given query and shows the matches. Non-blank queries give
     * either a single no-results row, or a last-update row, a search-results header and a field
     * row plus a blank spacer for each match; a query of length zero hands over to addItems. The
     * query must not be null, because its length is read at the end.
     */
    public void addItemsBasedOnQuery(String query) {
        // Both lists are new objects, so lists handed to the adapter earlier are not changed here.
        filteredTableData = new ArrayList<>();

        items = new ArrayList<>();

        // A query of only spaces skips filtering, so items stays empty and the setupList call at
        // the end shows no rows.
        if (query != null && !query.trim().isEmpty()) {
            isSearching = true;

            filteredTableData.clear();
            // Iterates over a copy, so the shared fields list can change during the loop without
            // disturbing it.
            for (Field field : new ArrayList<>(appDelegate.getFields())) {
                // Case-insensitive substring match on the name; fields with a null name never
                // match. For example, the query "bl" matches a field named "North Blue" but not
                // one named "East".
                if (field.getName() != null && field.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredTableData.add(field);
                }
            }

            // Builds the adapter here only when a search runs before any list exists; its getView
            // reads the items field. It gets a list of its own, as setupList clears the adapter
            // before adding the items.
            if (listView.getAdapter() == null) {
                adapter = new ArrayAdapter(mContext, R.layout.view_fields, R.id.text1, new ArrayList<>(items)) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View view = null;
                        final Item item = items.get(position);

                        switch (item.getType()) {

                            case R.integer.list_item_field:
                                ListItemField listItemField = (ListItemField) item.getItem();
                                view = inflater.inflate(R.layout.list_item_field, null);

                                Field field = listItemField.getField();

                                TextView mainLabel = (TextView) view.findViewById(R.id.main_label);
                                final TextView secondLabel = (TextView) view.findViewById(R.id.second_label);
                                final TextView thirdLabel = (TextView) view.findViewById(R.id.third_label);
                                final TextView fourthLabel = (TextView) view.findViewById(R.id.fourth_label);

                                LinearLayout Sunday = view.findViewById(R.id.Sunday);
                                LinearLayout Monday = view.findViewById(R.id.Monday);
                                LinearLayout Tuesday = view.findViewById(R.id.Tuesday);
                                LinearLayout Wednesday = view.findViewById(R.id.Wednesday);
                                LinearLayout Thursday = view.findViewById(R.id.Thursday);
                                LinearLayout Friday = view.findViewById(R.id.Friday);
                                LinearLayout Saturday = view.findViewById(R.id.Saturday);

                                //hidden by default
                                Sunday.setVisibility(View.GONE);
                                Monday.setVisibility(View.GONE);
                                Tuesday.setVisibility(View.GONE);
                                Wednesday.setVisibility(View.GONE);
                                Thursday.setVisibility(View.GONE);
                                Friday.setVisibility(View.GONE);
                                Saturday.setVisibility(View.GONE);

                                ImageView disclosureIndicator = (ImageView) view.findViewById(R.id.disclosure_indicator);

                                GradientDrawable shape = new GradientDrawable();
                                shape.setShape(GradientDrawable.RECTANGLE);
                                shape.setColor(mContext.getResources().getColor(R.color.dayOfWeekColor));
                                shape.setStroke(1, mContext.getResources().getColor(R.color.border_black));

                                Drawable[] layers = new Drawable[1];
                                layers[0] = shape;

                                LayerDrawable layerDrawable = new LayerDrawable(layers);
                                layerDrawable.setLayerInset(0, // index of the background to be inset
                                        0, // left
                                        0, // top
                                        0, // right
                                        0); // bottom

                                if (field.getEvents() != null) {
                                    if (field.getEvents().contains("0")) {
                                        Sunday.setVisibility(View.VISIBLE);
                                        Sunday.setBackground(layerDrawable);
                                    }

                                    if (field.getEvents().contains("1")) {
                                        Monday.setVisibility(View.VISIBLE);
                                        Monday.setBackground(layerDrawable);
                                    }

                                    if (field.getEvents().contains("2")) {
                                        Tuesday.setVisibility(View.VISIBLE);
                                        Tuesday.setBackground(layerDrawable);
                                    }

                                    if (field.getEvents().contains("3")) {
                                        Wednesday.setVisibility(View.VISIBLE);
                                        Wednesday.setBackground(layerDrawable);
                                    }
                                    if (field.getEvents().contains("4")) {
                                        Thursday.setVisibility(View.VISIBLE);
                                        Thursday.setBackground(layerDrawable);
                                    }
                                    if (field.getEvents().contains("5")) {
                                        Friday.setVisibility(View.VISIBLE);
                                        Friday.setBackground(layerDrawable);
                                    }
                                    if (field.getEvents().contains("6")) {
                                        Saturday.setVisibility(View.VISIBLE);
                                        Saturday.setBackground(layerDrawable);
                                    }
                                }

                                mainLabel.setText(listItemField.getFirstText());
                                secondLabel.setText(listItemField.getSecondText());
                                thirdLabel.setText(listItemField.getThirdText());
                                fourthLabel.setText(listItemField.getFourthText());

                                view.setClickable(listItemField.getHideTapEffect());

                                break;
                            case R.integer.list_item_section:
                                ListItemSection listItemSection = (ListItemSection) item.getItem();
                                view = inflater.inflate(ListItemSection.getLayout(), null);

                                TextView sectionLabel = (TextView) view.findViewById(R.id.text1);
                                sectionLabel.setText(sectionLabel.getText());
                                view.setClickable(listItemSection.getHideTapEffect());
                                break;

                            case R.integer.list_item_last_update_section:
                                ListItemLastUpdateSection lastUpdateSection = (ListItemLastUpdateSection) item.getItem();
                                view = inflater.inflate(R.layout.list_item_last_update_section, null);

                                TextView lastUpdateLabel = (TextView) view.findViewById(R.id.text1);
                                lastUpdateLabel.setText(appDelegate.getLastUpdateString());
                                view.setClickable(lastUpdateSection.getHideTapEffect());

                                break;
                            case R.integer.list_item_no_results:
                                ListItemNoResults listItemNoResults = (ListItemNoResults) item.getItem();
                                view = inflater.inflate(ListItemNoResults.getLayout(), null);

                                TextView noResultsLabel = (TextView) view.findViewById(R.id.text);
                                noResultsLabel.setText(noResultsLabel.getText());

                                break;
                            default:
                                view = inflater.inflate(R.layout.list_item_blank, null);

                                view.setClickable(true);

                                break;
                        }

                        return view;
                    }
                };

                progress.setVisibility(View.GONE);
                listView.setAdapter(adapter);
            } else {
                // At this point items is still empty; the rows added below reach the adapter
                // through the setupList call at the end.
                adapter.clear();
                adapter.addAll(items);
                progress.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            // With no matches, the only row is a no-results message.
            if (filteredTableData.isEmpty()) {
                ListItemNoResults listItemNoResults = new ListItemNoResults();
                listItemNoResults.setText(mContext.getString(R.string.no_results));
                items.add(new Item(listItemNoResults, ListItemNoResults.getType()));
            } else {
                // Matches are listed under the same last-update row as the full list, followed by
                // a search-results header.
                ListItemLastUpdateSection lastUpdateSection = new ListItemLastUpdateSection();
                lastUpdateSection.setFirstText(appDelegate.getLastUpdateString());
                items.add(new Item(lastUpdateSection, ListItemLastUpdateSection.getType()));

                ListItemSection listItemSection = new ListItemSection();
                listItemSection.setText(mContext.getString(R.string.search_results).toUpperCase());
                items.add(new Item(listItemSection, ListItemSection.getType()));

                // Field rows are built as in addItems, except that the spacer is a plain blank row
                // instead of the grey one.
                for (Field field : filteredTableData) {
                    ListItemField listItem = new ListItemField();
                    listItem.setFirstText(field.getName());

                    if (field.getVariety() != null && field.getVariety().getName() != null && !field.getVariety().getName().isEmpty()) {
                        if (!field.getVariety().getActive()) {
                            SpannableString spannableString = new SpannableString(field.getVariety().getName());
                            spannableString.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableStringBuilder descriptionWithFadedVarietyName = new SpannableStringBuilder(descriptionMethods.setDescriptionArea(field.getArea(), "") + " - ");
                            descriptionWithFadedVarietyName.append(spannableString);
                            listItem.setSecondText(descriptionWithFadedVarietyName);
                        }else{
                            listItem.setSecondText(SpannableStringBuilder.valueOf(descriptionMethods.setDescriptionArea(field.getArea(), "") + " - " + field.getVariety().getName()));
                        }
                    } else {
                        listItem.setSecondText(SpannableStringBuilder.valueOf(descriptionMethods.setDescriptionArea(field.getArea(), "")));
                    }

                    if (field.getSchedules() != null && field.getSchedules().size() > 0) {
                        // Get the first schedule
                        Schedule firstSchedule = field.getSchedules().get(0);
                        Schedule lastSchedule = field.getLatestSchedule();

                        int[] planDuration;
                        planDuration = dateMethods.minutesToHoursMinutes(firstSchedule.getDuration());

                        String planDurationString = descriptionMethods.setDescriptionDuration(planDuration[0], planDuration[1]);
                        listItem.setThirdText(planDurationString);

                        Double rainObservedYesterday;

                        if (lastSchedule != null) {
                            rainObservedYesterday = lastSchedule.getRainObservedYesterday();
                        } else {
                            rainObservedYesterday = firstSchedule.getRainObservedYesterday();
                        }

                        if (rainObservedYesterday != null && rainObservedYesterday >= 0.01) {
                            String rainEventText = mContext.getString(R.string.a_rain_event_of) + " ";
                            String rainAmountText = descriptionMethods.setDescriptionDouble(rainObservedYesterday, Format.precisionFormatTwo) + " " + mContext.getString(R.string.in);
                            String continuationText = " " + mContext.getString(R.string.was_observed_yesterday_adjust_as_appropriate);

                            SpannableString rainEventSpan = new SpannableString(rainEventText);
                            SpannableString rainAmountSpan = new SpannableString(rainAmountText);
                            SpannableString continuationSpan = new SpannableString(continuationText);

                            // Apply non-bold style to rainEventText and continuationText
                            rainEventSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, rainEventText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            continuationSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, continuationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Apply bold style to rainAmountText
                            rainAmountSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, rainAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Append styled parts together
                            SpannableStringBuilder styledString = new SpannableStringBuilder();
                            styledString.append(rainEventSpan);
                            styledString.append(rainAmountSpan);
                            styledString.append(continuationSpan);

                            listItem.setFourthText(styledString);
                        } else {
                            String irrigationAmountText = mContext.getString(R.string.irrigation_amount) + ": " + firstSchedule.getAmount() + " " + mContext.getString(R.string.gals_per_event);
                            SpannableString irrigationAmountSpan = new SpannableString(irrigationAmountText);

                            // Apply non-bold style to irrigationAmountText
                            irrigationAmountSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, irrigationAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            SpannableStringBuilder styledString = new SpannableStringBuilder();
                            styledString.append(irrigationAmountSpan);

                            listItem.setFourthText(styledString);
                        }
                    } else {
                        listItem.setThirdText(descriptionMethods.setDescriptionDuration(null, null));

                        String placeholderText = "_";
                        SpannableString placeholderSpan = new SpannableString(placeholderText);

                        // Apply non-bold style to placeholderText
                        placeholderSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, placeholderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SpannableStringBuilder styledString = new SpannableStringBuilder();
                        styledString.append(placeholderSpan);

                        listItem.setFourthText(styledString);
                    }

                    listItem.setField(field);
                    items.add(new Item(listItem, listItem.getType()));
                    ListItemBlank listItemBlank = new ListItemBlank();
                    items.add(new Item(listItemBlank, ListItemBlank.getType()));
                }
            }
        }

        // Click lookup uses the items field at tap time, which is the filtered list once setupList
        // has run.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);

                switch (item.getType()) {
                    case R.integer.list_item_field:
                        ListItemField listItemField = (ListItemField) item.getItem();

                        appDelegate.setFieldSelected(listItemField.getField());
                        Intent detailVC = new Intent(mContext, DetailViewController.class);
                        startActivity(detailVC);
                        break;
                    default:

                        break;
                }
            }
        });

        // Empty query returns to the full list; any other query, even spaces only, shows the rows
        // built above.
        if (query.length() == 0) {
            addItems();
        } else {
            setupList(items);
        }
    }

    /**
     * Maps an adapter position to the visible child view. For example, position 10 with the first
     * visible position at 7 gives index 3, which is returned when fewer than... at least four
     * children are on screen; positions above or below the visible range give null.
     */
    public static View getChildAtPosition(AdapterView adapterView, int position) {
        int index = position - adapterView.getFirstVisiblePosition();
        if (index >= 0 && index < adapterView.getChildCount()) {
            return adapterView.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Scrolls a list so the given position sits at the top, unless its row is already in place.
     * When the smooth scroll settles, a listener snaps to the exact row with setSelection and then
     * removes itself.
     */
    public static void smoothScrollToPosition(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // 2nd condition is necessary
        // as this is not defined when View is beyond visible screen
        if (child != null && (child.getTop() == 0 || child.getTop() > 0
                && !view.canScrollVertically(1))) {
            // Skips scrolling when the row's top is already at 0, or when the row is below the top
            // but the list cannot scroll further down, so no scroll could bring it higher.
            return;
        }

        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The listener removes itself on the first idle state, so later user scrolls
                    // are not snapped.
                    absListView.setOnScrollListener(null);

                    // setSelection is posted, not called, so it runs after the scroll-state
                    // callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            absListView.setSelection(position);
                        }
                    });
                }
            }

            @Override
            public void onScroll(
                    final AbsListView view, final int firstVisibleItem,
                    final int visibleItemCount, final int totalItemCount) {
            }
        });
        // Posted to the current thread's message queue so the scroll starts after any layout still
        // pending from the list just being refilled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollToPositionFromTop(position, 0);
                view.setItemChecked(position, true);
            }
        });
    }

    /**
     * Handles a successful fields load: stamps the update time, hides the load indicators, sets
     * the centre message and rebuilds the rows. When the previous screen flagged that a field was
     * just saved, it scrolls to the end and clears that flag.
     */
    public void fieldsLoaded() {
        // The timestamp is set before setLastUpdateLabel, which formats it and schedules its
        // one-minute update.
        appDelegate.setLastUpdatedDate(new Date());

        setLastUpdateLabel();

        // stop progress
        progress.setVisibility(View.GONE);
        swipeRefreshView.setRefreshing(false);

        if (appDelegate.getFields().size() > 0) {
            centerText.setVisibility(View.GONE);
        } else {
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(mContext.getString(R.string.tap_to_add_field));
        }

        // Only a refresh during an active search re-runs the stored query; every other load shows
        // the full list.
        if (isRefreshing && isSearching) {
            addItemsBasedOnQuery(searchQuery);
        } else {
            addItems();
        }
        isRefreshing = false;

        if (appDelegate.getFromSetField()) {
            // items.size() is one past the last row index, so no visible child matches and the
            // list scrolls toward its end, where the newest field rows sit.
            smoothScrollToPosition(listView, items.size());
            appDelegate.setFromSetField(false);
        }
    }

    /**
     * Handles a failed load: stops both indicators, rebuilds the list from the fields already in
     * appDelegate, then reports the error.
     */
    public void fieldsLoadedFailed() {
        progress.setVisibility(View.GONE);
        isRefreshing = false;

        swipeRefreshView.setRefreshing(false);
        if (appDelegate.getFields().size() > 0) {
            centerText.setVisibility(View.GONE);
        } else {
            centerText.setVisibility(View.VISIBLE);
            // connectionError called below replaces this text with the pull-to-refresh hint
            // whenever no fields exist.
            centerText.setText(mContext.getString(R.string.connection_error));
        }

        addItems();

        connectionError();
    }

    /**
     * Called once the user is available; logs the list-view event and starts the data requests.
     */
    public void userLoaded() {
        prepareLog("Fi", 0);

        getData();
    }

    /**
     * Fetches the user again with the stored email and password; userLoaded then continues with
     * getData. appDelegate.getCurrentUser() must be non-null here.
     */
    public void fetchUser() {
        gettingData = true;
        gettingUser = true;
        new GetUser().execute(appDelegate.getCurrentUser().getEmail(), appDelegate.getCurrentUser().getPassword());
    }

    /**
     * Starts five independent requests: fields for the current user, stations, and the soil,
     * irrigation and water-conservation type tables. Their results are handled outside this
     * method, and nothing here orders them.
     */
    public void getData() {
        gettingData = true;

        // During a pull-to-refresh the swipe indicator already shows progress, so the centre
        // spinner stays hidden.
        if (!isRefreshing) {
            progress.setVisibility(View.VISIBLE);
        }

        new GetFields().get(mContext, appDelegate.getCurrentUser());

        new GetStations().get(mContext);

        //get table types
        new GetSoilTypes().get(mContext);
        new GetIrrigationTypes().get(mContext);
        new GetWaterConservationModes().get(mContext);
    }

    /**
     * Entry point for pull-to-refresh: shows the loading subtitle, marks the refresh, and either
     * reloads the data or, when no user object exists, fetches the user first.
     */
    public void refreshData() {
        changeSubtitle(mContext.getString(R.string.loading));

        isRefreshing = true;

        if (appDelegate.getCurrentUser() != null) {
            getData();
        } else {
            fetchUser();
        }
    }

    /**
     * Formats the time since the last update into appDelegate's update text and redraws the list
     * so the last-update row shows it. When a date exists, it schedules itself again one minute
     * (60000 ms) later on the UI thread through the static instance, replacing any call still
     * pending, so the text keeps ageing while the screen is open.
     */
    public void setLastUpdateLabel() {
        Log.d("UPDATE LABEL", "UPDATED");
        // last update
        if (appDelegate.getLastUpdatedDate() != null) {
            lastUpdateString = mContext.getString(R.string.updated) + " " + dateMethods.updated(appDelegate.getLastUpdatedDate());
            // Both branches store the text; only with an adapter is there a list to redraw.
            if (adapter != null) {
                appDelegate.setLastUpdateString(lastUpdateString);
                adapter.notifyDataSetChanged();
            } else {
                appDelegate.setLastUpdateString(lastUpdateString);
            }


            if (updateTimer != null) updateTimer.cancel();
            updateTimer = new Timer();
            updateTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // Timer callbacks run on a background thread, so the label update is
                            // sent back to the UI thread before touching views.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    getActivityInstance().setLastUpdateLabel();
                                }

                            });
                        }
                    },
                    60000
            );
        }
    }

    /**
     * Signs out: sets the logout flag, clears the saved login flag, password, fields, forecast
     * selection, notification sections and list rows, nulls the user id, then opens the login
     * screen.
     */
    public void logout() {
        appDelegate.setLogout(true);

        centerText.setVisibility(View.GONE);

        //reset local storage
        savePreferences.SavePreferencesBoolean("hasLoginKey", false, mContext);
        // Leaves the user object in place, so appDelegate.getCurrentUser() stays non-null for later
        // calls such as prepareLog and refreshData.
        appDelegate.getCurrentUser().setPassword(null);
        appDelegate.setFields(new ArrayList<Field>());
        appDelegate.setFieldSelectedForecast(null);
        appDelegate.setSectionNotifications(new ArrayList<>());

        if (adapter != null) {
            adapter.clear();
        }
        appDelegate.getCurrentUser().setUserId(null);

        Intent intent = new Intent(mContext, LoginViewController.class);
        mContext.startActivity(intent);

        // Runs after the user id was set to null, so this sign-out event is logged without a user
        // id.
        prepareLog("S_o", 0);
    }

    /**
     * Clears the subtitle once the rows are rebuilt, removing the loading or error text.
     */
    public void updateSubtitle() {
        changeSubtitle("");
    }

    /**
     * Shows the error in the subtitle, a pull-to-refresh hint when no fields exist, and a message
     * only while this activity's window is on screen.
     */
    public void connectionError() {
        changeSubtitle(mContext.getString(R.string.connection_error));

        centerText.setVisibility(View.GONE);

        if (appDelegate.getFields().size() == 0) {
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(mContext.getString(R.string.pull_to_refresh));
        }

        // The isShown check keeps the message from appearing while another screen, such as login,
        // covers this one.
        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
        }
    }

    public void changeTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void changeSubtitle(String subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }

    /**
     * Sends one usage event tagged with the given type and content id, plus the device, language,
     * OS version and user id from appDelegate. appDelegate's user and OS version must be non-null,
     * since both are dereferenced.
     */
    public void prepareLog(String type, Integer contentId) {
        LogData log = new LogData();
        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(type);
        // Platform is always sent as 2 from this code, the same value refreshToken uses.
        log.setPlatform(2);
        log.setUser(appDelegate.getCurrentUser().getUserId());

        new SetLog().set(log);
    }

    /**
     * Static access to the live instance; it holds the last activity to run configureView, and is
     * null after the home action.
     */
    public static FieldsViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(FieldsViewController activityInstance) {
        FieldsViewController.activityInstance = activityInstance;
    }

    /**
     * Runs for any request code and whether or not permission was granted, so the channels are
     * created either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getActivityInstance().createNotificationChannel();
        getActivityInstance().createNotificationChannelContent();
    }

    /**
     * Registers the high-importance channel under CHANNEL_ID on API 26 and above; on older
     * versions nothing happens.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Registers a channel under the same CHANNEL_ID as createNotificationChannel; both are called
     * one after the other, so this call finds that id already registered.
     */
    public void createNotificationChannelContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            // A single zero entry in the vibration pattern means no vibration time.
            long[] pattern = {0}; // No vibration
            channel.setVibrationPattern(pattern);
            channel.enableVibration(true);
        }
    }

    /**
     * Sends the given push token for registration, tagged with platform 2, the app language from
     * descriptionMethods and the device's default-locale language. descriptionMethods must have
     * been built by configureView first.
     */
    public void refreshToken(String refreshedToken) {
        //prepare token
        Token token = new Token();
        token.setToken(refreshedToken);
        token.setPlatform(2);
        token.setLanguage(descriptionMethods.getLanguage());
        token.setLanguageUser(Locale.getDefault().getLanguage());

        new SetToken().set(mContext, token);
    }
}
