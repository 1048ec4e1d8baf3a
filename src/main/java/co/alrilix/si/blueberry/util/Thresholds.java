/*
 * Holds numeric limits as public static fields, grouped by quantity, with each group giving a
 * minimum, a default, a maximum and a step. The group's values run from its minimum to its maximum
 * in steps of its step value.
 */
package co.alrilix.si.blueberry.util;

public class Thresholds {
    // Dose
    public static Double doseMinimumValue = 0.1;
    /**
     * From 0.1 to 30.0 in steps of 0.1 gives 300 values, and the default of 2.5 lies on that grid.
     */
    public static Double doseDefaultValue = 2.5;
    public static Double doseMaximumValue = 30.0;
    public static Double doseStepValue = 0.1;

    // Threshold
    public static Double minThresholdValue = 20.0;
    /**
     * From 20 to 50 in steps of 5 gives seven values: 20, 25, 30, 35, 40, 45 and 50.
     */
    public static Double defaultThresholdValue = 25.0;
    public static Double maxThresholdValue = 50.0;
    public static Double thresholdStepValue = 5.0;

    // -------------- PROPERTIES -------
    // Field Area
    public static Double fieldAreaMinimumValue = 0.1;
    /**
     * From 0.1 to 1000.0 in steps of 0.1 gives 10000 values.
     */
    public static Double fieldAreaDefaultValue = 5.0;
    public static Double fieldAreaMaximumValue = 1000.0;
    public static Double fieldAreaStepValue = 0.1;

    // Minimum Operating Pressure
    public static Double minPressSystemMinimumValue = 1.0;
    public static Double minPressSystemDefaultValue = 2.0;
    public static Double minPressSystemMaximumValue = 10.0;
    public static Double minPressSystemStepValue = 1.0;

    // Distance Between Rows
    public static Double distBetweenRowsMinimumValue = 1.0;
    public static Double distBetweenRowsDefaultValue = 5.0;
    public static Double distBetweenRowsMaximumValue = 15.0;
    public static Double distBetweenRowsStepValue = 1.0;

    /**
     * From 1 to 10 in whole steps gives ten values, with 3 as the default.
     */
    public static Double widthOfRowsMinimumValue = 1.0;
    public static Double widthOfRowsDefaultValue = 3.0;
    public static Double widthOfRowsMaximumValue = 10.0;
    public static Double widthOfRowsStepValue = 1.0;

    public static Double treeAgeMinimumValue = 1.0;
    /**
     * The default equals the minimum, so the value starts at the low end of its range.
     */
    public static Double treeAgeDefaultValue = 1.0;
    public static Double treeAgeMaximumValue = 30.0;
    public static Double treeAgeStepValue = 1.0;

    // Emitter Diameter
    public static Double emitterDiameterMinimumValue = 1.0;
    /**
     * From 1 to 20 in steps of 0.5 gives 39 values.
     */
    public static Double emitterDiameterDefaultValue = 5.0;
    public static Double emitterDiameterMaximumValue = 20.0;
    public static Double emitterDiameterStepValue = 0.5;

    // Emitter Pattern
    public static Double emitterPatternMinimumValue = 30.0;
    /**
     * The default equals the maximum; from 30 to 360 in steps of 30 gives twelve values.
     */
    public static Double emitterPatternDefaultValue = 360.0;
    public static Double emitterPatternMaximumValue = 360.0;
    public static Double emitterPatternStepValue = 30.0;

    // Distance Between Trees
    public static Double distanceBetweenTreesMinimumValue = 1.0;
    public static Double distanceBetweenTreesDefaultValue = 15.0;
    public static Double distanceBetweenTreesMaximumValue = 30.0;
    public static Double distanceBetweenTreesStepValue = 1.0;

    // Emitter Spacing
    public static Double emitterSpacingMinimumValue = 0.3;
    /**
     * From 0.3 to 5.0 in steps of 0.1 gives 48 values.
     */
    public static Double emitterSpacingDefaultValue = 3.0;
    public static Double emitterSpacingMaximumValue = 5.0;
    public static Double emitterSpacingStepValue = 0.1;


    // IRRIGATION RATE STEP VALUE
    public static Double irrRateStepValue = 0.01;
}
