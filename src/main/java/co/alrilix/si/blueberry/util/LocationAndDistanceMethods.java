/*
 * Ranks every station held by the shared AppDelegate by straight-line distance from a given point,
 * then decides which station counts as selected. nearestStations measures each station with
 * distFrom, converts metres to miles through ConversionMethods, wraps each result in a StationList
 * and sorts the list nearest first with CustomComparator. setStationSelected takes that sorted
 * list and keeps the caller's station only if it ranks among the first four; otherwise it falls
 * back to the closest.
 */
package co.alrilix.si.blueberry.util;

import android.content.Context;
import android.location.Location;

import co.alrilix.si.blueberry.model.Station;
import co.alrilix.si.blueberry.model.StationList;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocationAndDistanceMethods {

    /**
     * Shared singleton whose station list is read on every call, so each result reflects whatever
     * stations it holds at that moment.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    ConversionMethods conversionMethods;
    Context mContext;
    public LocationAndDistanceMethods(Context ctx){
        this.mContext = ctx;
        this.conversionMethods = new ConversionMethods(this.mContext);
    }

    /**
     * Builds one StationList per stored station and then sorts them nearest first, so an empty
     * shared list gives an empty result. setIndex records each entry's position in the unsorted
     * shared list, so index 3 still means the fourth stored station after sorting. Distance is
     * stored in miles, after metres are turned into kilometres and then into miles.
     */
    public ArrayList<StationList> nearestStations(Double lat, Double lng){
        ArrayList<StationList> stationList = new ArrayList<>();

        LatLng currentLocation = new LatLng(lat, lng);

        for(int i = 0; i < appDelegate.getStations().size() ; i += 1) {
            Station station = appDelegate.getStations().get(i);
            LatLng curStationLocation = new LatLng(station.getLatitude(), station.getLongitude());

            Double distMeters = distFrom(currentLocation.latitude, currentLocation.longitude, curStationLocation.latitude, curStationLocation.longitude);
            Double distKM = this.conversionMethods.metersToKilometers(distMeters);
            Double distMiles = this.conversionMethods.kilometersToMiles(distKM);

            StationList stationLst = new StationList();
            stationLst.setStationId(String.valueOf(station.getStationId()));
            stationLst.setDescription(station.getName());
            stationLst.setDistance(distMiles);
            stationLst.setIndex(i);
            stationLst.setStation(station);
            stationList.add(stationLst);
        }

        // Collections.sort is stable, so stations at equal distance keep their stored order.
        Collections.sort(stationList, new CustomComparator());

        return stationList;
    }


    /**
     * Location.distanceTo returns metres along the WGS84 ellipsoid as a float, which is widened
     * here to double. The provider strings only label the two temporary Location objects.
     */
    public double distFrom(double lat1, double lng1, double lat2, double lng2) {
        Location loc1 = new Location("point A");

        loc1.setLatitude(lat1);
        loc1.setLongitude(lng1);

        Location loc2 = new Location("point B");

        loc2.setLatitude(lat2);
        loc2.setLongitude(lng2);

        return loc1.distanceTo(loc2);
    }

    /**
     * Orders entries by distance, ascending. Double.compare places NaN after every number, and a
     * null distance throws on unboxing.
     */
    public class CustomComparator implements Comparator<StationList> {
        @Override
        public int compare(StationList o1, StationList o2) {
            return Double.compare(o1.getDistance(), o2.getDistance());
        }
    }

    /**
     * Looks for cSelectedStation by numeric id among the first four entries of the sorted list; on
     * a match it sets that rank (0 to 3) as the index of the passed-in object. For example, if the
     * station ranks sixth, the loop stops after rank 3 without a match, and the closest station is
     * returned with index 0. A null selection also falls back to the closest. The fallback reads
     * element 0, so the list must not be empty.
     */
    public Station setStationSelected(ArrayList<StationList> stList, Station cSelectedStation){
        Station cStation = cSelectedStation;
        Boolean stationSelected = false;

        // check that we have a station in our list and a selected station
        if (stList.size() > 0 && cStation != null) {
            // look for the selected station among the nearest ones
            for(int i = 0; i < 4 && i < stList.size(); i++) {
                StationList station = stList.get(i);

                // nearestStations wrote the ids with String.valueOf, so parsing restores the
                // original int. The loop does not stop at a match, so a later duplicate id would
                // set the final index.
                int curStationID = Integer.parseInt(station.getStationId());

                if (cStation.getStationId() == curStationID){
                    stationSelected = true;
                    cStation.setIndex(i);
                }
            }
        }

        // The selected station is not among the nearest ones, so we pick the closest to us.
        if (!stationSelected){
            StationList station = stList.get(0); // get the first station in array which is the closest
            cStation = station.getStation();
            cStation.setIndex(0);
        }

        return cStation;
    }
}
