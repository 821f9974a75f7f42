package app.voice.core.base.common;

/** EventBus event of a share's result: the platform ("douyin") and the result ("success"). */
public class ShareResultEvent {
    public String platform;
    public String result;
}
