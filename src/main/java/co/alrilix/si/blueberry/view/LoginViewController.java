/*
 * Runs the login screen, shown as a list-based form of header, email field, password field,
 * sign-in button, two link rows and a spacer, all drawn by one inline ArrayAdapter. Typed input
 * goes straight into the AppDelegate current user, with the password stored as its md5 hash. On
 * creation, a stored "hasLoginKey" flag (when not logged out) loads the saved email and hash and
 * signs in at once; otherwise the form is shown. signIn validates the user and hands it to
 * GetUser, and the public callbacks below either restore the form or save credentials, fetch the
 * push token and finish. The signingIn and automaticLogin flags and the static activityInstance
 * are the state these steps share.
 */
package co.alrilix.si.blueberry.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.get.GetUser;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemIconHeader;
import co.alrilix.si.blueberry.list_setup.ListItemLoginButton;
import co.alrilix.si.blueberry.list_setup.ListItemLoginRef;
import co.alrilix.si.blueberry.list_setup.ListItemSpacer;
import co.alrilix.si.blueberry.list_setup.ListItemTextInputEmail;
import co.alrilix.si.blueberry.list_setup.ListItemTextInputPassword;
import co.alrilix.si.blueberry.model.CurrentActiveScreen;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.model.ValidationReturn;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.CryptographyUtils;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;
import co.alrilix.si.blueberry.util.ValidationMethods;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Date;

public class LoginViewController extends AppCompatActivity {

    private Context mContext;
    /**
     * Process-wide singleton whose current user is both the object the form edits and the object
     * signIn validates and sends.
     */
    private static final AppDelegate appDelegate = AppDelegate.getInstance();

    private Object context;
    /**
     * Static handle set in onCreate and cleared in userLoaded; hideKeyboard and every
     * message-showing callback dereference it, so they need it to be non-null when they run.
     */
    private static LoginViewController activityInstance;
    private Menu mainMenu;
    private ProgressDialog pg;

    private DateMethods dateMethods;
    private ValidationMethods validationMethods;
    private MessageMethods messageMethods;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private CryptographyUtils cryptographyUtils;

    /**
     * A separate User from the AppDelegate current user; in this class only userNotFound touches
     * it.
     */
    private User user = new User();
    /**
     * True when sign-in uses stored credentials (checkLoginCredentials, userSet), false when
     * started from the button, keyboard or menu; GetUser receives it and userLoaded uses it to
     * decide whether to re-save credentials.
     */
    private Boolean automaticLogin = false;
    /**
     * Read by getView to draw the button disabled with the signing-in label; signIn sets it true
     * and the failure callbacks set it back to false.
     */
    private Boolean signingIn = false;
    /**
     * Plain text of the password field, kept so a rebuilt list can refill the field;
     * incorrectPassword clears it.
     */
    private String typedPassword;

    private ListView listView;
    private ProgressBar progressBar;
    private ArrayList<Item> items = new ArrayList<>();
    private ArrayAdapter adapter;
    private LinearLayout signingInIndicator;
    /**
     * Passed unchanged to GetUser; nothing in this class assigns it, so it holds its default
     * false.
     */
    private boolean gettingLocalData;

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the active screen as _other on every resume, including returns from
        // RegisterViewController.
        appDelegate.setCurrentActiveScreen(CurrentActiveScreen._other);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        mContext = this;
        // Registered before checkLoginCredentials runs, because signIn calls hideKeyboard, which
        // reads the static instance.
        setActivityInstance(this);

        // From API 23, a white status bar with dark icons via the light-status-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Class Instances
        cryptographyUtils = new CryptographyUtils(mContext);
        // All helpers must exist before checkLoginCredentials below, which reads preferences and
        // validates through them.
        dateMethods = new DateMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
        validationMethods = new ValidationMethods(mContext);


        // Views
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        signingInIndicator = findViewById(R.id.signingInIndicator);

        // Both indicators start hidden; checkLoginCredentials shows the signing-in indicator only
        // on the automatic path.
        progressBar.setVisibility(View.GONE);
        signingInIndicator.setVisibility(View.GONE);


        // Setup
        AppDelegate.getInstance().setUser(new User());
        // A fresh User replaces any earlier one; the stored email under "kSecAttrService" is
        // copied in only when present, so with no stored value the email stays null.
        String email = sharedPreferencesUtils.getString("kSecAttrService", null);
        if (email != null)
            AppDelegate.getInstance().getCurrentUser().setEmail(email);

        //  Auto login with stored credentials
        checkLoginCredentials();

