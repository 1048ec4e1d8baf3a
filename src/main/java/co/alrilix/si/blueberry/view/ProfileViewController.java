/*
 * Shows the signed-in user's account screen as a list with a header (full name and initials), an
 * email row and a sign-out row, framed by blank spacer rows. onCreate sets the layout and calls
 * configureView, which styles the bars, creates helper objects, registers the static
 * activityInstance and calls setupList. setupList rebuilds items from appDelegate's current user
 * and attaches an adapter that inflates one layout per item type. Other screens reach the activity
 * through getActivityInstance and call userLoaded, userLoadFailed or showProgress to switch
 * between the list, the spinner and the error text. logout clears the shared user state and the
 * saved login flag, then opens the login screen.
 */
package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemBlank;
import co.alrilix.si.blueberry.list_setup.ListItemLogout;
import co.alrilix.si.blueberry.list_setup.ListItemProfileDetailItem;
import co.alrilix.si.blueberry.list_setup.ListItemProfileHeader;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class ProfileViewController extends AppCompatActivity {

    /**
     * Shared app state: onResume and setupList read the current user from it, and logout clears
     * it.
     */
    private final AppDelegate appDelegate = AppDelegate.getInstance();

    private ListView listView;
    private ProgressBar progress;
    private TextView centerText;

    /**
     * Raw-typed adapter that each setupList call replaces; userLoadFailed and showProgress check
     * it for null before clearing it.
     */
    private ArrayAdapter adapter;

    private Context mContext = null;
    /**
     * Backing list for both the adapter and the click listener, which index it by position.
     * Clearing the ArrayAdapter empties this same list, so after userLoadFailed or showProgress it
     * stays empty until setupList runs again.
     */
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Static handle through which other screens reach this activity while it is shown. It is set
     * in configureView and cleared on every exit path here (home, back, logout, destroy), so
     * callers must expect null.
     */
    private static ProfileViewController activityInstance;

    private ConversionMethods conversionMethods;
    private MessageMethods messageMethods;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private DescriptionMethods descriptionMethods;

    @Override
    protected void onResume() {
        super.onResume();
        // Stays 0 when there is no user or no id yet, so the log call always gets a number.
        int userId = 0;

        if (appDelegate.getCurrentUser() != null && appDelegate.getCurrentUser().getUserId() != null) {
            userId = appDelegate.getCurrentUser().getUserId();
        }

        // Logs this screen under the tag "P" each time it returns to the foreground, with the user
        // id or 0.
        LogData.prepareLog("P", userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before configureView, which looks up listView, progressBar and centerText in
        // this layout.
        setContentView(R.layout.activity_profile);

        configureView();

    }

    public void configureView() {

        mContext = this;
        // Registers this instance so other screens can call userLoaded, userLoadFailed or
        // showProgress on it.
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();

        // The light status bar flag needs API 23 (M). With it the status bar icons turn dark and
        // stay visible on the white bar. Older devices keep their default status bar, while the
        // action bar below is still painted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // These helpers are bound to this activity; the adapter later uses conversionMethods and
        // setupList uses descriptionMethods.
        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        sharedPreferencesUtils = new SharedPreferencesUtils(mContext);

        listView = (ListView) this.findViewById(R.id.listView);
        progress = (ProgressBar) this.findViewById(R.id.progressBar);

        centerText = (TextView) this.findViewById(R.id.centerText);

        // The spinner is shown and hidden again within this method, with only the title change in
        // between, so on creation it ends up hidden.
        progress.setVisibility(View.VISIBLE);

        changeTitle(mContext.getString(R.string.account));

        progress.setVisibility(View.GONE);

        setupList();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the running activity receives a new intent, it asks FieldsViewController's live
        // instance, if there is one, to refresh. Nothing on this screen is reloaded.
        super.onNewIntent(intent);

        if (FieldsViewController.getActivityInstance() != null) {

            FieldsViewController.getActivityInstance().refreshData();

        }
    }

    public void setupList() {

        // Starts from a new list so repeated calls from userLoaded don't add duplicate rows.
        items = new ArrayList<>();

        // Display name: first name, then last name, each only if non-null and non-empty, with a
        // space only when both are present. For example, name "Ana" with a null last name gives
        // "Ana"; both empty gives "...".
        StringBuilder stringBuilder = new StringBuilder();

        // Requires a current user here, unlike onResume, which checks for one.
        if (appDelegate.getCurrentUser().getName() != null && !appDelegate.getCurrentUser().getName().isEmpty()) {

            stringBuilder.append(appDelegate.getCurrentUser().getName());

        }

        if (appDelegate.getCurrentUser().getLastName() != null && !appDelegate.getCurrentUser().getLastName().isEmpty()) {

            if (stringBuilder.toString().length() > 0) {
                stringBuilder.append(" ");
            }

            stringBuilder.append(appDelegate.getCurrentUser().getLastName());

        }

        if (stringBuilder.toString().isEmpty()) {
            stringBuilder.append("...");
        }

        ListItemProfileHeader listItemProfileHeader = new ListItemProfileHeader();
        listItemProfileHeader.setFirstText(stringBuilder.toString());
        listItemProfileHeader.setSectionText(mContext.getString(R.string.account_details).toUpperCase());
        // The initials come from the same display name, so "..." is passed when no name is set.
        listItemProfileHeader.setTextIcon(descriptionMethods.getFirstLetters(stringBuilder.toString()));
        listItemProfileHeader.setTextColor(Color.WHITE);
        // getView passes this flag to setClickable on the row view.
        listItemProfileHeader.setHideTapEffect(true);

        items.add(new Item(listItemProfileHeader, listItemProfileHeader.getType()));

        ListItemProfileDetailItem listItemProfileDetailItem = new ListItemProfileDetailItem();
        // The email may be null; getView then shows the not_informed string in grey instead.
        listItemProfileDetailItem.setFirstText(appDelegate.getCurrentUser().getEmail());
        listItemProfileDetailItem.setHintText(mContext.getString(R.string.email));
        listItemProfileDetailItem.setHideTapEffect(true);

        items.add(new Item(listItemProfileDetailItem, listItemProfileDetailItem.getType()));

        ListItemBlank listItemBlank = new ListItemBlank();

        // ListItemBlank exposes getType statically, unlike the other item classes.
        items.add(new Item(listItemBlank, ListItemBlank.getType()));

        ListItemLogout listItemLogout = new ListItemLogout();
        listItemLogout.setFirstText(mContext.getString(R.string.sign_out));
        listItemLogout.setTag(1);

        items.add(new Item(listItemLogout, listItemLogout.getType()));

        ListItemBlank listItemBlank2 = new ListItemBlank();

        items.add(new Item(listItemBlank2, ListItemBlank.getType()));

        // getView is overridden and inflates every row itself, so the layout id passed here is
        // never used for rows.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.activity_profile,
                items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Each call inflates a new view and ignores convertView, so rows are rebuilt on
                // every call.
                LayoutInflater vi = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final Item item = items.get(position);
                View v;
                // Dispatches on the resource id stored as the item's type. Any other type falls
                // through to the blank layout, and that cast expects a ListItemBlank.
                switch (item.getType()) {

                    case R.integer.list_item_profile_header:

                        ListItemProfileHeader listItemProfileHeader = (ListItemProfileHeader) item.getItem();

                        v = vi.inflate(R.layout.list_item_profile_header, null);

                        TextView username = (TextView) v.findViewById(R.id.userName);
                        TextView section = (TextView) v.findViewById(R.id.sectionText);

                        TextView icon = (TextView) v.findViewById(R.id.leftViewText);
                        RelativeLayout leftImage = (RelativeLayout) v.findViewById(R.id.leftView);

                        icon.setVisibility(View.VISIBLE);
                        leftImage.setVisibility(View.VISIBLE);

                        GradientDrawable bgShape = new GradientDrawable();
                        bgShape.setShape(GradientDrawable.RECTANGLE);
                        // A 90dp radius, converted to pixels for the screen density, gives the
                        // primary-colored background behind the initials its rounded shape.
                        bgShape.setCornerRadius(conversionMethods.convertDipToPixel(90));
                        bgShape.setColor(mContext.getResources().getColor(R.color.colorPrimary));

                        leftImage.setBackground(bgShape);

                        icon.setTextColor(listItemProfileHeader.getTextColor());
                        icon.setText(listItemProfileHeader.getTextIcon());
                        username.setText(listItemProfileHeader.getFirstText());
                        section.setText(listItemProfileHeader.getSectionText());

                        v.setClickable(listItemProfileHeader.getHideTapEffect());

                        break;

                    case R.integer.list_item_profile_detail_item:

                        ListItemProfileDetailItem listItemProfileDetailItem = (ListItemProfileDetailItem) item.getItem();

                        v = vi.inflate(R.layout.list_item_profile_detail_item, null);

                        TextInputLayout editLayout = (TextInputLayout) v.findViewById(R.id.editLayout);
                        TextInputEditText firstTextView = (TextInputEditText) v.findViewById(R.id.editText);

                        // A null value shows the not_informed placeholder in grey; a present value
                        // is drawn in black.
                        if (listItemProfileDetailItem.getFirstText() != null) {
                            firstTextView.setText(listItemProfileDetailItem.getFirstText());
                            firstTextView.setTextColor(Color.BLACK);
                        } else {
                            firstTextView.setText(mContext.getString(R.string.not_informed));
                            firstTextView.setTextColor(mContext.getResources().getColor(R.color.iOSNoTime));
                        }

                        editLayout.setHint(listItemProfileDetailItem.getHintText());

                        // Keeps the value vertically centered and left-aligned inside the input
                        // field.
                        firstTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                        v.setClickable(listItemProfileDetailItem.getHideTapEffect());

                        break;

                    case R.integer.list_item_logout:

                        ListItemLogout listItemLogout = (ListItemLogout) item.getItem();

                        v = vi.inflate(R.layout.list_item_logout, null);

                        TextView textTitleView = (TextView) v.findViewById(R.id.text1);

                        textTitleView.setText(listItemLogout.getFirstText());

                        v.setClickable(listItemLogout.getHideTapEffect());

                        break;

                    default:

                        ListItemBlank listItemBlank = (ListItemBlank) item.getItem();

                        v = vi.inflate(R.layout.list_item_blank, null);

                        v.setClickable(listItemBlank.getHideTapEffect());
                }

                return v;

            }

        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The row is read from items by position, so items must match what the adapter
                // shows; only the logout type reacts to a tap.
                Item item = items.get(position);
                switch (item.getType()) {

                    case R.integer.list_item_logout:

                        ListItemLogout listItemLogout = (ListItemLogout) item.getItem();

                        MessageMethods.showLogoutMessage(mContext);

                        break;

                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.editProfile:

                // Edit profile opens on top of this screen, so this activity and its static handle
                // stay alive underneath.
                Intent editProfileViewController = new Intent(this, EditProfileViewController.class);
                this.startActivity(editProfileViewController);

                return true;

            case android.R.id.home:

                // app icon in action bar clicked; go home
                finish();

                // Cleared after finish so other screens stop calling into this closing activity.
                setActivityInstance(null);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the spinner and error text, then rebuilds the list from appDelegate's user, which must
     * be set by then.
     */
    public void userLoaded() {

        progress.setVisibility(View.GONE);
        centerText.setVisibility(View.GONE);

        setupList();
    }

    /**
     * Empties the list, hides the spinner and shows the connection error text in the center.
     */
    public void userLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }

        progress.setVisibility(View.GONE);

        centerText.setText(mContext.getString(R.string.connection_error));
        centerText.setVisibility(View.VISIBLE);

    }

    /**
     * centerText is left as is, so an earlier error message stays visible until userLoaded hides
     * it.
     */
    public void showProgress() {

        if (adapter != null) {
            adapter.clear();
        }

        progress.setVisibility(View.VISIBLE);

    }

    public void logout() {

        // The log event is recorded with id 0 before the user is cleared. Logout state is then
        // set, and the user, the selected forecast and the notifications are reset. The stored
        // "hasLoginKey" flag is set to false. Only after that does the login screen open and this
        // one finish.
        LogData.prepareLog("P_o", 0);

        appDelegate.setLogout(true);

        appDelegate.setUser(null);
        appDelegate.setFieldSelectedForecast(null);
        appDelegate.setSectionNotifications(new ArrayList<>());

        sharedPreferencesUtils.setBoolean("hasLoginKey", false, mContext);

        Intent loginViewController = new Intent(this, LoginViewController.class);
        this.startActivity(loginViewController);

        finish();

        setActivityInstance(null);

    }

    @Override
    public void onBackPressed() {

        // The default back handling finishes the activity, so the handle is cleared afterwards.
        super.onBackPressed();

        setActivityInstance(null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points to this object, so a newer instance that
        // registered in configureView is not wiped when an older one is destroyed later.
        if (activityInstance == this) setActivityInstance(null);
    }

    public void changeTitle(String title) {

        // Requires the theme to provide a support action bar.
        getSupportActionBar().setTitle(title);

    }

    public void changeSubtitle(String subtitle) {

        getSupportActionBar().setSubtitle(subtitle);

    }

    /**
     * Returns null whenever no profile screen is currently registered, so callers must check.
     */
    public static ProfileViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(ProfileViewController activityInstance) {
        ProfileViewController.activityInstance = activityInstance;
    }


}
