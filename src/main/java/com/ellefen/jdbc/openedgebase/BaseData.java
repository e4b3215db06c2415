/*
 * Holds one value with its type code and converts it, on request, to whatever Java type a JDBC
 * getter asks for. Every getter first calls value(), which reads a Reader or InputStream into a
 * String or byte[]. Numeric getters then go through number() to a BigDecimal, and integral()
 * range-checks the integer ones. Date and time getters parse through when() to a wall-clock
 * LocalDateTime and place it in the caller's Calendar zone. LOB getters copy bytes into a
 * UtilPagedTempBuffer wrapped as an emulated Blob or Clob; a null value gives null, 0 or false.
 */
package com.ellefen.jdbc.openedgebase;

import com.ellefen.openedgeutil.UtilException;
import com.ellefen.openedgeutil.UtilPagedTempBuffer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.time.*;
import java.util.Calendar;

/**
 * One value and its type code (the index of its class in BaseResultSet.CLASSES), with the JDBC
 * getter conversions. The first getter reads a stream: the value becomes byte[] (16) or String
 * (17, 18), the code stays.
 */
public class BaseData
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	/** Type code of data; meaningless while data is null. */
	public int type;
	/**
	 * A Reader or InputStream here is drained by value() on first use and replaced by what was
	 * read. Later getters therefore see the stored text or bytes, not the stream.
	 */
	protected Object data;

	/**
	 * Leaves data null, so isNull is true and every getter returns its null result (null, 0 or
	 * false) until setData supplies a value.
	 */
	public BaseData(BaseConnection connection) { }

	/** Takes the type code from the class of value (null: no value). */
	public BaseData(Object value, BaseConnection connection)
	{
		data = value;
		// 10 is the fallback when no class matches, and a null value always takes it. The loop
		// tests every index from 1 and keeps the last match, so a value that is an instance of
		// several listed classes gets the highest index.
		type = 10;
		for (int i = 1; i < BaseResultSet.CLASSES.length; i++)
		{
			Class c = BaseResultSet.CLASSES[i];
			if (c != null && c.isInstance(value))
				type = i;
		}
	}

	/** The type code of the default Java mapping of a java.sql.Types code. */
	public static int typeCodeFor(int jdbcType)
	{
		// Codes with no case here, such as VARCHAR, get 10, the same code the value constructor
		// gives unmatched values; FLOAT and DOUBLE both give 7.
		switch (jdbcType)
		{
			case Types.BIT: case Types.BOOLEAN: return 1;
			case Types.TINYINT: return 2;
			case Types.SMALLINT: return 3;
			case Types.INTEGER: return 4;
			case Types.BIGINT: return 5;
			case Types.REAL: return 6;
			case Types.FLOAT: case Types.DOUBLE: return 7;
			case Types.NUMERIC: case Types.DECIMAL: return 8;
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return 9;
			case Types.DATE: return 11;
			case Types.TIME: return 12;
			case Types.TIMESTAMP: return 13;
			case Types.BLOB: return 14;
			case Types.CLOB: case Types.NCLOB: return 15;
			default: return 10;
		}
	}

	/**
	 * Type and value are stored as given; nothing checks that they agree.
	 */
	public void setData(int type, Object value) { this.type = type; data = value; }

	public void setBlob(BaseImplBlob blob) { setData(14, blob); }

	public void setClob(BaseImplClob clob) { setData(15, clob); }

	public int getType() { return type; }

	/**
	 * Tests data without reading it, so a stream counts as not null even if it turns out to be
	 * empty.
	 */
	public boolean isNull() { return data == null; }

	private Object value(BaseExceptions ex) throws SQLException
	{
		try
		{
			if (data instanceof Reader)
			{
				StringWriter w = new StringWriter();
				((Reader) data).transferTo(w);
				data = w.toString();
			}
			else if (data instanceof InputStream)
			{
				byte[] b = ((InputStream) data).readAllBytes();
				// With type 17, ISO-8859-1 turns each byte into one character, so 3 bytes give a
				// 3-character string; any other type keeps the raw bytes.
				data = type == 17 ? new String(b, StandardCharsets.ISO_8859_1) : (Object) b;
			}
		}
		catch (IOException e)
		{
			// On failure data is not replaced and still holds the stream.
			throw ex.getException(e);
		}
		return data;
	}

	/**
	 * getSimpleName needs a non-null data, and every caller reaches here only with one. The
	 * message names the source class and the target type.
	 */
	private SQLException fail(String to, BaseExceptions ex)
	{
		return ex.getException(BaseLocalMessages.UNSUPPORTED_CONVERSION, new String[] {data.getClass().getSimpleName(), to});
	}

	/** maxLength -1 means no limit; otherwise the text is cut to maxLength characters. */
	public String getString(int maxLength, BaseExceptions ex) throws SQLException
	{
		Object o = value(ex);
		String s;
		if (o == null)
			return null;
		// BigDecimal uses toPlainString, so 1E+3 gives "1000". A Clob is read whole from position
		// 1, and byte[] or Blob become lowercase hex through getBytes, so bytes 0x0A,0xFF give
		// "0aff".
		if (o instanceof BigDecimal)
			s = ((BigDecimal) o).toPlainString();
		else if (o instanceof Clob)
			s = ((Clob) o).getSubString(1, (int) ((Clob) o).length());
		else if (o instanceof byte[] || o instanceof Blob)
			s = java.util.HexFormat.of().formatHex(getBytes(-1, ex));
		else
			s = o.toString();
		// maxLength 3 on "abcdef" gives "abc", and 0 gives an empty string; -1 or a larger limit
		// returns s unchanged.
		return maxLength >= 0 && s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	/**
	 * Shared numeric path; null stays null so each caller chooses its own null result.
	 */
	private BigDecimal number(String to, BaseExceptions ex) throws SQLException
	{
		Object o = value(ex);
		try
		{
			if (o == null || o instanceof BigDecimal)
				return (BigDecimal) o;
			// Floating and text values are parsed from their decimal text, so 0.1f becomes exactly
			// 0.1 and " 12.5 " parses after the trim. NaN, infinity or non-numeric text throw
			// NumberFormatException and end in fail.
			if (o instanceof Double || o instanceof Float || o instanceof String)
				return new BigDecimal(o.toString().trim());
			// Other Number types go through longValue.
			if (o instanceof Number)
				return BigDecimal.valueOf(((Number) o).longValue());
			// true maps to 1 and false to 0.
			if (o instanceof Boolean)
				return ((Boolean) o).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		catch (NumberFormatException e)
		{
		}
		// Reached by any other class and by text that does not parse.
		throw fail(to, ex);
	}

	private long integral(long min, long max, String to, BaseExceptions ex) throws SQLException
	{
		BigDecimal b = number(to, ex);
		// A SQL null converts to 0.
		if (b == null)
			return 0;
		// The check runs on the exact value before truncation. So 127.5 is out of range for byte,
		// while 3.9 passes and longValue gives 3 (and -3.9 gives -3).
		if (b.compareTo(BigDecimal.valueOf(min)) < 0 || b.compareTo(BigDecimal.valueOf(max)) > 0)
			throw ex.getException(BaseLocalMessages.VALUE_OUT_OF_RANGE, new String[] {b.toPlainString(), to});
		return b.longValue();
	}

	public boolean getBoolean(BaseExceptions ex) throws SQLException
	{
		// value(ex) is called to read any stream first; data is then read directly.
		String s = value(ex) instanceof String ? ((String) data).trim() : "";
		// The word match ignores case, and length 4 means "true". Other text must be numeric: "1"
		// gives true, "0" false, "yes" fails the conversion, and null gives false.
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
			return s.length() == 4;
		BigDecimal b = number("boolean", ex);
		return b != null && b.signum() != 0;
	}

	public byte getByte(BaseExceptions ex) throws SQLException { return (byte) integral(Byte.MIN_VALUE, Byte.MAX_VALUE, "byte", ex); }

	public short getShort(BaseExceptions ex) throws SQLException { return (short) integral(Short.MIN_VALUE, Short.MAX_VALUE, "short", ex); }

	public int getInt(BaseExceptions ex) throws SQLException { return (int) integral(Integer.MIN_VALUE, Integer.MAX_VALUE, "int", ex); }

	public long getLong(BaseExceptions ex) throws SQLException { return integral(Long.MIN_VALUE, Long.MAX_VALUE, "long", ex); }

	public float getFloat(BaseExceptions ex) throws SQLException
	{
		double d = getDouble(ex);
		// Only finite doubles beyond float range, such as 1e39, are rejected; infinities pass and
		// cast to float infinity.
		if (!Double.isInfinite(d) && Math.abs(d) > Float.MAX_VALUE)
			throw ex.getException(BaseLocalMessages.VALUE_OUT_OF_RANGE, new String[] {String.valueOf(d), "float"});
		return (float) d;
	}

	public double getDouble(BaseExceptions ex) throws SQLException
	{
		// Double and Float skip number(), so NaN and infinities survive, which its text parse
		// would reject; null gives 0.
		if (value(ex) instanceof Double || data instanceof Float)
			return ((Number) data).doubleValue();
		BigDecimal b = number("double", ex);
		return b == null ? 0 : b.doubleValue();
	}

	/** scale -1 keeps the value's own scale. */
	public BigDecimal getBigDecimal(int scale, BaseExceptions ex) throws SQLException
	{
		BigDecimal b = number("BigDecimal", ex);
		// HALF_UP: 2.345 at scale 2 gives 2.35 and -2.345 gives -2.35.
		return b == null || scale < 0 ? b : b.setScale(scale, RoundingMode.HALF_UP);
	}

	/** maxLength -1 means no limit. */
	public byte[] getBytes(int maxLength, BaseExceptions ex) throws SQLException
	{
		Object o = value(ex);
		// A Blob is read whole from position 1; a String or any other class that is not byte[]
		// fails.
		if (o instanceof Blob)
			o = ((Blob) o).getBytes(1, (int) ((Blob) o).length());
		else if (o != null && !(o instanceof byte[]))
			throw fail("byte[]", ex);
		byte[] b = (byte[]) o;
		// copyOf cuts longer arrays: 5 bytes with maxLength 2 give the first 2.
		return b == null || maxLength < 0 || b.length <= maxLength ? b : java.util.Arrays.copyOf(b, maxLength);
	}

	/** The stored wall-clock value of a date, time, timestamp or string. */
	private LocalDateTime when(String to, BaseExceptions ex) throws SQLException
	{
		Object o = value(ex);
		try
		{
			if (o instanceof String)
			{
				String s = ((String) o).trim();
				// Text with a space after its first character parses as a timestamp
				// "yyyy-[m]m-[d]d hh:mm:ss[.f...]". Otherwise text with a dash parses as a date,
				// and anything else as a time "hh:mm:ss". Malformed text throws
				// IllegalArgumentException.
				o = s.indexOf(' ') > 0 ? (Object) Timestamp.valueOf(s) : s.indexOf('-') > 0 ? (Object) Date.valueOf(s) : Time.valueOf(s);
			}
		}
		catch (IllegalArgumentException e)
		{
			throw fail(to, ex);
		}
		if (o instanceof Timestamp)
			return ((Timestamp) o).toLocalDateTime();
		// A Date takes midnight, and a Time is placed on LocalDate.EPOCH.
		if (o instanceof Date)
			return ((Date) o).toLocalDate().atStartOfDay();
		if (o instanceof Time)
			return LocalDateTime.of(LocalDate.EPOCH, ((Time) o).toLocalTime());
		// Numbers, byte arrays and other classes do not convert.
		throw fail(to, ex);
	}

	/** cal null means the default time zone. */
	private static long millis(LocalDateTime l, Calendar cal)
	{
		// The wall-clock value is read as local time in the calendar's zone, or the JVM default.
		// The same stored value therefore gives different epoch milliseconds under different
		// calendars.
		return l.atZone(cal == null ? ZoneId.systemDefault() : cal.getTimeZone().toZoneId()).toInstant().toEpochMilli();
	}

	/**
	 * Keeps only the date part, at midnight in the chosen zone.
	 */
	public Date getDate(Calendar cal, BaseExceptions ex) throws SQLException { return data == null ? null : new Date(millis(when("Date", ex).toLocalDate().atStartOfDay(), cal)); }

	/**
	 * Keeps only the time of day, placed on the epoch date.
	 */
	public Time getTime(Calendar cal, BaseExceptions ex) throws SQLException { return data == null ? null : new Time(millis(LocalDateTime.of(LocalDate.EPOCH, when("Time", ex).toLocalTime()), cal)); }

	public Timestamp getTimestamp(Calendar cal, BaseExceptions ex) throws SQLException
	{
		if (data == null)
			return null;
		LocalDateTime l = when("Timestamp", ex);
		Timestamp t = new Timestamp(millis(l, cal));
		// millis keeps only milliseconds, so setNanos restores the full fraction: .123456789
		// seconds stay intact instead of being cut to .123.
		t.setNanos(l.getNano());
		return t;
	}

	private InputStream stream(Charset cs, BaseExceptions ex) throws SQLException
	{
		// Text, whether a String or a Clob, is encoded with cs, and bytes pass unchanged. Under
		// US_ASCII, String.getBytes replaces non-ASCII characters with '?'. Null data gives a null
		// stream.
		byte[] b = value(ex) instanceof String || data instanceof Clob ? getString(-1, ex).getBytes(cs) : getBytes(-1, ex);
		return b == null ? null : new ByteArrayInputStream(b);
	}

	public InputStream getBinaryStream(BaseExceptions ex) throws SQLException { return stream(StandardCharsets.UTF_8, ex); }

	public InputStream getAsciiStream(BaseExceptions ex) throws SQLException { return stream(StandardCharsets.US_ASCII, ex); }

	public Reader getCharacterStream(BaseExceptions ex) throws SQLException
	{
		String s = getString(-1, ex);
		return s == null ? null : new StringReader(s);
	}

	private Object lob(byte[] b, boolean isClob, BaseExceptions ex) throws SQLException
	{
		try
		{
			// The buffer is sized to the data and filled once, then wrapped. A UtilException
			// becomes a SQLException.
			UtilPagedTempBuffer buffer = new UtilPagedTempBuffer(b.length);
			buffer.write(b, 0, b.length);
			return isClob ? (Object) new BaseImplClobEmulated(ex, buffer) : new BaseImplBlobEmulated(ex, buffer);
		}
		catch (UtilException e)
		{
			throw ex.getException(e, null);
		}
	}

	public Blob getBlob(BaseExceptions ex) throws SQLException
	{
		// A Blob or null is returned as is; anything else goes through getBytes, so only byte[]
		// converts and other classes fail there.
		return value(ex) == null || data instanceof Blob ? (Blob) data : (Blob) lob(getBytes(-1, ex), false, ex);
	}

	public Clob getClob(BaseExceptions ex) throws SQLException
	{
		if (value(ex) instanceof String)
			return (Clob) lob(((String) data).getBytes(StandardCharsets.UTF_16BE), true, ex);
		if (data == null || data instanceof Clob)
			return (Clob) data;
		throw fail("Clob", ex);
	}

	/**
	 * Streams come back as the String or byte[] they were read into.
	 */
	public Object getObject(BaseExceptions ex) throws SQLException { return value(ex); }
}
