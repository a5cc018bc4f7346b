package welrevio.amapcenter;

import android.app.Activity;

import com.sylarix.module.common.Logger;

/**
 * Entry point for position requests.
 * <p/>The map library on the class path is the 2D map only and has no location service, so no fix
 * can be obtained: every request is logged and the listener is never called (no fake coordinates),
 * which leaves callers on their "no position known" path.
 */
public class LocationCenter {

    private static final String TAG = "LocationCenter";

    private static LocationCenter instance;

    private LocationCenter() {
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized LocationCenter getInstance() {
        if (instance == null) {
            instance = new LocationCenter();
        }
        return instance;
    }

    /** Keeps locating and reports each fix. */
    public void startLocation(Activity activity, OnceLocationBusiness.LocationInfoListener listener) {
        // The activity and listener are ignored and the listener is never called, so callers must
        // not wait on it to continue.
        noLocation();
    }

    /** Reports one fix. */
    public void startOnceLocation(Activity activity, OnceLocationBusiness.LocationInfoListener listener) {
        noLocation();
    }

    /** Reports one fix. */
    public void requestOnceLocation(Activity activity, OnceLocationBusiness.LocationInfoListener listener) {
        noLocation();
    }

    /** Reports the current fix. */
    public void requestLocation(Activity activity, OnceLocationBusiness.LocationInfoListener listener) {
        noLocation();
    }

    private void noLocation() {
        // Only logs; see the class comment.
        Logger.debug(TAG, "no location service available, no position reported");
    }
}
