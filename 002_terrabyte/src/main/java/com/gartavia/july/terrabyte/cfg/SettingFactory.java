/*
 * Reads server addresses from a classpath properties resource into one shared Settings object,
 * which callers reach through getInstance().getSettings(). Each key of the form server.host.<id>
 * is paired with server.port.<id> and turned into a TerrabyteServerInfo by createServer. The
 * result is stored under the numeric id, or under a null key when the id is default. Entries that
 * are blank, non-numeric or otherwise unusable are dropped.
 */
package com.gartavia.july.terrabyte.cfg;

import com.gartavia.july.terrabyte.core.TerrabyteServerInfo;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class SettingFactory {

	private Logger logger = Logger.getLogger(SettingFactory.class);
	private static SettingFactory instance = new SettingFactory();

	private Settings settings = new Settings();

	private SettingFactory() {
		Properties properties = new Properties();
		String fileName = "terrabyte.properties";
		String tbServerFileName = "terrabyte.servers.properties";
		InputStream is = null;
		try {
			// The thread context class loader is tried first. The class's own loader is the
			// fallback when the context loader is absent or does not find the resource.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl != null) {
				is = cl.getResourceAsStream(tbServerFileName);
			}
			if (is == null) {
				cl = this.getClass().getClassLoader();
				is = cl.getResourceAsStream(tbServerFileName);
			}
			// If neither loader finds the resource, is is null and load throws. The outer catch
			// then logs a warning and leaves the settings empty.
			properties.load(is);
			Set set = properties.keySet();
			String pattern = "server.host.";
			String patternPort = "server.port.";
			for (Iterator iterator = set.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				int index = key.indexOf(pattern);
				if (index != -1) {
					// For the key server.host.3 the suffix is 3, so the host and port are read
					// from server.host.3 and server.port.3 and stored under id 3.
					String idStr = key.substring(pattern.length());
					Integer id = null;
					try {
						id = new Integer(idStr);
						String host = properties.getProperty(pattern + id);
						String port = properties.getProperty(patternPort + id);
						TerrabyteServerInfo server = createServer(host, port);
						if (server != null) {
							settings.addTerrabyteServer(id, server);
						}
					} catch (Exception e) {
						// a non-numeric id is only accepted as the default server
						if (idStr.equals("default")) {
							String host = properties.getProperty(pattern + "default");
							String port = properties.getProperty(patternPort + "default");
							TerrabyteServerInfo server = createServer(host, port);
							if (server != null) {
								settings.addTerrabyteServer(null, server);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.warn("Cannot find file '" + tbServerFileName + "'");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static SettingFactory getInstance() {
		return instance;
	}

	public Settings getSettings() {
		return settings;
	}

	private TerrabyteServerInfo createServer(String host, String port) {
		if (host == null || host.trim().length() == 0) {
			return null;
		}
		if (port == null || port.trim().length() == 0) {
			return null;
		}
		Integer portI = null;
		try {
			portI = new Integer(port);
		} catch (NumberFormatException e) {
			return null;
		}
		return new TerrabyteServerInfo(host, portI);
	}
}
