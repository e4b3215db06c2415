// Stands in for the OpenEdge SQL server, for the tests and the README: one client session, whose
// statements H2 runs.
package standin;

import com.ellefen.openedgeutil.UtilDataReader;
import com.ellefen.openedgeutil.UtilDataWriter;

import java.io.*;
import java.lang.reflect.*;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.sql.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * This thread reads the requests and does a cancel (13) at once; a worker thread runs the others
 * in order: 1 pre-login, 2 login, 3 prepare, 5 describe parameters, 6 execute, 7 open cursor,
 * 8 fetch, 9 LOB, 10 close cursor, 11 close statement, 12 run SQL text (layouts as in
 * OpenEdgeClientRequest).
 */
class StandInSession extends Thread
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	// Pairs: an H2 error code, the server's code for it.
	private static final int[] CODES = { 42102, -20005, 42103, -20005, 42104, -20005, 42122, -20006, 42101, -20041,
		42000, -20003, 42001, -20003, 23505, -20116, 23502, -20016, 23503, -10102, 23506, -10102, 21002, -20017,
		42111, -20028, 42112, -20029, 42121, -20010 };
	// Pairs: a java.sql.Types code of H2, its native type (else 12, VARCHAR). H2 has no national
	// character types: its VARCHAR_IGNORECASE stands in for NVARCHAR (-9).
	private static final int[] TYPES = { -6, -6, 5, 5, 4, 4, 7, 7, 2, 2, 3, 2, 1, 1, 91, 91, 92, 92, 93, 93, -2, -2,
		-3, -3, -5, -8, 16, -7, -9, -66, 8, 8, 2013, 92, 2014, 93, 2005, -1, 2004, -4 };
	private static final Charset UTF8 = StandardCharsets.UTF_8;

	final StandInServer server;
	final Socket socket;
	DataOutputStream out;
	boolean little;
	Connection conn;
	Charset charset = UTF8;
	LinkedBlockingQueue queue = new LinkedBlockingQueue();
	volatile Statement running;
	HashMap statements = new HashMap();
	ArrayList lobs = new ArrayList();
	UtilDataReader r = new UtilDataReader();
	UtilDataWriter w = new UtilDataWriter();

	/** A statement; ps is null for a catalog procedure, call DBMD_NAME(?, ...). */
	static class Stmt
	{
		String sql;
		PreparedStatement ps;
		boolean ret;
		ResultSet rs;
	}

	StandInSession(StandInServer server, Socket socket)
	{
		this.server = server;
		this.socket = socket;
		setDaemon(true);
	}

	public void run()
	{
		try (socket)
		{
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			r.setData(read(in));
			w.writeByte(0);
			if (r.readByte() == 1)
			{
				// [1][SSL wanted] -> [0][int session port]
				w.writeInt((r.readByte() == 1 ? server.ssl : server.plain).getLocalPort());
				write();
				return;
			}
			// [2][code page][database][user][password] -> [0][byte order], then in that order
			// [transaction handle][product][version][ANSI flag][database][user]
			try
			{
				charset = Charset.forName(str());
			}
			catch (Exception e) { }
			try
			{
				String database = str();
				// The database lives only in this JVM's memory: DB_CLOSE_DELAY=-1 keeps it between
				// sessions, and it is lost when the process ends, unlike an OpenEdge database,
				// which is kept on disk. H2 creates the database at the first login under a given
				// name, with that login's user and password.
				conn = DriverManager.getConnection("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1", str(), str());
				conn.setAutoCommit(false);
				w.writeByte(server.littleEndian ? 1 : 0);
				if (server.littleEndian)
					w.setToLittleEndian();
				w.writeLong(socket.getPort());
				str("OpenEdge");
				str(server.version);
				w.writeByte(0);
				str(database);
				str(conn.getMetaData().getUserName());
			}
			catch (SQLException e)
			{
				w.reset();
				error(e);
			}
			write();
			little = server.littleEndian;
			if (little)
			{
				r.setToLittleEndian();
				w.setToLittleEndian();
			}
			Thread worker = new Thread()
			{
				public void run() { work(); }
			};
			worker.setDaemon(true);
			worker.start();
			while (conn != null)
			{
				byte[] frame = read(in);
				Statement st = running;
				if (frame[0] != 13)
					queue.put(frame);
				else if (st != null)
					st.cancel();
			}
		}
		catch (Exception e) { }
		queue.add(new byte[0]);
	}

	private byte[] read(DataInputStream in) throws IOException
	{
		int n = in.readInt();
		byte[] frame = new byte[little ? Integer.reverseBytes(n) : n];
		in.readFully(frame);
		return frame;
	}

	private void write() throws IOException
	{
		byte[] frame = w.toByteArray();
		out.writeInt(little ? Integer.reverseBytes(frame.length) : frame.length);
		out.write(frame);
		out.flush();
	}

	private void work()
	{
		try
		{
			byte[] frame;
			while ((frame = (byte[]) queue.take()).length > 0)
			{
				r.setData(frame);
				w.reset();
				w.writeByte(0);
				try
				{
					handle(r.readByte(), Integer.valueOf(r.readInt()), r.readByte() == 1);
				}
				catch (Exception e)
				{
					w.reset();
					error(e instanceof InvocationTargetException ? (Exception) e.getCause() : e);
				}
				running = null;
				write();
			}
			conn.close();
		}
		catch (Exception e) { }
	}

	private void error(Exception e)
	{
		int code = e instanceof SQLException ? ((SQLException) e).getErrorCode() : -1;
		w.writeByte(1);
		w.writeInt(map(CODES, code, code));
		str(e.getMessage());
	}

	private static int map(int[] pairs, int key, int otherwise)
	{
		for (int i = 0; i < pairs.length; i += 2)
		{
			if (pairs[i] == key)
				return pairs[i + 1];
		}
		return otherwise;
	}

	private void handle(int op, Integer id, boolean autoCommit) throws Exception
	{
		Stmt s = (Stmt) statements.get(id);
		if (op == 3)
		{
			s = new Stmt();
			statements.put(id, s);
			s.sql = str();
			s.ret = r.readByte() == 1;
			if (!s.sql.startsWith("call DBMD_"))
				s.ps = conn.prepareStatement(s.sql);
			columns(s.ps == null ? null : s.ps.getMetaData());
		}
		else if (op == 5 && s.ps == null)
		{
			int n = s.sql.replaceAll("[^?]", "").length();
			w.writeInt(n);
			for (int i = 0; i < n; i++)
				column("", "", Types.VARCHAR, 32000, 0, 32000, 1);
		}
		else if (op == 5)
		{
			ParameterMetaData pm = s.ps.getParameterMetaData();
			int n = pm.getParameterCount();
			w.writeInt(s.ret ? n + 1 : n);
			ResultSetMetaData md = s.ps.getMetaData();
			if (s.ret)
				column("", "", md.getColumnType(1), md.getPrecision(1), md.getScale(1), md.getColumnDisplaySize(1), 1);
			for (int i = 1; i <= n; i++)
				column("", "", pm.getParameterType(i), pm.getPrecision(i), pm.getScale(i), pm.getPrecision(i), pm.isNullable(i));
		}
		else if (op == 6 || op == 7)
		{
			Object[] values = new Object[r.readInt()];
			for (int i = 0; i < values.length; i++)
			{
				int kind = r.readByte();
				values[i] = kind == 1 ? null : kind == 2 ? r.readBytes() : new String(r.readBytes(), charset);
				if (s.ps != null && !(s.ret && i == 0))
					s.ps.setObject(s.ret ? i : i + 1, values[i]);
			}
			running = s.ps;
			s.rs = s.ps == null ? dbmd(s.sql.substring(10, s.sql.indexOf('(')), values)
					: s.ps.execute() ? s.ps.getResultSet() : null;
			if (op == 6)
			{
				w.writeInt(s.rs == null ? s.ps.getUpdateCount() : -1);
				w.writeByte(s.ret ? 1 : 0);
				if (s.ret)
				{
					s.rs.next();
					value(s.rs, 1);
					s.rs = null;
				}
			}
			columns(s.rs == null ? null : s.rs.getMetaData());
		}
		else if (op == 8)
		{
			int n = r.readInt();
			boolean more = true;
			for (int k = 0; k < n && (more = s.rs.next()); k++)
			{
				w.writeByte(1);
				for (int i = 1; i <= s.rs.getMetaData().getColumnCount(); i++)
					value(s.rs, i);
			}
			w.writeByte(more ? 0 : 2);
		}
		else if (op == 9)
			w.writeBytes((byte[]) lobs.get(ByteBuffer.wrap(r.readBytes()).getInt(3)));
		else if (op == 10 && s != null && s.rs != null)
		{
			s.rs.close();
			s.rs = null;
		}
		else if (op == 11)
			statements.remove(id);
		else if (op == 12)
		{
			running = conn.createStatement();
			running.execute(str());
			w.writeInt(running.getUpdateCount());
		}
		if (autoCommit)
			conn.commit();
	}

	/** Runs DatabaseMetaData.getNAME; the values come as text (lists comma-joined). */
	private ResultSet dbmd(String name, Object[] values) throws Exception
	{
		Method[] methods = DatabaseMetaData.class.getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Class[] types = methods[i].getParameterTypes();
			if (!methods[i].getName().equalsIgnoreCase("get" + name) || types.length != values.length)
				continue;
			for (int j = 0; j < values.length; j++)
			{
				String v = (String) values[j];
				Class t = types[j];
				// An int[] (the UDT types) is left out.
				values[j] = t == int.class ? Integer.valueOf(v) : t == boolean.class ? Boolean.valueOf(v)
						: t == String[].class && v != null ? v.split(",") : t == String.class ? v : null;
			}
			return (ResultSet) methods[i].invoke(conn.getMetaData(), values);
		}
		throw new SQLException("Procedure DBMD_" + name + " not found", "42000", -20003);
	}

	// Columns: [int count] then each [name][table][native type][precision][scale][display size][nullable]
	private void columns(ResultSetMetaData md) throws SQLException
	{
		int n = md == null ? 0 : md.getColumnCount();
		w.writeInt(n);
		for (int i = 1; i <= n; i++)
			column(md.getColumnLabel(i), md.getTableName(i),
					md.getColumnTypeName(i).equals("VARCHAR_IGNORECASE") ? Types.NVARCHAR : md.getColumnType(i), md.getPrecision(i), md.getScale(i),
					md.getColumnDisplaySize(i), md.isNullable(i));
	}

	private void column(String name, String table, int jdbcType, int precision, int scale, int displaySize, int nullable)
	{
		str(name);
		str(table);
		w.writeInt(map(TYPES, jdbcType, 12));
		w.writeInt(precision > 0 ? precision : Integer.MAX_VALUE);
		w.writeInt(scale);
		w.writeInt(displaySize);
		w.writeByte(nullable);
	}

	/** Writes column i of the current row; a LOB is kept and its locator written. */
	private void value(ResultSet rs, int i) throws SQLException
	{
		int type = map(TYPES, rs.getMetaData().getColumnType(i), 12);
		Object o = type == 92 ? rs.getTime(i) : type == 93 ? rs.getTimestamp(i)
				: type >= -4 && type <= -2 ? rs.getBytes(i) : rs.getString(i);
		w.writeByte(o == null ? 1 : 0);
		if (o == null)
			return;
		if (type == -1 || type == -4)
		{
			// Locator: [0][16-bit column index - 1][int LOB number]
			lobs.add(type == -1 ? ((String) o).getBytes(UTF8) : o);
			o = ByteBuffer.allocate(7).put((byte) 0).putShort((short) (i - 1)).putInt(lobs.size() - 1).array();
		}
		w.writeBytes(o instanceof byte[] ? (byte[]) o : o.toString().getBytes(charset));
	}

	private String str()
	{
		byte[] b = r.readBytes();
		return b == null ? null : new String(b, UTF8);
	}

	private void str(String value)
	{
		w.writeBytes(value == null ? null : value.getBytes(UTF8));
	}
}
