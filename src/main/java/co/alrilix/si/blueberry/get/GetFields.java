/*
 * Fetches the current user's fields from the web service on a background thread and parses the
 * JSON reply into Field objects with their irrigation, soil, station, conservation-mode and
 * schedule data. The results are stored in the AppDelegate singleton. Callers run get once per
 * instance: it builds helpers from the Context and starts the task, doInBackground makes the
 * request, and onPostExecute parses the reply on the UI thread. While parsing, it points the
 * singleton's selected field, forecast field and field set at the new objects with matching ids,
 * using saved preferences for the forecast choice. At the end it tells the fields and detail
 * screens, when they exist, whether loading succeeded or failed.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.IrrigationType;
import co.alrilix.si.blueberry.model.Schedule;
import co.alrilix.si.blueberry.model.SoilType;
import co.alrilix.si.blueberry.model.Station;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.model.WaterConservationMode;
import co.alrilix.si.blueberry.model.WeatherSource;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.DetailViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String parameter type is ignored, and the String result is the raw reply body handed from
 * doInBackground to onPostExecute.
 */
public class GetFields extends AsyncTask<String, Integer, String> {
    AppDelegate appDelegate;
    Context mContext;
    private User mUser;
    /**
     * Reads the saved forecastType and forecastField preferences, which decide the forecast field
     * after parsing.
     */
    private SharedPreferencesUtils sharedPreferencesUtils;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;

    public GetFields() {
        this.appDelegate = AppDelegate.getInstance();
    }

    /**
     * Every helper must exist before execute, because onPostExecute uses them on the UI thread.
     * mUser must be non-null because doInBackground reads its id. An AsyncTask instance can run
     * only once, so a second call on the same object fails. The empty-string argument is never
     * read.
     */
    public void get(Context mContext, User mUser) {
        this.mContext = mContext;
        conversionMethods = new ConversionMethods(this.mContext);
        dateMethods = new DateMethods(this.mContext);
        descriptionMethods = new DescriptionMethods(this.mContext);
        sharedPreferencesUtils = new SharedPreferencesUtils(this.mContext);
        this.mUser = mUser;
        this.execute("");
    }

    /**
     * Runs off the UI thread and only fetches data; all parsing and shared-state changes wait for
     * onPostExecute. For user id 42 the request goes to defaultAppUrl followed by
     * "/fields/user/42". A null result is handled later as a failure.
     */
    protected String doInBackground(String... urls) {
        String urlLink = URLMethods.defaultAppUrl + "/fields/user/"
                + this.mUser.getUserId();
        return new HTTPDataHandler().GetHTTPData(urlLink);
    }

