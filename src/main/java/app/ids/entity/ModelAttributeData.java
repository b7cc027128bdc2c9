package app.ids.entity;

/**
 * The range of one beauty value: its default, its base value (the icon shows "off" there) and the
 * range the seek bar maps to.
 */
public class ModelAttributeData {

    public double defaultValue;
    public double standValue;
    public double minRange;
    public double maxRange;

    public ModelAttributeData(double defaultValue, double standValue, double minRange, double maxRange) {
        this.defaultValue = defaultValue;
        this.standValue = standValue;
        this.minRange = minRange;
        this.maxRange = maxRange;
    }
}
