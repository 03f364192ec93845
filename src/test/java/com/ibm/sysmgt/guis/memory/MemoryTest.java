/*
 * Drives the Memory plug-in in the console's call order: createGUI, getGuiTitle, loadData and then
 * CleanUp. One test uses the stub document and the other a loader that always throws.
 */
package com.ibm.sysmgt.guis.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.ibm.sysmgt.guis.guitools.LoaderInterface;

import java.awt.Container;
import java.io.FileNotFoundException;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

public class MemoryTest {
    @Test
    public void theConsoleOpensLoadsAndClosesBothTabs() throws Exception {
        TestDocument doc = new TestDocument();
        // Only the name "memory" yields the document, and any other name gets null.
        LoaderInterface li = name -> name.equals("memory") ? doc.document : null;
        Memory memory = new Memory();

        // The first tabbed pane found in pre-order is the plug-in's pair of tabs.
        JTabbedPane tabs = TestDocument.find(memory.createGUI(li), JTabbedPane.class).get(0);
        assertEquals("Memory", memory.getGuiTitle(li));
        assertEquals("Physical Memory", tabs.getTitleAt(0));
        assertEquals("Upgrade Options", tabs.getTitleAt(1));

        memory.loadData(li);
        JTable table = TestDocument.find(tabs, JTable.class).get(0);
        assertEquals(3, table.getRowCount());
        assertEquals("A0, DIMM 1", table.getValueAt(0, 0));

        // After CleanUp, both tab pages are expected to hold no components.
        memory.CleanUp();
        assertEquals(0, ((Container) tabs.getComponentAt(0)).getComponentCount());
        assertEquals(0, ((Container) tabs.getComponentAt(1)).getComponentCount());
    }

    @Test
    public void aDocumentThatCannotBeHadFailsTheLoad() throws Exception {
        FileNotFoundException missing = new FileNotFoundException("memory.xml");
        // Every request throws the same exception object.
        LoaderInterface li = name -> { throw missing; };
        Memory memory = new Memory();
        memory.createGUI(li);

        // assertSame checks that loadData lets the loader's own exception out unwrapped.
        assertSame(missing, assertThrows(FileNotFoundException.class, () -> memory.loadData(li)));
    }
}
