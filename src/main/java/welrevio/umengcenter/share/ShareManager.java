package welrevio.umengcenter.share;

import android.app.Activity;

import welrevio.umengcenter.share.view.IShareUi;

/**
 * Shares with a ShareConfig: shows the share UI with the config's platforms through ShareCenter.
 */
public class ShareManager {

    private static ShareManager instance;

    private ShareManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * @param shareUi  null for the default UI
     * @param callback null to let ShareCenter toast the result
     */
    public void share(Activity activity, ShareContent content, ShareConfig config, IShareUi shareUi,
            ShareCallback callback) {
        // config must not be null because its platforms are read here. shareUi and callback pass
        // through as given.
        ShareCenter.getInstance().showShareUi(activity, content, config.getPlatforms(), shareUi, callback);
    }
}
