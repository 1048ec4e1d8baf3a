/*
 * Lets the user pick the map location of a new field and keeps that choice in the temporary field
 * held by the shared AppDelegate. onCreate sets up the bars and requests the map asynchronously.
 * onMapReady fills the temporary field with defaults, then the location permission check leads to
 * getDeviceLocation, which places one draggable marker at the device position or at AppDelegate's
 * default coordinates. Map taps, marker drags and custom latitude/longitude entry all move that
 * marker and rewrite the field's latitude, longitude and coordinate together. The camera is saved
 * to shared preferences in onStop and restored by refreshMap when the activity resumes. A static
 * accessor exposes the running instance and is cleared on leaving through the home or back
 * buttons.
 */
package co.alrilix.si.blueberry.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.ValidationReturn;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.util.SharedPreferencesUtils;
import co.alrilix.si.blueberry.util.Thresholds;
import co.alrilix.si.blueberry.util.ValidationMethods;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Select a location
 *
 * AddFieldViewController can be invoked from this view by tapping the Next button
 *
 */
public class SelectFieldLocationViewController extends AppCompatActivity implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    /** Static ************************************************************************************/
    private static SelectFieldLocationViewController activityInstance = null;
    private static final String TAG = "SelectLocationViewController";
    /**
     * Singleton shared with other activities; every read and write of the new field goes through
     * getTempField, so changes made here are visible after this activity starts another.
     */
    private AppDelegate appDelegate = AppDelegate.getInstance();

    /** Access to Google Map **/
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Zoom used only for the first camera move in getDeviceLocation; refreshMap uses the saved
     * zoom, or 6.0, instead.
     */
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult;
     * only the match between the two matters.
     */
    private final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";

    // Camera View of map is location of map
    private CameraPosition cameraPosition;
    // Last known location of device
    private Location lastKnownLocation;

    /** Properties ********************************************************************************/
    private GoogleMap map;
    /**
     * Helper objects built in onCreate with this activity as context; none of them exists before
     * onCreate runs.
     */
    private DescriptionMethods descriptionMethods;
    private ValidationMethods validationMethods;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * The single selection marker. It is created in getDeviceLocation and refreshMap, and onResume
     * removes it before recreating it, so at most one marker is on the map.
     */
    private Marker newFieldMarker;
    /**
     * Set by getLocationPermission or onRequestPermissionsResult before updateLocationUI and
     * getDeviceLocation read it.
     */
    private boolean locationPermissionGranted;
    private Menu mainMenu;
    /**
     * Menu of the bottom toolbar, saved by initToolbar; enableBottomBarButtons works on its first
     * item and needs it to be set.
     */
    private Menu toolbarMenu;
    /**
     * Always this activity; used wherever a Context is needed for strings, colors and preferences.
     */
    private Context mContext;
    private TextView topBarText;

    /** UI Objects Bindings ***********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved bundle is null on a fresh launch, so the restore below is skipped and both
        // values stay null.
        super.onCreate(savedInstanceState);
        // Retrieve location and camera position from saved instance state.
        if (savedInstanceState != null) {
            // These values are present only if onSaveInstanceState found a ready map; otherwise
            // the keys are absent from the bundle.
            lastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            cameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        setContentView(R.layout.view_select_location);
        /** Initialize Members *******************************************************************/
        mContext = this;
        // Published so getActivityInstance returns the running activity until home, back or
        // onDestroy clears it.
        activityInstance = this;
        // Client that getDeviceLocation asks for the last known device location.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        ActionBar actionBar = getSupportActionBar();
        /** Status Bar ***************************************************************************/
        /* Designed for Android API 23 and greater */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons on a white bar; these calls are made only from API 23 (M) up,
            // as the guard shows.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        /** Action Bar **************************************************************************/
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which discards the
        // temporary field.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setElevation(2);

        descriptionMethods = new DescriptionMethods(mContext);
        validationMethods = new ValidationMethods(mContext);
        sharedPreferencesUtils = new SharedPreferencesUtils(mContext);

        /** Top Bar ("Title") *******************************************************************/
        topBarText = findViewById(R.id.topBarText);
        // Instruction text shown above the map.
        topBarText.setText(mContext.getResources().getString(R.string.tap_or_drag_pin_to_select_location));
        topBarText.setVisibility(View.VISIBLE);
        changeTitle(getResources().getString(R.string.new_field));

        /** Initialize Members *******************************************************************/
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so map stays null until then; onSaveInstanceState
        // and onStop check for that.
        supportMapFragment.getMapAsync(this);

        // Must run after setContentView, because it looks up the bottom toolbar in the inflated
        // layout.
        initToolbar();
    }

    /**
     * Save the state of the map.
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // If the activity is saved before the map is ready, nothing is stored and the next
        // onCreate restores nothing.
        if (map != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, map.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, lastKnownLocation);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Required callback for Google Maps
     *
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Order matters here: initializeData reads the camera target of this map, so map must be
        // assigned first. getLocationPermission may then call getDeviceLocation at once, which
        // overwrites the coordinates that initializeData set. The map type comes from the
        // "map_type" preference and defaults to hybrid.
        this.map = googleMap;
        // initialize Blueberry Data first
        initializeData();
        // prompt for location permission - or determine if permitted
        getLocationPermission();

        /* Set other properties of map */
        map.setMapType(sharedPreferencesUtils.getInt("map_type", GoogleMap.MAP_TYPE_HYBRID));
        // Map toolbar on, zoom buttons off, indoor level picker on.
        map.getUiSettings().setMapToolbarEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(true);

        /** Marker Drag Listener *************************************************************/
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // The snippet reads "<lat label> value  <lon label> value", with both values
                // formatted at Format.precisionFormatCoordinate; the same format is used
                // everywhere a marker is updated.
                marker.setSnippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(marker.getPosition().latitude,Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(marker.getPosition().longitude,Format.precisionFormatCoordinate));
                marker.showInfoWindow();

                // Latitude, longitude and the LatLng coordinate are written together so the three
                // stay in agreement.
                appDelegate.getTempField().setLatitude(marker.getPosition().latitude);
                appDelegate.getTempField().setLongitude(marker.getPosition().longitude);
                appDelegate.getTempField().setCoordinate(marker.getPosition());

                // animate camera change
                map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
        });

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                // Returning false lets the map's default click handling run too, so the camera
                // also centres on the marker.
                return false;
            }
        });

        // map click listener
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // check field title
                if (appDelegate.getTempField().getTitle() == null || appDelegate.getTempField().getTitle().length() == 0 || appDelegate.getTempField().getTitle().equals("")) {
                    // A field with a null or empty title gets the "new field" string before a
                    // location is set.
                    appDelegate.getTempField().setTitle(mContext.getString(R.string.new_field));
                }
                // newFieldMarker exists only after getDeviceLocation has placed it; before that
                // only the temporary field moves.
                if (newFieldMarker != null) {
                    newFieldMarker.setSnippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(latLng.latitude,Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(latLng.longitude,Format.precisionFormatCoordinate));
                    newFieldMarker.setPosition(latLng);
                    newFieldMarker.showInfoWindow();
                }

                // The tapped point becomes the field's location, in the same three setters the
                // drag handler uses.
                appDelegate.getTempField().setLatitude(latLng.latitude);
                appDelegate.getTempField().setLongitude(latLng.longitude);
                appDelegate.getTempField().setCoordinate(latLng);

                // animate camera change
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        });
    }

    /** DISPLAY MENU ******************************************************************************/
    /**
     * Display Toolbar Menu
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the top menu, whose items (map types, Next) are handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_select_field_location, menu);
        mainMenu = menu;
        return true;
    }

    /** SET NEW VIEW ******************************************************************************/
    /**
     * Select Top Bar Action
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // map type selection
        switch (item.getItemId()) {
            case R.id.action_standard:
                // Each map type choice is applied at once and saved under "map_type", which
                // onMapReady reads on the next launch.
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                sharedPreferencesUtils.setInteger("map_type", GoogleMap.MAP_TYPE_NORMAL, mContext);
                break;
            case R.id.action_hybrid:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                sharedPreferencesUtils.setInteger("map_type", GoogleMap.MAP_TYPE_HYBRID , mContext);
                break;
            case R.id.action_next:
                // Next starts AddFieldViewController without finishing this activity, so the
                // temporary field and marker remain when the user comes back.
                Intent addFieldViewControllerIntent = new Intent(mContext, AddFieldViewController.class);
                mContext.startActivity(addFieldViewControllerIntent);
                break;
            // Up navigation replaces the temporary field with a new empty Field so the abandoned
            // selection is not carried over, then finishes and clears the static instance.
            case android.R.id.home:
                // clear selected field
                appDelegate.setTempField(new Field());
                // return to parent
                finish();
                // remove activity instance
                setActivityInstance(null);
                break;

        }
        // The superclass is called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides where the marker starts. With permission it asks asynchronously for the last
     * location and uses it, falling back to AppDelegate's defaults when the result is null or the
     * task fails. Without permission it uses the defaults at once. Every path sets the temporary
     * field, moves the camera to DEFAULT_ZOOM and places the marker.
     */
    private void getDeviceLocation() {
        /*
         * Get the most recent location of the device, which may be null in rare
         * cases when a location is not available.
         *
         * View the location of the device only if it is a valid location
         */
        try {
            if (locationPermissionGranted) {
                // getLastLocation may finish after this method returns. Registering the listener
                // with the activity ties it to the activity lifecycle.
                Task<Location> locationResult = fusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task goes to the else branch further down and uses the default
                        // coordinates.
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            lastKnownLocation = task.getResult();
                            // determine if location is valid
                            if (lastKnownLocation != null) {
                                appDelegate.getTempField().setLatitude(lastKnownLocation.getLatitude());
                                appDelegate.getTempField().setLongitude(lastKnownLocation.getLongitude());
                                appDelegate.getTempField().setCoordinate(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
                                // move camera
                                map.moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(),
                                                        lastKnownLocation.getLongitude()),
                                                DEFAULT_ZOOM));
                                // The my-location button is shown only when a real device position
                                // was found; both fallback branches hide it.
                                map.getUiSettings().setMyLocationButtonEnabled(true);
                            } else {
                                // AppDelegate's default coordinates are used for the field and the
                                // camera alike, so the marker and the view agree.
                                appDelegate.getTempField().setLatitude(appDelegate.getDefaultInitialLatitude());
                                appDelegate.getTempField().setLongitude(appDelegate.getDefaultInitialLongitude());
                                appDelegate.getTempField().setCoordinate(new LatLng(appDelegate.getDefaultInitialLatitude(), appDelegate.getDefaultInitialLongitude()));
                                // move camera
                                map.moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(new LatLng(appDelegate.getDefaultInitialLatitude(), appDelegate.getDefaultInitialLongitude()), DEFAULT_ZOOM));
                                map.getUiSettings().setMyLocationButtonEnabled(false);
                            }
                        } else {
                            // Same fallback as for a null location, used when the location task
                            // itself failed.
                            appDelegate.getTempField().setLatitude(appDelegate.getDefaultInitialLatitude());
                            appDelegate.getTempField().setLongitude(appDelegate.getDefaultInitialLongitude());
                            appDelegate.getTempField().setCoordinate(new LatLng(appDelegate.getDefaultInitialLatitude(), appDelegate.getDefaultInitialLongitude()));
                            // move camera
                            map.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(appDelegate.getDefaultInitialLatitude(), appDelegate.getDefaultInitialLongitude()), DEFAULT_ZOOM));
                            // The button stays hidden because there is no device position to
                            // return to.
                            map.getUiSettings().setMyLocationButtonEnabled(false);

                        }
                        // set marker for new field
                        newFieldMarker = map.addMarker(new MarkerOptions().position(appDelegate.getTempField().getCoordinate()).title(mContext.getString(R.string.new_field)).snippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLatitude(),Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLongitude(),Format.precisionFormatCoordinate)).draggable(true));
                        // The marker exists only from here on, after the location lookup
                        // completes; map clicks and custom coordinates move it from then on.
                        newFieldMarker.setTag(0);
                        newFieldMarker.showInfoWindow();
                    }
                });
            } else {
                // use default location
                appDelegate.getTempField().setLatitude(appDelegate.getDefaultInitialLatitude());
                // No permission: the defaults are applied and the marker is placed at once, with
                // no waiting on a location task.
                appDelegate.getTempField().setLongitude(appDelegate.getDefaultInitialLongitude());
                appDelegate.getTempField().setCoordinate(new LatLng(appDelegate.getDefaultInitialLatitude(), appDelegate.getDefaultInitialLongitude()));
                // move camera
                map.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(appDelegate.getDefaultInitialLatitude(), appDelegate.getDefaultInitialLongitude()), DEFAULT_ZOOM));
                map.getUiSettings().setMyLocationButtonEnabled(false);
                // set marker for new field
                newFieldMarker = map.addMarker(new MarkerOptions().position(appDelegate.getTempField().getCoordinate()).title(mContext.getString(R.string.new_field)).snippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLatitude(),Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLongitude(),Format.precisionFormatCoordinate)).draggable(true));
                // Same marker setup as the asynchronous branch, with the fixed "new field" title.
                newFieldMarker.setTag(0);
                newFieldMarker.showInfoWindow();
            }
        } catch (SecurityException e) {
            // If location access throws, the error is logged and no camera move or marker follows.
            Log.e("Exception: %s", e.getMessage(), e);
        }
    }


    /**
     * Prompt for location permission - or determine if permitted
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback, onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Permission already held: the UI update and device location run right away, without
            // waiting for a callback.
            locationPermissionGranted = true;
            updateLocationUI();
            getDeviceLocation();
        } else {
            // Otherwise the answer arrives in onRequestPermissionsResult, which then runs the same
            // two steps.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    private void updateLocationUI() {
        // Does nothing until onMapReady has supplied the map.
        if (map == null) {
            return;
        }
        try {
            if (locationPermissionGranted) {
                // Enabling the my-location layer needs the location permission, which is why the
                // block catches SecurityException.
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);
                // Without permission the remembered device location is dropped, so
                // onSaveInstanceState stores null for it.
                lastKnownLocation = null;
            }
        } catch (SecurityException e)  {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /** UI OBJECTS BINDINGS ***********************************************************************/
    /**
     * Redraw the new field marker and restore the saved camera position
     *
     */
    public void refreshMap() {

        // get new field coordinate
        LatLng newFieldCoordinate = new LatLng(appDelegate.getTempField().getLatitude(), appDelegate.getTempField().getLongitude());
        // set marker
        newFieldMarker = map.addMarker(new MarkerOptions().position(newFieldCoordinate).title(appDelegate.getTempField().getTitle()).snippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLatitude(),Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLongitude(),Format.precisionFormatCoordinate)).draggable(true));
        // Unlike getDeviceLocation, this marker is titled with the field's current title. The
        // caller must have a ready map; onResume calls this only when a marker exists, which
        // implies one.
        newFieldMarker.setTag(0);
        newFieldMarker.showInfoWindow();
        // saved camera position
        float latitude = sharedPreferencesUtils.getFloat("mapLat", appDelegate.getTempField().getLatitude().floatValue());
        float longitude = sharedPreferencesUtils.getFloat("mapLon", appDelegate.getTempField().getLongitude().floatValue());
        float zoom = sharedPreferencesUtils.getFloat("mapZoom", 6.0f);
        // move camera
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
    }

    /**
     * Initialize Blueberry Data
     *
     */
    public void initializeData() {
        // initialize properties of new field
        appDelegate.getTempField().setFieldId(0);
        // The camera target is whatever the map shows before any move; getDeviceLocation then
        // replaces these coordinates.
        appDelegate.getTempField().setLatitude(map.getCameraPosition().target.latitude);
        appDelegate.getTempField().setLongitude(map.getCameraPosition().target.longitude);
        appDelegate.getTempField().setCoordinate(map.getCameraPosition().target);
        // Area and the later sizing values start from the Thresholds defaults.
        appDelegate.getTempField().setArea(Thresholds.fieldAreaDefaultValue);

        // The first loaded irrigation type is chosen only if the list is not empty.
        if (appDelegate.getIrrigationTypes().size() > 0) {
            appDelegate.getTempField().setIrrigationType(appDelegate.getIrrigationTypes().get(0));
        }
        // Efficiency and rate are copied from whatever type the field holds, which may be left
        // from earlier if the list was empty.
        if (appDelegate.getTempField().getIrrigationType() != null) {
            appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getDefEf());
            appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getDefRate());
        }
        appDelegate.getTempField().setMinPressurizeSystem(Thresholds.minPressSystemDefaultValue);
        appDelegate.getTempField().setDistanceBetweenRows(Thresholds.distBetweenRowsDefaultValue);
        appDelegate.getTempField().setWidthOfRows(Thresholds.widthOfRowsDefaultValue);
        appDelegate.getTempField().setEvents("135");
        // default deficit threshold
        appDelegate.getTempField().setDeficitThreshold(Thresholds.defaultThresholdValue);

        // The first soil type is chosen, and its swhc is copied into the field so the two start
        // out the same.
        if (appDelegate.getSoilTypes().size() > 0 && appDelegate.getTempField() != null) {
            appDelegate.getTempField().setSoilType(appDelegate.getSoilTypes().get(0));
            appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc());
        }
        // The first water conservation mode is chosen when any are loaded.
        if (appDelegate.getWaterConservationModes().size() > 0 && appDelegate.getTempField() != null) {
            appDelegate.getTempField().setWaterConservationMode(appDelegate.getWaterConservationModes().get(0));
        }
        // set default
        appDelegate.getTempField().setGridData(false);
    }

    /**
     * Enable bottom Toolbar buttons
     *
     */
    public void enableBottomBarButtons() {
        // Needs toolbarMenu, which initToolbar sets; the first item of the bottom toolbar menu is
        // enabled.
        // enable next button
        toolbarMenu.getItem(0).setEnabled(true);
    }


    /** MESSAGES **********************************************************************************/
    public void getData() {
        // nothing to do here
    }

    /**
     * Apply the custom latitude / longitude
     *
     */
    public void customLatLngValueChanged() {

        // validate coordinates
        ValidationReturn returnStatus = validationMethods.validateCoordinates(appDelegate.getCustomLatitude(),
                appDelegate.getCustomLongitude());

        // Only coordinates that validateCoordinates accepts move the marker; otherwise its message
        // is shown and the field and marker stay unchanged.
        if (returnStatus.getValid()) {
            String latitude = descriptionMethods.setDescriptionDouble(appDelegate.getCustomLatitude(), Format.precisionFormatCoordinate);
            String longitude = descriptionMethods.setDescriptionDouble(appDelegate.getCustomLongitude(), Format.precisionFormatCoordinate);
            // The subtitle puts three spaces between latitude and longitude, while the marker
            // snippet uses two.
            String locationSubtitle = mContext.getString(R.string.lat) + " " + latitude + "   " + mContext.getString(R.string.lon) + " " + longitude;
            LatLng coordinates = new LatLng(appDelegate.getCustomLatitude(), appDelegate.getCustomLongitude());
            // update AppDelegate
            appDelegate.getTempField().setSubtitle(locationSubtitle);
            appDelegate.getTempField().setLatitude(coordinates.latitude);
            appDelegate.getTempField().setLongitude(coordinates.longitude);
            appDelegate.getTempField().setCoordinate(coordinates);
            // update marker, once getDeviceLocation has placed it
            if (newFieldMarker != null) {
                newFieldMarker.setSnippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(coordinates.latitude,Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(coordinates.longitude,Format.precisionFormatCoordinate));
                // The existing marker is moved rather than replaced, keeping a single marker.
                newFieldMarker.setPosition(coordinates);
                newFieldMarker.showInfoWindow();
            }
            // enable next button
            enableBottomBarButtons();
            // animate camera change
            map.animateCamera(CameraUpdateFactory.newLatLng(coordinates));
        } else {
            // issue message
            MessageMethods.showMessage(mContext, returnStatus.getMessage());
        }
    }

    /**
     * Irrigation types have been loaded
     *
     */
    public void irrigationTypesLoaded() {
        // update all basic properties from irrigation type
        if (appDelegate.getIrrigationTypes().size() > 0 && appDelegate.getTempField() != null) {
            // Unlike initializeData, which uses the Thresholds default, this also takes the
            // minimum pressurize time from the type's default press time.
            appDelegate.getTempField().setIrrigationType(appDelegate.getIrrigationTypes().get(0));
            appDelegate.getTempField().setIrrEf(appDelegate.getTempField().getIrrigationType().getDefEf());
            appDelegate.getTempField().setIrrRate(appDelegate.getTempField().getIrrigationType().getDefRate());
            appDelegate.getTempField().setMinPressurizeSystem(appDelegate.getTempField().getIrrigationType().getDefPressTime());
        }
    }

    /**
     * Soil types have been loaded
     *
     */
    public void soilTypesLoaded() {
        // update all basic properties from soil type
        if (appDelegate.getSoilTypes().size() > 0 && appDelegate.getTempField() != null) {
            // Resets the soil type to the first loaded one and copies its swhc, overriding any
            // earlier choice.
            appDelegate.getTempField().setSoilType(appDelegate.getSoilTypes().get(0));
            appDelegate.getTempField().setSwhc(appDelegate.getTempField().getSoilType().getSwhc());
        }
    }


    /** ADD CUSTOM LatLng *************************************************************************/
    /**
     * Add custom LatLng
     *
     */
    public void addCustomLatLng() {
        // Opens the custom latitude/longitude message for this context.
        MessageMethods.customLatLngMessage(mContext);
    }

    /** BUILD TOOLBAR *****************************************************************************/
    /**
     * Inflate Toolbar menu
     *
     */
    private void initToolbar() {
        // The bottom toolbar from the layout gets its own menu, separate from the options menu in
        // the action bar.
        Toolbar toolbar = findViewById(R.id.toolbarBottom);
        toolbar.inflateMenu(R.menu.menu_select_location);
        // The toolbar menu is saved and its first item enabled as soon as it has been inflated.
        if (toolbar != null && toolbar.getMenu() != null) {
            // save menu
            toolbarMenu = toolbar.getMenu();
            // enable next button
            enableBottomBarButtons();
        }
        // set Toolbar menu
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the custom coordinate item has an action; returning true marks every item
                // as consumed.
                if (item.getItemId() == R.id.action_custom) {
                    addCustomLatLng();
                }
                return true;
            }
        });
    }


    /** LOCATION PERMISSIONS **********************************************************************/
    /**
     * User response to location permissions request
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reset first, so a cancelled request (empty arrays) or another request code counts as
        // denied.
        locationPermissionGranted = false;
        /*
         * If request is cancelled, the result arrays are empty.
         */
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // Only the first result is checked, since only ACCESS_FINE_LOCATION was requested.
            locationPermissionGranted = true;
        }
        // Either answer leads to a marker: a grant uses the device location, a denial the default
        // coordinates.
        updateLocationUI();
        getDeviceLocation();
        // Passed on so that fragments and the superclass also see the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Runs on first start and on returning from another screen, such as
        // AddFieldViewController.
        super.onResume();

        /** DETERMINE NAME ********************************************************************/
        if (appDelegate.getTempField() != null){
            // The field title is filled with the "new field" string if it is null or empty.
            if (appDelegate.getTempField().getTitle() == null || appDelegate.getTempField().getTitle().length() == 0 || appDelegate.getTempField().getTitle().equals("")) {
                appDelegate.getTempField().setTitle(mContext.getString(R.string.new_field));
            }
        }

        /** MARKERS ***************************************************************************/
        // Marker not null
        if (newFieldMarker != null) {
            // On the first resume the marker does not exist yet, because the map is not ready, so
            // this is skipped. Later the old marker is removed before refreshMap adds a new one
            // with the current title and coordinates.
            newFieldMarker.remove();
            refreshMap();
        }
    }

    /**
     * Save the camera position of the map
     *
     */
    @Override
    protected void onStop() {
        // Skipped if the map never loaded; refreshMap then falls back to the field position and
        // zoom 6.0.
        if (map != null) {
            CameraPosition cameraPosition = map.getCameraPosition();
            // Saved as floats under the keys refreshMap reads.
            sharedPreferencesUtils.setFloat("mapLat", (float) cameraPosition.target.latitude, mContext);
            sharedPreferencesUtils.setFloat("mapLon", (float) cameraPosition.target.longitude, mContext);
            sharedPreferencesUtils.setFloat("mapZoom", cameraPosition.zoom, mContext);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) setActivityInstance(null);
        super.onDestroy();
    }

    /**
     * Return to parent
     */
    @Override
    public void onBackPressed() {
        // After the default back handling, the temporary field is reset and the static instance
        // cleared, as for up navigation.
        super.onBackPressed();
        // clear selected field
        appDelegate.setTempField(new Field());
        // return to parent
        finish();
        // remove activity instance
        setActivityInstance(null);
    }

    /** UTILITIES *********************************************************************************/
    /**
     * Change Main Title
     *
     * @param titleString - Title
     */
    public void changeTitle(String titleString) {
        // Sets the action bar title; onCreate uses it for the "new field" title.
        getSupportActionBar().setTitle(titleString);
    }

    /**
     * Change subtitle
     *
     * @param subtitleString - SubTitle
     */
    public void changeSubtitle(String subtitleString) {
        // Sets the action bar subtitle.
        getSupportActionBar().setSubtitle(subtitleString);
    }

    /** GETTERS / SETTERS *************************************************************************/
    public static SelectFieldLocationViewController getActivityInstance() {
        // Returns null before onCreate runs and after home, back or onDestroy clears it.
        return activityInstance;
    }

    public static void setActivityInstance(SelectFieldLocationViewController activityInstance) {
        // Passing null clears the published instance.
        SelectFieldLocationViewController.activityInstance = activityInstance;
    }
}
