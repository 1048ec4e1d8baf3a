/*
 * Downloads the water conservation modes and rebuilds the mode list shared through AppDelegate.
 * get() starts the task. doInBackground fetches the endpoint on a worker thread, and onPostExecute
 * parses the JSON "data" array on the UI thread. It then notifies whichever of the add-field and
 * edit-field screens is live. A null response changes nothing, and a parse failure leaves the new
 * list partly filled without notifying anyone.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.Station;
import co.alrilix.si.blueberry.model.WaterConservationMode;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.AddFieldViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWaterConservationModes extends AsyncTask<String, Integer, String> {

    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    ArrayList<Station> array;

    public void get(Context context) {
        this.mContext = context;
        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        // This endpoint lives under defaultAppUrl, not the weather URL that stations use.
        String url = URLMethods.defaultAppUrl + "/waterConservModes";
        HTTPDataHandler httpDataHandler = new HTTPDataHandler();
        return httpDataHandler.GetHTTPData(url);
    }

    @Override
    protected void onPostExecute(String data) {
        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                if (jsonArray != null) {
                    // The old list is replaced before the loop, so a failure partway leaves only
                    // the modes parsed so far.
                    appDelegate.setWaterConservationModes(new ArrayList<WaterConservationMode>());
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);

                        WaterConservationMode waterConservationMode = new WaterConservationMode();
                        // "id" is read as a string and parsed, while "irrigationPer" must be an
                        // integer JSON value for getInt. "name" and "description" are both
                        // required, so any missing key aborts the loop.
                        waterConservationMode.setWaterConservationModeId(Integer.parseInt(object.getString("id")));
                        waterConservationMode.setName(object.getString("name"));
                        waterConservationMode.setDesc(object.getString("description"));
                        waterConservationMode.setIrrigationPer(object.getInt("irrigationPer"));
                        // The index keeps server order, starting at 0.
                        waterConservationMode.setIndex(i);
                        appDelegate.getWaterConservationModes().add(waterConservationMode);
                    }

                    // Each screen is notified only if getActivityInstance returns it, and only
                    // after every mode is added.
                    AddFieldViewController activity = AddFieldViewController.getActivityInstance();
                    if (activity != null) {
                        activity.waterConservationModesLoaded();
                    }
                    EditFieldViewController activity2 = EditFieldViewController.getActivityInstance();
                    if (activity2 != null) {
                        activity2.waterConservationModesLoaded();
                    }
                }
            } catch (Exception ex)
            {
                // The exception is printed only, and neither screen is notified.
                ex.printStackTrace();
            }
        }
    }
}
