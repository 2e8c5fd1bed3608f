/*
 * Runs each specification of dati/libre/JSTA.txt through a GroupWrapper over the libre data files.
 * It checks the per-patient interval maps that come back, and that a properties-defined row layout
 * reads the same data as the default layout.
 */
package wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import NorroRen.DataFormat;
import NorroRen.Util;

import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import tests.AidGM_groupTester;

public class GroupWrapperTest {

    /**
     * The expected text of one interval within the same hour of one day, given as start and end
     * minutes.
     */
    private static String interval(int startMinute, int endMinute) {
        long start = new GregorianCalendar(2022, 3, 5, 7, startMinute).getTimeInMillis();
        long end = new GregorianCalendar(2022, 3, 5, 7, endMinute).getTimeInMillis();
        return "[" + start + ", " + end + "] - " + (end - start);
    }

    /** AidGMTester's path: hypoglycemia, then the time it overlaps rising glucose. */
    @Test
    public void runWorkflowGivesEachPatientTheIntervalsTheDataImplies() throws Exception {
        PatientsData pData = Util.load("dati/libre/datiAlba2.txt", new DataFormat());
        List<Map<String, IFSeries>> outs = new ArrayList<>();
        for (PatternSpecification n : Util.setRuns("JSTA.txt", "dati/libre/")) {
            GroupWrapper gmw = new GroupWrapper(pData, n.getWorkflowName(), n.getConceptName());
            outs.add(gmw.runWorkflow(n.getConceptName()));
        }
        // The first run gives minutes 0 to 45, and the second keeps only the part that overlaps
        // rising glucose, minutes 15 to 45.
        assertEquals(interval(0, 45), outs.get(0).get("A1").toString());
        assertEquals(interval(15, 45), outs.get(1).get("A1").toString());
        // Unlike Util's list output, the map has a key for every patient, even one whose series is
        // empty.
        assertEquals(Set.of("A1", "A2", "A3"), outs.get(1).keySet());
        // A2's glucose rises but is never low
        assertTrue(outs.get(1).get("A2").isEmpty());
    }

    /** AidGM_groupTester's path: the properties layout of datiAlba3.txt. */
    @Test
    public void thePropertiesLayoutReadsTheSameDataAsTheDefaultOne() throws Exception {
        DataFormat df = new DataFormat();
        df.load("dati/libre/dataFormat.properties");
        PatientsData alba3 = Util.load("dati/libre/datiAlba3.txt", df);
        PatientsData alba2 = Util.load("dati/libre/datiAlba2.txt", new DataFormat());
        // Equal text means both layouts produced the same patients and values, so the group
        // results are compared the same way.
        assertEquals(alba2.toString(), alba3.toString());
        List<PatternSpecification> runs = Util.setRuns("JSTA.txt", "dati/libre/");
        assertEquals(AidGM_groupTester.runGroup(runs, alba2).toString(), AidGM_groupTester.runGroup(runs, alba3).toString());
    }
}
