/*
 * Runs JTSA workflows on patient data directly through Util rather than GroupWrapper. It loads the
 * patients, reads the run list from the configuration file under workflowFilesPath, and for each
 * entry parses the workflow XML, builds a Workflow and runs it for that entry's concept.
 */
package tests;

import NorroRen.DataFormat;
import NorroRen.Util;

import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.implementation.InvalidXMLInputfile;
import it.bmi.jtsa.data.temporal.implementation.TimeseriesDotTypeException;
import it.bmi.jtsa.engine.Workflow;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class NorroRenTester {
	
	static String workflowFilesPath = "dati/files_MANY/";	
	static String dataFilesPath = "dati/";
	static String dataFiles = "data1.txt";
	static String runConf = "JTSAworkflows.conf";
	
	static String outF = dataFilesPath + "outputC-paper.txt";
		
	
	static int patternsNum = 0;
        
        static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        

    /**
     * @param args the command line arguments
     * @throws java.lang.Exception
     */
    public static void main (String args[]) throws FileNotFoundException, IOException, TimeseriesDotTypeException, SAXException, ParserConfigurationException, InvalidXMLInputfile,
    Exception
    {
            Calendar cal = Calendar.getInstance();
            System.out.println( "start date: " + sdf.format(cal.getTime()));
            
    	DataFormat df = new DataFormat();
        
      	// dataFilesPath and dataFiles concatenate to dati/data1.txt; the DataFormat is used as
      	// constructed, with no properties loaded.
      	PatientsData pData = Util.load(dataFilesPath + dataFiles, df);
      	List<PatternSpecification> runs = Util.setRuns(runConf, workflowFilesPath);

       	int i =0;
        	for (PatternSpecification r : runs) {
	    		System.out.println("\nRun # " + ++i );
	        	// Parsing happens inside the loop, so each specification gets its own Workflow;
	        	// nothing returned by Util.runWorkflow is stored here.
	        	Workflow run = Util.setWf(Util.loadXMLfromFile(r.getWorkflowName()));
         	Util.runWorkflow(pData, run, r.getConceptName());
                       

       	}
    }

}
