package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.get.GetContacts;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.si.blueberry.list_setup.ListItemContact;
import co.alrilix.si.blueberry.model.Contact;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.set.SetLog;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;

import java.util.ArrayList;

/**
 * @class ContactViewController
 * @brief Activity to show contact information
 */

public class ContactViewController extends AppCompatActivity {

    AppDelegate appDelegate =  AppDelegate.getInstance();

    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    Context mContext;
    private static ContactViewController activityInstance;

    ArrayAdapter adapter;

    ArrayList<Item> items = new ArrayList<>();
    ListView listView;

    Menu mainMenu;

    /** Methods */

    /**
     * @method onCreate()
     * @param savedInstanceState
     * @brief Method called when the activity is created
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show contact view
        setContentView(R.layout.view_contact);

        // Configure the view
        configureView();
    }

    /**
     * @method configureView()
     * @brief Method to configure the view
     */

    public void configureView() {

        // Set context
        mContext = this;

        // The static reference lets other classes reach this activity. It is cleared on up
        // navigation and back press, and when the activity is destroyed any other way.
        activityInstance = this;

        final ActionBar actionBar = getSupportActionBar();

        // The light status bar flag and setStatusBarColor are only used from API 23 up, where dark
        // icons can be shown on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));

        }

        // The action bar comes from the theme. If the theme has no action bar this call throws.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Get contacts
        GetContacts getContacts = new GetContacts();
        // Loads the contacts before setupList reads appDelegate.getContacts(). If get() fills them
        // asynchronously, the list may be built from the previous contents.
        getContacts.get(mContext);

        // Set contents
        /** Configure description methods */

        descriptionMethods = new DescriptionMethods(mContext);

        /** Constant conversions methods */

        conversionMethods = new ConversionMethods(mContext);

        /** Date methods */

        dateMethods = new DateMethods(mContext);

        // Set list view
        listView = (ListView)findViewById(R.id.list);

        // Change title
        changeTitle(mContext.getString(R.string.contact));

        // Setup list
        setupList();

        //----------------- LOG ---------------//

