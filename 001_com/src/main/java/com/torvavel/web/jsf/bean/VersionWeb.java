/*
 * Holds one process-wide, mutable version string, "2.0" by default, behind static accessors.
 */
package com.torvavel.web.jsf.bean;

public class VersionWeb
{
	public static String VersionJS = "2.0";

	public static String getVersionJS()
	{
		return VersionJS;
	}

	public static void setVersionJS(String versionJS)
	{
		VersionJS = versionJS;
	}
	
	
}
