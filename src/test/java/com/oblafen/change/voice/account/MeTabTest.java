/*
 * Robolectric tests drive the app through Device the way a user would. Each test starts from a
 * fresh launch with the terms accepted and the Me tab open. It runs against the server that the
 * RunningServer rule starts for that test. Checks read view text by id, toasts through ShadowToast
 * and server state through server.get(). A test that needs a failure first replaces one endpoint's
 * handler with post(path, false, handler) and then acts.
 */
package com.oblafen.change.voice.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.me.PlayServiceConnection;
import com.oblafen.change.voice.R;
import com.oblafen.change.voice.harness.Device;
import com.oblafen.change.voice.harness.RunningServer;
import com.oblafen.change.voice.ui.activity.ContactActivity;
import com.oblafen.change.voice.ui.activity.LoginActivity;
import com.oblafen.change.voice.ui.activity.LogoffActivity;
import com.oblafen.change.voice.ui.activity.MainActivity;
import com.oblafen.change.voice.ui.activity.UserPrivateActivity;
import com.oblafen.change.voice.ui.activity.UserServiceActivity;
import com.tencent.mmkv.MMKV;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import voiceserver.ApiException;
import voiceserver.Catalog;
import voiceserver.VoiceServer;

/** The Me tab's jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * As a JUnit rule, this gives each test its own running server; get() reaches its VoiceServer.
     */
    @Rule
    public final RunningServer server = new RunningServer();
    private Device device;

    /** Starts the app, agrees to the terms and opens the Me tab. */
    public static Device openMe() {
        Device d = Device.launch();
        d.tap("tv_agree");
        // Lets the device clock run 3 s after the terms are accepted, before the tab bar is
        // tapped.
        d.waitMs(3000);
        d.tap("id_tab_me");
        return d;
    }

    static String text(Device d, String id) {
        // The cast means the id must name a TextView or a subclass such as Button.
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Logs in from Me with the code the server logged, as a user would; ends back on Me. */
    public static void login(Device d, VoiceServer server, String phone) {
        d.tap("me_login_status_btn");
        d.type("login_phone_et", phone);
        // Ticks the agreement box before asking for a code, which the app requires (see
        // logsInBySmsAndOut).
        d.tap("login_check");
        d.tap("login_valid_tv");
        // Reads the code the server issued for this phone in the previous step.
        d.type("login_valid_et", server.accounts().smsCode(phone));
        d.tap("login_cv");
    }

    private String row(String list, int index) {
        // getChildAt counts laid-out children, not adapter positions, and the cast needs each
        // row's root to be a TextView.
        return ((TextView) ((RecyclerView) device.find(list)).getChildAt(index)).getText().toString();
    }

    private void tapRow(String list, int index) {
        ((RecyclerView) device.find(list)).getChildAt(index).performClick();
        // Gives the app STEP_MS of device time to react to the click.
        device.waitMs(Device.STEP_MS);
    }

    /** A stored user shows the phone and the VIP expiry moved to UTC+8. */
    @Test
    public void showsStoredUser() {
        // A stored user skips login; its times are in UTC.
        MMKV.defaultMMKV().encode("USER_INFO_KEY", "{\"id\":7,\"phone\":\"13900001111\","
            + "\"expire_at\":\"2030-01-31T20:05:09\",\"created_at\":\"2029-01-31T20:05:09\",\"identity\":2}");
        device = openMe();
        assertEquals("13900001111", text(device, "tv_user_name"));
        // Adding eight hours to 20:05:09 crosses midnight, so the screen shows 04:05:09 on the
        // following day.
        assertEquals("会员到期时间：2030-02-01 04:05:09", text(device, "expiration_time"));
        assertEquals("退出", text(device, "me_login_status_btn"));
    }

    /** SMS login with its checks, the countdown, the agreement links; then 退出. */
    @Test
    public void logsInBySmsAndOut() {
        device = openMe();
        assertEquals("未登录", text(device, "tv_user_name"));
        assertEquals("登录", text(device, "me_login_status_btn"));
        device.tap("me_login_status_btn");
        assertTrue(device.top() instanceof LoginActivity);
        device.link("login_agree_tv", "《用户协议》");
        assertTrue(device.top() instanceof UserServiceActivity);
        device.back();
        device.link("login_agree_tv", "《隐私政策》");
        assertTrue(device.top() instanceof UserPrivateActivity);
        device.back();

        String phone = "13812345678";
        // Seven digits are refused before any code is sent.
        device.type("login_phone_et", "1381234");
        device.tap("login_valid_tv");
        assertEquals("请输入正确的手机号~", ShadowToast.getTextOfLatestToast());
        device.clear("login_phone_et");
        device.type("login_phone_et", phone);
        device.tap("login_valid_tv");
        assertEquals("请勾选阅读并同意", ShadowToast.getTextOfLatestToast());
        // With the agreement unticked no request reached the server, so it holds no code for the
        // phone.
        assertNull(server.get().accounts().smsCode(phone));
        device.tap("login_check");
        device.tap("login_valid_tv");
        String code = server.get().accounts().smsCode(phone);
        assertNotNull(code);
        // The resend countdown shows 59s right after a code is sent.
        assertEquals("59s", text(device, "login_valid_tv"));
        device.tap("login_valid_tv");
        device.waitMs(1000);
        device.tap("login_valid_tv");
        // Taps during the countdown, one second apart, leave the issued code unchanged.
        assertEquals("repeat taps send no new code", code, server.get().accounts().smsCode(phone));
        // One second of device time moved the countdown from 59s to 58s.
        assertEquals("58s", text(device, "login_valid_tv"));
        device.waitMs(59000);
        // After the remaining 59 s the button offers a resend.
        assertEquals("重新发送", text(device, "login_valid_tv"));

        // The code sent earlier is still accepted after the countdown ends.
        device.type("login_valid_et", code);
        device.tap("login_cv");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals(phone, text(device, "tv_user_name"));
        // A fresh account has no expiry, which is shown as 无.
        assertEquals("会员到期时间：无", text(device, "expiration_time"));
        assertNotNull(server.get().accounts().userForPhone(phone));

        // Seeds an order number so the test can show that logging out removes it.
        MMKV.defaultMMKV().encode("ORDER_NUMBER", "VO1");
        device.tap("me_login_status_btn");
        assertEquals("未登录", text(device, "tv_user_name"));
        assertEquals("登录", text(device, "me_login_status_btn"));
        // Logging out removes the user, the login record and the order number.
        for (String key : new String[] {"USER_INFO_KEY", "LOGIN_BEAN_KEY", "ORDER_NUMBER"}) {
            assertFalse(key, MMKV.defaultMMKV().containsKey(key));
        }
    }

    /** A code the server answers as not sent is reported so. */
    @Test
    public void smsCodeTheServerRefusesIsNotReportedSent() {
        // Makes sms/code answer with a bad request; the app must then show its own failure toast.
        server.get().post("sms/code", false, r -> {
            throw ApiException.badRequest("短信发送失败");
        });
        device = openMe();
        device.tap("me_login_status_btn");
        device.type("login_phone_et", "13812345678");
        device.tap("login_check");
        device.tap("login_valid_tv");
        assertEquals("发送失败~", ShadowToast.getTextOfLatestToast());
    }

    /** The deletion row: cancel closes; confirm shows the submitted page, whose button closes. */
    @Test
    public void requestsAccountDeletion() {
        device = openMe();
        device.tap("item_logoff");
        assertTrue(device.top() instanceof LogoffActivity);
        device.tap("btn_cancel");
        assertTrue(device.top() instanceof MainActivity);
        device.tap("item_logoff");
        device.tap("btn_confirm");
        assertEquals("注销申请已提交", text(device, "tv_title"));
        // After confirming, the page turns into a notice: the cancel button is gone and confirm
        // reads 我知道了.
        assertEquals(View.GONE, device.top().findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("我知道了", text(device, "btn_confirm"));
        device.tap("btn_confirm");
        assertTrue(device.top() instanceof MainActivity);
    }

    /** Feedback and about open the contact page; six taps on the copyright show the OAID, a long press copies it. */
    @Test
    public void showsVersionAndOaid() {
        device = openMe();
        device.tap("item_feedback");
        assertTrue(device.top() instanceof ContactActivity);
        device.tap("user_back_iv");
        device.tap("item_about");
        assertEquals("当前版本：1.0", text(device, "user_version_number_tv"));
        // Five taps are not enough: after 500 ms the screen still has no oaid text.
        for (int i = 0; i < 5; i++) {
            device.tap("contact_copyright");
        }
        device.waitMs(500);
        assertFalse(device.dump().contains("oaid:"));
        // The sixth tap reveals the ID.
        device.tap("contact_copyright");
        device.waitMs(500);
        // The expected text is the device's ANDROID_ID after the oaid: prefix.
        String oaid = "oaid:" + Settings.Secure.getString(device.application().getContentResolver(),
            Settings.Secure.ANDROID_ID);
        // The text is longer than the five prefix characters, so the ID itself is not empty.
        assertTrue(oaid.length() > 5);
        assertEquals(oaid, text(device, "user_version_oaid_tv"));
        device.longTap("user_version_oaid_tv");
        ClipboardManager clipboard = (ClipboardManager) device.application().getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press put exactly the shown text on the clipboard.
        assertEquals(oaid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The agreement and policy rows open their pages; closing the app lets the tab's service go. */
    @Test
    public void opensAgreementAndPolicy() {
        device = openMe();
        device.tap("item_agreement");
        assertTrue(device.top() instanceof UserServiceActivity);
        device.back();
        device.tap("item_policy");
        assertTrue(device.top() instanceof UserPrivateActivity);
        device.back();
        // Finishing the last activity closes the app; afterwards no bound connection may be a
        // PlayServiceConnection.
        device.top().finish();
        device.waitMs(100);
        assertTrue(device.closed());
        for (ServiceConnection c : shadowOf(device.application()).getBoundServiceConnections()) {
            assertFalse("the Me tab let its player service go", c instanceof PlayServiceConnection);
        }
    }

    /**
     * The float row opens the panel: packages, search, a clip downloaded and played, quit; it survives a return.
     * The lists ignore taps within 2.5 s of the last (ClickThrottle), so the test waits that long between them.
     */
    @Test
    public void floatingPanelPlaysAndSearches() {
        device = openMe();
        device.tap("item_float");
        // Tapping the row turns the float switch on.
        assertTrue(((Switch) device.find("sw_float")).isChecked());
        device.tap("ib_icon");
        // The panel opens on the local list, which is empty here.
        assertEquals("本地变声语音(0)", text(device, "tv_name"));
        // A 500 from the search endpoint must leave the list as it was.
        server.get().post("voice/pkg/search", false, r -> {
            throw new ApiException(500, "服务繁忙");
        });
        device.ime("et_search");
        assertEquals("a failed search keeps the list", "本地变声语音(0)", text(device, "tv_name"));
        // Search handling goes back to the catalog's own.
        server.get().post("voice/pkg/search", false, server.get().catalog()::searchPackages);
        device.ime("et_search");
        assertEquals("御姐撒娇语音(11)", row("recyclerview1", 0));
        // 2600 ms is longer than ClickThrottle's 2.5 s, so the next tap is not ignored.
        device.waitMs(2600);
        tapRow("recyclerview1", 1);
        Catalog.Clip clip = server.get().catalog().pkg(2).clips.get(0);
        // Tapping the second package row lists catalog package 2's clips, with its first clip
        // first.
        assertEquals(clip.content, row("recyclerview2", 0));
        device.waitMs(2600);
        tapRow("recyclerview2", 0);
        device.waitMs(1000);
        // Playing a clip downloads it into the external voice folder, using its url as the file
        // name.
        assertTrue(new File(new File(device.application().getExternalFilesDir(""), "voice"), clip.url).isFile());
        // The device dump notes that the downloaded file is played.
        assertTrue(device.dump().contains("note: plays voice/" + clip.url));

        device.type("et_search", "东北");
        device.ime("et_search");
        device.waitMs(500);
        assertEquals("东北话合集(8)", row("recyclerview1", 0));

        // Opening the VIP page and coming back leaves the panel switched on.
        device.tap("btn_open_vip");
        device.back();
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(((Switch) device.find("sw_float")).isChecked());
        device.tap("btn_quit");
        assertFalse(((Switch) device.find("sw_float")).isChecked());
        // Quitting turns the switch off and removes the panel, quit button included, from the
        // dump.
        assertFalse(device.dump().contains("btn_quit"));
    }
}