    /**
     * Runs on the UI thread, so it may safely change the singleton and call methods on the
     * activities.
     */
    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                // The reply must be an object with a "data" array. A missing key throws
                // JSONException, which leads to the failure callbacks.
                JSONObject jObj = new JSONObject(result);
                JSONArray jArr = jObj.getJSONArray("data");
                // The old fields list is replaced only after the data array is found. A reply
                // without that array therefore leaves the previous list untouched, while a failure
                // later in the loop leaves a partly filled list.
                this.appDelegate.setFields(new ArrayList<Field>());
                // Both preferences are read once before the loop. They are used by the fallback
                // inside the loop and by the override after it.
                String forecastType = sharedPreferencesUtils.getString("forecastType", null);
                String forecastField = sharedPreferencesUtils.getString("forecastField", null);
                if (jArr != null) {
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jObjField = jArr.getJSONObject(i);
                        Field nilaField = new Field();

                        // isNull is true for a missing key and for JSON null alike, so absent
                        // optional values keep the Field's defaults. The id is read as a string
                        // and parsed, which accepts both 7 and "7". A non-numeric id throws
                        // NumberFormatException, which the general catch below handles.
                        if (!jObjField.isNull("id"))
                            nilaField.setFieldId(Integer.parseInt(jObjField.getString("id")));
                        // The title always copies the name, so both change together.
                        if (!jObjField.isNull("name")) {
                            nilaField.setName(jObjField.getString("name"));
                            nilaField.setTitle(nilaField.getName());
                        }

                        if (!jObjField.isNull("area"))
                            nilaField.setArea(jObjField.getDouble("area"));
                        if (!jObjField.isNull("lat"))
                            nilaField.setLatitude(jObjField.getDouble("lat"));
                        if (!jObjField.isNull("lng"))
                            nilaField.setLongitude(jObjField.getDouble("lng"));
                        if (!jObjField.isNull("elevation"))
                            nilaField.setElevation(jObjField.getDouble("elevation"));

                        // Coordinate and subtitle are set only when both latitude and longitude
                        // came in the reply. A field with just one of them gets neither.
                        if (nilaField.getLatitude() != null && nilaField.getLongitude() != null) {
                            LatLng coordinates = new LatLng(nilaField.getLatitude(), nilaField.getLongitude());
                            nilaField.setCoordinate(coordinates);

                            nilaField.setSubtitle(descriptionMethods.setDescriptionCoordinates(nilaField.getLatitude(),
                                    nilaField.getLongitude()));
                        }
                        // Dates are parsed with the ISO pattern shared with the schedule dates
                        // below.
                        if (!jObjField.isNull("plantingDate"))
                            nilaField.setPlantingDate(dateMethods.stringToDate(jObjField.getString("plantingDate"),
                                    Format.dateFormatISO));

                        if (!jObjField.isNull("irrigationRate"))
                            nilaField.setIrrRate(jObjField.getDouble("irrigationRate"));

                        if (!jObjField.isNull("irrigationEf"))
                            nilaField.setIrrEf(jObjField.getDouble("irrigationEf"));

                        if (!jObjField.isNull("pressMin"))
                            nilaField.setMinPressurizeSystem(jObjField.getDouble("pressMin"));

                        if (!jObjField.isNull("distanceBtwRows"))
                            nilaField.setDistanceBetweenRows(jObjField.getDouble("distanceBtwRows"));

                        if (!jObjField.isNull("widthRows"))
                            nilaField.setWidthOfRows(jObjField.getDouble("widthRows"));

                        if (!jObjField.isNull("weekEvents"))
                            nilaField.setEvents(jObjField.getString("weekEvents"));

                        if (!jObjField.isNull("swhc"))
                            nilaField.setSwhc(jObjField.getDouble("swhc"));

                        if (!jObjField.isNull("deficitThreshold"))
                            nilaField.setDeficitThreshold(jObjField.getDouble("deficitThreshold"));

                        // The key's presence alone switches the cold-protection alert on. Its
                        // value passes through celciusToFahrenheit before storing. A new Field
                        // must already hold a non-null alert object.
                        if (!jObjField.isNull("freezeTAlert")) {
                            nilaField.getColdProtectionAlert().setActive(true);
                            nilaField.getColdProtectionAlert().setValue(conversionMethods
                                    .celciusToFahrenheit(jObjField.getDouble("freezeTAlert")));
                        }

                        if (!jObjField.isNull("gridData")) {
                            nilaField.setGridData(jObjField.getBoolean("gridData"));
                        }

                        // The irrigation type is optional, and so is each of its keys. Rate and
                        // efficiency limits are stored as sent.
                        if (!jObjField.isNull("irrigationType")) {
                            JSONObject jObjIrrigationType = jObjField.getJSONObject("irrigationType");
                            IrrigationType irr = new IrrigationType();

                            if (!jObjIrrigationType.isNull("id"))
                                irr.setIrrTypeId(Integer.parseInt(jObjIrrigationType.getString("id")));

                            if (!jObjIrrigationType.isNull("name"))
                                irr.setName(jObjIrrigationType.getString("name"));

                            if (!jObjIrrigationType.isNull("description"))
                                irr.setDescr(jObjIrrigationType.getString("description"));

                            if (!jObjIrrigationType.isNull("minRate"))
                                irr.setMinRate(jObjIrrigationType.getDouble("minRate"));

                            if (!jObjIrrigationType.isNull("maxRate"))
                                irr.setMaxRate(jObjIrrigationType.getDouble("maxRate"));

                            if (!jObjIrrigationType.isNull("defRate"))
                                irr.setDefRate(jObjIrrigationType.getDouble("defRate"));

                            if (!jObjIrrigationType.isNull("minEf"))
                                irr.setMinEf(jObjIrrigationType.getDouble("minEf"));

                            if (!jObjIrrigationType.isNull("maxEf"))
                                irr.setMaxEf(jObjIrrigationType.getDouble("maxEf"));

                            if (!jObjIrrigationType.isNull("defEf"))
                                irr.setDefEf(jObjIrrigationType.getDouble("defEf"));

                            if (!jObjIrrigationType.isNull("minPresTime"))
                                irr.setMinPressTime(jObjIrrigationType.getDouble("minPresTime"));

                            if (!jObjIrrigationType.isNull("maxPresTime"))
                                irr.setMaxPressTime(jObjIrrigationType.getDouble("maxPresTime"));

                            if (!jObjIrrigationType.isNull("defPresTime"))
                                irr.setDefPressTime(jObjIrrigationType.getDouble("defPresTime"));

                            if (!jObjIrrigationType.isNull("rateUnit"))
                                irr.setRateUnit(jObjIrrigationType.getString("rateUnit"));

                            if (!jObjIrrigationType.isNull("index"))
                                irr.setIndex(jObjIrrigationType.getInt("index"));

                            nilaField.setIrrigationType(irr);
                        }

                        // Unlike irrigationType, the soilType, station and waterConservMode
                        // objects and the schedules array are read without isNull, so each one is
                        // required. If one is missing or null, the whole load goes to the failure
                        // path.
                        JSONObject jObjSoilType = jObjField.getJSONObject("soilType");
                        if (jObjSoilType != null) {
                            SoilType soil = new SoilType();
                            soil.setSoilId(Integer.parseInt(jObjSoilType.getString("id")));
                            soil.setName(jObjSoilType.getString("name"));
                            soil.setFieldCapacity(jObjSoilType.getDouble("fieldCapacity"));
                            soil.setWiltingPoint(jObjSoilType.getDouble("wiltingPoint"));
                            // Water holding capacity is derived as field capacity minus wilting
                            // point. For example, 0.30 and 0.12 give 0.18.
                            if ((soil.getFieldCapacity() != null) && (soil.getWiltingPoint() != null)) {
                                soil.setSwhc(soil.getFieldCapacity() - soil.getWiltingPoint());
                            }
                            soil.setIndex(jObjSoilType.getInt("index"));
                            nilaField.setSoilType(soil);
                        }

                        JSONObject jObjStation = jObjField.getJSONObject("station");
                        if (jObjStation != null) {
                            Station station = new Station();

                            // Station id and name are required, while its position and elevation
                            // are optional.
                            station.setStationId(Integer.parseInt(jObjStation.getString("id")));
                            station.setName(jObjStation.getString("name"));

                            if (!jObjStation.isNull("latitude"))
                                station.setLatitude(jObjStation.getDouble("latitude"));

                            if (!jObjStation.isNull("longitude"))
                                station.setLongitude(jObjStation.getDouble("longitude"));

                            if (!jObjStation.isNull("elevation"))
                                station.setElevation(jObjStation.getDouble("elevation"));

                            // The weather source takes its id from source_id, and its abbreviation
                            // is looked up from that id.
                            WeatherSource weatherSource = new WeatherSource();
                            weatherSource.setWsourceId(Integer.parseInt(jObjStation.getString("source_id")));
                            weatherSource.setAbbrv(descriptionMethods.getWeatherDataSource(weatherSource.getWsourceId()));
                            station.setWsource(weatherSource);

                            nilaField.setStation(station);
                        }

                        JSONObject jObjWaterConservMode = jObjField.getJSONObject("waterConservMode");
                        if (jObjWaterConservMode != null) {
                            WaterConservationMode waterMode = new WaterConservationMode();

                            // Every key of the conservation mode is required, including
                            // irrigationPer and index.
                            waterMode.setWaterConservationModeId(Integer
                                    .parseInt(jObjWaterConservMode.getString("id")));
                            waterMode.setName(jObjWaterConservMode.getString("name"));
                            waterMode.setDesc(jObjWaterConservMode.getString("description"));
                            waterMode.setIrrigationPer(jObjWaterConservMode.getInt("irrigationPer"));
                            waterMode.setIndex(jObjWaterConservMode.getInt("index"));

                            nilaField.setWaterConservationMode(waterMode);
                        }

                        JSONArray jArrSchedules = jObjField.getJSONArray("schedules");
                        // Each field gets a fresh schedules list, so schedules never carry over
                        // between fields or loads.
                        nilaField.setSchedules(new ArrayList<Schedule>());
                        if (jArrSchedules != null) {
                            for (int k = 0; k < jArrSchedules.length(); k++) {
                                JSONObject jObjSchedule = jArrSchedules.getJSONObject(k);
                                Schedule schedule = new Schedule();
                                // id, startDate and endDate are required for every schedule. Only
                                // the keys after them are optional.
                                schedule.setScheduleId(Integer.parseInt(jObjSchedule.getString("id")));
                                schedule.setStartDate(dateMethods.stringToDate(jObjSchedule.getString("startDate"),
                                        Format.dateFormatISO));
                                schedule.setEndDate(dateMethods.stringToDate(jObjSchedule.getString("endDate"),
                                        Format.dateFormatISO));

                                if (!jObjSchedule.isNull("gdd"))
                                    schedule.setGdd(jObjSchedule.getInt("gdd"));

                                if (!jObjSchedule.isNull("eto"))
                                    schedule.setEto(jObjSchedule.getDouble("eto"));

                                if (!jObjSchedule.isNull("kc"))
                                    schedule.setKc(jObjSchedule.getDouble("kc"));

                                if (!jObjSchedule.isNull("awc"))
                                    schedule.setAwc(jObjSchedule.getDouble("awc"));

                                // When awc is missing or null it falls back to 0.3, so code
                                // reading a schedule can rely on a non-null awc.
                                if (schedule.getAwc() == null)
                                    schedule.setAwc(0.3);

                                if (!jObjSchedule.isNull("rootingDepth"))
                                    schedule.setRootingDepth(jObjSchedule.getDouble("rootingDepth"));

                                if (!jObjSchedule.isNull("irrigationApplied"))
                                    schedule.setIrrigationApplied(jObjSchedule.getDouble("irrigationApplied"));

                                if (!jObjSchedule.isNull("wcmApplied"))
                                    schedule.setWaterConservationModeApplied(jObjSchedule.getBoolean("wcmApplied"));

                                if (!jObjSchedule.isNull("rainObserved"))
                                    schedule.setRainObserved(jObjSchedule.getDouble("rainObserved"));

                                if (!jObjSchedule.isNull("rainObservedYesterday"))
                                    schedule.setRainObservedYesterday(jObjSchedule.getDouble("rainObservedYesterday"));

                                if (!jObjSchedule.isNull("rainObservedUser"))
                                    schedule.setRainObservedUser(jObjSchedule.getDouble("rainObservedUser"));

                                // The reply's duration passes through roundToNextFive before it is
                                // stored.
                                if (!jObjSchedule.isNull("duration"))
                                    schedule.setDuration(conversionMethods.roundToNextFive(jObjSchedule.getDouble("duration")));

                                if (!jObjSchedule.isNull("amount"))
                                    schedule.setAmount(jObjSchedule.getInt("amount"));

                                if (!jObjSchedule.isNull("addEventsNeeded"))
                                    schedule.setAddEventsNeeded(jObjSchedule.getInt("addEventsNeeded"));

                                // etcNextSevenDays is stored as accumulated ETc and
                                // rainPastSevenDays as accumulated rain.
                                if (!jObjSchedule.isNull("etcNextSevenDays"))
                                    schedule.setAccumulatedEtc(jObjSchedule.getDouble("etcNextSevenDays"));

                                if (!jObjSchedule.isNull("rainPastSevenDays"))
                                    schedule.setAccumulatedRain(jObjSchedule.getDouble("rainPastSevenDays"));

                                nilaField.getSchedules().add(schedule);
                            }
                        }

                        // The latest schedule follows the same rules as the list entries and the
                        // same 0.3 awc fallback, except that every key here is optional, including
                        // id and dates. rainObservedUser is not read for it.
                        if (!jObjField.isNull("latestSchedule")) {
                            JSONObject jObjLatestSchedule = jObjField.getJSONObject("latestSchedule");

                            Schedule latestSchedule = new Schedule();
                            if (!jObjLatestSchedule.isNull("id"))
                                latestSchedule.setScheduleId(Integer.parseInt(jObjLatestSchedule.getString("id")));

                            if (!jObjLatestSchedule.isNull("startDate"))
                                latestSchedule.setStartDate(dateMethods
                                        .stringToDate(jObjLatestSchedule.getString("startDate"), Format.dateFormatISO));

                            if (!jObjLatestSchedule.isNull("endDate"))
                                latestSchedule.setEndDate(dateMethods
                                        .stringToDate(jObjLatestSchedule.getString("endDate"), Format.dateFormatISO));

                            if (!jObjLatestSchedule.isNull("gdd"))
                                latestSchedule.setGdd(jObjLatestSchedule.getInt("gdd"));

                            if (!jObjLatestSchedule.isNull("eto"))
                                latestSchedule.setEto(jObjLatestSchedule.getDouble("eto"));

                            if (!jObjLatestSchedule.isNull("kc"))
                                latestSchedule.setKc(jObjLatestSchedule.getDouble("kc"));

                            if (!jObjLatestSchedule.isNull("awc"))
                                latestSchedule.setAwc(jObjLatestSchedule.getDouble("awc"));

                            if (latestSchedule.getAwc() == null)
                                latestSchedule.setAwc(0.3);

                            if (!jObjLatestSchedule.isNull("rootingDepth"))
                                latestSchedule.setRootingDepth(jObjLatestSchedule.getDouble("rootingDepth"));

                            if (!jObjLatestSchedule.isNull("irrigationApplied"))
                                latestSchedule
                                        .setIrrigationApplied(jObjLatestSchedule.getDouble("irrigationApplied"));

                            if (!jObjLatestSchedule.isNull("wcmApplied"))
                                latestSchedule
                                        .setWaterConservationModeApplied(jObjLatestSchedule.getBoolean("wcmApplied"));

                            if (!jObjLatestSchedule.isNull("rainObserved"))
                                latestSchedule.setRainObserved(jObjLatestSchedule.getDouble("rainObserved"));

                            if (!jObjLatestSchedule.isNull("rainObservedYesterday"))
                                latestSchedule.setRainObservedYesterday(jObjLatestSchedule.getDouble("rainObservedYesterday"));

                            if (!jObjLatestSchedule.isNull("duration"))
                                latestSchedule.setDuration(conversionMethods.roundToNextFive(jObjLatestSchedule.getDouble("duration")));

                            if (!jObjLatestSchedule.isNull("amount"))
                                latestSchedule.setAmount(jObjLatestSchedule.getInt("amount"));

                            if (!jObjLatestSchedule.isNull("addEventsNeeded"))
                                latestSchedule.setAddEventsNeeded(jObjLatestSchedule.getInt("addEventsNeeded"));

                            if (!jObjLatestSchedule.isNull("etcNextSevenDays"))
                                latestSchedule.setAccumulatedEtc(jObjLatestSchedule.getDouble("etcNextSevenDays"));

                            if (!jObjLatestSchedule.isNull("rainPastSevenDays"))
                                latestSchedule.setAccumulatedRain(jObjLatestSchedule.getDouble("rainPastSevenDays"));

                            nilaField.setLatestSchedule(latestSchedule);
                        }

                        // The index records the position in reply order; for example, the third
                        // entry gets 2.
                        nilaField.setIndex(i);
                        // An existing selection is swapped for the newly parsed object with the
                        // same id, so screens see fresh data. If no field matches, the old object
                        // stays selected.
                        if (appDelegate.getFieldSelected() != null
                                && appDelegate.getFieldSelected().getFieldId()
                                .equals(nilaField.getFieldId())) {
                            appDelegate.setFieldSelected(nilaField);
                        }
                        // With a forecast field already chosen, it is refreshed by id. With none
                        // chosen and either preference unset, the first field claims it at i = 0,
                        // and later fields then fail the id comparison. So the first field in the
                        // reply wins.
                        if (appDelegate.getFieldSelectedForecast() != null) {
                            if (appDelegate.getFieldSelectedForecast().getFieldId()
                                    .equals(nilaField.getFieldId())) {
                                appDelegate.setFieldSelectedForecast(nilaField);
                            }
                        } else {
                            if (forecastType == null || forecastField == null) {
                                appDelegate.setFieldSelectedForecast(nilaField);
                            }
                        }

                        appDelegate.getFields().add(nilaField);
                    }

