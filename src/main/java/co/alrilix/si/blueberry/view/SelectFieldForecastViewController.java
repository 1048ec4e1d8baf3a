/*
 * Shows a portrait list of the app's fields so the user can pick one for the forecast, and saves
 * that choice. onCreate styles the status and action bars, then calls setupList, which builds a
 * row list of a header, one selectable row per field from AppDelegate and a trailing blank row.
 * The same items list feeds both the adapter's getView and the click listener. A click stores the
 * chosen field in AppDelegate, saves its id in shared preferences and redraws the list so the
 * indicator moves. The activity also keeps itself in a static slot, cleared on close or destroy,
 * and records a log entry when opened.
 */
package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.list_setup.ListItemSelect;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.set.SetLog;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;

import java.util.ArrayList;

public class SelectFieldForecastViewController extends AppCompatActivity {


    Context mContext;
    Menu mainMenu;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    AppDelegate appDelegate;
    ListView listView;
    ArrayAdapter adapter;
    /**
     * Static reference read through getActivityInstance; it stays null until onCreate runs.
     */
    private static SelectFieldForecastViewController activityInstance = null;
    /**
     * Rows in display order, rebuilt by setupList; the adapter and the click listener both index
     * into this field.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    MessageMethods messageMethods;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_forecast);


        //--SET ORIENTATION OF SCREEN--//
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        appDelegate = AppDelegate.getInstance();
        mContext = this;
        // Kept static so other screens can reach this activity; it is cleared again when the
        // screen is closed from the menu or destroyed.
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();

        // The light status bar flag and setStatusBarColor both need API 23, so older devices keep
        // their default status bar colours.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        // Matches the white status bar so the action bar and status bar form one white strip.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        setTitle(getResources().getString(R.string.select));


        //--SET UP LISTVIEW--//
        listView = (ListView) findViewById(R.id.listview);
        setupList();

        //--LOG--//
        prepareLog("S_fi_f", 0);
    }


    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_field_forecast, menu);
        mainMenu = menu;
        return true;
    }

    /**
     * The done button and the up arrow both close the screen the same way and return true to mark
     * the item as handled; other items go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if(id == R.id.action_done) {
            finish();
            // finish only schedules destruction, so the static slot is cleared here so that
            // getActivityInstance returns null at once.
            SelectFieldForecastViewController.setActivityInstance(null);
            return true;
        }
        else if (id == android.R.id.home) {
            finish();
            SelectFieldForecastViewController.setActivityInstance(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the slot only if it still points to this instance, so a newer instance that has
        // already taken the slot is not wiped.
        if (activityInstance == this) setActivityInstance(null);
    }


    /**
     * Builds the rows, attaches a fresh adapter and sets the click listener. For example, with 3
     * fields the list has 5 rows: header at 0, fields at 1 to 3, blank row at 4.
     */
    public void setupList()
    {
        // Replaced before the adapter is made, because the adapter and listener read this field
        // when they run, not a copy.
        items = new ArrayList<Item>();

        //Fields
        ListItemSection listItemSection = new ListItemSection();
        listItemSection.setText(mContext.getString(R.string.fields).toUpperCase());
        items.add(new Item(listItemSection, ListItemSection.getType()));

        // Field rows follow the order of appDelegate.getFields(), which the click handler depends
        // on when it maps a row back to a field.
        for(int i = 0; i < appDelegate.getFields().size(); i++)
        {
            Field tempField = appDelegate.getFields().get(i);
            ListItemSelect listItemSelect = new ListItemSelect();
            listItemSelect.setFirstText(tempField.getName());
            listItemSelect.setField(tempField);

            items.add(new Item(listItemSelect, listItemSelect.getType()));
        }

        //Add a grey blank row at the end
        ListItemBlankGrey50 listItemBlankGrey50 = new ListItemBlankGrey50();
        items.add(new Item(listItemBlankGrey50, ListItemBlankGrey50.getType()));

        // The layout and text view ids only serve the base constructor; getView below builds every
        // row itself.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.list_item_section, R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A new view is inflated on each call and convertView is not reused.
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View itemView;
                TextView topTextView;


                Item item = items.get(position);

                // Row type decides the layout; any type that is neither select nor section must be
                // a ListItemBlankGrey50 or the cast in the default branch fails.
                switch (item.getType())
                {
                    case R.integer.list_item_select:

                        ListItemSelect listItemSelect = (ListItemSelect) item.getItem();
                        itemView = inflater.inflate(R.layout.list_item_select, null);

                        //set a reference for the text view
                        topTextView = (TextView) itemView.findViewById(R.id.main_label);
                        ImageView disclosureIndicatorImageView = (ImageView) itemView.findViewById(R.id.disclosure_indicator);

                        Field field = listItemSelect.getField();

                        // The indicator is hidden by default and shown only on the row whose field
                        // id equals the saved forecast field's id, so with no selection no row
                        // shows it.
                        disclosureIndicatorImageView.setVisibility(View.GONE);
                        if(appDelegate.getFieldSelectedForecast() != null)
                        {
                            if(field.getFieldId().equals(appDelegate.getFieldSelectedForecast().getFieldId()))
                            {
                                disclosureIndicatorImageView.setVisibility(View.VISIBLE);
                            }
                        }

                        topTextView.setText(listItemSelect.getFirstText());

                        // A clickable row view handles the touch itself, so the list's item click
                        // does not fire for rows whose flag is true.
                        itemView.setClickable(listItemSelect.getHideTapEffect());

                        break;
                    case R.integer.list_item_section:

                        ListItemSection listItemSection = (ListItemSection) item.getItem();
                        itemView = inflater.inflate(R.layout.list_item_section, null);

                        //set a reference for the text view
                        topTextView = (TextView) itemView.findViewById(R.id.text1);
                        topTextView.setText(listItemSection.getText());
                        itemView.setClickable(listItemSection.getHideTapEffect());

                        break;
                    default:

                        ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50) item.getItem();
                        itemView = inflater.inflate(R.layout.list_item_blank_grey50, null);
                        itemView.setClickable(listItemBlankGrey50.getHideTapEffect());
                }




