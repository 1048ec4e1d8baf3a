package co.alrilix.si.blueberry.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Conversion Methods
 */



@SuppressWarnings("unused")
public class ConversionMethods {

    Context mContext;

    public ConversionMethods(Context context) {
        this.mContext = context;
    }

    public Double getDensity(){
        return (double)this.mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts dips to pixels
     * @param dip
     * @return
     */
    public Integer convertDiptoPixel(Integer dip){
        Double density = this.getDensity();
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input, e.g. 10
        // dip at density 1.5 gives 15.5 and then 15.
        return Double.valueOf(((dip * density) +0.5)).intValue();
    }


    /**
     * Converts pixels to dips
     * @param pixel
     * @return
     */
    public Integer convertPixeltoDip(Integer pixel){
        Double density = this.getDensity();
        // Subtracting 0.5 then truncating toward zero, e.g. 15 px at density 1.5 gives 14.5 / 1.5
        // = 9.67 and then 9.
        return Double.valueOf(((pixel - 0.5f)/density)).intValue();
    }


    /**
     * Convert celcius to Fahrenheit
     * @param celcius
     * @return
     */
    public Double celciusToFahrenheit(Double celcius){
        // The Integer 9 and 5 meet a Double first, so no integer division happens, e.g. 20 C gives
        // 68 F.
        Double fahrenheit = (celcius * 9/5) + 32;
        return fahrenheit;
    }

    /**
     * Convert fahrenheit to Celcius
     * @param fahrenheit
     * @return
     */
    public Double fahrenheitToCelcius(Double fahrenheit){
        Double celcius = (fahrenheit - 32)/1.8;
        return celcius;
    }

    /**
     * Convert hectare to Acre
     * @param hectare
     * @return
     */
    public Double hectareToAcre(Double hectare){
        return hectare * 2.47105;
    }

    /**
     * Convert acre to hectare
     * @param acre
     * @return
     */
    public Double acreToHectare(Double acre){
        return acre * 0.404686;
    }


    /**
     * Convert dp to pixels
     * @param dp
     * @return float in px
     */
    public float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Convert miles to kilometers
     * @param miles
     * @return value in km
     */
    public Double milesToKilometers(Double miles) {
        return miles * 1.609344;
    }


    /**
     * Convert kilometers to miles
     * @param kilometers
     * @return value in miles
     */
    public Double kilometersToMiles(Double kilometers) {
        return kilometers / 1.609344;
    }

    /**
     * Convert meters to kilometers
     * @param meters
     * @return value in km
     */
    public Double metersToKilometers(Double meters) {
        return meters / 1000;
    }

    /**
     * Convert m per sec to kilometers per hour
     * @param speedMetersPerSecond
     * @return value in km/h
     */
    public Double metersPerSecondToKilometersPerHour(Double speedMetersPerSecond) {
        return speedMetersPerSecond * 3600 / 1000;
    }

    /**
     * Convert m per sec to miles per hour
     * @param speedMetersPerSecond
     * @return value in miles/h
     */
    public Double metersPerSecondToMilesPerHour(Double speedMetersPerSecond) {
        return speedMetersPerSecond * 3600 / 1609.344;
    }

    /**
     * Convert milimeters to inches
     * @param milimter
     * @return value in inches
     */
    public Double milimetersToInches(Double milimter) {
        return milimter / 25.4;
    }


    /**
     * Convert inches (rounded to whole inches) to milimeters
     * @param inche
     * @return value in mm
     */
    public Double inchesToMilimeters(Double inche) {
        // The input is rounded to whole inches before scaling, so 1.4 in gives 25.4 mm, not 35.56
        // mm.
        return Math.round(inche) * 25.4;
    }


    /**
     * Calculate the mean of two values
     * @param valOne
     * @param valTwo
     * @return mean
     */
    public Double mean(Double valOne, Double valTwo) {
        return (valOne + valTwo) / 2;
    }


    /**
     * Convert square meters to hectares
     * @param sqM
     * @return
     */
    public Double squaredMetersToHectare(Double sqM){
        return sqM * 0.0001;
    }



    /**
     * Rounds values above 8 up to the next multiple of five
     * @param val
     * @return
     */
    public Integer roundToNextFive(Double val){
        Double round = Double.valueOf(0);

        // Values of 8 or less are truncated, not rounded up, e.g. 7.9 gives 7, while 11 gives
        // ceil(2.2) * 5 = 15.
        if(val > 8){
            round = Math.ceil(val/5);
            round = round * 5;
        }else {
            return val.intValue();
        }

        return round.intValue();
    }


    /**
     *
     * @param value Double
     * @param places Integer
     * @return
     */
    public Double round(Double value, int places) {
        // A negative scale is rejected because it would round to tens or hundreds instead of
        // decimals.
        if (places < 0) throw new IllegalArgumentException();

        // BigDecimal.valueOf uses the shortest decimal string of the double, so 2.675 rounds to
        // 2.68 at two places.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public Integer convertDipToPixel(Integer dp) {
        // Same rounding as convertDiptoPixel, with a primitive int cast instead of
        // Double.intValue.
        return (int) (dp * getDensity() + 0.5);
    }

    public Float doubleToFloat(double number) {
        return (float) number;
    }
}
