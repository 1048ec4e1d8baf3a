/*
 * Builds and shows the app's alert dialogs and the number-entry dialogs used while adding or
 * editing a field, and turns typed digits into fixed-point text as the user types. Static methods
 * show plain messages, confirmations and email prompts. Those that start a request first store a
 * spinner in the shared pg, so other code can fetch it and close it. inputDataMessage picks a
 * dialog layout by a type code, attaches a watcher that rewrites each keystroke through one of the
 * format methods, and hands the parsed number to whichever add or edit field screen exists. Most
 * methods read strings through the static mContext, so it must be set first.
 */
package co.alrilix.si.blueberry.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.delete.DeleteField;
import co.alrilix.si.blueberry.get.GetScheduleReport;
import co.alrilix.si.blueberry.list_setup.ListItemStepper;
import co.alrilix.si.blueberry.model.ColdProtectionAlert;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.IrrigationType;
import co.alrilix.si.blueberry.model.SoilType;
import co.alrilix.si.blueberry.set.SetPasswordRecovery;
import co.alrilix.si.blueberry.view.AddFieldViewController;
import co.alrilix.si.blueberry.view.EditFieldLocationViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.ProfileViewController;
import co.alrilix.si.blueberry.view.SelectFieldLocationViewController;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Mixes static dialog helpers, which share class-wide state, with instance members that belong to
 * one object: the string fields, conversionMethods and userChanged. descriptionMethods is static
 * even though the constructor fills it, so the newest instance's helper serves every caller,
 * including the static methods.
 */
public class MessageMethods {
    /**
     * Context used by nearly every method for strings, resources and new views. The constructor,
     * setmContext, showMessageScheduleReport, showMessageInput and each inputDataMessage case
     * write it, so it holds whichever context was stored last. A static dialog read before any of
     * these has run fails with a NullPointerException on mContext.
     */
    static Context mContext;
    /**
     * Taken once from AppDelegate.getInstance() when the class loads and shared by all callers. It
     * supplies the selected field, the current user, the temporary field and the custom
     * coordinates read by the dialogs below.
     */
    static AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Static helper that turns doubles into display text. Each new MessageMethods replaces it, and
     * static code such as customLatLngMessage uses whichever instance was stored last.
     */
    static DescriptionMethods descriptionMethods;
    /**
     * Guard shared by every text watcher this instance creates in inputDataMessage. True means the
     * next text change came from the user and must be reformatted. False means the change is the
     * watcher's own setText and must be let through unchanged.
     */
    Boolean userChanged = false;
    /**
     * Used here only by the SWHC case of inputDataMessage, to round its range limits before they
     * are shown.
     */
    ConversionMethods conversionMethods;
    /**
     * Localized texts loaded once in the constructor and handed out by the getters below, so
     * callers can show a message without looking up resources themselves.
     */
    String connectionError, userNotFound, typeValidEmail, typeValidPassword, emailWilBeSent, emailWasSent, pleaseCheckYourInbox, emailDoesntMatch, passwordDoesntMatch, typeEmail, typeName, typeLastname, typePassword, pleaseSelectStationMessage, typeFieldName, scheduleReportMessage, scheduleReportFailed, systemIsTooFar, whenIrrigationModeIsActive, theRecommendedirrigationShouldBeDistributed, maximumAvailableWaterCapacityMessage, irrRateIsExpressedInGallonsMessage, doubleIrrRateIsExpressedInGallonsMessage, irrRateIsExpressedPerSprinklersMessage, selectPlantingDateMessage, selectAtLeastOneEventMessage, areYouSureDeleteField, selectVarietyMessage, typeVarietyName, selectEndRipeningPeriodDate, selectStartRipeningPeriodDate, selectIrrigationTypeMessage, selectSoilTypeMessage, selectTreeAgeMessage;
    /**
     * Spinner for the request in flight. It is replaced each time a dialog starts a send, delete
     * or recovery call, and it is static so that code outside the dialog can reach it through
     * getPg and close it.
     */
    static ProgressDialog pg;
    /**
     * Static so that the static showVarietyWasDeleted can read it. As a static String it stays
     * null until a MessageMethods has been constructed or setVarietyDeletedMessage is called.
     */
    static String varietyDeletedMessage;

    /**
     * Stores the context in the static mContext, builds the two helpers and copies each message
     * string from resources into its field. Because mContext and descriptionMethods are static,
     * constructing one instance redirects every static dialog helper to this context and helper.
     */
    public MessageMethods(Context context) {
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        connectionError = mContext.getString(R.string.connection_error);
        userNotFound = mContext.getString(R.string.user_not_found);
        typeValidEmail = mContext.getString(R.string.type_valid_email);
        typeValidPassword = mContext.getString(R.string.type_valid_password);
        emailWilBeSent = mContext.getString(R.string.email_will_be_sent);
        emailWasSent = mContext.getString(R.string.email_was_sent);
        pleaseCheckYourInbox = mContext.getString(R.string.please_check_your_inbox);
        emailDoesntMatch = mContext.getString(R.string.email_doesnt_match);
        passwordDoesntMatch = mContext.getString(R.string.password_doesnt_match);
        typeEmail = mContext.getString(R.string.please_type_email);
        typeName = mContext.getString(R.string.type_name_message);
        typeLastname = mContext.getString(R.string.type_lastname);
        typePassword = mContext.getString(R.string.type_password);
        pleaseSelectStationMessage = mContext.getString(R.string.please_select_station);
        typeFieldName = mContext.getString(R.string.please_type_field_name);
        scheduleReportMessage = mContext.getResources().getString(R.string.schedule_report_message);
        // scheduleReportFailed is loaded from the same connection_error resource as
        // connectionError, so both fields hold identical text.
        scheduleReportFailed = mContext.getResources().getString(R.string.connection_error);
        systemIsTooFar = mContext.getResources().getString(R.string.field_too_far);
        whenIrrigationModeIsActive = mContext.getString(R.string.when_irrigation_mode_is_active);
        theRecommendedirrigationShouldBeDistributed = mContext.getString(R.string.the_recommended_irrigation_should_be_distributed);
        maximumAvailableWaterCapacityMessage = mContext.getString(R.string.maximum_available_water_capacity);
        irrRateIsExpressedInGallonsMessage = mContext.getString(R.string.irr_rate_is_expressed_in_gallons);
        irrRateIsExpressedPerSprinklersMessage = mContext.getString(R.string.irr_rate_is_expressed_per_sprinklers);
        selectPlantingDateMessage = mContext.getString(R.string.please_select_a_planting_date);
        selectAtLeastOneEventMessage = mContext.getString(R.string.select_at_least_one_event_message);
        selectVarietyMessage = mContext.getString(R.string.select_variety_message);
        typeVarietyName = mContext.getString(R.string.please_type_variety_name);
        selectEndRipeningPeriodDate = mContext.getString(R.string.ripening_period_end_date);
        selectStartRipeningPeriodDate = mContext.getString(R.string.please_select_ripening_period_start_date);
        selectIrrigationTypeMessage = mContext.getString(R.string.please_select_irrigation_type);
        selectSoilTypeMessage = mContext.getString(R.string.please_select_soil_type);
        selectTreeAgeMessage = mContext.getString(R.string.please_select_tree_age);
        // varietyDeletedMessage is the only text here that goes into a static field, which is what
        // lets the static showVarietyWasDeleted build its message.
        varietyDeletedMessage = mContext.getString(R.string.variety_deleted_message);
    }