        // Prepare log
        prepareLog("C", 0);
    }

    /**
     * @method setupList()
     * @brief Method to setup the list
     */

    public void setupList() {

        items = new ArrayList<Item>();

        ListItemBlankGrey50 item1 = new ListItemBlankGrey50();
        items.add(new Item(item1, ListItemBlankGrey50.getType()));

        // The list is built as a grey blank row, then for each contact a contact row followed by
        // another blank row. With 3 contacts that gives 7 items, and contact i sits at position
        // 2*i+1.
        for (int i = 0;i < appDelegate.getContacts().size();i ++) {

            // Get contact
            Contact contact = appDelegate.getContacts().get(i);

            // Create contact item
            ListItemContact item = new ListItemContact();
            item.setFirstText(contact.getName());
            item.setSecondText(contact.getPosition());
            item.setThirdText(contact.getOrganization());
            item.setFourthText(contact.getDepartment());
            item.setFifthText(contact.getEmail());

            // Set tag
            item.setTag(i);

            // Add item
            items.add(new Item(item, item.getType()));

            ListItemBlankGrey50 item2 = new ListItemBlankGrey50();
            items.add(new Item(item2, ListItemBlankGrey50.getType()));

        }

        // Set custom ArrayAdapter
        adapter = new ArrayAdapter(mContext, R.layout.list_item_contact, R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater)mContext.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item listItem = items.get(position);
                View rowView;

                // Rows are told apart by comparing the type to the R.integer.list_item_contact
                // resource id itself, not its value. Anything that is not a contact row is cast to
                // ListItemBlankGrey50, so a new item kind added to the list must get its own
                // branch here.
                if (listItem.getType() == R.integer.list_item_contact) {

                    ListItemContact item = (ListItemContact)listItem.getItem();

                    // A fresh row is inflated on every call and convertView is never reused. The
                    // null parent means the layout params of the row's root are not applied.
                    rowView = inflater.inflate(R.layout.list_item_contact, null);

                    TextView txt1 = (TextView)rowView.findViewById(R.id.text1);
                    TextView txt2 = (TextView)rowView.findViewById(R.id.text2);
                    TextView txt3 = (TextView)rowView.findViewById(R.id.text3);
                    TextView txt4 = (TextView)rowView.findViewById(R.id.text4);
                    TextView txt5 = (TextView)rowView.findViewById(R.id.text5);

                    txt1.setText(item.getFirstText());
                    txt2.setText(item.getSecondText());
                    txt3.setText(item.getThirdText());
                    txt4.setText(item.getFourthText());
                    txt5.setText(item.getFifthText());

                    // A contact row is clickable, and so gives no tap feedback, only when
                    // getHideTapEffect() is true.
                    rowView.setClickable(item.getHideTapEffect());
                }
                else {

                    ListItemBlankGrey50 item = (ListItemBlankGrey50) listItem.getItem();
                    rowView = inflater.inflate(R.layout.list_item_blank_grey50, null);
                    // Separator rows are made clickable so they take the touch themselves and show
                    // no tap effect.
                    rowView.setClickable(true);
                }

                return rowView;
            }
        };

        // Set adapter
        listView.setAdapter(adapter);

        // Handle click of items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // The position indexes the items field. This is only correct while the adapter is
                // still backed by that same list, which setupList replaces with a new one on every
                // call.
                final Item selectedItem = items.get(position);

                // Only contact rows react to taps; blank separator rows are ignored here.
                if (selectedItem.getType() == R.integer.list_item_contact) {

                    ListItemContact item = (ListItemContact) selectedItem.getItem();

                    // Open email
                    Intent email = new Intent(Intent.ACTION_VIEW);
                    // The address is joined into the mailto URI without escaping, so an email
                    // value containing '?' or '&' would change the query part. The subject is
                    // already percent-encoded and the body is left empty.
                    email.setData(Uri.parse("mailto:" + item.getFifthText() + "?subject=" + "Smartirrigation%20Blueberry" + "&body=" + ""));
                    ContactViewController.this.startActivity(email);

                    //----------------- LOG ---------------//
                    prepareLog("C_d", item.getTag());
                }
            }
        });
    }

    /**
     * @method onCreateOptionsMenu
     * @param menu
     * @return boolean
     * @brief Method called to create options menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact, menu);

        mainMenu = menu;

        return true;
    }

    /**
     * @method onOptionsItemSelected
     * @param item
     * @return boolean
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            // Close activity
            finish();

            // Set activity instance variables to null
            setActivityInstance(null);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * @method onBackPressed()
     * @brief Method to handle backpressed
     */

    @Override
    public void onBackPressed () {
        super.onBackPressed();

        // Set activity instance variables to null
        setActivityInstance(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) setActivityInstance(null);
    }

    /**
     * @method changeTitle()
     * @brief Method to change title of view
     */

    public void changeTitle(String title) {

        getSupportActionBar().setTitle(title);
    }

    /**
     * @method changeSubtitle()
     * @param title
     */

    public void changeSubtitle(String title) {

        getSupportActionBar().setSubtitle(title);
    }

    /**
     * @method prepareLog()
     * @param type
     * @param content_id
     * @brief Method to set log
     */

    public void prepareLog (String type, Integer content_id) {

        LogData mLogData = new LogData ();
        mLogData.setContentId(content_id);
        mLogData.setDevice(appDelegate.getDevice());
        mLogData.setLanguageUser(appDelegate.getLanguageUser());
        // getOsVersion() must not be null, or toString() throws.
        mLogData.setOs(appDelegate.getOsVersion().toString());
        mLogData.setType(type);
        // A fixed platform code is sent with every log entry from this screen.
        mLogData.setPlatform(2);
        // getCurrentUser() must return a user, or this throws.
        mLogData.setUser(appDelegate.getCurrentUser().getUserId());

        SetLog setLog = new SetLog ();
        setLog.set(mLogData);
    }

    /**
     * @method getActivityInstance()
     * @return ContactViewController
     * @brief Getter function for ContactViewController
     */

    public static ContactViewController getActivityInstance () {
        return activityInstance;
    }

    /**
     * @method setActivityInstance()
     * @parameters ContactViewController
     * @brief Setter function for ContactViewController
     */

    public static void setActivityInstance (ContactViewController instance) {
        activityInstance = instance;
    }

}
