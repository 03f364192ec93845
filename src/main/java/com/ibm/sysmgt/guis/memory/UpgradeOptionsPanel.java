/*
 * Shows current and maximum memory, plus a combo box of upgrade sizes with a text area describing
 * the selected size. The constructor places every component at fixed pixel bounds under a null
 * layout. load fills the labels from the resource bundle and PhysicalMemory, and builds a
 * MemoryConfiguration to compute the option list. It then fills the combo box with each option's
 * size. The panel listens to its own combo box, so each selection change calls showUpdateDetails,
 * which relies on combo indexes matching the options vector.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.guis.guitools.CimDataHelper;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UpgradeOptionsPanel extends JPanel implements ItemListener
  {


  private ResourceBundle rc;

  private JPanel header_panel = new JPanel();

  private JLabel total_memory_header = new JLabel();
  private JLabel total_memory = new JLabel();

  private JLabel max_memory_header = new JLabel();
  private JLabel max_memory = new JLabel();

  private JLabel upgrade_options_header = new JLabel();
  private JComboBox upgrade_options = new JComboBox();

  private JTextArea upgrade_description = new JTextArea();
  private JTextArea disclaimer = new JTextArea();

  private MemoryConfiguration memory_config;
  private Vector options;


  public UpgradeOptionsPanel()
    {
     // With a null layout the setBounds calls are absolute: headers sit at x=15, width 253, and
     // values at x=278.
     this.setLayout(null);
     this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

     total_memory_header.setBounds(15,10,253,19);
     add(total_memory_header);
     total_memory.setBounds(278, 10, 193, 19);
     add(total_memory);
     max_memory_header.setBounds(15, 39, 253, 19);
     add(max_memory_header);
     max_memory.setBounds(278, 39, 193, 19);
     add(max_memory);
     upgrade_options_header.setBounds(15, 68, 253, 19);
     add(upgrade_options_header);
     upgrade_options.setBounds(278, 68, 103,19);
     add(upgrade_options);
     upgrade_options.setEditable(false);
	 upgrade_options.addItemListener(this);
	 upgrade_options.setMaximumSize(new Dimension(150,100));
	 upgrade_options.setLightWeightPopupEnabled(true);

	 upgrade_description.setEditable(false);
 	 upgrade_description.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

	 JScrollPane scrollPanel = new JScrollPane(upgrade_description);
	 scrollPanel.setBounds(10, 95, 374, 138);
	 add(scrollPanel);

	 disclaimer.setBounds(10, 238, 374, 55);
	 disclaimer.setEditable(false);
	 disclaimer.setLineWrap(true);
	 disclaimer.setWrapStyleWord(true);
	 add(disclaimer);
    }

   public void load(CimDataHelper helper, ResourceBundle rc, PhysicalMemory memory)
      throws Exception
    {
	 this.rc = rc;
     total_memory_header.setText(rc.getString("upgrade.header.current"));
     total_memory.setText(memory.getTotalMemoryDescriptor());
     max_memory_header.setText(rc.getString("upgrade.header.maximum"));
     // A zero maximum is shown as the unknown text instead of a formatted size.
     if (memory.getMaxMemory() == 0)
      {
       max_memory.setText(rc.getString("unknown"));
      }
	 else
	 {
     	max_memory.setText(memory.getMaxMemoryDescriptor());
	 }

     upgrade_options_header.setText(rc.getString("upgrade.header.show_options"));
	 disclaimer.setText(rc.getString("upgrade.disclaimer"));
	
	 // Any failure while computing options leaves the combo box empty and disabled, with the
	 // no-info text shown.
	 try
	   {
	        memory_config = new MemoryConfiguration(memory);
	        options = memory_config.calculateUpgradeOptions(memory, rc);
	        // Clears items from an earlier load; options is already replaced, so item events fired
	        // here or while adding see the new list.
	        if(upgrade_options.getItemCount() > 0)
	          {
	            upgrade_options.removeAllItems();
	          }

		  upgrade_options.setEnabled(options.size() > 0);
		  if(options.size() == 0)
		   {
		     upgrade_description.setText(rc.getString("upgrade.noinfo"));
		   }

			for(int i = 0; i < options.size(); i++)
		     {
			   MemoryConfiguration config =
                 (MemoryConfiguration) options.elementAt(i);

			   // Item i of the combo box corresponds to options.elementAt(i), which
			   // showUpdateDetails depends on.
			   upgrade_options.addItem(config.getSize());
		     }
		    // Adding the first item selects it, so this normally shows the description of the
		    // first option.
		    showUpdateDetails();
	  }
     catch(Exception e)
	   {
        e.printStackTrace();
        if(upgrade_options.getItemCount() > 0)
           upgrade_options.removeAllItems();
        upgrade_options.setEnabled(false);
        upgrade_description.setText(rc.getString("upgrade.noinfo"));
       }
    }
    
    /**
     * Returns without change when load has not set options or when nothing is selected, as happens
     * when the combo box is empty.
     */
    private void showUpdateDetails()
    {
        if (options == null)
            return;
        
        int index = upgrade_options.getSelectedIndex();
        if (index == -1)
            return;
            
        MemoryConfiguration config = (MemoryConfiguration)options.elementAt(index);
        if (config == null)
            return;
            
        upgrade_description.setText(config.getDescription(memory_config, rc));
        upgrade_description.revalidate();
        
    }
    
	/**
	 * Both selection and deselection events trigger a refresh, so one change can refresh twice.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		showUpdateDetails();
	}
	
	public void cleanUp()
	{
		removeAll();
		rc = null;
	}

}
