// Stand-in for Alibaba Cloud's NUI speech SDK (com.alibaba.idst.nui, vendor AAR, not served here):
// a recognition result; asrResult holds the result message as JSON text.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;

    public AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }
}
