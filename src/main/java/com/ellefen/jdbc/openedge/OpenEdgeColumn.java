/*
 * Holds one column's metadata and current value, and turns a server type code plus qualifier into
 * a JDBC type, a type name and display attributes. analyzeTypeInfo reads nativeType, qualifier and
 * precision, so these must be set before it runs. It also replaces baseData with an object bound
 * to the connection. Long column data goes into a paged buffer that is created on first request.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedge.client.OpenEdgeClientCommunication;
import com.ellefen.jdbc.openedgebase.BaseColumn;
import com.ellefen.jdbc.openedgebase.BaseData;
import com.ellefen.openedgeutil.UtilDebug;
import com.ellefen.openedgeutil.UtilException;
import com.ellefen.openedgeutil.UtilPagedTempBuffer;

import java.sql.Types;

public class OpenEdgeColumn extends BaseColumn
{
	private static String footprint = "$Revision:   1.17.1.1  $";

	/**
	 * Current value, which OpenEdgeColumns writes and reads together with baseDataType.
	 */
	public Object data;
	public BaseData baseData;
	/**
	 * Server type code that analyzeTypeInfo switches on.
	 */
	public int	nativeType;
 	/**
 	 * Used as display size and precision only by the two national character cases.
 	 */
 	public int	qualifier;
 	public int	extId;
 	public String	typeOwner;
 	public int	byValue;
	public int	alignment;
	public int	sourceType;
	public int	columnNameOffset;
	public int	dataOffset;

	// Size used for the paged buffer that holds long data.
	public static final int LD_CACHE_MAX = (2 * 1024 * 1024);	// 2 MB max

	public boolean allowRandomAccess = true;

	/**
	 * Null until getLongDataContainer first runs; after that the same buffer is returned for this
	 * column.
	 */
	public UtilPagedTempBuffer longData = null;
	
	public OpenEdgeColumn()
	{
		super();
		data = null;
	}

	// Creates the paged buffer for long data on first use.
	public UtilPagedTempBuffer getLongDataContainer() throws UtilException
	{
	    // Each buffer is created with LD_CACHE_MAX, 2 * 1024 * 1024 = 2,097,152 bytes.
	    if ( longData == null )
	        longData = new UtilPagedTempBuffer( LD_CACHE_MAX );
	    return longData;
	}

  //-------------------------------------- 
  // analyzeTypeInfo()					  
  // sets up more data on the column       
  // including type and length info based  
  // on the nativeType and qualifier       
  //-------------------------------------- 

  public void analyzeTypeInfo( OpenEdgeClientCommunication com )
  {
	// A new BaseData is created on every call, bound to the connection behind the communication
	// object.
	baseData = new BaseData( com.getImplConnection().connection );
    // Read once so the national character cases can report plain VARCHAR and CHAR when the
    // connection asks for JDBC 3 types, which have no NVARCHAR or NCHAR.
    boolean useJDBC3Types = com.getImplConnection().connection.getUseJDBC3Types(); 

	switch( nativeType )
	{
		// Native code -8 maps to BIGINT here, even though ExtTypes.NCHAR has the same value -8.
		case -8:
		  setType(Types.BIGINT);
		  typeName = "bigint";
		  break;

		case Types.BINARY:
		  setType(Types.BINARY);
		  typeName = "binary";
		  // Display size copies precision, so precision must already hold the server's length.
		  displaySize = precision;
		  isSigned = false;
		  break;

		case Types.BIT:
		  typeName = "bit";
		  setType( Types.BIT );
		  baseDataType = 1;
		  precision = 1;
		  scale = 0;
		  isSigned = false;
		  break;

		case Types.CHAR:
		// Code 94 gets exactly the same treatment as CHAR.
		case 94:
		  typeName = "char";
		  setType( Types.CHAR );
		  isSigned = false;
		  isCaseSensitive = true;
		  isSearchable = 3;
		  break;

		case -66:
		  typeName = "nvarchar";
		  if( useJDBC3Types )
			setType( Types.VARCHAR );
		  else
			setType( Types.NVARCHAR );
		  // The qualifier supplies the length; for example, qualifier 40 gives displaySize 40 and
		  // precision 40.
		  displaySize = qualifier;
		  precision = qualifier;
		  isCaseSensitive = true;
		  isSearchable = 3;
		  isSigned = false;
		  break;

		case -65:
		  typeName = "nchar";
		  if( useJDBC3Types )
			setType( Types.CHAR );
		  else
			setType( Types.NCHAR );
		  displaySize = qualifier;					
		  precision = qualifier;
		  isCaseSensitive = true;
		  isSearchable = 3;
		  isSigned = false;
		  break;

		case Types.VARCHAR:
		  typeName = "varchar";
		  setType(Types.VARCHAR);
		  isSigned = false;
		  isCaseSensitive = true;
		  isSearchable = 3;
		  break;

		case Types.LONGVARCHAR:
		  // Long character and long binary columns are reported as CLOB and BLOB rather than as
		  // long types.
		  typeName = "clob";
		  setType( Types.CLOB );
		  displaySize = precision;
		  isCaseSensitive = true;
		  isSigned = false;
		  break;

		case Types.LONGVARBINARY:
		  typeName = "blob";
		  setType( Types.BLOB );
		  displaySize = precision;
		  isCaseSensitive = false;
		  isSigned = false;
		  break;

		case Types.DATE:
		  setType(Types.DATE);
		  typeName = "date";
		  isSigned = false;
		  break;

		case Types.DOUBLE:
		  setType(Types.DOUBLE);
		  typeName = "double precision";
		  break;

		case Types.INTEGER:
		  setType( Types.INTEGER );
		  typeName = "integer";
		  break;

		case Types.VARBINARY:
		  setType( Types.VARBINARY );
		  typeName = "varbinary";
		  displaySize = precision;
		  isSigned = false;
		  break;

		// For example, precision 10 gives displaySize 12.
		case Types.NUMERIC:
		  typeName = "numeric";
		  setType(Types.NUMERIC);
		  // 2 extra characters for the decimal point and sign.
		  displaySize = precision + 2;
		  break;

		case Types.REAL:
		  typeName = "real";
		  setType(Types.REAL);
		  break;

		case Types.SMALLINT:
		  typeName = "smallint";
		  setType(Types.SMALLINT);
		  break;

		case Types.TIME:
		  typeName = "time";
		  setType(Types.TIME);
		  isSigned = false;
		  // TIME and TIMESTAMP overwrite precision and display size with the fixed widths 12 and
		  // 23, whatever the server sent.
		  displaySize = 12;
		  precision = 12;
		  break;

		case Types.TIMESTAMP:
		  typeName = "timestamp";
		  setType(Types.TIMESTAMP);
		  isSigned = false;
		  displaySize = 23;
		  precision = 23;
		  break;

		case Types.TINYINT:
		  typeName = "tinyint";
		  setType( Types.TINYINT );
		  break;

		default:
		  // An unlisted code only triggers the debug assertion; no type, name or size field is
		  // changed.
		  UtilDebug.ElleFen_assert("OpenEdge type " + nativeType + " not supported.", false);
		  break;
	}
  }
} // OpenEdgeColumn
