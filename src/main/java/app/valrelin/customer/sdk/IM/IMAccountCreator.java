/*
 * Checks whether the given guider already has an IM account and caches the server's answer in a
 * boolean preference under "IM_ACCOUNT_HAS_CREATE". checkIMAccount makes no network call once that
 * flag is true. The requesting field lets callers see that a check is in flight. It is cleared on
 * success, on a parse failure and on error alike, so it never stays set after the callback
 * returns.
 */
package app.valrelin.customer.sdk.IM;

import app.valrelin.a15715.api.GuiderApi;

import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

import org.json.JSONException;

public class IMAccountCreator {
    private BaseActivity activity;
    private boolean requesting = false;

    public IMAccountCreator(BaseActivity activity) {
        this.activity = activity;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void checkIMAccount(final String guiderId) {
        if (!hasCreatedIMAccount()) {
            requesting = true;
            // The callback is built with the activity, so results are delivered in that activity's
            // context.
            GuiderApi.getInstance().checkIMAccountExists(guiderId, new ResultCallback(activity, true) {
                @Override
                public void onResult(ApiResult apiResult) {
                    try {
                        int isExist = apiResult.getInt("isExistIMAccount");
                        // Only the value 1 stores true. Any other number stores false, so the next
                        // call queries the server again.
                        setIMAccountCreated(isExist == 1);
                        requesting = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requesting = false;
                    }
                }

                @Override
                public void onError(int errorCode) {
                    requesting = false;
                }
            });

        }
    }

    public boolean hasCreatedIMAccount() {
        return PreferenceUtil.getBoolean(activity, "IM_ACCOUNT_HAS_CREATE", false);
    }

    public void setIMAccountCreated(boolean hasIMAccount) {
        PreferenceUtil.putBoolean(activity, "IM_ACCOUNT_HAS_CREATE", hasIMAccount);
    }
}
