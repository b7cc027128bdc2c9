package app.ids.module;

import app.ids.api.BodyBeautyDataSource;

import java.util.HashMap;

/**
 * The body beauty values by key and the on/off state. Each attribute it supports has a setter in
 * attributeSetters; ShoulderSlimStrength starts at 0.5, the others at 0.
 */
public class BodyBeautyModule implements BodyBeautyDataSource {

    public interface AttributeSetter {
        void setValue(double value);
    }

    public final HashMap<String, Double> values = new HashMap<>();
    public final HashMap<String, AttributeSetter> attributeSetters = new HashMap<>();
    public boolean enabled = true;

    public BodyBeautyModule() {
        for (String key : new String[]{"BodySlimStrength", "LegSlimStrength", "WaistSlimStrength",
                "ShoulderSlimStrength", "HipSlimStrength", "HeadSlim", "LegSlim"}) {
            attributeSetters.put(key, value -> updateValue(key, value));
        }
        values.put("ShoulderSlimStrength", 0.5);
    }

    @Override
    public double getValue(String key) {
        return values.getOrDefault(key, 0.0);
    }

    @Override
    public void updateValue(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void enableBodyBeauty(boolean enable) {
        enabled = enable;
    }
}
