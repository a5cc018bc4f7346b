/*
 * Tests the commission screens against the in-test server's JSON store. They cover the summary,
 * its records and order detail, pending commission, the withdrawal log, binding a bank card, and
 * two withdrawal screens. Navigation and view reading reuse static helpers from
 * PerformanceJobsTest, and myCommission is the common entry, returning the summary once its
 * withdrawable amount has left "0.00". Tests set up a case by editing the store's "bankCards" and
 * "withdrawals" arrays directly, then read them afterwards to see what the app sent.
 */
package app.valrelin.client.view.commission;

import static app.valrelin.client.view.achievement.PerformanceJobsTest.list;
import static app.valrelin.testing.ServerRule.mainScreen;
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
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylarix.businessframe.Component.wheelview.WheelView;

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

    /**
     * Opens the summary from the main screen's income block. The wait ends only when the
     * withdrawable amount differs from "0.00", so callers get loaded figures.
     */
    private static MyCommissionActivity myCommission() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.llyt_my_income).performClick();
        final MyCommissionActivity commission = next(main, MyCommissionActivity.class);
        waitFor(() -> !"0.00".equals(text(commission, R.id.can_withdraw_commission)));
        return commission;
    }

    /**
     * Gson's getAsJsonArray hands back the stored array itself, so adding or removing elements
     * here changes what the server sees from then on.
     */
    private JsonArray table(String name) {
        return server.server().store().getAsJsonArray(name);
    }

    @Test
    public void commissionRecordsAndTheOrdersDetail() throws Exception {
        MyCommissionActivity commission = myCommission();
        // The summary shows 102.20 withdrawable, 15.00 total and 15.35 pending; the later
        // withdrawal checks are measured against 102.20.
        assertEquals("102.20", text(commission, R.id.can_withdraw_commission));
        assertEquals("15.00", text(commission, R.id.total_commission));
        assertEquals("15.35", text(commission, R.id.wait_settle_commission));

        commission.findViewById(R.id.tv_add).performClick();
        final OrderCommissionRecordActivity records = next(commission, OrderCommissionRecordActivity.class);
        final ListView orders = list(records.findViewById(android.R.id.content));
        // Records appear as a sectioned list, so the wait needs the list visible and all seven
        // sections present.
        waitFor(() -> orders.getVisibility() == View.VISIBLE && sections(orders).getSectionCount() == 7);
        assertEquals("132.55", text(records, R.id.total_commission_tv));
        // The first item of the first section is built straight from the sections adapter, with no
        // layout of the list needed.
        View first = sections(orders).getItemView(0, 0, null, orders);
        assertEquals("佣金：¥15.00", text(first, R.id.tv_commission));
        assertEquals(" (已结算)", text(first, R.id.tv_receivedCommission));

        // Clicking that row opens the commission detail for its order, showing the same 15.00
        // commission.
        first.performClick();
        final MyCommissionDetailActivity detail = next(records, MyCommissionDetailActivity.class);
        final ListView goods = (ListView) detail.findViewById(R.id.list_view);
        // The goods list only gets an adapter once the detail has loaded, so that is what the wait
        // watches.
        waitFor(() -> goods.getAdapter() != null);
        assertEquals("佣金详情", text(detail, R.id.tv_title));
        assertEquals("佣金：¥15.00", text(detail, R.id.tv_comission));
        assertEquals("小张", text(detail, R.id.tv_customer_name));
        assertEquals("纯棉T恤", text(goods.getAdapter().getView(0, null, goods), R.id.tv_title));
    }

    @Test
    public void waitingCommissionAndWithdrawLog() throws Exception {
        MyCommissionActivity commission = myCommission();
        // The pending block opens the same records activity in a different mode: three sections, a
        // pending title, and the same 15.35 as the summary.
        commission.findViewById(R.id.wait_settle_commission_ll).performClick();
        final OrderCommissionRecordActivity waiting = next(commission, OrderCommissionRecordActivity.class);
        final ListView orders = list(waiting.findViewById(android.R.id.content));
        waitFor(() -> sections(orders).getSectionCount() == 3);
        assertEquals("待结算佣金", text(waiting, R.id.tv_title));
        assertEquals("15.35", text(waiting, R.id.total_commission_tv));

        // The summary screen is still alive, so its total-withdrawn block can open the withdrawal
        // log, which holds two rows.
        commission.findViewById(R.id.total_withdraw_ll).performClick();
        final WithdrawDepositLogActivity log = next(commission, WithdrawDepositLogActivity.class);
        final ListView records = list(log.findViewById(android.R.id.content));
        waitFor(() -> rows(records) == 2);
        assertEquals("15.00", text(log, R.id.tv_cumulativeWithdraw));
        assertEquals("提现 ¥15.00", text(row(records, 0), R.id.item_withdraw_deposit_money_tv));
        // A log row's card line joins bank name, last four digits and holder name.
        assertEquals("中国工商银行 尾号0123 王芳", text(row(records, 0), R.id.item_withdraw_deposit_success_tv));
    }

    @Test
    public void bindABankCardThenWithdraw() throws Exception {
        // the guider has no card yet
        table("bankCards").remove(0);
        MyCommissionActivity commission = myCommission();
        // With the only card removed, the withdraw button first asks in a dialog, and btn_yes
        // leads to binding a card.
        commission.findViewById(R.id.withdraw_btn).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_yes).performClick();
        final BindBankCardActivity bind = next(commission, BindBankCardActivity.class);
        // Each check opens and closes the bank picker, so the bank list is known to be loaded
        // before the test makes its real choices.
        waitFor(() -> bindListLoaded(bind));

        // nothing chosen: refused before anything is sent
        bind.findViewById(R.id.tv_rightBtn).performClick();
        // Saving with no bank chosen is stopped by a toast before any request.
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.check_bank_rl).performClick();
        // Confirming the picker without turning the wheel takes the first bank.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_select_tv).performClick();
        assertEquals("中国工商银行", text(bind, R.id.bank_name_tv));
        // turning the wheel, then closing the list without confirming, keeps the bank shown
        bind.findViewById(R.id.check_bank_rl).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_wlv)).setCurrentItem(1);
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) bind.findViewById(R.id.bank_card_no_et)).setText("6225880012345678");
        ((EditText) bind.findViewById(R.id.bank_card_username_et)).setText("王芳");
        // With the card number and name filled but no region, saving is refused with the region
        // toast.
        bind.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals("请选择开户行所属地区", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.bank_card_address_tv).performClick();
        // Confirming the region dialog unchanged fills in its default province and city.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bank_address_btn).performClick();
        assertEquals("浙江省 杭州市", text(bind, R.id.bank_card_address_tv));
        bind.findViewById(R.id.tv_rightBtn).performClick();
        // The success dialog's button appearing marks the bind request as done; the new card is
        // the last element of bankCards.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bind_success_btn) != null);
        JsonObject card = table("bankCards").get(table("bankCards").size() - 1).getAsJsonObject();
        assertEquals(1, card.get("guiderId").getAsInt());
        assertEquals("6225880012345678", card.get("bankCardNo").getAsString());
        assertEquals("1", card.get("bankId").getAsString());
        assertEquals("330100", card.get("cityCode").getAsString());

        // The success button leads straight on to the withdrawal screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bind_success_btn).performClick();
        final WithdrawalsActivity withdraw = next(bind, WithdrawalsActivity.class);
        waitFor(() -> text(withdraw, R.id.bankcard_info_tv).length() > 0);
        // The card shows as bank name plus the last four digits of 6225880012345678, which are
        // 5678.
        assertEquals("中国工商银行(5678)", text(withdraw, R.id.bankcard_info_tv));
        assertEquals("可提现金额¥102.20,", text(withdraw, R.id.total_withdraw_monty_tv));
        EditText money = (EditText) withdraw.findViewById(R.id.cash_money_et);
        // Validation runs as the text changes. "." alone leaves the button disabled, 200 exceeds
        // the 102.20 balance so a tip appears and the button stays disabled, and 20 enables it.
        money.setText(".");
        assertFalse(withdraw.findViewById(R.id.withdrawals_btn).isEnabled());
        money.setText("200");
        assertEquals("输入金额超过可提现余额", text(withdraw, R.id.tips_tv));
        assertFalse(withdraw.findViewById(R.id.withdrawals_btn).isEnabled());
        money.setText("20");
        assertTrue(withdraw.findViewById(R.id.withdrawals_btn).isEnabled());
        withdraw.findViewById(R.id.withdrawals_btn).performClick();
        // The submit dialog appears after the request; the last withdrawal record holds 20.0 and
        // the new card number.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_withdraw_submit_btn) != null);
        JsonObject last = table("withdrawals").get(table("withdrawals").size() - 1).getAsJsonObject();
        assertEquals(20.0, last.get("withDrawMoney").getAsDouble(), 0);
        assertEquals("6225880012345678", last.get("bankCardNo").getAsString());

        // Tapping the card line opens the bound-card screen, where the number is masked down to
        // 5678.
        withdraw.findViewById(R.id.bankcard_info_tv).performClick();
        final MyBindBankActivity mine = next(withdraw, MyBindBankActivity.class);
        waitFor(() -> mine.findViewById(R.id.has_bank_bind_ll).getVisibility() == View.VISIBLE);
        assertEquals("中国工商银行", text(mine, R.id.bank_name_tv));
        assertEquals("**** **** **** 5678", text(mine, R.id.bank_no_tv));
        assertEquals("王芳", text(mine, R.id.bank_username_tv));
    }

    /**
     * Opens the bank picker and reports whether its wheel, read as a ListView, has any entries. It
     * dismisses the picker each time, so repeated calls while waiting leave no dialog open.
     */
    private static boolean bindListLoaded(BindBankCardActivity bind) {
        bind.findViewById(R.id.check_bank_rl).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        boolean loaded = ((ListView) d.findViewById(R.id.bank_wlv)).getAdapter().getCount() > 0;
        d.dismiss();
        return loaded;
    }

    @Test
    public void serverRefusesAnAmountAboveTheBalance() throws Exception {
        // The store keeps its seeded card here, so the withdraw button goes straight to the
        // withdrawal screen without the bind prompt.
        MyCommissionActivity commission = myCommission();
        commission.findViewById(R.id.withdraw_btn).performClick();
        final WithdrawalsActivity withdraw = next(commission, WithdrawalsActivity.class);
        waitFor(() -> text(withdraw, R.id.bankcard_info_tv).length() > 0);
        // meanwhile 92.20 of the 102.20 was withdrawn elsewhere
        JsonObject other = new JsonObject();
        other.addProperty("guiderId", 1);
        other.addProperty("withDrawMoney", 92.2);
        other.addProperty("withDrawStatus", 1);
        // This is added after the screen loaded 102.20. The screen therefore still accepts 20,
        // while the server sees only 102.20 − 92.20 = 10.00 left.
        table("withdrawals").add(other);
        ((EditText) withdraw.findViewById(R.id.cash_money_et)).setText("20");
        withdraw.findViewById(R.id.withdrawals_btn).performClick();
        // After the refusal the screen shows the new 10.00 balance, and the toast carries the
        // server's refusal.
        waitFor(() -> "可提现金额¥10.00,".equals(text(withdraw, R.id.total_withdraw_monty_tv)));
        assertEquals("提现金额超过可提现余额", ShadowToast.getTextOfLatestToast());
        // Three records means the two seeded ones plus the one added above, so the refused 20 was
        // not stored.
        assertEquals(3, table("withdrawals").size());
    }

    @Test
    public void immediateWithdrawWithTheCommissionModel() throws Exception {
        MyCommissionActivity commission = myCommission();
        commission.findViewById(R.id.withdraw_btn).performClick();
        // The withdraw button's intent is only read, not followed. Its
        // "PerformanceAndCommissionBean" extra is passed on as "model" to the immediate-withdraw
        // screen, which is built directly.
        Intent withdrawals = shadowOf(commission).getNextStartedActivity();
        Intent intent = new Intent(commission, ImmediatelyWithdrawActivity.class)
                .putExtra("model", withdrawals.getSerializableExtra("PerformanceAndCommissionBean"));
        final ImmediatelyWithdrawActivity immediate = Robolectric.buildActivity(ImmediatelyWithdrawActivity.class, intent)
                .setup().get();
        waitFor(() -> text(immediate, R.id.tv_bank_info).length() > 0);
        // This screen formats the card as name, "(0123)" and holder, unlike the withdrawal log.
        assertEquals("中国工商银行 (0123) 王芳", text(immediate, R.id.tv_bank_info));
        assertEquals("¥102.20", text(immediate, R.id.tv_enableWithdrawCommission));
        immediate.findViewById(R.id.btn_withdraw).performClick();
        // An empty amount is refused by toast, and so is 200, which is above 102.20.
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) immediate.findViewById(R.id.tv_withdraw_money)).setText("200");
        immediate.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("您提现的金额有误", ShadowToast.getTextOfLatestToast());
        ((EditText) immediate.findViewById(R.id.tv_withdraw_money)).setText("30");
        immediate.findViewById(R.id.btn_withdraw).performClick();
        // Only 30 gets through, becoming the third withdrawal record at index 2.
        waitFor(() -> table("withdrawals").size() == 3);
        assertEquals(30.0, table("withdrawals").get(2).getAsJsonObject().get("withDrawMoney").getAsDouble(), 0);
    }
}
