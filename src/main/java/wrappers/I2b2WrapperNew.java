/*
 * Writes a summary report of workflow results and offers the same batch steps as I2b2Wrapper:
 * reading a workflow list, loading patients, running each workflow on each patient and printing
 * i2b2-style lines. Constructing an instance writes the report at once from three parallel lists
 * of pattern names, patient counts and pattern counts. Workflow file paths come from
 * I2b2Wrapper.pipelineFilesPath, so changing that field changes where these specifications point.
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
public class I2b2WrapperNew {

    static String separationLine = "=======================================";
    /**
     * Process-wide running total, added to by runPatientPipelines and never reset.
     */
    static int patternsNum = 0;
    /**
     * Day-only format, so the summary date and the i2b2 lines here carry no time of day.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Read only by scriviFile, for the patient count.
     */
    PatientsData pList;

    /**
     * @param name names of the patterns
     * @param pData patients input data
     * @param paz number of patients for each pattern
     * @param pat number of extracted patterns for each pattern
     */
    public I2b2WrapperNew(ArrayList<String> name,PatientsData pData, ArrayList<Integer> paz, ArrayList<Integer> pat) throws Exception {

        this.pList = pData;

        // The report is written inside the constructor, so every new instance overwrites
        // RISULTATI.txt.
        scriviFile(name,paz, pat);
    }

    /**
     * name, paz and pat are read in step by index, so paz and pat must be at least as long as
     * name. For example, names [A, B] with pat [3, 5] print two rows and a total of 8 patterns.
     */
    public void scriviFile(ArrayList<String> name, ArrayList<Integer> paz, ArrayList<Integer> pat) throws FileNotFoundException, IOException, Exception {

        // start date
        Calendar cal = Calendar.getInstance();
        cal.getTime();


        File fileOutput = new File("RISULTATI.txt");
        fileOutput.createNewFile();
        // Opening the file sits outside the try, so a failure to create RISULTATI.txt goes to the
        // caller instead of the error log.
        PrintStream summary = new PrintStream(fileOutput);
        try {
            summary.append(separationLine).append("\n\tSummary Report\n").
                    append(separationLine);
            summary.append("\n---------------------\nData set \n---------------------\n");
            summary.append("patients: " + this.pList.getList().size()).append("\n");

            summary.append("\n---------------------\nAnalysis results \n---------------------\n");
            summary.append("workflows: " + name.size()).append("\n");
            summary.append(separationLine);
            summary.append("\n");
            summary.append(" # patterns \t# patients \tpattern\n");
            summary.append(separationLine).append("\n");

            int i = 0;
            int patTot=0;
            for (String n : name) {
                // A shorter paz or pat list throws IndexOutOfBoundsException here, which the catch
                // below logs.
                summary.append(" " + pat.get(i) + "    \t" + paz.get(i) + "    \t" + n + "\n");
                summary.append(separationLine);
                summary.append("\n");
                patTot+=pat.get(i);
                i++;

            }
            summary.append("\n");
            summary.append(patTot + " patterns ").append("\n");


            //execution statistics - time
            summary.append("\n---------------------\nExecution info \n---------------------\n");
            summary.append("start date: " + sdf.format(cal.getTime())).
                    append("\n").
                    append(separationLine);
            summary.close();
        } catch (Exception e) {
            summary.close();
            PrintStream ps = new PrintStream(new File("log/error.txt"));
            ps.println(e.getMessage());
            ps.close();

        }
    }

    /**
     * Seven fixed specifications with the concept name first and the workflow path second, the
     * paths built from I2b2Wrapper.pipelineFilesPath.
     */
    private static List<PatternSpecification> setRuns() throws Exception {
        List<PatternSpecification> runs = new ArrayList<>();

        runs.add(new PatternSpecification("CON|EXA:W", I2b2Wrapper.pipelineFilesPath + "PesoTimeToTarget.xml", true));
        runs.add(new PatternSpecification("CON|EXA:W", I2b2Wrapper.pipelineFilesPath + "PesoDecrescente.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", I2b2Wrapper.pipelineFilesPath + "Glicata7.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", I2b2Wrapper.pipelineFilesPath + "Glicata7_5.xml", true));
        runs.add(new PatternSpecification("LAB|Hba1c", I2b2Wrapper.pipelineFilesPath + "Glicata8.xml", true));
        runs.add(new PatternSpecification("CON|DIE:", I2b2Wrapper.pipelineFilesPath + "Dieta-Good.xml", true));
        runs.add(new PatternSpecification("CON|DIE:", I2b2Wrapper.pipelineFilesPath + "Dieta-Bad.xml", true));

        return runs;
    }

    // the list of workflows
    private static List<PatternSpecification> setRuns(String fName) throws FileNotFoundException, IOException, Exception {
        List<PatternSpecification> runs = new ArrayList<>();
        System.out.println("pipelineFilesPath = " + I2b2Wrapper.pipelineFilesPath);
        BufferedReader in = new BufferedReader(new FileReader(new File(fName)));
        // Stops when ready() reports nothing left; a data line needs two tab-separated fields, or
        // pipelineProps[1] throws ArrayIndexOutOfBoundsException.
        while (in.ready()) {
            String line = in.readLine().trim();
            // this is a comment
            if (line.isEmpty() || line.charAt(0) == '#') {
                continue;
            }
            // tab-separated: concept name, workflow file
            String[] pipelineProps = line.split("\t");

            runs.add(new PatternSpecification(pipelineProps[0], I2b2Wrapper.pipelineFilesPath + pipelineProps[1], true));
        }
        in.close();
        return runs;
    }

    // run TAS extraction for all patients
    public static void runAllWorkflows(PatientsData pList, List<PatternSpecification> runs, PrintStream out) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception {
        // Closes out after the last patient, so the stream cannot be written again afterwards.
        System.out.println("Loaded " + pList.size() + " patients");
        pList.getIterator();
        for (Patient patient : pList) {
            System.out.println("\n" + separationLine + "\npatient: " + patient.getId());
            runPatientPipelines(patient, runs, out);
        }
        out.close();
    }

    /**
     * Builds each workflow from the specification's stored XML text with getWorkflow, so no file
     * is read per patient. Specifications whose concept the patient lacks are skipped.
     */
    public static void runPatientPipelines(Patient patient, List<PatternSpecification> runs, PrintStream out) throws SAXException, ParserConfigurationException, IOException, Exception {
        for (int j = 0; j < runs.size(); j++) {
            PatternSpecification pattern = runs.get(j);
            System.out.println(separationLine + "\n" + runs.get(j) + "\n" + separationLine);
            InputData c = patient.getConcept(runs.get(j).getConceptName());

            if (c != null) {
                TimeSeries tsIn = c.getList();
                Workflow wf = runs.get(j).getWorkflow(runs.get(j).getXmlString());
                if (wf == null) {
                    System.out.println("NULL!!!!!");
                }
                for (NodeBlock bl : wf.getNodeBlockListForExecution()) {
                    if (bl.getDataType1().equals("memory") || bl.getDataType1().equals("concept")) {
                        // Each execution block whose first data type is "memory" or "concept"
                        // receives the patient's series.
                        bl.getPipeline().setSerieInput(tsIn);
                    }
                }

                runEngine(wf);

                // The count comes from the last sorted block's first output and feeds both
                // patternsNum and the specification's total, while the lines printed below come
                // from getWorkflowOutputList.
                int nPatt = wf.getLastSortedBlock().getOutput(0).size();
                patternsNum += nPatt;
                pattern.updateTotalPatterns(nPatt);
                i2b2Output(out, patient.getId(), wf.getWorkflowOutputList());
            }
        }
    }

    // run a workflow
    public static void runEngine(Workflow wf) throws Exception {
        Engine e = new Engine(wf);
        e.run();
    }

    // print Time Abstractios to the output file, in i2b2 format
    public static void i2b2Output(PrintStream out, String pId, IFSeries outSeries) {
        // Requires an AbstractionTimeSeries, otherwise ClassCastException is thrown. Each dot
        // gives one line of patient id, start and end, with no empty middle field.
        List<AbstractionDot> dots = ((AbstractionTimeSeries) outSeries).getTas();
        for (AbstractionDot ad : dots) {
            out.println(pId + "\t" + sdf.format(new Date(ad.getStart())) + "\t" + sdf.format(new Date(ad.getEnd())));
        }
    }

    // loads the ground truth
    public static PatientsData load(String fName) throws FileNotFoundException, IOException, TimeseriesDotTypeException {
        PatientsData pList = new PatientsData(new DataFormat());
        // creates a list of patients
        try (BufferedReader in = new BufferedReader(new FileReader(new File(fName)))) {
            // first line, headers
            in.readLine();
            // Each remaining line is handed raw to pList.add; a missing file exits the process
            // with status -1.
            while (in.ready()) {
                String line = in.readLine();
                pList.add(line);
            }
        } catch (FileNotFoundException e) {
            System.err.println("file " + fName + " not found.");
            System.exit(-1);
        }
        return pList;
    }

    private static Workflow SPcopy(Workflow wf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
