/*
 * Collects the memory arrays, memory locations and installed memory units from CIM data into three
 * vectors and keeps totals over them. The constructor reads arrays and locations first, because
 * each PhysicalMemoryUnit is built with both vectors. It sums array capacities into the maximum,
 * and unit sizes into the total, non-removable and spare figures, formatting the totals once. The
 * getters then return these fixed results. Index lookups return null instead of throwing when the
 * index is out of range.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.guis.guitools.CimDataHelper;
import com.ibm.sysmgt.guis.guitools.ConvertUnit;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class PhysicalMemory {
    private Vector memory_units, memory_arrays, memory_locations;
    private long total_memory, max_memory,
        nonremoveable_memory;
    /**
     * Public, and accumulated by the constructor from every unit whose getSpare is true.
     */
    public long total_spare;
    private String total_memory_descriptor, max_memory_descriptor;
    /**
     * Stays empty unless at least one unit reports spare memory.
     */
    String total_spare_descriptor = "";
    
    /** The number of non-removable memory units installed. */
    private int nonremoveable_units;
    
    public PhysicalMemory( CimDataHelper data_helper, ResourceBundle rc ) {
        memory_units     = new Vector();
        memory_arrays    = new Vector();
        memory_locations = new Vector();
        max_memory       = 0;
        
        // When getNumInstances returns 0, the vector stays empty and max_memory stays 0.
        int number_arrays = data_helper.getNumInstances( "Win32_PhysicalMemoryArray" );
        
        if ( number_arrays > 0 ) {
            for( int ii = 0; ii < number_arrays; ii++ ) {
                Hashtable nv = data_helper.getProperties( "Win32_PhysicalMemoryArray", ii );
                
                PhysicalMemoryArray pma = new PhysicalMemoryArray( nv, data_helper, ii, rc );
                memory_arrays.addElement( pma );

                // The maximum is the sum of all arrays' capacities, not the largest single
                // capacity.
                max_memory += pma.getMaxCapacity();
            }
        }
        
        max_memory_descriptor = ConvertUnit.getBytesProperUnitString( max_memory );
        
        int number_locations = data_helper.getNumInstances( "Win32_PhysicalMemoryLocation" );
        
        if ( number_locations > 0 ) {
            for( int ii = 0; ii < number_locations; ii++ ) {
                Hashtable nv = data_helper.getProperties( "Win32_PhysicalMemoryLocation", ii );
                
                PhysicalMemoryLocation pml = new PhysicalMemoryLocation( nv, data_helper, ii, rc );
                memory_locations.addElement( pml );
            }
        }
        
        /*
         * We need this information to build the PhysicalMemoryUnits
         */
        boolean thinkpad = isThinkpad( data_helper );
        
        total_memory = 0;
        
        boolean use_total_spare = false;
        
        int number_units = data_helper.getNumInstances( "Win32_PhysicalMemory" );
        if ( number_units > 0 ) {
            for( int ii = 0; ii < number_units; ii++ ) {
                Hashtable nv = data_helper.getProperties( "Win32_PhysicalMemory", ii );
                
                try {
                    // A unit whose constructor throws IllegalArgumentException is left out
                    // entirely, so it adds to no total and does not become a table row.
                    PhysicalMemoryUnit pmu = 
                        new PhysicalMemoryUnit( nv, data_helper, ii, rc, memory_arrays, memory_locations );
                    // Every unit gets the same platform flag, computed once before this loop.
                    pmu.setThinkpad( thinkpad );
                    memory_units.addElement( pmu );
                    total_memory += pmu.getSize();
                    
                    if( pmu.getSpare() ) {
                        total_spare += pmu.getTotalSpare();
                        use_total_spare = true;
                    }
                    
                    // Non-removable units are tallied by both size and count.
                    if( !pmu.isRemoveable() ) {
                        nonremoveable_memory += pmu.getSize();
                        nonremoveable_units++;
                    }
                } catch( IllegalArgumentException iae ) {
                    System.out.println( "Unable to create this PMU" );
                }
            }
        }
        
        total_memory_descriptor = ConvertUnit.getBytesProperUnitString( total_memory );
        
        if (use_total_spare) {
            total_spare_descriptor = ConvertUnit.getBytesProperUnitString(total_spare);
        } else {
            total_spare_descriptor = "";
        }
    }
    
    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad index, and this turns it
     * into null. MemoryConfiguration relies on getArray(0) returning null when there are no
     * arrays.
     */
    public PhysicalMemoryArray getArray( int index ) {
        try {
            return ( PhysicalMemoryArray ) memory_arrays.elementAt( index );
        } catch( ArrayIndexOutOfBoundsException aioobe ) {
            return null;
        }
    }
    
    /**
     * True if any array reports compression enabled; the loop stops at the first such array, and
     * no arrays gives false.
     */
    public boolean getCompression()
    {
        boolean tmpBCompressionEnabled = false;
        for( int ii = 0; ii < memory_arrays.size(); ii++ ) {
            tmpBCompressionEnabled = ( ( PhysicalMemoryArray ) memory_arrays.elementAt( ii ) ).getCompression();
            if(tmpBCompressionEnabled)
            {
                break;
            }
        }
        return tmpBCompressionEnabled;
    }
    
    public PhysicalMemoryLocation getLocation( int index ) {
        try {
            return ( PhysicalMemoryLocation ) memory_locations.elementAt( index );
        } catch( ArrayIndexOutOfBoundsException aioobe ) {
            return null;
        }
    }
    
    public long getMaxMemory() {
        return max_memory;
    }
    
    public String getMaxMemoryDescriptor() {
        return max_memory_descriptor;
    }
    
    public int getNumberArrays() {
        return memory_arrays.size();
    }
    
    public int getNumberLocations() {
        return memory_locations.size();
    }
    
    public int getNumberUnits() {
        return memory_units.size();
    }
    
    /**
     * Returns the smallest size among removable units, or 0 when none is removable. Example:
     * removable units of 512 and 256 plus a non-removable 128 give 256.
     */
    public long getSmallestRemoveableMemoryUnitSize() {
        long rc = Long.MAX_VALUE;
        
        for( int ii = 0; ii < memory_units.size(); ii++ ) {
            PhysicalMemoryUnit pmu = ( PhysicalMemoryUnit ) memory_units.elementAt( ii );
            
            if( ( pmu.isRemoveable() ) && ( pmu.getSize() < rc ) ) {
                rc = pmu.getSize();
            }
        }
        
        if( rc == Long.MAX_VALUE ) {
            rc = 0;
        }
        
        return rc;
    }
    
    public long getTotalMemory() {
        return total_memory;
    }
    
    public String getTotalMemoryDescriptor() {
        return total_memory_descriptor;
    }

    public long getTotalSpare()
    {
        return total_spare;
    }
    
    public String getTotalSpareDescriptor() 
    {
        return total_spare_descriptor;
    }
    
    public PhysicalMemoryUnit getUnit( int index ) {
        try {
            return ( PhysicalMemoryUnit ) memory_units.elementAt( index );
        } catch( ArrayIndexOutOfBoundsException aioobe ) {
            return null;
        }
    }
    
    /**
     * True when the system details product name contains THINKPAD or THINK PAD in any case, or
     * when a portable battery instance has properties. When the system details are missing, the
     * result is false even if a battery exists.
     */
    private boolean isThinkpad( CimDataHelper data_helper ) {
        Hashtable nv = data_helper.getProperties( "IBMPSG_ComputerSystemDetails", 0 );
        
        if( nv == null ) {
            return false;
        }
        
        String product_name = ( String ) nv.get( "ProductName" );
        Hashtable battery = data_helper.getProperties( "IBMPSG_PortableBattery", 0 );
        
        if( 
            ( ( product_name != null )  &&
              ( ( product_name.toUpperCase().indexOf( "THINKPAD" ) != -1) || (product_name.toUpperCase().indexOf( "THINK PAD" ) != -1 ) ) 
           ) ||
            ( battery != null ) ) {
            
            return true;
        }
        return false;
    }

    public String toString() {
        return new StringBuffer( "present=" ).append( total_memory_descriptor )
            .append( ", capacity=" ).append( max_memory_descriptor ).toString();
    }
}
