package com.ibm.sysmgt.guis.guitools;

import java.awt.Component;

/**
 * What the console calls on a plug-in: createGUI first, then getGuiTitle and loadData, and
 * CleanUp when the plug-in is closed.
 */
public interface GuiInterface2 {
    public Component createGUI(LoaderInterface li) throws Exception;

    public String getGuiTitle(LoaderInterface li);

    public void loadData(LoaderInterface li) throws Exception;

    public void CleanUp();
}
