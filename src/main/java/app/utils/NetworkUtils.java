/*
 * Holds only a tagged Logger for network-related code.
 */
package app.utils;

public class NetworkUtils {

    public static final Logger LOG = new Logger("NetworkUtils");

}
