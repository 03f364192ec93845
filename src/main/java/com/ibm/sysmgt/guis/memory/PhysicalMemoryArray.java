/*
 * Reads one memory array instance from its CIM property table: capacity, slot count, use code and
 * compression flag, plus its object reference. Each read method takes its value from the table on
 * its own, so their order in the constructor does not matter. Failed parses fall back to defaults,
 * with a message printed to standard output for capacity and slot count.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.cim.CimRef;
import com.ibm.sysmgt.guis.guitools.CimDataHelper;

import java.util.Hashtable;
import java.util.ResourceBundle;

public class PhysicalMemoryArray {
    private long max_capacity;
    private int slots;
    private int use;
    private CimRef objref;
    private boolean bCompressionEnabled = false;
    
    public PhysicalMemoryArray( Hashtable nv, CimDataHelper data_helper, int index, ResourceBundle rc ) {
        readMaxCapacity( nv );
        readSlots( nv );
        readUse( nv );
        readCompression( nv );
        
        objref = data_helper.getObjectReference( "Win32_PhysicalMemoryArray", index );
    }
    
    public boolean getCompression()
    {
        return bCompressionEnabled;
    }
    
    public long getMaxCapacity() {
        return max_capacity;
    }
    
    public int getNumSlots() {
        return slots;
    }
    
    public int getUse() {
        return use;
    }
    
    /**
     * Example: a capacity of 4294967296 over 4 slots gives 1073741824 per module.
     */
    public long getMaxModuleSize() {
        return max_capacity / slots;
    }
    
    /**
     * Capacity is read only when the Use value contains both angle brackets or equals "3";
     * otherwise it stays 0. The property is multiplied by 1024, and a null or malformed string
     * leaves the capacity at 0.
     */
    private void readMaxCapacity( Hashtable nv ) {
        String max_capacity_string;
        String s = ( String ) nv.get( "Use" );
        
        if(
           s != null && (
           ( (s.indexOf( "<" ) != -1) && (s.indexOf( ">" ) != -1) ) ||
           ( s.equals( "3" ) ) )
           ) {
            
            max_capacity_string = null;
            
            try {
                max_capacity_string = ( String ) nv.get( "MaxCapacity" );
                max_capacity = Long.parseLong( max_capacity_string ) * 1024;
            } catch( NumberFormatException nfe ) {
                System.out.println( new StringBuffer( "Unable to parse MaxCapacity ('" ).append( max_capacity_string )
                    .append( "'): " ).append( nfe ).toString() );
            }
            
            if( max_capacity <= 0 ) {
                System.out.println( new StringBuffer( "MaxCapacity ('" ).append( max_capacity_string )
                    .append( "') is invalid." ).toString() );
            }
            
            // Small values are scaled by 1024 until they reach 33554432. Example: MaxCapacity "4"
            // becomes 4096, then 4194304, then 4294967296.
            while( max_capacity > 0 && max_capacity < 33554432 ) {
                max_capacity *= 1024;
            }
        }
    }
    
    /**
     * The slot count defaults to 1 when MemoryDevices is missing or not an integer.
     */
    private void readSlots( Hashtable nv ) {
        String s = ( String ) nv.get( "MemoryDevices" );
        
        try {
            slots = Integer.parseInt( s );
        } catch( NumberFormatException nfe ) {
            System.out.println( new StringBuffer( "PhysicalMemoryArray.readMaxCapacity() - MemoryDevices invalid: " )
                .append( s ).toString() );
            slots = 1;
        }
    }
    
    private void readCompression( Hashtable nv ) {
        String s = ( String ) nv.get( "CompressionEnabled" );
        
        // Only the exact lowercase string "true" enables compression.
        if( s != null && s.equals("true") ) {
            bCompressionEnabled = true;
        }
    }
    
    private void readUse( Hashtable nv ) {
        String s = ( String ) nv.get( "Use" );
        
        try {
            use = Integer.parseInt( s );
        } catch( NumberFormatException nfe ) {
            use = 0;
        }
    }
    
    public CimRef getObjectReference() {
        return objref;
    }
    
    /**
     * This overloads equals with a CimRef parameter, so it matches by object reference and does
     * not override Object.equals.
     */
    public boolean equals( CimRef ref ) {
        return objref.equals( ref );
    }
    
    public String toString() {
        return new StringBuffer( "PhysicalMemoryArray " ).append( objref.getModelPath() ).append( ": " )
            .append( slots ).append( " slots with maximum capacity = " ).append( max_capacity ).toString();
    }
}
