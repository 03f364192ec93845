/*
 * Models the contents of memory slots as an array of module sizes with a parallel removable flag
 * per slot, and derives a chain of upgrade steps from it. The public constructor takes the slot
 * count and size limits from the PhysicalMemoryArray with the largest capacity and fills the slots
 * from the installed units. calculateUpgradeOptions then calls upgrade repeatedly, each call
 * producing a new configuration. getDescription compares one configuration with an earlier one to
 * produce localized add and replace text. The message strings are static, so every instance shares
 * the set read during the first getDescription call.
 */
package com.ibm.sysmgt.guis.memory;

import com.ibm.sysmgt.guis.guitools.ConvertUnit;

import java.util.ResourceBundle;
import java.util.Vector;

public class MemoryConfiguration implements Cloneable {
    /**
     * minimum_unit_size is the size placed into an empty slot during an upgrade; maximum_unit_size
     * caps any doubled module.
     */
    private long minimum_unit_size, maximum_unit_size;
    /**
     * modules[i] is the size held in slot i, or 0 when the slot is empty; removeable has the same
     * length and gives the matching flag.
     */
    private long[] modules;
    private boolean[] removeable;

    /**
     * Shared by all instances and filled once from the bundle passed to the first getDescription
     * call; bundles passed on later calls are not read.
     */
    private static String add_msg_1_single;
    private static String add_msg_2_single;
    private static String add_msg_1_plural;
    private static String add_msg_2_plural;
    private static String add_msg_3_plural;
    private static String replace_msg_1_single;
    private static String replace_msg_2_single;
    private static String replace_msg_3_single;
    private static String replace_msg_1_plural;
    private static String replace_msg_2_plural;
    private static String replace_msg_3_plural;
    private static String replace_msg_4_plural;

    /**
     * Sums every slot and formats the total. calculateUpgradeOptions compares these formatted
     * strings, so two totals that format identically count as the same size.
     */
    public String getSize() {
        long size = 0;

        for (int ii = 0; ii < modules.length; ii++) {
            size += modules[ii];
        }

        return ConvertUnit.getBytesProperUnitString(size);
    }

    /**
     * Describes how to get from mc, the earlier configuration, to this one. mc.modules is indexed
     * up to this array's length, so both need the same slot count. Example: mc [512, 512, 0, 0]
     * and this [512, 512, 1024, 1024] gives two adds of 1024, which merge into one plural add line
     * with a count of 2.
     */
    public String getDescription(MemoryConfiguration mc, ResourceBundle rc) {
        if (add_msg_1_single == null) {
            readResources(rc);
        }

        int num_added_sizes = 0;
        // Each added entry holds {size, count} and each replaced entry holds {old size, new size,
        // count}. Both arrays are sized for the worst case, in which every slot changes.
        long added_sizes[][] = new long[modules.length][2];
        int num_replaced_sizes = 0;
        long replaced_sizes[][] = new long[modules.length][3];

        for (int ii = 0; ii < modules.length; ii++) {
            if (mc.modules[ii] != modules[ii]) {
                // A slot that was empty before counts as an addition; any other change counts as a
                // replacement of the old size by the new one.
                if (mc.modules[ii] == 0) {
                    /*
                     * this is a simple add
                     */
                    added_sizes[num_added_sizes][0] = modules[ii];
                    added_sizes[num_added_sizes++][1]++;
                } else {
                    replaced_sizes[num_replaced_sizes][0] = mc.modules[ii];
                    replaced_sizes[num_replaced_sizes][1] = modules[ii];
                    replaced_sizes[num_replaced_sizes++][2]++;
                }
            }
        }

        // Merges duplicate sizes into their first occurrence and sets the later counts to 0, so
        // the output loops skip those entries through their count checks.
        for (int ii = 0; ii < num_added_sizes - 1; ii++) {
            for (int jj = ii + 1; jj < num_added_sizes; jj++) {
                if (added_sizes[ii][0] == added_sizes[jj][0]) {
                    added_sizes[ii][1] += added_sizes[jj][1];
                    added_sizes[jj][1] = 0;
                }
            }
        }

        // Replacements merge only when both the old and the new size match.
        for (int ii = 0; ii < num_replaced_sizes - 1; ii++) {
            for (int jj = ii + 1; jj < num_replaced_sizes; jj++) {
                if ((replaced_sizes[ii][0] == replaced_sizes[jj][0])
                        && (replaced_sizes[ii][1] == replaced_sizes[jj][1])) {
                    replaced_sizes[ii][2] += replaced_sizes[jj][2];
                    replaced_sizes[jj][2] = 0;
                }
            }
        }

        StringBuffer message = new StringBuffer();
        // Replacements are listed before additions, one line for each distinct entry, with single
        // or plural wording chosen by its count.
        for (int ii = 0; ii < num_replaced_sizes; ii++) {
            if (replaced_sizes[ii][2] == 1) {
                message.append(replace_msg_1_single);
                message.append(ConvertUnit
                        .getBytesProperUnitString(replaced_sizes[ii][0]));
                message.append(replace_msg_2_single);
                message.append(ConvertUnit
                        .getBytesProperUnitString(replaced_sizes[ii][1]));
                message.append(replace_msg_3_single);
                message.append('\n');
            } else if (replaced_sizes[ii][2] > 1) {
                message.append(replace_msg_1_plural);
                message.append(replaced_sizes[ii][2]);
                message.append(replace_msg_2_plural);
                message.append(ConvertUnit
                        .getBytesProperUnitString(replaced_sizes[ii][0]));
                message.append(replace_msg_3_plural);
                message.append(ConvertUnit
                        .getBytesProperUnitString(replaced_sizes[ii][1]));
                message.append(replace_msg_4_plural);
                message.append('\n');
            }
        }

        for (int ii = 0; ii < num_added_sizes; ii++) {
            if (added_sizes[ii][1] == 1) {
                message.append(add_msg_1_single);
                message.append(ConvertUnit
                        .getBytesProperUnitString(added_sizes[ii][0]));
                message.append(add_msg_2_single);
                message.append('\n');
            } else if (added_sizes[ii][1] > 1) {
                message.append(add_msg_1_plural);
                message.append(added_sizes[ii][1]);
                message.append(add_msg_2_plural);
                message.append(ConvertUnit
                        .getBytesProperUnitString(added_sizes[ii][0]));
                message.append(add_msg_3_plural);
                message.append('\n');
            }
        }

        return message.toString();
    }

