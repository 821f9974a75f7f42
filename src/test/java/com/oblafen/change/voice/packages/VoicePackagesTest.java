package com.oblafen.change.voice.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.audio.AudioPlayer;
import com.google.android.material.tabs.TabLayout;
import com.oblafen.change.voice.R;
import com.oblafen.change.voice.harness.Device;
import com.oblafen.change.voice.harness.RunningServer;
import com.oblafen.change.voice.ui.activity.SearchActivity;
import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice-packages tab's jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoicePackagesTest {
    /**
     * A JUnit rule, so before() starts a fresh VoiceServer and points the system property
     * voice.api.prefix at it ahead of the launch in start(), and after() stops it once the test
     * ends.
     */
    @Rule
    public final RunningServer server = new RunningServer();
    private Device device;

    @Before
    public void start() {
        device = Device.launch();
        device.tap("tv_agree");
        // This is device time, not real time; each test's first check runs only after these 4000
        // ms have passed.
        device.waitMs(4000);
    }

    /** Module tabs, a page of covers per module, more on pull-up until a short page ends it. */
    @Test
    public void browsesModulesAndLoadsMore() {
        String screen = device.dump();
        for (String module : new String[] {"热门", "搞笑", "游戏", "情侣", "动漫"}) {
            assertTrue(module, screen.contains("\"" + module + "\""));
        }
        assertTrue(screen, screen.contains("home_name: \"御姐撒娇语音\"\n  home_total: \"11条\""));
        assertCoverShown("iv_cover");
        // The first page holds 20 covers. One pull adds 3, making 23, and a second pull leaves 23,
        // so the short page ended loading.
        assertEquals(20, shown("index_content_rv"));
        device.pullUp("refreshLayout");
        assertEquals(23, shown("index_content_rv"));
        device.pullUp("refreshLayout");
        assertEquals(23, shown("index_content_rv"));

        // Switching module tabs swaps the list, so the count drops to that module's 8 rather than
        // adding to 23.
        device.tab("voice_package_tab", "搞笑");
        assertTrue(device.dump().contains("home_name: \"搞笑配音合集\""));
        assertEquals(8, shown("index_content_rv"));
    }

    /** A package's detail with its cover, title, source and clips page by page (a row's play button plays it); the
     * source popup. */
    @Test
    public void opensPackageDetailAndSourcePopup() {
        device.tap("home_name#1");
        assertTrue(device.top() instanceof VoicePackageDetailActivity);
        String screen = device.dump();
        assertTrue(screen, screen.contains("tv_title: \"御姐撒娇语音\"\n  tv_user_name: \"来源：用户投稿\""));
        assertTrue(screen.contains("voiceDownloadDetail: \"1.稳住，我们能赢\""));
        assertCoverShown("iv_icon");
        assertTrue(((ImageView) device.find("iv_bg")).getDrawable() instanceof BitmapDrawable);
        assertEquals(10, shown("rv_list"));
        // The #3 suffix picks the third visible play button, and the note names clip_3.wav, so a
        // row's button plays that row's own clip.
        device.tap("play_img2#3"); // a row's own play button plays the clip and opens the row
        assertTrue(device.dump().contains("note: plays voice/clip_3.wav"));
        // The fourth row is tapped before the pull, so the rows checked below include ones redrawn
        // after a row was tapped.
        device.tap("voiceDownloadDetail#4");
        device.pullUp("refreshLayout");
        assertEquals(11, shown("rv_list"));
        RecyclerView rows = (RecyclerView) device.find("rv_list");
        // Only the laid-out children are checked, not every adapter item.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals("redrawn rows show their play button", View.VISIBLE,
                rows.getChildAt(i).findViewById(R.id.play_img2).getVisibility());
        }

        device.tap("tv_comment");
        assertTrue(device.dump().contains("[dialog app.ui.wave.dialog.InstructionDialog]\n  tv_user_name: \"来源：用户投稿\""));
        assertCoverShown("iv_user_icon");
        device.tap("ib_close");
        assertNull(device.dialog());
    }

    /** A clip downloads once into the voice folder and plays; a replay from the file when another app
     * records, once. */
    @Test
    public void playsClipsAndReplaysWhenAnotherAppRecords() {
        device.tap("home_name#1");
        File voices = new File(device.application().getExternalFilesDir(""), "voice");
        play(1);
        assertTrue(new File(voices, "clip_1.wav").isFile());
        assertTrue(device.dump().contains("note: plays voice/clip_1.wav"));
        play(2);
        assertTrue(device.dump().contains("note: plays voice/clip_2.wav"));
        assertTrue(AudioPlayer.instance.isPlaying());

        // With the server stopped, playing row 1 again can only come from clip_1.wav, which the
        // first play wrote into voices.
        server.get().stop();
        play(1);
        assertTrue("from the file, with no server", device.dump().contains("note: plays voice/clip_1.wav"));
        device.otherAppRecords(true);
        String replay = device.dump();
        // Splitting on the note text gives one more piece than there are notes, so 2 pieces means
        // exactly one replay.
        assertEquals(replay, 1, replay.split("note: plays ").length - 1);
        assertTrue(replay.contains("note: plays voice/clip_1.wav"));
        device.otherAppRecords(false);
        // Turning recording off and on again must replay nothing, since the first replay ended the
        // watching.
        device.otherAppRecords(true);
        assertFalse("replayed once, then stopped watching", device.dump().contains("note: plays"));
    }

    /** WeChat and QQ show the how-to dialog until "don't show again" is ticked; absent apps are told. */
    @Test
    public void sendsShowHowToThenTellTheAppIsAbsent() {
        device.tap("home_name#1");
        device.tap("voiceDownloadDetail#1");
        device.tap("collapse_img2");
        device.tap("btn_confirm");
        assertTrue(device.dump().contains("toast: 打开微信失败！"));
        device.tap("voiceDownloadDetail#2");
        // Ticking cb_show on this second dialog is what makes the third send skip the dialog and
        // go straight to the toast.
        device.tap("download_img2#2");
        device.tap("cb_show");
        device.tap("btn_confirm");
        assertTrue(device.dump().contains("toast: 打开QQ失败！"));
        device.tap("voiceDownloadDetail#3");
        device.tap("collapse_img2");
        assertNull("no how-to once ticked", device.dialog());
        assertTrue(device.dump().contains("toast: 打开微信失败！"));
    }

    /** Searches with and without hits, counts on the tabs, results open and play, history reruns and clears. */
    @Test
    public void searchesAndKeepsHistory() {
        device.tap("tv_search");
        assertTrue(device.top() instanceof SearchActivity);
        // An empty keyword runs first; the history check below finds no tag from it or from zzzz.
        search("");
        search("晚安");
        String screen = device.dump();
        assertTrue(screen, screen.contains("\"语音包(1)\"") && screen.contains("\"语音(10)\""));
        search("zzzz");
        assertFalse(device.dump().contains("语音包"));
        search("新年");
        screen = device.dump();
        assertTrue(screen, screen.contains("\"语音包(1)\"") && screen.contains("tv_name: \"新年祝福语音\""));
        // The quoted suffix in the zzzz check matches a tag's whole text, so it tells apart a zzzz
        // tag from other text.
        assertTrue(screen.contains("tv_tag*: \"晚安\"") && screen.contains("tv_tag*: \"新年\"") && !screen.contains("zzzz\""));

        // The first tag is 晚安 even though 新年 was searched last; tapping it puts 晚安 back in
        // et_search and reruns that search.
        device.tap("tv_tag#1");
        screen = device.dump();
        assertTrue(screen, screen.contains("et_search* [edit]: \"晚安\"") && screen.contains("tv_name: \"晚安语音\""));
        device.tap("tv_name#1");
        assertTrue(device.dump().contains("tv_title: \"晚安语音\""));
        device.back();
        device.tab("voice_package_tab", "语音(10)");
        device.tap("voiceDownloadDetail#1");
        device.tap("delete_img2");
        assertTrue(device.dump().contains("note: plays voice/clip_"));
        device.tap("tv_clear");
        assertFalse(device.dump().contains("tv_tag"));
    }

    /**
     * Clearing first keeps the earlier keyword from joining the new one, since type inserts at the
     * cursor.
     */
    private void search(String keyword) {
        device.clear("et_search");
        device.type("et_search", keyword);
        device.ime("et_search");
    }

    private void play(int row) {
        device.tap("voiceDownloadDetail#" + row);
        device.tap("delete_img2");
    }

    /** The cover from voice/file/ fills its view (centre-cropped); the placeholder is a small icon. */
    private void assertCoverShown(String id) {
        ImageView v = (ImageView) device.find(id);
        // A placeholder's intrinsic width differs from the view width, while a centre-cropped
        // cover matches it, so equal widths mean the cover was shown.
        assertEquals(id, v.getWidth(), v.getDrawable().getIntrinsicWidth());
    }

    private int shown(String list) {
        // Counts the adapter's items, so rows scrolled out of view count too.
        return ((RecyclerView) device.find(list)).getAdapter().getItemCount();
    }
}
