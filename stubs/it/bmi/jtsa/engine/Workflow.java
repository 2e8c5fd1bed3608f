/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.engine;

import it.bmi.jtsa.data.temporal.IFSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of node blocks, and the order they run in: each after the blocks it reads.
 */
public class Workflow {

    private final List<NodeBlock> blocks;
    private final List<NodeBlock> sorted = new ArrayList<>();

    /**
     * Throws when a block reads a block that is missing, or that waits on it in turn.
     */
    public Workflow(List<NodeBlock> blocks) throws InvalidWorkflowException {
        this.blocks = blocks;
        List<NodeBlock> left = new ArrayList<>(blocks);
        while (!left.isEmpty()) {
            NodeBlock next = left.stream().filter(this::inputsSorted).findFirst().orElseThrow(
                    () -> new InvalidWorkflowException("block " + left.get(0).getId() + " reads an unknown block"));
            sorted.add(next);
            left.remove(next);
        }
    }

    private boolean inputsSorted(NodeBlock bl) {
        return (!bl.getDataType1().equals("block") || sortedBlock(bl.getDataIn1()) != null)
                && (bl.getComplexNode() == null || !bl.getDataType2().equals("block") || sortedBlock(bl.getDataIn2()) != null);
    }

    /** The block with this id among those already sorted; null if there is none. */
    NodeBlock sortedBlock(String id) {
        return sorted.stream().filter(bl -> bl.getId().equals(id)).findFirst().orElse(null);
    }

    public List<NodeBlock> getNodeBlockList() {
        return blocks;
    }

    public List<NodeBlock> getNodeBlockListForExecution() {
        return sorted;
    }

    public NodeBlock getLastSortedBlock() {
        return sorted.get(sorted.size() - 1);
    }

    /** The output of the last block to run. */
    public IFSeries getWorkflowOutputList() {
        return getLastSortedBlock().getOutput(0);
    }
}
