/*
 * Keeps the app's shared, in-memory state in one process-wide object reached through getInstance:
 * the current user and token, loaded lists such as stations, fields, schedules and forecasts, the
 * items currently selected or being edited, navigation flags, display units and device details.
 * One screen or helper stores a value with a setter and another reads it later with the getter, so
 * the order of those calls is what passes data between them. Nothing here loads or saves data;
 * each getter returns what was last stored, or the constructor's default.
 */
package co.alrilix.si.blueberry.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import co.alrilix.si.blueberry.model.Contact;
import co.alrilix.si.blueberry.model.CurrentActiveScreen;
import co.alrilix.si.blueberry.model.CurrentWeather;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.Forecast;
import co.alrilix.si.blueberry.model.HourlyForecast;
import co.alrilix.si.blueberry.model.IrrigationType;
import co.alrilix.si.blueberry.model.NotificationSection;
import co.alrilix.si.blueberry.model.Notifications;
import co.alrilix.si.blueberry.model.Organization;
import co.alrilix.si.blueberry.model.Schedule;
import co.alrilix.si.blueberry.model.SoilType;
import co.alrilix.si.blueberry.model.Station;
import co.alrilix.si.blueberry.model.Token;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.model.WaterConservationMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Extends Application but is reached through the static getInstance. Field initializers run before
 * the constructor body wherever they sit in the file, so defaults such as defaultInitialLatitude
 * are already set when the constructor runs.
 */
public class AppDelegate extends Application {

    /**
     * Shared by every caller of getInstance; null until the first getInstance or setInstance call.
     */
    private static AppDelegate instance;

    private CurrentActiveScreen currentActiveScreen;

    /**
     * Stays null until setSharedPreferences supplies one; nothing in this class opens preferences
     * itself.
     */
    private SharedPreferences sharedPreferences = null;

    /**
     * The constructor does not touch this or the other selection fields, so it starts null and
     * readers must set it or check for null first.
     */
    Station stationSelected;

    /**
     * Package-private, so classes in this package can read or replace the list directly without
     * going through the setter.
     */
    ArrayList<Field> fields;

    /**
     * fieldSet, fieldForecast and fieldSelected start null, whereas fieldToEdit gets an empty
     * Field in the constructor and stays non-null unless a caller stores null.
     */
    Field fieldSet;
    Field fieldToEdit;
    Field fieldForecast;
    private Field fieldSelected;
    //for choosing field for forecast changing
    Field fieldSelectedForecast;
    /**
     * Date references are stored as given, so a caller that later mutates the same Date object
     * changes what the getter returns.
     */
    Date plantingDateSelected;
    Station stationSelectedForecast;
    /**
     * scheduleSelected starts null while tempSchedule starts as an empty Schedule, so callers can
     * fill tempSchedule without creating one first.
     */
    Schedule scheduleSelected;
    Schedule tempSchedule;
    CurrentWeather currentWeather;

    //Location of a new system
    Double newSystemLatitude;
    /**
     * Both coordinates are boxed Double and stay null until their setters run; unboxing either one
     * before then throws NullPointerException.
     */
    Double newSystemLongitude;

    /**
     * The three HTTP verb strings are static and not final, so setDeleteMethod, setPutMethod and
     * setPostMethod change them for every caller in the process, whichever instance is in use.
     */
    private static String deleteMethod = "DELETE";
    private static String putMethod = "PUT";
    private static String postMethod = "POST";

    /**
     * waterBalanceLoaded and waterBalanceLoading are separate primitives and both start false.
     * Nothing here keeps them from being true at the same time, so callers set each one
     * themselves.
     */
    private boolean waterBalanceLoaded;

    private boolean waterBalanceLoading;

    /**
     * A primitive, so it is false until setLocationSelected is called and, unlike the Boolean
     * flags, can never be null.
     */
    private boolean locationSelected;

    Date lastUpdatedDate;

