/*
 * Fetches a weather forecast for one coordinate pair and copies it into the shared AppDelegate
 * singleton. get stores the context and coordinates, builds the helper objects, then starts the
 * task. doInBackground builds the URL from the rounded coordinates and returns the raw response
 * text. onPostExecute runs on the main thread and parses the current, hourly and daily blocks into
 * model objects, then tells the ForecastViewController instance, if one exists, whether loading
 * succeeded or failed. The callbacks read fields that only get writes, so the task must be started
 * through get rather than by calling execute directly.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import co.alrilix.si.blueberry.model.CurrentWeather;
import co.alrilix.si.blueberry.model.Forecast;
import co.alrilix.si.blueberry.model.HourlyForecast;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.ForecastViewController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetForecast extends AsyncTask<String, Integer, String> {

    /**
     * Shared singleton that receives every parsed result; this task keeps no result of its own.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;

    /**
     * These are boxed and stay null until get runs; round unboxes them, so a task started any
     * other way fails in doInBackground.
     */
    Double latitude;
    Double longitude;

    ConversionMethods conversionMethods;
    DescriptionMethods descriptionMethods;
    DateMethods dateMethods;

    SharedPreferences app_preferences;
    User user;

    /**
     * Every field the callbacks read is set here before execute is called. An AsyncTask instance
     * runs only once, so a second call on the same object throws IllegalStateException; create a
     * new GetForecast for each request.
     */
    public void get(Context mContext, Double latitude, Double longitude) {
        this.mContext = mContext;
        this.latitude = latitude;
        this.longitude = longitude;

        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);

        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        // Coordinates are rounded to six decimals before going into the path, e.g. a latitude of
        // 45.12345678 becomes 45.123457; the last path segment is the fixed literal us.
        String urlString = URLMethods.forecastUrl + "/" + round(latitude, 6) + "/" + round(longitude, 6) + "/" + "us";
        HTTPDataHandler handler = new HTTPDataHandler();
        return handler.GetHTTPData(urlString);
    }


    @Override
    protected void onPostExecute(String jsonString) {
        // A null body means the request produced nothing; the else branch reports failure without
        // touching AppDelegate.
        if (jsonString != null) {
            try {
                JSONObject mainJson = new JSONObject(jsonString);

                // Without a data object nothing in AppDelegate changes, yet control still falls
                // through to forecastLoaded below.
                if (!mainJson.isNull("data")) {
                    JSONObject dataJson = mainJson.getJSONObject("data");

                    if (!dataJson.isNull("currently")) {
                        JSONObject currentWeatherJson = dataJson.getJSONObject("currently");
                        // A fresh CurrentWeather replaces the old one before any key is read. A
                        // key missing from this response leaves that setter uncalled on the new
                        // object instead of keeping the previous value.
                        appDelegate.setCurrentWeather(new CurrentWeather());

                        if (!currentWeatherJson.isNull("summary"))
                            appDelegate.getCurrentWeather().setConditions(currentWeatherJson.getString("summary"));

                        if (!currentWeatherJson.isNull("temperature"))
                            appDelegate.getCurrentWeather().setTemperature(currentWeatherJson.getDouble("temperature"));

                        // Humidity is multiplied by 100, e.g. 0.65 becomes 65.0; hourly and daily
                        // humidity and rain probability use the same scaling.
                        if (!currentWeatherJson.isNull("humidity"))
                            appDelegate.getCurrentWeather().setHumidity(currentWeatherJson.getDouble("humidity") * 100);

                        if (!currentWeatherJson.isNull("windSpeed"))
                            appDelegate.getCurrentWeather().setWindSpeed(currentWeatherJson.getDouble("windSpeed"));
                    }

                    if (!dataJson.isNull("hourly")) {
                        JSONObject hourlyWeatherJson = dataJson.getJSONObject("hourly");

                        if (!hourlyWeatherJson.isNull("data")) {
                            JSONArray hourlyWeatherDataJson = hourlyWeatherJson.getJSONArray("data");
                            // The hourly list is replaced only when hourly.data is present;
                            // otherwise the previous list stays in AppDelegate.
                            appDelegate.setHourlyForecast(new ArrayList<HourlyForecast>());

                            for (int i = 0; i < hourlyWeatherDataJson.length(); i++) {
                                JSONObject currentSectionJson = hourlyWeatherDataJson.getJSONObject(i);
                                HourlyForecast currentForecast = new HourlyForecast();

                                if (!currentSectionJson.isNull("time")) {
                                    // setDate must run first, because the time and the time range
                                    // below are both derived from getDate. The range is the start
                                    // in the very-short hour format, then " - ", then the hour one
                                    // later in the time-range format. Without a time key none of
                                    // the three is set.
                                    currentForecast.setDate(descriptionMethods.timeStampToDate(currentSectionJson.getDouble("time")));
                                    currentForecast.setTime(dateMethods.dateToString(currentForecast.getDate(), Format.dateFormatHourTimeRange));
                                    currentForecast.setTimeRange(dateMethods.dateToString(currentForecast.getDate(), Format.dateFormatHourVeryShort) + " - " + dateMethods.dateToString(dateMethods.datePlusHours(currentForecast.getDate(), 1), Format.dateFormatHourTimeRange));
                                }

                                if (!currentSectionJson.isNull("temperature")) {
                                    currentForecast.setTemperature(currentSectionJson.getDouble("temperature"));
                                }

                                if (!currentSectionJson.isNull("precipProbability"))
                                    currentForecast.setRainProbability(currentSectionJson.getDouble("precipProbability") * 100);

                                if (!currentSectionJson.isNull("precipIntensity")) {
                                    currentForecast.setRainAmount(currentSectionJson.getDouble("precipIntensity"));
                                }

                                if (!currentSectionJson.isNull("humidity"))
                                    currentForecast.setHumidity(currentSectionJson.getDouble("humidity") * 100);

                                if (!currentSectionJson.isNull("windSpeed"))
                                    currentForecast.setWindSpeed(currentSectionJson.getDouble("windSpeed"));

                                if (!currentSectionJson.isNull("windBearing"))
                                    currentForecast.setWindDirection(currentSectionJson.getDouble("windBearing"));

                                // Every array element is appended in order, so a list position
                                // matches the element's index in the JSON array.
                                appDelegate.getHourlyForecast().add(currentForecast);
                            }
                        }
                    }

                    if (!dataJson.isNull("daily")) {
                        JSONObject dailyWeatherJson = dataJson.getJSONObject("daily");

                        if (!dailyWeatherJson.isNull("data")) {
                            JSONArray dailyWeatherDataJson = dailyWeatherJson.getJSONArray("data");
                            // The daily forecast list is replaced the same way, but daily entries
                            // get only a date and no formatted time strings.
                            appDelegate.setForecasts(new ArrayList<Forecast>());

                            for (int i = 0; i < dailyWeatherDataJson.length(); i++) {
                                JSONObject currentSectionJson = dailyWeatherDataJson.getJSONObject(i);
                                Forecast currentForecast = new Forecast();

                                if (!currentSectionJson.isNull("time")) {
                                    currentForecast.setDate(descriptionMethods.timeStampToDate(currentSectionJson.getDouble("time")));
                                }

                                if (!currentSectionJson.isNull("temperatureMax")) {
                                    currentForecast.setTempMax(currentSectionJson.getDouble("temperatureMax"));
                                }

                                if (!currentSectionJson.isNull("temperatureMin")) {
                                    currentForecast.setTempMin(currentSectionJson.getDouble("temperatureMin"));
                                }

                                if (!currentSectionJson.isNull("windSpeed"))
                                    currentForecast.setWindSpeed(currentSectionJson.getDouble("windSpeed"));

                                if (!currentSectionJson.isNull("humidity"))
                                    currentForecast.setHumidity(currentSectionJson.getDouble("humidity") * 100);

                                if (!currentSectionJson.isNull("precipProbability"))
                                    currentForecast.setRainProbability(currentSectionJson.getDouble("precipProbability") * 100);

                                if (!currentSectionJson.isNull("precipIntensity")) {
                                    currentForecast.setRainAmount(currentSectionJson.getDouble("precipIntensity"));
                                }

                                appDelegate.getForecasts().add(currentForecast);
                            }
                        }
                    }
                }

                // Reached after any parse that did not throw, including one that found no data
                // object; when getActivityInstance returns null, the result is only stored.
                if (ForecastViewController.getActivityInstance() != null) {
                    ForecastViewController.getActivityInstance().forecastLoaded();
                }
            } catch (JSONException e) {
                if (ForecastViewController.getActivityInstance() != null) {
                    ForecastViewController.getActivityInstance().forecastLoadedFailed();
                }
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (ForecastViewController.getActivityInstance() != null) {
                ForecastViewController.getActivityInstance().forecastLoadedFailed();
            }
        }
    }

    /**
     * Rounds half up at the given number of decimal places, and negative places are rejected.
     * BigDecimal.valueOf uses the double's shortest decimal string, so 2.5 at 0 places gives 3.0.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

}
