/*
 * Checks the upgrade sizes that MemoryConfiguration computes from the current modules and the
 * array's maximum capacity. Also checks how UpgradeOptionsPanel lists those sizes in a combo box
 * and describes the selected one in a text area.
 */
package com.ibm.sysmgt.guis.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.guis.guitools.CimDataHelper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

public class UpgradeOptionsTest {
    private static UpgradeOptionsPanel load(TestDocument doc) throws Exception {
        UpgradeOptionsPanel panel = new UpgradeOptionsPanel();
        panel.load(new CimDataHelper(doc.document), TestDocument.rc, doc.read());
        return panel;
    }

    /**
     * Gives each option's size text in the order calculateUpgradeOptions returns the options.
     */
    private static List<String> sizes(PhysicalMemory memory) throws Exception {
        List<String> sizes = new ArrayList<String>();
        for (Object option : new MemoryConfiguration(memory).calculateUpgradeOptions(memory, TestDocument.rc)) {
            sizes.add(((MemoryConfiguration) option).getSize());
        }
        return sizes;
    }

    /**
     * Returns the steps for the option of this size, measured from the current configuration, or
     * null when no option has that size.
     */
    private static String description(PhysicalMemory memory, String size) throws Exception {
        MemoryConfiguration current = new MemoryConfiguration(memory);
        for (Object option : current.calculateUpgradeOptions(memory, TestDocument.rc)) {
            if (((MemoryConfiguration) option).getSize().equals(size)) {
                return ((MemoryConfiguration) option).getDescription(current, TestDocument.rc);
            }
        }
        return null;
    }

    @Test
    public void theTabShowsTheSizesAndWhatEachTakes() throws Exception {
        UpgradeOptionsPanel panel = load(new TestDocument());
        JComboBox combo = TestDocument.find(panel, JComboBox.class).get(0);
        List<JLabel> labels = TestDocument.find(panel, JLabel.class);

        // Label 1 shows the current total and label 3 the maximum capacity, where the stub's
        // MaxCapacity of 4194304 shows as 4 GB.
        assertEquals("1.5 GB", labels.get(1).getText());
        assertEquals("4 GB", labels.get(3).getText());
        assertEquals(6, combo.getItemCount());
        assertEquals("1.75 GB", combo.getItemAt(0));
        // The first option, 1.75 GB, is reached from 1.5 GB by adding a single 256 MB module.
        assertEquals("Add one 256 MB module\n", TestDocument.find(panel, JTextArea.class).get(0).getText());
        combo.setSelectedItem("3.5 GB");
        // Replacing two of the three 512 MB modules with 1 GB modules gives 2.5 GB, and adding one
        // more 1 GB module gives 3.5 GB.
        assertEquals("Replace 2 512 MB modules with 1 GB modules\nAdd one 1 GB module\n",
            TestDocument.find(panel, JTextArea.class).get(0).getText());
    }

    @Test
    public void withoutAnArrayThereAreNoOptionsUntilALoadFindsSome() throws Exception {
        UpgradeOptionsPanel panel = load(new TestDocument().remove("Win32_PhysicalMemoryArray"));
        JComboBox combo = TestDocument.find(panel, JComboBox.class).get(0);

        // Without an array, the maximum shows as "Unknown" and the combo box is disabled.
        assertEquals("Unknown", TestDocument.find(panel, JLabel.class).get(3).getText());
        assertFalse(combo.isEnabled());
        assertEquals("No upgrade information is available.", TestDocument.find(panel, JTextArea.class).get(0).getText());

        TestDocument doc = new TestDocument();
        // Loading again into the same panel re-enables the combo box and selects the first option.
        panel.load(new CimDataHelper(doc.document), TestDocument.rc, doc.read());
        assertTrue(combo.isEnabled());
        assertEquals("1.75 GB", combo.getSelectedItem());
    }

    @Test
    public void upgradesStopAtTheLargestModuleASlotTakes() throws Exception {
        // Halving MaxCapacity to 2097152 caps the list at 2 GB.
        assertEquals(List.of("1.75 GB", "2 GB"),
            sizes(new TestDocument().set("Win32_PhysicalMemoryArray", 0, "MaxCapacity", "2097152").read()));
    }

    @Test
    public void nonRemovableModulesStayInPlace() throws Exception {
        // With module 0 set to a type that keeps it in place, the list stops at 3.5 GB, one size
        // short of the six in the panel's combo box for the unchanged stub.
        PhysicalMemory memory = new TestDocument().set("Win32_PhysicalMemory", 0, "MemoryType", "12").read();

        assertEquals(List.of("1.75 GB", "2 GB", "2.5 GB", "3 GB", "3.5 GB"), sizes(memory));
    }

    @Test
    public void equalAddsAndReplacementsShareOneLine() throws Exception {
        // Two 512 MB modules remain, 1 GB in all. 3 GB takes two added 1 GB modules, and 3.5 GB
        // also swaps one 512 MB module for a 1 GB one: 512 MB + 1 GB + 2 GB.
        PhysicalMemory memory = new TestDocument().set("Win32_PhysicalMemory", 2, "Capacity", "0").read();

        assertEquals(List.of("1.25 GB", "1.5 GB", "1.75 GB", "2 GB", "2.5 GB", "3 GB", "3.5 GB", "4 GB"), sizes(memory));
        // The two equal additions share one line with a count rather than being listed one by one.
        assertEquals("Add 2 1 GB modules\n", description(memory, "3 GB"));
        assertEquals("Replace one 512 MB module with a 1 GB module\nAdd 2 1 GB modules\n", description(memory, "3.5 GB"));
    }
}
