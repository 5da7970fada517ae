/*
 * Task kinds as bit flags, where CAndD (3) combines Cache (1) and Download (2).
 */
package com.melnodex.download;

public enum TaskType
{
	Cache(1),
	Download(2),
	CAndD(3);

	private int value;

	TaskType(int value)
	{
		this.value = value;
	}

	public static TaskType fromValue(int value)
	{
		// Unknown values such as 0 or 4 fall back to Download.
		return value == 1 ? Cache : value == 2 ? Download : value == 3 ? CAndD
				: Download;
	}

	public final long getValue()
	{
		return this.value;
	}

	public final boolean matches(StorageMode flag)
	{
		final byte code = flag.getCode();
		// For code 2, Download and CAndD match but Cache does not.
		return (value & code) == code;
	}
}
