/*
 * Holds one memory location association from CIM data: its object reference, plus the part and
 * group component strings taken unchanged from the property table. The equals overload takes a
 * CimRef and compares object references, so a location is matched against a reference rather than
 * against another location.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.cim.CimRef;
import com.ibm.sysmgt.guis.guitools.CimDataHelper;

import java.util.Hashtable;
import java.util.ResourceBundle;

public class PhysicalMemoryLocation {
    private CimRef objref;
    private String part, group;

    public PhysicalMemoryLocation( Hashtable nv, CimDataHelper data_helper, int index, ResourceBundle rc ) {
        objref = data_helper.getObjectReference( "Win32_PhysicalMemoryLocation", index );

        part  = ( String ) nv.get( "PartComponent" );
        group = ( String ) nv.get( "GroupComponent" );
    }

    public CimRef getObjectReference() {
        return objref;
    }

    public String getPartComponent() {
        return part;
    }

    public String getGroupComponent() {
        return group;
    }

    public boolean equals( CimRef ref ) {
        return objref.equals( ref );
    }

    public String toString() {
        return new StringBuffer( "PhysicalMemoryLocation " ).append( objref.getModelPath() ).toString();
    }
}
