/*
 * Runs the account-registration screen, drawn as a ListView of typed rows. Each text row copies
 * what the user types into the current User held by the shared AppDelegate, except the
 * confirmation row, which writes to a field of this activity. The register row validates that user
 * together with the confirmation and passes the user to SetUser. The outcome comes back through
 * the public callbacks userSet, userSetFailed, userAlreadyRegistered and userFailed, which other
 * code reaches through the static instance. onCreate must replace the delegate's user before
 * setupListView runs, because every row reads and writes that user object.
 */
package co.alrilix.si.blueberry.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemAgreeWithTerms;
import co.alrilix.si.blueberry.list_setup.ListItemIconHeader;
import co.alrilix.si.blueberry.list_setup.ListItemRegisterButton;
import co.alrilix.si.blueberry.list_setup.ListItemSectionTextInput;
import co.alrilix.si.blueberry.list_setup.ListItemSpacer;
import co.alrilix.si.blueberry.list_setup.ListItemTextInput;
import co.alrilix.si.blueberry.model.CurrentActiveScreen;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.model.ValidationReturn;
import co.alrilix.si.blueberry.set.SetUser;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.CryptographyUtils;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;
import co.alrilix.si.blueberry.util.ValidationMethods;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Activity that owns the registration form and its in-progress flag; the static instance lets
 * other screens and the static hideKeyboard reach it.
 */
public class RegisterViewController extends AppCompatActivity {

    /**
     * Set in onCreate and set back to null on each finish path here (up arrow, back, success), so
     * it is null when no registration screen is live.
     */
    private static RegisterViewController activityInstance;
    /**
     * Shared across screens; it holds the current User that the form rows write into, and the
     * active-screen marker.
     */
    private static final AppDelegate appDelegate = AppDelegate.getInstance();

    private CryptographyUtils cryptographyUtils;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private MessageMethods messageMethods;
    private ValidationMethods validationMethods;

    private Context mContext;
    private Menu mainMenu;
    /**
     * Reassigned by every setupListView call; the adapter's getView reads this outer field through
     * items.get(position), so the adapter and this field always point at the list built in the
     * same call.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter adapter;
    private ProgressBar progressBar;
    private LinearLayout registeringIndicator;

    /**
     * Kept only in this activity and never stored in the User; it is null until the confirmation
     * row is typed into, and it is passed to validateUser beside the user.
     */
    private String passwordConfirmation;

    /**
     * True from a valid register() call until a failure callback resets it; getView reads it to
     * draw the button disabled with the registering label.
     */
    private Boolean registering = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the terms screen, so the delegate's marker
        // reads _other while this screen is showing.
        appDelegate.setCurrentActiveScreen(CurrentActiveScreen._other);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent itself is not read; relaunching only refreshes the FieldsViewController
        // instance, and only when one exists.
        if (FieldsViewController.getActivityInstance() != null) {FieldsViewController.getActivityInstance().refreshData();}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        setActivityInstance(this);
        ActionBar actionBar = getSupportActionBar();

