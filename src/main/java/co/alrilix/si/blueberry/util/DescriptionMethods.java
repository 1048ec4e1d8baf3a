/*
 * Turns app values such as irrigation schedules, rain, areas, durations and tree ages into
 * localized display text, styled messages and icons, looking up every label through the Context
 * given at construction. Most numeric text goes through setDescriptionDouble, which fixes the
 * decimal separator to a dot and renders null as the shared placeholder from Format. setUnits
 * writes unit labels into the static Unit fields and, for non-metric users, US date and precision
 * patterns into the static Format fields, so anything reading those fields sees the result of the
 * last setUnits call. A few helpers are plain string utilities: capitalization, initials and
 * slicing between markers.
 */
package co.alrilix.si.blueberry.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Schedule;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

public class DescriptionMethods {

    /**
     * Builds the date and conversion helpers from the same Context; every getString call below
     * goes through mContext, so the context must not be null before any describing method runs.
     */
    public DescriptionMethods(Context context) { this.mContext = context; dateMethods = new DateMethods(this.mContext); conversionMethods = new ConversionMethods(this.mContext); }
    /**
     * Shared singleton read by setUnits for the metric preference; field initializers run before
     * the constructor body, so it is already set even though it is declared after the constructor.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;

    /**
     * Formats value with pattern using US symbols and a dot separator, so output does not depend
     * on the device locale; for example 3.14159 with 0.00 gives 3.14. A null value yields
     * Format.nullValueDescription instead of throwing.
     */
    public String setDescriptionDouble(Double value, String pattern) {

        String description;

        if (value != null) {
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
            dfs.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat(pattern, dfs);

            description = decimalFormat.format(value);
        }
        else
            description = Format.nullValueDescription;

        return description;
    }

    /**
     * The Doubles are appended through string concatenation, so a null latitude or longitude
     * appears as the text null rather than the placeholder.
     */
    public String setDescriptionCoordinates(Double latitude, Double longitude) {

        String description = mContext.getString(R.string.lat) + " " + latitude + " " + mContext.getString(R.string.lon) + " " + longitude;

        return description;
    }

    /**
     * Treats the value as whole seconds since the epoch: longValue drops the fraction and the
     * product scales to milliseconds, so 90.7 becomes 90 and then a Date 90000 ms after the epoch.
     */
    public Date timeStampToDate(Double timestampValue) {

        Timestamp timestamp = new Timestamp(timestampValue.longValue());
        Date target = new Date(timestamp.getTime() * 1000);

        return target;
    }

