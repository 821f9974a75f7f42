// Stand-in for Alibaba Cloud's NUI speech SDK (com.alibaba.idst.nui, vendor AAR, not served here):
// the keyword-spotting result passed to onNuiEventCallback. Keyword spotting is not offered, so it
// is always null.
package com.alibaba.idst.nui;

public class KwsResult {
}
