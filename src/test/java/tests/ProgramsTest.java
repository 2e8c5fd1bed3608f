/*
 * Drives two console programs on prepared data and captures what they print. The statistics go to
 * a given stream, and the glucose wrapper's standard output is redirected into a buffer.
 */
package tests;

import static org.junit.Assert.assertTrue;

import NorroRen.DataFormat;
import NorroRen.Util;

import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

import wrappers.GroupWrapper;

public class ProgramsTest {

    /** PatternTestBM: the glucose-rise statistics of data1.txt, durations in days. */
    @Test
    public void statisticheWritesCountsDurationsAndThePatientsWithAPattern() throws Exception {
        PatientsData pData = Util.load("dati/data1.txt", new DataFormat());
        PatternSpecification rise = Util.setRuns("JSTA.txt", "dati/JSTA_testing/").get(1);
        GroupWrapper gmw = new GroupWrapper(pData, rise.getWorkflowName(), rise.getConceptName());
        Map<String, IFSeries> tmpOut = gmw.runWorkflow(rise.getConceptName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PatternTestBM.statistiche(pData, tmpOut, rise.getConceptName(), new PrintStream(bytes, true));
        String s = bytes.toString();
        // Durations are in days, so 2 hours gives 2/24. The total of 3 hours prints 0 because it
        // is truncated to whole days, while the mean keeps its fraction, 1.5/24.
        assertTrue(s.contains("PAZIENTE: P1\nNumero pattern: 2\nDurata massima: " + 2 / 24.0 + "\nDurata minima: "
                + 1 / 24.0 + "\nDurata totale:  0\nDurata media:  " + 1.5 / 24 + "\n"));
        assertTrue(s.contains("PAZIENTE: P2\nNumero pattern: 1\n"));
        assertTrue(s.contains("MEDIA PATTERN PER PAZIENTE 1.0\n"));
        assertTrue(s.endsWith("Pazienti con almeno un pattern per tipo:\nP1\nP2\n\nNumero tot: 2\n"));
    }

    /** TestGlucoseWrapper: temperature rises for 2.5 days (P1) and 1.5 days (P3). */
    @Test
    public void testGlucoseWrapperPrintsTotalAndMeanDurations() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // main prints to System.out, so output is captured here; the finally block restores the
        // real stream even if main throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            TestGlucoseWrapper.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String s = bytes.toString();
        // One interval each: the total is truncated to whole days (2.5 to 2, 1.5 to 1), while the
        // mean is not.
        assertTrue(s.contains("durata totale  2\ndurata media  2.5\n"));
        assertTrue(s.contains("durata totale  1\ndurata media  1.5\n"));
    }
}
