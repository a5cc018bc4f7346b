/*
 * Asks the server for the logged-in guider's status and tells the registered listener when the
 * status is 2. The callback reads the listener field only when the answer arrives and drops the
 * result if it is null, so set the listener before calling checkGuiderStatus.
 */
package app.valrelin.a15715.model.modelWork.homepage;

import android.app.Activity;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

public class GuiderStatusModelWork {

  private Activity activity;
  private GuiderDesertListener guiderDesertListener;

  public GuiderStatusModelWork(Activity activity) {
    this.activity = activity;
  }

  public GuiderDesertListener getGuiderDesertListener() {
    return guiderDesertListener;
  }

  public void setGuiderDesertListener(
      GuiderDesertListener guiderDesertListener) {
    this.guiderDesertListener = guiderDesertListener;
  }

    /**
     * Does nothing when AppConfig reports the guider as incomplete; otherwise it sends the guider
     * id as a string and handles the answer asynchronously, with request errors ignored.
     */
    public void checkGuiderStatus() {
        if (!AppConfig.isGuiderIncomplete(activity)) {
            GuiderApi.getInstance().getGuiderStatus(AppConfig.guider.getGuiderId() + "", new ResultCallback(
                activity, false, false) {
                @Override
                public void onResult(ApiResult result) throws Exception {
                    int status = result.getInt("guiderStatus");
                    //2代表管家已流失
                    if(status == 2 && guiderDesertListener != null){
                        guiderDesertListener.onGuiderDesert();
                    }
                }

                @Override
                public void onError(int requestId) {

                }
            });
        }
    }

  public interface GuiderDesertListener{
    void onGuiderDesert();
  }

}
