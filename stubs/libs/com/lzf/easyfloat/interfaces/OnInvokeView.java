// Stand-in for EasyFloat's OnInvokeView; see com/lzf/easyfloat/EasyFloat.java.
package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Told the float's view once it is created, to bind it. */
public interface OnInvokeView {
    void invoke(View view);
}
