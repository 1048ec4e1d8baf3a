/*
 * Downloads the full list of irrigation types, turns each JSON element into an IrrigationType and
 * stores the list in AppDelegate. It then tells each of the three field screens that currently has
 * an instance that the types are loaded. get saves the context and starts the task; doInBackground
 * fetches the text off the main thread and onPostExecute parses it on the main thread.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.IrrigationType;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.AddFieldViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;
import co.alrilix.si.blueberry.view.SelectFieldLocationViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetIrrigationTypes extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetIrrigationTypes";

    /**
     * Static, so all instances share this reference.
     */
    private static AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Also static, so each get call overwrites the context seen by every instance.
     */
    private static Context mContext;

    /**
     * An AsyncTask instance executes only once, so each load needs a new GetIrrigationTypes.
     */
    public void get(Context context) {
        mContext = context;

        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        String urlString = URLMethods.defaultAppUrl + "/irrigationtypesAll";
        HTTPDataHandler handler = new HTTPDataHandler();
        return handler.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String jsonString) {
        // A null response is ignored, and no screen gets a callback.
        if (jsonString != null) {
            try {
                JSONObject mainJson = new JSONObject(jsonString);

                if (!mainJson.isNull("data")) {
                    // The list is replaced before data is read as an array. If data is not an
                    // array, getJSONArray throws after the old list is gone, and AppDelegate is
                    // left with an empty list.
                    appDelegate.setIrrigationTypes(new ArrayList<IrrigationType>());
                    JSONArray dataJson = mainJson.getJSONArray("data");

                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject jsonObject = dataJson.getJSONObject(i);
                        IrrigationType currentIrrigationType = new IrrigationType();

                        if (!jsonObject.isNull("id")) {
                            // The id is read as a string and parsed. A value that is not a whole
                            // number throws NumberFormatException, which stops the loop, skips
                            // every callback and keeps the entries parsed so far.
                            currentIrrigationType.setIrrTypeId(Integer.parseInt(jsonObject.getString("id")));
                        }

                        if (!jsonObject.isNull("name")) {
                            currentIrrigationType.setName(jsonObject.getString("name"));
                        }

                        if (!jsonObject.isNull("description")) {
                            currentIrrigationType.setDescr(jsonObject.getString("description"));
                        }

                        if (!jsonObject.isNull("minRate")) {
                            currentIrrigationType.setMinRate(jsonObject.getDouble("minRate"));
                        }

                        if (!jsonObject.isNull("maxRate")) {
                            currentIrrigationType.setMaxRate(jsonObject.getDouble("maxRate"));
                        }

                        if (!jsonObject.isNull("defRate")) {
                            currentIrrigationType.setDefRate(jsonObject.getDouble("defRate"));
                        }

                        if (!jsonObject.isNull("rateUnit")) {
                            currentIrrigationType.setRateUnit(jsonObject.getString("rateUnit"));
                        }

                        if (!jsonObject.isNull("minEf")) {
                            currentIrrigationType.setMinEf(jsonObject.getDouble("minEf"));
                        }

                        if (!jsonObject.isNull("maxEf")) {
                            currentIrrigationType.setMaxEf(jsonObject.getDouble("maxEf"));
                        }

                        if (!jsonObject.isNull("defEf")) {
                            currentIrrigationType.setDefEf(jsonObject.getDouble("defEf"));
                        }

                        if (!jsonObject.isNull("minPresTime")) {
                            currentIrrigationType.setMinPressTime(jsonObject.getDouble("minPresTime"));
                        }

                        if (!jsonObject.isNull("maxPresTime")) {
                            currentIrrigationType.setMaxPressTime(jsonObject.getDouble("maxPresTime"));
                        }

                        if (!jsonObject.isNull("defPresTime")) {
                            currentIrrigationType.setDefPressTime(jsonObject.getDouble("defPresTime"));
                        }
                        
                        // Each element is appended once and in order, so the index set here equals
                        // the type's position in the list.
                        currentIrrigationType.setIndex(i);
                        appDelegate.getIrrigationTypes().add(currentIrrigationType);
                    }

                    // Callbacks run only after the whole array is parsed and only when data was
                    // present; each screen with a non-null instance is told in turn.
                    if (SelectFieldLocationViewController.getActivityInstance() != null) {
                        SelectFieldLocationViewController.getActivityInstance().irrigationTypesLoaded();
                    }

                    if (AddFieldViewController.getActivityInstance() != null) {
                        AddFieldViewController.getActivityInstance().irrigationTypesLoaded();
                    }

                    if (EditFieldViewController.getActivityInstance() != null) {
                        EditFieldViewController.getActivityInstance().irrigationTypesLoaded();
                    }
                }
            } catch (Exception e) {
                // Parse failures are only printed, so a screen waiting for the list gets no
                // failure notice.
                e.printStackTrace();
            }
        }
    }
}
