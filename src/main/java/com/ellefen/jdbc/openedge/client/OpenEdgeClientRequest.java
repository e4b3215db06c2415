package com.ellefen.jdbc.openedge.client;

import com.ellefen.jdbc.openedge.OpenEdgeColumn;
import com.ellefen.jdbc.openedge.OpenEdgeColumns;
import com.ellefen.jdbc.openedge.OpenEdgeImplStatement;
import com.ellefen.jdbc.openedge.OpenEdgeLocalMessages;
import com.ellefen.jdbc.openedge.OpenEdgeParameter;
import com.ellefen.jdbc.openedgebase.BaseColumns;
import com.ellefen.jdbc.openedgebase.BaseData;
import com.ellefen.jdbc.openedgebase.BaseExceptions;
import com.ellefen.jdbc.openedgebase.BaseParameter;
import com.ellefen.openedgeutil.UtilDataReader;
import com.ellefen.openedgeutil.UtilDataWriter;
import com.ellefen.openedgeutil.UtilException;
import com.ellefen.openedgeutil.UtilPagedTempBuffer;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

/**
 * The requests of one statement (or, with a null statement, of the connection) and their replies.
 * A request is [op][int id][autocommit]; a reply starts with 0, or 1 then the error code and text.
 * A value is [0 or 1 for null] then its bytes: binary ones and LOB locators as they are, the
 * others as text in the code page.
 */
