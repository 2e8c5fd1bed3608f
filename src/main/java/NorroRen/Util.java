/*
 * Loads tab-separated patient records into PatientsData, reads a list of pattern workflows, and
 * runs a workflow for each patient through the jtsa Engine. runPatientWorkflow binds the patient's
 * concept series to the workflow's node-block inputs and records which concept ids it read.
 * runWorkflow then replaces any of those ids that match a stored pattern with that pattern's own
 * concepts. It stores each non-empty output on the patient as an OutputPattern.
 */
package NorroRen;

import RaldeNor.OutputPattern;
import RaldeNor.Patient;
import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;
import it.bmi.jtsa.data.temporal.implementation.InvalidXMLInputfile;
import it.bmi.jtsa.data.temporal.implementation.TimeSeries;
import it.bmi.jtsa.data.temporal.implementation.TimeseriesDotTypeException;
import it.bmi.jtsa.engine.Engine;
import it.bmi.jtsa.engine.NodeBlock;
import it.bmi.jtsa.engine.Workflow;
import it.bmi.jtsa.utility.XMLReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Util {
	
	/**
	 * Skips the first line as a header and hands every other line to PatientsData.add, so df must
	 * be set first. A missing file prints a message and ends the JVM with status -1. Unlike
	 * loadPatiensDataFromCSVFile, the series are not sorted here.
	 */
	public static PatientsData load(String fName,DataFormat df) throws FileNotFoundException, IOException, TimeseriesDotTypeException{
		PatientsData pList=new PatientsData();
		pList.setDf(df);
		
		try(BufferedReader in=new BufferedReader(new FileReader(new File(fName)))){
			
			in.readLine();	//ignore title
			while(in.ready()){
				String line=in.readLine();
				
				pList.add(line);
			}

		}catch (FileNotFoundException e) {
			System.err.println("file "+fName+" not found.");
			System.exit(-1);
		}
		
		return pList;
	}
	
	public static List<IFSeries> runWorkflow(final PatientsData pData,final Workflow run,final String patternName) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception{
		return runWorkflow(pData,run,patternName,System.out);
	}

	public static List<IFSeries> runWorkflow(final PatientsData pData,final Workflow run,final String patternName,PatternSpecification ica) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception{
		return runWorkflow(pData,run,patternName,System.out,ica);
	}
	
	/**
	 * Reuses the same run Workflow for every patient, and runPatientWorkflow sets its concept and
	 * memory inputs again on each call. Patients with empty output get no OutputPattern and add
	 * nothing to the returned list, so its positions do not line up with pData.
	 */
	public static List<IFSeries> runWorkflow(final PatientsData pData, Workflow run, final String patternName, PrintStream results) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception{
		List<IFSeries> output=new ArrayList<IFSeries>();
		for(Patient patient:pData){
			List<String> concepts=new ArrayList<String>();
			IFSeries out=Util.runPatientWorkflow(patient,run,patternName,concepts);
			concepts=recurse(patient, concepts);
			//if output unvalid, ignore output
			if(out.isEmpty()) continue;
			//create new abstractionPattern and add in patient (with concepts used)
			OutputPattern ca=new OutputPattern(patternName);
			ca.setList(out);
				
			patient.addAbstraction(ca);
			patient.getAbstraction(patternName).addConcepts(concepts);
			output.add(out);
			
		}
		return output;
	}
	
	/**
	 * Parses a fresh Workflow from ica's XML for each patient rather than using run, so node-block
	 * inputs set for one patient do not carry over to the next. Each non-empty output also adds
	 * its size to ica's pattern total and counts one patient.
	 */
	public static List<IFSeries> runWorkflow(final PatientsData pData,final Workflow run,final String patternName, PrintStream results, PatternSpecification ica ) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception{
		List<IFSeries> output=new ArrayList<IFSeries>();
		
		//for each patient, extract in input the proper concept to work with
		for(Patient patient:pData){
			List<String> concepts=new ArrayList<String>();
			IFSeries out=Util.runPatientWorkflow(patient,ica.getWorkflow(ica.getXmlString()),patternName,concepts);
			concepts=recurse(patient, concepts);
			//if output unvalid, ignore output
			if(out.isEmpty()) continue;
			//create new abstractionPattern and add in patient (with concepts used)
			OutputPattern ca=new OutputPattern(patternName);
			ca.setList(out);
			
			//update pattern statistics
			ica.updateTotalPatterns(out.size());
			
			
			patient.addAbstraction(ca);
			patient.getAbstraction(patternName).addConcepts(concepts);
			output.add(out);
			
		}
		return output;
	}

	//replaces concepts that are patterns themselves with the concepts they were built from
	private static List<String> recurse(Patient patient, List<String> concepts){ 
		List<String> toRem=new ArrayList<String>();
		List<String> toAdd=new ArrayList<String>();
		for(OutputPattern ca:patient.getAbstractions().getAbstractionsSet()){
			for(String s:concepts)
				if(ca.getId().equals(s)){
					toAdd.addAll(ca.getConcepts());
					toRem.add(ca.getId());
				}
		}
		// Changes are applied after the loops because concepts is iterated inside them. Example:
		// concepts [A, P1] with a stored pattern P1 built from [B, C] end as [A, B, C], and
		// removeAll drops every copy of P1.
		concepts.removeAll(toRem);
		concepts.addAll(toAdd);
		return concepts;
	}
	
	/**
	 * Walks the node blocks in execution order. For each input typed concept or memory, it feeds
	 * the patient's matching input series, or an empty TimeSeries when none matches, and adds the
	 * id read to concepts. The second input is bound only for blocks with a complex node, and an
	 * id read by several blocks is added once per read. The workflow's output list is returned
	 * after the Engine has run.
	 */
	public static IFSeries runPatientWorkflow(Patient patient, Workflow wf, String abstractionId, List<String> concepts) throws SAXException, ParserConfigurationException, IOException, Exception{
		//input list from patientsData patient
		 TimeSeries input;
		//here we set input on each nodeblock in wf
		if(wf==null)
			System.out.println("Wf null!");
		for(NodeBlock bl:wf.getNodeBlockListForExecution()){
			if(bl.getDataType1().equals("concept")||bl.getDataType1().equals("memory")){
				if(patient.getConcept(bl.getDataIn1())!=null){
					input=patient.getConcept(bl.getDataIn1()).getList();
					concepts.add(bl.getDataIn1());
				}else
					input=new TimeSeries();
				bl.getPipeline().setSerieInput(input);
			}
			if(bl.getComplexNode()!=null)
				if(bl.getDataType2().equals("concept")||bl.getDataType2().equals("memory")){
					if(patient.getConcept(bl.getDataIn2())!=null){
						input=patient.getConcept(bl.getDataIn2()).getList();
						concepts.add(bl.getDataIn2());
					}else
						input=new TimeSeries();
					bl.getPipeline().setSerieInput(input);
				}
		}
		Util.runEngine(wf);	//execute the pipeline	
		return wf.getWorkflowOutputList();
	}
	
	public static void runEngine(Workflow wf) throws Exception {
		Engine e=new Engine(wf);
		e.run();
	}
	
	/**
	 * Each non-empty line not starting with # must hold at least two tab-separated fields: a
	 * workflow file name relative to path, then the pattern id. Fewer fields throw
	 * ArrayIndexOutOfBoundsException. Every spec loads and parses its XML at once, so an invalid
	 * workflow file fails here.
	 */
	public static List<PatternSpecification> setRuns(String fName, String path) throws FileNotFoundException, IOException, Exception{
		int patternsNum=0;
		List<PatternSpecification> runs=new ArrayList<PatternSpecification>();
		
		BufferedReader in=new BufferedReader( new FileReader(new File(path+fName )));
		while(in.ready()){
			String line=in.readLine().trim();
			//ignore empty lines and lines beginning with comment #
			if(line.isEmpty()||line.charAt(0)=='#')
				continue;
			
			String[] pipelineProps=line.split("\t"); 
			runs.add(new PatternSpecification(path+pipelineProps[0],pipelineProps[1],true)); 
			System.out.println(""+runs.get(patternsNum++));
		}
		in.close();
		System.out.println(patternsNum+" total # of patterns");
		return runs;
	}
	
	/**
	 * Joins the lines with no separator, so line breaks inside the XML are dropped.
	 */
	public static String loadXMLfromFile(String fName) throws FileNotFoundException, IOException{
		StringBuilder sb=new StringBuilder();
		
		BufferedReader in=new BufferedReader( new FileReader(new File(fName )));
		while(in.ready()){
			String line=in.readLine();
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}
	
	/**
	 * Reads the file the same way as load but with a default-layout DataFormat, then sorts every
	 * concept series by time.
	 */
	public static PatientsData loadPatiensDataFromCSVFile(String fName) throws FileNotFoundException, IOException, TimeseriesDotTypeException{
		PatientsData pList=new PatientsData(new DataFormat());
		
		try(BufferedReader in=new BufferedReader(new FileReader(new File(fName)))){
			
			in.readLine();	//ignore title
			while(in.ready()){
				String line=in.readLine();
				
				pList.add(line);
			}

		}catch (FileNotFoundException e) {
			System.err.println("file "+fName+" not found.");
			System.exit(-1);
		}
		//sort PatientsData by time
		pList.sortPatientsData();
		
		return pList;
	}
	
	public static Workflow setWf(String xmlString) throws Exception{
		return XMLReader.loadXMLFromString(xmlString);
	}
}
