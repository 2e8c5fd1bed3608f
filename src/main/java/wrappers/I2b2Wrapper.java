/*
 * Command-line batch that loads patients from a tab-separated export and runs a list of JTSA
 * workflows on each patient. Every resulting time abstraction is written as a line of an
 * i2b2-style text file, and a summary report follows. main calls load, then setRuns on the config
 * file, then runAllPipelines, then createSummary. That order matters because createSummary reads
 * the per-pattern counts that the pipeline runs add to each PatternSpecification. For each patient
 * and specification, the named concept is looked up, its time series is injected into the
 * workflow's input blocks, the engine runs, and the output is counted and printed.
 */
package wrappers;

import NorroRen.DataFormat;

import RaldeNor.InputData;
import RaldeNor.Patient;
import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;
import it.bmi.jtsa.data.temporal.implementation.AbstractionDot;
import it.bmi.jtsa.data.temporal.implementation.AbstractionTimeSeries;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * stampa l'output in formato i2b2, utilizzando gli oggetti della classe
 * {@link PatternSpecification}
 *
 */
public class I2b2Wrapper {

    // Paths
    static String pipelineFilesPath = "wrapper/";
    static String dataFilesPath = "dati/";
    /**
     * Resolves to dati/exportC.txt relative to the working directory; load skips its first line as
     * a header.
     */
    static String tabellone = dataFilesPath + "exportC.txt"; //i tabelloni di test
    /**
     * Opened as a PrintStream in main, which creates the file or truncates an existing one.
     */
    static String outF = dataFilesPath + "outputC.txt"; //output file, i2b2 format
    static String separationLine = "=======================================";
    /**
     * This is shared by every run in the process and never reset; runPatientPipelines adds its
     * counts to it.
     */
    static int patternsNum = 0;
    /**
     * Shared formatter for every written date; each value shows day, month, year and
     * hours:minutes.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Config file name, read from under pipelineFilesPath.
     */
    static String pipelinesFileConf = "MOSAIC-pipelines.conf";

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws FileNotFoundException, IOException, TimeseriesDotTypeException, SAXException, ParserConfigurationException, InvalidXMLInputfile, Exception {
        //LOAD INPUT DATA
        PatientsData pList = load(tabellone);
        //EXECUTE MOSAIC PIPELINES
        List<PatternSpecification> runs = setRuns(pipelineFilesPath + pipelinesFileConf);
        // Writes the i2b2 file and updates the pattern counts that createSummary reports.
        runAllPipelines(pList, runs, new PrintStream(outF));
        //STATISTICS
        createSummary(pList, runs);
    }

    /**
     * Writes RISULTATI.txt in the working directory and overwrites any previous file. The
     * workflows must have run (runAllPipelines) before, because their counts are read here.
     */
    public static void createSummary(PatientsData pList, List<PatternSpecification> runs) throws ParserConfigurationException, InvalidXMLInputfile, Exception {
        // start date
        Calendar cal = Calendar.getInstance();
        cal.getTime();
        // The timer starts here, so the reported duration covers only the writing of this report,
        // not the workflow runs.
        long startTime = System.nanoTime();

        File fileOutput = new File("RISULTATI.txt");
        fileOutput.createNewFile();
        PrintStream summary = new PrintStream(fileOutput);

        summary.append(separationLine).append("\n\tSummary Report\n").
                append(separationLine);
        summary.append("\n---------------------\nData set \n---------------------\n");
        summary.append("patients: ").append("" + pList.size());

        summary.append("\n---------------------\nAnalysis results \n---------------------\n");
        summary.append("workflows: ").append("" + runs.size()).append("\n");
        summary.append(separationLine);
        summary.append("\n");
        summary.append(" # patterns \t# patients \tpattern\n");
        summary.append(separationLine).append("\n");
        // Sum of getNum_extracted over all specifications; for example, 4, 0 and 7 give 11
        // patterns.
        int patTot = 0;
        for (PatternSpecification ca : runs) {
            summary.append(" " + ca.getNum_extracted() + "    |\t" + ca.getTotalPatients() + "    |\t" + ca.getConceptName() + "\n");
            summary.append(separationLine);
            summary.append("\n");
            patTot += ca.getNum_extracted();
        }
        summary.append("\n");
        summary.append("" + patTot).append(" patterns ").append("\n");



        //execution statistics - time
        summary.append("\n---------------------\nExecution info \n---------------------\n");
        // The start date is the moment createSummary began, formatted with sdf.
        summary.append("start date: ").append(sdf.format(cal.getTime())).
                append("\n").append(separationLine);

        long duration = System.nanoTime() - startTime;

        // Nanoseconds divided by 1e9 give seconds; for example, 2,500,000,000 becomes 2.5 s.
        summary.append("\nduration: ").append("" + duration / 1000000000.0).append(" s").
                append("\n").append(separationLine);
        summary.close();
    }

