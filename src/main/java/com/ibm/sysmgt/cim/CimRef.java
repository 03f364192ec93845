package com.ibm.sysmgt.cim;

/**
 * The object path of a CIM instance. It equals another CimRef or a String holding the same path,
 * ignoring case.
 */
public class CimRef {
    private String model_path;

    public CimRef(String model_path) {
        this.model_path = model_path;
    }

    public String getModelPath() {
        return model_path;
    }

    public boolean equals(Object other) {
        if (other instanceof CimRef) {
            other = ((CimRef) other).model_path;
        }
        return (other instanceof String) && ((String) other).equalsIgnoreCase(model_path);
    }

    public int hashCode() {
        return (model_path == null) ? 0 : model_path.toUpperCase().hashCode();
    }
}