    /**
     * Rounds positive values to the nearest ten: 47 becomes 4.7, rounds to 5 and returns 50, while
     * 44 returns 40. Zero and negative values pass through unchanged.
     */
    public Double roundPrecProb(Double doubleValue) {

        Double roundedValue = 0d;

        if (doubleValue > 0)
            roundedValue = (double) (Math.round(doubleValue / 10) * 10);
        else
            roundedValue = doubleValue;

        return roundedValue;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so hELLO becomes Hello; the input
     * must have at least one character or substring(0, 1) throws.
     */
    public String capitalizeFirstLetter(String original) {

        return original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase();
    }

    /**
     * Writes to the static Unit and Format fields shared by the whole app; the metric branch sets
     * only Unit and leaves the Format patterns as they currently are.
     */
    public void setUnits() {

        if(appDelegate.getUsesMetricSystem()) {
            Unit.speedUnit = mContext.getString(R.string.kmh);
            Unit.rainUnit = mContext.getString(R.string.mm);
            Unit.temperatureUnit = mContext.getString(R.string.c);
            Unit.chill07Unit = mContext.getString(R.string.between_zero_and_seven_c);
            Unit.chill7Unit = mContext.getString(R.string.smaller_than_seven_c);
            Unit.areaUnit = mContext.getString(R.string.hec);
            Unit.distanceUnit = mContext.getString(R.string.km);
        }
        else {
            Unit.speedUnit = mContext.getString(R.string.mph);
            Unit.rainUnit = mContext.getString(R.string.in);
            Unit.temperatureUnit = mContext.getString(R.string.f);
            Unit.chill07Unit = mContext.getString(R.string.between_zero_and_seven_f);
            Unit.chill7Unit = mContext.getString(R.string.smaller_than_seven_f);
            Unit.areaUnit = mContext.getString(R.string.acre);
            Unit.distanceUnit = mContext.getString(R.string.miles);

            //US Format

            Format.dateFormat = "MM/dd/yyyy";
            Format.dateFormatHour = "MM/dd/yyyy HH:mm";
            Format.dateFormatMonthDay = "MM/dd";
            // In the US patterns rain keeps up to two decimals, precisionFormatGddBase shows no
            // decimals and temperature keeps up to one.
            Format.precisionFormatRain = "#.##";
            Format.precisionFormatGddBase = "#";
            Format.precisionFormatTemp = "#.#";
        }
    }

    /**
     * User-entered rain wins over observed rain because it is checked second; missing values count
     * as zero, so the text shows 0.00 rather than the null placeholder. Both amounts use the
     * two-decimal pattern precisionFormatThree, so 1.5 shows as 1.50.
     */
    public String setDescriptionIrrigationRain(Schedule irrigationData) {

        String description = "";

        Double rainAmount = 0d;
        if (irrigationData.getRainObserved() != null)
            rainAmount = irrigationData.getRainObserved();

        if (irrigationData.getRainObservedUser() != null)
            rainAmount = irrigationData.getRainObservedUser();

        Double irrigationElapsed = 0d;
        if (irrigationData.getIrrigationApplied() != null)
            irrigationElapsed = irrigationData.getIrrigationApplied();

        description = mContext.getString(R.string.irrigation_applied) + ": " + setDescriptionDouble(irrigationElapsed, Format.precisionFormatThree) + "   " + mContext.getString(R.string.rain_observed) +": " + setDescriptionDouble(rainAmount, Format.precisionFormatThree);

        return description;
    }

    public Drawable setImageIrrigationRain(Schedule irrigationData){

        // Placeholder that draws nothing and reports opacity 0; it is returned when neither rain
        // nor irrigation qualifies, so callers always receive a non-null Drawable.
        Drawable drawableEmpty = new Drawable() {
            @Override
            public void draw(Canvas canvas) {

            }

            @Override
            public void setAlpha(int i) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };

        Drawable drawableIrrigated = drawableEmpty;
        Drawable drawablePrec = drawableEmpty;

        // Same source order as setDescriptionIrrigationRain: the user value overrides the observed
        // one when both exist.
        Double rainAmount = 0d;
        if (irrigationData.getRainObserved() != null)
            rainAmount = irrigationData.getRainObserved();

        if (irrigationData.getRainObservedUser() != null)
            rainAmount = irrigationData.getRainObservedUser();

        Double irrigationElapsed = 0d;
        if (irrigationData.getIrrigationApplied() != null)
            irrigationElapsed = irrigationData.getIrrigationApplied();

        // Rain must exceed 0.0049 to get the rain icon, so smaller amounts keep the empty
        // drawable.
        if (rainAmount > 0.0049)
            drawablePrec = mContext.getResources().getDrawable(R.mipmap.rain);

        if (irrigationElapsed > 0)
            drawableIrrigated = mContext.getResources().getDrawable(R.mipmap.ic_sprinkler);

        // Irrigation takes precedence: when both apply the sprinkler icon is returned, when only
        // rain applies the rain icon, otherwise the empty placeholder.
        Drawable result = drawablePrec;

        if (irrigationElapsed > 0)
            result = drawableIrrigated;

        return result;
    }

    /**
     * Codes 1 and 2 map to their own source labels and any other value to the generic station
     * label; switching on a null Integer throws during unboxing.
     */
    public String getWeatherDataSource(Integer source) {

        switch (source){
            case 1:
                return mContext.getString(R.string.FAWN);
            case 2:
                return mContext.getString(R.string.AEMN);
        }

        return mContext.getString(R.string.station);
    }

    /**
     * Narrows the device language to the three codes en, pt and es, falling back to en for
     * anything else, so fr returns en.
     */
    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();

        if (!language.equals("en") && !language.equals("pt") && !language.equals("es")) {
            language = "en";
        }

        return language;
    }

