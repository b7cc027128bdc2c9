package app.ids.module;

import app.ids.api.FaceBeautyDataSource;

import java.util.HashMap;

/**
 * The face beauty values by key (0 until set), the selected filter and the on/off state.
 */
public class FaceBeautyModule implements FaceBeautyDataSource {

    public final HashMap<String, Double> values = new HashMap<>();
    public int filterIndex = 0;
    public boolean enabled = true;

    @Override
    public double getValue(String key) {
        return values.getOrDefault(key, 0.0);
    }

    @Override
    public void updateValue(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void enableFaceBeauty(boolean enable) {
        enabled = enable;
    }
}
