/*
 * Loads a data format from a properties file, reads patient data with it, and passes the pattern
 * specifications to runGroup, which runs each one through GroupWrapper. The map that runGroup
 * returns is printed patient by patient, with each key heading its series.
 */
package tests;

import NorroRen.DataFormat;
import NorroRen.Util;

import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wrappers.GroupWrapper;

public class AidGM_groupTester {
    
        static String dataFilesPath = "dati/";
	static String dataFiles = "data1.txt";

	static String outF = dataFilesPath + "outputC-paper.txt";
	static int patternsNum = 0;
        
        static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        
         /**
     * @param args the command line arguments
     * @throws java.lang.Exception
     */
    public static void main (String args[]) throws Exception
    {
       	DataFormat df = new DataFormat();
        // Loading the properties first means Util.load receives a configured DataFormat rather
        // than a freshly constructed one.
        df.load("dati/libre/dataFormat.properties");
        PatientsData pData = Util.load("dati/libre/datiAlba3.txt", df);
       List<PatternSpecification> runs = Util.setRuns("JSTA.txt","dati/libre/");
       
       Map<String, IFSeries> outTAs = new HashMap<>();
       outTAs = runGroup(runs,pData);
       
        for(Map.Entry <String, IFSeries> ats : outTAs.entrySet())
        {
           String pazName = ats.getKey();
            System.out.println("Paziente " + pazName );
            ats.getValue().list(System.out, 60000l);
        }
    }  
        
        /**
         * Runs the specifications in order and numbers them from 1 on the console. It returns only
         * the map from the last run, because each pass overwrites out; with no runs, the empty map
         * created here is returned.
         */
        public static Map<String, IFSeries> runGroup( List<PatternSpecification> runs , PatientsData pData )
                throws IOException, Exception
        {
             Map<String, IFSeries> out= new HashMap<>();
            
            Calendar cal = Calendar.getInstance();
            // Logs the current date in day/month/year form before any run starts.
            System.out.println( "start date: " + sdf.format(cal.getTime()));
            int i=0;
            
            for (PatternSpecification r : runs) {
                    System.out.println("\nRun # " + ++i );
                    GroupWrapper gmw = new GroupWrapper(pData, r.getWorkflowName(), r.getConceptName());
                   out = gmw.runWorkflow(r.getConceptName());
             }
            
            
             return out;
            
            
        }
    
}
