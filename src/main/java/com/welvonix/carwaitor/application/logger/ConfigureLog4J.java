/*
 * Configures log4j at start-up: the root logger at DEBUG writes to the console and to a
 * size-capped rolling file in the app folder.
 */
package com.welvonix.carwaitor.application.logger;

import android.content.Context;

import com.welvonix.carwaitor.util.CarWaitorUtil;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * log4j to the console and to a rolling file in the app folder: LOGGER_FILE_NAME, and
 * LOGGER_FILE_NAME_1 once it has rolled over.
 */
public class ConfigureLog4J {

	public static final String LOGGER_FILE_NAME = "carwaitor.log";
	public static final String LOGGER_FILE_NAME_1 = LOGGER_FILE_NAME + ".1";

	public static void configure(Context context) {
		// Clearing existing appenders first means a repeated call doesn't add duplicate outputs.
		LogManager.resetConfiguration();
		Logger root = Logger.getRootLogger();
		root.setLevel(Level.DEBUG);
		PatternLayout layout = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p [%t] %c{1} - %m%n");
		root.addAppender(new ConsoleAppender(layout));
		try {
			RollingFileAppender file = new RollingFileAppender(layout,
					CarWaitorUtil.getAppSdcardDir(context) + File.separator + LOGGER_FILE_NAME);
			file.setMaxFileSize("1MB");
			// With a 1 MB cap and one backup, about 2 MB at most is kept: the full file is renamed
			// to the .1 name and a new one is begun.
			file.setMaxBackupIndex(1);
			root.addAppender(file);
		} catch (IOException e) {
			// If the file can't be opened, logging continues to the console only.
			root.error("log file not opened", e);
		}
	}
}
