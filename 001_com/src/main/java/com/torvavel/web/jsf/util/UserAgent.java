package com.torvavel.web.jsf.util;

/**
 * 
 * Web browser name
 * 
 *
 */
public enum UserAgent {

	IE, Firefox, Opera, Gecko, AppleWebKit, Safari
	
}
