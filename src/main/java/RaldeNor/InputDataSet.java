/*
 * Keeps a patient's input concepts as an ordered list, each one a named time series, and looks
 * them up by linear scan.
 */
package RaldeNor;

import java.util.ArrayList;
import java.util.List;

public class InputDataSet {
	private List<InputData> dataSet=new ArrayList<InputData>();

	public List<InputData> getDataSet() {
		return dataSet;
	}
	
	public void setDataSet(List<InputData> list) {
		dataSet=list;
	}

	public void add(InputData d) {
		dataSet.add(d);
	}

	/**
	 * Matches by prefix and returns the first hit in insertion order, so "glu" would return
	 * "glucose" if that came first; it returns null when nothing matches.
	 */
	InputData getConcept(String id) {
		for(InputData conc:dataSet)
			if(conc.getId().startsWith(id))
				return conc;
		return null;
	}

	public String toString(){
		String s="";
		for(InputData c:dataSet)
			s+=c.getId()+"\n"+c.getList().toString();
		return s;
	}

	//returns the concept with exactly this id, creating and adding it if missing
	public InputData search(String id) {
		InputData conc=null;
		for(InputData c:dataSet)
			if(c.getId().equals(id)){
				conc=c;
				return conc;
			}
		conc=new InputData(id);
		dataSet.add(conc);
		return conc;
	}

	void sortDataSet() {
		for(InputData c:dataSet)
			c.getList().sortTimeseries();
	}
	
	
}
