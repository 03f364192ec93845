package com.ibm.sysmgt.guis.guitools;

import com.ibm.sysmgt.cim.CimRef;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the INSTANCE elements of a CIM-XML document. Instances of one class are numbered from 0
 * in document order, and class names match ignoring case.
 */
public class CimDataHelper {
    private Hashtable instances = new Hashtable();

    public CimDataHelper(Object document) {
        NodeList list = ((Document) document).getElementsByTagName("INSTANCE");

        for (int ii = 0; ii < list.getLength(); ii++) {
            Element instance = (Element) list.item(ii);
            String cls = instance.getAttribute("CLASSNAME").toUpperCase();

            if (!instances.containsKey(cls)) {
                instances.put(cls, new ArrayList());
            }
            ((List) instances.get(cls)).add(instance);
        }
    }

    public int getNumInstances(String cls) {
        List list = (List) instances.get(cls.toUpperCase());
        return (list == null) ? 0 : list.size();
    }

    /**
     * Property name to the text of its value; null when there is no instance i.
     */
    public Hashtable getProperties(String cls, int i) {
        Element instance = getInstance(cls, i);

        if (instance == null) {
            return null;
        }

        Hashtable properties = new Hashtable();
        for (Node node = instance.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals("PROPERTY") || node.getNodeName().equals("PROPERTY.REFERENCE")) {
                Element value = getChild((Element) node, "VALUE", null);
                if (value == null) {
                    value = getChild((Element) node, "VALUE.REFERENCE", null);
                }
                if (value != null) {
                    properties.put(((Element) node).getAttribute("NAME"), value.getTextContent());
                }
            }
        }
        return properties;
    }

    public CimRef getObjectReference(String cls, int i) {
        Hashtable properties = getProperties(cls, i);
        return (properties == null) ? null : new CimRef((String) properties.get("__PATH"));
    }

    /**
     * The property's raw values to their texts, from its Values qualifier paired with ValueMap, or
     * with the index where there is no ValueMap. Null when the instance, the property or Values is
     * absent.
     */
    public Hashtable getMappedValues(String cls, int i, String property) {
        Element instance = getInstance(cls, i);
        Element node = (instance == null) ? null : getChild(instance, "PROPERTY", property);
        if (node == null) {
            return null;
        }

        List values = getQualifierValues(node, "Values");
        List value_map = getQualifierValues(node, "ValueMap");
        if (values == null) {
            return null;
        }

        Hashtable mapped = new Hashtable();
        for (int ii = 0; ii < values.size(); ii++) {
            Object key = ((value_map != null) && (ii < value_map.size())) ? value_map.get(ii) : String.valueOf(ii);
            mapped.put(key, values.get(ii));
        }
        return mapped;
    }

    /**
     * Read the same way as getMappedValues: raw value to text.
     */
    public Hashtable getPropertyQualifiers(String cls, int i, String property) {
        return getMappedValues(cls, i, property);
    }

    private Element getInstance(String cls, int i) {
        List list = (List) instances.get(cls.toUpperCase());
        return ((list == null) || (i < 0) || (i >= list.size())) ? null : (Element) list.get(i);
    }

    private List getQualifierValues(Element property, String name) {
        Element qualifier = getChild(property, "QUALIFIER", name);
        Element array = (qualifier == null) ? null : getChild(qualifier, "VALUE.ARRAY", null);
        if (array == null) {
            return null;
        }

        List values = new ArrayList();
        for (Node node = array.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals("VALUE")) {
                values.add(node.getTextContent());
            }
        }
        return values;
    }

    /**
     * The first child element with this tag and, unless name is null, this NAME.
     */
    private static Element getChild(Element parent, String tag, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals(tag)
                    && ((name == null) || ((Element) node).getAttribute("NAME").equalsIgnoreCase(name))) {
                return (Element) node;
            }
        }
        return null;
    }
}
