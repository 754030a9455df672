package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

@Entity
@Table(name = "protocolesip", schema = "vtp_config")
public class Protocolesip implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "compressiontype")
	private Integer compressiontype;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "debutfichier")
	private String debutfichier;

	@Column(name = "dernierfichiertraite")
	private String dernierfichiertraite;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dernierfichiertraitedate")
	private Date dernierfichiertraitedate;

	@Column(name = "essai")
	private Integer essai;

	@Column(name = "expreg")
	private Integer expreg;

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

	@Column(name = "dernierfichiers")
	private String dernierfichiers;

	/** Types de protocole SIP : 0 UDP, 1 FTP */
	public static final int PROTOCOLE_UDP = 0;
	public static final int PROTOCOLE_FTP = 1;

	public boolean isProtocoleUDP() {
		return protocolesip != null && protocolesip.intValue() == PROTOCOLE_UDP;
	}

	public Integer getCompressiontype() {
		return compressiontype;
	}

	public void setCompressiontype(Integer compressiontype) {
		this.compressiontype = compressiontype;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getDebutfichier() {
		return debutfichier;
	}

	public void setDebutfichier(String debutfichier) {
		this.debutfichier = debutfichier;
	}

	public String getDernierfichiertraite() {
		return dernierfichiertraite;
	}

	public void setDernierfichiertraite(String dernierfichiertraite) {
		this.dernierfichiertraite = dernierfichiertraite;
	}

	public Date getDernierfichiertraitedate() {
		return dernierfichiertraitedate;
	}

	public void setDernierfichiertraitedate(Date dernierfichiertraitedate) {
		this.dernierfichiertraitedate = dernierfichiertraitedate;
	}

	public Integer getEssai() {
		return essai;
	}

	public void setEssai(Integer essai) {
		this.essai = essai;
	}

	public Integer getExpreg() {
		return expreg;
	}

	public void setExpreg(Integer expreg) {
		this.expreg = expreg;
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

	public void setDernierfichiers(String dernierfichiers) {
		this.dernierfichiers = dernierfichiers;
	}
}
