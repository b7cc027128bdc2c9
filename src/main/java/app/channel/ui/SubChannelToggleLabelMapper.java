package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a Boolean to one of two labels. A null userData throws NullPointerException when unboxed.
 */
public final class SubChannelToggleLabelMapper implements a_2 {
    public static final SubChannelToggleLabelMapper INSTANCE = new SubChannelToggleLabelMapper();

    @Override
    public Object a(Object userData) {
        return (Boolean) userData ? "耳返关" : "耳返开";
    }
}
