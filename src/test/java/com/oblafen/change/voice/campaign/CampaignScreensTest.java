/*
 * Each test starts one screen by sending its intent to the application, the way an outside opener
 * would, and checks what it shows and where its buttons and links lead, against the test server
 * held by the rule. Most tests first log in through the Me tab helpers, and cid() reads back from
 * the server the id the app should then know. The pay check is reached by storing ORDER_STATUS 1
 * before coming back to the page, and countdownEnd polls its dialog until a result replaces the
 * seconds. Events collects what the screens post on the default EventBus, in order of arrival.
 */
package com.oblafen.change.voice.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.voice.core.base.common.AuthEvent;
import app.voice.core.base.common.ShareResultEvent;
import com.bytedance.sdk.open.aweme.share.Share;
import com.oblafen.change.voice.R;
import com.oblafen.change.voice.account.MeTabTest;
import com.oblafen.change.voice.base.BaseApplication;
import com.oblafen.change.voice.douyinapi.DouYinEntryActivity;
import com.oblafen.change.voice.harness.Device;
import com.oblafen.change.voice.harness.RunningServer;
import com.oblafen.change.voice.ui.activity.ActivesActivity;
import com.oblafen.change.voice.ui.activity.CVipActivity;
import com.oblafen.change.voice.ui.activity.FeedbackActivity;
import com.oblafen.change.voice.ui.activity.GuideActivity;
import com.oblafen.change.voice.ui.activity.ThirdPartyLoginActivity;
import com.oblafen.change.voice.ui.activity.UserPrivateActivity;
import com.oblafen.change.voice.ui.activity.UserServiceActivity;
import com.oblafen.change.voice.ui.activity.VideoIndexActivity;
import com.oblafen.change.voice.ui.activity.VoucherActivity;
import com.oblafen.change.voice.ui.activity.WebViewJsActivity;
import com.oblafen.change.voice.ui.view.IndicatorView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import voiceserver.Accounts;

/** The campaign and other-version screens, each opened the way its code is opened. */
@RunWith(RobolectricTestRunner.class)
public class CampaignScreensTest {
    /**
     * One phone for both loggedIn and cid(), so the cid read from the server belongs to the user
     * the app logged in.
     */
    private static final String PHONE = "13700000008";
    @Rule
    public final RunningServer server = new RunningServer();

    /** Starts the app, agrees, logs in from Me with the code the server logged; ends on Me. */
    private Device loggedIn() {
        Device d = MeTabTest.openMe();
        MeTabTest.login(d, server.get(), PHONE);
        return d;
    }

    /**
     * Read from the server's JSON form of the user; the prize page must pass exactly this value to
     * getCid.
     */
    private String cid() {
        return (String) server.get().accounts().userForPhone(PHONE).toJson().get("cid");
    }

    /** Another app (or nothing in this app: the screen's opener) starts an activity with that intent. */
    private static void open(Device d, Intent intent) {
        // The start comes from the application context, not an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK; the wait lets the new activity come up before the caller looks
        // at it.
        d.application().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        d.waitMs(Device.STEP_MS);
    }

    private static Intent intent(Device d, Class<? extends Activity> cls) {
        return new Intent(d.application(), cls);
    }

