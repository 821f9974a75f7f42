// Stand-in for EasyFloat's SidePattern; see com/lzf/easyfloat/EasyFloat.java. RESULT_SIDE: after a
// drag the float moves to the nearer side edge.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_SIDE
}
