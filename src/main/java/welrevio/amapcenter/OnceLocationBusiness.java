package welrevio.amapcenter;

/**
 * A single location request and the listener it reports to.
 */
public class OnceLocationBusiness {

    /**
     * Receives the fix. It is called only when a position is known; with no fix it is not called,
     * so callers keep whatever coordinates they already had.
     */
    public interface LocationInfoListener {
        /**
         * May never be called; nothing reports a failure.
         */
        void getLocation(LocationInfo locationInfo);
    }
}
