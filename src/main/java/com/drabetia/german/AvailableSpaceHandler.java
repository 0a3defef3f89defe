/*
 * Reports free storage with StatFs for the app's external files directory and for "/data", as
 * bytes, blocks or binary (1024-based) units, and formats byte counts for display. Every reader
 * catches any exception, logs it through SharedClass and returns -1. The KB/MB/GB helpers divide a
 * byte reading by the unit constants. The 64-bit StatFs getters are used from JELLY_BEAN_MR2 on,
 * and the int getters before it.
 */
package com.drabetia.german;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class AvailableSpaceHandler {

    /**
     * Binary units: each constant is 1024 times the previous one.
     */
    public static final long SIZE_KB = 1024L;
    public static final long SIZE_MB = SIZE_KB * SIZE_KB;
    public static final long SIZE_GB = SIZE_MB * SIZE_KB;
    public static final long SIZE_TB = SIZE_GB * SIZE_KB;

    @SuppressWarnings("deprecation")
    public static long getExternalAvailableSpaceInBytes(Context context) {
        long availableSpace = -1L;
        try{
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.FROYO) {
	        // Replaces the first StatFs with one for the app-specific external directory.
	        // getExternalFilesDir can return null when shared storage is unavailable; the
	        // resulting exception ends in -1.
	        stat = new StatFs(context.getExternalFilesDir(null)
	                .getPath());
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	availableSpace = stat.getAvailableBlocksLong()
                    * stat.getBlockSizeLong();
        } else {
        	// Each int operand is widened to long before multiplying, so block count times block
        	// size cannot overflow int on large volumes.
        	availableSpace = (long) stat.getAvailableBlocks()
            * (long) stat.getBlockSize();
        }
        } catch(Exception e) {
        	SharedClass.appendLog(e);
        	availableSpace = -1L;
        	return availableSpace;
        }
        return availableSpace;
    }

    // floorDiv keeps the error value -1
    public static long getExternalAvailableSpaceInKB(Context context) {
        return Math.floorDiv(getExternalAvailableSpaceInBytes(context), SIZE_KB); 
    }

    public static long getExternalAvailableSpaceInMB(Context context) {
        return Math.floorDiv(getExternalAvailableSpaceInBytes(context), SIZE_MB); 
    }
    
    public static long getExternalAvailableSpaceInGB(Context context) {
        return Math.floorDiv(getExternalAvailableSpaceInBytes(context), SIZE_GB); 
    }

    
    @SuppressWarnings("deprecation")
    public static long getExternalStorageAvailableBlocks(Context context) {
        long availableSpace = -1L;
        try{
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.FROYO) {
        stat = new StatFs(context.getExternalFilesDir(null)
                .getPath());
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	availableSpace = stat.getAvailableBlocksLong();
        } else {
        	availableSpace = stat.getAvailableBlocks();
        }
        } catch (Exception e) {
        	SharedClass.appendLog(e);
        	availableSpace = -1L;
        	return availableSpace;
        }
        return availableSpace;
    }
    
    public static long getInternalAvailableSpaceInBytes() {
    	long availableSpace = -1L;
    	
    	try{
        // Reads the fixed "/data" path and needs no Context.
        StatFs stat = new StatFs("/data");
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	availableSpace = stat.getAvailableBlocksLong()
                    * stat.getBlockSizeLong();
        } else {
        	availableSpace = (long) stat.getAvailableBlocks()
            * (long) stat.getBlockSize();
        }
    	} catch(Exception e) {
    		SharedClass.appendLog(e);
    		availableSpace = -1L;
    		return availableSpace;
    	}
        return availableSpace;
    }

    public static long getInternalAvailableSpaceInKB() {
        // Plain division truncates toward zero, so a failure result of -1 becomes 0 here, unlike
        // the floorDiv-based external helpers.
        return getInternalAvailableSpaceInBytes() / SIZE_KB; 
    }

    public static long getInternalAvailableSpaceInMB() {
        return getInternalAvailableSpaceInBytes() / SIZE_MB; 
    }
    
    public static long getInternalAvailableSpaceInGB() {
        return getInternalAvailableSpaceInBytes() / SIZE_GB; 
    }
    
    public static long getInternalStorageAvailableBlocks() {
        long availableSpace = -1L;

        try{
        StatFs stat = new StatFs("/data");
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	availableSpace = stat.getAvailableBlocksLong();
        } else {
        	availableSpace = stat.getAvailableBlocks();
        }
        } catch(Exception e) {
        	SharedClass.appendLog(e);
        	availableSpace = -1L;
        	return availableSpace;
        }
        return availableSpace;
    }

    /**
     * Integer division, so 1.5 MB of bytes yields 1.
     */
    public static long getInMB(long bytes) {
    	return bytes/SIZE_MB;
    }

    /**
     * Steps up by 1024 until the value is at most 99 in the current unit. For example, 100 bytes
     * becomes "0.1 KB" and 1536 bytes becomes "1.5 KB". Values above 99 GB are always shown in TB.
     * String.format uses the default locale, so the decimal separator follows the device settings.
     */
    public static String getFileString(long bytes) {
    	String unit = "";
    	double size = bytes*1.0;
    	if(size<=99) {
    		unit = "B";
    		return String.format("%.1f", size) +" "+unit;
    	}
    	size = size/ SIZE_KB;
    	if(size<=99) {
    		unit = "KB";
    		return String.format("%.1f", size) +" "+unit;
    	}
    	size = size/ SIZE_KB;
    	if(size<=99) {
    		unit = "MB";
    		return String.format("%.1f", size) +" "+unit;
    	}
    	size = size/ SIZE_KB;
    	if(size<=99) {
    		unit = "GB";
    		return String.format("%.1f", size) +" "+unit;
    	}
    	size = size/ SIZE_KB;
    	unit = "TB";
		return String.format("%.1f", size) +" "+unit;
    }

    
}
