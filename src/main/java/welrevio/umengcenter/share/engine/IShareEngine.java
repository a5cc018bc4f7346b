package welrevio.umengcenter.share.engine;

import android.content.Context;

import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

/**
 * Shares a ShareContent to one platform and reports the result to the callback.
 */
public interface IShareEngine {

    /**
     * In the engines here, result 0 means success and 1 failure.
     */
    void share(Context context, ShareContent shareParam, ShareCallback shareCallback);
}
