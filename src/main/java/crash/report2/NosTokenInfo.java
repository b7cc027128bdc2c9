/*
 * Plain holder for four strings (token, object name, bucket name and host) with a toString that
 * prints each one quoted.
 */
package crash.report2;

public class NosTokenInfo {
    public String token;
    public String objectName;
    public String bucketName;
    public String host;

    @Override
    public String toString() {
        return "NosTokenInfo{" +
                "token='" + token + '\'' +
                ", objectName='" + objectName + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", host='" + host + '\'' +
                '}';
    }
}
