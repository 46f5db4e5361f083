/*
 * Holds recent log lines under a size cap and evicts from the front; all access is synchronized,
 * and getBuffers hands out a copy.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import com.lanvitor.android.sdk.cuckoo.interfaces.IData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Keeps the newest lines up to maxBytes (UTF-16 chars counted twice), dropping the oldest.
 */
public class LogBuffer {

    private final long maxBytes;
    private final Deque<LogLine> lines = new ArrayDeque<>();
    private long size;

    public LogBuffer(Long maxBytes) {
        // The limit is unboxed here, so a null limit throws.
        this.maxBytes = maxBytes;
    }

    public synchronized void add(String line) {
        lines.addLast(new LogLine(line));
        size += line.length() * 2L;
        // With a cap of 10, "abc" (6) and "de" (4) both stay; adding "f" makes 12 and evicts
        // "abc". A line larger than the cap evicts itself too.
        while (size > maxBytes && !lines.isEmpty()) {
            size -= lines.removeFirst().line.length() * 2L;
        }
    }

    public synchronized List<LogLine> getBuffers() {
        return new ArrayList<>(lines);
    }

    /**
     * One line of the log.
     */
    public static class LogLine implements IData {
        private final String line;

        LogLine(String line) {
            this.line = line;
        }
    }
}
