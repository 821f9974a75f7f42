// Stand-in for Umeng's OAID callback (com.umeng.commonsdk); see UMConfigure.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
