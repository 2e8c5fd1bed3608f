/*
 * Loads dati/data1.txt, runs the workflows listed in JTSAworkflows.conf, and checks what each
 * patient ends up holding. Each run stores its intervals on the patient as an abstraction under
 * the run's concept name, with the concepts the pattern was built from. Expected interval text is
 * rebuilt from calendar fields, so it does not depend on fixed epoch numbers.
 */
package NorroRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import RaldeNor.OutputPattern;
import RaldeNor.Patient;
import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class UtilTest {

    /**
     * Builds the text AbstractionDot prints for one interval on the given day; the month argument
     * is zero-based. For startHour 12 and endHour 12, start equals end and the duration is 0, as
     * for a single dot.
     */
    private static String interval(int day, int startHour, int endHour) {
        long start = new GregorianCalendar(2021, 2, day, startHour, 0).getTimeInMillis();
        long end = new GregorianCalendar(2021, 2, day, endHour, 0).getTimeInMillis();
        return "[" + start + ", " + end + "] - " + (end - start);
    }

    /** NorroRenTester's path: every listed workflow, reused across the patients of data1.txt. */
    @Test
    public void runWorkflowAttachesPatternsWithTheirConceptsToPatientsWithIntervals() throws Exception {
        PatientsData pData = Util.load("dati/data1.txt", new DataFormat());
        List<PatternSpecification> runs = Util.setRuns("JTSAworkflows.conf", "dati/files_MANY/");
        // the comment line and the empty line are skipped
        assertEquals(3, runs.size());
        for (PatternSpecification r : runs) {
            // Every specification runs against the same PatientsData, in the conf's order, and
            // each run's result is attached to the patients under its concept name. The assertions
            // below read those results back rather than using any return value.
            Util.runWorkflow(pData, Util.setWf(Util.loadXMLfromFile(r.getWorkflowName())), r.getConceptName());
        }
        Patient p1 = pData.getPatient("P1");
        OutputPattern hyper = p1.getAbstraction("Hyperglycemia");
        // Two intervals, one per line, in start order, as AbstractionTimeSeries joins them.
        assertEquals(interval(1, 9, 10) + "\n" + interval(1, 12, 12), hyper.getList().toString());
        assertEquals(List.of("GLU"), hyper.getConcepts());
        OutputPattern treated = p1.getAbstraction("Insulin during hyperglycemia");
        assertEquals(interval(1, 10, 10), treated.getList().toString());
        assertEquals(List.of("GLU", "INS"), treated.getConcepts());
        Patient p2 = pData.getPatient("P2");
        // P2 has glucose, since it gets a rise below, yet no Hyperglycemia entry: the lookup gives
        // null, not an empty pattern.
        assertNull(p2.getAbstraction("Hyperglycemia"));
        assertEquals(interval(2, 8, 9), p2.getAbstraction("Glucose rise").getList().toString());
        // P3 has no glucose at all
        assertTrue(pData.getPatient("P3").getAbstractions().getAbstractionsSet().isEmpty());
    }

    @Test
    public void runWorkflowWithASpecificationReturnsTheOutputOfEveryPatientWithIntervals() throws Exception {
        PatientsData pData = Util.load("dati/data1.txt", new DataFormat());
        PatternSpecification rise = Util.setRuns("JTSAworkflows.conf", "dati/files_MANY/").get(1);
        // The returned list holds exactly P1's and then P2's series, so P3, which has no glucose,
        // adds no entry. The call also attaches the abstraction to each patient, as the
        // three-argument form does.
        List<IFSeries> out = Util.runWorkflow(pData, rise.getWf(), rise.getConceptName(), rise);
        assertEquals(List.of(pData.getPatient("P1").getAbstraction("Glucose rise").getList(),
                pData.getPatient("P2").getAbstraction("Glucose rise").getList()), out);
    }

    @Test
    public void aConceptThatIsAnEarlierPatternIsReplacedByTheConceptsItWasBuiltFrom() throws Exception {
        PatientsData pData = new PatientsData(new DataFormat());
        pData.add("P1\t01/03/21 09:00\tHyper\tDouble\t1.0");
        pData.getPatient("P1").addAbstraction("Hyper").addConcept("GLU");
        // A single state block over the concept Hyper with min 0, so the one value 1.0 yields one
        // interval.
        Util.runWorkflow(pData, Util.setWf("<w><state id=\"s\" type1=\"concept\" in1=\"Hyper\" min=\"0\"/></w>"), "Marked");
        // The new pattern lists GLU, the concept Hyper was built from, not Hyper itself.
        assertEquals(List.of("GLU"), pData.getPatient("P1").getAbstraction("Marked").getConcepts());
    }
}
