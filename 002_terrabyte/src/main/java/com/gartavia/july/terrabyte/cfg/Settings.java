/*
 * Holds configured servers keyed by numeric id, with the default server under a null key, so
 * getTerrabyteServer(null) returns it. Adding an id that already exists replaces its entry.
 */
package com.gartavia.july.terrabyte.cfg;

import com.gartavia.july.terrabyte.core.TerrabyteServerInfo;

import java.util.HashMap;
import java.util.Map;

public class Settings {

	private Map terrabyteServers;

	public Settings() {
		terrabyteServers = new HashMap();
	}

	public TerrabyteServerInfo getTerrabyteServer(Integer id) {
		return (TerrabyteServerInfo) terrabyteServers.get(id);
	}

	protected void addTerrabyteServer(Integer id, TerrabyteServerInfo server) {
		terrabyteServers.put(id, server);
	}
}
