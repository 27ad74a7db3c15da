/*
 * Loads militaryhistory.properties from the classpath once, during class initialization, and
 * serves its values by key.
 */
package gov.va.vba.vadir.milhis.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyLoader {

	private static final String PROPERTY_FILE = "/militaryhistory.properties";

	private static final Properties properties = load();

	private PropertyLoader() {
	}

	/**
	 * Returns null when the key is not present.
	 */
	public static String getPropertyValue(String key) {
		return properties.getProperty(key);
	}

	private static Properties load() {
		Properties loaded = new Properties();
		try (InputStream in = PropertyLoader.class.getResourceAsStream(PROPERTY_FILE)) {
			loaded.load(in);
		} catch (IOException e) {
			// A read failure aborts class initialization.
			throw new IllegalStateException("Cannot read " + PROPERTY_FILE, e);
		}
		return loaded;
	}
}
