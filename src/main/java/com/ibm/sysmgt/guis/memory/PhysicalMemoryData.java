/*
 * Exposes the units of a PhysicalMemory as a read-only Swing table model, with one row per unit
 * and three string columns. Column headers come from the bundle keys physical.column_name.0 to .2.
 * Cells ask the unit for its description, size text and characteristics. Listeners are kept in a
 * vector and told of changes by fireChangeEvent.
 */
package com.ibm.sysmgt.guis.memory;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class PhysicalMemoryData implements TableModel {
    private PhysicalMemory memory;
    private Vector listeners;
    private String header[];

    public PhysicalMemoryData( PhysicalMemory memory, ResourceBundle rc ) {
        this.listeners = new Vector();
        this.header = new String[3];

        this.memory = memory;

        for( int ii = 0; ii < header.length; ii++ ) {
            header[ii] = rc.getString( new StringBuffer( "physical.column_name." ).append( ii ).toString() );
        }
    }

    public int getRowCount() {
        return memory.getNumberUnits();
    }

    public int getColumnCount() {
        return header.length;
    }

    public String getColumnName( int columnIndex ) {
        return header[columnIndex];
    }

    public Class getColumnClass( int columnIndex ) {
        return String.class;
    }

    public boolean isCellEditable( int rowIndex, int columnIndex ) {
        return false;
    }

    /**
     * A column index above 2 gives null; a row past the end makes getUnit return null.
     */
    public Object getValueAt( int rowIndex, int columnIndex ) {
        PhysicalMemoryUnit pmu = memory.getUnit( rowIndex );

        switch( columnIndex ) {
            case 0: {
                return pmu.getDescription();
            }

            case 1: {
                return pmu.getSizeDescriptor();
            }

            case 2: {
                return pmu.getCharacteristics();
            }
        }

        return null;
    }

    /**
     * Edits are discarded, consistent with isCellEditable always returning false.
     */
    public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
    }

    public void addTableModelListener( TableModelListener l ) {
        listeners.addElement( l );
    }

    public void removeTableModelListener( TableModelListener l ) {
        listeners.removeElement( l );
    }
    
    /**
     * Sends one event covering the whole table to each registered listener, in the order they
     * registered.
     */
    private void fireChangeEvent() {
        TableModelEvent tm = new TableModelEvent( this );
        
        int size = listeners.size();

        for( int ii = 0; ii < size; ii++ ) {
            ( ( TableModelListener ) listeners.elementAt( ii ) ).tableChanged( tm );
        }
    }
}
