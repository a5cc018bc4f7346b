/*
 * Tests how a guider invites customers: the QR code card and its save, SMS invitations to typed or
 * picked mobiles with their checks, phone contacts read from a provider registered by the test,
 * and WeChat followers by tab. Some tests start from the home page through inviteScreen and
 * smsInvitation; others log in with login and build the activity without an intent. typeMobile
 * fills the number dialog found by dialogView and confirms it. recorded checks the server's
 * smsRecords. SIM state is set on the shadow TelephonyManager before a send, and the send is
 * checked through the smsto intent the screen starts.
 */
package app.valrelin.client.view.customerDevelop;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.BaseBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.achievement.PerformanceJobsTest;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonElement;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets its own ServerRule, so store changes such as SMS records do not carry over
 * between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The view of the newest shown dialog that has it. */
    static View dialogView(int id) {
        // Dialogs stay in Robolectric's shown list after closing, so the search also checks
        // isShowing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, so the most recently opened dialog that holds the
        // view wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).getWindow().getDecorView().findViewById(id);
            if (v != null && shown.get(i).isShowing()) {
                return v;
            }
        }
        // Failing here, not returning null, gives a clear message when no open dialog has the
        // view.
        throw new AssertionError("no dialog shows the view");
    }

    private boolean recorded(String mobile) {
        // True when any SMS record in the server store has exactly this mobile; the store is read
        // live, so the result reflects sends made so far.
        for (JsonElement e : server.server().store().getAsJsonArray("smsRecords")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Logs in, taps "邀请顾客" on the home page and opens the invite screen it starts. */
    private static DownShareActivity inviteScreen() throws Exception {
        MainActivity main = mainScreen();
        // The home page fills in the invite entry asynchronously, so it is waited for before the
        // tap.
        waitFor(() -> main.findViewById(R.id.llyt_invite_customer) != null);
        main.findViewById(R.id.llyt_invite_customer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownShareActivity.class, intent).setup().get();
    }

    private static CustomerInvitationActivity smsInvitation(DownShareActivity share) {
        share.findViewById(R.id.rl_send_msg).performClick();
        // Builds the SMS invitation screen from the intent rl_send_msg started.
        return Robolectric.buildActivity(CustomerInvitationActivity.class, shadowOf(share).getNextStartedActivity())
                .setup().get();
    }

    private static void typeMobile(CustomerInvitationActivity invitation, String mobile) throws Exception {
        ((TextView) dialogView(R.id.et_tel)).setText(mobile);
        dialogView(R.id.btn_ok).performClick();
        // Idling lets the confirm's validation toast or list update run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String mobile(ListView rows, int position) {
        // Position counts data rows only; the header rows are skipped before the item is cast to
        // BaseBean, whose content is the mobile.
        return ((BaseBean) rows.getAdapter().getItem(rows.getHeaderViewsCount() + position)).getContent();
    }

    @Test
    public void inviteScreenShowsTheGuidersQrCodeAndSavesIt() throws Exception {
        final DownShareActivity share = inviteScreen();
        final String[] qrCode = new String[1];
        // Each poll issues another load and checks whether an earlier one has answered, because
        // the callback may arrive on a later pass.
        waitFor(() -> {
            share.getDownAppInfoProvider().loadDownAppInfo(false, new DownShareActivity.DownAppInfoCallback() {
                public void onSuccess(app.valrelin.a15715.model.response.BaseResponse response) {
                    qrCode[0] = response.getResultString(QR_CODE_URL);
                }

                public void onError(String msg) {
                }
            });
            return qrCode[0] != null;
        });
        // The QR code URL carries this guider's code, G0001, the same code shown on the card
        // below.
        assertTrue(qrCode[0].endsWith("guiderCode=G0001"));

        share.findViewById(R.id.ll_2d_code).performClick();
        assertEquals("邀请码: G0001", ((TextView) dialogView(R.id.tv_qrcode_content)).getText().toString());
        assertEquals("芳芳", ((TextView) dialogView(R.id.tv_qrcode_title)).getText().toString());
        // Idling lays the card out first; saving works from the drawn card.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the card is laid out on screen
        dialogView(R.id.tv_qrcode_save).performClick();
        // The save toast is the signal that the image file has been written.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest broadcast asks the media scanner to index the saved file; its data path
        // points at that file, which must not be empty.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new java.io.File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void typedMobileIsInvitedBySmsAndRecorded() throws Exception {
        CustomerInvitationActivity invitation = smsInvitation(inviteScreen());
        invitation.findViewById(R.id.tv_invitation_tel).performClick();
        typeMobile(invitation, "13711112222");
        // The send bar appears once the typed mobile has been accepted and listed.
        waitFor(() -> invitation.findViewById(R.id.llyt_send_msg).getVisibility() == View.VISIBLE);

        TelephonyManager tm = (TelephonyManager) invitation.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM lets the send start the messaging app through an smsto intent.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        invitation.findViewById(R.id.tv_send_msg).performClick();
        Intent sms = shadowOf(invitation).getNextStartedActivity();
        assertEquals("smsto:13711112222", sms.getDataString());
        // The send is recorded on the server as well, and is awaited because the record is posted
        // asynchronously.
        waitFor(() -> recorded("13711112222"));
        invitation.findViewById(R.id.tv_send_msg).performClick(); // back from the messaging app, sent again
        assertEquals("smsto:13711112222", shadowOf(invitation).getNextStartedActivity().getDataString());

        // tv_add on this screen opens the list of sent messages.
        invitation.findViewById(R.id.tv_add).performClick(); // 发送记录
        assertEquals(SMSendListActivity.class.getName(),
                shadowOf(invitation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobilesAreCheckedBeforeTheyAreListedAndSent() throws Exception {
        login("13800000001", "123456");
        // Built without an intent after login, so this test does not need the home page.
        ActivityController<CustomerInvitationActivity> screen = Robolectric.buildActivity(CustomerInvitationActivity.class).setup();
        CustomerInvitationActivity invitation = screen.get();
        invitation.findViewById(R.id.tv_invitation_tel).performClick();
        // Checked in order: empty input, then format (7 digits here), then registration on the
        // server, then duplicates in the list. Only the registration check waits for the server.
        typeMobile(invitation, "");
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        typeMobile(invitation, "1371111");
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        typeMobile(invitation, "13900000001"); // 小张 is a customer already
        waitFor(() -> "该手机号码已注册！".equals(ShadowToast.getTextOfLatestToast()));
        typeMobile(invitation, "13711112222");
        waitFor(() -> invitation.findViewById(R.id.llyt_send_msg).getVisibility() == View.VISIBLE);
        invitation.findViewById(R.id.tv_invitation_tel).performClick();
        typeMobile(invitation, "13711112222");
        // A mobile already in the list is refused at once, without asking the server.
        assertEquals("您已添加该手机号,请误重复添加", ShadowToast.getTextOfLatestToast());

        // a deleted number may be added again, and an edit changes the row it is made on
        final ListView rows = ((PullToRefreshListView) invitation.findViewById(R.id.list_view)).getRefreshableView();
        typeMobile(invitation, "13711113333");
        // The second accepted mobile makes two data rows.
        waitFor(() -> PerformanceJobsTest.rows(rows) == 2);
        // The delete icon on row 0, built fresh by row(), removes that entry.
        PerformanceJobsTest.row(rows, 0).findViewById(R.id.iv_mobile_del).performClick();
        invitation.findViewById(R.id.tv_invitation_tel).performClick();
        typeMobile(invitation, "13711112222");
        // The re-added mobile goes in after the remaining entry, at position 1.
        waitFor(() -> "13711112222".equals(mobile(rows, 1)));
        // Editing row 0 reopens the number dialog; confirming replaces that row's mobile in place
        // and leaves row 1 as it was.
        PerformanceJobsTest.row(rows, 0).findViewById(R.id.iv_mobile_edit).performClick();
        typeMobile(invitation, "13711114444");
        waitFor(() -> "13711114444".equals(mobile(rows, 0)));
        assertEquals("13711112222", mobile(rows, 1));

        // no SIM: nothing is sent or recorded
        shadowOf((TelephonyManager) invitation.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // With the SIM absent the send stops at the toast: no messaging intent and no record.
        invitation.findViewById(R.id.tv_send_msg).performClick();
        assertEquals("SIM异常，无法发送短信", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(invitation).getNextStartedActivity());
        assertTrue(!recorded("13711112222"));

        // closing the screen lets go of its SMS receivers
        screen.destroy();
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("SENT_SMS_ACTION")));
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("DELIVERED_SMS_ACTION")));
    }

    @Test
    public void phoneContactsArePickedSortedAndMarked() throws Exception {
        login("13800000001", "123456");
        // The contacts screen reads the provider only with READ_CONTACTS granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneContacts under the contacts authority, so the screen's queries reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        CustomerInvitationActivity invitation = Robolectric.buildActivity(CustomerInvitationActivity.class).setup().get();
        invitation.findViewById(R.id.tv_invitation_contacts).performClick();
        // The contacts screen is started for a result; the same intent is used below to return the
        // picks.
        Intent pick = shadowOf(invitation).getNextStartedActivityForResult().intent;
        ContactAddActivity add = Robolectric.buildActivity(ContactAddActivity.class, pick).setup().get();
        ListView list = (ListView) add.findViewById(R.id.activity_add_contact_lv);
        // Both provider rows have reached the adapter.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // populateItems makes Robolectric create the list's child views, so getChildAt can return
        // rows.
        shadowOf(list).populateItems();
        // pinyin order: Li before Zhang; 张三's mobile belongs to a customer
        waitFor(() -> {
            shadowOf(list).populateItems();
            return list.getChildAt(1).findViewById(R.id.item_choose_contact_register_tv).getVisibility() == View.VISIBLE;
        });
        // Sorted by pinyin, 李四 is row 0, and it is the one checked for inviting.
        assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.item_choose_contact_name_tv)).getText().toString());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.item_choose_contact_select_cb)).setChecked(true);
        add.findViewById(R.id.tv_rightBtn).performClick(); // 完成
        // The screen finishes with result code 9 when the guider confirms the picks.
        assertEquals(9, shadowOf(add).getResultCode());

        // Hands the contacts screen's result back to the invitation screen, which lists the chosen
        // contact by name and mobile.
        shadowOf(invitation).receiveResult(pick, 9, shadowOf(add).getResultIntent());
        PullToRefreshListView rows = (PullToRefreshListView) invitation.findViewById(R.id.list_view);
        ListView inner = rows.getRefreshableView();
        BaseBean row = (BaseBean) inner.getAdapter().getItem(inner.getHeaderViewsCount());
        assertEquals("13711113333", row.getContent());
        assertEquals("李四", row.getName());
    }

    @Test
    public void wechatFollowersAreListedByTab() throws Exception {
        // nothing in the app starts this screen; it is opened directly
        login("13800000001", "123456");
        // Built directly after login, since no screen starts it.
        WeiChatCustomerDetailActivity detail = Robolectric.buildActivity(WeiChatCustomerDetailActivity.class).setup().get();
        // The prompt view may not exist at first, so it is null-checked before its text is
        // compared.
        waitFor(() -> detail.findViewById(R.id.tv_prompt_voucherslist) != null
                && "已有2人关注公众账号".equals(((TextView) detail.findViewById(R.id.tv_prompt_voucherslist)).getText().toString()));
        // Tab 0 holds the current followers, with two data rows expected.
        ListView focused = tabList(detail, 0);
        waitFor(() -> focused.getAdapter().getCount() - focused.getHeaderViewsCount() - focused.getFooterViewsCount() == 2);
        assertEquals("微信小红", ((CustomerBean) focused.getAdapter().getItem(focused.getHeaderViewsCount())).getNickName());

        // The cancelled-follow button switches to tab 2, where one former follower is listed.
        detail.findViewById(R.id.btn_cancle_focus).performClick();
        ListView cancelled = tabList(detail, 2);
        waitFor(() -> cancelled.getAdapter().getCount() - cancelled.getHeaderViewsCount() - cancelled.getFooterViewsCount() == 1);
        assertEquals("微信小丽", ((CustomerBean) cancelled.getAdapter().getItem(cancelled.getHeaderViewsCount())).getNickName());
    }

    /** The phone's contacts: two people (the contacts provider is not there under Robolectric). */
    public static class PhoneContacts extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            // Rows are built against whatever projection the caller asks for, and values go in by
            // position: name, number, then a third column given 1 and 2. The caller must list its
            // columns in that order.
            MatrixCursor contacts = new MatrixCursor(projection);
            // This number is stored with spaces; the test above expects it marked as belonging to
            // a customer.
            contacts.addRow(new Object[]{"张三", "139 0000 0001", 1});
            contacts.addRow(new Object[]{"李四", "13711113333", 2});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state of its own.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Writes and type lookups are not served: they return null or 0, and only query has
            // data.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ListView tabList(WeiChatCustomerDetailActivity detail, int tab) {
        // Fragments are taken by index, 0 for current and 2 for cancelled followers, in the order
        // the activity added them.
        android.support.v4.app.Fragment f = detail.getSupportFragmentManager().getFragments().get(tab);
        // Unchecked cast to the project's base fragment, whose pull-to-refresh view holds the list
        // for that tab.
        return ((com.sylarix.module.base.BaseAbsFragment<PullToRefreshListView>) f).getPullToRefreshAdapterViewBase()
                .getRefreshableView();
    }
}
