/*
 * Sends the full settings of one field to the server as a PUT and reports success or failure to
 * the screen that started the edit. edit() stores the field, the context and the fromDetail flag
 * and builds the date, description and conversion helpers that doInBackground needs, then starts
 * the task. doInBackground fills a JSON body whose keys depend on whether the field uses grid
 * data: it formats the coordinates and rounds the rate and the freeze threshold to two places.
 * onPostExecute uses fromDetail to choose between the EditFieldViewController callbacks and the
 * DetailViewController callbacks.
 */
package co.alrilix.si.blueberry.edit;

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
import co.alrilix.si.blueberry.view.DetailViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class EditField extends AsyncTask<String, Integer, String> {

    Field field;
    Context mContext;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;
    /**
     * Chooses the receiver of the result: false sends it to EditFieldViewController, true sends it
     * to DetailViewController, for both success and failure.
     */
    Boolean fromDetail = false;
    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * The helpers need the context, so they must be built here before execute(). Each instance can
     * run only once, because a second AsyncTask.execute throws IllegalStateException.
     */
    public void edit(Context context, Field field, Boolean fromDetail) {

        this.field = field;
        this.fromDetail = fromDetail;
        this.mContext = context;
        dateMethods = new DateMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);

        this.execute();

    }

    @Override
    protected String doInBackground(String... params) {

        HTTPDataHandler hh = new HTTPDataHandler();
        JSONObject mainobj = new JSONObject();
        // For field id 12 the URL is defaultAppUrl + "/fields/12".
        String url = URLMethods.defaultAppUrl + "/fields/" + field.getFieldId();

        // The two branches send the same keys with two differences: grid-data fields add redwnld
        // and send no stationId, while other fields add stationId from getStation(), which is
        // called only in that branch.
        if (field.getGridData()) {
            //if the field is grid data

            try {
                mainobj.put("name", field.getName());
                // Latitude and longitude go through setDescriptionDouble with the coordinate
                // precision format before they are sent.
                mainobj.put("lat", descriptionMethods.setDescriptionDouble(field.getLatitude(), Format.precisionFormatCoordinate));
                mainobj.put("lng", descriptionMethods.setDescriptionDouble(field.getLongitude(), Format.precisionFormatCoordinate));
                // The planting date is sent as a string in Format.dateFormatApi.
                mainobj.put("plantingDate", dateMethods.dateToString(field.getPlantingDate(),
                        Format.dateFormatApi));
                mainobj.put("area", field.getArea());
                mainobj.put("soilTypeId", field.getSoilType().getSoilId());
                mainobj.put("irrigationTypeId", field.getIrrigationType().getIrrTypeId());
                // Rounded half-up to two places by round below; for example, a rate of 0.125 is
                // sent as 0.13.
                mainobj.put("irrigationRate", round(field.getIrrRate().doubleValue(),
                        2));
                mainobj.put("irrigationEf", field.getIrrEf());

                // A null swhc is sent as an explicit JSON null so the key stays in the body,
                // because JSONObject.put with a plain null value removes the key.
                if (field.getSwhc() != null) {
                    mainobj.put("swhc", field.getSwhc());
                } else {
                    mainobj.put("swhc", JSONObject.NULL);
                }

                mainobj.put("pressMin", field.getMinPressurizeSystem());
                mainobj.put("distanceBtwRows", field.getDistanceBetweenRows());
                mainobj.put("widthRows", field.getWidthOfRows());
                mainobj.put("weekEvents", field.getEvents());
                mainobj.put("waterConservModeId", field.getWaterConservationMode().getWaterConservationModeId());
                mainobj.put("userId", appDelegate.getCurrentUser().getUserId());
                mainobj.put("gridData", field.getGridData());
                mainobj.put("redwnld", field.getRedownload());
                // Every edit sends the field as active, whatever state the Field object holds.
                mainobj.put("active", true);

                // When the cold protection alert is active, its value goes through
                // fahrenheitToCelcius and is then rounded to two places; when it is inactive,
                // freezeTAlert is sent as JSON null.
                if (field.getColdProtectionAlert().getActive()) {
                    mainobj.put("freezeTAlert", round(conversionMethods.fahrenheitToCelcius(field.getColdProtectionAlert().getValue()).doubleValue(),
                            2));
                } else {
                    mainobj.put("freezeTAlert", JSONObject.NULL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //not grid data

            try {
                mainobj.put("name", field.getName());
                mainobj.put("lat", descriptionMethods.setDescriptionDouble(field.getLatitude(), Format.precisionFormatCoordinate));
                mainobj.put("lng", descriptionMethods.setDescriptionDouble(field.getLongitude(), Format.precisionFormatCoordinate));
                mainobj.put("plantingDate", dateMethods.dateToString(field.getPlantingDate(),
                        Format.dateFormatApi));

                mainobj.put("area", field.getArea());
                mainobj.put("soilTypeId", field.getSoilType().getSoilId());
                mainobj.put("irrigationTypeId", field.getIrrigationType().getIrrTypeId());
                mainobj.put("irrigationRate", round(field.getIrrRate().doubleValue(),
                        2));
                mainobj.put("irrigationEf", field.getIrrEf());

                if (field.getSwhc() != null) {
                    mainobj.put("swhc", field.getSwhc());
                } else {
                    mainobj.put("swhc", JSONObject.NULL);
                }

                mainobj.put("pressMin", field.getMinPressurizeSystem());
                mainobj.put("distanceBtwRows", field.getDistanceBetweenRows());
                mainobj.put("widthRows", field.getWidthOfRows());
                mainobj.put("weekEvents", field.getEvents());
                mainobj.put("waterConservModeId", field.getWaterConservationMode().getWaterConservationModeId());
                mainobj.put("userId", appDelegate.getCurrentUser().getUserId());
                mainobj.put("stationId", field.getStation().getStationId());
                mainobj.put("gridData", field.getGridData());
                mainobj.put("active", true);

                if (field.getColdProtectionAlert().getActive()) {
                    mainobj.put("freezeTAlert", round(conversionMethods.fahrenheitToCelcius(field.getColdProtectionAlert().getValue()).doubleValue(),
                            2));
                } else {
                    mainobj.put("freezeTAlert", JSONObject.NULL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This uses PostHTTPDataWith60SecondsTimeout rather than PostHTTPData, with the verb from
        // AppDelegate.getPutMethod(); a null result is reported as a failure in onPostExecute.
        return hh.PostHTTPDataWith60SecondsTimeout(url, mainobj, AppDelegate.getPutMethod());
    }

    @Override
    protected void onPostExecute(String result) {

        if (result != null) {
            try {
                // a refused edit answers without a data object, which throws here
                JSONObject jObject = new JSONObject(result).getJSONObject("data");

                // Success means only that the reply parsed and held a "data" object; the contents
                // of that object are not read.
                if (!fromDetail) {

                    if (EditFieldViewController.getActivityInstance() != null) {
                        EditFieldViewController.getActivityInstance().fieldEdited();
                    }

                } else {

                    if (DetailViewController.getActivityInstance() != null) {
                        DetailViewController.getActivityInstance().fieldEditedDetail();
                    }

                }

            } catch (Exception e) {
                // Both failure paths, a parse error here and a null result below, pick the
                // receiving screen with the same fromDetail rule as the success path.
                e.printStackTrace();

                if (!fromDetail) {

                    if (EditFieldViewController.getActivityInstance() != null) {
                        EditFieldViewController.getActivityInstance().fieldEditedFailed();
                    }

                } else {

                    if (DetailViewController.getActivityInstance() != null) {
                        DetailViewController.getActivityInstance().fieldEditedDetailFailed();
                    }

                }

            }

        } else {
            if (!fromDetail) {

                if (EditFieldViewController.getActivityInstance() != null) {
                    EditFieldViewController.getActivityInstance().fieldEditedFailed();
                }

            } else {

                if (DetailViewController.getActivityInstance() != null) {
                    DetailViewController.getActivityInstance().fieldEditedDetailFailed();
                }

            }
        }
    }

    /**
     * Rounds half-up using BigDecimal.valueOf, which starts from the double's shortest decimal
     * string. So 2.675 becomes 2.68, not the 2.67 that rounding its binary value would give.
     * Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
