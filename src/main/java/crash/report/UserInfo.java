package crash.report;

import java.io.Serializable;

/**
 * The user of one SDK, kept in the workspace's user.info under its marvelId.
 */
public class UserInfo implements Serializable {

    public String marvelId;
    public String sdkVersion;
    public String deviceId;
    public String userId;

    @Override
    public String toString() {
        return "UserInfo{marvelId='" + marvelId + "', sdkVersion='" + sdkVersion + "', deviceId='" + deviceId
                + "', userId='" + userId + "'}";
    }
}
