/*
 * Keeps the program's texts in a single lazily created instance, English from the start.
 * setLanguage swaps in a whole new property set, and getProperty returns null for a key the set
 * lacks.
 */
package com.obterel.divelogger.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The program's texts: messages_eng.properties or messages_ita.properties from the classpath.
 */
public class Messages {

	private static Log log = LogFactory.getLog(Messages.class);
	private static Messages instance;
	private Properties properties = new Properties();

	private Messages() {
		setLanguage("eng");
	}

	public static synchronized Messages getInstance() {
		if (instance == null) {
			instance = new Messages();
		}
		return instance;
	}

	public void setLanguage(String lang) {
		Properties loaded = new Properties();
		// "ita" picks the Italian file and any other value, null included, the English one;
		// without a leading slash the name is looked up in this class's package.
		try (InputStream in = Messages.class.getResourceAsStream("messages_" + ("ita".equals(lang) ? "ita" : "eng") + ".properties")) {
			loaded.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			log.error(e);
		}
		// The new set replaces the old one even when loading failed, so later lookups then find
		// only what was read before the error.
		properties = loaded;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