    private static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Lets the pay check's countdown dialog run until it shows its result (at most maxMs), and returns it. */
    private static String countdownEnd(Device d, long maxMs) {
        // Polls every 500 ms: while counting, the dialog text ends in "s" (it starts at "30s"), so
        // the first text without that ending is the result. With maxMs 33000 this allows 66 polls,
        // just over the 30 s countdown.
        for (long t = 0; t < maxMs; t += 500) {
            String shown = ((TextView) d.dialog().findViewById(R.id.count_down_tv)).getText().toString();
            if (!shown.endsWith("s")) {
                return shown;
            }
            d.waitMs(500);
        }
        // Reached only when no result showed in time; the seconds text returned then fails the
        // caller's comparison.
        return ((TextView) d.dialog().findViewById(R.id.count_down_tv)).getText().toString();
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(AuthEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(ShareResultEvent e) {
            got.add(e);
        }
    }

    /** The prize page gets the user's cid when it has loaded, keeps its own links, and its bridge opens the
     * activities page and the vouchers. */
    @Test
    public void prizePageBridge() {
        Device d = loggedIn();
        open(d, intent(d, WebViewJsActivity.class));
        WebView web = (WebView) d.find("webview");
        ShadowWebView page = shadowOf(web);
        assertEquals("https://h5.app.example/#/user-prize", page.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Calling onPageFinished by hand plays the end of the page load, which is when the page is
        // handed the cid as a javascript: URL.
        page.getWebViewClient().onPageFinished(web, "https://h5.app.example/#/user-prize");
        assertEquals("javascript:getCid('" + cid() + "')", page.getLastLoadedUrl());

        // A link on the page's own host is kept: the client returns true and loads it in the same
        // WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.app.example/#/rules"));
        assertEquals("https://h5.app.example/#/rules", page.getLastLoadedUrl());
        // A link to another host is started outside the app, which the device dump records.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/item");
        d.waitMs(Device.STEP_MS);
        assertTrue(d.dump().contains("started outside the app: https://shop.example/item"));

        // The object registered under "jsUtil" is the activity itself, so calling its methods here
        // does what the page's script would.
        WebViewJsActivity bridge = (WebViewJsActivity) page.getJavascriptInterface("jsUtil");
        bridge.jumpActivesVipPage();
        d.waitMs(Device.STEP_MS);
        assertTrue(d.top() instanceof ActivesActivity);
        d.tap("iv_back");
        assertTrue(d.top() instanceof WebViewJsActivity);
        bridge.jumpCouponPage();
        d.waitMs(Device.STEP_MS);
        assertTrue(d.top() instanceof VoucherActivity);
    }

    /** The activities page with the user's voucher (from the list) and with one in the intent: prices, the
     * saving, the guide videos, the vouchers page; paying makes an order whose check ends unpaid. */
    @Test
    public void activitiesPageAndVouchers() {
        Device d = loggedIn();
        // Granted before the page opens, so the page finds the voucher in the user's list rather
        // than in the intent.
        server.get().vouchers().grant(cid(), "抽奖8折券", 8, 7);
        open(d, intent(d, ActivesActivity.class));
        assertEquals("¥19.9", text(d, "tv_price#1"));
        assertEquals("¥68.0", text(d, "tv_price#2"));
        d.tap("tv_price#2");
        // The expected savings match a cut taken from the plan's original price: 128.0 × 2/10 =
        // 25.6 for the year plan with an 8 voucher, and later 29.9 × 1/10 = 2.99, shown as 3.0,
        // for the month plan with a 9 voucher.
        assertEquals("-￥25.6", text(d, "coupon_price_tv"));

        ShadowVideoView video = shadowOf((VideoView) d.find("vv_video"));
        assertTrue(video.getVideoURIString().endsWith("/" + R.mipmap.manmeng_video_guide_fugu));
        // Firing the completion listener plays the end of the first guide video; the page then
        // switches to the next one.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(video.getVideoURIString().endsWith("/" + R.mipmap.manmeng_video_guide_jiqiren));

        d.tap("coupon_layout");
        assertTrue(d.top() instanceof VoucherActivity);
        ListView vouchers = (ListView) d.find("lv_voucher");
        // The row's text starts with the voucher name, its discount and the validity label that
        // precedes the date.
        assertTrue(vouchers.getAdapter().getItem(0).toString().startsWith("抽奖8折券  8折  有效期至"));
        d.back();

        // The order is made on the server before the WeChat check fails, so one order exists, at
        // level 2 from the year plan tapped above.
        d.tap("btn_open_vip");
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        List<Accounts.Order> orders = server.get().accounts().orders();
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).level.identity);
        // WeChat would take the order and the app mark it pending; there is no WeChat here, so the test leaves the
        // mark. Coming back to the page starts the check, which the server answers unpaid.
        MMKV.defaultMMKV().encode("ORDER_STATUS", 1);
        // Opening the vouchers page and going back makes the activities page resume, which is when
        // it looks at ORDER_STATUS.
        d.tap("coupon_layout");
        d.back();
        assertEquals("30s", ((TextView) d.dialog().findViewById(R.id.count_down_tv)).getText().toString());
        assertEquals("失败", countdownEnd(d, 33000));
        // the dialog closes 2 s after the result; the check still due then gives the order up
        d.waitMs(3500);
        assertNull(d.dialog());
        // Status 2 is what the page stores when it gives the order up.
        assertEquals(2, MMKV.defaultMMKV().decodeInt("ORDER_STATUS"));
        assertFalse(BaseApplication.isVip());

        // A voucher passed in the intent as JSON is used instead of one from the user's list.
        open(d, intent(d, ActivesActivity.class).putExtra("voucherBean",
            "{\"id\":5,\"name\":\"9折券\",\"discount\":9,\"expire_at\":\"2030-01-01T00:00:00\"}"));
        d.tap("tv_price#1");
        assertEquals("-￥3.0", text(d, "coupon_price_tv"));
    }

