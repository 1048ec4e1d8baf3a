/*
 * Shows recent notifications as a list grouped into sections: a date header, a field-name title,
 * then the section's messages, with key phrases set in bold. onCreate sets up the action bar, the
 * footer and pull-to-refresh, starts a GetNotifications fetch and sends a log record; later
 * resumes and pull-to-refresh fetch again. The public callbacks notificationsLoaded,
 * notificationsFailed, noNotifications and connectionError stop the indicators and then either
 * rebuild the rows or show a status text. Both the rows and the footer count are read from
 * AppDelegate state, not passed in as arguments.
 */
package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.get.GetNotifications;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemNotificationSubtitle;
import co.alrilix.si.blueberry.list_setup.ListItemNotificationTitle;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.model.NotificationSection;
import co.alrilix.si.blueberry.model.Notifications;
import co.alrilix.si.blueberry.set.SetLog;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.MessageMethods;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Date;

public class NotificationsViewController extends AppCompatActivity {

    /**
     * This holds the most recently created screen so other classes can call back into it. It is
     * cleared when the user navigates up or the screen is destroyed.
     */
    private static NotificationsViewController activityInstance;

    /**
     * Shared AppDelegate singleton. Its getSectionNotifications list drives the rows, and whether
     * that list is empty decides between the spinner, the error text and the cached rows.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    ListView listView;
    ProgressBar progress;
    TextView centerText;

    MessageMethods messageMethods;
    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;

    ArrayAdapter adapter;
    /**
     * Row models in display order: for each section a header, a title, then one subtitle per
     * notification. setupList replaces this list on every build, and the adapter's getView reads
     * rows from it by position.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    Context mContext;
    SwipeRefreshLayout swipeRefreshView;

    /**
     * True only while a pull-to-refresh fetch runs, so getData does not show the center progress
     * bar on top of the swipe indicator.
     */
    Boolean isRefreshing = false;

    View footerView;
    TextView footerLabel;

    Menu mainMenu;