    /**
     * Every unit string starts null. No code here fills them or links them to usesMetricSystem, so
     * callers must store a unit before reading it.
     */
    String rainUnit;
    String chill07Unit;
    String chill7Unit;
    String areaUnit;
    String temperatureUnit;
    String distanceUnit;
    String speedUnit;

    private boolean loginIsOpen;


    /**
     * A boxed Boolean that the constructor sets to false; storing null through the setter would
     * make an unboxing read throw NullPointerException.
     */
    Boolean fieldSetAlreadyScrolled;
    /**
     * The constructor reads device, osVersion and languageUser once from Build and Locale, and
     * they do not follow later system changes unless their setters are called.
     */
    String device;

    /**
     * Separate from user: holds a User being registered and is null until setUserRegistration
     * runs, so it never replaces the user returned by getCurrentUser.
     */
    private User userRegistration;

    private boolean deletingSelf = false;

    //OS Version Number(API Level Number)
    Integer osVersion;
    //Device default language
    String languageUser;



    /**
     * Gives every list an empty ArrayList and most Boolean flags false, so getters do not return
     * null at start. user, token, tempField, fieldToEdit and tempSchedule also start as new empty
     * objects.
     */
    public AppDelegate() {
        // Package-private with no getter or setter here, so only classes in this package can read
        // it.
        apiKey = "./ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz98765432101$";
        user = new User();
        token = new Token();
        lastUpdateString = "";
        fromDetails = false;
        logout = false;
        showAccumulatedEtc = false;
        hourlyFromForecast = false;
        forecastFromNWS = false;
        useNWSForecastData = false;
        fromNotification = false;
        fromMenu = false;
        editFieldInitialized = false;
        fromSetField = false;
        fromEditField = false;
        addingNewField = false;
        fieldSetAlreadyScrolled = false;
        selectProductFromEdit = false;
        usesMetricSystem = false;
        gridDataInitializedManually = false;
        tempField = new Field();
        fieldToEdit = new Field();
        tempSchedule = new Schedule();
        stations = new ArrayList<>();
        soilTypes = new ArrayList<>();
        targets = new ArrayList<>();
        fields = new ArrayList<>();
        schedules = new ArrayList<>();
        forecasts = new ArrayList<>();
        sectionNotifications = new ArrayList<>();
        hourlyForecast = new ArrayList<>();
        irrigationTypes = new ArrayList<>();
        organizations = new ArrayList<>();
        contacts = new ArrayList<>();
        waterConservationModes = new ArrayList<>();
        notifications = new ArrayList<>();
        // Null here means getCustomLatitude and getCustomLongitude return null until a location is
        // stored.
        customLatitude = null;
        customLongitude = null;
        forecastFieldChanged = false;
        didShowDoubleLineDripIrrigationMessage = false;
        // Build fields and Locale are static, so these reads need no Context and work however the
        // object was created.
        device = Build.MODEL;
        osVersion = Build.VERSION.SDK_INT;
        // Keeps only the language code of the default Locale, for example "en" from an English-US
        // locale, and drops the country.
        languageUser = Locale.getDefault().getLanguage();
    }

    Boolean didShowDoubleLineDripIrrigationMessage;

    /**
     * Returned by getDefaultInitialLatitude until setDefaultInitialLatitude replaces it; this
     * initializer runs before the constructor body.
     */
    Double defaultInitialLatitude = 31.29644;

    Double defaultInitialLongitude = -83.34541;

    String apiKey;

    /**
     * A boxed Integer with no initial value, so getModelOutputPage returns null until
     * setModelOutputPage is called.
     */
    Integer modelOutputPage;

    /**
     * Keeps this initial value whatever usesMetricSystem holds; only setDoseDefaultUnit changes
     * it.
     */
    String doseDefaultUnit = "oz/acre";

    /**
     * Creates the shared object on the first call and returns that same object on every later call
     * until setInstance replaces it. Because it is built here with new, Android attaches no
     * Context to it.
     */
    public static AppDelegate getInstance() {
        if (instance == null) {
            instance = new AppDelegate();
        }
        return instance;
    }

