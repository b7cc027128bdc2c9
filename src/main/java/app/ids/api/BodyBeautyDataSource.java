package app.ids.api;

public interface BodyBeautyDataSource {

    double getValue(String key);

    void updateValue(String key, double value);

    void enableBodyBeauty(boolean enable);
}
