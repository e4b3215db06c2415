/*
 * Opens and manages one session with an OpenEdge SQL server for the base driver layer. open()
 * reads the connection properties and resolves the port, through a services lookup when portNumber
 * is -1. It then uses a first socket only for a pre-login exchange whose reply names the port to
 * reconnect on, and does the full login over a second socket, which is SSL when encryptionMethod
 * is SSL. The login reply sets the transaction handle, byte order, product version and metadata,
 * and the version decides which server features are on. Commit, rollback, catalog, isolation and
 * closing all go through staticRequest, so they need open() to have finished.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedge.client.OpenEdgeClientCommunication;
import com.ellefen.jdbc.openedge.client.OpenEdgeClientLoginRequest;
import com.ellefen.jdbc.openedge.client.OpenEdgeClientRequest;
import com.ellefen.jdbc.openedgebase.BaseDriverPropertyInfos;
import com.ellefen.jdbc.openedgebase.BaseEscapeTranslator;
import com.ellefen.jdbc.openedgebase.BaseImplConnection;
import com.ellefen.jdbc.openedgebase.BaseImplDatabaseMetaData;
import com.ellefen.jdbc.openedgebase.BaseImplStatement;
import com.ellefen.openedgeutil.UtilException;
import com.ellefen.openedgeutil.UtilSocketCreator;
import com.ellefen.openedgeutil.UtilTransliterator;
import com.ellefen.openedgeutil.UtilTransliteratorForUTF8;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.sql.SQLException;

public class OpenEdgeImplConnection extends BaseImplConnection
{
    private static String footprint = "$Revision:   1.30.1.1  $";

    OpenEdgeClientCommunication comm;
    public boolean              isAutoCommit = true;
    /**
     * Static, so one counter serves every connection in the JVM; getNextCursorId reads and bumps
     * it under a lock on the class.
     */
    private static int          cursorNumber = 1;        
    /**
     * Created at the end of open() on the redirected comm. It stays null before that and again
     * after a successful close().
     */
    private OpenEdgeClientRequest staticRequest = null; // For client controlled transactions

    private String              host; 
    private String              catalog;
    private int                 port;
    private long                serverTransactionHandle = 0;
    /**
     * Copied from the login reply; open() reads 1 as a little-endian server and any other value as
     * big-endian.
     */
    private byte                serverEndianState;
    
    private String              server;    
    public  String              database;
    public  String              username;

    public  int                 lastServerErrorCode = 0;

    String                      password;
    String                      databaseProductName = "";
    String                      databaseProductVersion = "";
    public boolean                     isAnsiDatabase;

    public int                         versionMajor;
    public int                         versionMinor;
    /**
     * Set by setupVersionedFeatures as major times 10000 plus a four-digit minor part, so 10.1A
     * gives 101100 and 10.1B gives 101200.
     */
    public int                         versionNumber;
    
    String codePageOverride;
    
    /**
     * All three flags start false and are switched on together, once versionNumber reaches 101200.
     */
    private boolean serverFeatureWideTables = false;
    private boolean serverFeatureCatalogs = false;
    private boolean serverFeatureIsolation = false;
    
    /**
     * Stays null until open() completes, so createImplDatabaseMetaData returns null before then.
     */
    OpenEdgeImplDatabaseMetaData databaseMetaData = null;
    
    /**
     * open() also reads openedgeServer and serviceName, which are not registered here; only
     * encryptionMethod is given a list of choices.
     */
    protected void getImplPropertyInfo(BaseDriverPropertyInfos propertyInfo)
    {
        propertyInfo.put("serverName", "Database Server Host Name", "", null, true);
        propertyInfo.put("portNumber", "Database Server Port Number", "", null, true);
        propertyInfo.put("user", "Login ID", "", null, true);
        propertyInfo.put("password", "Login Password", "", null, false);
        propertyInfo.put("databaseName", "Database Name", "", null, true);
        propertyInfo.put("codePageOverride", "Code Page Override", "UTF8", null, false);
        propertyInfo.put("encryptionMethod", "Specifies the driver encryption method. The encryption method determines whether the driver encrypts and decrypts the data sent between the driver and the database server.", "NoEncryption", new String[] {"NoEncryption", "SSL"}, false);  
        propertyInfo.put("trustStore", "The location of the trust store used for SSL server authentication", "", null, false);  
        propertyInfo.put("trustStorePassword", "The password needed to access the contents of the trust store", "", null, false);        
        propertyInfo.put("validateServerCertificate", "Specifies whether the driver will validate the server certificate returned by the database server.", "true", null, false);  
        propertyInfo.put("hostNameInCertificate", "Specifies the name the driver will use to compare with the Common Name in the certificate returned by the database server during the SSL session establishment.", "", null, false);  
    }                                                                            

    public BaseImplDatabaseMetaData createImplDatabaseMetaData()
    throws SQLException
    {
        return databaseMetaData;
    }   

    public BaseEscapeTranslator createEscapeTranslator()
    throws SQLException
    {
        return new OpenEdgeEscapeTranslator();
    }

    public OpenEdgeClientCommunication getCommunication()
    {
        return comm;
    }

    public long getServerTransactionHandle()
    {
        return this.serverTransactionHandle;
    }

    public boolean supportsSelectStarCommaColumn(){return false;}

    public boolean supportsQueryTimeout()
    {
        return false;
    }

    public Socket getQueryTimeoutSocket()
    {
        // Returns the socket of the current comm, which after open() is the redirected second
        // socket; it needs open() to have set comm.
        return comm.getSocket();
    }

    public boolean supportsCancel() {
        return true;
    }
    
    /**
     * Establishes a connection to the OpenEdge Database.
     * @throws SQLException if connection could not be made             
     * */
    public void open()
    throws SQLException
    {
        host = (String)connectProps.get("serverName");
        server = (String)connectProps.get("openedgeServer");
        database  = (String)connectProps.get("databaseName");
        username = (String)connectProps.get("user");
        password = (String)connectProps.get("password");

        // portNumber must be present and numeric, since Integer.parseInt throws on anything else
        // before the service lookup is reached.
        String portNum = (String)connectProps.get("portNumber");
        if (portNum == null || portNum.length() == 0)
            throw exceptions.getException(OpenEdgeLocalMessages.MUST_PROVIDE_PORTNUMBER);
        
        this.port = Integer.parseInt(portNum);
        // A port of -1 means the port comes from the serviceName property. For example, portNumber
        // "-1" looks the service up in NIS or the services file, and a failed lookup raises
        // CANNOT_FIND_PORTNUBER with the service name.
        if (this.port == -1)
        {
            String service = (String)connectProps.get("serviceName");
            this.port = serviceNameToPortNumber(service);
            if (this.port == -1)
                throw exceptions.getException(OpenEdgeLocalMessages.CANNOT_FIND_PORTNUBER,
                                              new String[]{service});
            // Rewritten so that the first socket below uses the resolved port rather than -1.
            portNum = Integer.toString(this.port);
        }
        codePageOverride = (String)connectProps.get("codePageOverride");

        
        // An empty user name is rejected before any socket is opened.
        if(username.length() == 0){ throw exceptions.getException(OpenEdgeLocalMessages.MUST_PROVIDE_USER); }
        
        Socket socket = null;

        // first try will be non SSL.  This will be a SSL redirection socket.
        try {
            socket = UtilSocketCreator.getSocket(host, Integer.parseInt(portNum),connectProps.getProperties());
        }
        catch(Exception e) {
            // Any socket failure is reported as error 6001 with SQLState 08001, carrying the
            // cause's message.
            throw exceptions.getException(6001, new String[]{e.getMessage()}, "08001");
        }

        // This first comm and login request only run preSubmitRequest. The request's portNum then
        // gives the port for the real connection, and comm is replaced a few lines below.
        comm = new OpenEdgeClientCommunication(socket,this);
        OpenEdgeClientLoginRequest request =  new OpenEdgeClientLoginRequest(comm, isXAConnection, connectProps);
        request.preSubmitRequest();
        
        boolean useSSL = false;

        String encryptionMethod = (String)connectProps.get("encryptionMethod");
        // Only the value SSL, in any letter case, turns encryption on; NoEncryption, any other
        // value or no property at all gives a plain socket.
        if (encryptionMethod != null && encryptionMethod.equalsIgnoreCase("SSL")) {
            useSSL = true;
        }

        // second try will be to make a connection with SSL if told to do so        
        try {
            if (useSSL == true) {
                socket = UtilSocketCreator.getSSLSocket(host, request.portNum, connectProps.getProperties());
            } else {
                socket = UtilSocketCreator.getSocket(host, request.portNum,connectProps.getProperties());
            }
        }
        catch(Exception e) {
            throw exceptions.getException(6001, new String[]{e.getMessage()}, "08001");
        }

        // create a new comm for the redirected socket
        comm = new OpenEdgeClientCommunication(socket,this);
        OpenEdgeClientLoginRequest loginRequest =  new OpenEdgeClientLoginRequest(comm, isXAConnection, connectProps);
        // The full login runs on the redirected connection, and all of the session state read
        // below comes from its reply.
        loginRequest.submitRequest();
    
        serverTransactionHandle = loginRequest.getTransactionHandle();
        serverEndianState = loginRequest.getServerEndianState();        
        
        databaseProductName = loginRequest.getDatabaseProductName();
        databaseProductVersion = loginRequest.getDatabaseProductVersion();
        isAnsiDatabase = loginRequest.getIsAnsiDatabase();
        // Order matters here. setupVersionedFeatures parses the databaseProductVersion read just
        // above, and setupTransliteration installs transliterators on the new comm, so both must
        // follow the login.
        setupVersionedFeatures();
        setupTransliteration();
        staticRequest = new OpenEdgeClientRequest(comm, null);
        // The shared request's writer and reader must match the server's byte order reported at
        // login, or commands and replies sent through staticRequest would be encoded in the wrong
        // order.
        if (serverEndianState == 1) // little endian server
        {
            staticRequest.writer.setToLittleEndian();
            staticRequest.reader.setToLittleEndian();
        }                
        else
        {
            staticRequest.writer.setToBigEndian();
            staticRequest.reader.setToBigEndian();
        }                

        OpenEdgeImplDatabaseMetaData metaData = new OpenEdgeImplDatabaseMetaData();
        metaData.databaseName = loginRequest.getDatabaseName();            
        metaData.userName = loginRequest.getUsername();            
        metaData.databaseProductName = databaseProductName;
        metaData.databaseProductVersion = databaseProductVersion;
        // versionMajor and versionMinor come from setupVersionedFeatures, so this snapshot has to
        // be built after that call.
        metaData.databaseMajorVersion = new Integer(versionMajor);
        metaData.databaseMinorVersion = new Integer(versionMinor);
            
        this.databaseMetaData = metaData; 
 
 // setup default open edge catalog
 catalog = database.toUpperCase();
     }

    /**
     * Installs the backend transliterator named by codePageOverride, which is passed as an empty
     * name when the override is null or empty. It then installs a separate UTF-8 transliterator on
     * comm. A failure in either step becomes an SQLException with SQLState 08001.
     */
    public void setupTransliteration()
        throws SQLException
    {
        String charset = "";
        try
        {
            if (codePageOverride != null && codePageOverride.length() > 0)
            {
                charset = codePageOverride;
            }
            comm.setBackendTransliterator(UtilTransliterator.GetNewTransliterator(charset));
        }
        catch (UtilException utilEx)
        {
            throw comm.exceptions.getException(utilEx, "08001");
        }

        try 
        {
            comm.utf8Transliterator = new UtilTransliteratorForUTF8();
        }
        catch (UtilException utilEx)
        {
            throw comm.exceptions.getException(utilEx, "08001");
        }
    }


    /**
    * Closes the database connection.
    */
    public void close()
    {
        // Every exception is swallowed, including the NullPointerException raised when open()
        // never set staticRequest. staticRequest is cleared only if closeConnection succeeds.
        try
        {
            staticRequest.closeConnection();
            
            staticRequest = null;
        }
        catch (Exception e) { }
    }
    
    protected BaseImplStatement createImplStatement(int resultSetType, int resultSetConcurrency)    
    throws SQLException
    {
        return new OpenEdgeImplStatement(this, comm, resultSetType, resultSetConcurrency);
    }

    protected void startManualTransactionMode()
    throws SQLException
    {
        // No command goes to the server here; only the local flag changes, and commits are later
        // sent through staticRequest.
        isAutoCommit = false;
    }

    protected void commitTransaction()
    throws SQLException
    {
        staticRequest.commitTransaction();
    }

    protected void rollbackTransaction()
    throws SQLException
    {
        staticRequest.rollbackTransaction();
    }

    public int getEmptyRowInsertSyntax()
    {
        return 4;
    }

    /**
     * The commit is skipped only when both the actual and the requested auto-commit of the owning
     * connection are false. Otherwise pending work is committed and isAutoCommit returns to true;
     * when skipped, isAutoCommit stays false.
     */
    protected void stopManualTransactionMode()
    throws SQLException
    {
        boolean skipCommit = false;
        if (!connection.getActualAutoCommit() && !connection.getAutoCommit())
        {
            skipCommit = true;
        }

        if (skipCommit == false)
        {
            staticRequest.commitTransaction();
            isAutoCommit = true;
        }
    }

    protected String getCatalog()
        throws SQLException
    {
        return catalog;
    }

    protected void setCatalog(String catalog)
    throws SQLException 
    {        
        // The catalog name is quoted as an identifier. For example, my"cat is sent as set catalog
        // "my""cat". The field is updated only after executeSQL returns, so a failed command keeps
        // the old catalog.
        staticRequest.executeSQL("set catalog \"" + quoteIdentifierText(catalog) + '"');
        this.catalog = catalog;                    
    }

    /**
     * Doubles each double quote so the name can sit inside a quoted identifier; for example, a"b
     * becomes a""b. A null name yields null, and the extra capacity of 8 leaves room for a few
     * doubled quotes.
     */
    private static String quoteIdentifierText(String name)
    {
        if (name == null)
            return null;
        StringBuffer sb = new StringBuffer(name.length() + 8);
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (c == '"')
                sb.append('"');
            sb.append(c);
        }
        return sb.toString();
    }

    public int getTransactionIsolation()  
    throws SQLException 
    {        
        // Reports READ_COMMITTED whatever level was last passed to setTransactionIsolation.
        return java.sql.Connection.TRANSACTION_READ_COMMITTED;               
    }

    /**
     * Maps the four JDBC levels to SQL text. Any other level, such as TRANSACTION_NONE, throws
     * before anything is sent. On servers below 101200 a valid level is checked but no command is
     * sent.
     */
    protected void setTransactionIsolation(int level)  throws SQLException {        
        
        String prefix = "set transaction isolation level ";
        String cmd;
        switch (level)
        {
          case java.sql.Connection.TRANSACTION_READ_COMMITTED:
            cmd = prefix + "READ COMMITTED";
            break;
          case java.sql.Connection.TRANSACTION_READ_UNCOMMITTED:
            cmd = prefix + "READ UNCOMMITTED";
            break;
          case java.sql.Connection.TRANSACTION_REPEATABLE_READ:
            cmd = prefix + "REPEATABLE READ";
            break;
          case java.sql.Connection.TRANSACTION_SERIALIZABLE:
            cmd = prefix + "SERIALIZABLE";
            break;
          default:
            throw exceptions.getException(OpenEdgeLocalMessages.INVALID_TRANSACTION_ISOLATION_LEVEL);
        } 
        
        if (this.isServerFeatureTransactionIsolationImplemented())            
            staticRequest.executeSQL(cmd);

    }

    public int getNextCursorId()
    {
        synchronized (OpenEdgeImplConnection.class)
        {
            // Post-increment, so the first caller gets 1, the next 2, and so on across all
            // connections.
            return cursorNumber++;
        }
    }

    protected String[] getAggregateFunctions() {
        return new String[] { "avg", "min", "max", "sum", "unique", "range",
        		      "stdev", "variance", "count" };
    }

    protected boolean supportsRowId()
    {
        return true;
    }

    protected boolean exposeEmptyDBMDResultSetOnExecutionError()
    {
        // Returns false only for server error -210065; every other last error code exposes an
        // empty metadata result set.
        if (lastServerErrorCode == -210065)
            return false;
        return true;
    }
    
    /**
     * The os.name match is exact. Windows XP, 2000 and 2003 read the services file. The listed
     * Unix names try the NIS map through ypcat first and fall back to /etc/services. Any other
     * system, such as "Windows 10", returns -1, and open() then raises CANNOT_FIND_PORTNUBER.
     */
    private int serviceNameToPortNumber(String serviceName) throws SQLException
    {
        int portNo = -1;
        String protocolName = "tcp";
        
        String serviceFile = getServiceFileName();
        String osName = System.getProperty("os.name");

        if (osName.equals("Windows XP") || osName.equals("Windows 2000") || osName.equals("Windows 2003")) // Windows
        {
            portNo = parseServiceFile(serviceName, serviceFile, protocolName);
        }
        else if (isUnix())
        {
            portNo = spawnYpcat(serviceName, protocolName);
            // if we didn't find it in the nis map, look for it in the flat services file
            if (portNo == -1)
                portNo = parseServiceFile(serviceName, serviceFile, protocolName);
        }
        return portNo;
    }

    /**
     * Returns null for any system not matched here, and serviceNameToPortNumber only calls
     * parseServiceFile for the matched ones.
     */
    private String getServiceFileName()
    {
        String serviceFile = null;

        String osName = System.getProperty("os.name");
        if (osName.equals("Windows XP") || osName.equals("Windows 2003")) // Windows
        {
            serviceFile = "C:/windows/system32/drivers/etc/services";
        }
        else if(osName.equals("Windows 2000")){
            serviceFile = "C:/winnt/system32/drivers/etc/services";
        }
        else if (isUnix()) 
        {
            serviceFile = "/etc/services";
        }
        return serviceFile;
    }
    
    private boolean isUnix()
    {
        boolean IsUnix = false;
        String osName = System.getProperty("os.name");
        if (osName.equals("SunOS") || osName.equals("HP-UX") || osName.equals("AIX") ||
            osName.equals("OSF1") || osName.equals("Linux") || osName.equals("UnixWare"))
        {
            IsUnix = true;           
        }
        return IsUnix;
    }

    /**
     * The first matching line wins. Lines that are empty or start with # are skipped. Any
     * IOException, including a missing file, becomes CANNOT_OPEN_SERVICES_FILE naming the path.
     */
    private int parseServiceFile(String serviceName, String serviceFile, String protocolName)
        throws SQLException
        {
        int portNo = -1;
        String line = null;

        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(serviceFile))))
        {
            while ((line = in.readLine()) != null)
            {
              if (line.length() == 0 || line.charAt(0) == '#')  // If blank or commented line - skip
                continue;          
              
              portNo = parseServiceLine(line, serviceName, protocolName);
              if (portNo != -1)
                  break; 
            }
        }
        catch(IOException ioe) {
            throw exceptions.getException(OpenEdgeLocalMessages.CANNOT_OPEN_SERVICES_FILE, new String[]{serviceFile});
        } 

        return portNo;
    }
    
    /**
     * Expects the port/protocol pair first and the service name second. For example, "7000/tcp
     * mysvc" with service mysvc and protocol tcp yields 7000. A line with fewer fields throws, and
     * the catch in spawnYpcat then ends the NIS search with -1.
     */
    private int parseYpcatLine(String line, String serviceName, String protocolName)
    {
        int portNo = -1;
        
        String[] parsedLine = line.split("\\s"); // splits on any whitespace characters - blanks, tabs, new line
        if (parsedLine[1].equalsIgnoreCase(serviceName))
        {
            String[] result = parsedLine[0].split("/"); // port/protocol, protocol must match exactly
            
            if (result[1].equals(protocolName))
                portNo = Integer.parseInt(result[0]);            
        }
        return portNo;
    }

    /**
     * Only the first field is compared with the service name, ignoring case, so a line that starts
     * with whitespace never matches. For example, "mysvc 7000/tcp # note" yields 7000 for tcp.
     * Fields without a slash and fields whose protocol differs, even by case, are passed over.
     */
    private int parseServiceLine(String line, String serviceName, String protocolName)
    {
        int portNo = -1;
        boolean matchedServiceName = false;

        String[] parsedLine = line.split("\\s"); // splits on any whitespace characters - blanks, tabs, new line
        
        if (parsedLine[0].equalsIgnoreCase(serviceName))
            matchedServiceName = true;
        else 
            return portNo;

        for (int i = 1; matchedServiceName && i < parsedLine.length; i++)
        {
            if (parsedLine[i].length() == 0) // split returns empty strings between consecutive whitespace
            {
                // NOP
            }
            else  if (parsedLine[i] != null)
            {
                String[] result = parsedLine[i].split("/"); // port/protocol, protocol must match exactly
                
                if (result.length > 1 && result[1].equals(protocolName))
                {
                    portNo = Integer.parseInt(result[0]);
                    break;
                }
            }
        }
        return portNo;
    }
    
    /**
     * Any failure, including ypcat being absent, returns -1 so the caller falls back to the
     * services file. The process is destroyed once the search ends, whether or not it failed.
     */
    private int spawnYpcat(String serviceName, String protocolName)
    {
        int portNo = -1;
        String line;
        InputStream is;
        Process theProcess = null;
        
        try
        {
            // Each output line of ypcat is checked in turn until parseYpcatLine finds a port.
            theProcess = Runtime.getRuntime().exec("ypcat -k services");
            is = theProcess.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null)
            {
                portNo = parseYpcatLine(line, serviceName, protocolName);
                if (portNo != -1)
                   break;
            }
        }
        catch (Throwable t)
        {
             // NIS is not available, or error while searching NIS map
        }
        finally
        {
            if (theProcess != null)
                theProcess.destroy();
        }
   
    return portNo;
}

    private void setupVersionedFeatures()
    throws SQLException

    {
        // Accepts only a version with at most one dot and at most 7 characters. The single bar
        // evaluates both tests, and either one failing raises CANNOT_CREATE_VERSION_NUMBER.
        int firstDot = databaseProductVersion.indexOf('.');
        if (firstDot != databaseProductVersion.lastIndexOf('.') | databaseProductVersion.length() > 7)
            throw exceptions.getException(OpenEdgeLocalMessages.CANNOT_CREATE_VERSION_NUMBER, new String[]{ this.databaseProductVersion});

        try { versionMajor = Integer.parseInt(databaseProductVersion.substring(0, firstDot)); }
        catch (Exception e) { versionMajor = 0; }

        // Only the first character after the dot is taken, so 10.1A gives versionMinor 1, and an
        // unparsable major or minor falls back to 0.
        try { versionMinor = Integer.parseInt(databaseProductVersion.substring(firstDot+1, firstDot+2)); }
        catch (Exception e) { versionMinor = 0; }

        String minorMinor = databaseProductVersion.substring(firstDot+1);

        // for a Maj.Min like 10.1A, Character.getNumericValue gives 10 for 'a', 11 for 'b' and so on.
        // So letter - 9 = ordinal position in alphabet
        String maskedMinorMinor = "";
        for(int i=0;i<minorMinor.length();i++)
        {
            if (Character.isLetter(minorMinor.charAt(i)))
            {
                // A letter past J maps above 10 and is rejected, while J itself adds two digits
                // ("10"). In 10.1A the A maps to 1, so the minor part "1A" becomes "11".
                int convertedInt = Character.getNumericValue(minorMinor.charAt(i)) - 9;
                if (convertedInt > 10)
                    throw exceptions.getException(OpenEdgeLocalMessages.CANNOT_CREATE_VERSION_NUMBER, new String[]{ this.databaseProductVersion});

                maskedMinorMinor = maskedMinorMinor + Integer.toString(convertedInt);
            }
            else
                maskedMinorMinor = maskedMinorMinor + minorMinor.substring(i, i + 1);
        }

        int maskedMinorMinorLength = maskedMinorMinor.length();
        // Right-pads to four digits, so "11" becomes "1100"; a masked part already four or more
        // digits long is left as it is.
        for(int i = maskedMinorMinorLength;i < 4;i++)
        {
            maskedMinorMinor = maskedMinorMinor + "0";
        }

        // For 10.1A this gives 10000*10 + 1100 = 101100, and for 10.1B it gives 101200, the first
        // value that enables the features below.
        versionNumber = (10000*versionMajor) + Integer.parseInt(maskedMinorMinor);

        if (versionNumber >= 101200)
        {
            serverFeatureIsolation = true;
            serverFeatureCatalogs = true;
            serverFeatureWideTables = true;
        }
    }    
    
    public boolean isServerFeatureCatalogsImplemented()  
    {
        return serverFeatureCatalogs;   
    }

    public boolean isServerFeatureWideTablesImplemented()  
    {
        return serverFeatureWideTables;   
    }
    
    public boolean isServerFeatureTransactionIsolationImplemented()  
    {
        return serverFeatureIsolation;   
    }

    public boolean isDatabaseMetaDataAProcedure(int whichQuery)
    {
        boolean isProcedure = false;
        // Query ids 5, 6 and 16 count as procedures on any server. Ids 1, 2, 9, 13, 14, 23 and 24
        // count only from versionNumber 101200, the same threshold that enables the server
        // features.
        if  (whichQuery == 5 || whichQuery == 6 || whichQuery == 16)
            isProcedure = true;
        
        else if (versionNumber >= 101200)
        {
            if  (whichQuery == 9 || whichQuery == 2 ||
                 whichQuery == 23 || whichQuery == 24 || 
                 whichQuery == 13 ||  whichQuery == 14 ||
                 whichQuery == 1)
                 isProcedure = true;
        }
        
        return isProcedure;
        
    }
}
