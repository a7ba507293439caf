/*
 * Mutable pair of start and end millisecond timestamps; TimeUtils fills it with the bounds of a
 * calendar day.
 */
package com.valneria.igo.util;

public class TimeRange {

    private long start;
    private long end;

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
