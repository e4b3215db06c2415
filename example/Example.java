/*
 * Loads the driver class by name before DriverManager is asked for a connection, connects to the
 * demo database on localhost, then creates a two-column table, inserts two rows through one reused
 * prepared statement, prints them in id order and drops the table.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Connects to the server on localhost at the port given (default 14000), creates a table,
 * inserts two rows and prints them.
 */
public class Example
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public static void main(String[] args) throws Exception
	{
		Class.forName("com.ellefen.jdbc.openedge.OpenEdgeDriver");
		// The first argument, if given, replaces the default port "14000".
		String port = args.length > 0 ? args[0] : "14000";
		Connection con = DriverManager.getConnection("jdbc:ellefen:openedge://localhost:" + port + ";databaseName=demo", "sa", "pw");
		Statement stmt = con.createStatement();
		stmt.executeUpdate("create table fruit (id integer primary key, name varchar(20))");
		PreparedStatement insert = con.prepareStatement("insert into fruit values (?, ?)");
		insert.setInt(1, 1);
		insert.setString(2, "apple");
		insert.executeUpdate();
		// The same PreparedStatement is reused: setting parameters 1 and 2 again replaces the
		// values of the first insert.
		insert.setInt(1, 2);
		insert.setString(2, "pear");
		insert.executeUpdate();
		ResultSet rs = stmt.executeQuery("select id, name from fruit order by id");
		while (rs.next())
			System.out.println(rs.getInt(1) + " " + rs.getString("name"));
		rs.close();
		// Dropping the table lets the example run again, since the create would fail if fruit
		// already existed.
		stmt.executeUpdate("drop table fruit");
		con.close();
	}
}
