/*
 * Displays the terms of use text as a one-row list in its own screen. configureView sets the white
 * status and action bars, registers the activity in a static slot, sets the title and builds the
 * list. On each resume the activity marks the current active screen as other in AppDelegate. When
 * it gets a new intent it asks a live FieldsViewController to refresh. Closing by up or back
 * clears the static slot at once, and onDestroy clears it if the slot still holds this instance.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemSpacer;
import co.alrilix.si.blueberry.list_setup.ListItemTermsOfUse;
import co.alrilix.si.blueberry.model.CurrentActiveScreen;
import co.alrilix.si.blueberry.util.AppDelegate;

import java.util.ArrayList;

public class TermsOfUseViewController extends AppCompatActivity {

    /**
     * Fetched once when the class loads and shared by every instance of this screen.
     */
    private static final AppDelegate appDelegate = AppDelegate.getInstance();
    private Context mContext;
    private Menu mainMenu;
    private ListView listView;
    private ArrayAdapter adapter;
    private ArrayList<Item> items = new ArrayList<Item>();
    private static TermsOfUseViewController activityInstance = null;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first start.
        appDelegate.setCurrentActiveScreen(CurrentActiveScreen._other);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        configureView();
    }

    public void configureView()
    {
        mContext = this;
        // Read by other screens through getActivityInstance until cleared.
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();

        // These status bar calls need API 23, so older devices keep their defaults.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        actionBar.setDisplayHomeAsUpEnabled(true);

        listView = (ListView)findViewById(R.id.listView);

        changeTitle(mContext.getString(R.string.terms_of_use));

        setupList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Refreshes the fields screen only while it still exists; a null instance means it is gone
        // and nothing is done.
        if(FieldsViewController.getActivityInstance() != null) {
            FieldsViewController.getActivityInstance().refreshData();
        }
    }

    public void setupList()
    {
        // The list holds exactly one row, the terms text.
        items = new ArrayList<Item>();

        ListItemTermsOfUse listItemTermsOfUse = new ListItemTermsOfUse();
        listItemTermsOfUse.setText(mContext.getString(R.string.terms_of_use_text));
        items.add(new Item(listItemTermsOfUse, ListItemTermsOfUse.getType()));

        // The layout and text view ids only feed the base constructor; getView inflates each row
        // from the item's own layout.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.activity_terms, R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                Item item;
                View itemView;
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                item = items.get(position);

                switch (item.getType())
                {
                    case R.integer.list_item_terms_of_use:

                        ListItemTermsOfUse listItemTermsOfUse = (ListItemTermsOfUse) item.getItem();
                        itemView = inflater.inflate(ListItemTermsOfUse.getLayout(), null);
                        TextView titlelabel = (TextView) itemView.findViewById(R.id.main_label);
                        titlelabel.setText(listItemTermsOfUse.getText());

                        break;
                    default:

                        // Any row that is not the terms row is taken to be a ListItemSpacer,
                        // tinted grey_50 when its section background flag is set.
                        ListItemSpacer listItemSpacer = (ListItemSpacer) item.getItem();
                        itemView = inflater.inflate(ListItemSpacer.getLayout(), null);

                        if(listItemSpacer.getSectionBackground())
                        {
                            itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_50));
                        }

                        break;
                }
                return itemView;
            }
        };

        //set the list to our adapter
        listView.setAdapter(adapter);

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_terms_of_use, menu);
        mainMenu = menu;
        return true;
    }

    /**
     * The up arrow closes the screen, but the call still falls through to the default handling
     * instead of returning true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            TermsOfUseViewController.setActivityInstance(null);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The static slot is cleared here rather than waiting for onDestroy, which runs later.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        TermsOfUseViewController.setActivityInstance(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the slot only if no newer instance has replaced it.
        if (activityInstance == this) setActivityInstance(null);
    }

    /**
     * Used by configureView for the first title; changeSubtitle sets the line below it.
     */
    public void changeTitle(String title)
    {
        getSupportActionBar().setTitle(title);
    }
    public void changeSubtitle(String title)
    {
        getSupportActionBar().setSubtitle(title);
    }

    public static TermsOfUseViewController getActivityInstance()
    {
        return activityInstance;
    }
    public static void setActivityInstance(TermsOfUseViewController activityInstance) {
        TermsOfUseViewController.activityInstance = activityInstance;
    }

}
