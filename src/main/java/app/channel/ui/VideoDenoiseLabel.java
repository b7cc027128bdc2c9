/*
 * Label provider that maps true to the text for turning video denoise off and false to the text
 * for turning it on.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class VideoDenoiseLabel implements LabelProvider {

    public static final VideoDenoiseLabel INSTANCE = new VideoDenoiseLabel();


    @Override
    public Object getLabel(Object value) {
        Boolean enabled = (Boolean) value;
        // A null value throws a NullPointerException on unboxing.
        return enabled ? "关闭视频降噪" : "开启视频降噪";
    }
}
