package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureHelper {

    // Adds two values, capping the result at Long.MAX_VALUE on overflow.
    public static long addCap(long a, long b) {
        // For non-negative inputs a sum past Long.MAX_VALUE wraps negative, and the sign check
        // turns that into the cap. Example: Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE and comes
        // back as Long.MAX_VALUE.
        long u = a + b;
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }

    // Multiplies two values, capping the result at Long.MAX_VALUE on overflow.
    public static long multiplyCap(long a, long b) {
        long u = a * b;
        // When both values are non-negative and below 2^31, the product stays below 2^62 and
        // cannot overflow, so the division check is skipped.
        if (((a | b) >>> 31) != 0) {
            if (u / a != b) {
                return Long.MAX_VALUE;
            }
        }
        return u;
    }

    // Subtracts n from the requested amount and returns the new value; Long.MAX_VALUE stays unchanged.
    public static long produced(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            // Long.MAX_VALUE is never decremented here.
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            
            long update = current - n;
            // An overshoot is reported and the count clamps to zero instead of going negative.
            if (update < 0) {
                io.reactivex.plugins.RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0;
            }
            // A lost race rereads and retries, so each caller subtracts exactly once.
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    // Like produced, but Long.MIN_VALUE also stays unchanged.
    public static long producedSafe(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            // Long.MIN_VALUE is left untouched, just like Long.MAX_VALUE.
            if (current == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long update = current - n;
            if (update < 0) {
                io.reactivex.plugins.RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0;
            }
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    // Adds n to the requested amount with capping and returns the previous value.
    public static long getAndAddCap(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addCap(r, n);
            if (requested.compareAndSet(r, u)) {
                // This returns the value before the add. For example, a result of 0 shows the
                // count went from zero to n.
                return r;
            }
        }
    }

    // Like getAndAddCap, but Long.MIN_VALUE also stays unchanged.
    public static long getAndAddCapSafe(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addCap(r, n);
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }
}
