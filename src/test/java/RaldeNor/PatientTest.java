/*
 * Checks how PatientsData parses tab-separated rows of patient, time, concept, type and value,
 * which date layouts it accepts, and which types it rejects. It also checks how a Patient looks up
 * concepts by prefix and drops the ones not asked for.
 */
package RaldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import NorroRen.DataFormat;

import it.bmi.jtsa.data.temporal.implementation.TimeseriesDotTypeException;

import java.util.GregorianCalendar;
import java.util.Set;

import org.junit.Test;

public class PatientTest {

    @Test
    public void rowsGiveTheirDatesAndAnUnknownTypeIsRejected() throws Exception {
        PatientsData pData = new PatientsData(new DataFormat());
        pData.add("A\t05/03/21 14:30\tX\tInteger\t1");
        pData.add("B\t05/03/2021\tX\tBoolean\ttrue");
        // The fraction of a second is dropped: the expected time has seconds but no milliseconds.
        pData.add("C\t05/03/21 14:30:45.9\tX\tString\tx");
        assertEquals(new GregorianCalendar(2021, 2, 5, 14, 30).getTimeInMillis(), pData.getPatient("A").gettMin());
        assertEquals(new GregorianCalendar(2021, 2, 5).getTimeInMillis(), pData.getPatient("B").gettMin());
        assertEquals(new GregorianCalendar(2021, 2, 5, 14, 30, 45).getTimeInMillis(), pData.getPatient("C").gettMin());
        // Float is not among the accepted types Boolean, Integer, Double and String, so the row is
        // rejected.
        assertThrows(TimeseriesDotTypeException.class, () -> pData.add("D\t05/03/21\tX\tFloat\t1.0"));
    }

    @Test
    public void getConceptMatchesAPrefixAndCleanUnusedDataKeepsExactIds() throws Exception {
        PatientsData pData = new PatientsData(new DataFormat());
        pData.add("P\t02/01/20\tHR_rest\tInteger\t60");
        pData.add("P\t01/01/20\tHR_rest\tInteger\t70");
        pData.add("P\t01/01/20\tHR\tInteger\t90");
        Patient p = pData.getPatient("P");
        // The lookup returns the first id starting with HR, here HR_rest, which was added before
        // HR.
        InputData first = p.getConcept("HR");
        assertEquals("HR_rest", first.getId());
        // sorted on access
        assertEquals(new GregorianCalendar(2020, 0, 1).getTimeInMillis(), first.getList().get(0).getTime());
        // Cleaning keeps only exact ids, so HR_rest goes and the prefix HR_ then finds nothing.
        p.cleanUnusedData(Set.of("HR"));
        assertEquals("HR", p.getConcept("HR").getId());
        assertNull(p.getConcept("HR_"));
    }
}
