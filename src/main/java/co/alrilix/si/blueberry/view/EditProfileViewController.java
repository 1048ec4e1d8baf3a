/*
 * Lets the signed-in user edit name, last name, email and password, or ask to delete the account,
 * through a ListView built from typed Item rows. configureView calls initializeData to place a
 * User built from the current user into the delegate's user registration, then setupList builds
 * the rows and an anonymous ArrayAdapter that inflates each row by type. Text watchers write every
 * edit straight into that registration, or into passwordConfirmation for the fifth field.
 * editProfile validates and hands the registration to EditUser, and the editing flag shows a
 * disabled saving button until userEditFailed clears it. The static activityInstance lets other
 * screens reach this live screen; home, back and a successful edit each clear the registration,
 * finish and null that handle.
 */
package co.alrilix.si.blueberry.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.delete.DeleteAccountBottomSheetFragment;
import co.alrilix.si.blueberry.delete.DeleteUserRequest;
import co.alrilix.si.blueberry.edit.EditUser;
import co.alrilix.si.blueberry.list_setup.Item;
import co.alrilix.si.blueberry.list_setup.ListItemBlank;
import co.alrilix.si.blueberry.list_setup.ListItemDeleteAccount;
import co.alrilix.si.blueberry.list_setup.ListItemEditProfileDetailItem;
import co.alrilix.si.blueberry.list_setup.ListItemIconHeader;
import co.alrilix.si.blueberry.list_setup.ListItemSave;
import co.alrilix.si.blueberry.list_setup.ListItemSectionTextInput;
import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.model.ValidationReturn;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.CryptographyUtils;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;
import co.alrilix.si.blueberry.util.ValidationMethods;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * The Edit Profile ViewController
 *
 * EditProfileViewController is a view for editing the user's profile.
 *
 */
public class EditProfileViewController extends AppCompatActivity {

