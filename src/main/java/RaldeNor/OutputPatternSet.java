/*
 * Collects a patient's extracted patterns in insertion order.
 */
package RaldeNor;

import java.util.ArrayList;
import java.util.List;

public class OutputPatternSet {
	private List<OutputPattern> patterns=new ArrayList<OutputPattern>();
	
	public List<OutputPattern> getAbstractionsSet() {
		return patterns;
	}

	public void add(OutputPattern d) {
		patterns.add(d);
	}

	/**
	 * Prefix match: returns the first pattern whose id starts with id, else null, whereas
	 * Patient.getAbstraction requires exact equality.
	 */
	public OutputPattern getPatternById(String id){
		for(OutputPattern conc:patterns)
			if(conc.getId().startsWith(id))
				return conc;
		return null;
	}

	public String toString(){
		String s="";
		for(OutputPattern c:patterns)
			s+=c.getId()+"\n"+c.getList().toString();
		return s;
	}

	void sortDataSet() {
		for(OutputPattern c:patterns)
			c.getList().sortTimeseries();
	}
	

}
