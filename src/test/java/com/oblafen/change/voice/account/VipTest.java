package com.oblafen.change.voice.account;

import static com.oblafen.change.voice.account.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.oblafen.change.voice.R;
import com.oblafen.change.voice.base.BaseApplication;
import com.oblafen.change.voice.harness.Device;
import com.oblafen.change.voice.harness.RunningServer;
import com.oblafen.change.voice.ui.activity.AdActivity;
import com.oblafen.change.voice.ui.activity.MainActivity;
import com.oblafen.change.voice.ui.activity.NewVipActivity;
import com.oblafen.change.voice.ui.activity.VipActivity;
import com.tencent.mmkv.MMKV;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import voiceserver.Accounts;

/** VIP purchase and the promo pages, and the VIP gate, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Rule
    public final RunningServer server = new RunningServer();
    private Device device;

    private int countdownSeconds() {
        return Integer.parseInt(text(device, "vip_hour")) * 3600 + Integer.parseInt(text(device, "vip_minute")) * 60
            + Integer.parseInt(text(device, "vip_second"));
    }

    /** The countdown shows the offer's time left by the device clock: one day from the user's creation, which the
     * app reads 8 hours on. A tick shows, rounded down, the time left when the tick before it was scheduled: 1 to
     * 2 s back, as ticks come every 1015 ms of device time here. */
    private void assertOfferCountdown(Accounts.User user) {
        long end = user.createdAt.plusHours(8).plusDays(1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals((end - ShadowSystem.currentTimeMillis()) / 1000.0 + 1, countdownSeconds(), 1.1);
    }

    /** Taps a plan and pays; returns the order the server then holds (WeChat is not installed here). */
    private Accounts.Order pay(String plan) {
        device.tap(plan);
        device.tap("vip_pay_go");
        assertEquals(device.application().getString(R.string.hint_no_wechat), ShadowToast.getTextOfLatestToast());
        List<Accounts.Order> orders = server.get().accounts().orders();
        Accounts.Order order = orders.get(orders.size() - 1);
        assertEquals(order.orderNo, MMKV.defaultMMKV().decodeString("ORDER_NUMBER"));
        return order;
    }

    /** Leaves VipActivity with the order handed to WeChat (what the hand-off stores) and comes back to it. */
    private void returnWithPaymentPending() {
        MMKV.defaultMMKV().encode("ORDER_STATUS", 1);
        device.back();
        device.tap("btn_open_vip");
        assertEquals("30s", text(device, "count_down_tv"));
    }

    /** Plans from common/level, selection, the offer countdown, the order, the check dialog; paid only by the
     * server. */
    @Test
    public void buysVipThroughCheckedOrder() {
        String phone = "13700001234";
        device = MeTabTest.openMe();
        MeTabTest.login(device, server.get(), phone);
        device.tap("btn_open_vip");
        assertTrue(device.top() instanceof VipActivity);
        assertEquals("月度会员 ¥19.9 ¥29.9", text(device, "pay_moth_name") + " " + text(device, "pay_moth_price")
            + " " + text(device, "pay_moth_old_price"));
        assertEquals("年度会员 ¥68.0 ¥128.0", text(device, "pay_year_name") + " " + text(device, "pay_year_price")
            + " " + text(device, "pay_year_old_price"));
        assertEquals("永久会员 ¥98.0 ¥198.0", text(device, "pay_never_name") + " " + text(device, "pay_never_price")
            + " " + text(device, "pay_never_old_price"));
        assertTrue((((TextView) device.find("pay_year_old_price")).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        Accounts.User user = server.get().accounts().userForPhone(phone);
        device.waitMs(1000);
        assertOfferCountdown(user);
        device.waitMs(3000);
        assertOfferCountdown(user);

        assertEquals(1, pay("vip_moth").level.identity);
        assertEquals(3, pay("vip_never").level.identity);
        Accounts.Order order = pay("vip_year");
        assertEquals(2, order.level.identity);

        returnWithPaymentPending();
        device.waitMs(32000);
        assertEquals("失败", text(device, "count_down_tv"));
        device.waitMs(2100);
        assertNull(device.dialog());
        assertEquals(2, MMKV.defaultMMKV().decodeInt("ORDER_STATUS"));
        assertFalse(BaseApplication.isVip());

        server.get().accounts().markPaid(order.orderNo);
        returnWithPaymentPending();
        device.waitMs(2000);
        assertEquals("成功", text(device, "count_down_tv"));
        device.waitMs(2100);
        assertNull(device.dialog());
        device.back();
        assertTrue(device.top() instanceof MainActivity);
        String expiry = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .format(server.get().accounts().userForPhone(phone).expireAt().plusHours(8));
        assertEquals("会员到期时间：" + expiry, text(device, "expiration_time"));
        assertTrue(BaseApplication.isVip());
    }

    /** The ad plays its video; its button opens NewVipActivity, whose plans select by tap, close and home. */
    @Test
    public void adLeadsToNewVipPlans() {
        device = Device.launch();
        device.tap("tv_agree");
        device.waitMs(3000);
        device.top().startActivity(new Intent(device.top(), AdActivity.class));
        device.waitMs(Device.STEP_MS);
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) device.find("video_view")).getCurrentVideoState());
        device.tap("btn_begin");
        assertTrue(device.top() instanceof NewVipActivity);
        assertEquals(2, device.activities().size());
        RecyclerView plans = (RecyclerView) device.find("rv_price_list");
        assertEquals(3, plans.getChildCount());
        for (int i = 2; i >= 0; i--) {
            plans.getChildAt(i).performClick();
            device.waitMs(Device.STEP_MS);
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, plans.getChildAt(j).isSelected());
            }
        }
        device.tap("vip_back_iv");
        assertTrue(device.top() instanceof MainActivity);

        device.top().startActivity(new Intent(device.top(), NewVipActivity.class));
        device.waitMs(Device.STEP_MS);
        device.tap("btn_open_vip");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals(3, device.activities().size());
    }

    /** The VIP gate follows the stored user's expiry: none, past or without a level is not VIP. */
    @Test
    public void vipGateNeedsAnUnexpiredLevel() {
        String user = "{\"phone\":\"13900001111\",\"identity\":%d,\"expire_at\":%s}";
        assertFalse(BaseApplication.isVip());
        MMKV.defaultMMKV().encode("USER_INFO_KEY", String.format(user, 2, "null"));
        assertFalse(BaseApplication.isVip());
        MMKV.defaultMMKV().encode("USER_INFO_KEY", String.format(user, 2, "\"2021-05-01T00:00:00\""));
        assertFalse(BaseApplication.isVip());
        MMKV.defaultMMKV().encode("USER_INFO_KEY", String.format(user, 0, "\"2099-05-01T00:00:00\""));
        assertFalse(BaseApplication.isVip());
        MMKV.defaultMMKV().encode("USER_INFO_KEY", String.format(user, 3, "\"2099-05-01T00:00:00\""));
        assertTrue(BaseApplication.isVip());
    }
}