	private Context mContext;
	/**
	 * Set in configureView and nulled on each close path, so callers of getActivityInstance get
	 * null once this screen has closed.
	 */
	private static EditProfileViewController activityInstance;
	/**
	 * Text of the confirmation field; it starts null, is never loaded from a user, and only the
	 * fifth field's watcher writes it before editProfile validates with it.
	 */
	private String passwordConfirmation;
	private MessageMethods messageMethods;
	private ConversionMethods conversionMethods;
	private ValidationMethods validationMethods;
	private SharedPreferencesUtils sharedPreferencesUtils;
	private CryptographyUtils cryptographyUtils;
	private final AppDelegate appDelegate = AppDelegate.getInstance();
	/**
	 * Created by sendDeleteRequest and dismissed in deleteRequestFailed; it stays null until a
	 * delete has been sent.
	 */
	private ProgressDialog pg;
	/**
	 * Row models in display order; getView and the item click listener both index this field by
	 * list position, so it must stay in step with the adapter's contents.
	 */
	private ArrayList<Item> items = new ArrayList<>();
	/**
	 * Built only on the first setupList call; later calls clear and refill it instead of replacing
	 * it.
	 */
	private ArrayAdapter adapter;
	/**
	 * True while an edit request is in flight; getView reads it to draw the save button disabled
	 * with the saving label. editProfile sets it and userEditFailed clears it.
	 */
	private boolean editing = false;
	private ListView listView;
	private ProgressBar progress;
	private TextView centerText;
	/**
	 * Holds the last shown delete sheet so that opening another one dismisses it first instead of
	 * stacking a second sheet.
	 */
	private DeleteAccountBottomSheetFragment deleteAccountBottomSheetFragment;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The android onCreate lifecycle method.
	 *
	 * @param savedInstanceState a saved instance of this Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		configureView();
	}

	/**
	 * configureView called by onCreate to set up the view.
	 */
	public void configureView() {
		// Must be set first, because every helper constructed below and every string lookup uses
		// mContext.
		mContext = this;
		setActivityInstance(this);
		ActionBar actionBar = getSupportActionBar();
		// The light status bar flag needs API 23, so on older versions neither that flag nor the
		// white bar colour is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
		}
		// The theme must provide a support action bar, since actionBar is used here without a null
		// check.
		actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
		actionBar.setDisplayHomeAsUpEnabled(true);
		cryptographyUtils = new CryptographyUtils();
		conversionMethods = new ConversionMethods(mContext);
		messageMethods = new MessageMethods(mContext);
		sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
		validationMethods = new ValidationMethods(mContext);
		listView = findViewById(R.id.listView);
		progress = findViewById(R.id.progressBar);
		centerText = findViewById(R.id.centerText);
		progress.setVisibility(View.VISIBLE);
		changeTitle(mContext.getString(R.string.edit_account));
		// Must run before setupList, because the rows and their text watchers read and write the
		// registration that initializeData creates.
		initializeData();
		// Logs the event code with the registration's user id, or 0 when that id is null.
		LogData.prepareLog("P_e", appDelegate.getUserRegistration().getUserId() != null ? appDelegate.getUserRegistration().getUserId() : 0);
		progress.setVisibility(View.GONE);
		setupList();
	}

	// Called when we receive a new intent after the activity has been created.
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent does not rebuild this screen's list; it only asks the fields screen to
		// refresh, and only when that screen is still alive.
		super.onNewIntent(intent);
		if (FieldsViewController.getActivityInstance() != null) {
			FieldsViewController.getActivityInstance().refreshData();
		}
	}


	/**
	 * This method is used to init the list view.
	 */
	public void setupList() {
		// A new list on each call. getView reads this field, not the adapter's internal list, so
		// on a rebuild the adapter below is cleared and refilled to keep its count equal to this
		// list's size.
		items = new ArrayList<>();
		ListItemIconHeader listItemIconHeader = new ListItemIconHeader();
		listItemIconHeader.setText(mContext.getString(R.string.edit_account_header_message));
		// Final order is header, section, name, last name, section, email, password, confirmation,
		// blank, save, delete, blank: twelve rows at positions 0 to 11.
		items.add(new Item(listItemIconHeader, ListItemIconHeader.getType()));
		ListItemSectionTextInput listItemSectionTextInput;
		ListItemEditProfileDetailItem listItemEditProfileDetailItem;
		ListItemSave listItemSave;
		ListItemDeleteAccount listItemDeleteAccount;
		ListItemBlank listItemBlank;
		// Field tags: 1 name, 2 last name, 3 email, 4 password, 5 password confirmation
		listItemSectionTextInput = new ListItemSectionTextInput();
		listItemSectionTextInput.setText(mContext.getString(R.string.personal_information).toUpperCase());
		items.add(new Item(listItemSectionTextInput, ListItemSectionTextInput.getType()));
		// getView fills each field from the registration by tag, not from this first text, so
		// changing setFirstText alone does not change what the field shows.
		listItemEditProfileDetailItem = new ListItemEditProfileDetailItem();
		listItemEditProfileDetailItem.setFirstText(appDelegate.getUserRegistration().getName());
		listItemEditProfileDetailItem.setHintText(mContext.getString(R.string.name));
		listItemEditProfileDetailItem.setTag(1);
		listItemEditProfileDetailItem.setHideTapEffect(false);
		items.add(new Item(listItemEditProfileDetailItem, listItemEditProfileDetailItem.getType()));
		listItemEditProfileDetailItem = new ListItemEditProfileDetailItem();
		listItemEditProfileDetailItem.setFirstText(appDelegate.getUserRegistration().getLastName());
		listItemEditProfileDetailItem.setHintText(mContext.getString(R.string.lastname));
		listItemEditProfileDetailItem.setTag(2);
		listItemEditProfileDetailItem.setHideTapEffect(false);
		items.add(new Item(listItemEditProfileDetailItem, listItemEditProfileDetailItem.getType()));
		listItemSectionTextInput = new ListItemSectionTextInput();
		listItemSectionTextInput.setText(mContext.getString(R.string.access).toUpperCase());
		items.add(new Item(listItemSectionTextInput, ListItemSectionTextInput.getType()));
		listItemEditProfileDetailItem = new ListItemEditProfileDetailItem();
		listItemEditProfileDetailItem.setFirstText(appDelegate.getUserRegistration().getEmail());
		listItemEditProfileDetailItem.setHintText(mContext.getString(R.string.email));
		listItemEditProfileDetailItem.setTag(3);
		listItemEditProfileDetailItem.setHideTapEffect(false);
		items.add(new Item(listItemEditProfileDetailItem, listItemEditProfileDetailItem.getType()));
		listItemEditProfileDetailItem = new ListItemEditProfileDetailItem();
		listItemEditProfileDetailItem.setFirstText(appDelegate.getUserRegistration().getPassword());
		listItemEditProfileDetailItem.setHintText(mContext.getString(R.string.password));
		listItemEditProfileDetailItem.setTag(4);
		listItemEditProfileDetailItem.setHideTapEffect(false);
		items.add(new Item(listItemEditProfileDetailItem, listItemEditProfileDetailItem.getType()));
		listItemEditProfileDetailItem = new ListItemEditProfileDetailItem();
		// On the first build this is null, so the confirmation field starts empty and validation
		// sees null until the user types into it.
		listItemEditProfileDetailItem.setFirstText(passwordConfirmation);
		listItemEditProfileDetailItem.setHintText(mContext.getString(R.string.confirm_password));
		listItemEditProfileDetailItem.setTag(5);
		listItemEditProfileDetailItem.setHideTapEffect(false);
		items.add(new Item(listItemEditProfileDetailItem, listItemEditProfileDetailItem.getType()));
		// Blank spacer rows have no case of their own in getView and are drawn by its default
		// branch.
		listItemBlank = new ListItemBlank();
		items.add(new Item(listItemBlank, ListItemBlank.getType()));
		listItemSave = new ListItemSave();
		listItemSave.setFirstText(mContext.getString(R.string.save_changes));
		items.add(new Item(listItemSave, listItemSave.getType()));
		listItemDeleteAccount = new ListItemDeleteAccount();
		listItemDeleteAccount.setText(mContext.getString(R.string.delete_account));
		items.add(new Item(listItemDeleteAccount, ListItemDeleteAccount.getType()));
		listItemBlank = new ListItemBlank();
		items.add(new Item(listItemBlank, ListItemBlank.getType()));

		// The adapter is created only once; on later calls the else branch refills the existing
		// one.
		if (listView.getAdapter() == null) {
			// The layout id passed here is never used for rows, because getView inflates its own
			// layout for each row type.
			adapter = new ArrayAdapter(mContext, R.layout.activity_edit_profile, items) {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					Item item;
					// convertView is always replaced by a fresh inflation, so each redraw of a
					// field builds a new EditText with its own watcher.
					LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					item = items.get(position);
					// Cases are the R.integer ids stored as item types. The default branch casts
					// to ListItemBlank, so any type without its own case must really be a blank
					// row.
					switch (item.getType()) {
						case R.integer.list_item_section_text_input:
							ListItemSectionTextInput listItemSectionTextInput = (ListItemSectionTextInput) item.getItem();
							convertView = mInflater.inflate(R.layout.list_item_section_text_input, null);
							TextView text1 = convertView.findViewById(R.id.text1);
							text1.setText(listItemSectionTextInput.getText());
							break;
						case R.integer.list_item_icon_header:
							ListItemIconHeader listItemIconHeader = (ListItemIconHeader) item.getItem();
							convertView = mInflater.inflate(R.layout.list_item_icon_header, null);
							ImageView imageView = convertView.findViewById(R.id.image);
							TextView title = convertView.findViewById(R.id.title);
							title.setText(listItemIconHeader.getText());
							break;
						case R.integer.list_item_edit_profile_detail_item:
							final ListItemEditProfileDetailItem listItemEditProfileDetailItem = (ListItemEditProfileDetailItem) item.getItem();
							convertView = mInflater.inflate(R.layout.list_item_edit_profile_detail_item, null);
							final TextInputLayout editLayout = convertView.findViewById(R.id.editLayout);
							final TextInputEditText editText = convertView.findViewById(R.id.editText);
							editLayout.setHint(listItemEditProfileDetailItem.getHintText());
							// The tag picks the value source, the keyboard type and the IME
							// action. Tags 1 to 4 read the registration, while tag 5 reads
							// passwordConfirmation.
							switch (listItemEditProfileDetailItem.getTag()) {
								case 1:
									editText.setText(appDelegate.getUserRegistration().getName());
									editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
									editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
									break;
								case 2:
									editText.setText(appDelegate.getUserRegistration().getLastName());
									editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
									editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
									break;
								case 3:
									editText.setText(appDelegate.getUserRegistration().getEmail());
									editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
									editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
									break;
								case 4:
									editText.setText(appDelegate.getUserRegistration().getPassword());
									// Adds the visibility toggle and starts it off, so the
									// password is masked until the toggle is tapped.
									editLayout.setEndIconActivated(false);
									editLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
									editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
									editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
									editText.setTypeface(Typeface.DEFAULT);
									break;
								case 5:
									editText.setText(passwordConfirmation);
									editLayout.setEndIconActivated(false);
									editLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
									editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
									// Only the last field gets DONE; the other four use NEXT so
									// the keyboard moves on to the following field.
									editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
									editText.setTypeface(Typeface.DEFAULT);
									break;
							}

							// Runs after setInputType because a password input type can switch the
							// field to a monospace face; this keeps all five fields in the default
							// face.
							editText.setTypeface(Typeface.DEFAULT);
							editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
							// The watcher is attached after setText, so filling the field here
							// does not write back into the registration.
							editText.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override
								public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override
								public void afterTextChanged(Editable editable) {
									// Each change writes the field's whole text into the slot
									// matching the tag. For example, typing into tag 3 replaces
									// the registration's email, which editProfile then validates.
									switch (listItemEditProfileDetailItem.getTag()) {
										case 1:
											appDelegate.getUserRegistration().setName(editText.getText().toString());
											break;
										case 2:
											appDelegate.getUserRegistration().setLastName(editText.getText().toString());
											break;
										case 3:
											appDelegate.getUserRegistration().setEmail(editText.getText().toString());
											break;
										case 4:
											appDelegate.getUserRegistration().setPassword(editText.getText().toString());
											break;
										case 5:
											passwordConfirmation = editText.getText().toString();
											break;
									}
								}
							});
							// A clickable row view consumes its own taps, so a hideTapEffect of
							// false leaves taps to the list's item click listener.
							convertView.setClickable(listItemEditProfileDetailItem.getHideTapEffect());
							break;
						case R.integer.list_item_save:
							final ListItemSave listItemSave = (ListItemSave) item.getItem();
							convertView = mInflater.inflate(R.layout.list_item_save, null);
							final Button button = convertView.findViewById(R.id.button);

							// While editing, no click listener is attached and the button is
							// disabled, so a second save cannot start during a request.
							// notifyDataSetChanged re-runs this branch when editing changes.
							if (editing) {
								button.setEnabled(false);
								button.setText(mContext.getString(R.string.saving));
							} else {
								button.setEnabled(true);
								button.setText(listItemSave.getFirstText());
								button.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										editProfile();
									}
								});
							}
							convertView.setClickable(listItemSave.getHideTapEffect());
							break;
						case R.integer.list_item_delete_account:
							final ListItemDeleteAccount listItemDeleteAccount = (ListItemDeleteAccount) item.getItem();
							// This row is never made clickable, so taps on it reach the list's
							// onItemClick and open the delete sheet.
							convertView = mInflater.inflate(ListItemDeleteAccount.getLayout(), null);
							TextView textView = convertView.findViewById(R.id.text);
							textView.setText(listItemDeleteAccount.getText());
							break;
						default:
							final ListItemBlank listItemBlank = (ListItemBlank) item.getItem();
							convertView = mInflater.inflate(R.layout.list_item_blank, null);
							convertView.setClickable(listItemBlank.getHideTapEffect());
							break;
					}
					return convertView;
				}
			};
			listView.setAdapter(adapter);
		} else {
			// Clears and refills the adapter so that its count matches the new items list that
			// getView reads.
			adapter.clear();
			adapter.addAll(items);
			adapter.notifyDataSetChanged();
		}

		// Set again on each setupList call; only the delete row reacts, and every other row type
		// ignores taps.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (items.get(position).getType()) {
					case R.integer.list_item_delete_account:
						showDeleteAccountBottomSheetDialog();
						break;
				}
			}
		});
	}


	/**
	 * onCreateOptionsMenu android lifecycle method
	 *
	 * @param menu to be created
	 * @return true if we have created the menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
		return true;
	}

	/**
	 * onOptionsItemSelected android lifecycle method
	 * <p>
	 * Only the home item is handled here; other items go to the superclass.
	 *
	 * @param item the selected menu item
	 * @return true if we handled the request
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The same three steps as back press and a successful edit: clear the
				// registration, finish, then drop the static handle.
				dismissView();
				finish();
				setActivityInstance(null);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * userEdited called when the user has been edited successfully.
	 */
	public void userEdited() {
		// Overwrites the stored login flag, the email and an MD5 hash of the password with the
		// values just saved.
		sharedPreferencesUtils.setBoolean("hasLoginKey", true, mContext);
		sharedPreferencesUtils.setString("kSecAttrService", appDelegate.getUserRegistration().getEmail(), mContext);
		sharedPreferencesUtils.setString("kSecValueData", cryptographyUtils.md5(appDelegate.getUserRegistration().getPassword()), mContext);
		LogData.prepareLog("P_e_s", appDelegate.getUserRegistration().getUserId() != null ? appDelegate.getUserRegistration().getUserId() : 0);
		// The edited registration becomes the delegate's user. This must happen before
		// dismissView, which nulls the registration.
		appDelegate.setUser(new User(appDelegate.getUserRegistration(), false));
		// Rebuilds the profile screen's list so it shows the new values, but only when that screen
		// is still alive.
		if (ProfileViewController.getActivityInstance() != null) {
			ProfileViewController.getActivityInstance().setupList();
		}
		dismissView();
		finish();
		setActivityInstance(null);
	}

	/**
	 * userEditFailed called when editing the user has failed.
	 */
	public void userEditFailed() {
		LogData.prepareLog("P_e_f", 0);
		// Clearing editing and redrawing the list brings back the enabled save button with its
		// click listener.
		editing = false;
		adapter.notifyDataSetChanged();
		// Reads the window through the static handle, so the error appears only while that
		// activity's root view is shown.
		if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
			MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
		}
	}

	/**
	 * deleteRequestSucceeded - the delete request succeeded and we will force the user to logout.
	 */
	public void deleteRequestSucceeded() {
		LogData.prepareLog("D_r_s", 0);
		// The deleting flag is set before the profile screen's logout runs. With no live profile
		// screen, only the flag and the log entry change.
		appDelegate.setDeletingSelf(true);
		if (ProfileViewController.getActivityInstance() != null) {
			ProfileViewController.getActivityInstance().logout();
		}
	}

	/**
	 * deleteRequestFailed - the delete request failed.
	 */
	public void deleteRequestFailed() {
		LogData.prepareLog("D_r_f", 0);
		appDelegate.setDeletingSelf(false);
		// pg is null when sendDeleteRequest never ran, so it is dismissed only when a delete was
		// actually sent.
		if (pg != null) {
			pg.dismiss();
			pg.cancel();
		}
		if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
			MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
		}
	}

	/**
	 * initializeData initializes the data upon which this Activity acts.
	 */
	public void initializeData() {
		// Wraps the current user in a new User built with a true flag and makes it the
		// registration, which every field watcher on this screen then writes into.
		User userInstance = new User(appDelegate.getCurrentUser(), true);
		appDelegate.setUserRegistration(userInstance);
	}

	/**
	 * sendDeleteRequest - this will send a delete request to the server
	 */
	public void sendDeleteRequest() {
		pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.deleting));
		pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A non-cancellable spinner blocks input while the delete is pending, until
		// deleteRequestFailed dismisses it.
		pg.setCancelable(false);
		pg.show();
		DeleteUserRequest deleteUserRequest = new DeleteUserRequest();
		// The delete is sent for the current user, not for the registration being edited.
		deleteUserRequest.delete(mContext, appDelegate.getCurrentUser());
	}

	/**
	 * editProfile - validates the entered data and sends the edit request if it is valid
	 */
	public void editProfile() {
		// Validation receives the edited registration plus the confirmation text. On failure its
		// message is shown and nothing is sent.
		ValidationReturn valid = validationMethods.validateUser(appDelegate.getUserRegistration(), passwordConfirmation);
		if (valid.getValid()) {
			// The flag is set and the list redrawn before the request goes out, so the save button
			// is drawn disabled with the saving label.
			editing = true;
			adapter.notifyDataSetChanged();
			EditUser editUser = new EditUser();
			editUser.edit(mContext, appDelegate.getUserRegistration());
		} else {
			MessageMethods.showTroubleMessage(mContext, mContext.getString(R.string.trouble_editing), valid.getMessage());
		}
	}

	/**
	 * showDeleteAccountBottomSheetDialog is a BottomSheetDialog that allows the user to delete their account
	 */
	public void showDeleteAccountBottomSheetDialog() {
		// Dismisses any sheet still open before showing a new one, so only one delete sheet is
		// shown at a time.
		if (deleteAccountBottomSheetFragment != null) {
			deleteAccountBottomSheetFragment.dismiss();
		}
		deleteAccountBottomSheetFragment = new DeleteAccountBottomSheetFragment(mContext);
		deleteAccountBottomSheetFragment.show(getSupportFragmentManager(), deleteAccountBottomSheetFragment.getTag());
	}

	/**
	 * dismissView - clears the user registration being edited
	 */
	public void dismissView() {
		// Nulls the delegate's registration, so unsaved edits do not outlive this screen. Home,
		// back and a successful edit all call this before finish.
		appDelegate.setUserRegistration(null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the registration and the static handle after the back press, the same as the home
		// button does.
		dismissView();
		finish();
		setActivityInstance(null);
	}

	/**
	 * changeTitle sets the title text in the action bar
	 *
	 * @param title - set the main title here
	 */
	public void changeTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	/**
	 * changeSubtitle sets the subtitle text in the action bar
	 *
	 * @param subTitle - set the sub title here
	 */
	public void changeSubtitle(String subTitle) {
		getSupportActionBar().setSubtitle(subTitle);
	}


	/**
	 * Returns null when no edit screen is open or after one of the close paths has cleared the
	 * handle.
	 */
	public static EditProfileViewController getActivityInstance() {
		return activityInstance;
	}

	public static void setActivityInstance(EditProfileViewController activityInstance) {
		EditProfileViewController.activityInstance = activityInstance;
	}
}