    /**
     * Bare file names are used here, while runPatientPipelines reads getWorkflowName() as the
     * file's path.
     */
    private static List<PatternSpecification> setRuns() throws Exception {
        // Builds seven fixed specifications: two for concept CON|EXA:W, three for LAB|Hba1c and
        // two for CON|DIE:, each with its own workflow file.
        List<PatternSpecification> runs = new ArrayList<>();

        runs.add(new PatternSpecification("CON|EXA:W", "PesoTimeToTarget.xml", true));
        runs.add(new PatternSpecification("CON|EXA:W", "PesoDecrescente.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", "Glicata7.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", "Glicata7_5.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", "Glicata8.xml", true));
        runs.add(new PatternSpecification("CON|DIE:", "Dieta-Good.xml", true));
        runs.add(new PatternSpecification("CON|DIE:", "Dieta-Bad.xml", true));

        return runs;
    }

    private static List<PatternSpecification> setRunsNew() throws Exception {
        List<PatternSpecification> runs = new ArrayList<>();

        // Same seven specifications as setRuns(), but each workflow file is prefixed with
        // pipelineFilesPath so it resolves under wrapper/.
        runs.add(new PatternSpecification("CON|EXA:W", pipelineFilesPath + "PesoTimeToTarget.xml", true));
        runs.add(new PatternSpecification("CON|EXA:W", pipelineFilesPath + "PesoDecrescente.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", pipelineFilesPath + "Glicata7.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", pipelineFilesPath + "Glicata7_5.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", pipelineFilesPath + "Glicata8.xml", true));
        runs.add(new PatternSpecification("CON|DIE:", pipelineFilesPath + "Dieta-Good.xml", true));
        runs.add(new PatternSpecification("CON|DIE:", pipelineFilesPath + "Dieta-Bad.xml", true));

        return runs;
    }

    // the list of workflows
    private static List<PatternSpecification> setRuns(String fName) throws FileNotFoundException, IOException, Exception {
        List<PatternSpecification> runs = new ArrayList<>();
        BufferedReader in = new BufferedReader(new FileReader(new File(fName)));
        // The loop ends when ready() reports nothing left to read. A data line with fewer than two
        // tab-separated fields makes pipelineProps[1] throw ArrayIndexOutOfBoundsException, and
        // fields after the second are ignored.
        while (in.ready()) {
            String line = in.readLine().trim();
            // this is a comment
            if (line.isEmpty() || line.charAt(0) == '#') {
                continue;
            }
            // tab-separated: concept name, workflow file
            String[] pipelineProps = line.split("\t");
            // The workflow name is stored with the path prefix, as runPatientPipelines reads it.
            runs.add(new PatternSpecification(pipelineFilesPath + pipelineProps[1], pipelineProps[0], true));
        }
        in.close();

        return runs;
    }

    // run TAS extraction for all patients
    public static void runAllPipelines(PatientsData pList, List<PatternSpecification> runs, PrintStream out) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception {
        // The stream is closed after the last patient, so a PrintStream passed here cannot be
        // written again afterwards. The overload without a stream writes no i2b2 lines and leaves
        // nothing to close.
        System.out.println("Loaded " + pList.size() + " patients");
        pList.getIterator();
        for (Patient patient : pList) {
            runPatientPipelines(patient, runs, out);
        }
        out.close();
    }

    // run TAS extraction for all patients
    public static void runAllPipelines(PatientsData pList, List<PatternSpecification> runs) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception {
        System.out.println("Loaded " + pList.size() + " patients");
        pList.getIterator();
        for (Patient patient : pList) {
            runPatientPipelines(patient, runs);
        }
    }

    /**
     * For each specification whose concept the patient has, the workflow file is read again from
     * disk, so every patient and specification pair gets a new Workflow object. Specifications
     * whose concept is missing, where getConcept returns null, add nothing.
     */
    public static void runPatientPipelines(Patient patient, List<PatternSpecification> runs, PrintStream out) throws SAXException, ParserConfigurationException, IOException, Exception {
        System.out.println("patient " + patient.getId());
        for (int j = 0; j < runs.size(); j++) {
            PatternSpecification pattern = runs.get(j);
            InputData c = patient.getConcept(runs.get(j).getConceptName());

            if (c != null) {
                TimeSeries list = c.getList();
                String pipelineFile = runs.get(j).getWorkflowName();
                System.out.println("pipeline " + runs.get(j).getWorkflowName());
                // readXML gets the path exactly as stored in the specification, so a relative path
                // resolves against the working directory.
                Workflow wf = XMLReader.readXML(new File(pipelineFile));
                if (wf == null) {
                    System.out.println("NULL!!!!!");
                }
                System.out.println("nuemro di blocchi " + wf.getNodeBlockList().size());
                for (NodeBlock bl : wf.getNodeBlockListForExecution()) {
                    // The concept's series goes into every execution block whose first data type
                    // is "memory" or "concept"; other blocks keep their own inputs.
                    if (bl.getDataType1().equals("memory") || bl.getDataType1().equals("concept")) {
                        // instanceof is false for null, so this only skips a null series.
                        if (list instanceof TimeSeries) {
                            bl.getPipeline().setSerieInput(list);
                        }
                    }
                }
                runEngine(wf);
                // The same output size is added both to the process-wide patternsNum and to this
                // specification's own total, which createSummary later reports.
                patternsNum += wf.getWorkflowOutputList().size();
                pattern.updateTotalPatterns(wf.getWorkflowOutputList().size());
                i2b2Output(out, patient.getId(), wf.getWorkflowOutputList());
            }
        }
    }

