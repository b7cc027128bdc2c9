/*
 * Sorts File objects for a directory listing as a raw Comparator with one shared instance; any
 * non-File argument fails the casts with ClassCastException.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import java.io.File;
import java.util.Comparator;

/**
 * Orders directories before files, otherwise by name in descending order.
 */
public final class FileNameComparator implements Comparator {
    public static final FileNameComparator INSTANCE = new FileNameComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        File file = (File) lhs;
        File file2 = (File) rhs;
        if (file.isDirectory() && file2.isFile()) {
            return -1;
        }
        if (file.isFile() && file2.isDirectory()) {
            return 1;
        }
        // The operands are reversed for descending order: "a" against "b" evaluates
        // "b".compareTo("a"), which is positive, so "b" sorts first.
        return file2.getName().compareTo(file.getName());
    }
}
