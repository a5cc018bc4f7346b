package app.valrelin.client.view;

import com.sylarix.module.base.BaseActivity;

/**
 * Base of the app's own screens.
 */
public class ValrelinBaseActivity extends BaseActivity {

    /**
     * Reloads the page's data, e.g. after another screen changed it.
     */
    public void init() {
        // Runs the subclass's initData again, so an override doubles as the reload.
        initData();
    }
}