    /**
     * Upgrade this MemoryConfiguration... i.e., its long[] modules to
     * reflect the next double upgrade in size.
     *
     * @return a new MemoryConfiguration representing the double upgrade, or
     *         null if upgrade not possible.
     */
    public MemoryConfiguration upgrade(long default_module_size,
            long max_module_size) {
        /*
         * First clone our modules array, then use the clone to calculate the
         * new upgraded modules
         */

        /*
         * Pick the last removeable module whose size is not larger than the
         * current candidate, i.e. the smallest removeable module.
         */
        long clone[] = new long[modules.length];
        for (int ii = 0; ii < modules.length; ii++) {
            clone[ii] = modules[ii];
        }

        int memory_to_upgrade = -1;

        // Picks the smallest removable slot; because the comparison is <=, a tie goes to the later
        // slot. Example: modules [512, 256, 0], all removable, selects index 2, the empty slot.
        for (int ii = 0; ii < clone.length; ii++) {
            if (memory_to_upgrade == -1) {
                /*
                 * If we haven't found any candidates for upgrading, then take
                 * the first thing we find that is removeable, even if its too
                 * big. Smaller ones found later replace it.
                 */
                if (removeable[ii]) {
                    memory_to_upgrade = ii;
                }
            } else {
                if ((clone[ii] <= clone[memory_to_upgrade])
                        && removeable[ii]) {
                    memory_to_upgrade = ii;
                }
            }
        }

        // Failed to find a candidate module to upgrade
        if (memory_to_upgrade == -1) {
            return null;
        } else if (clone[memory_to_upgrade] == 0) {
            // An empty slot is filled with default_module_size rather than doubled, since doubling
            // 0 would leave it at 0.
            clone[memory_to_upgrade] = default_module_size;
        } else {
            /*
             * If we've found a candidate, but doubling it would exceed the
             * maximum module size, return null.
             */
            if ((clone[memory_to_upgrade] * 2) > max_module_size) {
                return null;
            }

            // Example: with a max of 2048, a smallest slot of 1024 becomes 2048; once the smallest
            // slot holds 2048, the next call returns null because 4096 exceeds the cap.
            clone[memory_to_upgrade] *= 2;
        }

        // The new configuration shares this one's removeable array, since only the module sizes
        // change between steps.
        return new MemoryConfiguration(clone, removeable,
                minimum_unit_size, maximum_unit_size);
    }

