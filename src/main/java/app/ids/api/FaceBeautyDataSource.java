package app.ids.api;

public interface FaceBeautyDataSource {

    double getValue(String key);

    void updateValue(String key, double value);

    void enableFaceBeauty(boolean enable);
}
