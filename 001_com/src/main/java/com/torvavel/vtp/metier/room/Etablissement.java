/*
 * Maps the settings row of an establishment in vtp_room.etablissement: identity and contact
 * strings, message texts, WiFi and PABX strings, then Integer options and Double amounts, each
 * with a getter and setter except facturecout0, which has only a setter. Five helper methods turn
 * option codes into booleans without risk of unboxing null, four of them testing for 1 and
 * isPrepaiementPoste testing for PREPAIEMENT_POSTE. Chambre links to it eagerly, and Caisse copies
 * its compteur as the establishment id of each cash line.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Etablissement hôtelier (niveau 1) et ses paramètres. Ses options (0/1) et ses montants valent 0
 * tant qu'ils ne sont pas choisis.
 */
@Entity
@Table(name = "etablissement", schema = "vtp_room")
public class Etablissement implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Valeur de prepaiement : prépaiement par le poste */
	public static final int PREPAIEMENT_POSTE = 2;

	/**
	 * Identity key generated by the database on insert and null before; a setter also exists for
	 * it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Strings are stored as given; this class neither trims nor checks them, and each may be null.
	 */
	@Column(name = "etablissement")
	private String etablissement;

	/**
	 * Kept as a string id with no relation mapping, unlike the links held by Chambre.
	 */
	@Column(name = "idniv1")
	private String idniv1;

	@Column(name = "adresse")
	private String adresse;

	@Column(name = "tel")
	private String tel;

	@Column(name = "web")
	private String web;

	@Column(name = "email")
	private String email;

	@Column(name = "siret")
	private String siret;

	@Column(name = "notebaspage")
	private String notebaspage;

	/**
	 * Four message texts handled the same way; nothing here limits their length beyond what the
	 * column allows.
	 */
	@Column(name = "message1")
	private String message1;

	@Column(name = "message2")
	private String message2;

	@Column(name = "message3")
	private String message3;

	@Column(name = "message4")
	private String message4;

	/**
	 * msgwifiurl, msgwifilogin and msgwifipwd are texts kept apart from wifiurl below; no method
	 * here combines them.
	 */
	@Column(name = "msgwifiurl")
	private String msgwifiurl;

	@Column(name = "msgwifilogin")
	private String msgwifilogin;

	@Column(name = "msgwifipwd")
	private String msgwifipwd;

	@Column(name = "wifiurl")
	private String wifiurl;

	/**
	 * appelg, chacouloirdefaut and groupeforce are free strings; none is checked against a Chambre
	 * or a group here.
	 */
	@Column(name = "appelg")
	private String appelg;

	@Column(name = "chacouloirdefaut")
	private String chacouloirdefaut;

	@Column(name = "groupeforce")
	private String groupeforce;

	/**
	 * prefixepabx and prefixert are held as text, so leading zeros are preserved.
	 */
	@Column(name = "prefixepabx")
	private String prefixepabx;

	@Column(name = "prefixert")
	private String prefixert;

	/**
	 * The 0 initializers go through autoboxing, i.e. Integer.valueOf(0); a row loaded with a NULL
	 * column still sets the field to null, overriding the initializer.
	 */
	@Column(name = "acomptep")
	private Integer acomptep = 0;

	@Column(name = "creditp")
	private Integer creditp = 0;

	/**
	 * Integer option column, not a relation to the Coutfixe entity.
	 */
	@Column(name = "coutfixe")
	private Integer coutfixe = 0;

	/**
	 * Read as a boolean through isCabsansacompteOption; getCabsansacompte returns the raw value.
	 */
	@Column(name = "cabsansacompte")
	private Integer cabsansacompte = 0;

	@Column(name = "codeconf")
	private Integer codeconf = 0;

	@Column(name = "confirmationdepart")
	private Integer confirmationdepart = 0;

	/**
	 * Unlike confirmationdepart, confirmationfacture has no boolean helper; only its raw getter
	 * exists.
	 */
	@Column(name = "confirmationfacture")
	private Integer confirmationfacture = 0;

	@Column(name = "coupure")
	private Integer coupure = 0;

	/**
	 * Setter only: this class exposes no getter for facturecout0.
	 */
	@Column(name = "facturecout0")
	private Integer facturecout0 = 0;

	/**
	 * No initializer: factureinterpardefaut, facturemodele, faiposte, frontoffice,
	 * modepaiementpardefaut, partv, parwifi, pasdedecimale and prepaiement stay null in a new
	 * Etablissement, so unboxing their getters throws NullPointerException until they are set.
	 */
	@Column(name = "factureinterpardefaut")
	private Integer factureinterpardefaut;

	@Column(name = "factureintersansperiode")
	private Integer factureintersansperiode = 0;

	@Column(name = "facturemodele")
	private Integer facturemodele;

	@Column(name = "faiposte")
	private Integer faiposte;

	@Column(name = "frontoffice")
	private Integer frontoffice;

	/**
	 * iae, majchambre, pasdetva, sommedue, status and suppracompte start at 0 and have no boolean
	 * helper, so callers test the raw value and must handle null from loaded rows.
	 */
	@Column(name = "iae")
	private Integer iae = 0;

	@Column(name = "majchambre")
	private Integer majchambre = 0;

	@Column(name = "modepaiementpardefaut")
	private Integer modepaiementpardefaut;

	/**
	 * partv and parwifi are Integer codes with no default and no relation mapping.
	 */
	@Column(name = "partv")
	private Integer partv;

	@Column(name = "parwifi")
	private Integer parwifi;

	@Column(name = "pasdedecimale")
	private Integer pasdedecimale;

	@Column(name = "pasdetva")
	private Integer pasdetva = 0;

	@Column(name = "prepaiement")
	private Integer prepaiement;

	@Column(name = "sommedue")
	private Integer sommedue = 0;

	@Column(name = "status")
	private Integer status = 0;

	@Column(name = "suppracompte")
	private Integer suppracompte = 0;

	/**
	 * defautacompte, defautcredit and seuilcoupure are Doubles starting at 0.0 in a new object;
	 * nothing here keeps them non-negative.
	 */
	@Column(name = "defautacompte")
	private Double defautacompte = 0.0;

	@Column(name = "defautcredit")
	private Double defautcredit = 0.0;

	/**
	 * coupure and seuilcoupure are only stored here; no method in this class compares an amount
	 * with the threshold.
	 */
	@Column(name = "seuilcoupure")
	private Double seuilcoupure = 0.0;

	public Etablissement() {
	}

	/**
	 * Les cabines sont sans acompte quand cabsansacompte vaut 1.
	 */
	public boolean isCabsansacompteOption() {
		// null and any value other than 1, e.g. 0 or 2, give false; the null check avoids unboxing
		// a missing value.
		return cabsansacompte != null && cabsansacompte.intValue() == 1;
	}

	/**
	 * Confirmation demandée avant le départ d'un abonné quand confirmationdepart vaut 1.
	 */
	public boolean isConfirmationDepart() {
		// Same 1-only rule: a null confirmationdepart reads as no confirmation.
		return confirmationdepart != null && confirmationdepart.intValue() == 1;
	}

	/**
	 * Le poste est forcé en accès international quand faiposte vaut 1 : il n'est pas
	 * refermé quand une SDA est activée.
	 */
	public boolean isForceAiPoste() {
		// faiposte has no default, so a new Etablissement returns false here until it is set to 1.
		return faiposte != null && faiposte.intValue() == 1;
	}

	/**
	 * Code confidentiel demandé à l'arrivée quand codeconf vaut 1.
	 */
	public boolean isCodeConfidentiel() {
		// codeconf starts at 0 in a new object, so this is false until it is set to 1.
		return codeconf != null && codeconf.intValue() == 1;
	}

	/**
	 * prepaiement vaut 0 (aucun), 1 (SDA) ou 2 (poste).
	 */
	public boolean isPrepaiementPoste() {
		// Example: prepaiement 2 gives true; 0, 1 or null gives false, 1 being the SDA code.
		return prepaiement != null && prepaiement.intValue() == PREPAIEMENT_POSTE;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(String etablissement) {
		this.etablissement = etablissement;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSiret() {
		return siret;
	}

	public void setSiret(String siret) {
		this.siret = siret;
	}

	public String getNotebaspage() {
		return notebaspage;
	}

	public void setNotebaspage(String notebaspage) {
		this.notebaspage = notebaspage;
	}

	public String getMessage1() {
		return message1;
	}

	public void setMessage1(String message1) {
		this.message1 = message1;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public String getMessage3() {
		return message3;
	}

	public void setMessage3(String message3) {
		this.message3 = message3;
	}

	public String getMessage4() {
		return message4;
	}

	public void setMessage4(String message4) {
		this.message4 = message4;
	}

	public String getMsgwifiurl() {
		return msgwifiurl;
	}

	public void setMsgwifiurl(String msgwifiurl) {
		this.msgwifiurl = msgwifiurl;
	}

	public String getMsgwifilogin() {
		return msgwifilogin;
	}

	public void setMsgwifilogin(String msgwifilogin) {
		this.msgwifilogin = msgwifilogin;
	}

	public String getMsgwifipwd() {
		return msgwifipwd;
	}

	public void setMsgwifipwd(String msgwifipwd) {
		this.msgwifipwd = msgwifipwd;
	}

	public String getWifiurl() {
		return wifiurl;
	}

	public void setWifiurl(String wifiurl) {
		this.wifiurl = wifiurl;
	}

	public String getAppelg() {
		return appelg;
	}

	public void setAppelg(String appelg) {
		this.appelg = appelg;
	}

	public String getChacouloirdefaut() {
		return chacouloirdefaut;
	}

	public void setChacouloirdefaut(String chacouloirdefaut) {
		this.chacouloirdefaut = chacouloirdefaut;
	}

	public String getGroupeforce() {
		return groupeforce;
	}

	public void setGroupeforce(String groupeforce) {
		this.groupeforce = groupeforce;
	}

	public String getPrefixepabx() {
		return prefixepabx;
	}

	public void setPrefixepabx(String prefixepabx) {
		this.prefixepabx = prefixepabx;
	}

	public String getPrefixert() {
		return prefixert;
	}

	public void setPrefixert(String prefixert) {
		this.prefixert = prefixert;
	}

	public Integer getAcomptep() {
		return acomptep;
	}

	public void setAcomptep(Integer acomptep) {
		this.acomptep = acomptep;
	}

	public Integer getCreditp() {
		return creditp;
	}

	public void setCreditp(Integer creditp) {
		this.creditp = creditp;
	}

	public Integer getCoutfixe() {
		return coutfixe;
	}

	public void setCoutfixe(Integer coutfixe) {
		this.coutfixe = coutfixe;
	}

	public Integer getCabsansacompte() {
		return cabsansacompte;
	}

	public void setCabsansacompte(Integer cabsansacompte) {
		this.cabsansacompte = cabsansacompte;
	}

	public Integer getCodeconf() {
		return codeconf;
	}

	public void setCodeconf(Integer codeconf) {
		this.codeconf = codeconf;
	}

	public Integer getConfirmationdepart() {
		return confirmationdepart;
	}

	public void setConfirmationdepart(Integer confirmationdepart) {
		this.confirmationdepart = confirmationdepart;
	}

	public Integer getConfirmationfacture() {
		return confirmationfacture;
	}

	public void setConfirmationfacture(Integer confirmationfacture) {
		this.confirmationfacture = confirmationfacture;
	}

	public Integer getCoupure() {
		return coupure;
	}

	public void setCoupure(Integer coupure) {
		this.coupure = coupure;
	}

	public void setFacturecout0(Integer facturecout0) {
		this.facturecout0 = facturecout0;
	}

	public Integer getFactureinterpardefaut() {
		return factureinterpardefaut;
	}

	public void setFactureinterpardefaut(Integer factureinterpardefaut) {
		this.factureinterpardefaut = factureinterpardefaut;
	}

	public Integer getFactureintersansperiode() {
		return factureintersansperiode;
	}

	public void setFactureintersansperiode(Integer factureintersansperiode) {
		this.factureintersansperiode = factureintersansperiode;
	}

	public Integer getFacturemodele() {
		return facturemodele;
	}

	public void setFacturemodele(Integer facturemodele) {
		this.facturemodele = facturemodele;
	}

	/**
	 * Raw faiposte code; isForceAiPoste is the null-safe reading.
	 */
	public Integer getFaiposte() {
		return faiposte;
	}

	public void setFaiposte(Integer faiposte) {
		this.faiposte = faiposte;
	}

	public Integer getFrontoffice() {
		return frontoffice;
	}

	public void setFrontoffice(Integer frontoffice) {
		this.frontoffice = frontoffice;
	}

	public Integer getIae() {
		return iae;
	}

	public void setIae(Integer iae) {
		this.iae = iae;
	}

	public Integer getMajchambre() {
		return majchambre;
	}

	public void setMajchambre(Integer majchambre) {
		this.majchambre = majchambre;
	}

	public Integer getModepaiementpardefaut() {
		return modepaiementpardefaut;
	}

	public void setModepaiementpardefaut(Integer modepaiementpardefaut) {
		this.modepaiementpardefaut = modepaiementpardefaut;
	}

	public Integer getPartv() {
		return partv;
	}

	public void setPartv(Integer partv) {
		this.partv = partv;
	}

	public Integer getParwifi() {
		return parwifi;
	}

	public void setParwifi(Integer parwifi) {
		this.parwifi = parwifi;
	}

	public Integer getPasdedecimale() {
		return pasdedecimale;
	}

	public void setPasdedecimale(Integer pasdedecimale) {
		this.pasdedecimale = pasdedecimale;
	}

	public Integer getPasdetva() {
		return pasdetva;
	}

	public void setPasdetva(Integer pasdetva) {
		this.pasdetva = pasdetva;
	}

	/**
	 * Raw code 0, 1 or 2, possibly null; isPrepaiementPoste gives the null-safe test for 2.
	 */
	public Integer getPrepaiement() {
		return prepaiement;
	}

	public void setPrepaiement(Integer prepaiement) {
		this.prepaiement = prepaiement;
	}

	public Integer getSommedue() {
		return sommedue;
	}

	public void setSommedue(Integer sommedue) {
		this.sommedue = sommedue;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getSuppracompte() {
		return suppracompte;
	}

	public void setSuppracompte(Integer suppracompte) {
		this.suppracompte = suppracompte;
	}

	/**
	 * The amount getters return the boxed Double, so a null from the database must be checked
	 * before arithmetic.
	 */
	public Double getDefautacompte() {
		return defautacompte;
	}

	public void setDefautacompte(Double defautacompte) {
		this.defautacompte = defautacompte;
	}

	public Double getDefautcredit() {
		return defautcredit;
	}

	public void setDefautcredit(Double defautcredit) {
		this.defautcredit = defautcredit;
	}

	public Double getSeuilcoupure() {
		return seuilcoupure;
	}

	public void setSeuilcoupure(Double seuilcoupure) {
		this.seuilcoupure = seuilcoupure;
	}
}
