// Stands in for the OpenEdge SQL server, for the tests and the README: one client session, whose
// statements H2 runs.
package standin;

import com.ellefen.openedgeutil.UtilDataReader;
import com.ellefen.openedgeutil.UtilDataWriter;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.sql.*;
import java.sql.Date;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This thread reads the requests and does a cancel (13) at once; a worker thread runs the others
 * in order and replies: 3 prepare, 4 describe, 5 describe parameters, 6 execute, 7 open cursor,
 * 8 fetch, 9 LOB, 10 close cursor, 11 close statement, 12 run SQL text, 14 close. The layouts are
 * those of OpenEdgeClientRequest.
 */
class StandInSession extends Thread
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    private static final Pattern DBMD = Pattern.compile("(?is)\\s*call\\s+DBMD_(\\w+)\\s*\\((.*)\\)\\s*");
    private static final Pattern CATALOG = Pattern.compile("(?is)\\s*set\\s+catalog\\s+\"(.*)\"\\s*");
    private static final Pattern ISOLATION = Pattern.compile("(?is)\\s*set\\s+transaction\\s+isolation\\s+level\\s+(.*?)\\s*");
    private static final String[] LEVELS = { "READ UNCOMMITTED", "READ COMMITTED", "REPEATABLE READ", "SERIALIZABLE" };
    // H2 error code, then the server's code for it.
    private static final int[] CODES = { 42102, -20005, 42103, -20005, 42104, -20005, 42122, -20006, 42101, -20041,
        42000, -20003, 42001, -20003, 23505, -20116, 23502, -20016, 23503, -10102, 23506, -10102, 21002, -20017,
        42111, -20028, 42112, -20029, 42121, -20010 };
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final StandInServer server;
    private final Socket socket;
    private DataOutputStream out;
    private boolean little;
    private Connection conn;
    private Charset charset = UTF8;
    private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
    private volatile Statement running;
    private final HashMap statements = new HashMap();
    private final ArrayList lobs = new ArrayList();
    private final UtilDataReader r = new UtilDataReader();
    private final UtilDataWriter w = new UtilDataWriter();

    /** One statement: an H2 one, or a catalog procedure (dbmd) with its marker count. */
    static class Stmt
    {
        PreparedStatement ps;
        String dbmd;
        int markers;
        boolean ret;
        boolean pending;
        ResultSet rs;
    }

    StandInSession(StandInServer server, Socket socket)
    {
        this.server = server;
        this.socket = socket;
        setDaemon(true);
        server.sessions.add(this);
    }

    static byte[] read(DataInputStream in, boolean little) throws IOException
    {
        int n = in.readInt();
        byte[] frame = new byte[little ? Integer.reverseBytes(n) : n];
        in.readFully(frame);
        return frame;
    }

    void close()
    {
        try
        {
            socket.close();
        }
        catch (IOException e) { }
    }

    public void run()
    {
        try
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            login(read(in, false));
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
            while (true)
            {
                byte[] frame = read(in, little);
                Statement st = running;
                if (frame[0] != 13)
                    queue.put(frame);
                else if (st != null)
                    st.cancel();
            }
        }
        catch (Exception e)
        {
            queue.add(new byte[0]);
            server.sessions.remove(this);
        }
    }

    // [2][user][password][database][code page] -> [0][long handle][byte order][product][version]
    // [ANSI][database][user], big endian.
    private void login(byte[] frame) throws Exception
    {
        r.setData(frame);
        r.readByte();
        String user = str();
        String password = str();
        String database = str();
        String codePage = str();
        try
        {
            charset = Charset.forName(codePage);
        }
        catch (Exception e) { }
        w.reset();
        try
        {
            conn = DriverManager.getConnection("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1", user, password);
            conn.setAutoCommit(false);
            w.writeByte(0);
            w.writeLong(hashCode());
            w.writeByte(server.littleEndian ? 1 : 0);
            str("OpenEdge");
            str(server.version);
            w.writeByte(0);
            str(database);
            str(user);
        }
        catch (SQLException e)
        {
            error(e);
        }
        write();
        if (conn == null)
            throw new IOException("login refused");
    }

    private void work()
    {
        try
        {
            byte[] frame;
            while ((frame = (byte[]) queue.take()).length > 0 && frame[0] != 14)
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
                write();
            }
            conn.close();
        }
        catch (Exception e) { }
        close();
    }

    private void write() throws IOException
    {
        byte[] frame = w.toByteArray();
        out.writeInt(little ? Integer.reverseBytes(frame.length) : frame.length);
        out.write(frame);
        out.flush();
    }

    private void error(Exception e)
    {
        int code = e instanceof SQLException ? ((SQLException) e).getErrorCode() : -1;
        for (int i = 0; i < CODES.length; i += 2)
        {
            if (CODES[i] == code)
                code = CODES[i + 1];
        }
        w.writeByte(1);
        w.writeInt(code);
        str(e instanceof SQLException ? e.getMessage() : e.toString());
    }

    private void handle(int op, Integer id, boolean autoCommit) throws Exception
    {
        Stmt s = (Stmt) statements.get(id);
        if (s != null && (op == 6 || op == 7 && !s.pending || op == 10 || op == 11))
        {
            // Closes the statement's result (the open cursor op adopts a pending one).
            if (s.rs != null)
                s.rs.close();
            s.rs = null;
        }
        if (op == 3)
        {
            s = new Stmt();
            statements.put(id, s);
            String sql = str();
            s.ret = r.readByte() == 1;
            Matcher m = DBMD.matcher(sql);
            if (m.matches())
            {
                s.dbmd = m.group(1);
                s.markers = m.group(2).split("\\?", -1).length - 1;
            }
            else
                s.ps = conn.prepareStatement(sql);
            columns(s.ps == null ? null : s.ps.getMetaData());
        }
        else if (op == 4)
            columns(s.rs != null ? s.rs.getMetaData() : s.ps != null ? s.ps.getMetaData() : null);
        else if (op == 5)
            describeParameters(s);
        else if (op == 6 || op == 7 && !s.pending)
        {
            Object[] values = bind(s);
            int count = -1;
            running = s.ps;
            try
            {
                if (s.dbmd != null)
                    s.rs = dbmd(s.dbmd, values);
                else if (op == 7 || s.ret || s.ps.execute())
                    s.rs = op == 6 && !s.ret ? s.ps.getResultSet() : s.ps.executeQuery();
                else
                    count = s.ps.getUpdateCount();
            }
            finally
            {
                running = null;
            }
            if (autoCommit)
                conn.commit();
            if (op == 6)
            {
                w.writeInt(count);
                w.writeByte(s.ret ? 1 : 0);
                if (s.ret)
                {
                    // {? = call}: the value goes back as output parameter 1.
                    s.rs.next();
                    int type = nativeType(s.rs.getMetaData().getColumnType(1));
                    w.writeInt(type);
                    value(s.rs, 1, type);
                    s.rs.close();
                    s.rs = null;
                }
            }
            s.pending = op == 6 && s.rs != null;
            columns(s.rs == null ? null : s.rs.getMetaData());
        }
        else if (op == 7)
        {
            s.pending = false;
            columns(s.rs.getMetaData());
        }
        else if (op == 8)
        {
            int n = r.readInt();
            ResultSetMetaData md = s.rs.getMetaData();
            boolean more = true;
            for (int k = 0; k < n && (more = s.rs.next()); k++)
            {
                w.writeByte(1);
                for (int i = 1; i <= md.getColumnCount(); i++)
                    value(s.rs, i, nativeType(md.getColumnType(i)));
            }
            w.writeByte(0);
            w.writeByte(more ? 0 : 1);
        }
        else if (op == 9)
        {
            Object lob = lobs.get(ByteBuffer.wrap(r.readBytes()).getInt(3));
            w.writeBytes(lob instanceof String ? ((String) lob).getBytes(UTF8) : (byte[]) lob);
        }
        else if (op == 11 && s != null)
        {
            if (s.ps != null)
                s.ps.close();
            statements.remove(id);
        }
        else if (op == 12)
        {
            w.writeInt(direct(str()));
            if (autoCommit)
                conn.commit();
        }
    }

    private int direct(String sql) throws SQLException
    {
        Matcher m = CATALOG.matcher(sql);
        if (m.matches())
        {
            String name = m.group(1).replace("\"\"", "\"");
            if (!name.equals(conn.getCatalog()))
                throw new SQLException("Catalog " + name + " not found", "3D000", 90013);
            return 0;
        }
        m = ISOLATION.matcher(sql);
        if (m.matches())
        {
            for (int i = 0; i < LEVELS.length; i++)
            {
                if (LEVELS[i].equalsIgnoreCase(m.group(1).replaceAll("\\s+", " ")))
                    conn.setTransactionIsolation(1 << i);
            }
            return 0;
        }
        Statement st = conn.createStatement();
        running = st;
        try
        {
            st.execute(sql);
            return st.getUpdateCount();
        }
        finally
        {
            running = null;
            st.close();
        }
    }

    /** Runs DatabaseMetaData.getNAME; the values come as text (lists comma-joined). */
    private ResultSet dbmd(String name, Object[] values) throws Exception
    {
        Method[] methods = DatabaseMetaData.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Method m = methods[i];
            if (!m.getName().equalsIgnoreCase("get" + name) || m.getParameterCount() != values.length)
                continue;
            Class[] types = m.getParameterTypes();
            for (int j = 0; j < values.length; j++)
            {
                String v = (String) values[j];
                if (types[j] == int.class)
                    values[j] = Integer.valueOf(v);
                else if (types[j] == boolean.class)
                    values[j] = Boolean.valueOf("true".equalsIgnoreCase(v) || "1".equals(v));
                else if (v != null && types[j] != String.class)
                {
                    String[] parts = v.split(",");
                    values[j] = parts;
                    if (types[j] == int[].class)
                    {
                        int[] ints = new int[parts.length];
                        for (int k = 0; k < parts.length; k++)
                            ints[k] = Integer.parseInt(parts[k]);
                        values[j] = ints;
                    }
                }
            }
            return (ResultSet) m.invoke(conn.getMetaData(), values);
        }
        throw new SQLException("Procedure DBMD_" + name + " not found", "42000", -20003);
    }

    private void describeParameters(Stmt s) throws SQLException
    {
        if (s.dbmd != null)
        {
            w.writeInt(s.markers);
            for (int i = 0; i < s.markers; i++)
                column("", "", Types.VARCHAR, 32000, 0, 32000, 1);
            return;
        }
        ParameterMetaData pm = s.ps.getParameterMetaData();
        int n = pm.getParameterCount();
        w.writeInt(s.ret ? n + 1 : n);
        ResultSetMetaData md = s.ps.getMetaData();
        if (s.ret)
            column("", "", md.getColumnType(1), md.getPrecision(1), md.getScale(1), md.getColumnDisplaySize(1), 1);
        for (int i = 1; i <= n; i++)
            column("", "", pm.getParameterType(i), pm.getPrecision(i), pm.getScale(i), pm.getPrecision(i), pm.isNullable(i));
    }

    /** Reads and binds the parameters; returns the values in marker order (return value included). */
    private Object[] bind(Stmt s) throws SQLException
    {
        Object[] values = new Object[r.readInt()];
        for (int i = 0; i < values.length; i++)
        {
            int type = r.readInt();
            values[i] = r.readByte() == 0 ? readValue(type) : null;
            if (s.ps != null && !(s.ret && i == 0))
                s.ps.setObject(s.ret ? i : i + 1, values[i]);
        }
        return values;
    }

    private void columns(ResultSetMetaData md) throws SQLException
    {
        int n = md == null ? 0 : md.getColumnCount();
        w.writeInt(n);
        for (int i = 1; i <= n; i++)
            column(md.getColumnLabel(i), md.getTableName(i), md.getColumnType(i), md.getPrecision(i), md.getScale(i),
                    md.getColumnDisplaySize(i), md.isNullable(i));
    }

    private void column(String name, String table, int jdbcType, int precision, int scale, int displaySize, int nullable)
    {
        str(name);
        str(table);
        w.writeInt(nativeType(jdbcType));
        w.writeInt(precision > 0 ? precision : Integer.MAX_VALUE);
        w.writeInt(scale);
        w.writeInt(displaySize);
        w.writeByte(nullable);
    }

    private static int nativeType(int jdbcType)
    {
        switch (jdbcType)
        {
            case Types.BIGINT: return -8;
            case Types.BOOLEAN: case Types.BIT: return -7;
            case Types.FLOAT: case Types.DOUBLE: return 8;
            case Types.DECIMAL: return 2;
            case Types.NCHAR: return -65;
            case Types.NVARCHAR: case Types.LONGNVARCHAR: return -66;
            case Types.TIME_WITH_TIMEZONE: return 92;
            case Types.TIMESTAMP_WITH_TIMEZONE: return 93;
            case Types.LONGVARBINARY: return -3;
            case Types.CLOB: case Types.NCLOB: return -1;
            case Types.BLOB: return -4;
            // The same code in both
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.REAL: case Types.NUMERIC:
            case Types.CHAR: case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.BINARY: case Types.VARBINARY:
                return jdbcType;
        }
        return 12;
    }

    /** Writes column i of the current row; a LOB is kept and its locator written. */
    private void value(ResultSet rs, int i, int type) throws SQLException
    {
        Object o = type == 91 ? rs.getDate(i) : type == 92 ? rs.getTime(i) : type == 93 ? rs.getTimestamp(i)
                : type == -4 || type == -3 || type == -2 ? rs.getBytes(i) : rs.getObject(i);
        w.writeByte(o == null ? 1 : 0);
        if (o == null)
            return;
        switch (type)
        {
            case -8: w.writeLong(((Number) o).longValue()); break;
            case -7: w.writeByte(Boolean.TRUE.equals(o) ? 1 : 0); break;
            case -6: w.writeByte(((Number) o).byteValue()); break;
            case 5: w.writeShort(((Number) o).shortValue()); break;
            case 4: w.writeInt(((Number) o).intValue()); break;
            case 7: w.writeFloat(((Number) o).floatValue()); break;
            case 8: w.writeDouble(((Number) o).doubleValue()); break;
            case 2: case 91: case 92: case 93: str(o.toString()); break;
            case -2: case -3: w.writeBytes((byte[]) o); break;
            case -1: case -4:
                // Locator: [0][16-bit column index - 1][int LOB number]
                lobs.add(type == -1 ? rs.getString(i) : o);
                w.writeBytes(ByteBuffer.allocate(7).put((byte) 0).putShort((short) (i - 1)).putInt(lobs.size() - 1).array());
                break;
            default: w.writeBytes(rs.getString(i).getBytes(charset));
        }
    }

    private Object readValue(int type)
    {
        switch (type)
        {
            case -8: return Long.valueOf(r.readLong());
            case -7: return Boolean.valueOf(r.readByte() != 0);
            case -6: return Byte.valueOf(r.readByte());
            case 5: return Short.valueOf(r.readShort());
            case 4: return Integer.valueOf(r.readInt());
            case 7: return Float.valueOf(r.readFloat());
            case 8: return Double.valueOf(r.readDouble());
            case 2: return new BigDecimal(str());
            case 91: return Date.valueOf(str());
            case 92: return Time.valueOf(str());
            case 93: return Timestamp.valueOf(str());
            case -2: case -3: case -4: return r.readBytes();
            case -1: return str();
        }
        return new String(r.readBytes(), charset);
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
