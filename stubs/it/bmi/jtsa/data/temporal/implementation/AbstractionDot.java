/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.data.temporal.implementation;

/**
 * One interval [start, end], in epoch milliseconds.
 */
public class AbstractionDot {

    private final long start;
    private final long end;

    public AbstractionDot(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /** "[start, end] - duration", the duration in milliseconds. */
    public String toString() {
        return "[" + start + ", " + end + "] - " + (end - start);
    }
}
