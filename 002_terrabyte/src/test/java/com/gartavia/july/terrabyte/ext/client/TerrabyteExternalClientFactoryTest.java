/*
 * Checks the static TerrabyteExternalClientFactory. Its client getters refuse a null host, a null
 * operator or a port that is not positive, throwing an exception whose message must match exactly.
 * Its URL builders pick http or https to match the port.
 */
package com.gartavia.july.terrabyte.ext.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.gartavia.july.terrabyte.core.TerrabyteServerInfo;

import org.junit.Test;

public class TerrabyteExternalClientFactoryTest {

	@Test
	public void clientFromHostAndPortChecksItsArguments() throws Exception {
		assertNotNull(TerrabyteExternalClientFactory.getClient("localhost", 8090, "TEST1"));
		assertNotNull(TerrabyteExternalClientFactory.getNRIClient("localhost", 8090, true));
		assertRefused(null, 8090, "TEST1", "host must be not null");
		assertRefused("localhost", 8090, null, "opertaor must be not null");
		// Port 0 is refused, so positive means at least 1; -1 on the NRI getter gets the same
		// message.
		assertRefused("localhost", 0, "TEST1", "port must be positive");
		try {
			TerrabyteExternalClientFactory.getNRIClient("localhost", -1);
			fail();
		} catch (TerrabyteExternalClientException e) {
			assertEquals("port must be positive", e.getMessage());
		}
	}

	/**
	 * fail throws AssertionError, which the catch for TerrabyteExternalClientException does not
	 * catch, so a call that is accepted fails the test with the expected message as its text.
	 */
	private static void assertRefused(String host, int port, String operator, String message) {
		try {
			TerrabyteExternalClientFactory.getClient(host, port, operator);
			fail(message);
		} catch (TerrabyteExternalClientException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void urlBuildersAddTheSchemeOfTheirPort() {
		TerrabyteServerInfo http = new TerrabyteServerInfo("docs", 80);
		assertEquals("http://docs:80/terrabyte/index.jsp", TerrabyteExternalClientFactory.getTerrabyteURL(http));
		assertEquals("http://docs:80/terrabyte/project/index.jsp", TerrabyteExternalClientFactory.getProjectTerrabyteURL(http));
		// Port 443 gives https and port 80 gives http, and both URLs keep the port.
		assertEquals("https://docs:443/terrabyte/file/downloadActiveFile?l=1",
				TerrabyteExternalClientFactory.getTerrabyteGetFileURL(new TerrabyteServerInfo("docs", 443)));
		try {
			TerrabyteExternalClientFactory.getTerrabyteURL(null);
			fail();
		} catch (IllegalArgumentException e) {
			// A null server info is refused with IllegalArgumentException rather than the
			// factory's own exception.
			assertEquals("Info cannot be null", e.getMessage());
		}
	}
}