    /**
     * Same steps as the three-argument version, but it writes no i2b2 lines and prints no patient
     * header; only the counters change.
     */
    public static void runPatientPipelines(Patient patient, List<PatternSpecification> runs) throws SAXException, ParserConfigurationException, IOException, Exception {
        for (int j = 0; j < runs.size(); j++) {
            PatternSpecification pattern = runs.get(j);
            InputData c = patient.getConcept(runs.get(j).getConceptName());

            if (c != null) {
                TimeSeries list = c.getList();
                String pipelineFile = runs.get(j).getWorkflowName();
                System.out.println("pipeline " + runs.get(j).getWorkflowName());
                Workflow wf = XMLReader.readXML(new File(pipelineFile));
                if (wf == null) {
                    System.out.println("NULL!!!!!");
                }
                System.out.println("nuemro di blocchi " + wf.getNodeBlockList().size());
                for (NodeBlock bl : wf.getNodeBlockListForExecution()) {
                    if (bl.getDataType1().equals("memory") || bl.getDataType1().equals("concept")) {
                        if (list instanceof TimeSeries) {
                            bl.getPipeline().setSerieInput(list);
                        }
                    }
                }
                runEngine(wf);
                patternsNum += wf.getWorkflowOutputList().size();
                pattern.updateTotalPatterns(wf.getWorkflowOutputList().size());

            }
        }
    }

    /**
     * Takes the Workflow already held by the specification through getWf() instead of reading a
     * file. patternsNum grows by the size of the last sorted block's first output, while the
     * specification's total grows by the size of the workflow output list.
     */
    public static void runPatientPipelinesNew(Patient patient, List<PatternSpecification> runs, PrintStream out) throws SAXException, ParserConfigurationException, IOException, Exception {
        for (int j = 0; j < runs.size(); j++) {
            PatternSpecification pattern = runs.get(j);
            System.out.println(separationLine + "\n" + runs.get(j) + "\n" + separationLine);
            InputData c = patient.getConcept(runs.get(j).getConceptName());

            if (c != null) {
                TimeSeries list = c.getList();
                Workflow wf = runs.get(j).getWf();
                for (NodeBlock bl : wf.getNodeBlockListForExecution()) {
                    if (bl.getDataType1().equals("memory") || bl.getDataType1().equals("concept")) {
                        if (list instanceof TimeSeries) {
                            bl.getPipeline().setSerieInput(list);
                        }
                    }
                }
                runEngine(wf);
                patternsNum += wf.getLastSortedBlock().getOutput(0).size();
                pattern.updateTotalPatterns(wf.getWorkflowOutputList().size());
                i2b2Output(out, patient.getId(), wf.getWorkflowOutputList());
            }
        }
    }

    // run a workflow
    public static void runEngine(Workflow wf) throws Exception {
        // Results are read from wf after run returns; nothing is returned from here.
        Engine e = new Engine(wf);
        e.run();
    }

    // print Time Abstractios to the output file, in i2b2 format
    public static void i2b2Output(PrintStream out, String pId, IFSeries outSeries) {
        // The cast requires the output to be an AbstractionTimeSeries, otherwise
        // ClassCastException is thrown. Each abstraction dot becomes one line of patient id, an
        // empty field, start and end, with getStart and getEnd taken as epoch milliseconds by new
        // Date.
        List<AbstractionDot> dots = ((AbstractionTimeSeries) outSeries).getTas();
        for (AbstractionDot ad : dots) {
            out.println(pId + "\t" + "" + "\t" + sdf.format(new Date(ad.getStart())) + "\t" + sdf.format(new Date(ad.getEnd())));
        }
    }

    /**
     * Skips the first line as a header and hands each later line as raw text to pList.add.
     */
    public static PatientsData load(String fName) throws FileNotFoundException, IOException, TimeseriesDotTypeException {
        PatientsData pList = new PatientsData(new DataFormat());
        try (BufferedReader in = new BufferedReader(new FileReader(new File(fName)))) {
            in.readLine();
            while (in.ready()) {
                String line = in.readLine();
                pList.add(line);
            }
        } catch (FileNotFoundException e) {
            // A missing file ends the whole process with status -1 rather than returning; other
            // IOExceptions reach the caller.
            System.err.println("file " + fName + " not found.");
            System.exit(-1);
        }
        return pList;

    }
}
