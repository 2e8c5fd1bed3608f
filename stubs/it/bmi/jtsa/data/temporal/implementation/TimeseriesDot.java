/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.data.temporal.implementation;

import java.util.List;

/**
 * One value at one time, in epoch milliseconds. The value is a Boolean, Integer, Double or String.
 */
public class TimeseriesDot {

    private static final List<String> TYPES = List.of("Boolean", "Integer", "Double", "String");
    private final Object value;
    private final long time;

    /**
     * Throws when type is not one of the four names, or value is not of that type (or null).
     */
    public TimeseriesDot(Object value, long time, String type) throws TimeseriesDotTypeException {
        if (value == null || !value.getClass().getSimpleName().equals(type) || !TYPES.contains(type)) {
            throw new TimeseriesDotTypeException("value " + value + " is not of type " + type);
        }
        this.value = value;
        this.time = time;
    }

    /** The type is taken from the value. */
    public TimeseriesDot(Object value, long time) throws TimeseriesDotTypeException {
        this(value, time, value == null ? null : value.getClass().getSimpleName());
    }

    public Object getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public String toString() {
        return time + " " + value;
    }
}
