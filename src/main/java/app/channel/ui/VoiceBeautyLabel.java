/*
 * Returns one constant label string through INSTANCE and never reads its argument.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class VoiceBeautyLabel implements LabelProvider {
    public static final VoiceBeautyLabel INSTANCE = new VoiceBeautyLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u7f8e\u58f0";
    }
}
