package app.ids.entity;

/**
 * One prop (sticker), shown by its icon.
 */
public class PropItem {

    public int iconRes;

    public PropItem(int iconRes) {
        this.iconRes = iconRes;
    }
}
