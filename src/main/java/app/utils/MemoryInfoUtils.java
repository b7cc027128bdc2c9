/*
 * A serializable pair of available and total memory values, both starting at 0.
 */
package app.utils;

import java.io.Serializable;

public class MemoryInfoUtils {

    public static final Logger LOG = new Logger("MemoryInfoUtils");

    public static class MemoryInfo implements Serializable {

        public long availMem = 0;
        public long totalMem = 0;

    }

}
