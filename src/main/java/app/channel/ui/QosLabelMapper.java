/*
 * Maps the Boolean QoS callback state to a label: true gives the cancel text, false the set text.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class QosLabelMapper implements Function {
    public static final QosLabelMapper INSTANCE = new QosLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (Boolean)userData ? "取消QOS回调" : "设置QOS回调";
    }
}
