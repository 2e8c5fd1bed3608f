/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.data.temporal.implementation;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The dots of one concept.
 */
public class TimeSeries extends ArrayList<TimeseriesDot> {

    public void sortTimeseries() {
        sort(Comparator.comparingLong(TimeseriesDot::getTime));
    }

    /** One dot a line. */
    public String toString() {
        return String.join("\n", stream().map(TimeseriesDot::toString).toList());
    }
}
