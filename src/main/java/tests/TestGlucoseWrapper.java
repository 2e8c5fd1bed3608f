/*
 * Runs one workflow file for a single named pattern on the patients in dati/data1.txt through
 * GroupWrapper. When the result map is non-empty, it prints for each key the number of map
 * entries, then that series' total and mean duration at a scale of 24*60*60*1000.
 */
package tests;

import NorroRen.DataFormat;
import NorroRen.Util;

import RaldeNor.PatientsData;

import it.bmi.jtsa.data.temporal.IFSeries;
import it.bmi.jtsa.data.temporal.implementation.AbstractionTimeSeries;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;

import wrappers.GroupWrapper;

public class TestGlucoseWrapper {
    
     	static String workflowFilesPath = "dati/files_MANY/";	
	static String dataFilesPath = "dati/";
	static String dataFiles = "data1.txt";
	static String runConf = "JTSAworkflows.conf";
	
	static String outF = dataFilesPath + "outputC-paper.txt";
		
	
	static int patternsNum = 0;
        
        static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/YYYY");
        
        /**
     * @param args the command line arguments
     * @throws java.lang.Exception
     */
    
    public static void main( String args[]) throws Exception
    {
       	DataFormat df = new DataFormat();
        
      	PatientsData pData = Util.load("dati/data1.txt", df);
        
                String pName = "Temperature increase";
              
        GroupWrapper gmw = new GroupWrapper(pData, "dati/newSchema/Syst_inc.xml", pName); 
        Map<String, IFSeries> tmpOut = gmw.runWorkflow(pName);
       
         if(!tmpOut.isEmpty()){
        Set<String> a = tmpOut.keySet();
        for(String s: a) {
            // tmpOut.size() counts map entries, not intervals in a series, so the same number is
            // printed before every key.
            System.out.println("# pattern "+tmpOut.size());
            if(!tmpOut.isEmpty())
                        {
                
                // The cast requires each value to be an AbstractionTimeSeries; otherwise a
                // ClassCastException ends the loop.
                System.out.println("durata totale  "+((AbstractionTimeSeries)tmpOut.get(s)).getDuration(24*60*60*1000l));   
               System.out.println("durata media  "+((AbstractionTimeSeries)tmpOut.get(s)).getMeanDuration(24*60*60*1000l));
           } 
        }
        }
        
    }
    
}
