/*
 * Returns a single fixed label string through INSTANCE, regardless of the value supplied.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class LoadBalancerLabel implements LabelProvider {
    public static final LoadBalancerLabel INSTANCE = new LoadBalancerLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u5747\u8861\u5668";
    }
}
