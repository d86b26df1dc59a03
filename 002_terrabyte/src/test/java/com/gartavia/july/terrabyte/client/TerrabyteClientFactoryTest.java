/*
 * Checks the argument checks of the TerrabyteClientFactory singleton. Both the remote and the
 * local client getters refuse a null operator. The async client accepts an existing repository
 * folder but refuses a missing one.
 */
package com.gartavia.july.terrabyte.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TerrabyteClientFactoryTest {

	/**
	 * TemporaryFolder gives each test a fresh directory that exists, and removes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void everyClientNeedsAnOperator() throws Exception {
		TerrabyteClientFactory factory = TerrabyteClientFactory.getInstance();
		try {
			factory.getClient("localhost", 8090, null);
			fail();
		} catch (TerrabyteClientException e) {
			assertEquals("'operator' cannot be null", e.getMessage());
		}
		try {
			factory.getLocalClient(null);
			fail();
		} catch (TerrabyteClientException e) {
			assertEquals("'operator' cannot be null", e.getMessage());
		}
	}

	@Test
	public void asyncClientChecksTheFoldersItIsGiven() throws Exception {
		TerrabyteClientFactory factory = TerrabyteClientFactory.getInstance();
		String dir = tmp.getRoot().getPath();
		assertNotNull(factory.getAsyncClient("localhost", 8090, "NRI", new String[] { dir }, dir));
		// A folder under the temporary root that was never created.
		String missing = new File(dir, "missing").getPath();
		try {
			factory.getAsyncClient("localhost", 8090, "NRI", new String[] { missing }, dir);
			fail();
		} catch (TerrabyteClientException e) {
			// The expected message ends with a space, so an exact match needs it.
			assertEquals("Repository path '" + missing + "' does not exist ", e.getMessage());
		}
	}
}
