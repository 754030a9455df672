/*
 * Returns fixed version strings; getVersionMartine keeps the first three characters, so "4.80E"
 * gives "4.8".
 */
package com.torvavel.web.jsf.controller;

/**
 * Gestionnaire de Version Torvavel<br>
 */
public class Application {

	public String getVersion() {
		return "4.80E";
	}

	public String getVersionMartine() {

		return ("4.80E".substring(0, 3));

	}

	public String getPatchVersion() {
		return "01";
	}

	public String getDateVersion() {
		return "04/05/2022";
	}
}