    /**
     * duration is used as whole hours and durationMin as minutes; each is split into 0, 1 or more
     * to pick singular or plural labels. For example 2 and 30 give the irrigate label, 2, the
     * hours-and label, 30 and the minutes label, while 0 and 0 give the do-not-irrigate text.
     * durationMin must be non-null whenever duration is, since the inner switch unboxes it.
     */
    public String setDescriptionDuration (Integer duration, Integer durationMin)
    {
        String result = "";

        String hour = mContext.getString(R.string.hour);
        String hour_and = mContext.getString(R.string.hour_and);
        String hours = mContext.getString(R.string.hours);
        String hours_and = mContext.getString(R.string.hours_and);
        String minute = mContext.getString(R.string.minute);
        String minutes = mContext.getString(R.string.minutes);

        if (duration != null) {
            switch (duration)
            {
                case 0:
                    switch (durationMin) {
                        case 0:
                            result = mContext.getString(R.string.do_not_irrigate);
                            break;
                        case 1:
                            result = mContext.getString(R.string.irrigate) + " " + durationMin + " " + minute;
                            break;
                        default:
                            result = mContext.getString(R.string.irrigate) + " " + durationMin + " " + minutes;
                    }
                    break;
                case 1:
                    switch (durationMin) {
                        case 0:
                            result = mContext.getString(R.string.irrigate) + " " + duration + " " + hour;
                            break;
                        case 1:
                            result = mContext.getString(R.string.irrigate) + " " + duration + " " + hour_and + " " + durationMin + " " + minute;
                            break;
                        default:
                            result = mContext.getString(R.string.irrigate) + " " + duration + " " + hour_and + " " + durationMin + " " + minutes;
                    }
                    break;
                default:
                    switch (durationMin) {
                        case 0:
                            result = mContext.getString(R.string.irrigate) + " " + duration + " " + hours;
                            break;
                        case 1:
                            result = mContext.getString(R.string.irrigate) + " " + duration + " " + hours_and + " " + durationMin + " " + minute;
                            break;
                        default:
                            result = mContext.getString(R.string.irrigate) + " " + duration + " " + hours_and + " " + durationMin + " " + minutes;
                    }
                    break;
            }
        }
        else
            result = mContext.getString(R.string.irrigation_time) + ": " + Format.nullValueDescription;

        return result;
    }

    /**
     * Only exactly 1 takes the singular year; every other count, including 0, appends s to the
     * year label, so 3 gives 3 years followed by a space and age_description. A null tree_age
     * throws when unboxed.
     */
    public String setDescriptionTreeAge (Integer tree_age, String age_description)
    {

        String year = mContext.getString(R.string.year);

        String result = "";

        if (tree_age == 1)
        {
            result = tree_age + " " + year + " " + age_description;
        }
        else
        {
            //CASE: Plural
            result = tree_age + " " + year + "s " + age_description;
        }

        return result;
    }

    /**
     * Values below 1 use precisionFormatTwo, so 0.5 gives 0.5 acres; from 1 up, DecimalFormat 0.#
     * keeps one decimal with the device locale's symbols, so 2.26 gives 2.3 acres. Only exactly
     * 1.0 is singular and gets a space before area_description; plural forms put area_description
     * directly after the s.
     */
    public String setDescriptionArea (Double area_ac, String area_description) {

        String acre = mContext.getString(R.string.acre);
        String result = "";

        if (area_ac < 1) {
            //CASE: Smaller than specified value
            result = setDescriptionDouble(area_ac, Format.precisionFormatTwo) + " " + acre + "s" + area_description;
        } else {
            if (area_ac.equals(0.0)) {
                result = acre + "s" + area_description;
            } else {
                if (area_ac.equals(1.0)) {
                    //CASE: Singular
                    result = new DecimalFormat("0.#").format(area_ac) + " " + acre + " " + area_description;
                } else {
                    //CASE: Plural
                    result = new DecimalFormat("0.#").format(area_ac) + " " + acre + "s" + area_description;
                }
            }
        }
            return result;
        }

