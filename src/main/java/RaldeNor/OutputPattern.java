/*
 * Holds one extracted pattern: its id, the interval series a workflow produced, and the names of
 * the input concepts it was built from.
 */
package RaldeNor;

import it.bmi.jtsa.data.temporal.IFSeries;
import it.bmi.jtsa.data.temporal.implementation.AbstractionTimeSeries;

import java.util.ArrayList;
import java.util.List;

public class OutputPattern {
	private String patternId;
	private IFSeries intervals;
	private List<String> inputVariableNames;
	
	public OutputPattern(String id){
		this.patternId=id;
		// Stays an empty series until setList replaces it.
		intervals=new AbstractionTimeSeries();
		inputVariableNames=new ArrayList<String>();
	}
	
	public void setList(IFSeries list){
		this.intervals=list;
	}
	
	public String getId(){
		return patternId;
	}
	
	public IFSeries getList(){
		return intervals;
	}
	
	public List<String> getConcepts(){
		return inputVariableNames;
	}
	
	public void addConcept(String conceptId){
		inputVariableNames.add(conceptId);
	}
	
	/**
	 * Stores the given list itself in place of the current one rather than appending to it.
	 */
	public void addConcepts(List<String> concepts){
		inputVariableNames=concepts;
	}

}
