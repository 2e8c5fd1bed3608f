/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.data.temporal;

import java.io.PrintStream;

/**
 * A time series, of dots or of intervals.
 */
public interface IFSeries {

    boolean isEmpty();

    int size();

    /** Prints the series, one element a line, with its times divided by unit. */
    void list(PrintStream out, long unit);

    void sortTimeseries();
}
