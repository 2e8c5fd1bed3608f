/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.data.temporal.implementation;

/**
 * A workflow's XML text could not be parsed.
 */
public class InvalidXMLInputfile extends Exception {

    public InvalidXMLInputfile(String message) {
        super(message);
    }
}
