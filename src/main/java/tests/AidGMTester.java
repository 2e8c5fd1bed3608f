/*
 * Loads patient data and a list of pattern specifications, runs each specification's workflow
 * through GroupWrapper, then prints the series returned by the last run, one map entry at a time.
 */
package tests;

import NorroRen.DataFormat;
import NorroRen.Util;

import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wrappers.GroupWrapper;

public class AidGMTester {

    /**
     * @param args the command line arguments
     * @throws java.lang.Exception
     */
    public static void main(String[] args) throws Exception {
        DataFormat df = new DataFormat();
       PatientsData pData = Util.load("dati/libre/datiAlba2.txt", df);
       List<PatternSpecification> runs = Util.setRuns("JSTA.txt","dati/libre/");

       Map<String, IFSeries> tmpOut = new HashMap<>();
       for(PatternSpecification n: runs){
           GroupWrapper gmw = new GroupWrapper(pData, n.getWorkflowName(), n.getConceptName());
           // Each pass replaces tmpOut, so only the last specification's map reaches the printing
           // loop; an empty run list leaves the map empty and nothing is printed.
           tmpOut = gmw.runWorkflow(n.getConceptName());
                  
       }
       for (Map.Entry<String, IFSeries> ats : tmpOut.entrySet()) {
           ats.getValue().list(System.out, 60000l);
       }
       
       
    }
    
}
