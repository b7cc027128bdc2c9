package crash.report;

/**
 * Told of each crash once its tombstone is written, with the tombstone's path.
 */
public abstract class CrashReporter {

    public abstract void onCrash(String tombstonePath);
}
