// Stand-in for EasyFloat's ShowPattern; see com/lzf/easyfloat/EasyFloat.java. Stored only: every
// float shows in the activity that created it.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY, BACKGROUND
}
