package location

/**
 * A position fix. For a tracker update, time is how long the marker takes to move to this point,
 * in milliseconds.
 */
class LocationPoint(val lat: Double, val lon: Double, val time: Long)
