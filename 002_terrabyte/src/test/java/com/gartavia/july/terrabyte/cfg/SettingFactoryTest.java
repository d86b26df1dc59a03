/*
 * Checks that the settings from the SettingFactory singleton give host and port for server id 3,
 * null for the unknown id 4, and a default server for a null id.
 */
package com.gartavia.july.terrabyte.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SettingFactoryTest {

	@Test
	public void serversFileGivesServersByIdAndTheDefault() {
		Settings settings = SettingFactory.getInstance().getSettings();
		assertEquals("docs3", settings.getTerrabyteServer(new Integer(3)).getHost());
		assertEquals(8093, settings.getTerrabyteServer(new Integer(3)).getPort());
		// An unknown id yields null rather than the default server.
		assertNull(settings.getTerrabyteServer(new Integer(4)));
		assertEquals("docsdefault", settings.getTerrabyteServer(null).getHost());
		assertEquals(8090, settings.getTerrabyteServer(null).getPort());
	}
}
