package app.ids.entity;

/**
 * One prop (sticker): its bundle file (null for none) and icon.
 */
public class PropItem {

    public String bundle;
    public int iconRes;

    public PropItem(String bundle, int iconRes) {
        this.bundle = bundle;
        this.iconRes = iconRes;
    }
}
