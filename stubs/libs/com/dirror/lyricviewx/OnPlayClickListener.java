// Stand-in for LyricViewX (com.dirror.lyricviewx, a JitPack lyric view; not served here): the listener a tap on
// the lyric hands the time of its line to; true when it handled it.
package com.dirror.lyricviewx;

public interface OnPlayClickListener {
    boolean onPlayClick(long time);
}
