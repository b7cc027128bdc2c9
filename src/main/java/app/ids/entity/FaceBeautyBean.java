package app.ids.entity;

public class FaceBeautyBean extends BodyBeautyBean {

    public FaceBeautyBean(String key, int desRes, int closeRes, int openRes) {
        super(key, desRes, closeRes, openRes);
    }
}
