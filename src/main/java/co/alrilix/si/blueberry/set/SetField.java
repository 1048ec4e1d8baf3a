/*
 * Sends a new field to the app server as JSON and reports the outcome to the add-field screen. A
 * caller makes an instance and calls set with a context and a field. set builds the formatting
 * helpers from that context and starts the task. doInBackground then builds the request body and
 * posts it on a worker thread. onPostExecute, on the UI thread, stores the returned id in
 * AppDelegate's field objects and calls fieldSet or fieldSetFailed on the add-field activity when
 * one exists.
 */
package co.alrilix.si.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.AddFieldViewController;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class SetField extends AsyncTask<String, Integer, String> {
    AppDelegate appDelegate;
    Field field;
    Context mContext;

    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;

    public SetField() {
        appDelegate = AppDelegate.getInstance();
    }

    /**
     * An AsyncTask can be executed only once, so each save needs a new SetField. The helpers are
     * built before execute because doInBackground reads them.
     */
    public void set(Context context, Field field) {
        this.field = field;
        mContext = context;

        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);

        this.execute();
    }

    @Override
    protected String doInBackground(String... strings) {
        HTTPDataHandler dataHandler = new HTTPDataHandler();
        JSONObject jsonObject = new JSONObject();
        String url = URLMethods.defaultAppUrl + "/fields";

        try {
            jsonObject.put("name", field.getName());
            // Latitude and longitude are sent as whatever setDescriptionDouble returns for the
            // coordinate precision format, not as raw doubles.
            jsonObject.put("lat", descriptionMethods.setDescriptionDouble(field.getLatitude(), Format.precisionFormatCoordinate));
            jsonObject.put("lng", descriptionMethods.setDescriptionDouble(field.getLongitude(), Format.precisionFormatCoordinate));
            jsonObject.put("plantingDate", dateMethods.dateToString(field.getPlantingDate(), Format.dateFormatApi));
            jsonObject.put("area", field.getArea());
            jsonObject.put("soilTypeId", field.getSoilType().getSoilId());
            jsonObject.put("irrigationTypeId", field.getIrrigationType().getIrrTypeId());
            // The irrigation rate is rounded to two places through round, so 1.005 is sent as
            // 1.01.
            jsonObject.put("irrigationRate", round(field.getIrrRate().doubleValue(), 2));
            jsonObject.put("irrigationEf", field.getIrrEf());
            jsonObject.put("swhc", field.getSwhc());
            jsonObject.put("pressMin", field.getMinPressurizeSystem());
            jsonObject.put("distanceBtwRows", field.getDistanceBetweenRows());
            jsonObject.put("widthRows", field.getWidthOfRows());
            jsonObject.put("weekEvents", field.getEvents());
            jsonObject.put("waterConservModeId", field.getWaterConservationMode().getWaterConservationModeId());
            jsonObject.put("userId", appDelegate.getCurrentUser().getUserId());
            jsonObject.put("stationId", field.getStation().getStationId());
            jsonObject.put("gridData", field.getGridData());
            jsonObject.put("active", true);
            // When the cold protection alert is active, its value is converted from Fahrenheit to
            // Celsius and rounded to two places, so 32 is sent as 0.0. When the alert is inactive,
            // the key is still present with a JSON null.
            jsonObject.put("freezeTAlert", (field.getColdProtectionAlert().getActive())? round(conversionMethods.fahrenheitToCelcius(field.getColdProtectionAlert().getValue()).doubleValue(), 2): JSONObject.NULL);


        } catch (JSONException e) {
            // If a put throws, the remaining keys are skipped and the partly filled object is
            // still posted below.
            e.printStackTrace();
        }

        // The post uses a 60-second timeout. A null result is handled as a failure in
        // onPostExecute.
        return dataHandler.PostHTTPDataWith60SecondsTimeout(url, jsonObject, AppDelegate.getPostMethod());
    }

    @Override
    protected void onPostExecute(String data) {
        if (data != null) {
            try {
                // getJSONObject throws when "data" is missing or is not an object, and getInt does
                // the same for "id". Both cases reach the catch and fieldSetFailed.
                JSONObject fieldObject = new JSONObject(data).getJSONObject("data");

                if (fieldObject != null) {
                    // A fresh Field holding only the server id replaces the shared field set, the
                    // scroll flag is reset, and the temp field gets the same id.
                    appDelegate.setFieldSetAlreadyScrolled(false);
                    appDelegate.setFieldSet(new Field());
                    appDelegate.getFieldSet().setFieldId(fieldObject.getInt("id"));

                    appDelegate.getTempField().setFieldId(appDelegate.getFieldSet().getFieldId());
                }
                if (AddFieldViewController.getActivityInstance() != null) {
                    AddFieldViewController.getActivityInstance().fieldSet();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (AddFieldViewController.getActivityInstance() != null) {
                    AddFieldViewController.getActivityInstance().fieldSetFailed();
                }
            }
        } else {
            if (AddFieldViewController.getActivityInstance() != null) {
                AddFieldViewController.getActivityInstance().fieldSetFailed();
            }
        }
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 with HALF_UP
     * gives 2.68 rather than being pulled down by its binary form. Negative places are rejected.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
