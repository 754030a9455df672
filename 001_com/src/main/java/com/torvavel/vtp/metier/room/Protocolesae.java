/*
 * JPA entity for the vtp_room.protocolesae table, holding the connection settings of an SAE link:
 * the link mode, IP address, port, connection delay and timeout, Telnet login fields, four
 * category strings and several integer options. A Parsae points to one of these rows through
 * idprotocolesae. isReinitMsgVocale is the only derived value; every other member reads or writes
 * a single column.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Protocole et paramètres de connexion de la liaison SAE.
 */
@Entity
@Table(name = "protocolesae", schema = "vtp_room")
public class Protocolesae implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/** Mode de la liaison : 0 TCP/IP (par défaut), 1 Telnet */
	@Column(name = "protocolesae")
	private Integer protocolesae = 0;

	/**
	 * The four category strings are stored as given; no format is checked here.
	 */
	@Column(name = "catjclose")
	private String catjclose;

	@Column(name = "catjopen")
	private String catjopen;

	@Column(name = "catnclose")
	private String catnclose;

	@Column(name = "catnopen")
	private String catnopen;

	@Column(name = "cheminsmdr")
	private String cheminSMDR;

	/**
	 * comannul, comcoupe and essai are plain nullable Integers with no default value.
	 */
	@Column(name = "comannul")
	private Integer comannul;

	@Column(name = "comcoupe")
	private Integer comcoupe;

	@Column(name = "essai")
	private Integer essai;

	/**
	 * Telnet connection id, login, password and host extension are kept as plain string columns.
	 */
	@Column(name = "idcnxtelnet")
	private String idcnxtelnet;

	@Column(name = "ipadresse")
	private String ipadresse;

	/**
	 * Connection delay and timeout are nullable Integers; this class sets no default for them.
	 */
	@Column(name = "ipdelaycnx")
	private Integer ipdelaycnx;

	@Column(name = "ipport")
	private Integer ipport;

	@Column(name = "logintelnet")
	private String logintelnet;

	@Column(name = "nai")
	private String nai;

	@Column(name = "pai")
	private String pai;

	@Column(name = "posteaccueiltelnet")
	private String posteaccueiltelnet;

	@Column(name = "pwdtelnet")
	private String pwdtelnet;

	/**
	 * As with cheminSMDR, the explicit column name maps this camel-case field.
	 */
	@Column(name = "pwdnbdigits")
	private Integer pwdNbDigits;

	/**
	 * Holds the voice-message reset option; it has no getter and is read only through
	 * isReinitMsgVocale.
	 */
	@Column(name = "reinitmsgvocale")
	private Integer reinitmsgvocale;

	@Column(name = "roomextension")
	private Integer roomExtension;

	@Column(name = "timeout")
	private Integer timeout;

	@Column(name = "typelamp")
	private Integer typelamp;

	public Protocolesae() {
	}

	/**
	 * Only exactly 1 gives true; null or any other value gives false.
	 */
	public boolean isReinitMsgVocale() {
		return reinitmsgvocale != null && reinitmsgvocale.intValue() == 1;
	}

	public Integer getCompteur() {
		return compteur;
	}

	/**
	 * Unlike most entities here, the generated key has a setter; changing it changes which row
	 * this object is matched to when it is saved or merged.
	 */
	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public Integer getProtocolesae() {
		return protocolesae;
	}

	public void setProtocolesae(Integer protocolesae) {
		this.protocolesae = protocolesae;
	}

	public String getCatjclose() {
		return catjclose;
	}

	public void setCatjclose(String catjclose) {
		this.catjclose = catjclose;
	}

	public String getCatjopen() {
		return catjopen;
	}

	public void setCatjopen(String catjopen) {
		this.catjopen = catjopen;
	}

	public String getCatnclose() {
		return catnclose;
	}

	public void setCatnclose(String catnclose) {
		this.catnclose = catnclose;
	}

	public String getCatnopen() {
		return catnopen;
	}

	public void setCatnopen(String catnopen) {
		this.catnopen = catnopen;
	}

	public String getCheminSMDR() {
		return cheminSMDR;
	}

	public void setCheminSMDR(String cheminSMDR) {
		this.cheminSMDR = cheminSMDR;
	}

	public Integer getComannul() {
		return comannul;
	}

	public void setComannul(Integer comannul) {
		this.comannul = comannul;
	}

	public Integer getComcoupe() {
		return comcoupe;
	}

	public void setComcoupe(Integer comcoupe) {
		this.comcoupe = comcoupe;
	}

	public Integer getEssai() {
		return essai;
	}

	public void setEssai(Integer essai) {
		this.essai = essai;
	}

	public String getIdcnxtelnet() {
		return idcnxtelnet;
	}

	public void setIdcnxtelnet(String idcnxtelnet) {
		this.idcnxtelnet = idcnxtelnet;
	}

	public String getIpadresse() {
		return ipadresse;
	}

	public void setIpadresse(String ipadresse) {
		this.ipadresse = ipadresse;
	}

	public Integer getIpdelaycnx() {
		return ipdelaycnx;
	}

	public void setIpdelaycnx(Integer ipdelaycnx) {
		this.ipdelaycnx = ipdelaycnx;
	}

	public Integer getIpport() {
		return ipport;
	}

	public void setIpport(Integer ipport) {
		this.ipport = ipport;
	}

	public String getLogintelnet() {
		return logintelnet;
	}

	public void setLogintelnet(String logintelnet) {
		this.logintelnet = logintelnet;
	}

	public String getNai() {
		return nai;
	}

	public void setNai(String nai) {
		this.nai = nai;
	}

	public String getPai() {
		return pai;
	}

	public void setPai(String pai) {
		this.pai = pai;
	}

	public String getPosteaccueiltelnet() {
		return posteaccueiltelnet;
	}

	public void setPosteaccueiltelnet(String posteaccueiltelnet) {
		this.posteaccueiltelnet = posteaccueiltelnet;
	}

	public String getPwdtelnet() {
		return pwdtelnet;
	}

	public void setPwdtelnet(String pwdtelnet) {
		this.pwdtelnet = pwdtelnet;
	}

	public Integer getPwdNbDigits() {
		return pwdNbDigits;
	}

	public void setPwdNbDigits(Integer pwdNbDigits) {
		this.pwdNbDigits = pwdNbDigits;
	}

	/**
	 * Setting 1 makes isReinitMsgVocale return true; any other value makes it return false.
	 */
	public void setReinitmsgvocale(Integer reinitmsgvocale) {
		this.reinitmsgvocale = reinitmsgvocale;
	}

	public Integer getRoomExtension() {
		return roomExtension;
	}

	public void setRoomExtension(Integer roomExtension) {
		this.roomExtension = roomExtension;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public Integer getTypelamp() {
		return typelamp;
	}

	public void setTypelamp(Integer typelamp) {
		this.typelamp = typelamp;
	}
}
