/*
 * Watches the guider's status on the homepage. GuiderStatusModelWork performs the status check and
 * calls back onGuiderDesert, which this presenter forwards to HomepageView.showGuiderDesert. Both
 * collaborators are built from the same activity, and the listener is registered in the
 * constructor.
 */
package app.valrelin.a15715.presenter.homepage;

import android.app.Activity;

import app.valrelin.a15715.model.modelWork.homepage.GuiderStatusModelWork;
import app.valrelin.a15715.view.homepage.HomepageView;

import com.sylarix.androidframe.common.NetworkChecker;

/**
 *导购状态Presenter类
 */
public class HomepageGuiderPresenter implements GuiderStatusModelWork.GuiderDesertListener{

    private GuiderStatusModelWork statusModel;

    private HomepageView homeView;

    private NetworkChecker networkChecker = new NetworkChecker();

    public HomepageGuiderPresenter(Activity activity){

        statusModel = new GuiderStatusModelWork(activity);
        homeView=new HomepageView(activity);
        statusModel.setGuiderDesertListener(this);
    }

    public void refreshStatus(){

        // When NetworkChecker reports a blocked network, the status check is not started.
        if(!networkChecker.isBlocked()){
            statusModel.checkGuiderStatus();
        }
    }

    @Override
    public void onGuiderDesert() {
        homeView.showGuiderDesert();
    }
}
