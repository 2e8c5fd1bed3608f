/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.engine;

import it.bmi.jtsa.data.temporal.implementation.AbstractionDot;
import it.bmi.jtsa.data.temporal.implementation.AbstractionTimeSeries;
import it.bmi.jtsa.data.temporal.implementation.TimeSeries;
import it.bmi.jtsa.data.temporal.implementation.TimeseriesDot;

import java.util.function.IntPredicate;

/**
 * Runs a workflow's blocks in execution order over the series handed to their pipelines. Every run
 * gives each block a new output series, and then empties the pipelines, so that a workflow can be
 * run again for the next patient.
 * <ul>
 * <li>state: the intervals of consecutive dots whose value lies in [min, max] (either bound may be
 * left out) or, when the block has a value attribute, equals that value as text;</li>
 * <li>trend: the intervals of consecutive dots whose value rises (direction increase) or falls
 * (decrease) from each dot to the next;</li>
 * <li>complex, operator overlap: the intervals where an interval of input 1 and one of input 2
 * overlap; a concept input counts each dot as an interval of its own time.</li>
 * </ul>
 */
public class Engine {

    private final Workflow wf;

    public Engine(Workflow wf) {
        this.wf = wf;
    }

    public void run() {
        for (NodeBlock bl : wf.getNodeBlockListForExecution()) {
            TimeSeries in = bl.getPipeline().input(0);
            bl.setOutput(switch (bl.getKind()) {
                case "state" -> runs(in, 0, i -> isInState(bl, in.get(i).getValue()));
                case "trend" -> runs(in, 1, i -> bl.attr("direction").equals("increase")
                        ? number(in.get(i)) > number(in.get(i - 1)) : number(in.get(i)) < number(in.get(i - 1)));
                default -> overlap(complexInput(bl, bl.getDataType1(), bl.getDataIn1(), 0),
                        complexInput(bl, bl.getDataType2(), bl.getDataIn2(), bl.getDataType1().equals("block") ? 0 : 1));
            });
        }
        for (NodeBlock bl : wf.getNodeBlockList()) {
            bl.getPipeline().clear();
        }
    }

    /**
     * One interval for each run of consecutive indexes i that hit, from the time of dot i - back at
     * the run's first index to the time of dot i at its last.
     */
    private static AbstractionTimeSeries runs(TimeSeries in, int back, IntPredicate hit) {
        AbstractionTimeSeries out = new AbstractionTimeSeries();
        int first = -1;
        for (int i = back; i <= in.size(); i++) {
            boolean h = i < in.size() && hit.test(i);
            if (h && first < 0) {
                first = i - back;
            } else if (!h && first >= 0) {
                out.add(new AbstractionDot(in.get(first).getTime(), in.get(i - 1).getTime()));
                first = -1;
            }
        }
        return out;
    }

    private static boolean isInState(NodeBlock bl, Object value) {
        if (!bl.attr("value").isEmpty()) {
            return bl.attr("value").equals(String.valueOf(value));
        }
        return value instanceof Number n
                && (bl.attr("min").isEmpty() || n.doubleValue() >= Double.parseDouble(bl.attr("min")))
                && (bl.attr("max").isEmpty() || n.doubleValue() <= Double.parseDouble(bl.attr("max")));
    }

    private static double number(TimeseriesDot dot) {
        return ((Number) dot.getValue()).doubleValue();
    }

    /** A block input's intervals, or the dots handed in for a concept input, each as [t, t]. */
    private AbstractionTimeSeries complexInput(NodeBlock bl, String type, String in, int slot) {
        if (type.equals("block")) {
            return (AbstractionTimeSeries) wf.sortedBlock(in).getOutput(0);
        }
        AbstractionTimeSeries out = new AbstractionTimeSeries();
        for (TimeseriesDot dot : bl.getPipeline().input(slot)) {
            out.add(new AbstractionDot(dot.getTime(), dot.getTime()));
        }
        return out;
    }

    private static AbstractionTimeSeries overlap(AbstractionTimeSeries in1, AbstractionTimeSeries in2) {
        AbstractionTimeSeries out = new AbstractionTimeSeries();
        for (AbstractionDot a : in1) {
            for (AbstractionDot b : in2) {
                long start = Math.max(a.getStart(), b.getStart());
                long end = Math.min(a.getEnd(), b.getEnd());
                if (start <= end) {
                    out.add(new AbstractionDot(start, end));
                }
            }
        }
        out.sortTimeseries();
        return out;
    }
}
