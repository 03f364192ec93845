/*
 * Builds the display model of one physical memory module from a Win32_PhysicalMemory property
 * table and a CimDataHelper. The constructor first loads resource strings, then reads the
 * description and the size, and throws if the capacity is zero. It then joins speed, form factor,
 * memory type, error correction and spare status into one characteristics string and reads the
 * numeric type. After that it takes the object reference, decides whether the module is system
 * memory, and checks its locator for fixed slots. isRemoveable combines the type, the
 * system-memory flag and the thinkpad flags, and toString dumps the fields.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.cim.CimRef;
import com.ibm.sysmgt.guis.guitools.CimDataHelper;
import com.ibm.sysmgt.guis.guitools.ConvertUnit;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class PhysicalMemoryUnit
{

 	/**
 	 * Set only from outside through setThinkpad, so it stays false unless a caller sets it.
 	 */
 	private boolean thinkpad = false;

 	/**
 	 * Recomputed from DeviceLocator by checkThinkpadRemoveable during construction.
 	 */
 	private boolean thinkpad_removeable = false;

 	/**
 	 * These are static, so all instances share them and each constructor overwrites them from its
 	 * own bundle.
 	 */
 	private static String units_mhz;
 	private static String units_ns;
 	private static String unknown;
 	ResourceBundle rc;
 	/**
 	 * Starts at 0 for each instance and gains this unit's size only when readCharacteristics marks
 	 * it spare, so it holds either 0 or size.
 	 */
 	public long total_spare;
 	/**
 	 * Set by readCharacteristics and cleared by the constructor once counted, while spareExists
 	 * keeps the spare status for getSpare.
 	 */
 	boolean isSpare=false;
 	long memsize;
 	boolean spareExists=false;

/**
 * Prefixes the key with "memory." for lookup, but on a missing resource it returns the bare key
 * without the prefix; other exceptions give the empty string.
 */
