/*
 * Tracks a list of cache directories and totals their size by walking them recursively. When the
 * total exceeds the limit, it asks FileUtil to delete files in each directory that are older than
 * one week.
 */
package com.welvonix.carwaitor.function;

import com.welvonix.carwaitor.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClearCacheHelper {

	private List<File> dirs = new ArrayList<File>();
	
	/**
	 * 200*4*1024*1024 = 838,860,800 bytes (800 MiB); the product still fits in an int.
	 */
	private static final int MAX_CACHE_DIR_SIZE = 200*4*1024*1024;
	
	/*
	 * 一周
	 */
	private static final int INTERVAL_TIME = 7*24*3600*1000;
	
	public void addDir(File dir){
		dirs.add(dir);
	}
	
	public long getSize(){
		long size = 0;
		for(File file:dirs){
			size += sizeOf(file);
		}
		return size;
	}
	
	/** Bytes of the files under dir (sub folders too); a plain file gives its own length. */
	private static long sizeOf(File dir){
		File[] files = dir.listFiles();
		if(files == null){
			return dir.length();
		}
		long size = 0;
		for(File file:files){
			size += sizeOf(file);
		}
		return size;
	}
	
	public void clearCache(){
		for(File file:dirs){
			// The cutoff is now minus one week, taken anew for each directory.
			long compareTime = new Date().getTime();
			FileUtil.deleteFilesBeforeTime(file + "", compareTime - INTERVAL_TIME);
		}
	}
	public void checkAndClearCache(){
		long size = 0;
		for(File file:dirs){
			size += sizeOf(file);
		}
		// Nothing is deleted while the total is at or below the limit; for example, 900 MiB over
		// two directories triggers cleanup, while 800 MiB exactly does not.
		if(size > MAX_CACHE_DIR_SIZE){
			clearCache();
		}
	}
}