        // Posted so it runs once the list view is attached; if a self-deletion flag is set it is
        // cleared and, when the window is shown, a message carries the date seven days ahead, e.g.
        // seven days past today.
        listView.post(new Runnable() {
            @Override
            public void run() {

                if (appDelegate.isDeletingSelf()) {
                    appDelegate.setDeletingSelf(false);
                    if (LoginViewController.getActivityInstance().getWindow().getDecorView().getRootView().isShown()) {
                        MessageMethods.showDeleteRequestOpenedMessage(dateMethods.dateToString(dateMethods.datePlusDays(new Date(), 7), Format.dateFormatMonthDayYearExtended), mContext);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the whole item list and adapter each time the form has to be shown again (after a
     * failed check, failed validation or failed callback); the fields refill from the AppDelegate
     * email and typedPassword rather than from old views.
     */
    private void setupListView() {

        //<editor-fold desc="items">
        items = new ArrayList<>();

        listView.setVisibility(View.VISIBLE);

        ListItemIconHeader listItemHeader = new ListItemIconHeader();
        listItemHeader.setText(mContext.getString(R.string.login_header_message));
        items.add(new Item(listItemHeader, ListItemIconHeader.getType()));

        ListItemTextInputEmail listItemTextInputEmail = new ListItemTextInputEmail();
        listItemTextInputEmail.setFirstText(null);
        items.add(new Item(listItemTextInputEmail, ListItemTextInputEmail.getType()));

        ListItemTextInputPassword listItemTextInputPassword = new ListItemTextInputPassword();
        listItemTextInputPassword.setFirstText(null);
        listItemTextInputPassword.setHintText(mContext.getString(R.string.password));
        items.add(new Item(listItemTextInputPassword, ListItemTextInputPassword.getType()));

        ListItemLoginButton listItemLoginButton = new ListItemLoginButton();
        listItemLoginButton.setText(mContext.getString(R.string.sign_in).toUpperCase());
        items.add(new Item(listItemLoginButton, ListItemLoginButton.getType()));

        ListItemLoginRef listItemLoginRef = new ListItemLoginRef();
        listItemLoginRef.setText(mContext.getString(R.string.forgot_password));
        // Tags 1 and 2 are what onItemClick switches on to tell forgot-password from
        // create-account.
        listItemLoginRef.setTag(1);
        items.add(new Item(listItemLoginRef, ListItemLoginRef.getType()));

        ListItemLoginRef listItemLoginRef2 = new ListItemLoginRef();
        listItemLoginRef2.setText(mContext.getString(R.string.create_an_account));
        listItemLoginRef2.setTag(2);
        items.add(new Item(listItemLoginRef2, ListItemLoginRef.getType()));

        // False means no grey section background in getView.
        ListItemSpacer listItemSpacer = new ListItemSpacer(false);
        items.add(new Item(listItemSpacer));

        // getView dispatches on the item type id and inflates a new view on every call without
        // reusing convertView, so listeners are attached again on every bind and any state must
        // live in fields, not in views.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.list_item_section, R.id.text, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View v = null;
                final Item currentItem = items.get(position);

                switch (currentItem.getType()) {

                    case R.integer.list_item_icon_header:
                        ListItemIconHeader currentIconHeader = (ListItemIconHeader) currentItem.getItem();

                        v = inflater.inflate(ListItemIconHeader.getLayout(), null);
                        TextView titleText1 = v.findViewById(R.id.title);
                        titleText1.setText(currentIconHeader.getText());
                        break;

                    case R.integer.list_item_text_input_email:
                        ListItemTextInputEmail currentTextInputEmail = (ListItemTextInputEmail) currentItem.getItem();

                        v = inflater.inflate(ListItemTextInputEmail.getLayout(), null);

                        final TextInputLayout layout = v.findViewById(R.id.editLayout);

                        final TextInputEditText editText = v.findViewById(R.id.editText);

                        // Prefills from the current user, which holds either the stored email or
                        // what was typed before the rebuild.
                        if (appDelegate.getCurrentUser().getEmail() != null)
                            editText.setText(appDelegate.getCurrentUser().getEmail());

                        //  Action: 'Text Change' Listener
                        editText.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every edit is written into the current user, so signIn reads the
                                // latest email without touching the view.
                                appDelegate.getCurrentUser().setEmail(editText.getText().toString());
                            }
                        });

                        break;

                    case R.integer.list_item_text_input_password:
                        ListItemTextInputPassword currentTextInputPassword = (ListItemTextInputPassword) currentItem.getItem();

                        v = inflater.inflate(ListItemTextInputPassword.getLayout(), null);

                        final TextInputLayout layout2 = v.findViewById(R.id.editLayout);

                        final TextInputEditText editText2 = v.findViewById(R.id.editText);

                        // Sets the keyboard action to Done, which the editor listener below turns
                        // into a manual sign-in.
                        editText2.setImeOptions(EditorInfo.IME_ACTION_DONE);   //  Allow submit from the keyboard action

                        // setText runs before the TextWatcher is attached, so restoring the text
                        // does not hash and store it a second time.
                        if (typedPassword != null)
                            editText2.setText(typedPassword);

                        //  Action: 'Text Change' Listener
                        editText2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Keeps the plain text for refilling and userLoaded, while the
                                // current user only ever receives the md5 hash, so validation and
                                // GetUser see the hash.
                                typedPassword = editText2.getText().toString();
                                appDelegate.getCurrentUser().setPassword(cryptographyUtils.md5(typedPassword));
                            }
                        });

                        //  Action: 'Editor' Listener
                        editText2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                // Only Done starts a sign-in, but returning true consumes every
                                // editor action.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    automaticLogin = false;
                                    signIn();
                                }
                                return true;
                            }
                        });

                        break;

                    case R.integer.list_item_login_button:
                        ListItemLoginButton currentButton = (ListItemLoginButton) currentItem.getItem();

                        v = inflater.inflate(ListItemLoginButton.getLayout(), null);

                        Button button = v.findViewById(R.id.button);

                        // While signing in no click listener is set at all; signIn calls
                        // notifyDataSetChanged so this branch is redrawn at once.
                        if (signingIn) {
                            button.setEnabled(false);
                            button.setText(mContext.getString(R.string.signing_in));
                        } else {
                            button.setEnabled(true);
                            button.setText(currentButton.getText());
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    automaticLogin = false;
                                    signIn();
                                }
                            });
                        }

                        break;

                    case R.integer.list_item_login_ref:
                        ListItemLoginRef currentRef = (ListItemLoginRef) currentItem.getItem();

                        v = inflater.inflate(ListItemLoginRef.getLayout(), null);

                        TextView textView = v.findViewById(R.id.text);
                        textView.setText(currentRef.getText());

                        break;

                    // Any type other than the four above is treated as a spacer, matching the
                    // spacer item built with the one-argument Item constructor.
                    default:
                        ListItemSpacer currentSpacer = (ListItemSpacer) currentItem.getItem();

                        v = inflater.inflate(ListItemSpacer.getLayout(), null);

                        if (currentSpacer.getSectionBackground())
                            v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_50));
                }

                return v;
            }
        };

        listView.setAdapter(adapter);

        //  <editor-fold desc="listView 'onItemClickListener'">
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        //  <editor-fold desc="Get Item'>
                        Item item = items.get(position);

                        // Only link rows react to taps; tag 1 opens the forgot-password dialog and
                        // logs, tag 2 opens registration, other tags do nothing.
                        if (item.getType().intValue() == R.integer.list_item_login_ref) {

                            int tag = ((ListItemLoginRef) item.getItem()).getTag();
                            switch (tag) {
                                case 1:
                                    MessageMethods.showForgotPasswordDialog(mContext, mContext.getString(R.string.an_email_will_be_sent));
                                    LogData.prepareLog("L_fo", 0);
                                    break;

                                case 2:
                                    Intent intent = new Intent(mContext, RegisterViewController.class);
                                    mContext.startActivity(intent);
                                    break;
                            }
                        }
                        //</editor-fold>
                    }
                }
        );
        //</editor-fold>
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so enableMenuItems and disableMenuItems can toggle its first item;
        // before this runs they do nothing.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        mainMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The menu action is a manual sign-in, so stored credentials are re-saved on success.
            case R.id.action_sign_in:
                automaticLogin = false;
                signIn();
                break;
            // Home sends the task back, then kills the process and exits, closing the app instead
            // of navigating up.
            case android.R.id.home:
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    //   <editor-fold desc="1. Callbacks and Calls to Update.">
    //   <editor-fold desc="1.1 userLoaded Callback">
    public void userLoaded(Boolean automaticLogin) {
        // Success path: dismisses the dialog, requests a push token and sets "hasLoginKey" so the
        // next launch signs in automatically, then notifies FieldsViewController, finishes and
        // clears the static instance.
        if(pg != null)
            pg.dismiss();

        setToken();

        sharedPreferencesUtils.setBoolean("hasLoginKey", true, mContext);

        // Automatic sign-ins skip saving because their email and hash were just read from the same
        // keys.
        if (!automaticLogin) {
            if (appDelegate.getCurrentUser().getEmail() != null) {
                sharedPreferencesUtils.setString("kSecAttrService", appDelegate.getCurrentUser().getEmail(), mContext);
            }
            if (typedPassword != null) {
                // Stores the hash, which checkLoginCredentials later loads straight into
                // setPassword, so automatic sign-in sends it without hashing again.
                sharedPreferencesUtils.setString("kSecValueData", cryptographyUtils.md5(typedPassword), mContext);
            }
        }

        LogData.prepareLog("L_s", appDelegate.getCurrentUser().getUserId());

        if (FieldsViewController.getActivityInstance() != null)
            FieldsViewController.getActivityInstance().userLoaded();

        //  Enable the menu.
        enableMenuItems();

        // After the instance is cleared, any later callback that calls getActivityInstance
        // receives null.
        finish();
        setActivityInstance(null);
    }

    /**
     * Closes the shared MessageMethods dialog, then shows the sent-email text only when this
     * window is visible.
     */
    public void userPasswordRecoverySuccess(String email) {

        if (MessageMethods.getPg() != null) {
            MessageMethods.getPg().dismiss();
            MessageMethods.getPg().cancel();
        }

        if (getActivityInstance().getWindow().getDecorView().getRootView().isShown())
            MessageMethods.showMessage(mContext, messageMethods.getEmailWasSent() + " " + email + ". " + messageMethods.getPleaseCheckYourInbox());
    }

    /**
     * Forgot-password success: closes the shared dialog, logs and shows the sent-to message if the
     * window is shown.
     */
    public void emailFound(String email) {

        if (MessageMethods.getPg() != null) {
            MessageMethods.getPg().dismiss();
            MessageMethods.getPg().cancel();
        }

        LogData.prepareLog("L_fo_s", 0);

        if (getActivityInstance().getWindow().getDecorView().getRootView().isShown())
            MessageMethods.showEmailSentMessage(mContext, mContext.getString(R.string.an_email_was_sent_to) + " " + email + ". " + mContext.getString(R.string.please_check_your_inbox));
    }

    /**
     * Resets sign-in state and re-enables the menu; since signingIn is already false, the flag
     * written below turns off automatic sign-in for the next launch.
     */
    public void incorrectPassword() {

        signingIn = false;
        if (adapter != null)
            adapter.notifyDataSetChanged();

        //  Enable the menu.
        enableMenuItems();

        // Clearing the typed password means the rebuilt form shows an empty password field.
        typedPassword = null;

        // Stored login
        sharedPreferencesUtils.setBoolean("hasLoginKey", signingIn, mContext);

        signingInIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        setupListView();
        if (getActivityInstance().getWindow().getDecorView().getRootView().isShown())
            MessageMethods.showMessage(mContext, mContext.getString(R.string.user_not_found));

    }

    /**
     * Forgot-password lookup found no matching email; logs the same code as emailSearchFailed but
     * shows a different message.
     */
    public void emailNotFound() {
        if (MessageMethods.getPg() != null) {
            MessageMethods.getPg().dismiss();
            MessageMethods.getPg().cancel();
        }

        LogData.prepareLog("L_fo_f", 0);
        if (getActivityInstance().getWindow().getDecorView().getRootView().isShown())
            MessageMethods.showMessage(mContext, mContext.getString(R.string.email_does_not_match));
    }

    /**
     * Forgot-password request failed to connect; closes the shared dialog and shows the connection
     * error.
     */
    public void emailSearchFailed() {
        if (MessageMethods.getPg() != null) {
            MessageMethods.getPg().dismiss();
            MessageMethods.getPg().cancel();
        }

        LogData.prepareLog("L_fo_f", 0);
        if (getActivityInstance().getWindow().getDecorView().getRootView().isShown())
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    /**
     * Connection failure during sign-in: unlike incorrectPassword it keeps "hasLoginKey" and
     * typedPassword, so the rebuilt form is refilled and the next launch still tries automatic
     * sign-in.
     */
    public void userFailed() {

        if (MessageMethods.getPg() != null) {
            MessageMethods.getPg().dismiss();
            MessageMethods.getPg().cancel();
        }

        signingIn = false;
        if (adapter != null)
            adapter.notifyDataSetChanged();

        //  Enable the menu.
        enableMenuItems();

        LogData.prepareLog("L_f", 0);

        signingInIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        setupListView();
        if (getActivityInstance().getWindow().getDecorView().getRootView().isShown())
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    //</editor-fold>

    public void userSet() {
        // Signs in automatically with whatever the current user already holds.
        automaticLogin = true;
        signIn();
    }

    /**
     * Acts on the first menu item only and does nothing while the menu has not been created.
     */
    public void enableMenuItems() {

        if (mainMenu != null)
            mainMenu.getItem(0).setEnabled(true);
    }

    public void disableMenuItems() {

        if (mainMenu != null)
            mainMenu.getItem(0).setEnabled(false);
    }

    private void checkLoginCredentials() {

        // Defaults to false, so a first launch with nothing stored shows the form.
        Boolean hasLoginKey = sharedPreferencesUtils.getBoolean("hasLoginKey", false);

        // Stored login
        if (hasLoginKey && !appDelegate.getLogout()) {

            //  <editor-fold desc="Log the user in.">
            //  <editor-fold desc=Start the success view.">
            listView.setVisibility(View.INVISIBLE);
            signingInIndicator.setVisibility(View.VISIBLE);
            //</editor-fold>

            hideKeyboard();

            //  <editor-fold desc="Set our holders.">
            String email = sharedPreferencesUtils.getString("kSecAttrService", "");
            // Empty-string defaults reach validateLogin, which decides whether they pass.
            String password = sharedPreferencesUtils.getString("kSecValueData", "");
            appDelegate.getCurrentUser().setEmail(email);
            appDelegate.getCurrentUser().setPassword(password);
            //</editor-fold>

            //  Log the user in automatically.
            automaticLogin = true;
            signIn();

            //</editor-fold>
        } else {
            // The progress bar is shown and hidden again around the email restore, so it does not
            // stay visible.
            progressBar.setVisibility(View.VISIBLE);
            //  Restore the stored email after log out
            if (appDelegate.getLogout()) {
                String email = sharedPreferencesUtils.getString("kSecAttrService", null);
                if (email != null)
                    appDelegate.getCurrentUser().setEmail(email);
            }
            progressBar.setVisibility(View.GONE);
            setupListView();
        }
    }
    //</editor-fold>

    //   <editor-fold desc="2. Collect and Authenticate User.">

    public void signIn() {

        // Validates the current user; on success it flags signingIn, redraws the disabled button,
        // disables the menu, hides the form and passes the user to GetUser, and on failure it
        // rebuilds the form and shows the validation message.
        final ValidationReturn result = validationMethods.validateLogin(appDelegate.getCurrentUser());

        if (result.getValid()) {

            signingIn = true;
            if(adapter != null)
                adapter.notifyDataSetChanged();

            //  Disable the menu.
            disableMenuItems();

            listView.setVisibility(View.INVISIBLE);
            signingInIndicator.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            hideKeyboard();

            User user = appDelegate.getCurrentUser();
            // The result arrives later through the public callbacks of this class, not as a return
            // value.
            new GetUser().get(mContext, user, automaticLogin, gettingLocalData);
        } else {
            signingIn = false;
            signingInIndicator.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            setupListView();
            MessageMethods.showTroubleMessage(mContext, mContext.getString(R.string.trouble_signing_in), result.getMessage());
        }
    }
    //</editor-fold>

    //   <editor-fold desc="4. Obtain Token for Push.">
    public void setToken() {

        // Fetches the messaging token asynchronously; a failure is logged and dropped, and a
        // success is passed on only if FieldsViewController currently has an instance.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("LoginActivity", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token and hand it on as onNewToken does
                        String token = task.getResult();
                        if (FieldsViewController.getActivityInstance() != null)
                            FieldsViewController.getActivityInstance().refreshToken(token);
                    }
                });
    }
    //</editor-fold>

    public static void hideKeyboard() {
        // Static, so it reaches the activity through activityInstance and needs it to be set.
        InputMethodManager imm = (InputMethodManager) LoginViewController.getActivityInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = LoginViewController.getActivityInstance().getCurrentFocus();

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(LoginViewController.getActivityInstance());
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, the task is moved back and the process is killed, so
        // back closes the app.
        super.onBackPressed();

        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Clears the password on this class's own user field, makes the first menu item visible and
     * enabled, hides the indicator, rebuilds the form and logs.
     */
    public void userNotFound() {

        user.setPassword(null);
        if (pg != null)
            pg.dismiss();

        if (mainMenu != null) {
            mainMenu.getItem(0).setVisible(true);
        }

        signingIn = false;
        enableMenuItems();
        signingInIndicator.setVisibility(View.GONE);
        setupListView();
        if (getActivityInstance().getWindow().getDecorView().getRootView().isShown())
            MessageMethods.showMessage(mContext, mContext.getString(R.string.user_not_found));

        LogData.prepareLog("L_n", 0);
    }

    /**
     * Returns the instance registered in onCreate, or null after userLoaded has finished the
     * screen.
     */
    public static LoginViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(LoginViewController activityInstance) {
        LoginViewController.activityInstance = activityInstance;
    }
}
