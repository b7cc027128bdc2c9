package app.ids.entity;

/**
 * One beauty item: its data-source key, its title, and its icon while the value is at its base
 * value (closeRes) or changed (openRes).
 */
public class BodyBeautyBean {

    public String key;
    public int desRes;
    public int closeRes;
    public int openRes;

    public BodyBeautyBean(String key, int desRes, int closeRes, int openRes) {
        this.key = key;
        this.desRes = desRes;
        this.closeRes = closeRes;
        this.openRes = openRes;
    }
}
