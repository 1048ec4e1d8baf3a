package co.alrilix.si.blueberry.util;

import android.content.Context;
import android.text.format.DateUtils;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.GrowthStage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class DateMethods{

    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;

    SimpleDateFormat dateFormat;

    // calendar objects
    Calendar cal = Calendar.getInstance();
    Calendar c;
    Calendar cmin;
    Calendar cmax;

    Integer maxDay;
    Integer maxMonth;
    Integer maxYear;

    Integer minDay;
    Integer minMonth;
    Integer minYear;

    Integer mDay;
    Integer mMonth;
    Integer mYear;

    // last update date and interval variable
    Date lastUpdate = new Date();
    Integer lastUpdateInterval = 1440;
    boolean addingNewSeason = false;


    public DateMethods(Context context){
        this.mContext = context;
    }

    /**
     * @param date String object represent a date
     * @param outputFormat String object containing the date output pattern
     * @return Date object
     */
    public Date stringToDate(String date, String outputFormat){
        Date dateObject;

        try {
            // The pattern is parsed in the default locale and time zone, and this replaces the
            // shared dateFormat field.
            dateFormat = new SimpleDateFormat(outputFormat);
            dateObject = dateFormat.parse(date);
        } catch (ParseException e) {
            // Unparseable input falls back to the current time instead of failing, so callers
            // cannot tell a bad string from now.
            dateObject = new Date();
        }

        return dateObject;
    }

    /**
     * Formats the a given date object to a string
     * @param date Date object that holds a date
     * @param format string representing the date format
     * @return string representing a given date
     */
    public String dateToString(Date date, String format){
        // This changes the default locale for the whole process, not only this formatter.
        Locale.setDefault(Locale.ENGLISH);
        dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     *
     * @param timestamp
     * @return Date Object
     */
    public Date timeStampToDate(Long timestamp){

        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTimeInMillis(timestamp); // sets calendar time/date
        Date date = cal.getTime(); // returns calendar as a date object

        return date;
    }

    /**
     *
     * @param date
     * @return
     */
    public static Calendar dateToCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Add number of days to a date
     * @param date
     * @param days
     * @return Date
     */
    public Date datePlusDays(Date date, Integer days){
        Calendar c = Calendar.getInstance();

        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }


    /**
     * Add number of hours to a date
     * @param date
     * @param hours
     * @return Date
     */
    public Date datePlusHours(Date date, Integer hours){
        Calendar c = Calendar.getInstance();

        c.setTime(date);
        c.add(Calendar.HOUR, hours);
        return c.getTime();
    }


    /**
     * Get the difference in days between two dates
     * @param date1
     * @param date2
     * @return Long
     */
    public Long getDifferenceDays(Date date1, Date date2) {
        long diff = date2.getTime() - date1.getTime();
        // Integer division truncates toward zero, so 23 hours gives 0 days and a negative gap
        // gives a negative count.
        return diff / (24 * 60 * 60 * 1000);
    }


    /**
     * Determine if a given date is bigger that another
     * @param base
     * @param date
     * @return Boolean
     */
    public Boolean isDateBiggerThanDate(Date base, Date date){

        // Returns true only when base is strictly later; equal dates give false.
        if (base.after(date)) {
            return true;
        }

        else if (base.before(date)) {
            return false;
        }

        // both dates are the same
        return false;
    }


    /**
     * Calculate difference between two dates
     * @param referenceDate
     * @param targetDate
     * @param unit
     * @return Long
     */
    public Long differenceBetweenDates(Date referenceDate, Date targetDate, TimeUnit unit){
        // The result is in whole units of the given unit, positive when referenceDate is later.
        long diff     = referenceDate.getTime() - targetDate.getTime();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     *
     * @param location_timezone_offset
     * @param date
     * @return
     */
    public Date dateInLocalTime(Integer location_timezone_offset, Date date){
        // Uses the device offset at the current instant, not at the given date, so a
        // daylight-saving change between the two shifts the result by an hour.
        Integer mTimeOffset = TimeZone.getDefault().getOffset((new Date()).getTime())/1000;
        // The location offset is in whole hours, e.g. -5 gives -18000 s.
        Integer timezone_actual = location_timezone_offset*60*60;
        Integer timeOffset = mTimeOffset-timezone_actual;
        return new Date(date.getTime()+TimeUnit.SECONDS.toMillis(timeOffset));
    }

    // =============================================================================================
    /** Create a string from date
     * @return string message
     */
    public String updated(Date date){
        Locale.setDefault(Locale.ENGLISH);
        // A future date gives a negative age and falls to the yesterday, today or month-day
        // branch.
        Long updated_time = (new Date().getTime() - date.getTime()) / 1000;

        if(updated_time >= 0 && updated_time <= 59){
            return mContext.getString(R.string.just_now);
        }else if(updated_time >= 60 && updated_time <= 5*60){//5 minutes
            Integer minutes = (int) (updated_time/60);
            String measure = mContext.getString(R.string.minutes_ago);
            // 60 to 119 seconds gives minutes = 1 and the singular unit.
            if(minutes <= 1){
                minutes = 1;
                measure = mContext.getString(R.string.minute_ago);
            }
            return minutes+" " +measure;
        }else{
            // check to see if the last update was yesterday
            String updateString = "";
            // Yesterday is checked first; a date that is one day ahead of now shows as today.
            if(DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS) ){
                updateString = mContext.getString(R.string.yesterday_at)+" "+this.dateToString(date, Format.dateFormatHourShort);
            }else if ( DateUtils.isToday( date.getTime() )) {
                updateString = mContext.getString(R.string.today_at)+" "+this.dateToString(date, Format.dateFormatHourShort);
            }else{
                updateString = this.dateToString(date, Format.dateFormatMonthDay) +" "+ mContext.getString(R.string.at) +" "+this.dateToString(date, Format.dateFormatHourShort);
            }

            return updateString;
        }
    }


    public long daysBetweenDate(Date d1, Date d2){
        long diff = d2.getTime() - d1.getTime();
        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        return  diffDays;
    }

    public Date defaultPlantingDate(){

        Calendar c = Calendar.getInstance();

        /*----------------------------------------------------------------------------------------*/
        // planting date --- November 15
        // calendar months start on january as month number 0, february 1, march 2, ...
        if(this.currentMonth() < 6){
            c.set(Calendar.MONTH, 10);
            c.set(Calendar.DAY_OF_MONTH, 15);
            // January to May fall in a season that was planted the previous November.
            c.set(Calendar.YEAR, this.currentYear() - 1);
        }else{
            /*------------------------------------------------------------------------------------*/
            // other months before November
            // planting date is yesterday
            if(this.currentMonth() < 11){
                return datePlusDays(new Date(), -1);
            }

            c.set(Calendar.MONTH, 10);
            c.set(Calendar.DAY_OF_MONTH, 15);
            c.set(Calendar.YEAR, this.currentYear());


        }

        return c.getTime();
    }


    public Date defaultHarvestDate(){

        Calendar c = Calendar.getInstance();

        // This first set is overwritten on every path that returns c, so only the time-of-day
        // reset has effect.
        c.set(Calendar.MONTH, 01);
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        /*----------------------------------------------------------------------------------------*/
        // harvest date --- May 15
        if(this.currentMonth() < 6){
            c.set(Calendar.MONTH, 4);
            c.set(Calendar.DAY_OF_MONTH, 15);
            c.set(Calendar.YEAR, this.currentYear() );
        }else{
            /*------------------------------------------------------------------------------------*/
            // other months before November
            // harvest date is 150 days from today

            if(this.currentMonth() < 11){
                // June to October put harvest 150 days from now, keeping the current time of day.
                return datePlusDays(new Date(), 150);
            }else{
                // end of season, harvest is May 15 of next year
                c.set(Calendar.MONTH, 4);
                c.set(Calendar.DAY_OF_MONTH, 15);
                c.set(Calendar.YEAR, this.currentYear() + 1);
            }
        }

        return c.getTime();
    }


    /**
     * Get the current year
     * @return year as an integer
     */
    public Integer currentYear() {
        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy");
        String year = dt.format(date);
        return Integer.parseInt(year);
    }

    public Integer currentMonth() {
        Date date = new Date();
        // The result is 1 to 12, unlike Calendar.MONTH.
        SimpleDateFormat dt = new SimpleDateFormat("MM");
        String month = dt.format(date);
        return Integer.parseInt(month);
    }


    public GrowthStage getCurrentStage(ArrayList<GrowthStage> stagesArray, Integer dataGDD){
        // returns the first stage whose upper GDD bound is not below the given GDD

        GrowthStage returnStage = null;

        for(int i=0; i < stagesArray.size(); i++ ) {
            // gets stage
            GrowthStage stage = stagesArray.get(i);

            // Stages must be in ascending GDD order; a GDD above every bound, or an empty list,
            // returns null.
            if ( dataGDD <= stage.getGddTo()  ) {
                returnStage = stage;
                break;
            }
        }

        return returnStage;
    }


    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Integer getLastUpdateInterval() {
        return lastUpdateInterval;
    }

    public void setLastUpdateInterval(Integer lastUpdateInterval) {
        this.lastUpdateInterval = lastUpdateInterval;
    }

    public int[] minutesToHoursMinutes(Integer timeInMinutes){
        if(timeInMinutes != null){
            // E.g. 135 gives 2 hours and 15 minutes; negative input gives negative parts.
            return new int[] { timeInMinutes / 60, timeInMinutes % 60};
        }else{
            // Null gives an empty array, so callers must check the length before indexing.
            return new int[] { };
        }
    }


}
