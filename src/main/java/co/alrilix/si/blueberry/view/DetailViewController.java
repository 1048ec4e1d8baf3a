/*
 * Builds the screen's rows from AppDelegate's selected field. setupList fills a list of section,
 * large-detail and detail items, and an anonymous ArrayAdapter inflates a layout for each item
 * according to its type. onCreate styles the bars and runs setupList once. The public callbacks
 * below rebuild the rows after a reload, report failures, or close the schedule report's progress
 * dialog. Those callbacks find the live screen through the static activityInstance, which onCreate
 * sets and home and back clear. The forecast action sets two AppDelegate flags before it starts
 * that screen.
 */
package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.get.GetFields;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemDetail;
import co.alrilix.si.blueberry.list_setup.ListItemDetailLarge;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.Schedule;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.MessageMethods;

import java.util.ArrayList;

/**
 * Shows the selected field with its recommendation and schedule, and leads on to editing the
 * field, the schedule report and the field's forecast. The field is read from AppDelegate's
 * fieldSelected, which GetFields re-points after every load.
 */
public class DetailViewController extends AppCompatActivity {

    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Set in onCreate and used for every string, inflater and dialog call, so setupList and the
     * callbacks only work after onCreate has run.
     */
    Context mContext;
    ListView listView;
    ProgressBar progress;
    TextView centerText;
    ArrayAdapter<Item> adapter;
    /**
     * Each setupList replaces this list rather than clearing it. addDetail appends to it, and the
     * adapter's getView reads this field by position.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private DateMethods dateMethods;
    private DescriptionMethods descriptionMethods;

    /**
     * Static handle through which the tasks and the edit screen reach this activity while it is
     * shown. It is cleared on home and back, so callers must expect null.
     */
    private static DetailViewController activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_detail);

        mContext = this;
        // Published before the list is built so that callbacks from GetFields and the other
        // screens can find this screen.
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();

        // The light status bar flag and the status bar colour need API 23. On older devices only
        // the action bar below turns white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        // getSupportActionBar is dereferenced without a check, so the activity's theme must
        // provide an action bar.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        dateMethods = new DateMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);

        listView = (ListView) findViewById(R.id.list);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);

        // AppDelegate's fieldSelected must be set before this screen starts, because setupList
        // reads it without a null check.
        setupList();
    }

    /**
     * Rebuilds the rows from the selected field: the recommendation of its first schedule, the
     * field's settings and one row per schedule day.
     */
    public void setupList() {
        Field field = appDelegate.getFieldSelected();
        getSupportActionBar().setTitle(field.getName());
        getSupportActionBar().setSubtitle(field.getSubtitle());

        // Because the list is new, a rebuild after fieldsLoaded starts from no rows instead of
        // appending to the old ones.
        items = new ArrayList<>();

        ListItemSection section = new ListItemSection();
        section.setText(mContext.getString(R.string.details_and_recommendations).toUpperCase());
        items.add(new Item(section, ListItemSection.getType()));

        ListItemDetailLarge recommendation = new ListItemDetailLarge();
        recommendation.setFirstText(mContext.getString(R.string.irrigation_time));
        // Only the first schedule feeds the recommendation. With null or no schedules, the
        // duration shows the null placeholder and the amount line stays unset.
        if (field.getSchedules() != null && field.getSchedules().size() > 0) {
            Schedule firstSchedule = field.getSchedules().get(0);
            // The two returned values are passed on, in order, as the two arguments of the
            // duration text.
            int[] duration = dateMethods.minutesToHoursMinutes(firstSchedule.getDuration());
            recommendation.setSecondText(descriptionMethods.setDescriptionDuration(duration[0], duration[1]));
            recommendation.setThirdText(mContext.getString(R.string.irrigation_amount) + ": " + firstSchedule.getAmount() + " " + mContext.getString(R.string.gals_per_event));
        } else {
            recommendation.setSecondText(Format.nullValueDescription);
        }
        items.add(new Item(recommendation, recommendation.getType()));

        addDetail(mContext.getString(R.string.area), descriptionMethods.setDescriptionArea(field.getArea(), ""), null);
        addDetail(mContext.getString(R.string.planting_date), dateMethods.dateToString(field.getPlantingDate(), Format.dateFormatMonthDayYear), null);
        // gridData is a Boolean that may be null. Null or false falls back to the station's name,
        // so such a field must carry a station.
        addDetail(mContext.getString(R.string.weather_data_source), field.getGridData() != null && field.getGridData()
                ? mContext.getString(R.string.national_weather_data_grid) : field.getStation().getName(), null);
        // A null soil or irrigation type passes null on, and addDetail shows the placeholder in
        // its place.
        addDetail(mContext.getString(R.string.soil_type), field.getSoilType() != null ? field.getSoilType().getName() : null, null);
        addDetail(mContext.getString(R.string.irrigation_type), field.getIrrigationType() != null ? field.getIrrigationType().getName() : null, null);

        ListItemSection scheduleSection = new ListItemSection();
        scheduleSection.setText(mContext.getString(R.string.irrigation_schedule).toUpperCase());
        items.add(new Item(scheduleSection, ListItemSection.getType()));

        // The schedule header is added even when schedules are null, which leaves it with no rows
        // beneath.
        if (field.getSchedules() != null) {
            for (Schedule schedule : field.getSchedules()) {
                int[] duration = dateMethods.minutesToHoursMinutes(schedule.getDuration());
                // Each schedule becomes one row: its start date as the label, its duration as the
                // value, and its irrigation and rain text as the third line.
                addDetail(dateMethods.dateToString(schedule.getStartDate(), Format.dateFormatMonthDayYear),
                        descriptionMethods.setDescriptionDuration(duration[0], duration[1]),
                        descriptionMethods.setDescriptionIrrigationRain(schedule));
            }
        }

        // getView ignores convertView and the layout argument, and inflates a new row from its own
        // layout on every call.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.view_detail, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Item item = items.get(position);
                View v;
                // Types are compared against R.integer ids. Anything other than the two detail
                // types is cast as a section, so a new row type needs its own case here.
                switch (item.getType()) {
                    case R.integer.list_item_detail_large:
                        ListItemDetailLarge large = (ListItemDetailLarge) item.getItem();
                        v = vi.inflate(R.layout.list_item_detail_large, null);
                        ((TextView) v.findViewById(R.id.main_label)).setText(large.getFirstText());
                        ((TextView) v.findViewById(R.id.second_label)).setText(large.getSecondText());
                        ((TextView) v.findViewById(R.id.third_label)).setText(large.getThirdText());
                        // When the flag is true the row view is clickable and consumes the touch
                        // itself, so the list shows no tap effect for that row.
                        v.setClickable(large.getHideTapEffect());
                        break;

                    case R.integer.list_item_detail:
                        ListItemDetail detail = (ListItemDetail) item.getItem();
                        v = vi.inflate(R.layout.list_item_detail, null);
                        ((TextView) v.findViewById(R.id.main_label)).setText(detail.getFirstText());
                        ((TextView) v.findViewById(R.id.second_label)).setText(detail.getSecondText());
                        TextView third = (TextView) v.findViewById(R.id.third_label);
                        third.setText(detail.getThirdText());
                        // GONE rather than INVISIBLE, so a row without a note takes no space for
                        // the third line.
                        third.setVisibility(detail.getThirdText() != null ? View.VISIBLE : View.GONE);
                        v.setClickable(detail.getHideTapEffect());
                        break;

                    default:
                        ListItemSection listItemSection = (ListItemSection) item.getItem();
                        v = vi.inflate(ListItemSection.getLayout(), null);
                        ((TextView) v.findViewById(R.id.text1)).setText(listItemSection.getText());
                        v.setClickable(listItemSection.getHideTapEffect());
                }
                return v;
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * Appends one detail row to items. A null value becomes the placeholder, while a null note is
     * kept so that getView hides the third line.
     */
    private void addDetail(String label, String value, String note) {
        ListItemDetail detail = new ListItemDetail();
        detail.setFirstText(label);
        detail.setSecondText(value != null ? value : Format.nullValueDescription);
        detail.setThirdText(note);
        items.add(new Item(detail, detail.getType()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editField:
                startActivity(new Intent(this, EditFieldLocationViewController.class));
                return true;

            case R.id.action_report:
                MessageMethods.showMessageScheduleReport(mContext, null);
                return true;

            // The forecast screen shows fieldSelected unless it was opened from the fields menu.
            case R.id.action_field_forecast:
                // Both flags are set before startActivity so that the forecast screen sees them
                // when it is created.
                appDelegate.setFromMenu(false);
                appDelegate.setFromDetails(true);
                startActivity(new Intent(this, ForecastViewController.class));
                return true;

            case android.R.id.home:
                // Clearing the handle after finish makes getActivityInstance return null to any
                // late callback.
                finish();
                activityInstance = null;
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activityInstance = null;
    }

    /**
     * Reloads the fields; GetFields answers with fieldsLoaded or fieldsLoadFailed.
     */
    public void refreshData() {
        // The bar stays visible until GetFields answers through fieldsLoaded or fieldsLoadFailed,
        // and both of those hide it.
        progress.setVisibility(View.VISIBLE);
        new GetFields().get(mContext, appDelegate.getCurrentUser());
    }

    public void fieldsLoaded() {
        progress.setVisibility(View.GONE);
        // Rebuilds every row, and a new adapter, from the field that GetFields has just
        // re-pointed.
        setupList();
    }

    public void fieldsLoadFailed() {
        progress.setVisibility(View.GONE);
        // The previous rows stay on screen; only the message reports the failure.
        MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    public void fieldEditedDetail() {
        // A successful edit reloads all fields rather than patching the rows already shown.
        refreshData();
    }

    public void fieldEditedDetailFailed() {
        MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    public void scheduleReportSent() {
        // Expects the progress dialog held by MessageMethods to be showing, since both report
        // callbacks dismiss it first.
        MessageMethods.getPg().dismiss();
        MessageMethods.showMessageScheduleReportSent(mContext, mContext.getString(R.string.schedule_report_was_successfully));
    }

    public void scheduleReportSentFailed() {
        MessageMethods.getPg().dismiss();
        MessageMethods.showMessage(mContext, mContext.getString(R.string.schedule_report_sent_failed));
    }

    /**
     * Null before onCreate and after home or back, so callers must check the result.
     */
    public static DetailViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(DetailViewController activityInstance) {
        DetailViewController.activityInstance = activityInstance;
    }
}
