/*
 * Holds unit label strings as static fields shared across the app, each null until assigned.
 */
package co.alrilix.si.blueberry.util;

public class Unit {
    public static String
            temperatureUnit,
            chill07Unit,
            chill7Unit,
            rainUnit,
            distanceUnit,
            areaUnit,
            speedUnit;
}
