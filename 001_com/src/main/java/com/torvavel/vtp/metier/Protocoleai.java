/*
 * Persists one configuration for importing directory data into table protocoleai of schema
 * vtp_config. The four constants declared below give the codes 0 to 3 for the protocoleai column,
 * and the other columns hold the settings that go with it, such as address, port, login, base DN
 * and three type paths. The ldap column is a foreign key to an Ldapserveur row. Every mapped field
 * has a getter and a setter except essaiencours, which has only a setter.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "protocoleai", schema = "vtp_config")
public class Protocoleai implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "adresse")
	private String adresse;

	@Column(name = "basedn")
	private String basedn;

	@Column(name = "chemintypeannuaireexterne")
	private String cheminTypeAnnuaireExterne;

	@Column(name = "chemintypeannuairefrais")
	private String cheminTypeAnnuaireFrais;

	@Column(name = "chemintypeannuaireinterne")
	private String cheminTypeAnnuaireInterne;

	/**
	 * The database identity column fills this key on insert. Unlike ProtocoleFichier, this class
	 * also exposes a setter, so callers can put a key on the object themselves.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "connexionppp")
	private String connexionppp;

	@Column(name = "essai")
	private Integer essai;

	/**
	 * The mapping is many-to-one, so several configurations may point at the same Ldapserveur row.
	 * EAGER loads that row together with this entity, so getLdap returns a loaded object even
	 * after the persistence context is closed. It returns null when the column is null.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ldap")
	private Ldapserveur ldap;

	@Column(name = "libpbxtcp")
	private String libPbxTcp;

	@Column(name = "login1")
	private String login1;

	@Column(name = "port")
	private Integer port;

	@Column(name = "protocoleai")
	private Integer protocoleai;

	@Column(name = "pwd")
	private String pwd;

	@Column(name = "essaiencours")
	private Integer essaiencours;

	/** Codes du protocole d'import de l'annuaire */
	public static final Integer PROTOCOLE_LAN = Integer.valueOf(0);
	/**
	 * These constants are boxed Integer values, so compare them with getProtocoleai() through
	 * equals rather than ==. For example, PROTOCOLE_LDAP.equals(getProtocoleai()) also returns
	 * false, with no exception, when the stored code is null.
	 */
	public static final Integer PROTOCOLE_HTTP_FTP = Integer.valueOf(1);
	public static final Integer PROTOCOLE_LDAP = Integer.valueOf(2);
	public static final Integer PROTOCOLE_TCP = Integer.valueOf(3);

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getBasedn() {
		return basedn;
	}

	public void setBasedn(String basedn) {
		this.basedn = basedn;
	}

	public String getCheminTypeAnnuaireExterne() {
		return cheminTypeAnnuaireExterne;
	}

	public void setCheminTypeAnnuaireExterne(String cheminTypeAnnuaireExterne) {
		this.cheminTypeAnnuaireExterne = cheminTypeAnnuaireExterne;
	}

	public String getCheminTypeAnnuaireFrais() {
		return cheminTypeAnnuaireFrais;
	}

	public void setCheminTypeAnnuaireFrais(String cheminTypeAnnuaireFrais) {
		this.cheminTypeAnnuaireFrais = cheminTypeAnnuaireFrais;
	}

	public String getCheminTypeAnnuaireInterne() {
		return cheminTypeAnnuaireInterne;
	}

	public void setCheminTypeAnnuaireInterne(String cheminTypeAnnuaireInterne) {
		this.cheminTypeAnnuaireInterne = cheminTypeAnnuaireInterne;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getConnexionppp() {
		return connexionppp;
	}

	public void setConnexionppp(String connexionppp) {
		this.connexionppp = connexionppp;
	}

	public Integer getEssai() {
		return essai;
	}

	public void setEssai(Integer essai) {
		this.essai = essai;
	}

	public Ldapserveur getLdap() {
		return ldap;
	}

	public void setLdap(Ldapserveur ldap) {
		this.ldap = ldap;
	}

	public String getLibPbxTcp() {
		return libPbxTcp;
	}

	public void setLibPbxTcp(String libPbxTcp) {
		this.libPbxTcp = libPbxTcp;
	}

	public String getLogin1() {
		return login1;
	}

	public void setLogin1(String login1) {
		this.login1 = login1;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public Integer getProtocoleai() {
		return protocoleai;
	}

	public void setProtocoleai(Integer protocoleai) {
		this.protocoleai = protocoleai;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setEssaiencours(Integer essaiencours) {
		this.essaiencours = essaiencours;
	}
}
