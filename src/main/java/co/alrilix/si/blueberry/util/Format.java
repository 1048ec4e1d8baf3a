/*
 * Holds app-wide number and date patterns as static fields that formatting code reads at call
 * time. Most are mutable: DescriptionMethods.setUnits rewrites several for US users, so their
 * values depend on whether and how that method has run.
 */
package co.alrilix.si.blueberry.util;

public class Format {

    public static String precisionFormatOne = "0.0";
    /**
     * One decimal always and a second only when nonzero, so 2.5 gives 2.5 and 2.56 stays 2.56.
     */
    public static String precisionFormatTwo = "0.0#";
    public static String precisionFormatThree = "0.00";
    /**
     * No decimals, so 12.6 gives 13.
     */
    public static String precisionFormatZero = "##";
    public static String precisionFormatRain = "#.#";
    public static String precisionFormatGddBase = "#.#";
    public static String precisionFormatCoordinate = "0.######";
    public static String precisionFormatGeneral = "##.###";
    public static String precisionFormatTemp = "#.#";
    public static String dateFormat = "dd/MM/yyyy";
    public static String dateFormatHour = "dd/MM/yyyy hh:mm aa";
    public static String dateFormatHourUS = "MM/dd/yyyy h:mm a";
    public static String dateFormatYear = "yyyy";
    public static String dateFormatApi = "MM-dd-yyyy";
    public static String dateFormatApiYearMonthDay = "yyyy-MM-dd";
    public static String dateFormatApiHourMinute = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormatISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static String dateFormatMonthDay = "MM/dd";
    public static String dateFormatMonthDayEx = "MMM dd";
    public static String dateFormatMonthDayYear = "MMM dd, yyyy";
    public static String dateFormatMonthDayYearExtended = "MMM dd, yyyy";
    public static String dateFormatDay = "EEE";
    public static String dateFormatDayExtended = "EEEE";
    public static String dateFormatHourVeryShort = "h";
    public static String dateFormatHourShort = "h:mm a";
    public static String dateFormatHourTimeRange = "ha";
    public static String dateFormatDayMonthYear = "MMMM dd";
    public static String dateFormatMetosSensorLastCommunication = "MM/dd/yyyy h:mm a";
    public static String datePersistFormatHour = "yyyy-MM-dd HH:mm";
    public static String datePersistFormatHourSecond = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormatHourDay = "hh:mm aa";
    /**
     * Final placeholder shown wherever a value is null.
     */
    public static final String nullValueDescription = "_";
}
