package com.ibm.sysmgt.guis.guitools;

import java.text.DecimalFormat;

/**
 * Formats byte counts for display.
 */
public class ConvertUnit {
    private static final String units[] = { "bytes", "KB", "MB", "GB", "TB" };

    /**
     * The largest unit in which the number is at least 1, with at most two decimals, e.g.
     * 1610612736 gives "1.5 GB".
     */
    public static String getBytesProperUnitString(long bytes) {
        double value = bytes;
        int unit = 0;

        while ((value >= 1024) && (unit < units.length - 1)) {
            value /= 1024;
            unit++;
        }

        return new DecimalFormat("0.##").format(value) + " " + units[unit];
    }

    /**
     * The size of one memory module, in the same form.
     */
    public static String getBytesProperUnitStringforSingleMemory(long bytes) {
        return getBytesProperUnitString(bytes);
    }
}