    /**
     * Throws InstantiationException when no array is available, meaning getArray returned null.
     */
    public MemoryConfiguration(PhysicalMemory pm) throws InstantiationException {
        PhysicalMemoryArray pma = pm.getArray(0);

        // Chooses the array with the largest capacity; if every array reports 0, the first array
        // stays selected.
        if (pm.getNumberArrays() != 0) {
            long max_capacity = 0;
            for (int ii = 0; ii < pm.getNumberArrays(); ii++) {
                PhysicalMemoryArray array = pm.getArray(ii);
                if (array.getMaxCapacity() > max_capacity) {
                    pma = array;
                    max_capacity = pma.getMaxCapacity();
                }
            }
        } else {
            pma = pm.getArray(0);
        }

        if (pma == null) {
            throw new InstantiationException("Cannot upgrade if there " +
                    "is no PhysicalMemoryArray info");
        }

        // Empty slots are later filled with half the smallest removable unit.
        // getSmallestRemoveableMemoryUnitSize returns 0 when no unit is removable, and that case
        // takes the fallback constant.
        minimum_unit_size = pm.getSmallestRemoveableMemoryUnitSize() / 2;
        if (minimum_unit_size == 0) {
            minimum_unit_size = 33554432;
        }

        // The array's capacity divided by its slot count bounds any single module.
        maximum_unit_size = pma.getMaxModuleSize();

        // The slot arrays are sized from the array's slot count, not from the number of installed
        // units.
        modules = new long[pma.getNumSlots()];
        removeable = new boolean[pma.getNumSlots()];
        
        // Every slot starts as removable, so empty slots remain candidates for upgrade.
        for (int ii = 0; ii < removeable.length; ii++) {
            removeable[ii] = true;
        }

        int current_index = 0;

        // Units are read by index up to the slot count. Missing units and units not larger than
        // 8388608 are skipped, and the rest are packed from slot 0 with their own removable flag,
        // leaving the tail empty. Example: units of 4194304 and 268435456 in two slots give
        // modules [268435456, 0].
        for (int ii = 0; ii < modules.length; ii++) {
            PhysicalMemoryUnit memory_unit = pm.getUnit(ii);
            if ((memory_unit != null) && (memory_unit.getSize() > 8388608)) {
                modules[current_index] = memory_unit.getSize();
                removeable[current_index++] = memory_unit.isRemoveable();
            }
        }
    }

    /**
     * Used by upgrade to wrap a prepared slot array without reading any memory data.
     */
    private MemoryConfiguration(long m[], boolean r[], long min, long max) {
        modules = m;
        removeable = r;
        minimum_unit_size = min;
        maximum_unit_size = max;
    }

    /**
     * Each step upgrades the previous result. A result is kept only when its formatted total
     * differs from the one before it, the first from this configuration's. The chain ends when the
     * smallest removable slot cannot double within maximum_unit_size, or when no slot is removable.
     */
    public Vector calculateUpgradeOptions(PhysicalMemory pm, ResourceBundle rc) {
        Vector vector = new Vector();

        /*
         * Start with the first upgrade of the current modules.
         */
        MemoryConfiguration upgrade = upgrade(minimum_unit_size,
                maximum_unit_size);
        String current_size_description = getSize();

        while (upgrade != null) {
            if (current_size_description.equals(upgrade.getSize())) {
                // skip these since they are the same size as the last
            } else {
                vector.addElement(upgrade);
            }

            // Each step is compared with the step just before it, not with the last one kept.
            current_size_description = upgrade.getSize();

            // minimum_unit_size also serves as the size used to fill an empty slot.
            upgrade = upgrade.upgrade(minimum_unit_size, maximum_unit_size);
        }
        return vector;
    }

    /**
     * Each message piece is cut down to the text between its outer double quotes, so spaces inside
     * the quotes are kept.
     */
    private void readResources(ResourceBundle rc) {
        add_msg_1_single = stripQuotes(rc
                .getString("upgrade.add_msg_1_single"));
        add_msg_2_single = stripQuotes(rc
                .getString("upgrade.add_msg_2_single"));
        add_msg_1_plural = stripQuotes(rc
                .getString("upgrade.add_msg_1_plural"));
        add_msg_2_plural = stripQuotes(rc
                .getString("upgrade.add_msg_2_plural"));
        add_msg_3_plural = stripQuotes(rc
                .getString("upgrade.add_msg_3_plural"));
        replace_msg_1_single = stripQuotes(rc
                .getString("upgrade.replace_msg_1_single"));
        replace_msg_2_single = stripQuotes(rc
                .getString("upgrade.replace_msg_2_single"));
        replace_msg_3_single = stripQuotes(rc
                .getString("upgrade.replace_msg_3_single"));
        replace_msg_1_plural = stripQuotes(rc
                .getString("upgrade.replace_msg_1_plural"));
        replace_msg_2_plural = stripQuotes(rc
                .getString("upgrade.replace_msg_2_plural"));
        replace_msg_3_plural = stripQuotes(rc
                .getString("upgrade.replace_msg_3_plural"));
        replace_msg_4_plural = stripQuotes(rc
                .getString("upgrade.replace_msg_4_plural"));
    }

    /**
     * Returns the text between the first and last double quote; with fewer than two quotes the
     * value comes back unchanged. Example: x"abc"y gives abc.
     */
    private String stripQuotes( String value ) {
        int firstindex  = value.indexOf("\"");
        int secondindex = value.lastIndexOf("\"");
        
        if ( (firstindex == secondindex) 
             || (firstindex == -1) 
             || (secondindex == -1) ) {
            return value;
        }
        
        return value.substring(firstindex+1, secondindex);
    }
}
