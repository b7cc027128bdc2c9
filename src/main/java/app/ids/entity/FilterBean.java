package app.ids.entity;

public class FilterBean {

    public String key;
    public int imageRes;
    public int desRes;
    public double intensity;

    public FilterBean(String key, int imageRes, int desRes, double intensity) {
        this.key = key;
        this.imageRes = imageRes;
        this.desRes = desRes;
        this.intensity = intensity;
    }
}
