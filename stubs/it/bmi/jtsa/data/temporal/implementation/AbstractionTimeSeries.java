/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.data.temporal.implementation;

import it.bmi.jtsa.data.temporal.IFSeries;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The intervals that a workflow block extracted.
 */
public class AbstractionTimeSeries extends ArrayList<AbstractionDot> implements IFSeries {

    public List<AbstractionDot> getTas() {
        return this;
    }

    /** The summed duration of the intervals divided by unit, truncated. */
    public long getDuration(long unit) {
        return totalMillis() / unit;
    }

    /** The mean duration of the intervals in units; NaN when there are none. */
    public double getMeanDuration(long unit) {
        return (double) totalMillis() / size() / unit;
    }

    private long totalMillis() {
        long total = 0;
        for (AbstractionDot ad : this) {
            total += ad.getEnd() - ad.getStart();
        }
        return total;
    }

    public void list(PrintStream out, long unit) {
        for (AbstractionDot ad : this) {
            out.println("[" + ad.getStart() / unit + ", " + ad.getEnd() / unit + "]");
        }
    }

    public void sortTimeseries() {
        sort(Comparator.comparingLong(AbstractionDot::getStart));
    }

    /** One interval a line, as AbstractionDot prints it; "" when empty. */
    public String toString() {
        return String.join("\n", stream().map(AbstractionDot::toString).toList());
    }
}
