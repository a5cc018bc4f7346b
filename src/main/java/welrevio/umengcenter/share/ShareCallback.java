package welrevio.umengcenter.share;

/**
 * Result of one share.
 */
public interface ShareCallback {

    /**
     * @param result   0 success, 1 failure, 2 cancelled
     * @param platform the platform shared to, or null when none applies
     */
    void onShareComplete(int result, Platform platform);
}