public String getTextRC(String key)
{
   String txt="";
   try
   {
      // get display name
      txt=rc.getString("memory." + key);
   }
   catch(MissingResourceException e)
   {
      txt=key;
   }
   catch(Exception e){}
   return txt;
}

	public PhysicalMemoryUnit(Hashtable properties, CimDataHelper helper, int position, ResourceBundle rc, Vector memory_arrays, Vector memory_locations) throws IllegalArgumentException
   {

     this.rc=rc;
     // getString throws MissingResourceException when any of these keys is absent, which aborts
     // construction.
     units_mhz = rc.getString("unit.mhz");
		 units_ns = rc.getString("unit.ns");
		 unknown = rc.getString("unknown");
		 readDescription(properties,rc);
		 readSize(properties, rc);

		 // readSize leaves size at 0 both for a zero capacity and for a missing or unparsable one,
		 // so all of these are rejected here.
		 if(size == 0)
		   {
			    throw new IllegalArgumentException("The Win32_PhysicalMemory instance has a capacity of 0.");
		   }

		 // finish reading in all the interesting stuff from properties
		 readCharacteristics(properties, helper, position, rc);
		 if(isSpare)
		  {
	      total_spare+=size;
	      isSpare=false;
		  }
		 readType(properties);

     // objref must be set before checkSystemMemory, which compares it with each location's part
     // component.
     objref = helper.getObjectReference("Win32_PhysicalMemory", position);

		 // is this system memory or expansion memory?
		 checkSystemMemory(memory_arrays, memory_locations);

		 // is there a way to hot swap this at run-time?
		 checkThinkpadRemoveable(properties);

    }

	/**
	 * With no location records the module counts as system memory. Otherwise it finds the array
	 * this module belongs to and marks it system memory only when that array's use is 3; no match
	 * leaves use at 0 and the flag false.
	 */
	private void checkSystemMemory(Vector memory_arrays, Vector memory_locations)
		{
	     system_memory = false;
		 String group_path = null;

		 // 3 is the "system memory" use of a Win32_PhysicalMemoryArray
		 int use = 0;
		 int i = 0;

		 if(memory_locations.size() == 0)
		   {
			     system_memory = true;
				 return;
		   }

		 // get the Win32_PhysicalMemoryArray for this PhysMem instance
		 for(i = 0; i < memory_locations.size(); i++)
		   {
				PhysicalMemoryLocation location = (PhysicalMemoryLocation)memory_locations.elementAt(i);
	            // The loop does not break, so if several locations match, the last one's group
	            // path wins.
	            if(objref.equals(location.getPartComponent()))
				    {
					    group_path = location.getGroupComponent();
	                }
		   }

		 // get the use of that Win32_PhysicalMemoryArray
		 if(memory_arrays.size() == 1)
		   {
		   		// With exactly one array its use is taken directly, without checking group_path.
		   		use = ((PhysicalMemoryArray)memory_arrays.elementAt(0)).getUse();
		   }
		 else
		    {
		   		for(i = 0; i < memory_arrays.size(); i++)
				{
					PhysicalMemoryArray array = (PhysicalMemoryArray)memory_arrays.elementAt(i);
					if(array.getObjectReference().equals(group_path))
					   {
							use = array.getUse();
		               }
		         }
		     }

		  if(use == 3)
		    {
				system_memory = true;
		    }

		}

	/**
	 * Starts as removeable and clears the flag when the upper-cased locator contains any of three
	 * markers. For example, "Dimm 0" becomes "DIMM 0" and gives false, and so does "DIMM 01",
	 * because indexOf matches the prefix. A null locator leaves it true.
	 */
	private void checkThinkpadRemoveable(Hashtable properties)
		{
 		thinkpad_removeable = true;

 		String str = (String) properties.get(DeviceLocator);

 		if (str == null)
   	{
	   	return;
 		}

 		if (str.toUpperCase().indexOf("BASE MEMORY") != -1)
 		{
   		thinkpad_removeable = false;
 		}

 		if (str.toUpperCase().indexOf("DIMM 0") != -1)
		{
	   		thinkpad_removeable = false;
 		}

 		if (str.toUpperCase().indexOf("ON BOARD") != -1)
 		{
   		thinkpad_removeable = false;
 		}
	}
	/**
	 * This overloads rather than overrides Object.equals, so it only runs when the argument's
	 * static type is CimRef.
	 */
	public boolean equals(CimRef objectpath)
		{
	    return objref.equals(objectpath);
	    }

	public String getCharacteristics()
		{
	    return characteristics;
	    }

	public String getDescription()
	{
		return description;
	}


	/**
	 * If there is exactly one Win32_PhysicalMemoryArray, it is returned directly. Otherwise the
	 * method walks location instances from index 0 until the helper returns null and matches
	 * PartComponent case-insensitively against this module's __PATH. It then walks the arrays for
	 * a __PATH equal to that GroupComponent. It returns null when nothing matches.
	 */
	private Hashtable getMemoryArrayProperties(CimDataHelper helper, int my_position)
	{
		if ( helper.getNumInstances("Win32_PhysicalMemoryArray") == 1)
		{
			//just get the one instance - easier
			return (helper.getProperties("Win32_PhysicalMemoryArray",0));
		}  //otherwise, try to find this one by my __PATH

		Hashtable location_properties = helper.getProperties("Win32_PhysicalMemoryLocation", 0);

		if (location_properties ==null)
		{
			return null;
		}

		String location_path = "";

		Hashtable memoryinstance = helper.getProperties("Win32_PhysicalMemory",my_position);

		if (memoryinstance == null)
		{
			return null;
		}

		String memory_path = (String) memoryinstance.get("__PATH");

		if (memory_path == null)
		{
			System.out.println("Win32_PhysicalMemoryArray.__PATH is null...cannot getMemoryArrayProperties()");
			return null;
		}

		// Index 0 was already fetched above, so the walk continues from 1.
		int position = 1;

		// find the entry in Win32_PhysicalMemoryLocation
		while(location_properties != null)
			{

					String part_component_path= (String) location_properties.get("PartComponent");

					if (part_component_path !=null)
					{
						if ( part_component_path.toUpperCase().equals(memory_path.toUpperCase()))
						{
							location_path = (String) location_properties.get("GroupComponent");
							break;
						}
					}

        			location_properties= helper.getProperties("Win32_PhysicalMemoryLocation", position++);
		    }

		//we found the partcomponent, now go find the groupcomponent

		position = 0;

		Hashtable props = helper.getProperties("Win32_PhysicalMemoryArray",position++);

		if (props == null)
		{
			return props;
		}

		while (props != null)
			{
 				String mygroup = (String) props.get("__PATH");

				if (mygroup != null)
				{
					if (mygroup.toUpperCase().equals(location_path.toUpperCase()))
					{
						return props;
					}
				}

				props= helper.getProperties("Win32_PhysicalMemoryArray",position++);

		}

		//Couldn't find the matching memory array
		return null;

	}

	/**
	 * Parses MemoryErrorCorrection, where an unparsable value becomes 0. Values up to 3 give no
	 * text. Higher values are mapped through the property's qualifier table at this position,
	 * falling back to index 0 when that lookup returns null or throws.
	 */
	private String getMemoryCorrectionDescriptor(CimDataHelper helper,
	                                             int position)
	{
		//get the memory ErrorCorrection property from new win32_physicalmemoryarray class.

		   Hashtable props = getMemoryArrayProperties(helper, position);

		   if (props == null)
			   return null;

       String str = (String) props.get("MemoryErrorCorrection");

       if(str == null)
           return null;

       int value = 0;

       try
           {
            value = Integer.parseInt(str);
           }
       catch(NumberFormatException nfe)
           {
            // do nothing
           }


       if(value <= 3)
           return null;

       Hashtable properties = null;

       try
           {
             properties =
                helper.getPropertyQualifiers("Win32_PhysicalMemoryArray",
                                             position,
                                             "MemoryErrorCorrection");
             if(properties == null)
               properties =
                helper.getPropertyQualifiers("Win32_PhysicalMemoryArray",
                                                 0,
                                                 "MemoryErrorCorrection");
             }
             catch(Exception e)
                {
                properties =
                    helper.getPropertyQualifiers("Win32_PhysicalMemoryArray",
                                                       0,
                                                       "MemoryErrorCorrection");
                }
        if(properties == null)
            return null;
        // The table is keyed by the raw string, so "5" is looked up as "5", not as an integer.
        str = (String) properties.get(str);
        return str;

		}
	/**
	 * Form factor values "0" and "1" and a missing value give no text; any other value is mapped
	 * through the helper's value table for FormFactor.
	 */
	private String getMemoryModuleDescriptor(Hashtable properties,
                                         CimDataHelper helper,
                                         int position)
	{
    String str = (String) properties.get(FormFactor);

    if(str == null || str.equals("0") || str.equals("1"))
        return null;

    Hashtable qualifiers =
       helper.getMappedValues("Win32_PhysicalMemory", position, FormFactor);

    if(qualifiers == null)
        return null;

    return((String) qualifiers.get(str));

	}

	/**
	 * Returns null for types above 18, for types 0 and 1, for a zero speed, or when MemoryType or
	 * Speed is missing or not numeric, since parseInt(null) throws NumberFormatException. Types 3,
	 * 16, 17 and 18 use units_mhz and all other types use units_ns. For example, type 17 with
	 * Speed "400" gives "400 " followed by units_mhz.
	 */
	private String getMemorySpeedDescriptor(Hashtable properties,
                                        ResourceBundle rc)
	{
    String units;
    int value = 0;

    int type = 0;

    try
       {
        type = Integer.parseInt((String) properties.get(MemoryType));
        if (type > 18)
        {
          return null;
        }

        switch (type)
        {
          case 0: //Type of the Memory is unknown
          case 1: //Type of the Memory is Other

                return null;

          case 3:
          case 16:
          case 17:
          case 18:
            {
              units = units_mhz;
              break;
            }
          default:
            {
              units = units_ns;
              break;
            }
        }

        value = Integer.parseInt((String) properties.get(Speed));
        if(value == 0)
            return null;
       }
    catch(NumberFormatException nfe)
       {
        return null;
       }
    return value + " " + units;

	}

	/**
	 * Same pattern as the form factor lookup: "0", "1" or missing give null, and other values go
	 * through the MemoryType value table.
	 */
	private String getMemoryTypeDescriptor(Hashtable properties,
                                       CimDataHelper helper,
                                       int position)
	{
    String str = (String) properties.get(MemoryType);

    if(str == null || str.equals("0") || str.equals("1"))
        return null;

    Hashtable qualifiers =
        helper.getMappedValues("Win32_PhysicalMemory", position, MemoryType);

    if(qualifiers == null)
        return null;

    return((String) qualifiers.get(str));

	}

	public CimRef getObjectReference()
		{
	    return objref;
	    }

	public long getSize()
		{
	    return size;
	    }

	public String getSizeDescriptor()
		{
	    return size_descriptor;
	    }

    public boolean getSpare()
	{
		return spareExists;
	}

	public long getTotalSpare()
	{
		return total_spare;
	}

  public void getTotalSpareMemory()
      {

      	}

	public int getType()
		{
	    return type;
	    }

	/**
	 * A type from 10 to 14 makes the module non-removeable, so type 12 returns false even for
	 * system memory.
	 */
	public boolean isRemoveable()
		{
			// exclude non-removeable types.
			if((type > 9) && (type < 15))
				return false;

			// exclude non-system memory.
			if(!isSystemMemory())
				return false;

			// special case the Thinkpads
			if(isThinkpad() && !thinkpad_removeable)
				return false;

			return true;
	    }

	public boolean isSystemMemory()
    {
      return system_memory;
    }

	public boolean isThinkpad()
    {
      return thinkpad;
    }

	/**
	 * Joins the non-null parts in the order speed, form factor, type and error correction with ",
	 * ". The spare marker is added with only a leading space, so a spare module with no other
	 * parts yields a string that starts with a space.
	 */
	private void readCharacteristics(Hashtable properties, CimDataHelper helper,
                                 int position, ResourceBundle rc)
	{
    StringBuffer b = new StringBuffer();
    String str;

    str = getMemorySpeedDescriptor(properties, rc);
    if(str != null)
        b.append(str);

    str = getMemoryModuleDescriptor(properties, helper, position);
    if(str != null)
       {
        if(b.length() > 0)
            b.append(", ");
        b.append(str);
       }

    str = getMemoryTypeDescriptor(properties, helper, position);
    if(str != null)
      {
       if(b.length() > 0)
           b.append(", ");
       b.append(str);
      }

     str = getMemoryCorrectionDescriptor(helper, position);
     if(str != null)
      {
       if(b.length() > 0)
          b.append(", ");
       b.append(str);
      }


    // this is special code to check for the IBMPSG Instance for Spare memory....
      Hashtable instance =helper.getProperties("IBMPSG_PhysicalMemory",position);

      String isActiveValue="";
      if (instance != null && instance.containsKey("IsActive"))
      	{
         isActiveValue=(String)instance.get("IsActive");
         // Only the exact lowercase string "false" marks the module as spare.
         if(isActiveValue.equals("false"))
           {
	         b.append(" ("+getTextRC("spare")+")");
	         this.isSpare=true;
	         this.spareExists=true;
	        }
      	}
     characteristics = b.toString();

  }

	/**
	 * Without a locator, the description is Caption, or the bank label if Caption is missing
	 * (possibly null). With a locator and a blank bank label, it is the locator. A bank label
	 * containing "RAS" or "BANK" (case-sensitive) also gives the locator alone. Otherwise both are
	 * joined, so bank "A1" with locator "J5" gives "A1, J5".
	 */
	private void readDescription(Hashtable properties, ResourceBundle rc)
		{
	    String bank_label;

	    bank_label = (String) properties.get(BankLabel);

	    String device_locator = (String) properties.get(DeviceLocator);

	    if(device_locator == null)
	      {
				description = (String) properties.get(Caption);
				if(description == null)
				   {
						description = bank_label;
						return;
				    } else {
						return;
		            }
		  }

		if((bank_label == null) || (bank_label.trim().equals("")))
		   {
		     description=device_locator;
		     return;
		   }

		if(((bank_label.indexOf("RAS") == -1)) && ((bank_label.indexOf ("BANK") == -1)))
			   {
			     description = bank_label + ", " + device_locator;
		       } else {
		        description=device_locator;
	          }

	  }

	/**
	 * Any exception, including a missing Capacity, sets size to 0 and the unknown text, which the
	 * constructor then rejects.
	 */
	private void readSize(Hashtable properties, ResourceBundle rc)
		{
	    try
	    	{
	     	size = Long.parseLong((String) properties.get(Capacity));
	     	if(size==0)
	     	{
	       		size_descriptor = unknown;
	       	    return;
	     	}
	        size_descriptor = ConvertUnit.getBytesProperUnitStringforSingleMemory(size);

	    } catch (Exception e) {
	        size = 0;
          	size_descriptor = unknown;
          	System.out.println("PhysicalMemory.readSize() - " + e);
	    }
    	}

  /**
   * A missing or non-numeric MemoryType gives type 0.
   */
  private void readType(Hashtable properties)
    {
		try {
			type = Integer.parseInt((String) properties.get(MemoryType));
		} catch (Exception e) {
			type = 0;
		}
    }

	public void setThinkpad(boolean value)
		{
	    thinkpad = value;
	    }

  /**
   * Needs objref to be set and calls isRemoveable, so it reflects the current thinkpad flag.
   */
  public String toString()
    {
     StringBuffer buffer = new StringBuffer();

     buffer.append("Physical memory ");
     buffer.append(objref.getModelPath());
     buffer.append(": ");
     buffer.append(description);
     buffer.append("\n  characteristics: ");
     buffer.append(characteristics);

    	if(system_memory)
			buffer.append(" (system memory)");

     buffer.append("\n  type: ");
     buffer.append(type);

     buffer.append("\n  size: ");
     buffer.append(size_descriptor);

     buffer.append("\n  removeable: ");
     buffer.append(isRemoveable());
     buffer.append('\n');

     return buffer.toString();
    }

    private CimRef objref;

    private long size;

    	private int type;

    private boolean system_memory;

	// the Win32_PhysicalMemory properties that we care about.
	final static String BankLabel = "BankLabel";
	final static String Capacity = "Capacity";
	final static String Caption = "Caption";
	final static String DeviceLocator = "DeviceLocator";
   	final static String FormFactor = "FormFactor";
    final static String MemoryType = "MemoryType";
    final static String Speed = "Speed";


	// descriptive text read from the properties.

    private String description;
    private String characteristics;
    private String size_descriptor;


}
