// Stand-in for EasyFloat's FloatConfig; see com/lzf/easyfloat/EasyFloat.java.
package com.lzf.easyfloat.data;

import android.view.View;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import kotlin.Pair;

/** One float's settings. layoutView is the float's view once it is shown. */
public class FloatConfig {
    public Integer layoutId;
    public View layoutView;
    public String floatTag;
    /** Whether the float follows a drag; callers change it while the float is shown. */
    public boolean dragEnable = true;
    public boolean hasEditText;
    public SidePattern sidePattern = SidePattern.RESULT_SIDE;
    public ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
    /** Start position (x, y) in pixels within the activity's content. */
    public Pair<Integer, Integer> locationPair = new Pair<>(0, 0);
    public OnInvokeView invokeView;
}