                    // Must run after the loop, because findFieldSet searches the finished list.
                    appDelegate.setFieldSet(findFieldSet(appDelegate.getFields()));

                    // A saved forecast field overrides the choices made in the loop, but only if
                    // both preferences are non-empty and the field is not the text "null". The
                    // loop does not break, so if ids repeat, the last match wins. A non-numeric
                    // saved id throws NumberFormatException, which goes to the failure callbacks
                    // even though the fields list is already filled.
                    if (forecastType != null && forecastType.length() > 0 && forecastField != null
                            && forecastField.length() > 0 && !forecastField.equals("null")) {
                        for (int i = 0; i < appDelegate.getFields().size(); i++) {
                            Field f = appDelegate.getFields().get(i);
                            if (f.getFieldId().equals(Integer.parseInt(forecastField))) {
                                appDelegate.setFieldSelectedForecast(f);
                            }
                        }
                    }
                }

                // Only screens whose static instance is currently non-null are notified. Either
                // one, both or neither may receive the call.
                if (FieldsViewController.getActivityInstance() != null)
                    FieldsViewController.getActivityInstance().fieldsLoaded();

                if (DetailViewController.getActivityInstance() != null)
                    DetailViewController.getActivityInstance().fieldsLoaded();

            } catch (JSONException e) {
                // Malformed JSON or a missing required key ends here, with the same failure
                // callbacks as a null reply.
                if (FieldsViewController.getActivityInstance() != null)
                    FieldsViewController.getActivityInstance().fieldsLoadedFailed();

                if (DetailViewController.getActivityInstance() != null)
                    DetailViewController.getActivityInstance().fieldsLoadFailed();
                e.printStackTrace();
            } catch (Exception e) {
                // Any other exception, such as a NumberFormatException from parsing an id, gets
                // the same failure handling.
                if (FieldsViewController.getActivityInstance() != null)
                    FieldsViewController.getActivityInstance().fieldsLoadedFailed();

                if (DetailViewController.getActivityInstance() != null)
                    DetailViewController.getActivityInstance().fieldsLoadFailed();
                e.printStackTrace();
            }
        } else {
            // A null reply skips parsing entirely and leaves the existing fields list as it was.
            if (FieldsViewController.getActivityInstance() != null)
                FieldsViewController.getActivityInstance().fieldsLoadedFailed();

            if (DetailViewController.getActivityInstance() != null)
                DetailViewController.getActivityInstance().fieldsLoadFailed();
        }
    }

    /**
     * Returns the first element of arr whose id equals the current field set's id. It returns null
     * when no field set exists, its id is null, or no element matches. The caller stores the
     * result directly, so a field set that is no longer in the reply is cleared.
     */
    public Field findFieldSet(ArrayList<Field> arr) {
        Field fs = null;
        if (appDelegate.getFieldSet() != null && appDelegate.getFieldSet().getFieldId() != null) {
            for (int i = 0; i < arr.size(); i++) {
                Field field = arr.get(i);
                if (appDelegate.getFieldSet().getFieldId().equals(field.getFieldId())) {
                    fs = field;
                    break;
                }
            }
        }

        return fs;
    }
}
