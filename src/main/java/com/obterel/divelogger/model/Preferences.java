/*
 * Keeps the user's settings in a single lazily created instance. The constructor loads the
 * defaults packaged beside this class, then overlays preferences.properties from the working
 * folder if it exists, so saved values win key by key. Each setProperty rewrites that file in
 * full, and it is synchronized so two callers never write it at once.
 */
package com.obterel.divelogger.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The user's settings: preferences.properties in the working folder, first filled from the
 * defaults shipped beside this class. Every change is saved at once.
 */
public class Preferences {

	private static Log log = LogFactory.getLog(Preferences.class);
	private static final String FILE = "preferences.properties";
	private static Preferences instance;
	private Properties properties = new Properties();

	private Preferences() {
		try (InputStream in = Preferences.class.getResourceAsStream("preferences.properties")) {
			properties.load(in);
		} catch (IOException e) {
			log.error(e);
		}
		if (new File(FILE).exists()) {
			try (InputStream in = new FileInputStream(FILE)) {
				// Loading into the same Properties replaces the keys the file has and keeps the
				// other defaults.
				properties.load(in);
			} catch (IOException e) {
				log.error(e);
			}
		}
	}

	public static synchronized Preferences getInstance() {
		if (instance == null) {
			instance = new Preferences();
		}
		return instance;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public synchronized void setProperty(String key, String value) {
		properties.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(FILE)) {
			// store writes every key, defaults included, so after the first change the file holds
			// the complete set.
			properties.store(out, "DiveLogger");
		} catch (IOException e) {
			log.error(e);
		}
	}
}
