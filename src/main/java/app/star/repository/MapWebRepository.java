/*
 * Wraps blocking map lookups in RxJava Singles, so callers choose the thread by where they
 * subscribe. One Volley-based directions call is wrapped in a LiveData instead. A single
 * GeoApiContext, built in the constructor, is shared by place search, place details and
 * directions. Its base URL comes from ApplicationController.serverUrl, so every Google web request
 * goes to that base.
 */
package app.star.repository;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.DirectionsApi;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.PlaceDetailsRequest;
import com.google.maps.PlacesApi;
import com.google.maps.model.AutocompletePrediction;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;
import com.privono.app.star.app.ApplicationController;
import com.privono.app.star.connection.NaverResponse;
import com.privono.app.star.connection.Ninterface;
import com.privono.app.star.model.MapRespone;

import java.util.ArrayList;
import java.util.List;

import app.ride.ChangeTrackingLiveData;
import app.ride.PlaceSearchRequest;
import io.reactivex.Single;

/**
 * Map web services: reverse geocoding through Android's Geocoder, place search and directions
 * through the Google web APIs (base url from the server setting), and Naver directions through
 * Ninterface. The Singles do their work on whichever scheduler they are subscribed on.
 */
public class MapWebRepository extends BaseRepository {
    private static final String API_KEY = "AIzaYOUR_API_KEY";
    private static volatile MapWebRepository instance;
    private final GeoApiContext geoApiContext;

    public MapWebRepository(Application application) {
        this.application = application;
        // serverUrl receives the default Google maps host, and its result replaces the base URL
        // for every request made through this context.
        geoApiContext = new GeoApiContext.Builder()
                .apiKey(API_KEY)
                .baseUrlOverride(ApplicationController.serverUrl("https://maps.googleapis.com"))
                .build();
    }

    /**
     * Only the first call uses the application argument.
     */
    public static MapWebRepository getInstance(Application application) {
        if (instance == null)
            synchronized (MapWebRepository.class) {
                if (instance == null) instance = new MapWebRepository(application);
            }
        return instance;
    }

    /**
     * The address at the point (at most one).
     */
    public Single<List<Address>> addresses(LatLng target) {
        // fromCallable defers the Geocoder call until subscription. The final 1 caps the results,
        // so the list holds zero or one address. An IOException from Geocoder reaches the
        // subscriber as the Single's error.
        return Single.fromCallable(() -> new Geocoder(application).getFromLocation(target.latitude, target.longitude, 1));
    }

    /**
     * Place predictions for the text, each with its position from the place's details.
     */
    public Single<List<MapRespone>> autoCompleteMapRequest(String input) {
        return Single.fromCallable(() -> {
            List<MapRespone> places = new ArrayList<>();
            // Each prediction triggers one more blocking place-details request for its geometry,
            // so 5 predictions make 6 web calls, all on the subscribing thread. Any failed call
            // ends the Single with an error, and no partial list is returned.
            for (AutocompletePrediction prediction : new PlaceSearchRequest(geoApiContext).input(input).await()) {
                com.google.maps.model.LatLng location = PlacesApi.placeDetails(geoApiContext, prediction.placeId)
                        .fields(PlaceDetailsRequest.FieldMask.GEOMETRY).await().geometry.location;
                // Only the first matched substring's length and offset are kept.
                places.add(new MapRespone(prediction.placeId, prediction.description, prediction.structuredFormatting.mainText,
                        location.lat, location.lng, prediction.matchedSubstrings[0].length, prediction.matchedSubstrings[0].offset));
            }
            return places;
        });
    }

    public Single<DirectionsResult> getDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination,
                                                  List<com.google.maps.model.LatLng> waypoints, TravelMode mode) {
        return Single.fromCallable(() -> {
            DirectionsApiRequest request = DirectionsApi.newRequest(geoApiContext).origin(origin).destination(destination).mode(mode);
            // A null waypoints list sends no waypoints, while an empty list becomes an empty array
            // and is passed on.
            if (waypoints != null) {
                request.waypoints(waypoints.toArray(new com.google.maps.model.LatLng[0]));
            }
            return request.await();
        });
    }

    /**
     * A failed request sets a response whose isSuccess() is false.
     */
    public ChangeTrackingLiveData<NaverResponse> getDirectionsNaver(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination,
                                                                   List<com.google.maps.model.LatLng> waypoints) {
        ChangeTrackingLiveData<NaverResponse> liveData = new ChangeTrackingLiveData<>();
        // Unlike the other methods here, this calls Ninterface at once, with no Single or io
        // scheduler involved.
        Ninterface.getInstance(application).getDirectionsNaver(origin, destination, waypoints, liveData::setValue,
                volleyError -> liveData.setValue(new NaverResponse()));
        return liveData;
    }
}