    /**
     * Shows a cancelable warning with the app icon and one OK button. The dialog attaches to the
     * given context, but the title and button text come from mContext, so both must be set.
     */
    public static void showMessage(Context context, String message) {
        // Every builder in this class uses R.style.AlertDialogCustom, so all dialogs share one
        // theme.
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setIcon(R.mipmap.ic_launcher_round);
        alertDialog.setTitle(mContext.getResources().getString(R.string.warning));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // cancel() closes the dialog and would also fire a cancel listener, but none is
                // set here.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Same single-OK dialog as showMessage, but with a title supplied by the caller and no icon.
     */
    public static void showMessageWithTitle(Context context, String title, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Reports that an email was sent, with one OK button. show is wrapped because Android throws
     * when the window of the given context is no longer valid, for example after its activity has
     * finished. Here the exception is only printed and no dialog appears.
     */
    public static void showEmailSentMessage(Context context, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(mContext.getResources().getString(R.string.email_sent));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user that the selected field's variety was deleted. It needs a selected field that
     * has a variety, and a MessageMethods must have been constructed so that varietyDeletedMessage
     * is loaded.
     */
    public static void showVarietyWasDeleted(Context context) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        String title = mContext.getString(R.string.warning);
        // The text is the variety label, variety name, deletion text and field name joined by
        // spaces, with a closing period. For example, label Variety, name A, text T and field F
        // give "Variety A T F.".
        String message = mContext.getString(R.string.variety) + " " + appDelegate.getFieldSelected().getVariety().getName() + " " + varietyDeletedMessage + " " + appDelegate.getFieldSelected().getName() + ".";
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks before the schedule report is sent. The dialog text is the report message followed by
     * the current user's email and a period. mContext is set to the given context first, so the
     * strings and the later spinner use it.
     */
    public static void showMessageScheduleReport(Context context, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        mContext = context;
        alertDialog.setTitle(mContext.getResources().getString(R.string.schedule_report_title));
        alertDialog.setMessage(mContext.getResources().getString(R.string.schedule_report_message) + " " + appDelegate.getCurrentUser().getEmail() + ".");
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.schedule_report_send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Starts the report request for the field currently selected in appDelegate, then
                // shows a spinner the user cannot cancel. Closing that spinner is left to code
                // that reaches it through getPg.
                new GetScheduleReport().get(appDelegate.getFieldSelected());
                // ProgressDialog.show creates and displays the spinner in one step. The setters
                // below then adjust a dialog that is already visible, and the extra show call
                // leaves it on screen.
                pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.sending));
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setCancelable(false);
                pg.show();
            }
        });
        // The Cancel listener is empty because alert dialog buttons dismiss the dialog by
        // themselves after their listener runs.
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.schedule_report_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialog.show();
    }

    /**
     * Tells the user that a delete request was opened, ending the text with the given email and a
     * period. Title and button come from the passed context, while the message text is read
     * through mContext.
     */
    public static void showDeleteRequestOpenedMessage(String email, Context context) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(context.getString(R.string.delete_request_opened));
        alertDialog.setMessage(mContext.getString(R.string.delete_request_opened_message) + " " + email + ".");
        // Not cancelable: the back key and taps outside do not close it, so only OK does.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Wrapped like showEmailSentMessage, so an invalid window only prints the exception.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success dialog with the app icon, the caller's text and one OK button that closes it.
     */
    public static void showMessageScheduleReportSent(Context context, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setIcon(R.mipmap.ic_launcher_round);
        alertDialog.setTitle(mContext.getString(R.string.success));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Email prompt for password recovery. Send validates the text, then shows a spinner and calls
     * SetPasswordRecovery. mContext is set to the given context first, so the input box, the
     * spinner and any error dialog use it.
     */
    public static void showMessageInput(Context context, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        mContext = context;
        alertDialog.setMessage(mContext.getResources().getString(R.string.email_will_be_sent));
        final EditText input = new EditText(mContext);
        input.setHint(mContext.getResources().getString(R.string.type_email));
        input.setGravity(Gravity.CENTER);
        // Email-address keyboard on a single line. requestFocus places the cursor in the box so it
        // is ready for typing when the dialog shows.
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        input.setLines(1);
        input.requestFocus();
        alertDialog.setView(input);
        // This instance is built only to read typeEmail and typeValidEmail. Building it also
        // resets mContext and the static descriptionMethods to this context.
        MessageMethods messageMethods = new MessageMethods(mContext);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String email = input.getText().toString();
                if (email.length() > 0) {
                    if (email.contains("@") && email.contains(".") && !email.contains(" ")) {
                        // The spinner is stored in pg before the recovery call is made, so pg
                        // refers to it by the time that call runs.
                        pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.sending));
                        pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pg.setCancelable(false);
                        pg.show();
                        // The recovery call gets mContext, which this method set to the dialog's
                        // own context.
                        new SetPasswordRecovery().set(mContext, email);
                    } else {
                        showMessage(mContext, messageMethods.getTypeValidEmail());
                    }
                } else {
                    showMessage(mContext, messageMethods.getTypeEmail());
                }
            }
        });
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialog.show();
    }

    /**
     * Same as showMessageWithTitle, except that show is wrapped, so an invalid window only prints
     * the exception instead of throwing to the caller.
     */
    public static void showTroubleMessage(Context context, String title, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign-out confirmation for the fields screen. The positive button calls logout on
     * FieldsViewController's instance with no null check, so that screen's instance must still
     * exist when the button is pressed. The negative button only closes the dialog.
     */
    public static void showMessageLogout(Context context) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(mContext.getResources().getString(R.string.sign_out_message));
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.sign_out_positive), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                FieldsViewController.getActivityInstance().logout();
            }
        });
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.sign_out_negative), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialog.show();
    }

    /**
     * Plain message with one OK button and neither title nor icon.
     */
    public static void showMessageWithoutTitle(Context context, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Same recovery flow as showMessageInput, but with a title, the caller's message, error texts
     * read straight from resources, and a Cancel that calls cancel. It does not set mContext, so
     * the box, spinner and error dialogs use the stored context, while the dialog itself attaches
     * to the given one.
     */
    public static void showForgotPasswordDialog(Context context, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(mContext.getString(R.string.forgot_password));
        alertDialog.setMessage(message);
        final EditText input = new EditText(mContext);
        input.setHint(mContext.getString(R.string.type_email));
        input.setGravity(Gravity.CENTER);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        input.setLines(1);
        input.requestFocus();
        alertDialog.setView(input);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String email = input.getText().toString();
                if (email.length() > 0) {
                    // Same checks as showMessageInput. An address with "@" and "." and no space is
                    // sent; otherwise an error dialog explains which rule failed.
                    if (email.contains("@") && email.contains(".") && !email.contains(" ")) {
                        pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.sending));
                        pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pg.setCancelable(false);
                        pg.show();
                        // The spinner is stored in pg before the recovery call, in the same order
                        // as showMessageInput.
                        new SetPasswordRecovery().set(mContext, email);
                    } else {
                        showMessage(mContext, mContext.getString(R.string.please_type_a_valid_email));
                    }
                } else {
                    showMessage(mContext, mContext.getString(R.string.please_type_your_email));
                }
            }
        });
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Confirms deleting the given field. Delete shows a spinner the user cannot cancel, then calls
     * DeleteField with the passed context and field. Cancel only closes the dialog.
     */
    public static void showDeleteFieldDialog(Context context, Field field) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(mContext.getResources().getString(R.string.warning));
        alertDialog.setMessage(mContext.getString(R.string.are_you_sure_delete));
        // The icon is loaded as a drawable through mContext's resources, whereas showMessage
        // passes the resource id directly.
        alertDialog.setIcon(mContext.getResources().getDrawable(R.mipmap.ic_launcher_round));
        alertDialog.setPositiveButton(mContext.getString(R.string.delete_field), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pg = ProgressDialog.show(mContext, null, mContext.getString(R.string.deleting_field));
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setCancelable(false);
                pg.show();
                // The passed context and field go to DeleteField as received. Closing pg is left
                // to code that reaches it through getPg.
                new DeleteField().delete(context, field);
            }
        });
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialog.show();
    }

    /**
     * Lets the user type a latitude and longitude, prefilled from earlier custom values or from
     * the temporary field. Set stores the parsed numbers in appDelegate and then notifies any open
     * location screen.
     */
    public static void customLatLngMessage(Context context) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setTitle(mContext.getString(R.string.enter_coordinate));
        alertDialog.setMessage(mContext.getString(R.string.inform_the_lat_lng_values));
        // Side padding of 8 dp is converted to pixels using the screen density, and the int cast
        // truncates the result. At density 2.625 this gives 21 px; at 1.5 it gives 12 px.
        int lateralPaddingInDp = 8;
        // One filter array serves both boxes and caps each one at 11 characters, enough for a
        // value such as -123.456789.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(11)};
        int lateralPaddingInPx = (int) (lateralPaddingInDp * mContext.getResources().getDisplayMetrics().density);
        // The dialog accepts a single custom view, so both boxes go into one vertical container.
        LinearLayout containerLinearLayout = new LinearLayout(context);
        containerLinearLayout.setPadding(lateralPaddingInPx, 0, lateralPaddingInPx, 0);
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // Hints are turned off on the layouts, so the placeholder set on each edit text is what
        // appears inside the box.
        final TextInputLayout latitudeTextInputLayout = new TextInputLayout(mContext), longitudeTextInputLayout = new TextInputLayout(mContext);
        latitudeTextInputLayout.setHintEnabled(false);
        longitudeTextInputLayout.setHintEnabled(false);

        final TextInputEditText latitudeTextInputEditText = new TextInputEditText(mContext);
        latitudeTextInputEditText.setHint(mContext.getString(R.string.latitude_placeholder));
        latitudeTextInputEditText.setGravity(Gravity.CENTER);
        // Number keyboard that allows a decimal point and a minus sign, since southern latitudes
        // and western longitudes are negative.
        latitudeTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        latitudeTextInputEditText.setLines(1);
        latitudeTextInputEditText.setFilters(inputFilters);
        // Prefill order: a custom latitude already entered wins; otherwise the temporary field's
        // latitude, if it has one; otherwise the box stays empty. getTempField must return an
        // object whenever no custom latitude is set.
        if (appDelegate.getCustomLatitude() != null) {
            latitudeTextInputEditText.setText(descriptionMethods.setDescriptionDouble(appDelegate.getCustomLatitude(), Format.precisionFormatCoordinate));
        } else {
            if (appDelegate.getTempField().getLatitude() != null) {
                latitudeTextInputEditText.setText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLatitude(), Format.precisionFormatCoordinate));
            }
        }
        // Focus starts in the latitude box, the first of the two.
        latitudeTextInputEditText.requestFocus();
        latitudeTextInputLayout.addView(latitudeTextInputEditText);
        containerLinearLayout.addView(latitudeTextInputLayout);

        final TextInputEditText longitudeTextInputEditText = new TextInputEditText(mContext);
        longitudeTextInputEditText.setHint(mContext.getString(R.string.longitude_placeholder));
        longitudeTextInputEditText.setGravity(Gravity.CENTER);
        longitudeTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        longitudeTextInputEditText.setLines(1);
        longitudeTextInputEditText.setFilters(inputFilters);
        // Same prefill order for longitude: custom value first, then the temporary field's
        // longitude, then empty.
        if (appDelegate.getCustomLongitude() != null) {
            longitudeTextInputEditText.setText(descriptionMethods.setDescriptionDouble(appDelegate.getCustomLongitude(), Format.precisionFormatCoordinate));
        } else {
            if (appDelegate.getTempField().getLongitude() != null) {
                longitudeTextInputEditText.setText(descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLongitude(), Format.precisionFormatCoordinate));
            }
        }
        longitudeTextInputLayout.addView(longitudeTextInputEditText);
        containerLinearLayout.addView(longitudeTextInputLayout);
        alertDialog.setView(containerLinearLayout);

        alertDialog.setPositiveButton(mContext.getString(R.string.set), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty box leaves the stored coordinate unchanged. A locale comma is read as a
                // dot; text that is still no number leaves the coordinate null, which the location
                // screen reports as invalid.
                try {
                    if (latitudeTextInputEditText.getText() != null && latitudeTextInputEditText.getText().toString().length() > 0) {
                        appDelegate.setCustomLatitude(null);
                        appDelegate.setCustomLatitude(Double.valueOf(latitudeTextInputEditText.getText().toString().replaceAll(",", ".")));
                    }

                    // Latitude and longitude share one try block. If the latitude throws, the
                    // longitude step is skipped and the longitude keeps its previous value.
                    if (longitudeTextInputEditText.getText() != null && longitudeTextInputEditText.getText().toString().length() > 0) {
                        appDelegate.setCustomLongitude(null);
                        appDelegate.setCustomLongitude(Double.valueOf(longitudeTextInputEditText.getText().toString().replaceAll(",", ".")));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The two location screens are checked separately, so each one that exists is told
                // the values changed. This happens even after a parse failure.
                if (SelectFieldLocationViewController.getActivityInstance() != null) {
                    SelectFieldLocationViewController.getActivityInstance().customLatLngValueChanged();
                }

                if (EditFieldLocationViewController.getActivityInstance() != null) {
                    EditFieldLocationViewController.getActivityInstance().customLatLngValueChanged();
                }
            }
        });
        // Cancel leaves both stored coordinates as they were.
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Sign-out confirmation for the profile screen, shown as a message without a title. logout
     * runs only if ProfileViewController still has an instance, and show is wrapped so an invalid
     * window only prints the exception.
     */
    public static void showLogoutMessage(Context context) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        alertDialog.setMessage(mContext.getResources().getString(R.string.sign_out_message));
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.sign_out_positive), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (ProfileViewController.getActivityInstance() != null) {
                    ProfileViewController.getActivityInstance().logout();
                }
            }
        });
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.sign_out_negative), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a number-entry dialog for the setting named by type: A, IR, IE, MPS, EP, WR, DBR, DBT,
     * CPA, TA, ED, ES or SWHC. Any other code shows nothing. object must be an IrrigationType for
     * IR, IE and MPS, a ColdProtectionAlert for CPA and a SoilType for SWHC, or the cast throws.
     * The other cases take their limits from Thresholds.
     */
    public void inputDataMessage(Context context, String type, Object object, ListItemStepper listItemStepper) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        // The box is created from mContext as it stands on entry, before any case stores the
        // passed context in mContext.
        final EditText input = new EditText(mContext);
        // Every case follows one pattern: a title and a "(min-max unit)" message, a single-line
        // digits-only box, a watcher that reformats each keystroke, Set and Cancel buttons, and a
        // dialog created first so its window can be told to raise the keyboard.
        switch (type) {
            case "A":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_field_area));
                // The range text is built as "(", min, "-", max, a space, the unit and ")", with
                // each limit formatted with the general precision.
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.fieldAreaMinimumValue,Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.fieldAreaMaximumValue, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.ac) + ")");
                input.setHint(mContext.getResources().getString(R.string.acres) + " (" + mContext.getString(R.string.ac) + ")");
                input.setGravity(Gravity.CENTER);
                // The keyboard sends only digits. The decimal point is placed by
                // formatAreaTextDynamically, which reads the digits as tenths.
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setLines(1);
                // Caps the text at six characters, so no keystroke is accepted while the box
                // already holds six.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                input.requestFocus();
                alertDialog.setView(input);
                // Set before the watcher is attached, so the very first keystroke is reformatted.
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    // Clears the flag before setText, so the change setText itself causes is not
                    // reformatted again, which would otherwise recurse. For example, with 1 shown
                    // and 2 typed, the text "12" becomes 1.2 and the box is rewritten to that.
                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatAreaTextDynamically(input.getText().toString()));
                        }
                    }

                    // Runs after both the typed change and the watcher's own setText. It re-arms
                    // the flag for the next keystroke and moves the cursor to the end, so the next
                    // digit is appended after the last one.
                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty box sends nothing. When both screens exist, the add-field
                        // screen takes precedence and the edit-field screen is not called.
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                // Commas become dots before parsing, because the formatter's
                                // output can use a locale comma, which Double.parseDouble rejects.
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // create() comes before show() so the dialog's window exists and can be told to
                // open the soft keyboard as the dialog appears.
                AlertDialog ad = alertDialog.create();
                ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad.show();
                break;
            case "IR":
                // The range and unit come from the IrrigationType passed in, and the unit also
                // serves as the hint.
                IrrigationType irrigationType2 = (IrrigationType) object;
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_irrigation_rate));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(irrigationType2.getMinRate(), Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(irrigationType2.getMaxRate(), Format.precisionFormatGeneral) + " " + irrigationType2.getRateUnit() + ")");
                input.setHint(irrigationType2.getRateUnit());
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setLines(1);
                // Four characters are enough for a value built from three digits. Typing 1, 2 and
                // 5 in turn gives 1, then 1.2, then 1.25.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            // Digits are read by count: one stays whole, three become hundredths,
                            // and any other count becomes tenths.
                            input.setText(formatIrrRateTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                // Commas are turned into dots before parsing, as in the area case,
                                // because the formatter's output may use a locale comma.
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad7 = alertDialog.create();
                ad7.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad7.show();
                break;
            case "IE":
                // The efficiency limits come from the IrrigationType, and the unit shown is the
                // per string.
                IrrigationType irrigationType3 = (IrrigationType) object;
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_irrigation_efficiency));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(irrigationType3.getMinEf(), Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(irrigationType3.getMaxEf(), Format.precisionFormatGeneral) + " " + mContext.getString(R.string.per) + ")");
                input.setHint(mContext.getResources().getString(R.string.percent) + " (" + mContext.getString(R.string.per) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setLines(1);
                // Two characters hold a whole efficiency of up to two digits.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            // The two-character formatter keeps the whole number the digits form,
                            // and drops the first digit once there are more than two.
                            input.setText(formatTwoCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                // Parsed without comma replacement, unlike the decimal cases; the
                                // text here comes from a formatter that works with whole numbers.
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad6 = alertDialog.create();
                ad6.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad6.show();
                break;
            case "MPS":
                // The pressurizing-time limits, in minutes, come from the IrrigationType passed
                // in.
                IrrigationType irrigationType1 = (IrrigationType) object;
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_minutes_pressurize_system));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(irrigationType1.getMinPressTime(), Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(irrigationType1.getMaxPressTime(), Format.precisionFormatGeneral) + " " + mContext.getString(R.string.min) + ")");
                input.setHint(mContext.getResources().getString(R.string.minutes) + " (" + mContext.getString(R.string.min) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setLines(1);
                // Two characters, so at most 99 minutes can be typed.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatTwoCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad4 = alertDialog.create();
                // This case asks for SOFT_INPUT_STATE_VISIBLE rather than ALWAYS_VISIBLE.
                // requireNonNull throws at once if the dialog has no window, instead of failing
                // inside setSoftInputMode.
                Objects.requireNonNull(ad4.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                ad4.show();
                break;
            // Emitter pattern in whole degrees, with limits from Thresholds.
            case "EP":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_emitter_pattern));
                // No space is placed before the degree unit, so the message reads "(min-max"
                // followed directly by the degree string and ")".
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.emitterPatternMinimumValue, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.emitterPatternMaximumValue, Format.precisionFormatGeneral) + mContext.getString(R.string.degree) + ")");
                input.setHint(mContext.getResources().getString(R.string.degree) + " (" + mContext.getString(R.string.degrees) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Three characters allow up to 999. The four-character formatter below would keep
                // up to four digits, but the filter stops input at three.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            // Whole-number formatting; a fifth digit would make the formatter drop
                            // the first one.
                            input.setText(formatFourCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad5 = alertDialog.create();
                ad5.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad5.show();
                break;
            // Row width in whole feet, limited by Thresholds and by a two-character filter.
            case "WR":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_width_of_rows));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.widthOfRowsMinimumValue, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.widthOfRowsMaximumValue, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.ft) + ")");
                input.setHint(mContext.getResources().getString(R.string.feets) + " (" + mContext.getString(R.string.ft) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            // The two-character formatter keeps the typed number whole.
                            input.setText(formatTwoCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad13 = alertDialog.create();
                ad13.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad13.show();
                break;
            // Distance between rows in whole feet, with the same two-character filter and
            // formatter as the width case.
            case "DBR":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_distance_between_rows));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.distBetweenRowsMinimumValue, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.distBetweenRowsMaximumValue, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.ft) + ")");
                input.setHint(mContext.getResources().getString(R.string.feets) + " (" + mContext.getString(R.string.ft) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatTwoCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad3 = alertDialog.create();
                ad3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad3.show();
                break;
            // Distance between trees in whole feet. The three-character formatter keeps up to
            // three digits, while the filter stops input at two characters.
            case "DBT":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_distance_between_trees));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.distanceBetweenTreesMinimumValue, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.distanceBetweenTreesMaximumValue, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.ft) + ")");
                input.setHint(mContext.getResources().getString(R.string.feets) + " (" + mContext.getString(R.string.ft) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatThreeCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad2 = alertDialog.create();
                ad2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad2.show();
                break;
            // Temperature limits come from the ColdProtectionAlert passed in, and the unit shown
            // is the f string.
            case "CPA":
                mContext = context;
                ColdProtectionAlert coldProtectionAlert = (ColdProtectionAlert) object;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_temperature_threshold));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(coldProtectionAlert.getMinValue(), Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(coldProtectionAlert.getMaxValue(), Format.precisionFormatGeneral) + " " + mContext.getString(R.string.f) + ")");
                input.setHint(mContext.getResources().getString(R.string.fahrenheit_extended) + " (" + mContext.getString(R.string.f) + ")");
                input.setGravity(Gravity.CENTER);
                // There is no length filter here, so the formatter alone bounds the length. With
                // 45 shown and 7 typed, the digits 457 lose their first digit and 57 remains.
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatTwoCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad1 = alertDialog.create();
                ad1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad1.show();
                break;
            // Tree age in whole years. Like CPA it has no length filter, so typing a third digit
            // drops the first one and keeps the last two.
            case "TA":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_tree_age));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.treeAgeMinimumValue, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.treeAgeMaximumValue, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.years) + ")");
                input.setHint(mContext.getResources().getString(R.string.years));
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatTwoCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad14 = alertDialog.create();
                ad14.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad14.show();
                break;
            // Emitter diameter in whole feet, with a two-character filter and whole-number
            // formatting.
            case "ED":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_emitter_diameter));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.emitterDiameterMinimumValue, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.emitterDiameterMaximumValue, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.ft) + ")");
                input.setHint(mContext.getResources().getString(R.string.feets) + " (" + mContext.getString(R.string.ft) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatTwoCharactersTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString()), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad8 = alertDialog.create();
                ad8.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad8.show();
                break;
            // Emitter spacing reuses the irrigation-rate formatter, so three digits become
            // hundredths. Typing 1, 2 and 5 gives 1, then 1.2, then 1.25.
            case "ES":
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_emitter_spacing));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(Thresholds.emitterSpacingMinimumValue, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(Thresholds.emitterSpacingMaximumValue, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.ft) + ")");
                input.setHint(mContext.getResources().getString(R.string.feets) + " (" + mContext.getString(R.string.ft) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                input.setLines(1);
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            input.setText(formatIrrRateTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                // Commas become dots before parsing, because the rate formatter's
                                // decimal output can use a locale comma.
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad10 = alertDialog.create();
                ad10.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ad10.show();
                break;
            // The allowed range is the soil type's holding capacity plus and minus 0.05, with the
            // lower limit raised to 0.01. For example, 0.15 gives 0.1 to 0.2, and 0.04 gives 0.01
            // to 0.09 after the floor.
            case "SWHC":
                SoilType soilType = (SoilType) object;
                Double max_swhc, min_swhc;
                max_swhc = (soilType.getSwhc() + .05);
                min_swhc = (soilType.getSwhc() - .05);
                if (min_swhc < 0.01) {
                    min_swhc = 0.01;
                }
                // Both limits pass through conversionMethods.round with 2 before display, because
                // sums of decimal doubles can carry tiny binary errors.
                max_swhc = conversionMethods.round(max_swhc, 2);
                min_swhc = conversionMethods.round(min_swhc, 2);
                mContext = context;
                alertDialog.setTitle(mContext.getResources().getString(R.string.type_soil_water_holding_capacity));
                alertDialog.setMessage("(" + descriptionMethods.setDescriptionDouble(min_swhc, Format.precisionFormatGeneral) + "-" + descriptionMethods.setDescriptionDouble(max_swhc, Format.precisionFormatGeneral) + " " + mContext.getString(R.string.in_in) + ")");
                input.setHint(mContext.getResources().getString(R.string.inches_inches) + " (" + mContext.getString(R.string.in_in) + ")");
                input.setGravity(Gravity.CENTER);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setLines(1);
                // Four characters fit a two-decimal value such as 0.15.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                input.requestFocus();
                alertDialog.setView(input);
                userChanged = true;
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence buffer, int start, int before, int count) {
                        if (userChanged) {
                            userChanged = false;
                            // Digits are read by count: a lone 0 stays 0, any other single digit
                            // becomes tenths, three digits become hundredths, and any other count
                            // becomes tenths. Typing 0, 1 and 5 gives 0, then 0.1, then 0.15.
                            input.setText(formatDecimalTwoTextDynamically(input.getText().toString()));
                        }
                    }

                    public void afterTextChanged(Editable buffer) {
                        userChanged = true;
                        input.setSelection(input.getText().length());
                    }
                });
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (input.getText().toString().length() > 0) {
                            if (AddFieldViewController.getActivityInstance() != null) {
                                // Commas become dots before parsing, as in the other decimal
                                // cases.
                                AddFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            } else if (EditFieldViewController.getActivityInstance() != null) {
                                EditFieldViewController.getActivityInstance().inputDataValueSet(type, Double.parseDouble(input.getText().toString().replaceAll(",", ".")), listItemStepper);
                            }
                        }
                    }
                });
                alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog ad22 = alertDialog.create();
                // Uses the same keyboard request and requireNonNull check as MPS.
                Objects.requireNonNull(ad22.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                ad22.show();
                break;
        }
    }

    /**
     * Reads the digits in the input as tenths and formats the result with the pattern 0.0.
     */
    public String formatDecimalTextDynamically(String input) {
        // Every non-digit is stripped, so the separator inserted by an earlier pass does not
        // count. For example, "12.3" yields "123".
        String string = input.replaceAll("\\D+", "");
        if (string.trim().length() > 0) {
            if (string.trim().length() <= 3) {
                // One to three digits are read as tenths: "5" is 0.5 and "123" is 12.3. Rounding
                // through a float, scaled by ten, keeps one decimal.
                Double newNumber = Double.parseDouble(string) / 10;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 10.0F) / 10.0;
                return new DecimalFormat("0.0").format(newNumber);
            } else {
                // With more than three digits, the first digit is dropped and the rest are read as
                // tenths, so "1234" becomes 23.4.
                Double newNumber = Double.parseDouble(string.substring(1)) / 10;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 10.0F) / 10.0;
                return new DecimalFormat("0.0").format(newNumber);
            }
        } else {
            // With no digits the result is Double.toString(0), which is "0.0".
            return Double.toString(0);
        }
    }

    /**
     * Formats a rate from the digits by their count, using the pattern in Format that matches the
     * number of decimals. It returns null when the input holds no digit.
     */
    public String formatIrrRateTextDynamically(String input) {
        String string = input.replaceAll("\\D+", "");
        if (string.length() > 0) {
            // Three digits are read as hundredths: "125" is 1.25, formatted with
            // precisionFormatTwo.
            if (string.length() == 3) {
                Double newNumber = Double.parseDouble(string) / 100;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 100.0F) / 100.0;
                return new DecimalFormat(Format.precisionFormatTwo).format(newNumber);
            } else if (string.length() == 1) {
                // substring(0) is the whole one-digit string, so this checks for a lone 0, which
                // is formatted as zero.
                if (string.substring(0).equals("0")) {
                    Double newNumber = Double.parseDouble(string);
                    return new DecimalFormat(Format.precisionFormatZero).format(newNumber);
                } else {
                    // Dividing by 1 and rounding at a factor of 1 leave the digit unchanged, so
                    // "7" stays 7.
                    Double newNumber = Double.parseDouble(string) / 1;
                    newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 1.0F) / 1.0;
                    return new DecimalFormat(Format.precisionFormatZero).format(newNumber);
                }
            } else {
                // Two digits, or four or more, are read as tenths: "12" is 1.2 and "1234" is
                // 123.4, formatted with precisionFormatOne.
                Double newNumber = Double.parseDouble(string) / 10;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 10.0F) / 10.0;
                return new DecimalFormat(Format.precisionFormatOne).format(newNumber);
            }
        }
        return null;
    }

    /**
     * Formats a field area from the digits by their count, reading most counts as tenths. It
     * returns null when the input holds no digit.
     */
    public String formatAreaTextDynamically(String input) {
        String string = input.replaceAll("\\D+", "");
        if (string.length() > 0) {
            // Five digits are read as tenths like the general case but formatted with
            // precisionFormatTwo: "12345" gives 1234.5.
            if (string.length() == 5) {
                Double newNumber = Double.parseDouble(string) / 10;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 10.0F) / 10.0;
                return new DecimalFormat(Format.precisionFormatTwo).format(newNumber);
            } else if (string.length() == 1) {
                // A lone 0 and any other single digit are both formatted as whole numbers, so "3"
                // stays 3.
                if (string.substring(0).equals("0")) {
                    Double newNumber = Double.parseDouble(string);
                    return new DecimalFormat(Format.precisionFormatZero).format(newNumber);
                } else {
                    Double newNumber = Double.parseDouble(string) / 1;
                    newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 1.0F) / 1.0;
                    return new DecimalFormat(Format.precisionFormatZero).format(newNumber);
                }
            } else {
                // Two to four digits, and six or more, become tenths: "12" is 1.2, "123" is 12.3
                // and "1234" is 123.4.
                Double newNumber = Double.parseDouble(string) / 10;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 10.0F) / 10.0;
                return new DecimalFormat(Format.precisionFormatOne).format(newNumber);
            }
        }
        return null;
    }

    /**
     * Keeps the number a user typed in a two-digit box, formatted as a whole number, and returns
     * null when no digit is present.
     */
    public String formatTwoCharactersTextDynamically(String input) {
        String string = input.replaceAll("\\D+", "");
        if (string.trim().length() > 0) {
            // Up to two digits are kept as they are: "45" is 45.
            if (string.trim().length() <= 2) {
                return descriptionMethods.setDescriptionDouble((Double.parseDouble(string)), Format.precisionFormatZero);
            } else {
                // With three or more digits only the first one is dropped, so "457" becomes 57 and
                // "1234" becomes 234.
                return (descriptionMethods.setDescriptionDouble(Double.parseDouble(string.substring(1)), Format.precisionFormatZero));
            }
        }
        return null;
    }

    /**
     * Same rule as formatThreeCharactersTextDynamically: up to three digits are kept whole, and
     * beyond that the first digit is dropped. It returns null with no digits.
     */
    public String updated(String input) {
        String string = input.replaceAll("\\D+", "");
        if (string.trim().length() > 0) {
            if (string.trim().length() <= 3) {
                return descriptionMethods.setDescriptionDouble((Double.parseDouble(string)), Format.precisionFormatZero);
            } else {
                return (descriptionMethods.setDescriptionDouble(Double.parseDouble(string.substring(1)), Format.precisionFormatZero));
            }
        }
        return null;
    }

    /**
     * Up to four digits are kept as a whole number; with more, the first digit is dropped, so
     * "12345" becomes 2345. It returns null with no digits.
     */
    public String formatFourCharactersTextDynamically(String input) {
        String string = input.replaceAll("\\D+", "");
        if (string.trim().length() > 0) {
            if (string.trim().length() <= 4) {
                return descriptionMethods.setDescriptionDouble((Double.parseDouble(string)), Format.precisionFormatZero);
            } else {
                return (descriptionMethods.setDescriptionDouble(Double.parseDouble(string.substring(1)), Format.precisionFormatZero));
            }
        }
        return null;
    }

    /**
     * Up to three digits are kept as a whole number; with more, the first digit is dropped, so
     * "1234" becomes 234. It returns null with no digits.
     */
    public String formatThreeCharactersTextDynamically(String input) {
        String string = input.replaceAll("\\D+", "");
        if (string.trim().length() > 0) {
            if (string.trim().length() <= 3) {
                return descriptionMethods.setDescriptionDouble((Double.parseDouble(string)), Format.precisionFormatZero);
            } else {
                return (descriptionMethods.setDescriptionDouble(Double.parseDouble(string.substring(1)), Format.precisionFormatZero));
            }
        }
        return null;
    }

    /**
     * showMessageInput reads this text for the error it shows when an address fails the format
     * check.
     */
    public String getTypeValidEmail() {
        return typeValidEmail;
    }

    public String getEmailWasSent() {
        return emailWasSent;
    }

    public String getEmailDoesntMatch() {
        return emailDoesntMatch;
    }

    /**
     * showMessageInput reads this text for the error it shows when the email box is empty.
     */
    public String getTypeEmail() {
        return typeEmail;
    }

    public String getPleaseCheckYourInbox() {
        return pleaseCheckYourInbox;
    }

    public String getScheduleReportMessage() {
        return scheduleReportMessage;
    }

    public String getSystemIsTooFar() {
        return systemIsTooFar;
    }

    public String getWhenIrrigationModeIsActive() {
        return whenIrrigationModeIsActive;
    }

    public String getMaximumAvailableWaterCapacityMessage() {
        return maximumAvailableWaterCapacityMessage;
    }

    public String getTheRecommendedirrigationShouldBeDistributed() {
        return theRecommendedirrigationShouldBeDistributed;
    }

    public String getIrrRateIsExpressedInGallonsMessage() {
        return irrRateIsExpressedInGallonsMessage;
    }

    public String getDoubleIrrRateIsExpressedInGallonsMessage() {
        return doubleIrrRateIsExpressedInGallonsMessage;
    }

    /**
     * Formats a soil water holding capacity from its digits, with up to two decimals. It returns
     * null when the input holds no digit.
     */
    public String formatDecimalTwoTextDynamically(String input) {
        String string = input.replaceAll("\\D+", "");
        if (string.length() > 0) {
            // Three digits are read as hundredths and formatted with precisionFormatThree: "015"
            // is 0.15.
            if (string.length() == 3) {
                Double newNumber = Double.parseDouble(string) / 100;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 100.0F) / 100.0;
                return new DecimalFormat(Format.precisionFormatThree).format(newNumber);
            } else if (string.length() == 1) {
                if (string.substring(0).equals("0")) {
                    Double newNumber = Double.parseDouble(string);
                    return new DecimalFormat(Format.precisionFormatZero).format(newNumber);
                } else {
                    // A single nonzero digit is read as tenths: "5" is 0.5, formatted with
                    // precisionFormatOne.
                    Double newNumber = Double.parseDouble(string) / 10;
                    newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 10.0F) / 10.0;
                    return new DecimalFormat(Format.precisionFormatOne).format(newNumber);
                }
            } else {
                // Two digits, or four or more, are read as tenths: "12" is 1.2 and "1234" is
                // 123.4.
                Double newNumber = Double.parseDouble(string) / 10;
                newNumber = (double) Math.round(Float.parseFloat(newNumber.toString()) * 10.0F) / 10.0;
                return new DecimalFormat(Format.precisionFormatOne).format(newNumber);
            }
        }
        return null;
    }

    /**
     * Returns the spinner stored last by a dialog. It is null if none has been shown yet, and it
     * may already be closed.
     */
    public static ProgressDialog getPg() {
        return pg;
    }

    /**
     * Replaces the shared spinner for every caller. Storing null makes getPg return null until a
     * dialog stores a new one.
     */
    public static void setPg(ProgressDialog pg) {
        MessageMethods.pg = pg;
    }

    /**
     * Returns the context stored last by any writer of mContext, which need not be the context of
     * the current screen.
     */
    public static Context getmContext() {
        return mContext;
    }

    /**
     * Points every static dialog helper at a context without constructing a MessageMethods.
     * varietyDeletedMessage is not loaded this way.
     */
    public static void setmContext(Context mContext) {
        MessageMethods.mContext = mContext;
    }

    public static AppDelegate getAppDelegate() {
        return appDelegate;
    }

    /**
     * Replaces the delegate for all callers, including dialogs already open, because their button
     * listeners read the static field only when clicked.
     */
    public static void setAppDelegate(AppDelegate appDelegate) {
        MessageMethods.appDelegate = appDelegate;
    }


    public DescriptionMethods getDescriptionMethods() {
        return descriptionMethods;
    }

    /**
     * An instance method that writes the static field, so it changes the helper used by every
     * instance and by every static method.
     */
    public void setDescriptionMethods(DescriptionMethods descriptionMethods) {
        MessageMethods.descriptionMethods = descriptionMethods;
    }

    /**
     * Exposes the watcher flag. If it is changed from outside while an entry dialog is open, that
     * changes whether the next keystroke is reformatted.
     */
    public Boolean getUserChanged() {
        return userChanged;
    }

    /**
     * Setting false here makes the next keystroke pass through unformatted; afterTextChanged then
     * sets the flag back to true.
     */
    public void setUserChanged(Boolean userChanged) {
        this.userChanged = userChanged;
    }

    public String getConnectionError() {
        return connectionError;
    }

    public void setConnectionError(String connectionError) {
        this.connectionError = connectionError;
    }

    public String getUserNotFound() {
        return userNotFound;
    }

    public void setUserNotFound(String userNotFound) {
        this.userNotFound = userNotFound;
    }

    public void setTypeValidEmail(String typeValidEmail) {
        this.typeValidEmail = typeValidEmail;
    }

    public String getTypeValidPassword() {
        return typeValidPassword;
    }

    public void setTypeValidPassword(String typeValidPassword) {
        this.typeValidPassword = typeValidPassword;
    }

    public String getEmailWilBeSent() {
        return emailWilBeSent;
    }

    public void setEmailWilBeSent(String emailWilBeSent) {
        this.emailWilBeSent = emailWilBeSent;
    }

    public void setEmailWasSent(String emailWasSent) {
        this.emailWasSent = emailWasSent;
    }

    public void setPleaseCheckYourInbox(String pleaseCheckYourInbox) {
        this.pleaseCheckYourInbox = pleaseCheckYourInbox;
    }

    public void setEmailDoesntMatch(String emailDoesntMatch) {
        this.emailDoesntMatch = emailDoesntMatch;
    }

    public String getPasswordDoesntMatch() {
        return passwordDoesntMatch;
    }

    public void setPasswordDoesntMatch(String passwordDoesntMatch) {
        this.passwordDoesntMatch = passwordDoesntMatch;
    }

    public void setTypeEmail(String typeEmail) {
        this.typeEmail = typeEmail;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeFieldName() {
        return typeFieldName;
    }

    public void setTypeFieldName(String typeFieldName) {
        this.typeFieldName = typeFieldName;
    }

    public String getTypeLastname() {
        return typeLastname;
    }

    public void setTypeLastname(String typeLastname) {
        this.typeLastname = typeLastname;
    }

    public String getTypePassword() {
        return typePassword;
    }

    public void setTypePassword(String typePassword) {
        this.typePassword = typePassword;
    }

    public String getPleaseSelectStationMessage() {
        return pleaseSelectStationMessage;
    }

    public void setPleaseSelectStationMessage(String pleaseSelectStationMessage) {
        this.pleaseSelectStationMessage = pleaseSelectStationMessage;
    }

    public void setScheduleReportMessage(String scheduleReportMessage) {
        this.scheduleReportMessage = scheduleReportMessage;
    }

    /**
     * Holds the connection_error text, so it returns the same string as getConnectionError.
     */
    public String getScheduleReportFailed() {
        return scheduleReportFailed;
    }

    public void setScheduleReportFailed(String scheduleReportFailed) {
        this.scheduleReportFailed = scheduleReportFailed;
    }

    public void setSystemIsTooFar(String systemIsTooFar) {
        this.systemIsTooFar = systemIsTooFar;
    }

    public void setWhenIrrigationModeIsActive(String whenIrrigationModeIsActive) {
        this.whenIrrigationModeIsActive = whenIrrigationModeIsActive;
    }

    public void setTheRecommendedirrigationShouldBeDistributed(String theRecommendedirrigationShouldBeDistributed) {
        this.theRecommendedirrigationShouldBeDistributed = theRecommendedirrigationShouldBeDistributed;
    }

    public void setMaximumAvailableWaterCapacityMessage(String maximumAvailableWaterCapacityMessage) {
        this.maximumAvailableWaterCapacityMessage = maximumAvailableWaterCapacityMessage;
    }

    public void setIrrRateIsExpressedInGallonsMessage(String irrRateIsExpressedInGallonsMessage) {
        this.irrRateIsExpressedInGallonsMessage = irrRateIsExpressedInGallonsMessage;
    }

    public String getSelectPlantingDateMessage() {
        return selectPlantingDateMessage;
    }

    public void setSelectPlantingDateMessage(String selectPlantingDateMessage) {
        this.selectPlantingDateMessage = selectPlantingDateMessage;
    }

    public String getSelectAtLeastOneEventMessage() {
        return selectAtLeastOneEventMessage;
    }

    public void setSelectAtLeastOneEventMessage(String selectAtLeastOneEventMessage) {
        this.selectAtLeastOneEventMessage = selectAtLeastOneEventMessage;
    }

    public String getAreYouSureDeleteField() {
        return areYouSureDeleteField;
    }

    public void setAreYouSureDeleteField(String areYouSureDeleteField) {
        this.areYouSureDeleteField = areYouSureDeleteField;
    }

    public String getSelectVarietyMessage() {
        return selectVarietyMessage;
    }

    public void setSelectVarietyMessage(String selectVarietyMessage) {
        this.selectVarietyMessage = selectVarietyMessage;
    }

    public String getIrrRateIsExpressedPerSprinklersMessage() {
        return irrRateIsExpressedPerSprinklersMessage;
    }

    public void setIrrRateIsExpressedPerSprinklersMessage(String irrRateIsExpressedPerSprinklersMessage) {
        this.irrRateIsExpressedPerSprinklersMessage = irrRateIsExpressedPerSprinklersMessage;
    }

    /**
     * Static so that the static showVarietyWasDeleted shares it. It stays null until the
     * constructor or the setter stores a value.
     */
    public static String getVarietyDeletedMessage() {
        return varietyDeletedMessage;
    }

    /**
     * Overrides the text used by showVarietyWasDeleted; the next MessageMethods constructor call
     * replaces it again.
     */
    public static void setVarietyDeletedMessage(String varietyDeletedMessage) {
        MessageMethods.varietyDeletedMessage = varietyDeletedMessage;
    }
}
