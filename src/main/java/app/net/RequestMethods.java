package app.net;

/**
 * The HTTP method names behind the numeric method codes that HttpUtils.request takes:
 * 1 fetches, the others send a body.
 */
public final class RequestMethods {

    public static String nameOf(int method) {
        return method == 1 ? "GET" : "POST";
    }
}
