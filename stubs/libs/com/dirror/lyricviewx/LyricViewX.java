// Stand-in for LyricViewX (com.dirror.lyricviewx, a JitPack lyric view; not served here). Written from its
// callers: a plain view that takes LRC text ("[mm:ss.xx]words", one line each) and shows its lines, keeps the
// line of the time it is told, and hands that line's time to the OnPlayClickListener when tapped.
package com.dirror.lyricviewx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricViewX extends TextView {

    private static final Pattern LINE = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?](.*)");

    private final List<Long> times = new ArrayList<>();
    private int currentLine;
    private OnPlayClickListener playClickListener;

    public LyricViewX(Context context) {
        this(context, null);
    }

    public LyricViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (playClickListener != null && currentLine < times.size()) {
                playClickListener.onPlayClick(times.get(currentLine));
            }
        });
    }

    /** Shows the lines of the LRC text; the second text (a translation) is not shown. */
    public void loadLyric(String lyric, String secondLyric) {
        times.clear();
        currentLine = 0;
        StringBuilder shown = new StringBuilder();
        for (String line : (lyric == null ? "" : lyric).split("\n")) {
            Matcher m = LINE.matcher(line.trim());
            if (!m.matches()) {
                continue;
            }
            String hundredths = m.group(3) == null ? "0" : m.group(3);
            times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000
                + Long.parseLong(hundredths) * 10);
            if (shown.length() > 0) {
                shown.append('\n');
            }
            shown.append(m.group(4));
        }
        setText(shown);
    }

    /** Makes the last line starting at or before time the current one. */
    public void updateTime(long time) {
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= time) {
                currentLine = i;
            }
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        playClickListener = listener;
    }
}