    /**
     * Stays true until the first onResume, so the fetch that configureView already started is not
     * repeated right after onCreate.
     */
    Boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_notifications);
        configureView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume after the first refetches as a plain load, with isRefreshing reset so the
        // spinner can show if nothing is cached.
        if (!firstLoad){
            isRefreshing = false;
            getData();
        }
        firstLoad = false;
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the static still points at this screen, so a newer instance that
        // registered itself before this one was destroyed keeps its registration.
        if (activityInstance == this) setActivityInstance(null);
        super.onDestroy();
    }

    public void configureView(){

        mContext = this;
        // Registered before getData runs at the end of this method, so the instance is already set
        // when the fetch starts.
        activityInstance = this;

        FirebaseApp.initializeApp(this);
        ActionBar actionBar = getSupportActionBar();

        // The light status bar flag and the white status bar color need API 23; older devices keep
        // their default bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        messageMethods = new MessageMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        descriptionMethods.setUnits();

        LayoutInflater footerInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = footerInflater.inflate(R.layout.list_item_text_bottom, null, false);
        footerView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
        footerLabel = (TextView)footerView.findViewById(R.id.main_label);
        footerLabel.setTextSize(14);
        footerLabel.setTextColor(Color.GRAY);
        footerLabel.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
        footerLabel.setTypeface(null, Typeface.NORMAL);

        listView = (ListView) findViewById(R.id.list);
        // The footer is added here, before setupList calls setAdapter, since older ListView
        // versions accept footers only before an adapter is set. getData hides its label and
        // setTotalLabelValues shows it again.
        listView.addFooterView(footerView);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);

        // The spinner stays up until a callback or setupList hides it.
        progress.setVisibility(View.VISIBLE);

        changeTitle(mContext.getString(R.string.notifications));

        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        getData();
        // The log record is sent right after the fetch starts and does not wait for its result.
        prepareLog("N", 0);

    }

    /**
     * Rebuilds items from AppDelegate's sections on every call and sets a new adapter, which
     * rebinds the whole list.
     */
    public void setupList(){

        items = new ArrayList<Item>();

        progress.setVisibility(View.GONE);
        swipeRefreshView.setRefreshing(false);

        for (int sectionCount = 0; sectionCount < appDelegate.getSectionNotifications().size(); sectionCount++){

            NotificationSection iterationSection = appDelegate.getSectionNotifications().get(sectionCount);

            // Setup the Section Header
            ListItemSection section = new ListItemSection();
            // Header text is set only when the section has a date and shouldShowDate is true;
            // otherwise the header row is still added, just with no text.
            if (iterationSection.getDate() != null && iterationSection.getShouldShowDate() == true){
                if (DateUtils.isToday(iterationSection.getDate().getTime())){
                    section.setText(mContext.getString(R.string.today).toUpperCase() + " - " + dateMethods.dateToString(iterationSection.getDate(), Format.dateFormatMonthDayYear).toUpperCase());
                }else if (DateUtils.isToday(iterationSection.getDate().getTime() + DateUtils.DAY_IN_MILLIS)){
                    section.setText(mContext.getString(R.string.yesterday).toUpperCase() + " - " + dateMethods.dateToString(iterationSection.getDate(), Format.dateFormatMonthDayYear).toUpperCase());
                }else{
                    Long daysSince =  Long.valueOf(dateMethods.daysBetweenDate(iterationSection.getDate(), new Date()));
                    // When daysBetweenDate yields 6, the header shows only the month/day/year
                    // date. When it yields 3, the extended day format comes before the date,
                    // joined by " - ".
                    if (daysSince > 5) {
                        section.setText(dateMethods.dateToString(iterationSection.getDate(), Format.dateFormatMonthDayYear).toUpperCase());
                    }else{
                        section.setText(dateMethods.dateToString(iterationSection.getDate(), Format.dateFormatDayExtended).toUpperCase() +  " - " + dateMethods.dateToString(iterationSection.getDate(), Format.dateFormatMonthDayYear).toUpperCase());
                    }
                }
            }
            section.setHideTapEffect(true);
            items.add(new Item(section, section.getType()));

            // Setup the Field Name as the title for the section
            ListItemNotificationTitle sectionTitle = new ListItemNotificationTitle();
            sectionTitle.setFirstText(iterationSection.getField().getName());
            items.add(new Item(sectionTitle, sectionTitle.getType()));

            // Setup the each individual notification
            for (int iterationCount = 0; iterationCount < iterationSection.getNotifications().size(); iterationCount++){

                Notifications iteration = iterationSection.getNotifications().get(iterationCount);
                ListItemNotificationSubtitle subtitle = new ListItemNotificationSubtitle();

                String text = iteration.getMessage();
                SpannableStringBuilder str = new SpannableStringBuilder(text);

                // The keywords come from string resources, so matching follows the app's language.
                // Each pair marks the bounds passed to descriptionMethods.slice.
                String observedKeyword = mContext.getString(R.string.rain_event_of);
                String wasObservedKeyword = mContext.getString(R.string.was_observed);
                String inchesKeyword = mContext.getString(R.string.data_on);
                String wereUpdatedKeyword = mContext.getString(R.string.was_updated);

                // Only types "R" and "W" get bold spans; messages of any other type are shown
                // unstyled.
                switch (iteration.getType()){

                    case "R":

                        String rainInchesString = "";
                        // The amount is first sliced between the rain_event_of and was_observed
                        // keywords. If that comes back empty, the data_on and was_updated pair is
                        // tried instead.
                        rainInchesString = descriptionMethods.slice(text, observedKeyword, wasObservedKeyword);

                        if (rainInchesString.isEmpty()){
                            rainInchesString = descriptionMethods.slice(text, inchesKeyword, wereUpdatedKeyword);
                        }

                        // The span is placed at the first place the sliced text occurs in the
                        // message, running for its length.
                        int startSpan = text.indexOf(rainInchesString);
                        int endSpan = startSpan + rainInchesString.length();
                        if (startSpan != -1){
                            str.setSpan(new StyleSpan(Typeface.BOLD), startSpan , endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        break;
                    case "W":

                        String recommendationKeyword = mContext.getString(R.string.irrigate);
                        String perEventKeyword = mContext.getString(R.string.per_event);
                        String amountKeyword = mContext.getString(R.string.area);
                        String forKeyword = mContext.getString(R.string.observed);
                        String byKeyword = mContext.getString(R.string.by);
                        String untilKeyword = mContext.getString(R.string.due);
                        String mightKeyword = mContext.getString(R.string.might);
                        String timesKeyword = mContext.getString(R.string.needed);

                        // The bold runs from the start of the irrigate keyword up to, but not
                        // including, the per_event keyword. For example, with irrigate at 0 and
                        // per_event at 20, characters 0 to 20 are bold. The search for the end
                        // starts at the first keyword, so a per_event that appears only earlier
                        // gives no span.
                        if (text.contains(recommendationKeyword)){

                            int startRecommendationSpan = text.indexOf(recommendationKeyword);
                            int endRecommendationSpan = text.indexOf(perEventKeyword, startRecommendationSpan);
                            if (startRecommendationSpan != -1 && endRecommendationSpan != -1){
                                str.setSpan(new StyleSpan(Typeface.BOLD), startRecommendationSpan, endRecommendationSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        String rainAmountString = "";
                        // Same two-pair fallback as for type "R", so a "W" message can also bold
                        // its rain amount.
                        rainAmountString = descriptionMethods.slice(text, observedKeyword, wasObservedKeyword);

                        if (rainAmountString.isEmpty()){
                            rainAmountString = descriptionMethods.slice(text, inchesKeyword, wereUpdatedKeyword);
                        }

                        int startRainAmountSpan = text.indexOf(rainAmountString);
                        int endRainAmountSpan = startRainAmountSpan + rainAmountString.length();
                        if (startRainAmountSpan != -1){
                            str.setSpan(new StyleSpan(Typeface.BOLD), startRainAmountSpan, endRainAmountSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        String areaString = "";
                        // The area text lies between the area and observed keywords.
                        areaString = descriptionMethods.slice(text, amountKeyword, forKeyword);

                        int startAreaSpan = text.indexOf(areaString);
                        int endAreaSpan = startAreaSpan + areaString.length();
                        if (startAreaSpan != -1){
                            str.setSpan(new StyleSpan(Typeface.BOLD), startAreaSpan, endAreaSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // The date text lies between the by and due keywords. As with the other
                        // slices, it is bolded where it first occurs in the message.
                        String byDateString = descriptionMethods.slice(text, byKeyword, untilKeyword);
                        int startByDateSpan = text.indexOf(byDateString);
                        int endByDateSpan = startByDateSpan + byDateString.length();
                        if (startByDateSpan != -1){
                            str.setSpan(new StyleSpan(Typeface.BOLD), startByDateSpan , endByDateSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Both keywords must appear before any span is tried.
                        if (text.contains(mightKeyword) && text.contains(timesKeyword)){

                            int startRepeatSpan = text.indexOf(mightKeyword);
                            // The "needed" keyword is looked for from "might" on; when it occurs
                            // only before "might", indexOf returns -1 and no span is set.
                            // Otherwise the span runs through the end of "needed". For example,
                            // with "might" at index 10 and "needed" (6 characters) at index 30,
                            // the bold span covers 10 to 36.
                            int endRepeatSpan = text.indexOf(timesKeyword, startRepeatSpan);
                            if (startRepeatSpan != -1 && endRepeatSpan != -1){
                                str.setSpan(new StyleSpan(Typeface.BOLD), startRepeatSpan, endRepeatSpan + timesKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        break;
                    default:
                        break;
                }

                subtitle.setFirstText(str);
                items.add(new Item(subtitle, subtitle.getType()));
            }
        }

        // getView picks the layout for each row by its type. The layout and text id passed here
        // are used only by ArrayAdapter's own default view code, which this override replaces.
        adapter = new ArrayAdapter(mContext, R.layout.list_item_section, R.id.text1, items){

            @Override
            public View getView(int position, View convertView, ViewGroup parent){

                // A new view is inflated on every call and convertView is not reused, so each row
                // is built from scratch when it scrolls in.
                View view = null;

                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Item item = items.get(position);
                ListItemSection section = null;
                ListItemNotificationTitle notificationTitle = null;
                ListItemNotificationSubtitle notificationSubtitle = null;
                TextView label = null;
                // Row types are R.integer resource ids stored on each Item through the list item
                // classes' getType, which is why the cases compare against resource ids.
                int type = item.getType();

                switch (type){

                    case R.integer.list_item_notification_subtitle:

                        notificationSubtitle = (ListItemNotificationSubtitle)item.getItem();
                        view = inflater.inflate(R.layout.list_item_notification_subtitle, null);
                        label = (TextView) view.findViewById(R.id.main_label);
                        label.setText(notificationSubtitle.getFirstText());
                        // A clickable row takes its own touches, so the list's tap highlight does
                        // not show for it; a true hideTapEffect therefore suppresses the
                        // highlight.
                        view.setClickable(notificationSubtitle.getHideTapEffect());
                        // Binding any real row hides the center status text, since rows are now on
                        // screen.
                        centerText.setVisibility(View.GONE);

                        break;
                    case R.integer.list_item_notification_title:

                        notificationTitle = (ListItemNotificationTitle)item.getItem();
                        view = inflater.inflate(R.layout.list_item_notification_title, null);
                        label = (TextView) view.findViewById(R.id.main_label);
                        label.setText(notificationTitle.getFirstText());
                        view.setClickable(notificationTitle.getHideTapEffect());
                        centerText.setVisibility(View.GONE);

                        break;
                    case R.integer.list_item_section:

                        section = (ListItemSection)item.getItem();
                        view = inflater.inflate(R.layout.list_item_section, null);
                        label = (TextView) view.findViewById(R.id.text1);
                        label.setText(section.getText());
                        view.setClickable(section.getHideTapEffect());
                        centerText.setVisibility(View.GONE);

                        break;
                    default:
                        // An unknown type gets a blank, clickable row instead of failing.
                        view = inflater.inflate(R.layout.list_item_blank, null);
                        view.setClickable(true);
                        break;
                }

                return view;
            }
        };

        progress.setVisibility(View.GONE);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        // Kept so other methods can reach the menu items after the menu is built.
        mainMenu = menu;
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:

                // Going up closes the screen and clears the static instance at once, rather than
                // waiting for onDestroy.
                finish();
                setActivityInstance(null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Success callback. It hides the indicators, fills the footer count, then builds the rows from
     * the sections already stored in AppDelegate.
     */
    public void notificationsLoaded() {

        progress.setVisibility(View.GONE);
        swipeRefreshView.setRefreshing(false);
        centerText.setVisibility(View.GONE);
        setTotalLabelValues();
        setupList();

    }

    /**
     * Failure callback. With no cached sections it shows the connection error text; otherwise it
     * keeps the cached rows and prompts for pull to refresh.
     */
    public void notificationsFailed() {

        if (appDelegate.getSectionNotifications().size() == 0){
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(mContext.getString(R.string.connection_error));
        }else{
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(mContext.getString(R.string.pull_to_refresh));
            // getData cleared the rows before the request, so the cached sections are shown again.
            setTotalLabelValues();
            setupList();
        }
        progress.setVisibility(View.GONE);
        swipeRefreshView.setRefreshing(false);
        // The error message is shown only when this window is visible, so a screen that is not
        // showing stays quiet.
        View rootView = activityInstance.getWindow().getDecorView().getRootView();
        if (rootView.isShown()){
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
        }

    }

    /**
     * Empty-result callback. It leaves the list as getData cleared it and shows the
     * no-recent-notifications text.
     */
    public void noNotifications() {

        progress.setVisibility(View.GONE);
        swipeRefreshView.setRefreshing(false);
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(mContext.getString(R.string.no_recent_notifications));

    }

    /**
     * Starts a fetch. It first empties the rows and hides the footer, so stale content is not
     * shown while the request runs.
     */
    public void getData(){


        items.clear();
        if (adapter!=null){
            // Clearing through the adapter also tells the ListView its data changed, so the rows
            // disappear at once.
            adapter.clear();
        }

        footerLabel.setVisibility(View.GONE);

        // The spinner shows only when nothing is cached and this is not a pull-to-refresh, which
        // has its own indicator.
        if (appDelegate.getSectionNotifications().size() == 0 && isRefreshing == false){
            centerText.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

        GetNotifications getNotifications = new GetNotifications();
        getNotifications.get(mContext);
    }

    /**
     * Pull-to-refresh entry. It marks the fetch as a refresh so getData leaves the center spinner
     * hidden.
     */
    public void refreshData(){

        isRefreshing = true;
        getData();
    }

    /**
     * Hides the center text, then shows the pull-to-refresh prompt again only when cached sections
     * exist. Like notificationsFailed, it shows the error message only while the window is
     * visible.
     */
    public void connectionError(){

        centerText.setVisibility(View.GONE);
        if (appDelegate.getSectionNotifications().size() > 0){
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(mContext.getString(R.string.pull_to_refresh));
        }
        View rootView = activityInstance.getWindow().getDecorView().getRootView();
        if (rootView.isShown()){
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
        }

    }

    /**
     * Fills the footer count from AppDelegate's flat notifications list, not from the sections.
     * When that list is null or empty, the footer stays hidden as getData left it.
     */
    public void setTotalLabelValues(){

        if (appDelegate.getNotifications() != null && appDelegate.getNotifications().size() > 0){

            Integer totalItems = 0;

            // The loop adds one per entry, so the total equals the list size. For example, 3
            // entries give "3 " followed by the notifications_listed text, and 1 entry gives the
            // one_notification_listed text.
            for (int sectionCount = 0; sectionCount < appDelegate.getNotifications().size(); sectionCount++){
                totalItems += 1;
            }

            switch (totalItems){
                case 0:
                    footerLabel.setVisibility(View.VISIBLE);
                    footerLabel.setText(mContext.getString(R.string.no_notifications_were_found));
                    break;
                case 1:
                    footerLabel.setVisibility(View.VISIBLE);
                    footerLabel.setText(mContext.getString(R.string.one_notification_listed));
                    break;
                default:
                    footerLabel.setVisibility(View.VISIBLE);
                    footerLabel.setText(totalItems + " " + mContext.getString(R.string.notifications_listed));
            }


        }
    }

    /**
     * Sets the action bar title; configureView uses it for the screen name.
     */
    public void changeTitle(String title){

        getSupportActionBar().setTitle(title);
    }


    public void changeSubtitle(String subtitle){

        getSupportActionBar().setSubtitle(subtitle);
    }


    /**
     * Builds a LogData from AppDelegate's device, language, OS version and current user, then
     * hands it to SetLog. This needs getCurrentUser to return a user, since its id is read
     * directly.
     */
    public void prepareLog(String logType,Integer contentID ){

        LogData logData = new LogData();
        logData.setContentId(contentID);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(logType);
        // The platform value is a fixed 2 on every record this screen sends.
        logData.setPlatform(2);
        logData.setUser(appDelegate.getCurrentUser().getUserId());

        SetLog setLog = new SetLog();
        setLog.set(logData);

    }

    /**
     * Returns null once the screen has navigated up or been destroyed, so callers reaching the
     * callbacks through it must check for null.
     */
    public static NotificationsViewController getActivityInstance(){
        return activityInstance;
    }

    public static void setActivityInstance(NotificationsViewController tempActivityInstance){
        activityInstance = tempActivityInstance;
    }

}