    public Boolean getDidShowDoubleLineDripIrrigationMessage() {
        return didShowDoubleLineDripIrrigationMessage;
    }

    /**
     * Returns the same User object held in the user field, so changes a caller makes to it are
     * seen by every later reader.
     */
    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDidShowDoubleLineDripIrrigationMessage(Boolean didShowDoubleLineDripIrrigationMessage) {
        this.didShowDoubleLineDripIrrigationMessage = didShowDoubleLineDripIrrigationMessage;
    }

    /**
     * Package-private, so code in this package may read user, token and stations directly and skip
     * the getters and setters.
     */
    User user;
    Token token;
    ArrayList<Station> stations;

    String lastUpdateString;

    /**
     * These boxed navigation flags have no initializers and all get false in the constructor; a
     * setter given null would make an unboxing read throw NullPointerException.
     */
    Boolean fromDetails;

    Boolean logout;

    Boolean showAccumulatedEtc;

    Boolean hourlyFromForecast;

    Boolean forecastFromNWS;

    Boolean useNWSForecastData;

    Boolean fromNotification;

    Boolean fromMenu;

    Boolean editFieldInitialized;

    Boolean fromSetField;

    Boolean fromEditField;

    Boolean addingNewField;

    Boolean selectProductFromEdit;

    Boolean usesMetricSystem;

    Boolean gridDataInitializedManually;

    ArrayList<SoilType> soilTypes;
    ArrayList<String> targets;

    public void setCurrentActiveScreen(CurrentActiveScreen currentActiveScreen) {
        this.currentActiveScreen = currentActiveScreen;

    }

    /**
     * Like the other lists, starts as an empty ArrayList from the constructor and stays non-null
     * unless a setter stores null.
     */
    ArrayList<Schedule> schedules;

    ArrayList<Forecast> forecasts;

    ArrayList<NotificationSection> sectionNotifications;

    ArrayList<HourlyForecast> hourlyForecast;

    ArrayList<IrrigationType> irrigationTypes;

    ArrayList<Organization> organizations;

    ArrayList<Contact> contacts;

    ArrayList<WaterConservationMode> waterConservationModes;

    ArrayList<Notifications> notifications;

    private Double customLatitude;

    private Double customLongitude;

    /**
     * Boxed, but written only through setForecastFieldChanged, whose primitive parameter means
     * that setter cannot store null.
     */
    private Boolean forecastFieldChanged;

