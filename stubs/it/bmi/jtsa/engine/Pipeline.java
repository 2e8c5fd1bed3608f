/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.engine;

import it.bmi.jtsa.data.temporal.implementation.TimeSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * The series that a caller hands to a block's concept (or memory) inputs, in the order of those
 * inputs: the first call fills the first such input, the second call the next. The engine empties
 * it after each run.
 */
public class Pipeline {

    private final List<TimeSeries> inputs = new ArrayList<>();

    public void setSerieInput(TimeSeries series) {
        inputs.add(series);
    }

    /** The series for the given concept input; an empty one when no caller set it. */
    TimeSeries input(int slot) {
        return slot < inputs.size() ? inputs.get(slot) : new TimeSeries();
    }

    void clear() {
        inputs.clear();
    }
}
