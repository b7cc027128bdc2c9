package app.ids.entity;

/**
 * One makeup: its bundle file (null for none), icon, title and intensity (0..1).
 */
public class MakeupItem {

    public String bundle;
    public int iconRes;
    public int desRes;
    public double intensity;

    public MakeupItem(String bundle, int iconRes, int desRes, double intensity) {
        this.bundle = bundle;
        this.iconRes = iconRes;
        this.desRes = desRes;
        this.intensity = intensity;
    }
}
