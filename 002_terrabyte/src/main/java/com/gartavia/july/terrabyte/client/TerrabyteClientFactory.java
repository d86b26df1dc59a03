/*
 * Creates TerrabyteClient instances of three kinds: a plain client, an async client that also
 * needs repository and upload directories, and a local in-process client. Defaults for host, port,
 * operator, repositories and upload directory are read from a properties resource when the single
 * factory instance is first created. The no-argument and short overloads fall back to these
 * defaults, while the explicit overloads use what the caller passes. Every method that builds a
 * client rejects a null operator with TerrabyteClientException, and async clients are built only
 * after their directories are checked on disk.
 */
package com.gartavia.july.terrabyte.client;

import com.gartavia.july.terrabyte.client.impl.LocalTerrabyteClientImpl;
import com.gartavia.july.terrabyte.client.impl.TerrabyteClientAsyncImpl;
import com.gartavia.july.terrabyte.client.impl.TerrabyteClientImpl;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class TerrabyteClientFactory {

	private static TerrabyteClientFactory factory = null;

	private String host;
	private int port;
	private String operator;
	private String[] repositoryPaths;
	private String uploadMngrDir;

	public static TerrabyteClientFactory getInstance() {
		if (factory == null) {
			factory = new TerrabyteClientFactory();
		}
		return factory;
	}

	private TerrabyteClientFactory() {
		Properties prop = new Properties();
		InputStream is = null;

		// The resource is looked up only through the system class loader. If it is absent, every
		// default stays null or 0, and getClient() later fails its checks.
		try {
			is = ClassLoader.getSystemClassLoader().getResourceAsStream("terrabyte.client.properties");
			if (is != null) {
				prop.load(is);
				host = prop.getProperty("host");
				// Properties are read in this order. If parseInt fails on a missing or non-numeric
				// port, the catch leaves host set but operator, repositories and the upload
				// directory null.
				port = Integer.parseInt(prop.getProperty("port"));
				operator = prop.getProperty("defaultOperator");
				// Repositories are separated by the platform path separator, so a:b gives two
				// paths on Unix. A missing property makes split throw, which ends the load at this
				// point.
				repositoryPaths = prop.getProperty("repositories").split(File.pathSeparator);
				uploadMngrDir = prop.getProperty("uploadTempDir");
			}
		} catch (Throwable e) {
			System.out.println("Error getting property from file 'terrabyte.client.properties'.");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Get instance of client for normal mode of work
	 * 
	 * @return
	 * @throws TerrabyteClientException
	 */
	public TerrabyteClient getClient() throws TerrabyteClientException {
		// Each configured default is checked, because any of them may be unset after a failed
		// load.
		if (operator == null) {
			throw new TerrabyteClientException("'operator' cannot be null");
		}
		if (host == null) {
			throw new TerrabyteClientException("'host' cannot be null");
		}
		if (port <= 0) {
			throw new TerrabyteClientException("'port' must be positive");
		}
		return getClient(host, port, operator);
	}

	/**
	 * Get instance of client for normal mode of work
	 * @param host
	 * @param port
	 * @param operator
	 * @return
	 * @throws TerrabyteClientException
	 */
	public TerrabyteClient getClient(String host, int port, String operator) throws TerrabyteClientException {
		if (operator == null) {
			throw new TerrabyteClientException("'operator' cannot be null");
		}
		// Host and port are passed through here without checks.
		return new TerrabyteClientImpl(host, port, operator);
	}

	public TerrabyteClient getAsyncClient(String operator) throws TerrabyteClientException {
		return getAsyncClient(host, port, operator, repositoryPaths, uploadMngrDir);
	}

	/**
	 * Get instance of client for async mode of work
	 * @param host
	 * @param port
	 * @param operator
	 * @return
	 * @throws TerrabyteClientException
	 */
	public TerrabyteClient getAsyncClient(String host, int port, String operator) throws TerrabyteClientException {
		return getAsyncClient(host, port, operator, repositoryPaths, uploadMngrDir);
	}

	/**
	 * Get instance of client for async mode of work
	 * @param host
	 * @param port
	 * @param operator
	 * @param repositories
	 * @param uploadMngrDir
	 * @return
	 * @throws TerrabyteClientException
	 */
	public TerrabyteClient getAsyncClient(String host, int port, String operator, String[] repositories, String uploadMngrDir) throws TerrabyteClientException {
		// A null operator falls back to the configured default, so this throws only when both are
		// null.
		if (operator == null) {
			operator = this.operator;
		}
		if (operator == null) {
			throw new TerrabyteClientException("'operator' cannot be null");
		}
		checkAsyncClientParams(repositories, uploadMngrDir);
		return new TerrabyteClientAsyncImpl(host, port, operator, repositories, uploadMngrDir);
	}

	/**
	 * Get instance of local client
	 * @param operator
	 * @return
	 * @throws TerrabyteClientException
	 */
	public TerrabyteClient getLocalClient(String operator) throws TerrabyteClientException {
		if (operator == null) {
			throw new TerrabyteClientException("'operator' cannot be null");
		}
		return new LocalTerrabyteClientImpl(operator);
	}

	private void checkAsyncClientParams(String[] repositoryPaths, String uploadMngrDir) throws TerrabyteClientException {
		if (repositoryPaths == null) {
			throw new TerrabyteClientException("Repository path cannot be null");
		}
		// Paths are checked in order, and the first one that is missing or not a directory throws.
		// An empty array passes.
		for (int i = 0; i < repositoryPaths.length; i++) {
			String repositoryPath = repositoryPaths[i];
			if (repositoryPath == null) {
				throw new TerrabyteClientException("One repository path cannot be null");
			}
			File dir = new File(repositoryPath);
			if (!dir.exists()) {
				throw new TerrabyteClientException("Repository path '" + repositoryPath + "' does not exist ");
			}
			if (!dir.isDirectory()) {
				throw new TerrabyteClientException("Repository path '" + repositoryPath + "' not a directory");
			}
		}

		if (uploadMngrDir == null) {
			throw new TerrabyteClientException("Upload manager path cannot be null");
		}
		File dir = new File(uploadMngrDir);
		if (!dir.exists()) {
			throw new TerrabyteClientException("Upload manager  '" + uploadMngrDir + "' does not exist ");
		}
		if (!dir.isDirectory()) {
			throw new TerrabyteClientException("Upload manager '" + uploadMngrDir + "' not a directory");
		}

	}

}
