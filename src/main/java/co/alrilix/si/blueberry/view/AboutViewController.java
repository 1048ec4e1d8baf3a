/*
 * Builds the About screen, a ListView of fixed rows: an intro block, section headers, partner and
 * data-source rows with logos, a blank spacer and a contact row, plus a footer with a year label
 * and a version label. configureView runs from onCreate, inflates the footer and attaches it to
 * the list, then calls setupListView. setupListView fills the items list, which an anonymous
 * ArrayAdapter renders by switching on each Item's type. A click on an organization row logs its
 * tag and opens its website in a browser, and a click on the contact row starts
 * ContactViewController. A static field holds the live instance; it is set in configureView and
 * cleared when the user leaves through the home button or back.
 */
package co.alrilix.si.blueberry.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemAbout;
import co.alrilix.si.blueberry.list_setup.ListItemAboutClickable;
import co.alrilix.si.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.si.blueberry.list_setup.ListItemOrganization;
import co.alrilix.si.blueberry.list_setup.ListItemOrganizationCentered;
import co.alrilix.si.blueberry.list_setup.ListItemSection;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.set.SetLog;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;

import java.util.ArrayList;
import java.util.Date;

/**
 * Activity for the About screen. Rows, adapter and click handling all read the items field, so
 * rows are indexed by their list position.
 */
public class AboutViewController extends AppCompatActivity {

    /**
     * Set to this in configureView, so it stays null until onCreate has run.
     */
    Context mContext;
    /**
     * Raw ArrayAdapter whose getView is overridden, so it renders every row type, not only text
     * rows.
     */
    ArrayAdapter adapter;
    ListView listView;
    /**
     * Singleton fetched at construction; prepareLog reads the device, language, OS and current
     * user from it.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Replaced by setupListView. The adapter and the click listener both index this field by
     * position.
     */
    ArrayList<Item> items = new ArrayList<>();
    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;

    //organization footer variables
    View footerView;
    /**
     * Left-hand footer label, filled with the app name and the current year text in setupListView.
     */
    TextView footerLabel;
    /**
     * Right-hand footer label, showing the version string.
     */
    TextView versionLabel;



    //static var
    private static AboutViewController activityInstance;

    /**
     * Android entry point for the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before configureView, because configureView looks up R.id.list in this layout.
        setContentView(R.layout.view_about);
        // Does all the setup in one pass and logs the screen view at the end.
        configureView();

    }

    /**
     * Setup order matters: the footer labels must exist before setupListView writes their text,
     * and the footer is added before setupListView attaches the adapter.
     */
    public void configureView() {
        //general configuration
        this.mContext = this;
        // Publishes this activity through the static accessor; the home and back handlers set it
        // back to null.
        AboutViewController.setActivityInstance(this);

        //configure action bar
        ActionBar actionBar = getSupportActionBar();

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and setStatusBarColor are used here only on API 23 and
        // above. The flag gives dark status icons so they stay visible on the white bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // White status bar to match the white action bar set just below.
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Paints the action bar white; together with the status bar this gives an all-white top
        // edge on API 23 and above.
        actionBar.setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        //this is the toolbar
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Helper objects built from this activity's context; dateMethods formats the footer year
        // in setupListView.
        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);

