/*
 * Shows a PhysicalMemory summary as a Swing panel, with labels at the top and a table of
 * PhysicalMemoryData in a scroll pane below. The constructor places only the total label at NORTH.
 * load stores the resource bundle and sets the label texts. When spare memory or compression is
 * reported, load calls addLabelsToPnl to build a one-column grid of labels that takes the NORTH
 * slot instead. getTextRC reads the bundle that load stores, and cleanUp empties the panel and
 * drops its references.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.guis.guitools.ConvertUnit;
import com.ibm.sysmgt.widgets.AutoSizingTable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PhysicalMemoryPanel
  extends JPanel
{

   private JLabel total_label;
   private JLabel compress_label;
   private PhysicalMemory physical_memory;
   private AutoSizingTable data_view;
   private JPanel labelsPanel;
   private JLabel spare_label;
   private JLabel active_label;
   ResourceBundle rc;

  public PhysicalMemoryPanel()
  {
    setLayout(new BorderLayout(10, 10));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    total_label = new JLabel();
    compress_label=new JLabel();
    spare_label=new JLabel();
    active_label=new JLabel();

    add(total_label,BorderLayout.NORTH);
  }

 public void addLabelsToPnl(boolean activeAvailable, boolean compressionAvailable)
 {
 	// Counts grid rows: the total label always gets one, active and spare together add two, and
 	// compression adds one, so both flags true gives 4 rows.
 	int i=1;
 	if (activeAvailable)
 	{
 		i+=2;
 	}
 	if (compressionAvailable)
 	{
 		i+=1;
 	}
 	System.out.println("i = " + i);
 	// Sizing the grid to the label count gives every label the same height, with 5 pixel gaps
 	// between them.
 	labelsPanel=new JPanel(new GridLayout(i, 1, 0, 5));
 	labelsPanel.add(total_label);
 	 	
 	if (activeAvailable)
 	{
 		labelsPanel.add(active_label);
 		labelsPanel.add(spare_label);
 	}

 	if (compressionAvailable)
 	{
 		labelsPanel.add(compress_label);
 	}

 }

  public void cleanUp()
  {
    removeAll();
    physical_memory = null;
    total_label = null;
    data_view = null;
    labelsPanel=null;
    compress_label=null;
  }

 public String getActiveMemory(long totalMemory, long spareMemory)
 {
	 // Active memory is total minus spare, formatted by ConvertUnit.
	 return(ConvertUnit.getBytesProperUnitString(totalMemory-spareMemory));
 }

   /**
    * Returns the bundle text for the key, or the key itself when it is missing; any other
    * exception, such as rc still being null before load, returns the empty string.
    */
   public String getTextRC(String key)
   {
      String txt="";

      try
      {
         // get display name
         txt=rc.getString(key);
      }
      catch(MissingResourceException e)
      {
         txt=key;
      }
      catch(Exception e){}

      return txt;
   }

  public void load(PhysicalMemory physical_memory, ResourceBundle rc) throws Exception
  {
    this.physical_memory = physical_memory;
    this.rc=rc;
    boolean activeSpare=false, compressionSupported=false;
    String compressionSupport="";

    // set the total physical memory label
    String descriptor = physical_memory.getTotalMemoryDescriptor();
    total_label.setText(getTextRC("physical.total") + " " + descriptor);

    // set the active memory and spare memory label
    String spare_descriptor=this.physical_memory.getTotalSpareDescriptor();
    // An empty spare descriptor means no spare memory, so the blank labels from the constructor
    // stay unused and only compression can trigger the grid.
    if(!spare_descriptor.equals(""))
       {      	
             // These new labels replace the constructor's instances, and unlike the total label no
             // space is put between the resource text and the value.
             active_label=new JLabel(getTextRC("active.total")+
	             getActiveMemory(this.physical_memory.getTotalMemory(), this.physical_memory.getTotalSpare()));
             spare_label=new JLabel(getTextRC("spare.total")+spare_descriptor);
         activeSpare=true;
       }
    //set the label showing compression support
       if(physical_memory.getCompression())
    {
    	    compress_label.setText(getTextRC("memory.compression"));
    	    compressionSupported=true;
    }

  	if ((activeSpare) || (compressionSupported))
  	{
  		addLabelsToPnl(activeSpare, compressionSupported);
  	    // labelsPanel already holds total_label as its first row, so the grid takes the NORTH slot
  	    // in its place.
  	    remove(total_label);
  	    add(labelsPanel,BorderLayout.NORTH);
   }
    PhysicalMemoryData data = new PhysicalMemoryData(physical_memory, rc);

    // create a new AutoSizingTable and put it in a JScrollPane, then add it
    data_view = new AutoSizingTable(data);
    // Column reordering is disabled so the header order always matches the model's columns.
    data_view.getTableHeader().setReorderingAllowed(false);
    add(new JScrollPane(data_view), BorderLayout.CENTER);
  }


}
