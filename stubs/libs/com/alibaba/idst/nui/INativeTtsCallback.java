// Stand-in for Alibaba Cloud's NUI speech SDK (com.alibaba.idst.nui, vendor AAR, not served here):
// the synthesis callbacks. Audio arrives as 16-bit mono PCM chunks between TTS_EVENT_START and
// TTS_EVENT_END.
package com.alibaba.idst.nui;

public interface INativeTtsCallback {

    enum TtsEvent {
        TTS_EVENT_START,
        TTS_EVENT_END,
        TTS_EVENT_PAUSE,
        TTS_EVENT_RESUME
    }

    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    void onTtsVolCallback(int vol);
}
