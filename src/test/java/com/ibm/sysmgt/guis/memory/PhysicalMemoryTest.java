/*
 * Checks how PhysicalMemory reads the stub document and how PhysicalMemoryPanel shows it, editing
 * single property values through TestDocument before each read. As the totals in these tests work
 * out, the unchanged stub has three 512 MB modules, 1.5 GB in all.
 */
package com.ibm.sysmgt.guis.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.guis.guitools.CimDataHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

public class PhysicalMemoryTest {
    /**
     * Collects the text of every label in the panel, in the order the labels were added.
     */
    private static List<String> texts(PhysicalMemoryPanel panel) {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : TestDocument.find(panel, JLabel.class)) {
            texts.add(label.getText());
        }
        return texts;
    }

    @Test
    public void theTabShowsTheTotalAndOneRowPerModule() throws Exception {
        PhysicalMemoryPanel panel = new PhysicalMemoryPanel();
        panel.load(new TestDocument().read(), TestDocument.rc);

        assertEquals(List.of("Total physical memory: 1.5 GB"), texts(panel));
        JTable table = TestDocument.find(panel, JTable.class).get(0);
        assertEquals(3, table.getRowCount());
        assertEquals("A2, DIMM 3", table.getValueAt(2, 0));
        assertEquals("512 MB", table.getValueAt(2, 1));
        assertEquals("133 MHz, DIMM, SDRAM, Single-bit ECC", table.getValueAt(2, 2));
    }

    @Test
    public void characteristicsLeaveOutWhatTheDocumentDoesNotTell() throws Exception {
        // Module 0 gets its own type and speed, module 1 its own form factor, and the array its
        // own error correction. The expected strings show the changed parts dropped from the
        // comma-separated list, so module 1 keeps only its speed and type.
        PhysicalMemory memory = new TestDocument()
            .set("Win32_PhysicalMemory", 0, "MemoryType", "2")
            .set("Win32_PhysicalMemory", 0, "Speed", "60")
            .set("Win32_PhysicalMemory", 1, "FormFactor", "1")
            .set("Win32_PhysicalMemoryArray", 0, "MemoryErrorCorrection", "3")
            .read();

        assertEquals("60 ns, DIMM, DRAM", memory.getUnit(0).getCharacteristics());
        assertEquals("133 MHz, SDRAM", memory.getUnit(1).getCharacteristics());
    }

    @Test
    public void aDocumentWithoutTheVendorModulesOrAnArrayUseStillLoads() throws Exception {
        // With every IBMPSG_PhysicalMemory instance gone, the modules and their characteristics
        // still come from the Win32 classes alone.
        TestDocument doc = new TestDocument().remove("IBMPSG_PhysicalMemory");
        PhysicalMemory memory = doc.read();

        assertEquals(3, memory.getNumberUnits());
        assertEquals("133 MHz, DIMM, SDRAM, Single-bit ECC", memory.getUnit(0).getCharacteristics());

        // Although nv carries a capacity, the array built here is expected to report 0 for both
        // its use and its maximum capacity.
        Hashtable<String, String> nv = new Hashtable<String, String>();
        nv.put("MaxCapacity", "4194304");
        nv.put("MemoryDevices", "4");
        PhysicalMemoryArray array = new PhysicalMemoryArray(nv, new CimDataHelper(doc.document), 0, TestDocument.rc);
        assertEquals(0, array.getUse());
        assertEquals(0, array.getMaxCapacity());
    }

    @Test
    public void aModuleWithoutCapacityIsLeftOut() throws Exception {
        // With module 1 at capacity 0, only two modules are kept, the third moves to index 1, and
        // the total falls from 1.5 GB to 1 GB.
        PhysicalMemory memory = new TestDocument().set("Win32_PhysicalMemory", 1, "Capacity", "0").read();

        assertEquals(2, memory.getNumberUnits());
        assertEquals("A2, DIMM 3", memory.getUnit(1).getDescription());
        assertEquals("1 GB", memory.getTotalMemoryDescriptor());
    }

    @Test
    public void spareModulesAndCompressionAddTheirLines() throws Exception {
        // Marking modules 1 and 2 inactive makes them spare: 512 MB stays active and 1 GB is
        // spare, while the total still counts all three.
        PhysicalMemory memory = new TestDocument()
            .set("IBMPSG_PhysicalMemory", 1, "IsActive", "false")
            .set("IBMPSG_PhysicalMemory", 2, "IsActive", "false")
            .set("Win32_PhysicalMemoryArray", 0, "CompressionEnabled", "true")
            .read();
        PhysicalMemoryPanel panel = new PhysicalMemoryPanel();
        panel.load(memory, TestDocument.rc);

        assertEquals("133 MHz, DIMM, SDRAM, Single-bit ECC (spare)", memory.getUnit(2).getCharacteristics());
        assertEquals(List.of("Total physical memory: 1.5 GB", "Active memory: 512 MB", "Spare memory: 1 GB",
            "Memory compression is enabled"), texts(panel));
    }

    @Test
    public void aModuleIsSystemMemoryWhenItsLocationLeadsToASystemArray() throws Exception {
        // The object path given to the copied array below.
        String second_array = "\\\\SRV\\root\\cimv2:Win32_PhysicalMemoryArray.Tag=\"Physical Memory Array 1\"";
        // The copy is appended after the last instance, so it becomes array 1 and keeps the stub's
        // Use, while array 0's Use is changed. The location's GroupComponent is the copy's path in
        // upper case, so the link relies on object paths being compared ignoring case, as CimRef
        // does.
        PhysicalMemory memory = new TestDocument()
            .copy("Win32_PhysicalMemoryArray", 0)
            .set("Win32_PhysicalMemoryArray", 0, "Use", "4")
            .set("Win32_PhysicalMemoryArray", 1, "__PATH", second_array)
            .set("Win32_PhysicalMemoryLocation", 0, "GroupComponent", second_array.toUpperCase())
            .set("Win32_PhysicalMemoryLocation", 0, "PartComponent",
                "\\\\srv\\root\\cimv2:win32_physicalmemory.tag=\"physical memory 0\"")
            .read();

        // Module 0, placed in the copied array, counts as system memory and removable, while
        // module 1 is neither.
        assertTrue(memory.getUnit(0).isSystemMemory());
        assertTrue(memory.getUnit(0).isRemoveable());
        assertFalse(memory.getUnit(1).isSystemMemory());
        assertFalse(memory.getUnit(1).isRemoveable());
    }
}
