package com.ellefen.jdbc.openedgebase;

/**
 * The parameter values of one execution: per marker (1-based) an input slot (1) and an output
 * slot (2), plus the described BaseParameterInfo of each marker (0-based).
 */
public class BaseParameters
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private BaseParameter[] slots;
	private BaseParameterInfo[] infos;

	public BaseParameters(int count)
	{
		slots = new BaseParameter[count * 2];
		infos = new BaseParameterInfo[count];
	}

	public int count() { return infos.length; }

	/** null when that slot is not set. */
	public BaseParameter get(int index, int slot) { return slots[index * 2 + slot - 3]; }

	public void set(int index, int slot, BaseParameter parameter) { slots[index * 2 + slot - 3] = parameter; }

	public void setParameterInfo(int index, BaseParameterInfo info) { infos[index] = info; }

	/** null when not described. */
	public BaseParameterInfo getParameterInfo(int index) { return infos[index]; }

	public void clearInputs()
	{
		for (int i = 0; i < slots.length; i += 2)
			slots[i] = null;
	}

	/** A copy of the slots and infos, for addBatch. */
	public BaseParameters copy()
	{
		BaseParameters c = new BaseParameters(infos.length);
		c.slots = slots.clone();
		c.infos = infos.clone();
		return c;
	}
}
