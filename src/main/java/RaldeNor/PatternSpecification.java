/*
 * Describes one pattern to extract. It keeps the workflow XML text and a parsed Workflow, the
 * pattern id, and running counts of patterns found and of patients with any. Util.runWorkflow
 * parses a new Workflow from the XML for each patient and calls updateTotalPatterns after each
 * non-empty result.
 */
package RaldeNor;

import NorroRen.Util;

import it.bmi.jtsa.data.temporal.implementation.InvalidXMLInputfile;
import it.bmi.jtsa.data.temporal.implementation.TimeseriesDotTypeException;
import it.bmi.jtsa.engine.InvalidWorkflowException;
import it.bmi.jtsa.engine.Workflow;
import it.bmi.jtsa.utility.XMLReader;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PatternSpecification {
	private String patternId;
	private int totalPatterns;
	private int totalPatients;
	private Workflow wf;
	private String xmlString;
	private String workflowName;
	
 	public PatternSpecification(String workflowName,String conceptName,boolean isFile ) throws SAXException, ParserConfigurationException, IOException, InvalidXMLInputfile, TimeseriesDotTypeException, Exception{
 		this(workflowName,isFile);
 		this.workflowName=workflowName;
 		this.patternId=conceptName;
	}
 	
	/**
	 * With isFile true, the string is a file path whose lines are joined into XML; otherwise it is
	 * the XML itself. Parsing happens here, so invalid XML makes construction fail.
	 */
	public PatternSpecification(String workflowString,boolean isFile) throws SAXException, ParserConfigurationException, IOException, InvalidXMLInputfile, TimeseriesDotTypeException, Exception{
		if(isFile){
			xmlString=Util.loadXMLfromFile(workflowString);
			
		}else
			xmlString=workflowString;
		wf=this.getWorkflow(xmlString);
		totalPatterns=0;
		totalPatients=0;
	}

	public int getTotalPatients(){
		
		return totalPatients;
	}
	
	public String getWorkflowName() {
		return workflowName;
	}
	
	public String getXmlString() {
		return xmlString;
	}
	
	public Workflow getWf() {
		return wf;
	}
	
	public String getConceptName() {
		return patternId;
	}
	
	public Workflow getWorkflow(String xString) throws IOException, FileNotFoundException, InvalidXMLInputfile, InvalidWorkflowException, Exception{
		return XMLReader.loadXMLFromString(xString);
	}


	public int getNum_extracted() {
		return totalPatterns;
	}

	/**
	 * Example: calls with 3, 0 and 2 give totalPatterns 5 and totalPatients 2.
	 */
	public void updateTotalPatterns(int num_extracted) {
		totalPatterns+=num_extracted;
		if(num_extracted>0)
			totalPatients++;
		
	}

	public String toString(){
		return "pattern \t"+patternId;
	}

	
	
}
