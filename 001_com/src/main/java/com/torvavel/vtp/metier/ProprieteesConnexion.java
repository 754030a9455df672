package com.torvavel.vtp.metier;

import java.util.Map;

public class ProprieteesConnexion {

	private String host;

	private String port;

	private String base;

	private String userName;

	/**
	 * @param proprietees les propriétés "url" (jdbc:postgresql://hote:port/base) et "userName"
	 */
	public ProprieteesConnexion(Map<String, String> proprietees) {
		this(proprietees.get("url"), proprietees.get("userName"));
	}

	/**
	 * Découpe l'URL JDBC en hôte, port et base. Sans port, le port de PostgreSQL (5432) est pris.
	 * 
	 * @param url l'URL JDBC, par exemple jdbc:postgresql://localhost:5432/vtp
	 * @param userName l'utilisateur
	 */
	public ProprieteesConnexion(String url, String userName) {
		this.userName = userName;
		int debutHost = url.indexOf("://") + "://".length();
		int finHost = url.indexOf('/', debutHost);
		String hostEtPort = finHost < 0 ? url.substring(debutHost) : url.substring(debutHost, finHost);
		String base = finHost < 0 ? "" : url.substring(finHost + 1);
		int param = base.indexOf('?');
		this.base = param < 0 ? base : base.substring(0, param);
		int deuxPoints = hostEtPort.lastIndexOf(':');
		if (deuxPoints < 0) {
			this.host = hostEtPort;
			this.port = "5432";
		} else {
			this.host = hostEtPort.substring(0, deuxPoints);
			this.port = hostEtPort.substring(deuxPoints + 1);
		}
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getBase() {
		return base;
	}

	public String getUserName() {
		return userName;
	}
}