                return itemView;
            }
        };

        //set the list to our adapter
        listView.setAdapter(adapter);


        //--ON CLICK LISTENER--//
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only select rows react; taps on the header or blank row fall through the switch
                // and do nothing.
                Item item = items.get(position);
                switch (item.getType())
                {
                    case R.integer.list_item_select:

                        ListItemSelect listItemSelect = (ListItemSelect) item.getItem();

                        //We need id - 1 because setupList() adds an ListItemSection to the list, and that must be accounted for
                        appDelegate.setFieldSelectedForecast(appDelegate.getFields().get((int) id - 1));
                        // Saves the chosen field id under the key "system_forecast".
                        new SharedPreferencesUtils(mContext).setInteger("system_forecast", appDelegate.getFieldSelectedForecast().getFieldId(), mContext);

                        // Redraws every row so the indicator moves to the newly chosen field.
                        adapter.notifyDataSetChanged();

                        break;
                }
            }
        });



    }//end setup list


    /**
     * Fills a LogData from AppDelegate's device, language, OS version and current user, with
     * platform fixed at 2, and hands it to SetLog.set.
     */
    public void prepareLog(String type, Integer contentId)
    {
        LogData logData = new LogData();

        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(appDelegate.getCurrentUser().getUserId());

        SetLog setLog = new SetLog();
        setLog.set(logData);
    }



    public static SelectFieldForecastViewController getActivityInstance()
    {
        return activityInstance;
    }
    public static void setActivityInstance(SelectFieldForecastViewController activityInstance) {
        SelectFieldForecastViewController.activityInstance = activityInstance;
    }

}
