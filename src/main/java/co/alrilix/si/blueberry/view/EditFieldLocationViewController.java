/*
 * Lets the user move an existing field's location on a Google map. Once the map is first ready, the
 * selected field is copied into AppDelegate's temporary field and the field edit screen is opened.
 * Location permission is then resolved and a draggable marker is placed at the temporary field's
 * coordinates. Map taps, marker drags and custom coordinates all move that marker and write
 * latitude, longitude and coordinate back to the temporary field. The camera is saved to shared
 * preferences in onStop and restored by refreshMap on resume. Home and back discard the edits by
 * replacing the temporary field with a new Field and clearing the static instance.
 */
package co.alrilix.si.blueberry.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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
import co.alrilix.si.blueberry.model.LogData;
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

public class EditFieldLocationViewController extends AppCompatActivity
        implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "EditLocationActivity";
    /**
     * Null until onMapReady runs; the map-dependent methods read it afterwards.
     */
    private GoogleMap map;
    private Menu mainMenu;
    /**
     * Restored from saved state in onCreate; onMapReady takes it as a sign of a recreated screen.
     */
    private CameraPosition cameraPosition;
    /**
     * Created by getDeviceLocation, or rebuilt by refreshMap on resume. The tap handler and
     * customLatLngValueChanged move this marker instead of adding new ones; before it exists
     * they move only the temporary field.
     */
    private Marker newFieldMarker;
    // The entry point to the Fused Location Provider.
    private FusedLocationProviderClient fusedLocationProviderClient;
    // Default zoom used when centering the map on the field.
    private static final int DEFAULT_ZOOM = 15;
    // Keys for storing activity state.
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    // The geographical location where the device is currently located. That is, the last-known location retrieved by the Fused Location Provider.
    private Location lastKnownLocation;
    // Request code for the location permission.
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Set only by getLocationPermission and onRequestPermissionsResult. It decides whether
     * getDeviceLocation asks for the last location and whether the my-location layer is shown.
     */
    private boolean locationPermissionGranted;

    private DescriptionMethods descriptionMethods;
    private ValidationMethods validationMethods;
    private TextView topBarText;
    private Context mContext;
    /**
     * Process-wide singleton that holds both the selected field and the temporary copy this screen
     * edits.
     */
    private AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Menu of the bottom toolbar. Item 0 is treated as the Next button by enableBottomBarButtons.
     */
    private Menu toolbarMenu;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Static handle to the running activity. onCreate sets it, and home or back clears it to null.
     */
    private static EditFieldLocationViewController activityInstance;

    // ----------------------------------------------------------------------------------------
    // LIFECYCLE METHODS
    // ----------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, so nothing is restored.
        if (savedInstanceState != null) {
            lastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            cameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        setContentView(R.layout.view_select_location);
        this.mContext = this;

        // Published before the map is requested, so getActivityInstance returns this activity
        // while it is being set up.
        setActivityInstance(EditFieldLocationViewController.this);

        // Construct a FusedLocationProviderClient.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag and setStatusBarColor need API 23 (M) or newer, so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        // The action bar is used without a null check, so the theme must supply one.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setElevation(2);

        descriptionMethods = new DescriptionMethods(mContext);
        validationMethods = new ValidationMethods(mContext);
        sharedPreferencesUtils = new SharedPreferencesUtils(mContext);

        topBarText = findViewById(R.id.topBarText);
        topBarText.setText(mContext.getResources().getString(R.string.tap_or_drag_pin_to_select_location));
        topBarText.setVisibility(View.VISIBLE);
        changeTitle(getResources().getString(R.string.action_edit_field));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously. onMapReady is the point where map becomes non-null and the
        // field data is copied.
        mapFragment.getMapAsync(this);

        // Must run before any call to enableBottomBarButtons, because it assigns toolbarMenu.
        initToolbar();
        // Uses the selected field's id, or 0 when no field is selected or the id is null.
        LogData.prepareLog("E_fi_l", appDelegate.getFieldSelected() != null && appDelegate.getFieldSelected().getFieldId() != null ? appDelegate.getFieldSelected().getFieldId() : 0);
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before the map exists, so a rotation during loading restores no
        // location.
        if (map != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, map.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, lastKnownLocation);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Runs before getLocationPermission because getDeviceLocation places the marker from the
        // temporary field filled here. It also starts the edit screen. A camera restored in
        // onCreate means the map was ready before this screen was recreated, so the temporary
        // field already holds the copy and any moved pin, and the edit screen was started.
        if (cameraPosition == null) initializeData();
        getLocationPermission();
        // Reads the type last chosen from the options menu; hybrid is used when none is stored.
        map.setMapType(sharedPreferencesUtils.getInt("map_type", GoogleMap.MAP_TYPE_HYBRID));
        map.getUiSettings().setMapToolbarEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(true);

        // Drag update Listener
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            // To get the Marker Dragging Start
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            // To get the Marker Dragging in Progress
            @Override
            public void onMarkerDrag(Marker marker) {
            }

            // When the drag ends, update the snippet, the temporary field coordinates and the camera.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Builds the same label as everywhere else: the latitude and longitude strings,
                // each formatted with Format.precisionFormatCoordinate and separated by two
                // spaces.
                marker.setSnippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(marker.getPosition().latitude, Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(marker.getPosition().longitude, Format.precisionFormatCoordinate));
                marker.showInfoWindow();
                // Latitude, longitude and coordinate are written together so that all three stay
                // in agreement.
                appDelegate.getTempField().setLatitude(marker.getPosition().latitude);
                appDelegate.getTempField().setLongitude(marker.getPosition().longitude);
                appDelegate.getTempField().setCoordinate(marker.getPosition());
                map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                // Returning false keeps the map's default behaviour, which centres the camera on
                // the marker as well as showing its info window.
                return false;
            }
        });

        // Tap clicked listener
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A title that is null or empty is replaced with the new-field label, and any
                // other title is kept.
                if (appDelegate.getTempField().getTitle() == null || appDelegate.getTempField().getTitle().length() == 0 && appDelegate.getTempField().getTitle().equals("")) {
                    appDelegate.getTempField().setTitle(mContext.getString(R.string.new_field));
                }
                // Moves the existing marker rather than adding one. Before getDeviceLocation has
                // created newFieldMarker, only the temporary field moves, and the marker is
                // then placed there.
                if (newFieldMarker != null) {
                    newFieldMarker.setSnippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(latLng.latitude, Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(latLng.longitude, Format.precisionFormatCoordinate));
                    newFieldMarker.setPosition(latLng);
                    newFieldMarker.showInfoWindow();
                }
                appDelegate.getTempField().setLatitude(latLng.latitude);
                appDelegate.getTempField().setLongitude(latLng.longitude);
                appDelegate.getTempField().setCoordinate(latLng);
                // Animated rather than moved, so the camera pans to the tapped point without
                // changing zoom.
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_field_location, menu);
        mainMenu = menu;
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Replacing the temporary field with an empty Field discards every unsaved change
            // before the activity closes.
            case android.R.id.home:
                appDelegate.setTempField(new Field());
                finish();
                setActivityInstance(null);
                break;
            case R.id.action_hybrid:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                // Stored under "map_type" so the next onMapReady opens with the same type.
                sharedPreferencesUtils.setInteger("map_type", GoogleMap.MAP_TYPE_HYBRID, mContext);
                break;
            case R.id.action_standard:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                sharedPreferencesUtils.setInteger("map_type", GoogleMap.MAP_TYPE_NORMAL, mContext);
                break;
            case R.id.action_next:
                // Opens the edit screen, which reads the temporary field updated here.
                Intent intent = new Intent(mContext, EditFieldViewController.class);
                mContext.startActivity(intent);
                break;
        }
        // Every branch falls through to super, so the return value comes from the base class.
        return super.onOptionsItemSelected(item);
    }

    // ----------------------------------------------------------------------------------------
    // CLASS METHODS
    // ----------------------------------------------------------------------------------------

    /**
     * Get a current location and store it in user location variable
     */
    @SuppressLint("MissingPermission")
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            // With permission, the marker is added only in the async callback, so it does not
            // exist until the task completes. Without permission it is added straight away.
            if (locationPermissionGranted) {
                Task<Location> locationResult = fusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            // The result can be null even on success, for example when the device
                            // has no cached fix.
                            lastKnownLocation = task.getResult();
                            if (lastKnownLocation != null) {
                                // In every branch the camera centres on the temporary field at
                                // DEFAULT_ZOOM (15), not on the device. The last location only
                                // decides whether the my-location button is enabled.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(appDelegate.getTempField().getLatitude(), appDelegate.getTempField().getLongitude()), DEFAULT_ZOOM));
                                map.getUiSettings().setMyLocationButtonEnabled(true);
                            } else {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(appDelegate.getTempField().getLatitude(), appDelegate.getTempField().getLongitude()), DEFAULT_ZOOM));
                                map.getUiSettings().setMyLocationButtonEnabled(false);
                            }
                        } else {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(appDelegate.getTempField().getLatitude(), appDelegate.getTempField().getLongitude()), DEFAULT_ZOOM));
                            map.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                        // Title is the new-field label here, whereas refreshMap uses the temporary
                        // field's own title.
                        newFieldMarker = map.addMarker(new MarkerOptions().position(appDelegate.getTempField().getCoordinate()).title(mContext.getString(R.string.new_field)).snippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLatitude(), Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLongitude(), Format.precisionFormatCoordinate)).draggable(true));
                        newFieldMarker.setTag(0);
                        newFieldMarker.showInfoWindow();
                    }
                });
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(appDelegate.getTempField().getLatitude(), appDelegate.getTempField().getLongitude()), DEFAULT_ZOOM));
                map.getUiSettings().setMyLocationButtonEnabled(false);
                newFieldMarker = map.addMarker(new MarkerOptions().position(appDelegate.getTempField().getCoordinate()).title(mContext.getString(R.string.new_field)).snippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLatitude(), Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLongitude(), Format.precisionFormatCoordinate)).draggable(true));
                newFieldMarker.setTag(0);
                newFieldMarker.showInfoWindow();
            }
        } catch (SecurityException e) {
            // Logged only, so a SecurityException leaves no marker on the map.
            Log.e("Exception: %s", e.getMessage(), e);
        }
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback, onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Permission is already held, so the map UI and marker are set up at once without a
            // prompt.
            locationPermissionGranted = true;
            updateLocationUI();
            getDeviceLocation();
        } else {
            // The answer arrives in onRequestPermissionsResult under request code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    @SuppressLint("MissingPermission")
    private void updateLocationUI() {
        // Guards calls made before onMapReady.
        if (map == null) {
            return;
        }
        try {
            if (locationPermissionGranted) {
                // setMyLocationEnabled can throw SecurityException if permission was revoked,
                // which the catch below absorbs.
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);
                // Without permission the last location is dropped, so a stale fix is not kept.
                lastKnownLocation = null;
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Re-add the field marker and move the camera to the saved map position
     */
    public void refreshMap() {
        // Rebuilds the marker from the temporary field, so changes made on another screen show up.
        // The camera, however, comes from the saved preferences.
        LatLng location = new LatLng(appDelegate.getTempField().getLatitude(), appDelegate.getTempField().getLongitude());
        newFieldMarker = map.addMarker(new MarkerOptions().position(location).title(appDelegate.getTempField().getTitle()).snippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLatitude(), Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(appDelegate.getTempField().getLongitude(), Format.precisionFormatCoordinate)).draggable(true));
        newFieldMarker.setTag(0);
        newFieldMarker.showInfoWindow();
        // Falls back to the field's own coordinates and zoom 6 when onStop has never saved a
        // camera. For example, after a stop at (36.5, -119.7) zoom 12, those three floats are
        // restored instead.
        float mapLat = sharedPreferencesUtils.getFloat("mapLat", appDelegate.getTempField().getLatitude().floatValue());
        float mapLon = sharedPreferencesUtils.getFloat("mapLon", appDelegate.getTempField().getLongitude().floatValue());
        float mapZoom = sharedPreferencesUtils.getFloat("mapZoom", 6);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLat, mapLon), mapZoom));
    }

    /**
     * Clone field data selected
     */
    public void initializeData() {
        // Starts from Field's copy constructor and then sets each value explicitly from the
        // selected field.
        appDelegate.setTempField(new Field(appDelegate.getFieldSelected()));
        appDelegate.getTempField().setFieldId(appDelegate.getFieldSelected().getFieldId());
        appDelegate.getTempField().setName(appDelegate.getFieldSelected().getName());
        appDelegate.getTempField().setArea(appDelegate.getFieldSelected().getArea());
        appDelegate.getTempField().setTreeAge(appDelegate.getFieldSelected().getTreeAge());
        // Uses the name just copied, so the marker title matches the field name.
        appDelegate.getTempField().setTitle(appDelegate.getTempField().getName());
        appDelegate.getTempField().setPlantingDate(appDelegate.getFieldSelected().getPlantingDate());
        appDelegate.getTempField().setLatitude(appDelegate.getFieldSelected().getLatitude());
        appDelegate.getTempField().setLongitude(appDelegate.getFieldSelected().getLongitude());
        appDelegate.getTempField().setCoordinate(appDelegate.getFieldSelected().getCoordinate());
        appDelegate.getTempField().setIrrRate(appDelegate.getFieldSelected().getIrrRate());
        appDelegate.getTempField().setMinPressurizeSystem(appDelegate.getFieldSelected().getMinPressurizeSystem());
        appDelegate.getTempField().setDistanceBetweenRows(appDelegate.getFieldSelected().getDistanceBetweenRows());
        appDelegate.getTempField().setWidthOfRows(appDelegate.getFieldSelected().getWidthOfRows());
        appDelegate.getTempField().setEvents(appDelegate.getFieldSelected().getEvents());
        appDelegate.getTempField().setStation(appDelegate.getFieldSelected().getStation());
        appDelegate.getTempField().setSoilType(appDelegate.getFieldSelected().getSoilType());
        appDelegate.getTempField().setIrrigationType(appDelegate.getFieldSelected().getIrrigationType());
        appDelegate.getTempField().setWaterConservationMode(appDelegate.getFieldSelected().getWaterConservationMode());
        appDelegate.getTempField().setGridData(appDelegate.getFieldSelected().getGridData());
        // Missing per-field values fall back to defaults. Here swhc comes from the soil type;
        // below, irrEf comes from the irrigation type's default efficiency and the deficit
        // threshold comes from Thresholds.defaultThresholdValue.
        if (appDelegate.getFieldSelected().getSwhc() != null) {
            appDelegate.getTempField().setSwhc(appDelegate.getFieldSelected().getSwhc());
        } else {
            // This fallback needs the selected field to have a soil type.
            appDelegate.getTempField().setSwhc(appDelegate.getFieldSelected().getSoilType().getSwhc());
        }
        if (appDelegate.getFieldSelected().getIrrEf() != null) {
            appDelegate.getTempField().setIrrEf(appDelegate.getFieldSelected().getIrrEf());
        } else {
            appDelegate.getTempField().setIrrEf(appDelegate.getFieldSelected().getIrrigationType().getDefEf());
        }
        if (appDelegate.getFieldSelected().getDeficitThreshold() != null) {
            appDelegate.getTempField().setDeficitThreshold(appDelegate.getFieldSelected().getDeficitThreshold());
        } else {
            appDelegate.getTempField().setDeficitThreshold(Thresholds.defaultThresholdValue);

        }
        // The cold protection alert values are copied one by one into the temporary field's alert
        // object rather than assigning the object itself.
        appDelegate.getTempField().getColdProtectionAlert().setValue(appDelegate.getFieldSelected().getColdProtectionAlert().getValue());
        appDelegate.getTempField().getColdProtectionAlert().setActive(appDelegate.getFieldSelected().getColdProtectionAlert().getActive());
        appDelegate.getTempField().getColdProtectionAlert().setMaxValue(appDelegate.getFieldSelected().getColdProtectionAlert().getMaxValue());
        appDelegate.getTempField().getColdProtectionAlert().setMinValue(appDelegate.getFieldSelected().getColdProtectionAlert().getMinValue());
        appDelegate.getTempField().getColdProtectionAlert().setStepValue(appDelegate.getFieldSelected().getColdProtectionAlert().getStepValue());
        // The edit screen is started as soon as the copy is made, each time the map becomes ready.
        Intent intent = new Intent(mContext, EditFieldViewController.class);
        mContext.startActivity(intent);
    }

    /**
     * From a valid coordinate add a Pin to map
     */
    public void customLatLngValueChanged() {
        // The custom latitude and longitude are read from AppDelegate. Nothing changes unless
        // validation passes.
        ValidationReturn validReturn = validationMethods.validateCoordinates(appDelegate.getCustomLatitude(), appDelegate.getCustomLongitude());
        if (validReturn.getValid()) {
            String latTemp = descriptionMethods.setDescriptionDouble(appDelegate.getCustomLatitude(), Format.precisionFormatCoordinate);
            String lonTemp = descriptionMethods.setDescriptionDouble(appDelegate.getCustomLongitude(), Format.precisionFormatCoordinate);
            String subTemp = mContext.getString(R.string.lat) + " " + latTemp + "   " + mContext.getString(R.string.lon) + " " + lonTemp;
            LatLng newFieldCoordinate = new LatLng(appDelegate.getCustomLatitude(), appDelegate.getCustomLongitude());
            // Unlike the tap and drag paths, this path also stores the label as the temporary
            // field's subtitle.
            appDelegate.getTempField().setSubtitle(subTemp);
            appDelegate.getTempField().setLatitude(newFieldCoordinate.latitude);
            appDelegate.getTempField().setLongitude(newFieldCoordinate.longitude);
            appDelegate.getTempField().setCoordinate(newFieldCoordinate);
            // A marker not yet created by getDeviceLocation is placed at these coordinates then.
            if (newFieldMarker != null) {
                newFieldMarker.setSnippet(mContext.getString(R.string.lat) + " " + descriptionMethods.setDescriptionDouble(newFieldCoordinate.latitude, Format.precisionFormatCoordinate) + "  " + mContext.getString(R.string.lon) + " " + descriptionMethods.setDescriptionDouble(newFieldCoordinate.longitude, Format.precisionFormatCoordinate));
                newFieldMarker.setPosition(newFieldCoordinate);
                newFieldMarker.showInfoWindow();
            }
            // Valid custom coordinates re-enable Next before the camera pans to them.
            enableBottomBarButtons();
            map.animateCamera(CameraUpdateFactory.newLatLng(newFieldCoordinate));
        } else {
            // On failure, the validator's own message is shown and the marker stays where it was.
            MessageMethods.showMessage(mContext, validReturn.getMessage());
        }
    }

    /**
     * Enable next button in toolbar
     */
    public void enableBottomBarButtons() {
        // Depends on initToolbar having set toolbarMenu and on the Next item being first in the
        // toolbar menu.
        toolbarMenu.getItem(0).setEnabled(true); // Next button
    }

    /**
     * Add or edit coordinates from the custom option
     */
    public void addCustomLatLng() {
        // Collecting the values is handed to MessageMethods.customLatLngMessage with this activity
        // as the context.
        MessageMethods.customLatLngMessage(mContext);
    }

    /**
     * Init bottom toolbar
     */
    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbarBottom);
        // The toolbar menu is inflated here, before the null check that follows.
        toolbar.inflateMenu(R.menu.menu_select_location);

        if (toolbar != null && toolbar.getMenu() != null) {
            toolbarMenu = toolbar.getMenu();
            // Next starts enabled because an existing field always has a location.
            enableBottomBarButtons();
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final int menuId = item.getItemId();
                // Only the custom item has an action. Returning true below consumes every click
                // either way.
                if (menuId == R.id.action_custom) {
                    addCustomLatLng();
                }
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reset first, so an unrelated request code or a denial leaves the flag false.
        locationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionGranted = true;
                }
            }
        }
        // Runs whether or not permission was granted. Without it, getDeviceLocation takes its
        // synchronous branch and still places the marker.
        updateLocationUI();
        getDeviceLocation();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title fix is skipped when no temporary field exists yet.
        if (appDelegate.getTempField() != null) {
            if (appDelegate.getTempField().getTitle() == null || appDelegate.getTempField().getTitle().length() == 0 && appDelegate.getTempField().getTitle().equals("")) {
                appDelegate.getTempField().setTitle(mContext.getString(R.string.new_field));
            }
        }
        // The marker exists only after the first map setup. On a later resume, such as returning
        // from the edit screen, it is removed and rebuilt so the temporary field's changes appear.
        if (newFieldMarker != null) {
            newFieldMarker.remove();
            refreshMap();
        }
    }

    @Override
    protected void onStop() {
        // Skipped if the map never loaded; refreshMap then falls back to the field position and
        // zoom 6.
        if (map != null) {
            CameraPosition target = map.getCameraPosition();
            // A camera target of exactly (0,0) is treated as not yet positioned. In that case the
            // field's coordinates are stored with zoom 15 instead of the camera's.
            if (target.target.latitude == 0 && target.target.longitude == 0) {
                sharedPreferencesUtils.setFloat("mapLat", appDelegate.getTempField().getLatitude().floatValue(), mContext);
                sharedPreferencesUtils.setFloat("mapLon", appDelegate.getTempField().getLongitude().floatValue(), mContext);
                sharedPreferencesUtils.setFloat("mapZoom", 15f, mContext);
            } else {
                // Coordinates are narrowed to float to fit the float preferences that refreshMap
                // reads back.
                sharedPreferencesUtils.setFloat("mapLat", (float) target.target.latitude, mContext);
                sharedPreferencesUtils.setFloat("mapLon", (float) target.target.longitude, mContext);
                sharedPreferencesUtils.setFloat("mapZoom", target.zoom, mContext);
            }
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes the activity. The temporary field is then reset so the
        // edits are discarded, as with the home button.
        super.onBackPressed();
        appDelegate.setTempField(new Field());
        finish();
        setActivityInstance(null);
    }

    public void getData() {
    }

    public void changeTitle(String title) {
        // Assumes a support action bar, as onCreate does.
        getSupportActionBar().setTitle(title);
    }

    public void changeSubtitle(String title) {
        getSupportActionBar().setSubtitle(title);
    }

    /**
     * Returns null once home or back has cleared the instance.
     */
    public static EditFieldLocationViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(EditFieldLocationViewController contextInstance) {
        activityInstance = contextInstance;
    }
}
