/*
 * Maps a vtp_config.protocole row holding the settings for collecting files from a source, on top
 * of the fields inherited from ProtocoleFichier. The protocole column picks the transport among
 * the five PROTOCOLE_ codes. For TCP/IP, modetcp gives the mode and certificat is reused for the
 * client buffer code. The helper setters write those codes, and the is methods read them back,
 * treating null as no match.
 */
package com.torvavel.vtp.metier;

import javax.persistence.*;

@Entity
@Table(name = "protocole", schema = "vtp_config")
public class Protocole extends ProtocoleFichier {

	private static final long serialVersionUID = 1L;

	/**
	 * Besides any other use, setTcpClientBufferAucun and setTcpClientBufferBuftic overwrite this
	 * field with "0" or "1".
	 */
	@Column(name = "certificat")
	private String certificat;

	@Column(name = "cheminfichier")
	private String cheminfichier;

	@Column(name = "connexionppp")
	private String connexionppp;

	@Column(name = "login1")
	private String login1;

	@Column(name = "loginppp")
	private String loginppp;

	@Column(name = "port")
	private Integer port;

	@Column(name = "pppbuffer")
	private String pppBuffer;

	/**
	 * Expected to hold one of the codes 0 to 4 defined below; nothing here checks the value.
	 */
	@Column(name = "protocole")
	private Integer protocole;

	@Column(name = "pwd")
	private String pwd;

	@Column(name = "pwdppp")
	private String pwdppp;

	/**
	 * Null when no mode has been chosen. In that case isTcpClient and isTcpServeur both return
	 * false, and neither method tests for TCP_TELNET.
	 */
	@Column(name = "modetcp")
	private Integer modetcp;

	/**
	 * Only a setter exists; nothing in this class reads the value.
	 */
	@Column(name = "essaiencours")
	private Integer essaiencours;

	/**
	 * Only the value 1 turns on date ordering in isTrieDate; 0, null or any other number leaves it
	 * off.
	 */
	@Column(name = "triedate")
	private Integer triedate;

	/** Codes du protocole de collecte */
	public static final int PROTOCOLE_LAN_FICHIER = 0;
	public static final int PROTOCOLE_LAN_REP = 1;
	public static final int PROTOCOLE_HTTP_FTP = 2;
	public static final int PROTOCOLE_PPP = 3;
	public static final int PROTOCOLE_TCP_IP = 4;

	/** Modes de la connexion TCP/IP (colonne modetcp) */
	public static final int TCP_TELNET = 0;
	public static final int TCP_CLIENT = 1;
	public static final int TCP_SERVEUR = 2;

	/** Buffers du client TCP/IP, rangés dans certificat pour le protocole TCP/IP */
	public static final String TCP_BUFFER_AUCUN = "0";
	public static final String TCP_BUFFER_BUFTIC = "1";

	/**
	 * The mode setters store the TCP_ codes boxed. The readers compare through intValue, so they
	 * never depend on Integer identity.
	 */
	public void setProtocoleTcpTelnet() {
		this.modetcp = Integer.valueOf(TCP_TELNET);
	}

	public void setProtocoleTcpClient() {
		this.modetcp = Integer.valueOf(TCP_CLIENT);
	}

	public void setProtocoleTcpServeur() {
		this.modetcp = Integer.valueOf(TCP_SERVEUR);
	}

	public boolean isTcpClient() {
		return modetcp != null && modetcp.intValue() == TCP_CLIENT;
	}

	public boolean isTcpServeur() {
		return modetcp != null && modetcp.intValue() == TCP_SERVEUR;
	}

	public void setTcpClientBufferAucun() {
		this.certificat = TCP_BUFFER_AUCUN;
	}

	public void setTcpClientBufferBuftic() {
		this.certificat = TCP_BUFFER_BUFTIC;
	}

	/**
	 * @return true si debutfichier est une expression régulière (expreg 1)
	 */
	public boolean isExpReg() {
		// getExpreg comes from ProtocoleFichier. A null value gives false, and so does any value
		// other than 1.
		return getExpreg() != null && getExpreg().intValue() == 1;
	}

	/**
	 * @return true si les fichiers sont traités par ordre de date (triedate 1)
	 */
	public boolean isTrieDate() {
		return triedate != null && triedate.intValue() == 1;
	}

	public String getCertificat() {
		return certificat;
	}

	public void setCertificat(String certificat) {
		this.certificat = certificat;
	}

	public String getCheminfichier() {
		return cheminfichier;
	}

	public void setCheminfichier(String cheminfichier) {
		this.cheminfichier = cheminfichier;
	}

	public String getConnexionppp() {
		return connexionppp;
	}

	public void setConnexionppp(String connexionppp) {
		this.connexionppp = connexionppp;
	}

	public String getLogin1() {
		return login1;
	}

	public void setLogin1(String login1) {
		this.login1 = login1;
	}

	public String getLoginppp() {
		return loginppp;
	}

	public void setLoginppp(String loginppp) {
		this.loginppp = loginppp;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getPppBuffer() {
		return pppBuffer;
	}

	public void setPppBuffer(String pppBuffer) {
		this.pppBuffer = pppBuffer;
	}

	public Integer getProtocole() {
		return protocole;
	}

	public void setProtocole(Integer protocole) {
		this.protocole = protocole;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwdppp() {
		return pwdppp;
	}

	public void setPwdppp(String pwdppp) {
		this.pwdppp = pwdppp;
	}

	public void setEssaiencours(Integer essaiencours) {
		this.essaiencours = essaiencours;
	}

	public void setTriedate(Integer triedate) {
		this.triedate = triedate;
	}
}