public class OpenEdgeClientRequest
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public OpenEdgeClientCommunication comm;
	public UtilDataWriter writer = new UtilDataWriter();
	public UtilDataReader reader = new UtilDataReader();
	public BaseColumns columns;
	public int numRowsFetched;
	public int numRowsProcessed;
	public boolean rowIsBuilt;
	public UtilPagedTempBuffer longData;
	public OpenEdgeColumn lobCol;
	OpenEdgeImplStatement statement;
	String sql;
	int id;
	private int fetchSize = 50;
	private BaseColumns params;
	private BaseColumns described;
	private OpenEdgeParameter[] parameters;
	private int rowsAffected = -1;
	private boolean executed;
	private ArrayList rows;

	public OpenEdgeClientRequest(OpenEdgeClientCommunication comm, OpenEdgeImplStatement statement)
	{
		this.comm = comm;
		this.statement = statement;
		if (comm.littleEndian)
		{
			writer.setToLittleEndian();
			reader.setToLittleEndian();
		}
	}

	private void begin(int op)
	{
		writer.reset();
		writer.writeByte(op);
		writer.writeInt(id);
		writer.writeByte((statement == null ? comm.getImplConnection().isAutoCommit : statement.isAutoCommit()) ? 1 : 0);
	}

	void submit() throws SQLException
	{
		try
		{
			comm.send(writer.toByteArray());
			reader.setData(comm.receive());
		}
		catch (IOException e)
		{
			throw comm.exceptions.getException(e);
		}
		if (reader.readByte() != 0)
		{
			int code = reader.readInt();
			comm.getImplConnection().lastServerErrorCode = code;
			throw new SQLException(OpenEdgeLocalMessages.formatServerMsg(readString()),
					OpenEdgeLocalMessages.formatServerSQLState(code), code);
		}
	}

	void writeString(String value)
	{
		writer.writeBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	String readString()
	{
		byte[] b = reader.readBytes();
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	public void closeConnection() throws IOException { comm.getSocket().close(); }

	public void commitTransaction() throws SQLException { executeSQL("commit"); }

	public void rollbackTransaction() throws SQLException { executeSQL("rollback"); }

	public void executeSQL(String text) throws SQLException
	{
		begin(12);
		writeString(text);
		submit();
		rowsAffected = reader.readInt();
	}

	// Statement work

	public void setFetchSize(int fetchSize) { this.fetchSize = fetchSize; }

	public void prepare() throws SQLException
	{
		begin(3);
		writeString(sql);
		// Type 5, {? = call}: the first marker is the return value.
		writer.writeByte(statement != null && statement.sql.getType() == 5 ? 1 : 0);
		submit();
		readColumns(false);
	}

	/** The result columns; 0 while columns holds the parameter descriptions. */
	public int getNumberOfColumns() { return columns == null || columns == params ? 0 : columns.count(0); }

	/** The result columns of the last reply: the server's answer never changes in between. */
	public void describe() { columns = described; }

	public void describeParam(int count) throws SQLException
	{
		begin(5);
		submit();
		readColumns(true);
		params = columns;
	}

	private OpenEdgeColumn param(int i) { return (OpenEdgeColumn) params.get(i + 1); }

	public int getTypeParam(int i) { return param(i).nativeType; }

	public int getPrecisionParam(int i) { return param(i).precision; }

	public int getScaleParam(int i) { return param(i).scale; }

	public int getByteLengthParam(int i) { return param(i).displaySize; }

	public void setInputParameters(OpenEdgeParameter[] parameters) { this.parameters = parameters; }

	public void executePrepared(int count) throws SQLException, IOException
	{
		begin(6);
		writeParameters();
		submit();
		rowsAffected = reader.readInt();
		if (reader.readByte() == 1)
		{
			// {? = call}: its value, of the type of parameter 1
			Object value = readValue(getTypeParam(0));
			if (parameters[0].outParameter != null)
				parameters[0].outParameter.setData(dataType(getTypeParam(0)), value);
		}
		readColumns(false);
		executed = columns != null;
		// Without a result, the parameter descriptions stay (describeParameters reads them).
		if (columns == null)
			columns = params;
	}

	public void executeDirect() throws SQLException { executeSQL(sql); }

	/** Runs a query; after an execute with a result, that result is the cursor. */
	public void openCursor() throws SQLException
	{
		if (!executed)
		{
			begin(7);
			writeParameters();
			submit();
			readColumns(false);
		}
		executed = false;
		rows = null;
		numRowsFetched = 0;
		numRowsProcessed = 0;
	}

	/** Fetches one batch; true when it was the last. */
	public boolean fetch() throws SQLException
	{
		begin(8);
		writer.writeInt(fetchSize);
		submit();
		int n = getNumberOfColumns();
		rows = new ArrayList();
		int more;
		while ((more = reader.readByte()) == 1)
		{
			Object[] row = new Object[n];
			for (int i = 0; i < n; i++)
				row[i] = readValue(((OpenEdgeColumn) columns.get(i + 1)).nativeType);
			rows.add(row);
		}
		numRowsFetched = rows.size();
		numRowsProcessed = 0;
		return more == 2;
	}

	public void buildRow()
	{
		if (rowIsBuilt)
			return;
		Object[] row = (Object[]) rows.get(numRowsProcessed - 1);
		for (int i = 0; i < row.length; i++)
		{
			OpenEdgeColumn col = (OpenEdgeColumn) columns.get(i + 1);
			((OpenEdgeColumns) columns).setObject(i + 1, row[i], dataType(col.nativeType));
			// Also the column's baseData: the metadata fix-ups of getData hand it out as it is.
			col.baseData.setData(col.baseDataType, row[i]);
		}
		rowIsBuilt = true;
	}

	public int getRowsAffected() { return rowsAffected; }

	/**
	 * Reads a LOB into a column's long data container: CLOB characters as UTF-16BE. Without a
	 * locator given, the locator is the data of column position of the current row; with one,
	 * position names the column (lobCol, a new one when out of range) and longData is set.
	 */
	public void getLobData(int position, byte[] locator, boolean isChar, boolean isLocatorGiven) throws SQLException
	{
		OpenEdgeColumn column;
		if (isLocatorGiven)
		{
			column = position > 0 && position <= getNumberOfColumns() ? (OpenEdgeColumn) columns.get(position) : new OpenEdgeColumn();
			lobCol = column;
		}
		else
		{
			column = (OpenEdgeColumn) columns.get(position);
			locator = (byte[]) column.data;
		}
		begin(9);
		writer.writeBytes(locator);
		submit();
		byte[] b = reader.readBytes();
		if (isChar)
			b = comm.utf8Transliterator.decode(b, 0, b.length).getBytes(StandardCharsets.UTF_16BE);
		try
		{
			column.longData = null;
			column.getLongDataContainer().write(b, 0, b.length);
		}
		catch (UtilException e)
		{
			throw comm.exceptions.getException(e, "HY000");
		}
		if (isLocatorGiven)
			longData = column.longData;
	}

	public void closeCursor() throws SQLException { close(10); }

	public void closeStatement() throws SQLException { close(11); }

	/** Sends a close request (op), or nothing once the socket is closed. */
	private void close(int op) throws SQLException
	{
		if (!comm.getSocket().isClosed())
		{
			begin(op);
			submit();
		}
	}

	/** Written from another thread while a request waits; gets no reply. */
	public void cancel() throws SQLException
	{
		try
		{
			comm.send(new byte[] { 13 });
		}
		catch (IOException e)
		{
			throw comm.exceptions.getException(e);
		}
	}

	// Columns: [int count] then each [name][table][native type][precision][scale][display size][nullable]
	private void readColumns(boolean keepEmpty)
	{
		int n = reader.readInt();
		OpenEdgeColumns cols = new OpenEdgeColumns();
		for (int i = 0; i < n; i++)
		{
			OpenEdgeColumn col = new OpenEdgeColumn();
			col.name = readString();
			col.tableName = readString();
			col.nativeType = reader.readInt();
			col.precision = reader.readInt();
			col.qualifier = col.precision;
			col.scale = reader.readInt();
			col.displaySize = reader.readInt();
			col.isNullable = reader.readByte();
			col.analyzeTypeInfo(comm);
			cols.add(col);
		}
		columns = n == 0 && !keepEmpty ? null : cols;
		if (!keepEmpty)
			described = columns;
	}

	/** The BaseData type code of the values of a native type. */
	static int dataType(int nativeType)
	{
		return nativeType == -8 ? 5 : nativeType == Types.LONGVARCHAR ? 15 : nativeType == Types.LONGVARBINARY ? 14 : BaseData.typeCodeFor(nativeType);
	}

	private Object readValue(int nativeType)
	{
		if (reader.readByte() != 0)
			return null;
		byte[] b = reader.readBytes();
		int type = dataType(nativeType);
		if (type == 9 || type == 14 || type == 15)
			return b; // LOBs: the locator
		String s = comm.transliterator.decode(b, 0, b.length);
		switch (type)
		{
			case 1: return Boolean.valueOf(s);
			case 2: return Byte.valueOf(s);
			case 3: return Short.valueOf(s);
			case 4: return Integer.valueOf(s);
			case 5: return Long.valueOf(s);
			case 6: return Float.valueOf(s);
			case 7: return Double.valueOf(s);
			case 8: return new BigDecimal(s);
			case 11: return Date.valueOf(s);
			case 12: return Time.valueOf(s);
			case 13: return Timestamp.valueOf(s);
		}
		return s;
	}

	// Parameters: [int count] then each [0 text, 1 null or output only, 2 bytes][value]
	private void writeParameters() throws SQLException
	{
		int n = parameters == null ? 0 : parameters.length;
		writer.writeInt(n);
		BaseExceptions ex = comm.exceptions;
		for (int i = 0; i < n; i++)
		{
			OpenEdgeParameter p = parameters[i];
			BaseParameter v = p.inParameter;
			boolean bytes = dataType(p.nativeType) == 9 || p.nativeType == Types.LONGVARBINARY;
			writer.writeByte(!p.isInput || v.isNull() ? 1 : bytes ? 2 : 0);
			if (p.isInput && !v.isNull())
				writer.writeBytes(bytes ? v.getBytes(-1, ex) : comm.transliterator.encode(v.getString(-1, ex)));
		}
	}
}
