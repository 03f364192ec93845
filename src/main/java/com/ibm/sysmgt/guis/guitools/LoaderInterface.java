package com.ibm.sysmgt.guis.guitools;

/**
 * What the console hands a plug-in.
 */
public interface LoaderInterface {
    /**
     * Returns the named CIM document of the managed computer, an org.w3c.dom.Document.
     */
    public Object CimGetDocument(String name) throws Exception;
}