        // The light status-bar flag and setStatusBarColor need API 23 (M); on older devices only
        // the action bar turns white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext,R.color.White));
        }
        // getSupportActionBar is used without a null check here and in changeTitle, so the
        // activity theme has to supply an action bar.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext,R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // These helpers take this activity as their context and have to exist before setupListView
        // and register use them.
        cryptographyUtils = new CryptographyUtils(mContext);
        messageMethods = new MessageMethods(mContext);
        sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
        validationMethods = new ValidationMethods(mContext);

        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        registeringIndicator = findViewById(R.id.registeringIndicator);
        // Both indicators start hidden; register shows registeringIndicator, and every failure
        // path hides both again.
        progressBar.setVisibility(View.GONE);
        registeringIndicator.setVisibility(View.GONE);
        // Records the screen entry under the code "Re"; the outcome paths use the same call with
        // "R_s" and "R_ar".
        LogData.prepareLog("Re", 0);
        changeTitle(mContext.getString(R.string.CreateAccount));
        // Puts a new User in the delegate before the list is built, so the rows bind to this
        // object and not to a user left over from an earlier screen.
        appDelegate.setUser(new User());

        setupListView();
    }

    /**
     * Rebuilds the whole item list and a new adapter, and makes the list visible again. onCreate
     * calls it, and so does each failure or validation path, which brings the form back after
     * register hid it. Rows take their values from the delegate's user and passwordConfirmation,
     * so text already typed survives the rebuild.
     */
    private void setupListView(){
        items = new ArrayList<>();
        listView.setVisibility(View.VISIBLE);

        ListItemIconHeader listItemIconHeader = new ListItemIconHeader();
        listItemIconHeader.setText(mContext.getString(R.string.register_header_message));
        items.add(new Item(listItemIconHeader, ListItemIconHeader.getType()));

        ListItemSectionTextInput listItemSectionTextInput = new ListItemSectionTextInput();
        listItemSectionTextInput.setText(mContext.getString(R.string.personal_information).toUpperCase());
        items.add(new Item(listItemSectionTextInput, ListItemSectionTextInput.getType()));

        ListItemTextInput listItemTextInputName = new ListItemTextInput();
        listItemTextInputName.setText(appDelegate.getCurrentUser().getName());
        listItemTextInputName.setHintText(mContext.getString(R.string.name));
        // The tag identifies the field: 1 name, 2 last name, 3 email, 4 password, 5 confirmation.
        // Both switches in getView dispatch on it, so tags must stay unique and must match those
        // switches.
        listItemTextInputName.setTag(1);
        items.add(new Item(listItemTextInputName, ListItemTextInput.getType()));

        ListItemTextInput listItemTextInputLastname = new ListItemTextInput();
        listItemTextInputLastname.setText(appDelegate.getCurrentUser().getLastName());
        listItemTextInputLastname.setHintText(mContext.getString(R.string.lastname));
        listItemTextInputLastname.setTag(2);
        items.add(new Item(listItemTextInputLastname, ListItemTextInput.getType()));

        ListItemSectionTextInput listItemSectionTextInput2 = new ListItemSectionTextInput();
        listItemSectionTextInput2.setText(mContext.getString(R.string.access).toUpperCase());
        items.add(new Item(listItemSectionTextInput2, ListItemSectionTextInput.getType()));

        ListItemTextInput listItemTextInputEmail = new ListItemTextInput();
        listItemTextInputEmail.setText(appDelegate.getCurrentUser().getEmail());
        listItemTextInputEmail.setHintText(mContext.getString(R.string.email));
        listItemTextInputEmail.setTag(3);
        items.add(new Item(listItemTextInputEmail, ListItemTextInput.getType()));

        ListItemTextInput listItemTextInputPassword = new ListItemTextInput();
        listItemTextInputPassword.setText(appDelegate.getCurrentUser().getPassword());
        listItemTextInputPassword.setHintText(mContext.getString(R.string.password));
        listItemTextInputPassword.setTag(4);
        items.add(new Item(listItemTextInputPassword, ListItemTextInput.getType()));

        ListItemTextInput listItemTextInputConfirmPassword = new ListItemTextInput();
        // Filled from the activity field, not the User, so a rebuild after a failed attempt still
        // shows the typed confirmation.
        listItemTextInputConfirmPassword.setText(passwordConfirmation);
        listItemTextInputConfirmPassword.setHintText(mContext.getString(R.string.confirm_password));
        listItemTextInputConfirmPassword.setTag(5);
        items.add(new Item(listItemTextInputConfirmPassword, ListItemTextInput.getType()));

        ListItemRegisterButton listItemRegisterButton = new ListItemRegisterButton();
        listItemRegisterButton.setText(mContext.getString(R.string.register).toUpperCase());
        items.add(new Item(listItemRegisterButton, ListItemRegisterButton.getType()));

        ListItemAgreeWithTerms listItemAgreeWithTerms = new ListItemAgreeWithTerms();
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.by_registering_you_agree_with_terms));
        // Tapping the span opens TermsOfUseViewController; updateDrawState forces the underline on
        // top of the default link styling.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TermsOfUseViewController.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
            }
        };
        // The span runs from offset 37 to the end of the string; for example, a 60-character
        // string makes characters 37 to 59 tappable. setSpan throws if the string is shorter than
        // 37 characters, so every translation must be at least that long.
        int substringStartIndex = 37;
        int substringEndIndex = mContext.getString(R.string.by_registering_you_agree_with_terms).length();
        spannableString.setSpan(clickableSpan, substringStartIndex, substringEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        listItemAgreeWithTerms.setText(spannableString);
        items.add(new Item(listItemAgreeWithTerms, ListItemAgreeWithTerms.getType()));

        // Built with the one-argument Item constructor; getView draws this spacer in its default
        // branch.
        items.add(new Item(new ListItemSpacer(true)));

        // Every getView call inflates a new row and ignores convertView, so a row's TextWatcher is
        // never carried over to a recycled row bound to another field.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.list_item_section, R.id.text, items){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view;
                Item item = items.get(position);
                // Dispatches on the item's type resource id; any type with no case falls to
                // default and is cast to ListItemSpacer, so a new row kind needs its own case.
                switch (item.getType()) {
                    case R.integer.list_item_section_text_input:{
                        ListItemSectionTextInput listItemSectionTextInput = (ListItemSectionTextInput) item.getItem();
                        view = layoutInflater.inflate(ListItemSectionTextInput.getLayout(), null);
                        TextView textView = view.findViewById(R.id.text1);
                        textView.setText(listItemSectionTextInput.getText());
                        break;
                    }
                    case R.integer.list_item_text_input:{
                        final ListItemTextInput listItemTextInput = (ListItemTextInput) item.getItem();
                        view = layoutInflater.inflate(ListItemTextInput.getLayout(), null);
                        final TextInputLayout editLayout = view.findViewById(R.id.editLayout);
                        final TextInputEditText editText;
                        editText = view.findViewById(R.id.editText);

                        // Only afterTextChanged does anything: on each edit it copies the field's
                        // whole current text into the slot chosen by the tag.
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                switch (listItemTextInput.getTag()) {
                                    case 1: {
                                        appDelegate.getCurrentUser().setName(editText.getText().toString());
                                        break;
                                    }
                                    case 2: {
                                        appDelegate.getCurrentUser().setLastName(editText.getText().toString());
                                        break;
                                    }
                                    case 3: {
                                        appDelegate.getCurrentUser().setEmail(editText.getText().toString());
                                        break;
                                    }
                                    case 4: {
                                        appDelegate.getCurrentUser().setPassword(editText.getText().toString());
                                        break;
                                    }
                                    case 5: {
                                        passwordConfirmation = editText.getText().toString();
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }
                        };

                        editLayout.setHint(listItemTextInput.getHintText());
                        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        // The prefill text is set here, before the watcher is added below, so
                        // filling the row does not trigger a write back into the User.
                        switch (listItemTextInput.getTag()) {
                            case 1: {
                                // The null checks leave a row empty when its value was never set,
                                // instead of passing null to setText.
                                if (appDelegate.getCurrentUser().getName() != null) editText.setText(appDelegate.getCurrentUser().getName());
                                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                break;
                            }
                            case 2: {
                                if (appDelegate.getCurrentUser().getLastName() != null) editText.setText(appDelegate.getCurrentUser().getLastName());
                                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                break;
                            }
                            case 3: {
                                if (appDelegate.getCurrentUser().getEmail() != null) editText.setText(appDelegate.getCurrentUser().getEmail());
                                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                break;
                            }
                            case 4: {
                                if (appDelegate.getCurrentUser().getPassword() != null) editText.setText(appDelegate.getCurrentUser().getPassword());
                                // The end icon lets the user show or hide the password. Setting a
                                // password input type switches a TextView to a monospace typeface,
                                // so the typeface is reset to the default afterwards.
                                editLayout.setEndIconActivated(false);
                                editLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                editText.setTypeface(Typeface.DEFAULT);
                                break;
                            }
                            case 5: {
                                if (passwordConfirmation != null) editText.setText(passwordConfirmation);
                                editLayout.setEndIconActivated(false);
                                editLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                // Only the confirmation row uses DONE; the other rows use NEXT, so
                                // the keyboard moves down the form and closes on the last field.
                                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                editText.setTypeface(Typeface.DEFAULT);
                                break;
                            }
                        }
                        editText.addTextChangedListener(textWatcher);
                        break;
                    }
                    case R.integer.list_item_agree_with_terms:{
                        ListItemAgreeWithTerms listItemAgreeWithTerms = (ListItemAgreeWithTerms) item.getItem();
                        view = layoutInflater.inflate(ListItemAgreeWithTerms.getLayout(), null);
                        TextView termsOfUseTextView = view.findViewById(R.id.text);
                        termsOfUseTextView.setText(listItemAgreeWithTerms.getText());
                        // LinkMovementMethod is what sends taps to the ClickableSpan; the
                        // transparent highlight removes the colour flash on tap.
                        termsOfUseTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        termsOfUseTextView.setHighlightColor(Color.TRANSPARENT);
                        break;
                    }
                    // While registering is true the button is disabled and shows the registering
                    // label; otherwise it shows the item's text and calls register on click.
                    case R.integer.list_item_register_button:{
                        ListItemRegisterButton listItemRegisterButton = (ListItemRegisterButton) item.getItem();
                        view = layoutInflater.inflate(ListItemRegisterButton.getLayout(), null);
                        MaterialButton registerButtonView = view.findViewById(R.id.button);
                        if (registering) {
                            registerButtonView.setEnabled(false);
                            registerButtonView.setText(mContext.getString(R.string.registering));
                        }else {
                            registerButtonView.setEnabled(true);
                            registerButtonView.setText(listItemRegisterButton.getText());
                            registerButtonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    register();
                                }
                            });
                        }
                        registerButtonView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                register();
                            }
                        });
                        break;
                    }
                    case R.integer.list_item_icon_header:{
                        ListItemIconHeader listItemIconHeader = (ListItemIconHeader) item.getItem();
                        view = layoutInflater.inflate(ListItemIconHeader.getLayout(), null);
                        TextView textView = view.findViewById(R.id.title);
                        textView.setText(listItemIconHeader.getText());
                        break;
                    }
                    // Reached by the spacer and by any type with no case above; the spacer here
                    // was built with true, so it gets the grey_50 section background.
                    default:{
                        ListItemSpacer listItemSpacer = (ListItemSpacer) item.getItem();
                        view = layoutInflater.inflate(ListItemSpacer.getLayout(), null);
                        if (listItemSpacer.getSectionBackground()) {
                            view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.grey_50));
                        }
                        break;
                    }
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        mainMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen and clears the static instance; the item still goes to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            setActivityInstance(null);
        }
        return super.onOptionsItemSelected(item);
    }

    public void disableMenuItems() { }

    public void enableMenuItems() { }

    /**
     * Success path: the current user's password is replaced in place by the value
     * cryptographyUtils.md5 returns, then the login flag, the email and that returned value are
     * written to shared preferences. Because the password is overwritten in place, this has to run
     * only once per registration. The login screen is then told through its userSet if it is live,
     * the outcome is logged, and this screen finishes and clears its instance.
     */
    public void userSet() {
        enableMenuItems();
        appDelegate.getCurrentUser().setPassword(cryptographyUtils.md5(appDelegate.getCurrentUser().getPassword()));
        sharedPreferencesUtils.setBoolean("hasLoginKey", true, mContext);
        sharedPreferencesUtils.setString("kSecAttrService", appDelegate.getCurrentUser().getEmail(), mContext);
        sharedPreferencesUtils.setString("kSecValueData", appDelegate.getCurrentUser().getPassword(), mContext);
        if (LoginViewController.getActivityInstance() != null) {
            LoginViewController.getActivityInstance().userSet();
        }
        LogData.prepareLog("R_s", 0);
        finish();
        setActivityInstance(null);
    }

    /**
     * The failure callbacks share one reset: hide both indicators, rebuild and show the list,
     * clear registering, then show a message. setupListView runs before registering is cleared,
     * but rows are inflated on a later layout pass, so the button still comes back enabled.
     */
    public void userSetFailed(){
        registeringIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        setupListView();
        registering = false;
        enableMenuItems();
        MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    /**
     * Same reset as userSetFailed, but it shows the already-registered message and logs "R_ar".
     */
    public void userAlreadyRegistered() {
        registeringIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        setupListView();
        registering = false;
        enableMenuItems();
        MessageMethods.showMessage(mContext, mContext.getString(R.string.user_already_registered));
        LogData.prepareLog("R_ar", 0);
    }

    /**
     * Same reset and connection-error message as userSetFailed.
     */
    public void userFailed() {
        registeringIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        setupListView();
        registering = false;
        enableMenuItems();
        MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    /**
     * validateUser checks the delegate's user together with passwordConfirmation. When it is
     * valid, the flag is set first and the adapter refreshed, so the button row redraws disabled
     * before SetUser starts. When it is invalid, registering stays false, the form is rebuilt, and
     * the validation message is shown under the trouble title.
     */
    public void register() {
        ValidationReturn validationReturn = validationMethods.validateUser(appDelegate.getCurrentUser(), passwordConfirmation);
        if (validationReturn.getValid()) {
            registering = true;
            if (adapter != null) adapter.notifyDataSetChanged();
            // INVISIBLE hides the form but keeps its layout space while the indicator shows;
            // setupListView makes it visible again on failure.
            listView.setVisibility(View.INVISIBLE);
            registeringIndicator.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Runs while activityInstance still points at this screen, which hideKeyboard needs.
            hideKeyboard();
            disableMenuItems();
            SetUser setUser = new SetUser();
            setUser.set(mContext, appDelegate.getCurrentUser());
        } else {
            registeringIndicator.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            setupListView();
            MessageMethods.showTroubleMessage(mContext, mContext.getString(R.string.trouble_registering), validationReturn.getMessage());
        }
    }

    /**
     * Static, so it uses activityInstance and needs that instance set. When nothing has focus, it
     * passes a newly created View so the call still has a view to take a window token from.
     */
    public static void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activityInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activityInstance.getCurrentFocus();
        if (view == null) view = new View(activityInstance);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void changeTitle(String title) {
        ActionBar ab = getSupportActionBar();
        ab.setTitle(title);
    }

    /**
     * super.onBackPressed already finishes the activity; the explicit finish and the clearing of
     * the instance keep this path matching the up-arrow path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        setActivityInstance(null);
    }

    /**
     * Returns the live registration screen, or null once it has finished through one of the paths
     * here.
     */
    public static RegisterViewController getActivityInstance() {
        return activityInstance;
    }
    public static void setActivityInstance(RegisterViewController activityInstance) {
        RegisterViewController.activityInstance = activityInstance;
    }
}
