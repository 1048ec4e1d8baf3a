/*
 * Downloads the soil types, maps each JSON element to a SoilType, derives its swhc value and
 * stores the list in AppDelegate. It then tells each field screen that currently has an instance.
 * get saves the context and starts the task, and parsing and callbacks happen in onPostExecute on
 * the main thread.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.SoilType;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.AddFieldViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;
import co.alrilix.si.blueberry.view.SelectFieldLocationViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSoilTypes extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetSoilTypes";

    /**
     * Static, so all instances share this reference; mContext below belongs to each instance.
     */
    private static AppDelegate appDelegate = AppDelegate.getInstance();

    private Context mContext;

    /**
     * Each instance executes only once, so every load needs a new GetSoilTypes.
     */
    public void get(Context context) {
        mContext = context;

        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        String urlString = URLMethods.defaultAppUrl + "/soiltypes";
        HTTPDataHandler handler = new HTTPDataHandler();
        return handler.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String jsonString) {
        if (jsonString != null) {
            try {
                JSONObject mainJson = new JSONObject(jsonString);

                if (!mainJson.isNull("data")) {
                    // data is read as an array before the list is replaced, so a data value that
                    // is not an array keeps the previous list in AppDelegate.
                    JSONArray dataJson = mainJson.getJSONArray("data");
                    appDelegate.setSoilTypes(new ArrayList<SoilType>());

                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject jsonObject = dataJson.getJSONObject(i);
                        SoilType currentSoilType = new SoilType();

                        if (!jsonObject.isNull("id")) {
                            // A non-numeric id string throws NumberFormatException, which ends the
                            // loop with the list partly filled and no screen told.
                            currentSoilType.setSoilId(Integer.parseInt(jsonObject.getString("id")));
                        }

                        if (!jsonObject.isNull("name")) {
                            currentSoilType.setName(jsonObject.getString("name"));
                        }

                        if (!jsonObject.isNull("fieldCapacity")) {
                            currentSoilType.setFieldCapacity(jsonObject.getDouble("fieldCapacity"));
                        }

                        if (!jsonObject.isNull("wiltingPoint")) {
                            currentSoilType.setWiltingPoint(jsonObject.getDouble("wiltingPoint"));
                        }

                        if (!jsonObject.isNull("minRootDepth")) {
                            currentSoilType.setMinRootDepth(jsonObject.getDouble("minRootDepth"));
                        }

                        if (!jsonObject.isNull("maxRootDepth")) {
                            currentSoilType.setMaxRootDepth(jsonObject.getDouble("maxRootDepth"));
                        }

                        if (!jsonObject.isNull("defRootDepth")) {
                            currentSoilType.setDefRootDepth(jsonObject.getDouble("defRootDepth"));
                        }

                        // swhc is field capacity minus wilting point and is set only when both
                        // values arrived, e.g. 0.30 and 0.12 give about 0.18 in double arithmetic;
                        // otherwise its setter is not called.
                        if (currentSoilType.getFieldCapacity() != null && currentSoilType.getWiltingPoint() != null) {
                            currentSoilType.setSwhc(currentSoilType.getFieldCapacity() - currentSoilType.getWiltingPoint());
                        }

                        // Every element is appended in order, so the index matches the list
                        // position.
                        currentSoilType.setIndex(i);
                        appDelegate.getSoilTypes().add(currentSoilType);
                    }

                    // Callbacks fire only after the whole array is parsed; a parse error or a null
                    // response gives no callback at all.
                    if (SelectFieldLocationViewController.getActivityInstance() != null) {
                        SelectFieldLocationViewController.getActivityInstance().soilTypesLoaded();
                    }

                    if (AddFieldViewController.getActivityInstance() != null) {
                        AddFieldViewController.getActivityInstance().soilTypesLoaded();
                    }

                    if (EditFieldViewController.getActivityInstance() != null) {
                        EditFieldViewController.getActivityInstance().soilTypesLoaded();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
