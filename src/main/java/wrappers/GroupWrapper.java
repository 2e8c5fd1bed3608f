/*
 * Runs one JTSA workflow over each patient in a PatientsData set and attaches each result to its
 * patient as a named abstraction. The constructor reads the workflow XML once into wfString.
 * runWorkflow reparses that text into wf for every patient and runs it through
 * Util.runPatientWorkflow. It then wraps the result in an OutputPattern, attaches it to the
 * patient and expands its concept list with recurse. Counters filled during runWorkflow are read
 * back with getNumPaz and getNumPat.
 */
package wrappers;

import NorroRen.Util;

import RaldeNor.OutputPattern;
import RaldeNor.Patient;
import RaldeNor.PatientsData;

import it.bmi.jtsa.data.temporal.IFSeries;
import it.bmi.jtsa.data.temporal.implementation.InvalidXMLInputfile;
import it.bmi.jtsa.engine.Engine;
import it.bmi.jtsa.engine.InvalidWorkflowException;
import it.bmi.jtsa.engine.Workflow;
import it.bmi.jtsa.utility.XMLReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * wrapper for the JTSA workflows, version for groups of
 * patients
 *
 */
public class GroupWrapper {

    protected PatientsData pList;
    protected String patternName;
    /**
     * Running total of result sizes over every runWorkflow call; it is never reset.
     */
    protected int patNum = 0;
    /**
     * Overwritten with the patient count at the start of each runWorkflow call.
     */
    protected int pazNum = 0;
    protected Workflow wf;
    protected String wfString;

    public GroupWrapper(PatientsData pdata, String workflowFile,
            String conceptName) throws InvalidXMLInputfile, Exception {
        this(workflowFile);
        this.pList = pdata;
        this.patternName = conceptName;
    }

    public GroupWrapper(String workflowFile, String conceptName) throws InvalidXMLInputfile, Exception {
        this(workflowFile);
        this.patternName = conceptName;

    }

    public GroupWrapper(String workflowFile) throws InvalidWorkflowException, InvalidXMLInputfile, Exception {
        // Chaining to this() first means pList is never null, even when no patients are given.
        this();
        wfString = Util.loadXMLfromFile(workflowFile);
        wf = XMLReader.loadXMLFromString(wfString);
    }

    public GroupWrapper() {
        pList = new PatientsData();
    }

    /**
     * Returns a map from patient id to result. pName also names the abstraction added to each
     * patient, which patient.getAbstraction(pName) finds again below.
     */
    public Map<String, IFSeries> runWorkflow(String pName) throws SAXException, ParserConfigurationException, InvalidXMLInputfile, IOException, Exception {
        Map<String, IFSeries> output = new HashMap<>();
        System.out.println("Loaded " + pList.size() + " patients");
        pazNum = pList.size();
        for (Patient patient : pList) {
            Map<String, IFSeries> out = new HashMap<>();
            List<String> concepts = new ArrayList<>();
            // A freshly parsed Workflow for each patient keeps one patient's run state out of the
            // next.
            initWf(wfString);
            out.put(patient.getId(), Util.runPatientWorkflow(patient, wf, pName, concepts));
            if (!out.isEmpty()) {
                // Example: results of sizes 2 and 3 for two patients raise patNum by 5.
                patNum += out.get(patient.getId()).size();


                //aggiungo l'abstraction
                OutputPattern ca = new OutputPattern(pName);
                ca.setList(out.get(patient.getId()));
                patient.addAbstraction(ca);
                concepts = GroupWrapper.recurse(patient, concepts);
                //qua resetto i concetti di answer aggiungendo dentro la lista
                //dell'abstraction precedentemente trovata
                patient.getAbstraction(pName).addConcepts(concepts);

                output.putAll(out);
                out.clear();
            }
        }

        return output;
    }

    public int getNumPaz() {
        return pazNum;
    }

    public int getNumPat() {
        return patNum;
    }

    public void initWf(String workflowFile) throws InvalidXMLInputfile, InvalidWorkflowException, Exception {
        wf = XMLReader.loadXMLFromString(wfString);
    }

    protected void runEngine(Workflow wf) throws Exception {
        Engine e = new Engine(wf);
        e.run();
    }

    public IFSeries getOutputTAs() {
        return wf.getWorkflowOutputList();
    }

    /**
     *
     * @param p patient's list, in the RaldeNor format
     */
    public void setPatients(PatientsData p) {
        pList = p;
    }

    /**
     * Swaps each concept id that matches one of the patient's abstractions for that abstraction's
     * own concepts, one level deep, changing the list in place. Example: [A, X], with abstraction
     * A holding [b, c], becomes [X, b, c].
     */
    protected static List<String> recurse(Patient patient,
            List<String> concepts) {
        List<String> toRem = new ArrayList<>();
        List<String> toAdd = new ArrayList<>();

        for (OutputPattern ca : patient.getAbstractions().getAbstractionsSet()) {
            for (String s : concepts) {
                if (ca.getId().equals(s)) {
                    toAdd.addAll(ca.getConcepts());
                    toRem.add(ca.getId());
                }
            }
        }
        // Changes wait until after the loops, since editing concepts while iterating it would
        // throw ConcurrentModificationException.
        concepts.removeAll(toRem);
        concepts.addAll(toAdd);
        return concepts;
    }
}
