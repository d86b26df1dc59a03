/*
 * Creates HTTP-backed TerrabyteExternalClient instances and works out which server they should
 * talk to. Every getClient overload funnels into getClient(host, port, operator, multiThreaded),
 * which validates its arguments and builds an HttpExternalClientImpl. The no-argument form reads
 * host and port reflectively from an application utility class, the DataSource form borrows a
 * connection just for the lookup, and the Connection form resolves the server through
 * getServerInfo. getServerInfo tries the server assigned to the operator, then the default server
 * from settings, then the namedvalues rows; the URL helpers turn a resolved server into page
 * links.
 */
package com.gartavia.july.terrabyte.ext.client;

import com.gartavia.july.terrabyte.cfg.SettingFactory;
import com.gartavia.july.terrabyte.core.TerrabyteServerInfo;
import com.gartavia.july.terrabyte.ext.client.impl.HttpExternalClientImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class TerrabyteExternalClientFactory {
	
 /**
  * Key of the named value holding the port, asked of AppUtils by getClient() and looked up in
  * namedvalues by getPort.
  */
 public static String TERRABYTE_PORT = "TERRABYTE_PORT";

 /**
  * Key of the named value holding the host, used the same way by getClient() and getHost.
  */
 public static String TERRABYTE_HOST = "TERRABYTE_HOST";

 /**
  * Profile name that getServerInfo matches to find the server assigned to an operator.
  */
 public static String TERRABYTE_SERVER = "TERRABYTE_SERVER";

	
	/**
	 * Create NRI Client by factory method (based on properties to host)
	 * 
	 * @return
	 */
	public static TerrabyteExternalClient getClient() throws TerrabyteExternalClientException {
		
		// If AppUtils yields no values these defaults reach the final getClient, so a null host
		// fails with "host must be not null" and port 0 with "port must be positive".
		String cHost = null;
		int cPort = 0;
		String operator = TerrabyteExternalClient.NRI_TERRABYTE_OPERTAOR;
		try {
			// Loaded by name at runtime, so there is no compile-time dependency on it; each
			// reflective failure below is printed and replaced by a fixed-message exception
			// without the cause attached.
			Class appUtils = Class.forName("com.gartavia.july.util.AppUtils");
			//Get Methods
			Method getStringMethod = appUtils.getMethod("getNamedValueString", new Class[] {String.class});
			// Both lookups take one String key; the int lookup's result is cast to Integer below,
			// so it must return an Integer or null.
			Method getIntMethod = appUtils.getMethod("getNamedValueInt", new Class[] {String.class});
			//Instantiate object
			Object appUtilsObject = appUtils.newInstance();
			//Get Values
			Object host = getStringMethod.invoke(appUtilsObject, new Object[] {TERRABYTE_HOST});
			Object port = getIntMethod.invoke(appUtilsObject, new Object[] {TERRABYTE_PORT});
			if (host != null) {
				cHost = (String)host;
			}
			if (port != null) {
				cPort = ((Integer)port).intValue();
			}
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new TerrabyteExternalClientException("Cannot find class for getting constants [com.gartavia.july.util.AppUtils]");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new TerrabyteExternalClientException("Error while getting methods from class [com.gartavia.july.util.AppUtils]");
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new TerrabyteExternalClientException("Error while instantiation of class [com.gartavia.july.util.AppUtils]");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new TerrabyteExternalClientException("Cannot get access to class [com.gartavia.july.util.AppUtils]");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new TerrabyteExternalClientException("Cannot invoke target [com.gartavia.july.util.AppUtils]");
		}
		// The operator is always the NRI constant here and the client is not multi-threaded.
		return getClient(cHost, cPort, operator);
	}
	
	/**
	 * Create NRI Client by factory method (get host and port from DataSource)
	 * 
	 * @param dataSource
	 * @param operatorName
	 * @param terrabyteServerLogin
	 * @return
	 */
	public static TerrabyteExternalClient getClient(DataSource dataSource, String operatorName, String terrabyteServerLogin) throws TerrabyteExternalClientException {
		return getClient(dataSource, operatorName, terrabyteServerLogin, false);
	}
	
	/**
	 * Create NRI Client by factory method (get host and port from DataSource)
	 * 
	 * @param dataSource
	 * @param operatorName
	 * @param terrabyteServerLogin
	 * @param multiThreaded
	 * @return
	 */
	public static TerrabyteExternalClient getClient(DataSource dataSource, String operatorName, String terrabyteServerLogin, boolean multiThreaded) throws TerrabyteExternalClientException {
		if (dataSource == null) {
			throw new TerrabyteExternalClientException("dataSource must be not null");
		}
		Connection conn = null;
		try {
			// The connection is used only to resolve the server and is closed in the finally block
			// before the client is returned, so the client never holds it.
			conn = dataSource.getConnection();
			return getClient(conn, operatorName, terrabyteServerLogin, multiThreaded);
		} catch (TerrabyteExternalClientException e) {
			throw e;
		} catch (SQLException e) {
			// Only getConnection can raise SQLException here, since the server lookup catches its
			// own; the original exception is not kept.
			throw new TerrabyteExternalClientException("Cannot get connection");
		}
		finally{
			try {
				if (conn != null) {
					conn.close();
				}
			}
			catch (Exception e) {
			}
	
		}
	}
	
	/**
	 * Create NRI Client by factory method (get host and port from Connection)
	 * 
	 * @param conn
	 * @param operatorName
	 * @param terrabyteServerLogin
	 * @return
	 */
	public static TerrabyteExternalClient getClient(Connection conn, String operatorName, String terrabyteServerLogin) throws TerrabyteExternalClientException {
		return getClient(conn, operatorName, terrabyteServerLogin, false);
	}
	
	/**
	 * Create NRI Client by factory method (get host and port from Connection)
	 * 
	 * @param conn
	 * @param operatorName
	 * @param terrabyteServerLogin
	 * @param multiThreaded
	 * @return
	 */
	public static TerrabyteExternalClient getClient(Connection conn, String operatorName, String terrabyteServerLogin, boolean multiThreaded) throws TerrabyteExternalClientException {
		if (conn == null) {
			throw new TerrabyteExternalClientException("connection must be not null");
		}
		// getServerInfo does not return null, but with no source filled in it carries a null host
		// and port -1, so the next call fails on the host check.
		TerrabyteServerInfo terrabyteServer = getServerInfo(conn, terrabyteServerLogin);
		return getClient(terrabyteServer.getHost(), terrabyteServer.getPort(), operatorName, multiThreaded);
	}
	
	
	/**
	 * NRI Client by factory parameters
	 * 
	 * @param host - server host
	 * @param port - server port
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public static TerrabyteExternalClient getClient(String  host, int port, String operator) throws TerrabyteExternalClientException {
		return getClient(host, port, operator, false);
	}
	
	/**
	 * NRI Client by factory parameters
	 * 
	 * @param host - server host
	 * @param port - server port
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public static TerrabyteExternalClient getClient(String  host, int port, String operator, boolean multiThreaded) throws TerrabyteExternalClientException {
		// Checks run in order host, operator, port, so with several bad arguments only the first
		// is reported; ports 0 and -1 are both rejected.
		if (host == null) {
			throw new TerrabyteExternalClientException("host must be not null");
		}
		if (operator == null){
			throw new TerrabyteExternalClientException("opertaor must be not null");
		}
		if (port <= 0) {
			throw new TerrabyteExternalClientException("port must be positive");
		}
		return new HttpExternalClientImpl(host, port, operator, multiThreaded);
	}
	
	/**
	 * NRI Client by factory parameters
	 * 
	 * @param host - server host
	 * @param port - server port
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public static TerrabyteExternalClient getNRIClient(String  host, int port) throws TerrabyteExternalClientException {
		return getNRIClient(host, port, false);
	}
	
	/**
	 * NRI Client by factory parameters
	 * 
	 * @param host - server host
	 * @param port - server port
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public static TerrabyteExternalClient getNRIClient(String  host, int port, boolean multiThreaded) throws TerrabyteExternalClientException {
		if (host == null) {
			throw new TerrabyteExternalClientException("host must be not null");
		}
		if (port <= 0) {
			throw new TerrabyteExternalClientException("port must be positive");
		}
		return new HttpExternalClientImpl(host, port, TerrabyteExternalClient.NRI_TERRABYTE_OPERTAOR, multiThreaded);
	}
	
	/** SQL Statements **/
	public static TerrabyteServerInfo getServerInfo(Connection conn, String login) {
		TerrabyteServerInfo tbServer = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		System.out.println("---> entr ! {"+login+"}");
		try {
			//Вначале пытаемся получить tb server , привязанный к оператору
			StringBuffer sql = new StringBuffer();
			// Finds the profile row named TERRABYTE_SERVER with key 'SYSTEM' for the operator
			// whose loiginid equals the login; its num_value is the id of a tb_servers row.
			sql.append(" SELECT s.id, s.host, s.port FROM profile p, operators o, tb_servers s WHERE p.name = ?");
			sql.append(" AND p.key = 'SYSTEM' AND p.operatorid = o.operator AND o.loiginid = ? ");
			sql.append(" AND p.num_value = s.id ");
			
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, TERRABYTE_SERVER);
			ps.setString(2, login);
			rs = ps.executeQuery();
			// Only the first row is used, and only its id: host and port come from settings
			// through getTerrabyteServerInfo, not from the selected columns.
			if (rs.next()) {
				int id = rs.getInt("id");
				// A NULL id becomes -1, which skips the settings lookup and falls through to the
				// default server.
				if (rs.wasNull()) {
					id = -1;
				}
				if (id != -1) {
					tbServer = getTerrabyteServerInfo(new Integer(id));
				}
				if (tbServer != null) {
					// Returning from inside try still runs the finally block, so the result set
					// and statement are closed on this path too.
					return tbServer;
				}
			}
		} catch (Exception e) {
			// Any error in this first step is printed and not thrown, so a failing query behaves
			// like an operator with no assigned server.
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ignore) {}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ignore) {}
		}
		//В-Третьих Если ничего не нашли тогда поиск по-умолчанию (Нулевой сервер)
		tbServer = getTerrabyteServerInfo(null);
		// A null id asks settings for the default server; only when that is also null does the
		// lookup fall back to namedvalues.
		if (tbServer != null) {
			return tbServer;
		}
		//В-четвертых Пытаемся найти по старому параметрам host и port из хранимых значений
		String host = getHost(conn);
		// Last resort: either value may be missing, giving a null host or port -1, which getClient
		// later rejects.
		int port = getPort(conn);
		return new TerrabyteServerInfo(host, port);
	}
	
	//Formatting and Getting information ...

	public static String getTerrabyteURL(TerrabyteServerInfo info) {
		if (info == null) {
			throw new IllegalArgumentException("Info cannot be null");
		}
		StringBuffer url =  createServerName(info);
		url.append("/terrabyte/index.jsp");
		return url.toString();
	}

	public static String getProjectTerrabyteURL(TerrabyteServerInfo info) {
		if (info == null) {
			throw new IllegalArgumentException("Info cannot be null");
		}
		StringBuffer url =  createServerName(info);
		url.append("/terrabyte/project/index.jsp");
		return url.toString();
	}
	
	public static String getTerrabyteGetFileURL(TerrabyteServerInfo info) {
		if (info == null) {
			throw new IllegalArgumentException("Info cannot be null");
		}
		StringBuffer url =  createServerName(info);
		// This URL already has a query string, so any further parameters must be joined with "&".
		url.append("/terrabyte/file/downloadActiveFile?l=1");
		return url.toString();
	}
	
	private static StringBuffer createServerName(TerrabyteServerInfo info) {
		StringBuffer serverName = new StringBuffer();
		// A scheme is added only for ports 80 and 443; host "h" with port 8080 gives "h:8080" with
		// no scheme, and a port of 0 or less is left off entirely.
		if (info.getPort() == 80) {
			serverName.append("http://");
		} else if (info.getPort() == 443) {
			serverName.append("https://");
		}
		if (info.getHost() != null) {
			serverName.append(info.getHost());
		}
		if (info.getPort() > 0) {
			serverName.append(":").append(info.getPort());
		}
		return serverName;
	}
	
	//Getting host and port from stored named values
	
	private static int getPort(Connection conn) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int intValue = -1;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT charvalue, intvalue FROM namedvalues WHERE id = ?");
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, TERRABYTE_PORT);
			rs = ps.executeQuery();
			String charValue = null;
			if (rs.next()) {
				charValue = rs.getString("charvalue");
				if (rs.wasNull()) {
					charValue = null;
				}
				intValue = rs.getInt("intvalue");
				if (rs.wasNull()) {
					intValue = -1;
				}
			}
			// intvalue wins; if it is NULL or no row exists, charvalue is parsed, so charvalue
			// "8090" gives 8090, while a null or non-numeric charvalue keeps -1 as the parse error
			// is ignored.
			if (intValue == -1) {
				try {
					intValue = new Integer(charValue).intValue();
				} catch (Exception ignore) {}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ignore) {}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ignore) {}
		}
		return intValue;
	}
	
	private static String getHost(Connection conn) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays null when there is no row, the value is NULL or the query fails.
		String charValue = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT charvalue FROM namedvalues WHERE id = ?");
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, TERRABYTE_HOST);
			rs = ps.executeQuery();
			if (rs.next()) {
				charValue = rs.getString("charvalue");
				if (rs.wasNull()) {
					charValue = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ignore) {}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ignore) {}
		}
		return charValue;
	}
	
	private static TerrabyteServerInfo getTerrabyteServerInfo(Integer id) {
		// getServerInfo passes null to ask for the default server and a tb_servers id otherwise; a
		// null result makes it move to its next source.
		return SettingFactory.getInstance().getSettings().getTerrabyteServer(id);
	}
	
}
