/*
 * Renders small graphics: a round badge bitmap with an optional centered value, a helper that
 * centers text in a rectangle, and colors for temperature and rain values. The context constructor
 * and getCircleBitmap both set mContext along with the conversion and description helpers; the
 * color methods read those fields, so an instance built with the no-argument constructor leaves
 * them null until getCircleBitmap has run.
 */
package co.alrilix.si.blueberry.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;

public class DrawingMethods {

    public DrawingMethods()
    {
    }

    public DrawingMethods(Context context)
    {
        this.mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(this.mContext);
    }

    private final AppDelegate appDelegate = AppDelegate.getInstance();

    private Context mContext;
    private ConversionMethods conversionMethods;
    private DescriptionMethods descriptionMethods;

    /**
     * Draws a 40 by 40 density-independent badge inset by 5 units: a filled oval in color, a white
     * outline 2 units wide, and, when fill is true, the number in white at 15 units, or the null
     * placeholder when number is null. At density 2 the bitmap is 80 by 80 pixels and the oval
     * spans 10 to 70 on both axes.
     */
    public Bitmap getCircleBitmap(Context context, Double number, Boolean fill, int color)
    {
        // Replaces this instance's context and helpers with ones built from the argument, so later
        // calls on the same object use this context.
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);

        int margin = 5;
        int w = 40;
        int h = 40;

        float density = mContext.getResources().getDisplayMetrics().density;
        w = (int) (w * density);
        h = (int) (h * density);

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        Bitmap bmp = Bitmap.createBitmap(w, h, conf); // this creates a MUTABLE bitmap

        // All four margins are scaled by density
        int marginLeft = (int) (margin * density);
        int marginTop = (int) (margin * density);
        int marginRight = w - (int) (margin * density);
        int marginBottom = h - (int) (margin * density);
        Canvas canvas = new Canvas(bmp);
        Rect rect2 = new Rect(marginLeft,marginTop,marginRight,marginBottom);
        RectF rect = new RectF(rect2);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawOval(rect, paint);

        //Border
        final Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(2 * density);

        canvas.drawARGB(0, 0, 0, 0);
        paint2.setColor(Color.WHITE);

        canvas.drawOval(rect, paint2);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect2, rect2, paint);
        canvas.drawBitmap(bmp, rect2, rect2, paint2);

        //Centered Text
        if (fill)
        {
            final Paint paint3 = new Paint();

            paint3.setColor(Color.WHITE);
            float textSize = 15;
            textSize = textSize * density;
            paint3.setTextSize(textSize);
            paint3.setTextAlign(Align.CENTER);
            paint3.setAntiAlias(true);
            paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            String description = "";

            if (number != null) {
                // Text keeps at most two decimals with a dot separator, so 3.456 shows as 3.46.
                description = descriptionMethods.setDescriptionDouble(number, Format.precisionFormatTwo);
                drawCenterText(description, rect, canvas, paint3);
            }
            else {
                description = Format.nullValueDescription;
                drawCenterText(description, rect, canvas, paint3);
            }
        }

        return bmp;
    }

    /**
     * Computes a position that centers text in rect: x follows the paint's alignment so the text's
     * middle lands on centerX, and the baseline sits half of ascent minus descent below centerY,
     * so ascent 20 and descent 6 put it 7 below the center.
     */
    public static void drawCenterText(String text, RectF rect, Canvas canvas,Paint paint)
    {
        Align textAlign = paint.getTextAlign();
        float marginX = 0.0f;

        if (textAlign == Align.LEFT) {
            marginX = rect.centerX() - paint.measureText(text) / 2.0f;
        } else if (textAlign == Align.CENTER) {
            marginX = rect.centerX();
        } else {
            marginX = rect.centerX() + paint.measureText(text) / 2.0f;
        }

        FontMetrics fontMetrics = paint.getFontMetrics();
        float fontMetricsAceding = Math.abs(fontMetrics.ascent);
        float fontMetricsDescent = Math.abs(fontMetrics.descent);

        float marginY = rect.centerY() + (fontMetricsAceding - fontMetricsDescent) / 2.0f;

        canvas.drawText(text, marginX, marginY, paint);
    }

    /**
     * Converts the Fahrenheit input to whole Celsius and maps it to a color band: 9 and below give
     * purple-blue tones, 10 to 29 give orange-yellow tones, and 30 and above move toward red, with
     * each channel clamped to 0 to 255. For example 5 gives rgb 175, 82, 222 and 30 gives 230, 84,
     * 23. A true forecast flag overrides all of this with gray 150.
     */
    public Integer gradientTemperatureColor(Double temperature, Boolean forecast) {

        Integer color = Color.GRAY;
        Integer red = 220;
        Integer green = 220;
        Integer blue = 220;

        Integer temperatureCelcius = conversionMethods.fahrenheitToCelcius(temperature).intValue();

        // This test admits every value up to 9, including negatives, and each degree below 5
        // lowers all three channels by 5.
        if ((temperatureCelcius >= 0) && (temperatureCelcius <= 9) || (temperatureCelcius <= 0))
        {
            // doublenice
            red = 175 - ((5 - temperatureCelcius) * 5);
            green = 82 - ((5 - temperatureCelcius) * 5);
            blue = 222 - ((5 - temperatureCelcius) * 5);
        }
        else
        {
            if ((temperatureCelcius >= 10) && (temperatureCelcius <= 19))
            {
                // condition
                red = 255;
                green = 149 + (15 - temperatureCelcius) * 5;
                blue = (15 - temperatureCelcius) * 5;
                // The max with 0 is negated, so blue never ends above 0 here and the clamp below
                // sets it to 0.
                blue = 0 - Math.max(blue, 0);
            }
            else
            {
                if ((temperatureCelcius >= 20) && (temperatureCelcius <= 29)) {
                    // whoa..
                    red = 255;
                    green = 109 + (25 - temperatureCelcius) * 5;
                    blue = (25 - temperatureCelcius) * 5;
                    blue = 0 - Math.max(blue, 0);
                } else {
                    if (temperatureCelcius >= 30) {
                        // hot!
                        red = 255 - ((35 - temperatureCelcius) * 5);
                        green = 59 + ((35 - temperatureCelcius) * 5);
                        blue = 48 - ((35 - temperatureCelcius) * 5);
                    }
                }
            }
        }

        // Clamps each channel to the 0 to 255 range Color.rgb expects; 40 degrees gives red 280,
        // which becomes 255, green 34 and blue 73.
        red = (red >= 256) ? 255 : red;
        green = (green >= 256) ? 255 : green;
        blue = (blue >= 256) ? 255 : blue;

        red = (red < 0) ? 0 : red;
        green = (green < 0) ? 0 : green;
        blue = (blue < 0) ? 0 : blue;

        if (forecast != null && forecast)
        {
            red = 150;
            green = 150;
            blue = 150;
        }

        color = Color.rgb(red, green, blue);
        return color;
    }

    /**
     * Returns the Black color resource from mContext whatever the rain value, so mContext must be
     * set.
     */
    public Integer gradientRainColor(Double rain) {

        Integer color = ColorMethods.defaultRainColor;
        color = ContextCompat.getColor(mContext, R.color.Black);

        return color;
    }
}
