/*
 * Persists one SIP protocol setting in table protocolesip of schema vtp_config. It adds its own
 * columns to those inherited from ProtocoleFichier, including the identity key compteur. The
 * protocolesip column picks the mode using the two int constants below, and isProtocoleUDP reads
 * that mode back. A new object starts with values for mode, port, attempts, timeouts, limit,
 * frequency, compression and expreg, while login, mdp, pbx and url stay null.
 */
package com.torvavel.vtp.metier;

import javax.persistence.*;

@Entity
@Table(name = "protocolesip", schema = "vtp_config")
public class Protocolesip extends ProtocoleFichier {

	private static final long serialVersionUID = 1L;

	@Column(name = "frequence")
	private Integer frequence;

	@Column(name = "limitefichier")
	private Integer limitefichier;

	@Column(name = "localport")
	private Integer localport;

	@Column(name = "login")
	private String login;

	@Column(name = "mdp")
	private String mdp;

	@Column(name = "pbx")
	private String pbx;

	@Column(name = "protocolesip")
	private Integer protocolesip;

	@Column(name = "timeoutconnect")
	private Integer timeoutconnect;

	@Column(name = "timeoutdata")
	private Integer timeoutdata;

	@Column(name = "timeoutso")
	private Integer timeoutso;

	@Column(name = "url")
	private String url;

	/** Types de protocole SIP : 0 UDP, 1 FTP */
	public static final int PROTOCOLE_UDP = 0;
	/**
	 * These constants are int, unlike the Integer constants of Protocoleai, so compare them with
	 * intValue() on the boxed column, as isProtocoleUDP does.
	 */
	public static final int PROTOCOLE_FTP = 1;

	/**
	 * Protocole par défaut d'un paramétrage SIP : serveur UDP sur le port SIP 5060, 3 essais ; les
	 * valeurs FTP (délais en secondes, limite et fréquence) servent si l'on passe en FTP.
	 */
	public Protocolesip() {
		protocolesip = PROTOCOLE_UDP;
		localport = 5060;
		// essai, compressiontype and expreg are private in ProtocoleFichier, so they are set
		// through its setters. A JPA provider also runs this constructor when it loads a row and
		// then writes each mapped column over these defaults, so a loaded null column stays null
		// rather than taking the default.
		setEssai(3);
		timeoutso = 30;
		timeoutconnect = 30;
		timeoutdata = 30;
		limitefichier = 0;
		frequence = 1;
		setCompressiontype(0);
		setExpreg(0);
	}

	public boolean isProtocoleUDP() {
		// The null check avoids a NullPointerException on unboxing. The method returns false when
		// protocolesip is null or 1 (FTP), and true only for 0.
		return protocolesip != null && protocolesip.intValue() == PROTOCOLE_UDP;
	}

	public Integer getFrequence() {
		return frequence;
	}

	public void setFrequence(Integer frequence) {
		this.frequence = frequence;
	}

	public Integer getLimitefichier() {
		return limitefichier;
	}

	public void setLimitefichier(Integer limitefichier) {
		this.limitefichier = limitefichier;
	}

	public Integer getLocalport() {
		return localport;
	}

	public void setLocalport(Integer localport) {
		this.localport = localport;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getMdp() {
		return mdp;
	}

	public void setMdp(String mdp) {
		this.mdp = mdp;
	}

	public String getPbx() {
		return pbx;
	}

	public Integer getProtocolesip() {
		return protocolesip;
	}

	public void setProtocolesip(Integer protocolesip) {
		this.protocolesip = protocolesip;
	}

	public Integer getTimeoutconnect() {
		return timeoutconnect;
	}

	public void setTimeoutconnect(Integer timeoutconnect) {
		this.timeoutconnect = timeoutconnect;
	}

	public Integer getTimeoutdata() {
		return timeoutdata;
	}

	public void setTimeoutdata(Integer timeoutdata) {
		this.timeoutdata = timeoutdata;
	}

	public Integer getTimeoutso() {
		return timeoutso;
	}

	public void setTimeoutso(Integer timeoutso) {
		this.timeoutso = timeoutso;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
