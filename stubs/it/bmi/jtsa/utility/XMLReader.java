/* Stand-in for the it.bmi.jtsa temporal-abstraction engine that this project calls: a small
 * replacement written from its callers, not the engine itself. */
package it.bmi.jtsa.utility;

import it.bmi.jtsa.data.temporal.implementation.InvalidXMLInputfile;
import it.bmi.jtsa.engine.InvalidWorkflowException;
import it.bmi.jtsa.engine.NodeBlock;
import it.bmi.jtsa.engine.Workflow;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a workflow: a root element (any name) whose child elements are its node blocks, e.g.
 * <pre>
 * &lt;workflow&gt;
 *   &lt;state id="high" type1="concept" in1="GLU" min="180"/&gt;
 *   &lt;trend id="rise" type1="concept" in1="GLU" direction="increase"/&gt;
 *   &lt;complex id="both" operator="overlap" type1="block" in1="high" type2="block" in2="rise"/&gt;
 * &lt;/workflow&gt;
 * </pre>
 * A state block takes min and max (either may be left out), or value; a trend block direction
 * increase or decrease; a complex block operator overlap and a second input. Input types are
 * concept, memory and block (with the block's id). Engine tells what each kind extracts.
 */
public class XMLReader {

    public static Workflow loadXMLFromString(String xml) throws IOException, InvalidXMLInputfile, InvalidWorkflowException {
        return read(new InputSource(new StringReader(xml)));
    }

    public static Workflow readXML(File file) throws IOException, InvalidXMLInputfile, InvalidWorkflowException {
        return read(new InputSource(file.toURI().toString()));
    }

    private static Workflow read(InputSource source) throws IOException, InvalidXMLInputfile, InvalidWorkflowException {
        NodeList nodes;
        try {
            nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source)
                    .getDocumentElement().getChildNodes();
        } catch (SAXException | ParserConfigurationException e) {
            throw new InvalidXMLInputfile(e.getMessage());
        }
        List<NodeBlock> blocks = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element block) {
                blocks.add(new NodeBlock(block));
            }
        }
        return new Workflow(blocks);
    }
}