    /**
     * Builds a styled notice from the rain-adjusted duration in P5drainsData, or returns null when
     * that amount is not positive or does not exceed 10% of irrigationData's duration. Between 10%
     * and 90% it reports how much time might be cut; at 90% or more it says irrigation might not
     * be needed. Both messages end with the five-day rain total, formatted with precisionFormatTwo
     * and followed by the inch label.
     */
    public SpannableStringBuilder getIrrigationReducedDescription(Schedule irrigationData, Schedule P5drainsData)
    {
        String irrigationReduced = "";
        String concatenation = "";
        String irrigationReducedValue = "";
        String irrigationReducedUnits = "";
        // Rounded to a whole number first; the hour and minute split below treats this value as
        // minutes.
        Double irrigationReducedTotal = conversionMethods.round(P5drainsData.getDurationEffRainP5d(), 0);

        if (irrigationReducedTotal > 0)
        {
            // Amounts above 8 are rounded up to a multiple of 5, so 23 becomes ceil(4.6) * 5 = 25;
            // 8 and below stay as they are.
            if (irrigationReducedTotal > 8)
                irrigationReducedTotal = Math.ceil(irrigationReducedTotal / 5) * 5;

            // Splits into whole hours and remaining minutes, so 85 gives 1 hour and 25 minutes and
            // takes the hour-and branch below.
            Double hours = Math.floor(irrigationReducedTotal / 60);
            Double minutes = irrigationReducedTotal % 60;

            // Picks labels by size: under an hour shows minutes only, exactly 60 shows 1 hour, 120
            // shows 2 hours, and mixed values show hours plus minutes with the minutes label.
            if (hours == 0) {
                irrigationReducedValue = setDescriptionDouble(minutes, Format.precisionFormatZero);
                irrigationReducedUnits = mContext.getString(R.string.minutes);
            }
            else {
                if ((hours == 1) && (minutes == 0)){
                    irrigationReducedValue = setDescriptionDouble(hours, Format.precisionFormatZero);
                    irrigationReducedUnits = mContext.getString(R.string.hour);
                }
                else {
                    if ((hours == 1) && (minutes > 0)){
                        irrigationReducedValue = setDescriptionDouble(hours, Format.precisionFormatZero) + " " + mContext.getString(R.string.hour_and) + " " + setDescriptionDouble(minutes, Format.precisionFormatZero);
                        irrigationReducedUnits = mContext.getString(R.string.minutes);
                    }
                    else{
                        if ((hours > 1) && (minutes == 0)){
                            irrigationReducedValue = setDescriptionDouble(hours, Format.precisionFormatZero);
                            irrigationReducedUnits = mContext.getString(R.string.hours);
                        }
                        else{
                            irrigationReducedValue = setDescriptionDouble(hours, Format.precisionFormatZero) + " " + mContext.getString(R.string.hours_and) + " " + setDescriptionDouble(minutes, Format.precisionFormatZero);
                            irrigationReducedUnits = mContext.getString(R.string.minutes);
                        }
                    }
                }
            }

            // Both thresholds scale with the scheduled duration; for a duration of 120, an amount
            // of 25 lies between 12 and 108 and so takes the reduce-by message.
            if (irrigationReducedTotal > irrigationData.getDuration() * .1) {
                if (irrigationReducedTotal < irrigationData.getDuration() * .9) {
                    irrigationReduced = mContext.getString(R.string.irrigation_time_might_be_reduced_by);
                    concatenation = " " + mContext.getString(R.string.due_to_recent_rain_events_in_your_area);
                    String rainObserved = setDescriptionDouble(P5drainsData.getRainP5d(), Format.precisionFormatTwo) + " " + mContext.getString(R.string.in);
                    String rainPeriod = " " + mContext.getString(R.string.observed_in_the_past_five_days);

                    // Create the text with bold styling
                    SpannableStringBuilder spannableText = new SpannableStringBuilder();
                    // Spans alternate normal and bold so the reduction amount and the rain total
                    // stand out; each piece carries its own leading or trailing space, so the
                    // append order must be kept.
                    SpannableString boldText1 = new SpannableString(irrigationReduced + " ");
                    boldText1.setSpan(new StyleSpan(Typeface.NORMAL), 0, boldText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(boldText1);

                    SpannableString boldText2 = new SpannableString(irrigationReducedValue + " " + irrigationReducedUnits);
                    boldText2.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(boldText2);

                    SpannableString regularText1 = new SpannableString(concatenation + " ");
                    regularText1.setSpan(new StyleSpan(Typeface.NORMAL), 0, regularText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(regularText1);

                    SpannableString boldText3 = new SpannableString(rainObserved);
                    boldText3.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(boldText3);

                    SpannableString regularText2 = new SpannableString(rainPeriod);
                    regularText2.setSpan(new StyleSpan(Typeface.NORMAL), 0, regularText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(regularText2);

                    return spannableText;
                } else {
                    // At 90% or more of the duration the message drops the reduction amount and
                    // only the rain total is bold.
                    irrigationReduced = mContext.getString(R.string.irrigation_might_not_be_needed_due_to_recent_rain_events_in_your_area);
                    irrigationReducedValue = setDescriptionDouble(P5drainsData.getRainP5d(), Format.precisionFormatTwo) + " " + mContext.getString(R.string.in);
                    irrigationReducedUnits = " " + mContext.getString(R.string.observed_in_the_past_five_days);

                    // Create the text with bold styling
                    SpannableStringBuilder spannableText = new SpannableStringBuilder();
                    SpannableString regularText = new SpannableString(irrigationReduced + " ");
                    regularText.setSpan(new StyleSpan(Typeface.NORMAL), 0, regularText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(regularText);

                    SpannableString boldText1 = new SpannableString(irrigationReducedValue);
                    boldText1.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(boldText1);

                    SpannableString regularText2 = new SpannableString(irrigationReducedUnits);
                    regularText2.setSpan(new StyleSpan(Typeface.NORMAL), 0, regularText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.append(regularText2);

                    return spannableText;
                }
            }
        }

        // Reached when the rounded amount is not positive or does not exceed 10% of the duration,
        // so callers must handle null.
        return null;
    }

    /**
     * Singular text only for exactly one event; zero and every other count use the plural string.
     */
    public String setDescriptionMaximumIrrigationAmountReached (Integer event_count)
    {
        String description = "";

        if (event_count == 1)
            description = mContext.getString(R.string.event_to_avoid_irrigation_runoff);
        else
            description = mContext.getString(R.string.events_to_avoid_irrigation_runoff);

        return description;
    }

    /**
     * Formats with the no-decimal pattern, so 2.6 shows as 3; exactly 1.0 takes the singular label
     * with a space before concatenation, while other values append s and then concatenation with
     * no space between.
     */
    public String setDescriptionMinutes(Double minutes, String concatenation) {

        String minute = mContext.getString(R.string.minute);
        String unit = "";

        if (minutes < 1) {
            //CASE: Smaller than specified value
            unit=  setDescriptionDouble(minutes, Format.precisionFormatZero) + " " + minute + "s" + concatenation;
        } else {
            if (minutes.equals(0.0)) {
                unit=  minute + "s" + concatenation;
            } else {
                if (minutes.equals(1.0)) {
                    //CASE: Singular
                    unit = setDescriptionDouble(minutes, Format.precisionFormatZero) + " " + minute + " " + concatenation;
                } else {
                    //CASE: Plural
                    unit = setDescriptionDouble(minutes, Format.precisionFormatZero) + " " + minute + "s" + concatenation;
                }
            }
        }
        return unit;
    }

    /**
     * Double variant of the tree age text: ages show without decimals, only exactly 1.0 is
     * singular, and the plural form puts age_description right after the s with no space, unlike
     * the Integer overload.
     */
    public String setDescriptionTreeAge (Double tree_age, String age_description)
    {

        String year = mContext.getString(R.string.year);

        String result = "";

        if (tree_age < 1)
        {
            //CASE: Smaller than specified value
            result = setDescriptionDouble(tree_age, Format.precisionFormatZero) + " " + year + "s" + age_description;
        }
        else
        {
            if (tree_age.equals(0.0))
            {
                //CASE: Zero
                result = year + "s" + age_description;
            }
            else
            {
                if (tree_age.equals(1.0))
                {
                    //CASE: Singular
                    result = setDescriptionDouble(tree_age, Format.precisionFormatZero) + " " + year + " " + age_description;
                }
                else
                {
                    //CASE: Plural
                    result = setDescriptionDouble(tree_age, Format.precisionFormatZero) + " " + year + "s" + age_description;
                }
            }
        }

        return result;
    }

    /**
     * Builds initials from a name: trims it, strips a Dr. or Dra. prefix and connecting particles
     * such as de or dos between spaces, then takes the first letter of the first and last words,
     * so Alpha de Beta gives AB and a single word gives one letter. Blank input returns three
     * dots.
     */
    public String getFirstLetters(String str_){
        str_ = str_.trim();
        if(str_.length() > 0){
            String str_arr[] = str_.replaceAll("\\bDr. |Dra. ","").replaceAll(" (de|da|do|di|du|des|das|dos|dis|dus) "," ").split(" ");
            str_ = "" + str_arr[0].charAt(0);
            if(str_arr.length > 1)
                str_ += str_arr[(str_arr.length - 1)].charAt(0);
        }else{
            str_ = "...";
        }
        return str_;
    }

    /**
     * Returns the text between the first occurrence of from and the next occurrence of to after
     * it, so from [ to ] in key=[abc] gives abc; if either marker is missing the result is empty.
     */
    public String slice(String str_, String from, String to){
        int pos1 = str_.indexOf(from);
        if(pos1 == -1)
            return "";

        // The search for to starts where from ends, so the two markers cannot overlap.
        pos1 += from.length();
        int pos2 = str_.indexOf(to, pos1);

        if(pos2 == -1)
            return "";

        return str_.substring(pos1, pos2);
    }

}
