/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.engine;

/**
 * A workflow holds a block of an unknown kind, or one that reads an unknown block.
 */
public class InvalidWorkflowException extends Exception {

    public InvalidWorkflowException(String message) {
        super(message);
    }
}
