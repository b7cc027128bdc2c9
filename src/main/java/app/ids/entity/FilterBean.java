package app.ids.entity;

public class FilterBean {

    public int imageRes;
    public int desRes;
    public double intensity;

    public FilterBean(int imageRes, int desRes, double intensity) {
        this.imageRes = imageRes;
        this.desRes = desRes;
        this.intensity = intensity;
    }
}
