/*
 * Runs the I2b2 wrappers on dati/exportC.txt with three workflows. It checks the interval lines
 * each writes, one per interval, and the RISULTATI.txt summary of pattern and patient counts per
 * concept. The new wrapper writes its summary from counts the caller passes in, and logs a failure
 * to log/error.txt instead of throwing.
 */
package wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Each writes RISULTATI.txt in the working directory: a test that reads it reads it right after. */
public class I2b2WrapperTest {

    @Test
    public void mainWritesOneI2b2LineAnIntervalAndCountsEachOnce() throws Exception {
        // the conf's empty line is skipped
        I2b2Wrapper.main(new String[0]);
        // a second run in the same process totals its own patterns only
        I2b2Wrapper.main(new String[0]);
        // Six lines after two runs means each run rewrites dati/outputC.txt rather than appending.
        // Each line is patient, an empty column, then start and end in day/month/year hour:minute.
        assertEquals(List.of(
                "1001\t\t10/01/2020 00:00\t10/04/2020 00:00",
                "1001\t\t10/10/2020 00:00\t10/10/2020 00:00",
                "1001\t\t10/01/2020 00:00\t10/07/2020 00:00",
                "1001\t\t10/04/2020 00:00\t10/07/2020 00:00",
                "1002\t\t15/08/2020 00:00\t15/08/2020 00:00",
                "1003\t\t20/03/2020 00:00\t20/03/2020 00:00"), Files.readAllLines(Path.of("dati/outputC.txt")));
        // Summary rows are patterns, then patients, then concept: Hba1c has 3 intervals over 2
        // patients.
        String summary = Files.readString(Path.of("RISULTATI.txt"));
        // 1002's HbA1c stays below 7: a run with no interval counts no patient
        assertTrue(summary.contains(" 3    |\t2    |\tLAB|Hba1c\n"));
        assertTrue(summary.contains(" 1    |\t1    |\tCON|EXA:W\n"));
        assertTrue(summary.contains(" 2    |\t2    |\tCON|DIE:\n"));
        // The total 6 is 3 + 1 + 2, the sum of the three rows.
        assertTrue(summary.contains("\n6 patterns \n"));
    }

    @Test
    public void newWrapperWritesOneLineAnIntervalAndTheSummaryOfTheGivenCounts() throws Exception {
        PatientsData pData = I2b2WrapperNew.load("dati/exportC.txt");
        List<PatternSpecification> runs = List.of(
                new PatternSpecification("wrapper/Glicata7.xml", "LAB|Hba1c", true),
                new PatternSpecification("wrapper/PesoDecrescente.xml", "CON|EXA:W", true),
                new PatternSpecification("wrapper/Dieta-Good.xml", "CON|DIE:", true));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // This writer prints date-only times and no empty column. It also stores the pattern and
        // patient counts on each specification, which the loop below reads.
        I2b2WrapperNew.runAllWorkflows(pData, runs, new PrintStream(bytes, true));
        assertEquals("1001\t10/01/2020\t10/04/2020\n1001\t10/10/2020\t10/10/2020\n1001\t10/01/2020\t10/07/2020\n"
                + "1001\t10/04/2020\t10/07/2020\n1002\t15/08/2020\t15/08/2020\n1003\t20/03/2020\t20/03/2020\n",
                bytes.toString());
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> paz = new ArrayList<>();
        ArrayList<Integer> pat = new ArrayList<>();
        for (PatternSpecification r : runs) {
            names.add(r.getConceptName());
            paz.add(r.getTotalPatients());
            pat.add(r.getNum_extracted());
        }
        // The constructor is called only to write RISULTATI.txt from these parallel lists, which
        // are matched by index.
        new I2b2WrapperNew(names, pData, paz, pat);
        String summary = Files.readString(Path.of("RISULTATI.txt"));
        assertTrue(summary.contains("patients: 3\n"));
        // Same counts as the older wrapper, separated by tabs only, without the bar.
        assertTrue(summary.contains(" 3    \t2    \tLAB|Hba1c\n"));
        assertTrue(summary.contains(" 1    \t1    \tCON|EXA:W\n"));
        assertTrue(summary.contains(" 2    \t2    \tCON|DIE:\n"));
        assertTrue(summary.contains("\n6 patterns \n"));
    }

    @Test
    public void newWrapperLogsAnErrorInTheSummaryToLogErrorTxt() throws Exception {
        // one count short of the two names
        new I2b2WrapperNew(new ArrayList<>(List.of("A", "B")), I2b2WrapperNew.load("dati/exportC.txt"),
                new ArrayList<>(List.of(1)), new ArrayList<>(List.of(2)));
        // With two names and one count, reading the second count fails. The message is written to
        // the file as its only line, and the constructor does not throw.
        assertEquals(List.of("Index 1 out of bounds for length 1"), Files.readAllLines(Path.of("log/error.txt")));
    }
}
