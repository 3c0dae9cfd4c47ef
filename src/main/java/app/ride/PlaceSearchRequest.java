/*
 * Subclasses the Google Maps place autocomplete request, giving it a public constructor that hands
 * the GeoApiContext to the superclass.
 */
package app.ride;

import com.google.maps.GeoApiContext;
import com.google.maps.PlaceAutocompleteRequest;

public class PlaceSearchRequest extends PlaceAutocompleteRequest {

    public PlaceSearchRequest(GeoApiContext context) {
        super(context);
    }
}
