/*
 * Holds every patient in first-seen order and routes each tab-separated record line to the patient
 * named in its id column. Patients are created as needed with the shared DataFormat.
 */
package RaldeNor;

import NorroRen.DataFormat;

import it.bmi.jtsa.data.temporal.implementation.TimeseriesDotTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PatientsData implements Iterable<Patient>{
	private List<Patient>pList=new ArrayList<Patient>();
	private DataFormat df;
	
	public PatientsData() {}

	public PatientsData(DataFormat df){
		this();
		this.df=df;
	}
	
	public void setDf(DataFormat df){
		this.df=df;
	}

	/**
	 * df must be set before this is called, both to find the id column and because search hands it
	 * to each new Patient.
	 */
	public void add(String s) throws TimeseriesDotTypeException{
		String[] fields=s.split("\t");

		//find the patient, creating it if missing
		Patient paz=this.search(fields[df.getPatId()]);
		paz.setData(fields);
	}
	
	/**
	 * Appends with no duplicate check and does not set the patient's DataFormat.
	 */
	public void add(Patient p) {
		pList.add(p);
	}
	
	public List<Patient> getList(){
		return pList;
	}
	
	public Patient search(String id){
		for(Patient paz:pList)
			if(paz.getId().equals(id))
				return paz;
		Patient newP=new Patient(id);
		newP.setDf(df);
		pList.add(newP);
		return newP;
	}
	
	public String toString(){
		String s="";
		for(Patient p:pList)
			s+=p.toString()+"\n";
		return s;
	}

	public Iterator getIterator() {
		return pList.iterator();
	}

	public int size() {
		return pList.size();
	}

	public Patient get(int ind) {
		return pList.get(ind);
	}

	public Patient getPatient(String id) {
		for(Patient p:pList)
			if(p.getId().equals(id))
				return p;
		return null;
	}

	public OutputPatternSet getPatientAbstractions(String id) {
		for(Patient p:pList)
			if(p.getId().equals(id))
				return p.getAbstractions();
		return null;	
	}
	
	/**
	 * With no patients these return Long.MAX_VALUE and Long.MIN_VALUE; a patient without records
	 * contributes a tMin of Long.MAX_VALUE and a tMax of 0.
	 */
	public long getMinTime(){
		long t=Long.MAX_VALUE;
		for(Patient p:pList)
			if(t>p.gettMin())
				t=p.gettMin();
		return t;
		
	}
	
	public long getMaxTime(){
		long t=Long.MIN_VALUE;
		for(Patient p:pList)
			if(t<p.gettMax())
				t=p.gettMax();
		return t;
	}

	public void sortPatientsData() {
		for(Patient paz:pList)
			paz.sortPatientData();
	}

	@Override
	public Iterator<Patient> iterator() {
		return pList.iterator();
	}

}
