/*
 * Builds a two-tab Swing panel for memory information and fills it from a "memory" CIM document.
 * createGUI creates a physical-memory tab and an upgrade-options tab. loadData then reads the
 * document once, wraps it in a CimDataHelper, builds one PhysicalMemory from it and hands that
 * data to both tabs. Calls must come in the order createGUI, loadData, CleanUp, because the panels
 * exist only after createGUI and CleanUp sets them to null.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.guis.guitools.CimDataHelper;
import com.ibm.sysmgt.guis.guitools.GuiInterface2;
import com.ibm.sysmgt.guis.guitools.LoaderInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Memory extends JPanel implements GuiInterface2 {
    private ResourceBundle rc = ResourceBundle
            .getBundle("com.ibm.sysmgt.guis.memory.MemoryResource");
    PhysicalMemoryPanel physical_memory_panel;
    UpgradeOptionsPanel upgrade_options_panel;

    public Component createGUI(LoaderInterface li) throws Exception {
        setLayout(new BorderLayout());

        JTabbedPane jtp = new JTabbedPane();

        // "Center" is the BorderLayout center constraint, so the tabs fill the whole panel.
        add(jtp, "Center");

        physical_memory_panel = new PhysicalMemoryPanel();
        upgrade_options_panel = new UpgradeOptionsPanel();

        jtp.addTab(rc.getString("tabname.physical_memory"), null,
                physical_memory_panel);

        jtp.addTab(rc.getString("tabname.upgrade_options"), null,
                upgrade_options_panel);

        jtp.setSelectedIndex(0);

        return this;
    }

    public String getGuiTitle(LoaderInterface li) {
        return rc.getString("Title");
    }

    public void loadData(LoaderInterface li) throws Exception {
        Object cd = li.CimGetDocument("memory");

        CimDataHelper data_helper = new CimDataHelper(cd);

        PhysicalMemory data = new PhysicalMemory(data_helper, rc);

        physical_memory_panel.load(data, rc);
        // The upgrade tab gets both the raw helper and the PhysicalMemory parsed from the same
        // document.
        upgrade_options_panel.load(data_helper, rc, data);
    }

    public void CleanUp() {
        physical_memory_panel.cleanUp();
        physical_memory_panel = null;
        upgrade_options_panel.cleanUp();
        upgrade_options_panel = null;
        rc = null;
    }
}
