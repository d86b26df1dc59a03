package com.gartavia.july.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stands in for the host application's AppUtils, which gives the application's named values
 * (TerrabyteExternalClientFactory.getClient() asks it for TERRABYTE_HOST and TERRABYTE_PORT).
 * The values are read from namedvalues.properties; a system property of the same name wins.
 */
public class AppUtils {

	private Properties values = new Properties();

	public AppUtils() throws IOException {
		InputStream in = AppUtils.class.getResourceAsStream("/namedvalues.properties");
		if (in != null) {
			try {
				values.load(in);
			} finally {
				in.close();
			}
		}
	}

	public String getNamedValueString(String id) {
		return System.getProperty(id, values.getProperty(id));
	}

	public Integer getNamedValueInt(String id) {
		String value = getNamedValueString(id);
		return (value == null) ? null : new Integer(value.trim());
	}
}
