/*
 * Two date-picker dialogs that read and write the planting date of the temp field held by the
 * shared AppDelegate. Each limits the choice to between January 1st seventy years back and
 * December 31st of next year, and opens on the stored date or on a default. On confirmation it
 * writes the chosen day back into that field and asks the matching add or edit screen to refresh.
 * The two differ only in their default day and in the screen they notify.
 */
package co.alrilix.si.blueberry.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import co.alrilix.si.blueberry.view.AddFieldViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PickerMethods {

    /**
     * Static, so both nested fragments share it. Its temp field must be set before either dialog
     * opens, because both read it without a null check.
     */
    static AppDelegate appDelegate = AppDelegate.getInstance();


    /**
     * Used while adding a field. With no planting date the dialog opens on January 1st of the
     * current year, and a pick notifies the add screen.
     */
    public static class DatePickerPlantingDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener  {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            // Changes the default locale for the whole process, not just this dialog, and it stays
            // English afterwards.
            Locale.setDefault(Locale.ENGLISH);

            Integer year = new GregorianCalendar().get(Calendar.YEAR);
            Calendar maximum = Calendar.getInstance();
            // The upper bound is December 31st of next year, so with current year Y any day up to
            // the end of Y+1 can be picked.
            Integer maxYear = (year + 1);
            Integer maxMonth = 11; // January = 0; February = 1; March = 2 ... Dec = 11
            Integer maxDay = 31;

            Calendar minimum = Calendar.getInstance();
            // Goes back seventy years from today, then DAY_OF_YEAR 1 moves the date to January 1st
            // of that year.
            minimum.add(Calendar.YEAR, -70);
            minimum.set(Calendar.DAY_OF_YEAR, 1);

            // Setting the time fields to their minimums puts the lower bound at midnight, so all
            // of January 1st can be picked.
            minimum.set(Calendar.HOUR_OF_DAY, minimum.getMinimum(Calendar.HOUR_OF_DAY));
            minimum.set(Calendar.MINUTE, minimum.getMinimum(Calendar.MINUTE));
            minimum.set(Calendar.SECOND, minimum.getMinimum(Calendar.SECOND));
            minimum.set(Calendar.MILLISECOND, minimum.getMinimum(Calendar.MILLISECOND));

            maximum.set(maxYear, maxMonth, maxDay);
            // Raising the time to 23:59:59.999 keeps the whole last day selectable, because
            // setMaxDate compares full timestamps.
            maximum.set(Calendar.HOUR_OF_DAY, maximum.getMaximum(Calendar.HOUR_OF_DAY));
            maximum.set(Calendar.MINUTE, maximum.getMaximum(Calendar.MINUTE));
            maximum.set(Calendar.SECOND, maximum.getMaximum(Calendar.SECOND));
            maximum.set(Calendar.MILLISECOND, maximum.getMaximum(Calendar.MILLISECOND));

            // Show the planting date, or January 1st of the current year if none is set
            final  Calendar c = Calendar.getInstance();


            Integer yearToDisplay;
            Integer monthToDisplay; // 0-11
            Integer dayToDisplay;

            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes straight
            // through.
            if (appDelegate.getTempField().getPlantingDate() != null) {
                c.setTime(appDelegate.getTempField().getPlantingDate());

                yearToDisplay = c.get(Calendar.YEAR);
                monthToDisplay = c.get(Calendar.MONTH);
                dayToDisplay = c.get(Calendar.DAY_OF_MONTH);

            } else {

                yearToDisplay = c.get(Calendar.YEAR);
                monthToDisplay = 0;
                dayToDisplay = 1;

            }



            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, yearToDisplay, monthToDisplay, dayToDisplay);


            // Days outside these bounds cannot be picked in the dialog.
            dpd.getDatePicker().setMaxDate(maximum.getTime().getTime());

            dpd.getDatePicker().setMinDate(minimum.getTime().getTime());



            return dpd;
        }

        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {

            Calendar c = Calendar.getInstance();


            if (appDelegate.getTempField().getPlantingDate() != null) {

                c.setTime(appDelegate.getTempField().getPlantingDate());


                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                appDelegate.getTempField().setPlantingDate(c.getTime());

            } else {
                Date date = new Date();
                c.setTime(date);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                appDelegate.getTempField().setPlantingDate(c.getTime());
            }

            // Refreshes the add screen only while it is alive; the new date is already stored on
            // the temp field either way.
            if(AddFieldViewController.getActivityInstance() != null)
                AddFieldViewController.getActivityInstance().setNewTime();

        }



    }

    /**
     * Same as the add-field picker, except that with no planting date it opens on today and a pick
     * notifies the edit screen.
     */
    public static class DatePickerEditPlantingDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener  {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            Locale.setDefault(Locale.ENGLISH);

            Integer year = new GregorianCalendar().get(Calendar.YEAR);
            Calendar maximum = Calendar.getInstance();
            Integer maxYear = (year + 1);
            Integer maxMonth = 11; // January = 0; February = 1; March = 2 ... Dec = 11
            Integer maxDay = 31;

            Calendar minimum = Calendar.getInstance();
            minimum.add(Calendar.YEAR, -70);
            minimum.set(Calendar.DAY_OF_YEAR, 1);

            minimum.set(Calendar.HOUR_OF_DAY, minimum.getMinimum(Calendar.HOUR_OF_DAY));
            minimum.set(Calendar.MINUTE, minimum.getMinimum(Calendar.MINUTE));
            minimum.set(Calendar.SECOND, minimum.getMinimum(Calendar.SECOND));
            minimum.set(Calendar.MILLISECOND, minimum.getMinimum(Calendar.MILLISECOND));

            maximum.set(maxYear, maxMonth, maxDay);
            maximum.set(Calendar.HOUR_OF_DAY, maximum.getMaximum(Calendar.HOUR_OF_DAY));
            maximum.set(Calendar.MINUTE, maximum.getMaximum(Calendar.MINUTE));
            maximum.set(Calendar.SECOND, maximum.getMaximum(Calendar.SECOND));
            maximum.set(Calendar.MILLISECOND, maximum.getMaximum(Calendar.MILLISECOND));

            // Use the planting date, or the current date, as the default date in the picker
            final  Calendar c = Calendar.getInstance();


            Integer yearToDisplay;
            Integer monthToDisplay; // 0-11
            Integer dayToDisplay;

            if (appDelegate.getTempField().getPlantingDate() != null) {
                c.setTime(appDelegate.getTempField().getPlantingDate());

                yearToDisplay = c.get(Calendar.YEAR);
                monthToDisplay = c.get(Calendar.MONTH);
                dayToDisplay = c.get(Calendar.DAY_OF_MONTH);

            } else {

                // With no stored date the calendar still holds the current moment, so today is
                // shown.
                yearToDisplay = c.get(Calendar.YEAR);
                monthToDisplay = c.get(Calendar.MONTH);
                dayToDisplay = c.get(Calendar.DAY_OF_MONTH);

            }



            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, yearToDisplay, monthToDisplay, dayToDisplay);


            dpd.getDatePicker().setMaxDate(maximum.getTime().getTime());

            dpd.getDatePicker().setMinDate(minimum.getTime().getTime());



            return dpd;
        }

        /**
         * Merges the picked day into the stored date exactly as the add picker does, keeping the
         * stored time of day or using the current one.
         */
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {

            Calendar c = Calendar.getInstance();


            if (appDelegate.getTempField().getPlantingDate() != null) {

                c.setTime(appDelegate.getTempField().getPlantingDate());


                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                appDelegate.getTempField().setPlantingDate(c.getTime());

            } else {
                Date date = new Date();
                c.setTime(date);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                appDelegate.getTempField().setPlantingDate(c.getTime());
            }

            // Refreshes the edit screen only while it exists; the date is stored regardless.
            if(EditFieldViewController.getActivityInstance() != null)
                EditFieldViewController.getActivityInstance().setNewTime();

        }



    }

}
