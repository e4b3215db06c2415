package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedgebase.BaseCallEscape;
import com.ellefen.jdbc.openedgebase.BaseEscapeTranslator;
import com.ellefen.jdbc.openedgebase.BaseFunctionEscape;
import com.ellefen.jdbc.openedgebase.BaseJoinEscape;

public class OpenEdgeEscapeTranslator extends BaseEscapeTranslator
{
   private static String footprint = "$Revision:   1.10.1.0  $";
	/**
	 * Package-private, so only code in this package can create translators.
	 */
	OpenEdgeEscapeTranslator()
	{
	}
    public int getTranslationNeeded(int funcType)
	{
		// The listed function types return 0, and every other type returns 2.
		switch(funcType)
		{
		case 8193:
		case 8194:
		case 8196:
		case 8200:
		case 8208:
		case 8212:
			return 0;
		}
		return 2;
	}
    public String translateCallEscape(BaseCallEscape escape)
	{
		// Emits call syntax without braces; procedure p with parameters ?, ? gives call p(?, ?).
		return "call " + escape.getProcedureName() + "(" +
			escape.getAllParameters() + ")";
	}

    public String translateFunctionEscape(BaseFunctionEscape escape)
	{
		String functionText = escape.getFunctionText();

		// The listed types return null, and all others pass through with a trailing space.
		switch(escape.getFunctionType())
		{
		case 14:
		case 26:
		case 37:
		case 60:
		case 61:
		case 65:
		case 66:
		case 67:
		return null;

		default:
		return functionText + " ";
		}
	}

	/**
	 * Generates the FROM clause for a JDBC outer join escape.
	 *
	 * @param escape outer join escape object with all info needed to generate from clause
	 * @return string containing generated from clause
	 */
	public String translateJoinEscapeFromClause(BaseJoinEscape escape)
	{
		StringBuffer joinBuffer = new StringBuffer();

		// The first table starts the clause. Join operator 1035 appends
		// ", outer(table)"; any other operator puts "table, outer(" in front
		// of the clause built so far and closes it with ')'.

		while ( escape.moveToNextTableReference() )
		{
			// add the join clause and table reference to the from clause
			String table = escape.getCurrentTableName();

			int currentJoinOperator = escape.getCurrentJoinOperator();
			String correlationName = escape.getCurrentCorrelationName();

			if ( correlationName != null )
			{
				// The correlation name follows after a space, as in orders o.
				table = table + " " + correlationName;
			}

			// Example: A, then B with operator 1035, then C with another operator gives A,
			// outer(B), and finally C, outer(A, outer(B)).
			if ( joinBuffer.length() == 0 )
			{
				joinBuffer.append( table );
			}
			else if (currentJoinOperator == 1035)
			{
					joinBuffer.append( ", outer(" );
					joinBuffer.append( table );
					joinBuffer.append( ')' );
			} 
			
			else
			{
					joinBuffer.insert( 0, ", outer(" );
					joinBuffer.insert( 0, table );
					joinBuffer.append( ')' );
			}
		}

		// Returns an empty string when there are no table references. The first table's join
		// operator is never consulted.
		return joinBuffer.toString ();
	}

	public void insertOuterJoinOperator( StringBuffer sb, int currentJoinOperator )
	{
		// No operator marker is inserted.
	}
}