    /** The check's other branch: an order the server reports paid ends in 成功 and a VIP user. */
    @Test
    public void paidOrderMakesVip() {
        Device d = loggedIn();
        open(d, intent(d, ActivesActivity.class));
        d.tap("btn_open_vip");
        // Marked paid before the check runs, so the first answer is paid and the result shows well
        // inside 2000 ms.
        server.get().accounts().markPaid(server.get().accounts().orders().get(0).orderNo);
        MMKV.defaultMMKV().encode("ORDER_STATUS", 1);
        d.tap("coupon_layout");
        d.back();
        assertEquals("成功", countdownEnd(d, 2000));
        assertTrue(BaseApplication.isVip());
        // After the dialog closes the page is left.
        d.waitMs(2000);
        assertFalse(d.top() instanceof ActivesActivity);
    }

    /** VIP page B fills its four lists; back brings the retention offer for the chosen price. */
    @Test
    public void vipPageB() {
        // No login here: the page needs no user to fill its lists and prices.
        Device d = new Device();
        open(d, intent(d, CVipActivity.class));
        assertEquals(3, ((RecyclerView) d.find("rv_top_app")).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) d.find("rv_app_list")).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) d.find("rv_comment")).getAdapter().getItemCount());
        assertEquals("¥98.0", text(d, "tv_price#3"));
        // The plan selected before pressing back decides the prices the retention offer shows.
        d.tap("tv_price#2");
        d.back();
        assertEquals("128.0/年", text(d, "txt_detain_ori_fee"));
        assertEquals("¥68.0/年", text(d, "txt_detain_curr_fee"));
        // Closing the offer keeps the page; a second back shows it again and its exit button
        // closes the page.
        d.tap("iv_close");
        assertTrue(d.top() instanceof CVipActivity);
        d.back();
        d.tap("txt_exit");
        assertTrue(d.closed());
    }

    /** The third-party sheet's links and close; WeChat's auth response and Douyin's share response as their
     * SDKs deliver them. */
    @Test
    public void thirdPartyEntries() {
        Device d = new Device();
        open(d, intent(d, ThirdPartyLoginActivity.class));
        // Each link in the tip text opens its agreement page.
        d.link("tv_tip", "《萌漫变声器隐私协议》");
        assertTrue(d.top() instanceof UserPrivateActivity);
        d.back();
        d.link("tv_tip", "《萌漫变声器用户协议》");
        assertTrue(d.top() instanceof UserServiceActivity);
        d.back();
        d.tap("tv_close");
        assertTrue(d.closed());

        // Registered before the responses are sent; the finally block unregisters it so the
        // default bus does not keep it after this test.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // ok keeps the default errCode and carries a code; denied carries the auth-denied
            // error and no code.
            SendAuth.Resp ok = new SendAuth.Resp();
            ok.code = "wx-auth-code";
            SendAuth.Resp denied = new SendAuth.Resp();
            denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            for (SendAuth.Resp resp : new SendAuth.Resp[] {ok, denied}) {
                Bundle b = new Bundle();
                resp.toBundle(b);
                b.putString("wx_token_key", "com.tencent.mm.openapi.token");
                // The arguments target this app's package with the sendresp content, so the SDK
                // starts this app's entry screen with the response bundle, as WeChat would; each
                // entry screen closes once it has handled it.
                MMessageActV2.Args args = new MMessageActV2.Args();
                args.targetPkgName = d.application().getPackageName();
                args.content = "weixin://sendresp";
                args.bundle = b;
                MMessageActV2.send(d.application(), args);
                d.waitMs(Device.STEP_MS);
                assertTrue(d.closed());
            }
            // Exactly one AuthEvent per response: the code with status 1 for ok, the denial
            // message for denied.
            assertEquals(2, events.got.size());
            assertEquals("wx-auth-code", ((AuthEvent) events.got.get(0)).message);
            assertEquals(1, ((AuthEvent) events.got.get(0)).status);
            assertEquals("用户拒绝微信授权登录", ((AuthEvent) events.got.get(1)).message);

            // An empty share response, delivered as extras, is treated as a success: toast, a
            // douyin ShareResultEvent as the third event, and the entry screen closes.
            Share.Response shared = new Share.Response();
            Bundle b = new Bundle();
            shared.toBundle(b);
            open(d, intent(d, DouYinEntryActivity.class).putExtras(b));
            assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
            assertEquals("douyin", ((ShareResultEvent) events.got.get(2)).platform);
            assertTrue(d.closed());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** The guide's pages with the indicator following; the intro video plays, pauses and plays again; the
     * feedback page's file chooser hands the picked image, or none, back to the page. */
    @Test
    public void guideVideoAndFeedback() {
        Device d = new Device();
        open(d, intent(d, GuideActivity.class));
        ViewPager2 pager = (ViewPager2) d.find("guide_viewpager");
        IndicatorView indicator = (IndicatorView) d.find("circle_indicator");
        assertEquals(3, indicator.totalCount);
        assertEquals("海量语音包，一键发送到聊天", text(d, "tv_title"));
        // The wait lets the pager's page-change callback run, which moves the indicator and the
        // title.
        pager.setCurrentItem(2);
        d.waitMs(1000);
        assertEquals(2, indicator.currentIndex);
        assertEquals("开始使用萌漫变声器", text(d, "tv_title"));
        d.back();

        open(d, intent(d, VideoIndexActivity.class));
        ShadowVideoView video = shadowOf((VideoView) d.find("video_view"));
        // Opening another screen on top pauses the intro video and going back to it starts it
        // again.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        open(d, intent(d, GuideActivity.class));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        d.back();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        d.back();

        open(d, intent(d, FeedbackActivity.class));
        FeedbackActivity feedback = (FeedbackActivity) d.top();
        WebView web = (WebView) d.find("webview");
        assertEquals("https://support.qq.com/product/PRODUCT_ID", shadowOf(web).getLastLoadedUrl());
        List<Object> picked = new ArrayList<>();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Two rounds on the same chooser callback: first a picked image with RESULT_OK, then no
        // data with RESULT_CANCELED.
        for (Intent result : new Intent[] {new Intent().setData(image), null}) {
            // picked::add serves as the callback, so each round appends what the page is handed: a
            // Uri array or null.
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null));
            d.waitMs(Device.STEP_MS);
            assertTrue(d.dump().contains("android.intent.action.CHOOSER"));
            // The request code is taken from the activity so the result reaches the branch that
            // completes the pending callback.
            shadowOf(feedback).callOnActivityResult(feedback.getFileChooserRequestCode(),
                result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }
        assertEquals(image, ((Uri[]) picked.get(0))[0]);
        assertNull(picked.get(1));
    }
}
