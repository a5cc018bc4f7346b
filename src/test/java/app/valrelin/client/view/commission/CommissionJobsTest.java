package app.valrelin.client.view.commission;

import static app.valrelin.client.view.achievement.PerformanceJobsTest.list;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.main;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.next;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.row;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.rows;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.sections;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.text;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.customer.sdk.IM.ChatContactManager;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My commission with its records and withdrawals; binding a bank card and withdrawing to it. */
@RunWith(RobolectricTestRunner.class)
public class CommissionJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static MyCommissionActivity myCommission() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.llyt_my_income).performClick();
        final MyCommissionActivity commission = next(main, MyCommissionActivity.class);
        waitFor(() -> !"0.00".equals(text(commission, R.id.can_withdraw_commission)));
        return commission;
    }

    private JsonArray table(String name) {
        return server.server().store().getAsJsonArray(name);
    }

    private static boolean bindListLoaded(BindBankCardActivity bind) {
        bind.findViewById(R.id.check_bank_rl).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        boolean loaded = ((ListView) d.findViewById(R.id.bank_wlv)).getAdapter().getCount() > 0;
        d.dismiss();
        return loaded;
    }

}
