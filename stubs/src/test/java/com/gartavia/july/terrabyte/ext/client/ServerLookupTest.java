package com.gartavia.july.terrabyte.ext.client;

import static org.junit.Assert.assertEquals;

import com.gartavia.july.terrabyte.cfg.SettingFactory;
import com.gartavia.july.terrabyte.cfg.Settings;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.TerrabyteServerInfo;
import com.gartavia.july.terrabyte.server.TerrabyteServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The factory's server lookups: the host application's named values (AppUtils), and its tables
 * (host_tables.sql in an in-memory H2) with terrabyte.servers.properties.
 */
public class ServerLookupTest {

	private static HttpServer server;
	private static int port;
	private static TerrabyteServerInfo defaultServer = SettingFactory.getInstance().getSettings().getTerrabyteServer(null);
	private JdbcDataSource dataSource;
	private Connection conn;

	@BeforeClass
	public static void start() throws Exception {
		server = TerrabyteServer.start(0);
		port = server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void createTables() throws Exception {
		dataSource = new JdbcDataSource();
		dataSource.setURL("jdbc:h2:mem:host" + System.nanoTime() + ";NON_KEYWORDS=KEY");
		conn = dataSource.getConnection();
		conn.createStatement().execute("RUNSCRIPT FROM 'classpath:/host_tables.sql'");
		insert("INSERT INTO operators (operator, loiginid) VALUES (?, ?)", new Object[] {"OP1", "lead"});
		insert("INSERT INTO operators (operator, loiginid) VALUES (?, ?)", new Object[] {"OP2", "stray"});
		insert("INSERT INTO tb_servers (id, host, port) VALUES (?, ?, ?)", new Object[] {new Integer(1), "ignored", new Integer(1)});
		insert("INSERT INTO tb_servers (id, host, port) VALUES (?, ?, ?)", new Object[] {new Integer(7), "ignored", new Integer(7)});
		insert("INSERT INTO profile (name, key, operatorid, num_value) VALUES (?, ?, ?, ?)", new Object[] {"TERRABYTE_SERVER", "SYSTEM", "OP1", new Integer(1)});
		insert("INSERT INTO profile (name, key, operatorid, num_value) VALUES (?, ?, ?, ?)", new Object[] {"TERRABYTE_SERVER", "SYSTEM", "OP2", new Integer(7)});
		insert("INSERT INTO namedvalues (id, charvalue, intvalue) VALUES (?, ?, ?)", new Object[] {"TERRABYTE_HOST", "localhost", null});
		insert("INSERT INTO namedvalues (id, charvalue, intvalue) VALUES (?, ?, ?)", new Object[] {"TERRABYTE_PORT", null, new Integer(port)});
	}

	@After
	public void restore() throws Exception {
		conn.close();
		setDefaultServer(defaultServer);
		System.clearProperty("TERRABYTE_PORT");
	}

	@Test
	public void clientFromTheNamedValuesOfTheHostApplication() throws Exception {
		System.setProperty("TERRABYTE_PORT", String.valueOf(port));
		assertEquals("NRI", add(TerrabyteExternalClientFactory.getClient(), 73001).getOperatorId());
	}

	@Test
	public void clientFromTheTablesOfTheHostApplication() throws Exception {
		Properties servers = new Properties();
		servers.load(getClass().getResourceAsStream("/terrabyte.servers.properties"));
		assertServer(servers.getProperty("server.host.default"), servers.getProperty("server.port.default"), "nobody");
		setDefaultServer(null);
		assertServer(servers.getProperty("server.host.1"), servers.getProperty("server.port.1"), "lead");

		// no server of this id in the settings and no default: the named values
		assertServer("localhost", String.valueOf(port), "stray");
		assertEquals("OPA", add(TerrabyteExternalClientFactory.getClient(dataSource, "OPA", "stray"), 73002).getOperatorId());
		insert("UPDATE namedvalues SET charvalue = ?, intvalue = ? WHERE id = ?", new Object[] {String.valueOf(port), null, "TERRABYTE_PORT"});
		assertEquals("OPB", add(TerrabyteExternalClientFactory.getClient(conn, "OPB", "stray"), 73003).getOperatorId());
	}

	private void assertServer(String host, String port, String login) {
		TerrabyteServerInfo info = TerrabyteExternalClientFactory.getServerInfo(conn, login);
		assertEquals(host + ":" + port, info.getHost() + ":" + info.getPort());
	}

	private static Document add(TerrabyteExternalClient client, int objectId) throws Exception {
		return client.addObjectDocument(ExternalClientTest.stream("x"), "a.txt", new Integer(objectId), "permit", null, null, "vad");
	}

	private void insert(String sql, Object[] values) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		ps.executeUpdate();
		ps.close();
	}

	private static void setDefaultServer(TerrabyteServerInfo info) throws Exception {
		Method add = Settings.class.getDeclaredMethod("addTerrabyteServer", new Class[] {Integer.class, TerrabyteServerInfo.class});
		add.setAccessible(true);
		add.invoke(SettingFactory.getInstance().getSettings(), new Object[] {null, info});
	}
}
