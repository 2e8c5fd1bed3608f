package RaldeNor;

import it.bmi.jtsa.data.temporal.implementation.TimeSeries;
import it.bmi.jtsa.data.temporal.implementation.TimeseriesDot;
import it.bmi.jtsa.data.temporal.implementation.TimeseriesDotTypeException;

/**
 * A named concept and its time series of dots.
 */
public class InputData {
	/**
	 * Creates the concept with one dot whose value type is given as a string.
	 */
	public InputData(String id, Object element, long time, String type) throws TimeseriesDotTypeException {
		this(id);
		ts.add(new TimeseriesDot(element,time, type));
	}
	/** concept name and its time series of TimeseriesDot */
	private String id;
	private TimeSeries ts;
	
	public InputData (String id){
		this.id=id;
		ts=new TimeSeries();
	}
	
	/**
	 * Keeps the given series object itself, so later adds through this concept also change the
	 * caller's series.
	 */
	public InputData(String id, TimeSeries list) {
		this.id=id;
		ts=list;
	}
	
	/** constructor of Concept Class with initial object
	 *
	 * @param id name of Concept
	 * @param o initial object
	 * @param time of Concept
	 */
	public InputData(String id, Object o, long time) throws TimeseriesDotTypeException{
		this(id);
		this.id=id;
		this.ts.add(new TimeseriesDot(o,time));
	}
	
	public String getId(){
		return id;
	}
	
	public TimeSeries getList(){
		return ts;
	}
	
	public String toString(){
		return "concept: "+id+"\n"+ts.toString()+"\n";
	}

	public void add(TimeseriesDot dot) {
		ts.add(dot);
	}

}
