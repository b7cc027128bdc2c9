/*
 * Maps the Boolean sub-stream video state to a label: true gives the close text, false the open
 * text.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class SideStreamLabelMapper implements Function {
    public static final SideStreamLabelMapper INSTANCE = new SideStreamLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (boolean) userData ? "关闭辅流视频" : "开启辅流视频";
    }
}
