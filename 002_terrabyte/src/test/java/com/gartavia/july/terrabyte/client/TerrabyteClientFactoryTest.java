package com.gartavia.july.terrabyte.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TerrabyteClientFactoryTest {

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
}
