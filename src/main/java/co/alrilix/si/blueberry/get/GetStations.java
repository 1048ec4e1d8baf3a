/*
 * Downloads the weather station list and rebuilds the station list shared through AppDelegate.
 * get() stores the context and starts the task. doInBackground fetches the stations endpoint on a
 * worker thread. onPostExecute then runs on the UI thread: it turns the JSON "data" array into
 * Station objects with a nested City and WeatherSource, replaces the AppDelegate list, and tells
 * whichever of the add-field and edit-field screens is live that stations are loaded. If parsing
 * throws partway, the new list stays partly filled and no screen is notified.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.City;
import co.alrilix.si.blueberry.model.Station;
import co.alrilix.si.blueberry.model.WeatherSource;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.AddFieldViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStations extends AsyncTask<String, Integer, String> {

    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    ArrayList<Station> array;

    /**
     * An AsyncTask instance runs only once, so each fetch needs a new GetStations; calling get()
     * twice on the same object makes execute throw IllegalStateException. The empty-string
     * argument is ignored by doInBackground.
     */
    public void get(Context context) {
        this.mContext = context;
        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        // The result of GetHTTPData is returned unchanged, and onPostExecute treats a null result
        // as no data.
        String url = URLMethods.defaultWeatherUrl + "/stations";
        HTTPDataHandler httpDataHandler = new HTTPDataHandler();
        return httpDataHandler.GetHTTPData(url);
    }

    @Override
    protected void onPostExecute(String data) {
        // On a null response nothing is replaced and neither screen is told.
        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                // getJSONArray throws JSONException when "data" is missing or not an array, which
                // the catch below absorbs before the shared list is touched.
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                if (jsonArray != null) {
                    //Get json to list of objects
                    appDelegate.setStations(new ArrayList<Station>());
                    // looping through every element
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // Each array element yields one Station. Ids arrive as strings and go
                        // through Integer.parseInt, so a non-numeric id throws
                        // NumberFormatException and abandons the rest of the loop.
                        JSONObject object = jsonArray.getJSONObject(i);

                        Station station = new Station();
                        station.setStationId( Integer.parseInt(object.getString("id")));
                        station.setName(object.getString("name"));
                        station.setLatitude(object.getDouble("lat"));
                        station.setLongitude(object.getDouble("lng"));
                        station.setElevation(object.getDouble("elevation"));

                        // getJSONObject throws when "city" is absent or not an object, so every
                        // station entry must carry a city object for parsing to continue.
                        JSONObject cityObject = object.getJSONObject("city");
                        if (cityObject != null) {
                            City city = new City();
                            city.setCityId(Integer.parseInt(cityObject.getString("id")));
                            city.setName(object.getString("name"));
                            city.setLatitude(object.getDouble("lat"));
                            city.setLongitude(object.getDouble("lng"));
                            station.setCity(city);
                        }

                        JSONObject sourceObject = object.getJSONObject("source");
                        if (sourceObject != null) {
                            WeatherSource source = new WeatherSource();
                            source.setWsourceId(Integer.parseInt(sourceObject.getString("id")));
                            source.setName(sourceObject.getString("name"));
                            // isNull is true both for a missing key and for a JSON null, so in
                            // either case abbreviation and address stay unset on the source.
                            if (!sourceObject.isNull("abbreviation")) {
                                source.setAbbrv(sourceObject.getString("abbreviation"));
                            }
                            if (!sourceObject.isNull("address")) {
                                source.setAddress(sourceObject.getString("address"));
                            }

                            station.setWsource(source);
                        }

                        // The index keeps the station's position in server order, so the first
                        // element gets 0 and the third gets 2.
                        station.setIndex(i);
                        appDelegate.getStations().add(station);
                    }

                    // getActivityInstance returns null when that screen is not live. Both screens
                    // can be notified, and only after the whole list is built.
                    AddFieldViewController activity = AddFieldViewController.getActivityInstance();
                    if (activity != null) {
                        activity.stationsLoaded();
                    }
                    EditFieldViewController activity2 = EditFieldViewController.getActivityInstance();
                    if (activity2 != null) {
                        activity2.stationsLoaded();
                    }
                }
            } catch (Exception ex)
            {
                // The exception is only printed, so callers get no failure callback.
                ex.printStackTrace();
            }
        }
    }
}
