/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.data.temporal.implementation;

/**
 * A dot's value is not of the type it was given.
 */
public class TimeseriesDotTypeException extends Exception {

    public TimeseriesDotTypeException(String message) {
        super(message);
    }
}
