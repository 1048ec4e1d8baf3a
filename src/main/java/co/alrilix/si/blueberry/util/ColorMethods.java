/*
 * Shared colour constants, each a packed ARGB int built once when the class loads, for use
 * wherever the app draws or tints.
 */
package co.alrilix.si.blueberry.util;

import android.graphics.Color;

public class ColorMethods {
    //Red, Orange and Yellow
    public static final  int defaultRedColor = Color.rgb(255, 59, 48);
    /**
     * Color.rgb always sets alpha to 255, so rgb(255, 204, 0) packs to the opaque value
     * 0xFFFFCC00.
     */
    public static final  int defaultOrangeColor = Color.rgb(255, 204, 0);
    public static final  int defaultYellowColor = Color.rgb(255, 204, 0);
    public static final  int defaultBlueColor = Color.rgb(65, 214, 234);
    public static final  int defaultLightBlueColor = Color.rgb(154, 223, 217);
    public static final  int defaultRainBlueColor = Color.rgb(52, 170, 220);
    public static final  int defaultIrrigationBlueColor = Color.rgb(129, 243, 253);
    public static final  int defaultGreenColor = Color.rgb(60, 200, 100);
    public static final  int defaultWhiteColor = Color.rgb(255, 255, 255);
    public static final  int defaultDarkGrayColor = Color.rgb(30, 30, 30);
    public static final  int defaultLightGrayColor = Color.rgb(220, 220, 220);
    public static final  int defaultExtraLightGrayColor = Color.rgb(250, 250, 250);
    public static final  int grayColor = Color.rgb(150, 150, 150);
    //blue light/water/rain colors
    public static final  int		irrigationColor = Color.argb(255, 10, 180, 180);
    /**
     * argb with alpha 255 gives the same result as rgb with those channels, so 10, 150, 170
     * becomes the opaque value 0xFF0A96AA.
     */
    public static final  int		waterColor = Color.argb(255, 10, 150, 170);
    public static final  int		rainColor = Color.argb(255, 10, 210, 210);
    public static final int lightGrayColor = Color.rgb(220, 220, 220);
    /**
     * Written as final static rather than static final; the two modifier orders mean the same.
     */
    public final static int defaultRainColor = Color.rgb(26, 214, 253);
}
