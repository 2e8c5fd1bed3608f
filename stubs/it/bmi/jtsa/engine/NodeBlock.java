/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.engine;

import it.bmi.jtsa.data.temporal.IFSeries;
import it.bmi.jtsa.data.temporal.implementation.AbstractionTimeSeries;

import java.util.List;

import org.w3c.dom.Element;

/**
 * One block of a workflow, read from one XML element (see XMLReader): its kind is the element's
 * name, its settings the element's attributes. Input types are concept or memory (a series that
 * the caller hands in through the pipeline) or block (the output of the block named in the input).
 */
public class NodeBlock {

    private static final List<String> SERIES_TYPES = List.of("concept", "memory");
    private final Element element;
    private final Pipeline pipeline = new Pipeline();
    private AbstractionTimeSeries output = new AbstractionTimeSeries();

    public NodeBlock(Element element) throws InvalidWorkflowException {
        this.element = element;
        String kind = getKind();
        boolean known = switch (kind) {
            case "state" -> SERIES_TYPES.contains(getDataType1());
            case "trend" -> SERIES_TYPES.contains(getDataType1())
                    && List.of("increase", "decrease").contains(attr("direction"));
            case "complex" -> "overlap".equals(attr("operator"))
                    && readsSeriesOrBlock(getDataType1()) && readsSeriesOrBlock(getDataType2());
            default -> false;
        };
        if (!known) {
            throw new InvalidWorkflowException("block " + getId() + ": unknown kind, operator or input type");
        }
    }

    private static boolean readsSeriesOrBlock(String type) {
        return SERIES_TYPES.contains(type) || type.equals("block");
    }

    /** The attribute's value; "" when the element lacks it. */
    String attr(String name) {
        return element.getAttribute(name);
    }

    String getKind() {
        return element.getTagName();
    }

    public String getId() {
        return attr("id");
    }

    public String getDataType1() {
        return attr("type1");
    }

    public String getDataIn1() {
        return attr("in1");
    }

    public String getDataType2() {
        return attr("type2");
    }

    public String getDataIn2() {
        return attr("in2");
    }

    /** The temporal operator of a complex block, which reads two inputs; null for other blocks. */
    public String getComplexNode() {
        return getKind().equals("complex") ? attr("operator") : null;
    }

    public Pipeline getPipeline() {
        return pipeline;
    }

    /** A block has one output, index 0: the intervals of its last run. */
    public IFSeries getOutput(int index) {
        return List.of(output).get(index);
    }

    void setOutput(AbstractionTimeSeries output) {
        this.output = output;
    }
}
