/*
 * Walks the rows of a server cursor held by an OpenEdgeClientRequest and hands each column to the
 * base result set layer as BaseData. fetchAtPosition first uses up the rows already buffered in
 * the request, and asks it for another batch only when they run out and the last fetch has not yet
 * been reported. getData builds the current row, patches a few columns for two kinds of metadata
 * result set, and turns long binary and long character columns into client-side emulated Blob and
 * Clob objects. readClob and readBlob decode a 34-byte LOB header and fetch the value through the
 * same request.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedge.client.OpenEdgeClientRequest;
import com.ellefen.jdbc.openedgebase.BaseData;
import com.ellefen.jdbc.openedgebase.BaseExceptions;
import com.ellefen.jdbc.openedgebase.BaseImplBlob;
import com.ellefen.jdbc.openedgebase.BaseImplBlobEmulated;
import com.ellefen.jdbc.openedgebase.BaseImplClob;
import com.ellefen.jdbc.openedgebase.BaseImplClobEmulated;
import com.ellefen.jdbc.openedgebase.BaseImplResultSet;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

public class OpenEdgeImplResultSet extends BaseImplResultSet
{
    private static String footprint = "$Revision:   1.13.1.3  $";

    BaseExceptions exceptions;
    BaseImplClob   clobData;
    BaseImplBlob   blobData;
    List           multiRowData;
    OpenEdgeClientRequest   request;
    OpenEdgeColumn          column; // column with the data
    private int                resultSetType;
    private int                resultSetConcurrency;
    /**
     * Holds the result of request.fetch(); once it is true, no further fetch goes to the server.
     */
    private boolean            lastFetch = false;

    public OpenEdgeImplResultSet(OpenEdgeClientRequest request, int resultSetType, int resultSetConcurrency)
    {
        this.request = request;
        this.resultSetType = resultSetType;
        this.resultSetConcurrency = resultSetConcurrency;
        exceptions = request.comm.exceptions;
        
        multiRowData = null;
        lastFetch = false;
    }

    public void close() throws SQLException
    {
        if(request != null)
            request.closeCursor();
    }

    /**
     * Drops the request without contacting the server, so a later close() or setFetchSize does
     * nothing.
     */
    public void closeForFailover() throws SQLException
    {
        request = null;
    }

    OpenEdgeImplStatement getStatement()
    {
        return (OpenEdgeImplStatement) implStatement;
    }

    public boolean fetchAtPosition(int row)
        throws SQLException
    {
        // Marks the request's current row as not yet built; getData calls buildRow before it reads
        // any column.
        request.rowIsBuilt = false;

        if (request.numRowsProcessed < request.numRowsFetched)
        {
            request.numRowsProcessed += 1;
            return true;
        }

        if (lastFetch)
            return(false);

        // One server round trip refills the buffer. If it brings no unprocessed rows, the cursor
        // is exhausted and false is returned.
        lastFetch = request.fetch();

        if (request.numRowsProcessed < request.numRowsFetched)
        {
            request.numRowsProcessed += 1;
            return true;
        }

        return false;
   }
   
  /*
   * Returns the value of the designated column in the current row of this
   * ResultSet.
   */
    public BaseData getData(int columnIndex, int convertTo)
        throws SQLException
    {
        request.buildRow();
        try
        {
            OpenEdgeImplStatement implStatement = (OpenEdgeImplStatement)this.implStatement;

            if (this.implStatement != null)
            {
                // For metadata result-set kind 5, column 9 repeats column index 3. For kind 6,
                // columns 14–17 are null, 18 is 0, 19 is empty and 20 repeats index 3. Every other
                // column falls through to the normal lookup.
                switch (this.implStatement.databaseMetaDataResultSet)
                {
                case 5:
                    if (columnIndex == 9)
                    {
                        column = (OpenEdgeColumn)implStatement.request.columns.get(3);
                        return (column.baseData);
                    }
                    break;
                case 6:
                    if (columnIndex == 14)
                        return (new BaseData(null, getImplConnection().connection));
                    if (columnIndex == 15)
                        return (new BaseData(null, getImplConnection().connection));
                    if (columnIndex == 16)
                        return (new BaseData(null, getImplConnection().connection));
                    if (columnIndex == 17)
                        return (new BaseData(null, getImplConnection().connection));
                    if (columnIndex == 18)
                        return (new BaseData(new Integer(0), getImplConnection().connection));
                    if (columnIndex == 19)
                        return (new BaseData("", getImplConnection().connection));
                    if (columnIndex == 20)
                    {
                        column = (OpenEdgeColumn)implStatement.request.columns.get(3);
                        return (column.baseData);
                    }
                    break;
                }
            }

            // columnIndex is used directly as the index into the statement request's column list.
            column = (OpenEdgeColumn)implStatement.request.columns.get(columnIndex);

            if(column.data == null) // column is null           
                column.baseData.setData(column.baseDataType, null);
            else if(column.nativeType == Types.LONGVARBINARY) // long binary
            {
                // A distributed file was returned.  We convert it to java type then we do our emulation on the client
                request.getLobData(columnIndex,null,false,false);
                blobData = new BaseImplBlobEmulated(exceptions, column.longData);
                column.baseData.setBlob(blobData);
                column.longData = null;
            } 
            else if(column.nativeType == Types.LONGVARCHAR) // long character
            {
                // A distributed file was returned.  We convert it to java type then we do our emulation on the client
                request.getLobData(columnIndex,null,true,false);
                clobData = new BaseImplClobEmulated(exceptions, column.longData);
                column.baseData.setClob(clobData);
                column.longData = null;
            }
            else
                column.baseData.setData(column.baseDataType, column.data);

            return (column.baseData);
         }
        catch (Exception e)
        {
            // Any failure, including a bad cast or an out-of-range index, is rethrown through the
            // connection's exception factory.
            throw exceptions.getException(e);
        }
    }

    private OpenEdgeImplConnection getImplConnection()
    {
        return (OpenEdgeImplConnection) implStatement.implConnection;
    }


    public BaseImplClob readClob(RandomAccessFile byteStream)
    throws SQLException, IOException
    {
        int position;
        int length;

        byte[] lob = new byte[34];

        byteStream.read(lob);   // read Lob header

        // The first header byte is an offset. The two bytes after it form a 16-bit length, with
        // the low byte read as unsigned. For example, offset 2 with bytes 0x01 and 0xF4 gives 256
        // + 244 = 500, so position is 501.
        int offset = lob[0];

        length = (lob[1+offset] << 8); 

        if (lob[2+offset] < 0) // prevent negative bytes for chars or negative short for length
        {
            length += (256 + lob[2+offset]);
        }
        else
        {       
            length +=  lob[2+offset];
        }

        position = length + 1;

        request.getLobData(position, lob, true, true);    // true means client-side lob
        BaseImplClobEmulated clob = new BaseImplClobEmulated(exceptions, request.longData);

        // Clears the LOB column's longData once it has been handed to the emulated Clob.
        request.lobCol.longData = null;
        
        return clob;
    }

    public BaseImplBlob readBlob(RandomAccessFile byteStream)
    throws SQLException, IOException
    {
        int position;
        int length;

        byte[] lob = new byte[34];

        byteStream.read(lob);   // read Lob header

        int offset = lob[0];

        length = (lob[1+offset] << 8);

        if (lob[2+offset] < 0) // prevent negative bytes for chars or negative short for length
        {
            length += (256 + lob[2+offset]);
        }
        else
        {       
            length +=  lob[2+offset];
        }

        position = length + 1;

        // Same header decoding as readClob; false asks getLobData for binary rather than character
        // data.
        request.getLobData(position, lob, false, true);    // true means client-side lob
        BaseImplBlobEmulated blob = new BaseImplBlobEmulated(exceptions, request.longData);

        request.lobCol.longData = null;

        return blob;
    }

    public void writeClob(RandomAccessFile byteStream, BaseImplClob clob)
    throws SQLException, IOException
    {
        // Writes the raw bytes held by the column that getData last selected, so getData must have
        // run first and column.data must be a byte array.
        byteStream.write((byte[])column.data);
    }

    public void writeBlob(RandomAccessFile byteStream, BaseImplBlob blob)
    throws SQLException, IOException
    {
        byteStream.write((byte[])column.data);
    }

    public int getColumnAccess() 
    {
        return 2;
    }
    
    public void setFetchSize(int value)
    {
        if(request != null)
            request.setFetchSize(value);
    }
}
