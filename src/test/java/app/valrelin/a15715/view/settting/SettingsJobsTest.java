/*
 * Drives the guider's settings screens end to end under Robolectric and checks each result both on
 * screen and in the server data that ServerRule holds. Every test reaches its screen through
 * fromDrawer: mainScreen supplies the main screen, a drawer entry is tapped, and open builds
 * whatever activity that tap started, using the same intent. open is then reused for screens that
 * the settings page starts. Server-side effects are read back through guider(), which returns the
 * first guider record in the store. Asynchronous work is awaited with waitFor. Alert buttons are
 * pressed through clickDialogButton, which drains the main looper so the click's effects have run
 * before the next assertion.
 */
package app.valrelin.a15715.view.settting;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.view.guider.MyInfoActivity;
import app.valrelin.a15715.view.H5.U1CityWebViewNewActivity;
import app.valrelin.a15715.view.homepage.AboutQuestionsActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.a15715.view.login.LoginPasswordSetActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.VersionUpdateDialog;
import app.valrelin.core.LocalDbCache;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonObject;
import com.sylarix.androidframe.common.util.encrypt.EncryptUtils;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.model.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The guider's profile, password, log-out, settings, feedback and FAQ, each reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by fromDrawer and kept so that the log-out test can check the main screen was finished
     * too; it stays null until fromDrawer has run.
     */
    private MainActivity main;

    /**
     * Returns the live Gson object inside the store, so tests can both read what the app saved and
     * change fields (as the blank-name test does) before a screen asks for them.
     */
    private JsonObject guider() {
        return server.server().store().getAsJsonArray("guiders").get(0).getAsJsonObject();
    }

    /** The profile screen from the drawer, once the server's fields are in. */
    private MyInfoActivity profile() throws Exception {
        // Same flow as any drawer screen; the wait below holds the profile back until the server's
        // answer has made the save button appear.
        final MyInfoActivity info = fromDrawer(R.id.ivMeEditInfo);
        waitFor(() -> info.findViewById(R.id.tv_rightBtn).getVisibility() == View.VISIBLE);
        return info;
    }

    /** Logs in, taps the drawer entry and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T fromDrawer(int entry) throws Exception {
        main = mainScreen();
        main.findViewById(entry).performClick();
        // The cast is unchecked, so asking for the wrong T fails with a ClassCastException at the
        // caller's assignment, not here.
        return (T) open(main);
    }

    /** Opens the screen the activity started last, with the intent it built. */
    private static Activity open(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next started screen. It returns null when nothing was started, which fails here with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is looked up from the intent's component name, so callers need not know the
        // target type. setup() takes the activity through create, start and resume before it is
        // returned.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()),
                next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickDialogButton(int which) {
        // Acts only on the most recently created alert dialog, so it must be called right after
        // the dialog opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Without idling, work that the click posts to the main thread would not have run when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordIsChanged() throws Exception {
        // Settings → change password → new password typed twice and submitted.
        MySettingActivity setting = fromDrawer(R.id.rlytMeSettings);
        setting.findViewById(R.id.rl_my_modification_password).performClick();
        final LoginPasswordSetActivity set = (LoginPasswordSetActivity) open(setting);
        ((EditText) set.findViewById(R.id.activity_login_password_set_new_et)).setText("abc12345");
        ((EditText) set.findViewById(R.id.activity_login_password_set_confirm_et)).setText("abc12345");
        set.findViewById(R.id.activity_login_password_set_submit_tv).performClick();
        // The store is read only after the screen finishes, because the screen closes once the
        // server has accepted the change.
        waitFor(set::isFinishing);
        // The server keeps the value that EncryptUtils.encrypt produced for the new password, not
        // the plain text, so both sides are compared encrypted.
        assertEquals(EncryptUtils.encrypt("abc12345"), guider().get("password").getAsString());
    }

    @Test
    public void logOutForgetsTheGuiderAndGoesBackToLogIn() throws Exception {
        MySettingActivity setting = fromDrawer(R.id.rlytMeSettings);
        setting.findViewById(R.id.btn_loginout).performClick();
        // The positive button confirms the log-out prompt that btn_loginout opened.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Reads the app's local cache database directly; an empty customerinfo table shows the
        // stored guider was forgotten.
        Cursor c = LocalDbCache.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .rawQuery("select * from customerinfo", null);
        assertEquals(0, c.getCount());
        c.close();
        assertTrue(setting.isFinishing());
        // Logging out closes the settings screen and the main screen behind it, not just the
        // settings screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void clearCacheEmptiesThePictureCache() throws Exception {
        final MySettingActivity setting = fromDrawer(R.id.rlytMeSettings);
        // Uses the cache directory that Universal Image Loader's StorageUtils reports for this
        // context, where the image loader keeps its pictures.
        final java.io.File picture = new java.io.File(
                com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(setting), "picture.jpg");
        // Three bytes are enough to give the cache a file that can only disappear if the clear
        // really deletes files.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        setting.findViewById(R.id.my_setting_clear_cache).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !picture.exists());
    }

    @Test
    public void versionCheckOffersTheNewestVersion() throws Exception {
        final MySettingActivity setting = fromDrawer(R.id.rlytMeSettings);
        setting.findViewById(R.id.my_setting_check_version).performClick();
        // Polls until the newest dialog is the update offer, since the version check answers
        // asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer is 1.0.6, one step above the 1.0.5 that the about-page test expects the app to
        // report as its own version.
        assertEquals("1.0.6", ((TextView) offer.findViewById(R.id.dialog_version_update_version_tv)).getText().toString());
        assertEquals("新增消息提醒设置；优化首页加载速度",
                ((TextView) offer.findViewById(R.id.dialog_version_update_content_tv)).getText().toString());
        // 更新 downloads the release's file and hands it to the device's installer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        offer.findViewById(R.id.dialog_version_update_btn).performClick();
        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand back the intent it found.
        final Intent[] install = new Intent[1];
        // Each poll takes the next started activity, so other started screens are skipped until
        // one with ACTION_VIEW arrives; that intent points at the downloaded file.
        waitFor(() -> (install[0] = shadowOf(setting).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // Byte-for-byte equality with the stub server's apk shows the whole file was downloaded
        // before it was handed on.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/shopsupport/download/android/guider-1.0.6.apk").toPath()),
                Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void aboutOpensTheAboutPageForThisVersionAndShop() throws Exception {
        MySettingActivity setting = fromDrawer(R.id.rlytMeSettings);
        setting.findViewById(R.id.rl_my_setting_about).performClick();
        WebPageBean page = (WebPageBean) shadowOf(setting).getNextStartedActivity().getSerializableExtra("WEB_PAGE_BEAN");
        // The URL itself is the failure message, so a mismatch prints what the app actually built;
        // the expected tail joins version 1.0.5 with the guider's businessId.
        assertTrue(page.getWebPageUrl(), page.getWebPageUrl().endsWith("/aboutGuideUs?version=1.0.5&tmallShopId="
                + guider().get("businessId").getAsString()));
    }

    @Test
    public void faqListsTheQuestionsAndOpensOne() throws Exception {
        final AboutQuestionsActivity faq = fromDrawer(R.id.rlytMeQuestions);
        final ListView list = (ListView) faq.findViewById(R.id.activity_about_questions_lv);
        // Three questions come back from the server; the wait ends only once all three are in the
        // adapter.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("如何邀请顾客成为会员？", list.getAdapter().getItem(0));
        // Tapping a question opens it in the app's web view screen.
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(faq).getNextStartedActivity();
        assertEquals(U1CityWebViewNewActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void profileShowsTheServersFieldsAndSavesAnEdit() throws Exception {
        final MyInfoActivity info = profile();
        assertEquals("王芳", text(info, R.id.et_name));
        assertEquals("芳芳", text(info, R.id.et_nickname));
        assertEquals("浙江省 杭州市 西湖区", text(info, R.id.et_city));
        assertEquals("文三路100号", text(info, R.id.et_address));
        ((EditText) info.findViewById(R.id.et_nickname)).setText("小芳");
        // tv_rightBtn is the save button; the screen finishes once the server has taken the edit.
        info.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(info::isFinishing);
        assertEquals("小芳", guider().get("guiderNick").getAsString());
        // Only the nickname was edited, so the logo keeps the URL the server already stored.
        assertEquals("http://img.shop.example/guider/1_half.jpg", guider().get("guiderLogo").getAsString());
    }

    @Test
    public void aProfileWithoutANameOrDistrictSavesTheTypedName() throws Exception {
        // addProperty overwrites the seeded values, so the profile loads with an empty real name
        // and district.
        guider().addProperty("guiderRealName", "");
        guider().addProperty("district", "");
        final MyInfoActivity info = profile();
        // With no district the city field shows only province and city; trim drops any separator
        // left at the end.
        assertEquals("浙江省 杭州市", text(info, R.id.et_city).trim());
        ((EditText) info.findViewById(R.id.et_name)).setText("李娜");
        info.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(info::isFinishing);
        assertEquals("李娜", guider().get("guiderRealName").getAsString());
        // An empty district is sent back as an empty string, not dropped from the record.
        assertEquals("", guider().get("district").getAsString());
    }

    @Test
    public void aFailedAvatarUploadStillLetsTheProfileBeSaved() throws Exception {
        final MyInfoActivity info = profile();
        // A 40×40 PNG written to the app cache serves as the picked photo; PNG is lossless, so the
        // quality argument of 100 has no effect.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(avatar)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        info.showPicturePickDialog(); // what a tap on the avatar opens once the keyboard is hidden
        ServerRule.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // The gallery pick intent, kept so its result can be delivered back to the profile below.
        Intent pick = shadowOf(info).getNextStartedActivity();
        // the network is down while the picture goes up
        String proxyPort = System.getProperty("http.proxyPort");
        // Port 0 binds any free port; closing the socket at the end of this block leaves that port
        // with no listener, so proxied requests to it are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Baseline count; a toast shown after this point is taken as the upload's failure message.
        final int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        try {
            // Delivers the picked file as if the gallery had returned it, which starts the avatar
            // upload.
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(avatar)));
            waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        } finally {
            // Restored in finally, so the later save goes through the normal network even if the
            // wait fails.
            System.setProperty("http.proxyPort", proxyPort);
        }
        // The profile must still save and close after the failed upload.
        info.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(info::isFinishing);
    }

    @Test
    public void profilesTaobaoEntryBindsTheSignedInAccount() throws Exception {
        // TaeSDK's signed-in user is static state, so it is set before the profile opens and
        // cleared in finally to keep it out of other tests.
        User user = new User();
        user.nick = "fang_tb";
        TaeSDK.setSignInUser(user);
        try {
            final MyInfoActivity info = fromDrawer(R.id.ivMeEditInfo);
            info.findViewById(R.id.tv_taobao_login).performClick();
            // Waits until the bound nick appears on screen, then checks that the server stored the
            // same nick.
            waitFor(() -> "fang_tb".equals(text(info, R.id.tv_usernick)));
            assertEquals("fang_tb", guider().get("nick").getAsString());
        } finally {
            TaeSDK.setSignInUser(null);
        }
    }
}