    /**
     * Returns the live list, not a copy. Adding to it changes what every holder of the list sees,
     * and a later setNotifications swaps in a new list that earlier holders no longer see.
     */
    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notifications> notifications) {
        this.notifications = notifications;
    }

    public boolean isDeletingSelf() {
        return deletingSelf;
    }

    /**
     * These static accessors return the current shared verb strings, which the static setters
     * below may have replaced.
     */
    public static String getDeleteMethod() {
        return deleteMethod;
    }

    public static String getPutMethod() {
        return putMethod;
    }

    public static String getPostMethod() {
        return postMethod;
    }

    public void setDeletingSelf(boolean deletingSelf) {
        this.deletingSelf = deletingSelf;
    }


    public User getUserRegistration() {
        return userRegistration;
    }



    public void setUserRegistration(User user) {
        this.userRegistration = user;
    }

    public Date getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public void setLastUpdateString(String lastUpdateString) {
        this.lastUpdateString = lastUpdateString;
    }

    public Boolean getForecastFieldChanged() {
        return forecastFieldChanged;
    }

    public void setForecastFieldChanged(boolean forecastFieldChanged) {
        this.forecastFieldChanged = forecastFieldChanged;
    }


    public Boolean getLogout() {
        return logout;
    }

    public void setLogout(Boolean logout) {
        this.logout = logout;
    }

    public Field getFieldSet() {
        return fieldSet;
    }

    public void setFieldSet(Field fieldSet) {
        this.fieldSet = fieldSet;
    }

    public Field getFieldSelected() {
        return fieldSelected;
    }

    public void setFieldSelected(Field fieldSelected) {
        this.fieldSelected = fieldSelected;
    }

    public Field getTempField() {
        return tempField;
    }

    public void setTempField(Field tempField) {
        this.tempField = tempField;
    }


    Field tempField;

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public Boolean getFromMenu() {
        return fromMenu;
    }

    public void setFromMenu(Boolean fromMenu) {
        this.fromMenu = fromMenu;
    }

    public void setAddingNewField(Boolean addingNewField) {
        this.addingNewField = addingNewField;
    }

    /**
     * Returns the live list shared with every caller; replacing it through setStations leaves
     * earlier references pointing at the old list.
     */
    public ArrayList<Station> getStations() {
        return stations;
    }

    public void setStations(ArrayList<Station> stations) {
        this.stations = stations;
    }

    public ArrayList<SoilType> getSoilTypes() {
        return soilTypes;
    }

    public void setSoilTypes(ArrayList<SoilType> soilTypes) {
        this.soilTypes = soilTypes;
    }

    /**
     * Starts empty, so callers looping over the result need no null check unless setFields stored
     * null.
     */
    public ArrayList<Field> getFields() {
        return fields;
    }

    public void setFields(ArrayList<Field> fields) {
        this.fields = fields;
    }

    public void setLocationSelected(boolean locationSelected) {
        this.locationSelected = locationSelected;
    }


    /**
     * Any Double, null included, is stored as given and read back by getNewSystemLatitude.
     */
    public void setNewSystemLatitude(Double newSystemLatitude) {
        this.newSystemLatitude = newSystemLatitude;
    }

    public void setNewSystemLongitude(Double newSystemLongitude) {
        this.newSystemLongitude = newSystemLongitude;
    }


    public Double getDefaultInitialLatitude() {
        return defaultInitialLatitude;
    }

    public Double getDefaultInitialLongitude() {
        return defaultInitialLongitude;
    }


    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setRainUnit(String rainUnit) {
        this.rainUnit = rainUnit;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setChill07Unit(String chill07Unit) {
        this.chill07Unit = chill07Unit;
    }


    public void setChill7Unit(String chill7Unit) {
        this.chill7Unit = chill7Unit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }


    public Field getFieldSelectedForecast() {
        return fieldSelectedForecast;
    }

    public void setFieldSelectedForecast(Field fieldSelectedForecast) {
        this.fieldSelectedForecast = fieldSelectedForecast;
    }

    public void setFromDetails(Boolean fromDetails) {
        this.fromDetails = fromDetails;
    }

    public ArrayList<HourlyForecast> getHourlyForecast() {
        return hourlyForecast;
    }

    public void setHourlyForecast(ArrayList<HourlyForecast> hourlyForecast) {
        this.hourlyForecast = hourlyForecast;
    }

    public ArrayList<Forecast> getForecasts() {
        return forecasts;
    }

    public void setForecasts(ArrayList<Forecast> forecasts) {
        this.forecasts = forecasts;
    }


    public ArrayList<NotificationSection> getSectionNotifications() {
        return sectionNotifications;
    }

    public void setSectionNotifications(ArrayList<NotificationSection> sectionNotifications) {
        this.sectionNotifications = sectionNotifications;
    }

    public ArrayList<IrrigationType> getIrrigationTypes() {
        return irrigationTypes;
    }

    public void setIrrigationTypes(ArrayList<IrrigationType> irrigationTypes) {
        this.irrigationTypes = irrigationTypes;
    }

    public Date getPlantingDateSelected() {
        return plantingDateSelected;
    }

    public void setPlantingDateSelected(Date plantingDateSelected) {
        this.plantingDateSelected = plantingDateSelected;
    }

    public Boolean getGridDataInitializedManually() {
        return gridDataInitializedManually;
    }

    public void setGridDataInitializedManually(Boolean gridDataInitializedManually) {
        this.gridDataInitializedManually = gridDataInitializedManually;
    }

    public void setFieldSetAlreadyScrolled(Boolean fieldSetAlreadyScrolled) {
        this.fieldSetAlreadyScrolled = fieldSetAlreadyScrolled;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }

    public Boolean getFromSetField() {
        return fromSetField;
    }

    public void setFromSetField(Boolean fromSetField) {
        this.fromSetField = fromSetField;
    }

    public boolean isWaterBalanceLoading() {
        return waterBalanceLoading;
    }

    public void setWaterBalanceLoading(boolean waterBalanceLoading) {
        this.waterBalanceLoading = waterBalanceLoading;
    }

    public void setWaterBalanceLoaded(boolean waterBalanceLoaded) {
        this.waterBalanceLoaded = waterBalanceLoaded;
    }

    public void setFromNotification(Boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public ArrayList<WaterConservationMode> getWaterConservationModes() {
        return waterConservationModes;
    }

    public void setWaterConservationModes(ArrayList<WaterConservationMode> waterConservationModes) {
        this.waterConservationModes = waterConservationModes;
    }

    /**
     * Returns Build.MODEL as captured at construction unless setDevice has replaced it.
     */
    public String getDevice() {
        return device;
    }

    public Integer getOsVersion() {
        return osVersion;
    }

    public String getLanguageUser() {
        return languageUser;
    }

    /**
     * Replaces the object getInstance returns for every later caller; passing null makes the next
     * getInstance build a fresh AppDelegate with all defaults.
     */
    public static void setInstance(AppDelegate instance) {
        AppDelegate.instance = instance;
    }

    /**
     * Changes the verb for the whole process, since the field is static.
     */
    public static void setDeleteMethod(String deleteMethod) {
        AppDelegate.deleteMethod = deleteMethod;
    }

    public static void setPutMethod(String putMethod) {
        AppDelegate.putMethod = putMethod;
    }

    public static void setPostMethod(String postMethod) {
        AppDelegate.postMethod = postMethod;
    }

    /**
     * Non-null at start because the constructor makes an empty Token; setToken may later store any
     * value.
     */
    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }


    public boolean isWaterBalanceLoaded() {
        return waterBalanceLoaded;
    }


    public boolean isLocationSelected() {
        return locationSelected;
    }

    public boolean isLoginIsOpen() {
        return loginIsOpen;
    }

    public void setLoginIsOpen(boolean loginIsOpen) {
        this.loginIsOpen = loginIsOpen;
    }

    public Boolean getFromDetails() {
        return fromDetails;
    }

    public Boolean getShowAccumulatedEtc() {
        return showAccumulatedEtc;
    }

    public void setShowAccumulatedEtc(Boolean showAccumulatedEtc) {
        this.showAccumulatedEtc = showAccumulatedEtc;
    }

    public Boolean getHourlyFromForecast() {
        return hourlyFromForecast;
    }

    public void setHourlyFromForecast(Boolean hourlyFromForecast) {
        this.hourlyFromForecast = hourlyFromForecast;
    }

    public Boolean getForecastFromNWS() {
        return forecastFromNWS;
    }

    public void setForecastFromNWS(Boolean forecastFromNWS) {
        this.forecastFromNWS = forecastFromNWS;
    }

    public Boolean getUseNWSForecastData() {
        return useNWSForecastData;
    }

    public void setUseNWSForecastData(Boolean useNWSForecastData) {
        this.useNWSForecastData = useNWSForecastData;
    }

    public Boolean getFromNotification() {
        return fromNotification;
    }

    public Boolean getEditFieldInitialized() {
        return editFieldInitialized;
    }

    public void setEditFieldInitialized(Boolean editFieldInitialized) {
        this.editFieldInitialized = editFieldInitialized;
    }

    public Boolean getFromEditField() {
        return fromEditField;
    }

    public void setFromEditField(Boolean fromEditField) {
        this.fromEditField = fromEditField;
    }

    public Boolean getAddingNewField() {
        return addingNewField;
    }

    public Boolean getFieldSetAlreadyScrolled() {
        return fieldSetAlreadyScrolled;
    }

    public Boolean getSelectProductFromEdit() {
        return selectProductFromEdit;
    }

    public void setSelectProductFromEdit(Boolean selectProductFromEdit) {
        this.selectProductFromEdit = selectProductFromEdit;
    }

    /**
     * Only stores the flag; changing it does not convert or reset any unit string or
     * doseDefaultUnit.
     */
    public Boolean getUsesMetricSystem() {
        return usesMetricSystem;
    }

    public void setUsesMetricSystem(Boolean usesMetricSystem) {
        this.usesMetricSystem = usesMetricSystem;
    }

    public Field getFieldForecast() {
        return fieldForecast;
    }

    public void setFieldForecast(Field fieldForecast) {
        this.fieldForecast = fieldForecast;
    }

    /**
     * Unlike getFieldSelected, returns an empty Field rather than null before any set, because the
     * constructor created one.
     */
    public Field getFieldToEdit() {
        return fieldToEdit;
    }

    public void setFieldToEdit(Field fieldToEdit) {
        this.fieldToEdit = fieldToEdit;
    }

    public Schedule getScheduleSelected() {
        return scheduleSelected;
    }

    public void setScheduleSelected(Schedule scheduleSelected) {
        this.scheduleSelected = scheduleSelected;
    }

    public Schedule getTempSchedule() {
        return tempSchedule;
    }

    public void setTempSchedule(Schedule tempSchedule) {
        this.tempSchedule = tempSchedule;
    }

    public Station getStationSelectedForecast() {
        return stationSelectedForecast;
    }

    public void setStationSelectedForecast(Station stationSelectedForecast) {
        this.stationSelectedForecast = stationSelectedForecast;
    }

    public Station getStationSelected() {
        return stationSelected;
    }

    public void setStationSelected(Station stationSelected) {
        this.stationSelected = stationSelected;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public void setTargets(ArrayList<String> targets) {
        this.targets = targets;
    }

    public ArrayList<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<Schedule> schedules) {
        this.schedules = schedules;
    }

    public ArrayList<Organization> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(ArrayList<Organization> organizations) {
        this.organizations = organizations;
    }

    public Double getNewSystemLatitude() {
        return newSystemLatitude;
    }

    public Double getNewSystemLongitude() {
        return newSystemLongitude;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOsVersion(Integer osVersion) {
        this.osVersion = osVersion;
    }

    public void setLanguageUser(String languageUser) {
        this.languageUser = languageUser;
    }

    /**
     * A boxed Integer that is null until set; unboxing it into an int before then throws
     * NullPointerException.
     */
    public Integer getModelOutputPage() {
        return modelOutputPage;
    }

    public void setModelOutputPage(Integer modelOutputPage) {
        this.modelOutputPage = modelOutputPage;
    }

    public void setDefaultInitialLatitude(Double defaultInitialLatitude) {
        this.defaultInitialLatitude = defaultInitialLatitude;
    }

    public void setDefaultInitialLongitude(Double defaultInitialLongitude) {
        this.defaultInitialLongitude = defaultInitialLongitude;
    }

    public String getDoseDefaultUnit() {
        return doseDefaultUnit;
    }

    public void setDoseDefaultUnit(String doseDefaultUnit) {
        this.doseDefaultUnit = doseDefaultUnit;
    }

    public String getRainUnit() {
        return rainUnit;
    }

    public String getChill07Unit() {
        return chill07Unit;
    }

    public String getChill7Unit() {
        return chill7Unit;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    public Double getCustomLatitude() {
        return customLatitude;
    }

    public void setCustomLatitude(Double customLatitude) {
        this.customLatitude = customLatitude;
    }

    public Double getCustomLongitude() {
        return customLongitude;
    }

    public void setCustomLongitude(Double customLongitude) {
        this.customLongitude = customLongitude;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Stores the reference the caller obtained, so every reader then shares the same
     * SharedPreferences object.
     */
    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
