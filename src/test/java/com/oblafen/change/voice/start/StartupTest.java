/*
 * Drives the app from a fresh launch through the Device harness and a RunningServer rule,
 * following the first-run consent dialog, the splash-to-main handover, the agreement links, the
 * main screen's tabs and back-to-exit, and a login prompt raised by a server answer. Each test
 * begins from start(), so it opens on the splash screen with the consent dialog. Tests that need
 * the main screen first tap tv_agree and wait out the splash. Consent is stored in MMKV under
 * AGREEMENT_KEY, and after it is stored a relaunch shows no dialog.
 */
package com.oblafen.change.voice.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.oblafen.change.voice.harness.Device;
import com.oblafen.change.voice.harness.RunningServer;
import com.oblafen.change.voice.network.net.RetrofitManager;
import com.oblafen.change.voice.ui.activity.LoginActivity;
import com.oblafen.change.voice.ui.activity.MainActivity;
import com.oblafen.change.voice.ui.activity.SplashActivity;
import com.oblafen.change.voice.ui.activity.UserPrivateActivity;
import com.oblafen.change.voice.ui.activity.UserServiceActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.audio.DownloadHolder;
import app.ui.base.ActivityHolder;
import voiceserver.ApiException;

/** The start: consent, splash, the agreement pages, the main screen's tabs, the login prompt on a 405. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * A fresh rule instance per test, so a route changed through server.get() in one test does not
     * carry into another.
     */
    @Rule
    public final RunningServer server = new RunningServer();
    private Device device;

    @Before
    public void start() {
        // Launching before each test puts SplashActivity and its consent dialog on top, which the
        // tests below rely on without checking again.
        device = Device.launch();
    }

    @Test
    public void applicationStartSetsUpStorageDownloaderAndTracker() {
        assertNotNull(MMKV.defaultMMKV());
        assertNotNull(DownloadHolder.INSTANCE.getFetch());
        // The activity tracker must hold a reference to the very same top activity, not just one
        // of the same class.
        assertSame(device.top(), ActivityHolder.INSTANCE.activityRef.get());
    }

    @Test
    public void agreeingOpensMainOnceAndLaterLaunchesGoThroughSplash() {
        assertTrue(device.top() instanceof SplashActivity);
        assertNotNull(device.dialog());
        device.tap("tv_agree");
        assertTrue(MMKV.defaultMMKV().containsKey("AGREEMENT_KEY"));
        // The 3100 ms wait is what lets the splash hand over to MainActivity here; the key is
        // checked before it, so consent is written at the tap itself.
        device.waitMs(3100);
        assertTrue(device.top() instanceof MainActivity);
        // A single activity means the splash finished itself instead of staying under
        // MainActivity, which the close check below depends on.
        assertEquals(1, device.activities().size());

        // the app closes (its back keys are another test's), then the user taps its icon again
        device.top().finish();
        device.waitMs(100);
        assertTrue(device.closed());
        device.relaunch();
        assertTrue(device.top() instanceof SplashActivity);
        // The second launch still passes through the splash but with no dialog, because the stored
        // consent key is found.
        assertNull(device.dialog());
        device.waitMs(3100);
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void refusingClosesTheAppWithoutConsent() {
        device.tap("tv_refuse");
        assertTrue(device.closed());
        assertFalse(MMKV.defaultMMKV().containsKey("AGREEMENT_KEY"));
    }

    @Test
    public void consentLinksOpenTheAgreementAndPolicyPages() {
        // Taps the span with this text inside tv_content; the two links differ only in that text.
        device.link("tv_content", "《用户协议》");
        assertTrue(device.top() instanceof UserServiceActivity);
        assertEquals("https://site.example/archives/82",
                ((WebView) device.find("user_service_web")).getUrl());
        device.tap("user_service_back_iv");
        assertTrue(device.top() instanceof SplashActivity);

        device.link("tv_content", "《隐私政策》");
        assertTrue(device.top() instanceof UserPrivateActivity);
        assertEquals("https://site.example/archives/78",
                ((WebView) device.find("user_private_web")).getUrl());
        // The system back key and the page's own back icon both have to return to the splash.
        device.back();
        assertTrue(device.top() instanceof SplashActivity);
    }

    @Test
    public void mainScreenSwitchesTabsKeepsTheTokenAndExitsOnSecondBack() {
        device.tap("tv_agree");
        device.waitMs(3100);
        MainActivity main = (MainActivity) device.top();
        // The token must be 32 lowercase hex characters and be the very value persisted under
        // "ali_token".
        assertTrue(MainActivity.getToken().matches("[0-9a-f]{32}"));
        assertEquals(MainActivity.getToken(), MMKV.defaultMMKV().decodeString("ali_token"));
        assertShown(main.getPackageFragment(), main);

        device.tap("id_tab_camera");
        // Opening the camera tab raises a permission request; denying it must still switch to the
        // change fragment.
        device.deny();
        assertShown(main.getChangeFragment(), main);
        device.tap("id_tab_me");
        assertShown(main.getMeFragment(), main);
        device.tap("id_tab_home");
        assertShown(main.getPackageFragment(), main);

        // Worked timing: the first back only toasts; after 2100 ms that press has expired, so the
        // next back toasts again instead of exiting; only the third back, pressed at once, closes
        // the app.
        device.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(device.closed());
        device.waitMs(2100);
        device.back();
        assertFalse(device.closed());
        device.back();
        assertTrue(device.closed());
    }

    @Test
    public void mainScreenStartsWhenTheServerGivesNoSpeechToken() {
        // Making the ali/token route throw a 500 ApiException checks that a failed token fetch
        // does not hold the app on the splash.
        server.get().get("ali/token", false, r -> {
            throw new ApiException(500, "服务繁忙");
        });
        device.tap("tv_agree");
        device.waitMs(3100);
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void answerWith405ShowsLoginPromptWhoseCardOpensLogin() throws Exception {
        device.tap("tv_agree");
        device.waitMs(3100);
        // The call runs on its own thread and is joined, so the server's answer has been handled
        // before the 300 ms wait lets the prompt appear.
        Thread call = new Thread(() -> {
            try {
                RetrofitManager.INSTANCE.getService().getUserInfo().execute();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        call.start();
        call.join();
        device.waitMs(300);
        assertNotNull(device.dialog());
        device.tap("card_no_login");
        assertTrue(device.top() instanceof LoginActivity);
    }

    /**
     * Each tab that exists must be visible exactly when it is the shown one; null tabs are
     * skipped, but shown itself must be non-null with a view whose visibility is VISIBLE.
     */
    private static void assertShown(Fragment shown, MainActivity main) {
        for (Fragment tab : new Fragment[]{main.getPackageFragment(), main.getChangeFragment(), main.getMeFragment()}) {
            if (tab != null) {
                assertEquals(tab == shown, tab.isVisible());
            }
        }
        assertTrue(shown.getView().getVisibility() == View.VISIBLE);
    }
}