        // Inflater used for the footer here; getView fetches its own inflater for each row.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        //inflate footer view
        footerView = layoutInflater.inflate(R.layout.list_item_text_bottom, null, false);
        // The footer is inflated with no parent, then given the same grey_50 background as its two
        // labels.
        footerView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));

        // Text is set later in setupListView; here the label only gets its look: 14sp, gray,
        // normal weight.
        footerLabel = (TextView) footerView.findViewById(R.id.main_label);
        footerLabel.setTextSize(14);
        footerLabel.setTextColor(Color.GRAY);
        footerLabel.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
        footerLabel.setTypeface(null, Typeface.NORMAL);

        // Styled the same way as footerLabel so the two footer texts match.
        versionLabel = (TextView) footerView.findViewById(R.id.second_label);
        versionLabel.setTextSize(14);
        versionLabel.setTextColor(Color.GRAY);
        versionLabel.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
        versionLabel.setTypeface(null, Typeface.NORMAL);

        //add footer
        listView = (ListView) findViewById(R.id.list);
        // The footer is added before setupListView sets the adapter. On older Android releases
        // addFooterView throws if an adapter is already set.
        listView.addFooterView(footerView);

        // Looks up the same ListView again, so listView still refers to the list that now holds
        // the footer.
        listView = (ListView) findViewById(R.id.list);

        // Sets the action bar title to the About string.
        changeTitle(mContext.getString(R.string.action_about));
        //setup listview
        setupListView();

        //about log:
        prepareLog("A",0);

    }

    /**
     * The order of the adds below fixes each row's position: 18 rows in all, so the footer ends up
     * at position 18.
     */
    public void setupListView() {

        //init list items
        items = new ArrayList<>();

        // Intro row at position 0. Its website field is stored but never read by the click
        // listener, which only handles contact and organization rows.
        ListItemAbout listItem = new ListItemAbout();
        listItem.setFirstText(mContext.getString(R.string.smartirrigation_apps));
        listItem.setSecondText(mContext.getString(R.string.about_text));
        listItem.setThirdText(mContext.getString(R.string.smart_irrigation_website));
        listItem.setWebsite(mContext.getString(R.string.smart_irrigation_website_url));
        // Each Item pairs a row object with its type id; getView and onItemClick switch on that
        // id.
        items.add(new Item(listItem, ListItemAbout.getType()));

        ListItemSection listItemSection = new ListItemSection();
        // Section headers are upper-cased here, not in the layout.
        listItemSection.setText(mContext.getString(R.string.development_partners).toUpperCase());
        items.add(new Item(listItemSection, ListItemSection.getType()));

        // Every organization row uses this pattern: name, website text, URL, logo and a tag. The
        // tag is the content id written to the log when the row is tapped.
        ListItemOrganization listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.UFIFAS));
        listItemOrganization.setSecondText(mContext.getString(R.string.IFAS_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.IFAS_website_url));
        // Logos are decoded to Bitmaps once, while the list is built, and each row object keeps
        // its own bitmap.
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.uf_logo));
        // Tags 1 to 5 mark the partner rows under the first section.
        listItemOrganization.setTag(1);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.UGA));
        listItemOrganization.setSecondText(mContext.getString(R.string.UGA_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.UGA_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.uga_logo));
        listItemOrganization.setTag(2);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.USDA));
        listItemOrganization.setSecondText(mContext.getString(R.string.USDA_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.USDA_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.usda_logo));
        listItemOrganization.setTag(3);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.NIFA));
        listItemOrganization.setSecondText(mContext.getString(R.string.NIFA_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.NIFA_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.nifa_logo));
        listItemOrganization.setTag(4);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.Georgia_department));
        listItemOrganization.setSecondText(mContext.getString(R.string.Georgia_department_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.Georgia_department_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.georgia_department_logo));
        listItemOrganization.setTag(5);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        //weather sources
        listItemSection = new ListItemSection();
        // Second section header; the data-source rows below it use tags 6, 7, 8, 21, 13 and 14.
        listItemSection.setText(mContext.getString(R.string.weather_data_sources).toUpperCase());
        items.add(new Item(listItemSection, ListItemSection.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.NWS));
        listItemOrganization.setSecondText(mContext.getString(R.string.NWS_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.NWS_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.nws_logo));
        listItemOrganization.setTag(6);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.FAWN));
        listItemOrganization.setSecondText(mContext.getString(R.string.FAWN_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.FAWN_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.fawn_logo));
        listItemOrganization.setTag(7);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.AEMN));
        listItemOrganization.setSecondText(mContext.getString(R.string.AEMN_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.AEMN_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.aemn_logo));
        listItemOrganization.setTag(8);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.apple_weather));
        listItemOrganization.setSecondText(mContext.getString(R.string.apple_weather_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.apple_weather_website_url));
        // Uses mContext.getResources(), which is the same Resources object the other rows use,
        // since mContext is this activity.
        listItemOrganization.setImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.apple_weather_logo));
        // The tag is passed as-is as the log content id, so the numbers need not be in order.
        listItemOrganization.setTag(21);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.OklahomaMesonet));
        listItemOrganization.setSecondText(mContext.getString(R.string.OklahomaMesonet_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.OklahomaMesonet_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.okmesonet_logo));
        listItemOrganization.setTag(13);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.ArizonaMeteorologicalNetwork));
        listItemOrganization.setSecondText(mContext.getString(R.string.ArizonaMeteorologicalNetwork_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.ArizonaMeteorologicalNetwork_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.azmet_logo));
        listItemOrganization.setTag(14);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));


        //development
        listItemSection = new ListItemSection();
        // Third section header, followed by a single organization row with tag 15.
        listItemSection.setText(mContext.getString(R.string.development).toUpperCase());
        items.add(new Item(listItemSection, ListItemSection.getType()));

        listItemOrganization = new ListItemOrganization();
        listItemOrganization.setFirstText(mContext.getString(R.string.alrilix));
        listItemOrganization.setSecondText(mContext.getString(R.string.alrilix_website));
        listItemOrganization.setWebsite(mContext.getString(R.string.alrilix_website_url));
        listItemOrganization.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_alrilix_logo));
        listItemOrganization.setTag(15);
        items.add(new Item(listItemOrganization, ListItemOrganization.getType()));


        //blank grey 50 item
        ListItemBlankGrey50 listItemBlankGrey50 = new ListItemBlankGrey50();
        // Spacer row. It has no case of its own, so getView renders it through the default branch.
        items.add(new Item(listItemBlankGrey50, ListItemBlankGrey50.getType()));

        //listItemClickable1
        ListItemAboutClickable listItemAboutClickable =  new ListItemAboutClickable();
        listItemAboutClickable.setText(mContext.getString(R.string.contact));
        // onItemClick opens the contact screen only when this tag is 1.
        listItemAboutClickable.setTag(1);
        items.add(new Item(listItemAboutClickable, ListItemAboutClickable.getType()));

        //configure footer
        //configure footer text
        footerLabel.setVisibility(View.VISIBLE);
        // Footer text is the app-name string, a space, then today's date formatted with
        // Format.dateFormatYear. It is computed each time setupListView runs.
        footerLabel.setText(mContext.getString(R.string.smart_irrigations_apps) + " " + dateMethods.dateToString(new Date(), Format.dateFormatYear));
        //configure version text
        versionLabel.setVisibility(View.VISIBLE);
        // The version text is a fixed literal here, not read from the package.
        versionLabel.setText("v1.2");

        //configure listview
        adapter = new ArrayAdapter(mContext,
                R.layout.list_item_about, R.id.text1, items) {

            // ResourceType is suppressed because the item types are R.integer ids, and the switch
            // below compares them as plain ints.
            @SuppressLint("ResourceType")
            @SuppressWarnings("ConstantConditions")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // convertView is not reused: every call inflates a new row for the item's type.
                View viewReturn = null;
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                // The ListView keeps the footer out of this adapter, so position is always a valid
                // index into items.
                Item item = items.get(position);


                //define the view type (layout) to use
                switch (item.getType()) {

                    //get list_item_about layout
                    case R.integer.list_item_about: {

                        ListItemAbout listItemAbout = (ListItemAbout) item.getItem();
                        // Inflated with a null root, so the row keeps no layout params from the
                        // ListView parent.
                        viewReturn = layoutInflater.inflate(ListItemAbout.getLayout(), null);
                        final TextView firstText = (TextView) viewReturn.findViewById(R.id.text1);
                        TextView secondText = (TextView) viewReturn.findViewById(R.id.text2);
                        TextView thirdText= (TextView) viewReturn.findViewById(R.id.text3);
                        TextView fourthText = (TextView) viewReturn.findViewById(R.id.text4);

                        // Only three of the four text views found above receive text.
                        firstText.setText(listItemAbout.getFirstText());
                        secondText.setText(listItemAbout.getSecondText());
                        thirdText.setText(listItemAbout.getThirdText());

                        break;
                    }

                    //get list_item_organization layout
                    case R.integer.list_item_organization: {

                        ListItemOrganization listItemOrganization = (ListItemOrganization) item.getItem();
                        // Layout chosen by the row class's static getLayout.
                        viewReturn = layoutInflater.inflate(ListItemOrganization.getLayout(), null);
                        final TextView firstText = (TextView) viewReturn.findViewById(R.id.text1);
                        TextView secondText = (TextView) viewReturn.findViewById(R.id.text2);
                        final ImageView image = (ImageView) viewReturn.findViewById(R.id.image);

                        firstText.setText(listItemOrganization.getFirstText());
                        secondText.setText(listItemOrganization.getSecondText());
                        // Shows the Bitmap decoded in setupListView.
                        image.setImageBitmap(listItemOrganization.getImage());

                        break;
                    }

                    //get list_item_organization_centered layout
                    case R.integer.list_item_organization_centered: {

                        // Centered organization layout: name and logo only, with no website text.
                        ListItemOrganizationCentered listItemOrganizationCentered = (ListItemOrganizationCentered) item.getItem();
                        viewReturn = layoutInflater.inflate(ListItemOrganizationCentered.getLayout(), null);
                        final TextView firstText = (TextView) viewReturn.findViewById(R.id.text1);
                        final ImageView image = (ImageView) viewReturn.findViewById(R.id.image);

                        firstText.setText(listItemOrganizationCentered.getFirstText());
                        image.setImageBitmap(listItemOrganizationCentered.getImage());

                        break;
                    }


                    //get list_item_section layout
                    case R.integer.list_item_section: {
                        //get item on listview position
                        ListItemSection listItemSection = (ListItemSection) item.getItem();
                        //get view object with specified layout by current type.
                        viewReturn = layoutInflater.inflate(ListItemSection.getLayout(), null);
                        final TextView textView = (TextView) viewReturn.findViewById(R.id.text1);
                        // Shows the upper-cased header text.
                        textView.setText(listItemSection.getText());

                        // A row view that is clickable handles its own touches. When
                        // getHideTapEffect() is true, the list selector and onItemClick are
                        // bypassed for this row.
                        viewReturn.setClickable(listItemSection.getHideTapEffect());
                        break;
                    }

                    //get list_item_about_clickable layout
                    case R.integer.list_item_about_clickable: {
                        //get item on listview position
                        ListItemAboutClickable listItemAboutClickable = (ListItemAboutClickable) item.getItem();
                        //get view object with specified layout by current type.
                        viewReturn = layoutInflater.inflate(ListItemAboutClickable.getLayout(), null);

                        final TextView mainLabel = (TextView) viewReturn.findViewById(R.id.main_label);
                        // Label text such as the contact string.
                        mainLabel.setText(listItemAboutClickable.getText());

                        // Same rule as the section rows. If getHideTapEffect() returned true, taps
                        // here would not reach onItemClick and the contact screen would not open.
                        viewReturn.setClickable(listItemAboutClickable.getHideTapEffect());
                        break;
                    }

                    //get list_item_blank_grey_50 layout
                    default:
                        //get item on listview position
                        ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50) item.getItem();
                        //get view object with specified layout by current type.
                        viewReturn = layoutInflater.inflate(ListItemBlankGrey50.getLayout(), null);
                        // Spacer rows are always clickable, so tapping them shows no highlight and
                        // fires no item click.
                        viewReturn.setClickable(true);
                        break;
                }
                // Returned view holds only the content for this type, freshly inflated.
                return viewReturn;
            }

        };

        //set list view adapter
        listView.setAdapter(adapter);

        //listview on click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position counts rows first, then the footer.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //the footer view has no entry in items
                if (position >= items.size()) {
                    // With the 18 rows built above, a footer tap arrives as position 18 ==
                    // items.size() and is ignored. Without this check items.get would throw.
                    return;
                }

                final Item item = items.get(position);
                switch (item.getType()) {

                    //contacts
                    case R.integer.list_item_about_clickable:
                        // Only tag 1 is acted on; other clickable tags do nothing.
                        Integer tag = ((ListItemAboutClickable)item.getItem()).getTag();
                        if (tag == 1){
                            Intent intent = new Intent(mContext, ContactViewController.class);
                            mContext.startActivity(intent);
                        }
                        break;
                    // Organization rows log the tap, then open the website. Intro and section rows
                    // match no case and do nothing.
                    case R.integer.list_item_organization:
                        ListItemOrganization listItemOrganization = (ListItemOrganization) item.getItem();

                        //log for tapped website:
                        LogData.prepareLog("A_d",(listItemOrganization.getTag() != null ? listItemOrganization.getTag() : 0));

                        // An ACTION_VIEW intent with the site URL lets the system choose a browser
                        // to open the page.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(listItemOrganization.getWebsite()));
                        mContext.startActivity(intent);
                        break;

                }


            }
        });

    }

    Menu mainMenu;

    /**
     * Inflates the About menu into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);

        // Keeps the Menu so the class can reach it after creation.
        this.mainMenu = menu;
        // Returning true shows the menu.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in configureView arrives as android.R.id.home.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement

        if (id == android.R.id.home) {
            // Finishes the screen and clears the static instance, the same cleanup done on back.
            this.finish();
            AboutViewController.setActivityInstance(null);
            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /*
     * Customize back button
     */
    @Override
    public void onBackPressed() {
        // Normal back handling finishes the activity; the static reference is cleared after it.
        super.onBackPressed();
        AboutViewController.setActivityInstance(null);
    }

    /**
     * Sets the action bar title; configureView uses it for the screen title.
     */
    public void changeTitle(String text) {
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        actionBar.setTitle(text);
    }

    /**
     * Subtitle counterpart of changeTitle.
     */
    public void changeSubtitle(String text) {
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        actionBar.setSubtitle(text);

    }

    /**
     * Builds a LogData entry from the AppDelegate's device and user state and sends it through
     * SetLog. Platform 2 is fixed for this client. getCurrentUser() must not be null, or this throws.
     */
    public void prepareLog(String type, Integer contentId){

        // A new log record is built for each call.
        LogData log = new LogData();

        // configureView passes 0 here for the screen-open event "A".
        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        // The OS version is stored as text via toString().
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(type);
        log.setPlatform(2);
        // Only the user id is sent, not the user object.
        log.setUser(appDelegate.getCurrentUser().getUserId());

        SetLog setLog = new SetLog();
        // SetLog sends the finished record; this method returns nothing and reports no result.
        setLog.set(log);

    }

    /**
     * Takes a View so it can serve as a click handler; the View argument is not used.
     */
    public void websiteClicked(View v) {
        //about - about tapped website:
        LogData.prepareLog("A_w", 0);

        // Open the smart irrigation website.
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        // Opens the same URL stored on the intro row, read from resources.
        i.setData(Uri.parse(mContext.getString(R.string.smart_irrigation_website_url)));
        mContext.startActivity(i);
    }

    //static methods

    public static AboutViewController getActivityInstance() {
        // Returns the live About screen, or null before configureView runs or after home or back
        // has cleared it.
        return activityInstance;
    }

    public static void setActivityInstance(AboutViewController activityInstance) {
        // Assigned from configureView and nulled by the home and back handlers.
        AboutViewController.activityInstance = activityInstance;
    }

}
