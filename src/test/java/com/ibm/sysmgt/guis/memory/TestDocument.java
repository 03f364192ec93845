/*
 * Loads a fresh parsed copy of stubs/memory.xml for each test and lets the test edit instances in
 * place before read builds PhysicalMemory from it. The edit methods return this, so they can be
 * chained ahead of read. Each read makes a new CimDataHelper, so every edit made earlier is seen.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.guis.guitools.CimDataHelper;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The console's document stubs/memory.xml, with changes made by the tests, and the plug-in's own
 * bundle.
 */
class TestDocument {
    static final ResourceBundle rc = ResourceBundle.getBundle("com.ibm.sysmgt.guis.memory.MemoryResource");

    final Document document;

    TestDocument() throws Exception {
        // The path is resolved against the working directory, so tests must run from the project
        // root.
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/memory.xml"));
    }

    PhysicalMemory read() {
        return new PhysicalMemory(new CimDataHelper(document), rc);
    }

    /** Sets the value of a property of instance i of cls, adding the property where it is missing. */
    TestDocument set(String cls, int i, String property, String value) {
        Element instance = instance(cls, i);
        for (Node node = instance.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Any element child with this NAME matches, and matching is case-sensitive.
            if (node instanceof Element && ((Element) node).getAttribute("NAME").equals(property)) {
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // Both VALUE and VALUE.REFERENCE children are overwritten, but a VALUE.ARRAY
                    // is left alone.
                    if (child.getNodeName().startsWith("VALUE") && !child.getNodeName().equals("VALUE.ARRAY")) {
                        child.setTextContent(value);
                    }
                }
                return this;
            }
        }
        Element added = document.createElement("PROPERTY");
        added.setAttribute("NAME", property);
        // The added PROPERTY has the shape that CimDataHelper.getProperties reads.
        added.appendChild(document.createElement("VALUE")).setTextContent(value);
        instance.appendChild(added);
        return this;
    }

    /** Adds a copy of instance i of cls after the last instance. */
    TestDocument copy(String cls, int i) {
        // A deep clone appended at the end comes last in document order, so CimDataHelper numbers
        // it after every other instance of its class.
        document.getDocumentElement().appendChild(instance(cls, i).cloneNode(true));
        return this;
    }

    TestDocument remove(String cls) {
        // Always takes index 0 again, because each removal shifts the next instance of the class
        // to the front.
        for (Element instance; (instance = instance(cls, 0)) != null;) {
            instance.getParentNode().removeChild(instance);
        }
        return this;
    }

    /**
     * Only direct children of the document element are searched, and the instance must exist for
     * set and copy to work.
     */
    private Element instance(String cls, int i) {
        for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            // The i-- runs only on a class match, thanks to short-circuiting. For i = 1, the first
            // match turns i into 0 and the second match is returned.
            if (node instanceof Element && ((Element) node).getAttribute("CLASSNAME").equals(cls) && i-- == 0) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The components of a type inside root, in the order they were added. */
    static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
