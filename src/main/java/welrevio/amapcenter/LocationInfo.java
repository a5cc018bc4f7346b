/*
 * Immutable fix. Its values are set once in the constructor, and the getters only read them.
 */
package welrevio.amapcenter;

/**
 * One position fix: coordinates and, when known, the street address.
 */
public class LocationInfo {

    private final double latitude;
    private final double longitude;
    /**
     * Not checked, so getAddress can return null when no address is known.
     */
    private final String address;

    public LocationInfo(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
