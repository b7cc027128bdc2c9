/*
 * Orders files by lastModified so that sorting puts the newest first.
 */
package crash.report2;

import static crash.report2.ExceptionReportingClientImpl.LOG;

import java.io.File;
import java.util.Comparator;

public final class FileTimeComparator implements Comparator {

  public static final FileTimeComparator INSTANCE = new FileTimeComparator();

  // 按修改时间倒序，最新的在前
  @Override
  public int compare(Object lhs, Object rhs) {
    File f1 = (File) lhs;
    File f2 = (File) rhs;
    try {
      long ts1 = f1.lastModified();
      long ts2 = f2.lastModified();
      // Example: f1 at 200 and f2 at 100 give a diff of -100 and a result of -1, so f1 sorts
      // first; any exception makes the pair compare equal.
      long diff = ts2 - ts1;
      if (diff < 0) {
        return -1;
      } else if (diff == 0) {
        return 0;
      } else {
        return 1;
      }
    } catch (Exception e) {
      LOG.logException("listWorkspacesAndInitializeCurrentWorkspace, caught exception when sort files", e);
    }
    return 0;
  }
}
