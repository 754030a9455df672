package com.torvavel.vtp.metier.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.persistence.*;

/**
 * Abonne de l annuaire interne : poste, identite, rattachement aux niveaux (idniv1..idniv9) et aux
 * tables annexes.
 */
@Entity
@Table(name = "abonnes", schema = "vtp_stats")
public class Abonnes extends FicheAnnuaire {

	private static final long serialVersionUID = 1L;

	@Column(name = "attache")
	private String attache;
	@Column(name = "bat")
	private String bat;
	@Column(name = "etage")
	private String etage;
	@Column(name = "bureau")
	private String bureau;
	@Column(name = "numsec")
	private String numsec;
	@Column(name = "numpart")
	private String numpart;
	@Column(name = "numcomp")
	private String numcomp;
	@Column(name = "etype")
	private String etype;
	@Column(name = "adresse")
	private String adresse;
	@Column(name = "gsm1")
	private String gsm1;
	@Column(name = "gsm2")
	private String gsm2;
	@Column(name = "gsm3")
	private String gsm3;
	@Column(name = "idniv2")
	private String idniv2;
	@Column(name = "idniv3")
	private String idniv3;
	@Column(name = "idniv4")
	private String idniv4;
	@Column(name = "idniv5")
	private String idniv5;
	@Column(name = "idniv6")
	private String idniv6;
	@Column(name = "idniv7")
	private String idniv7;
	@Column(name = "idniv8")
	private String idniv8;
	@Column(name = "idniv9")
	private String idniv9;
	@Column(name = "typeabonne")
	private Integer typeabonne;
	@Column(name = "filtre")
	private Integer filtre;

	/** Caches de l arbre de l annuaire : niveaux par cle, et tables annexes par identifiant. */
	public static final Map<String, Hierarchique> NIVEAUX = new ConcurrentHashMap<String, Hierarchique>();
	public static final Map<Integer, IAnnexes> FRAIS = new ConcurrentHashMap<Integer, IAnnexes>();
	public static final Map<Integer, IAnnexes> GENRES = new ConcurrentHashMap<Integer, IAnnexes>();
	public static final Map<Integer, IAnnexes> LANGUES = new ConcurrentHashMap<Integer, IAnnexes>();
	public static final Map<Integer, IAnnexes> SITES = new ConcurrentHashMap<Integer, IAnnexes>();
	public static final Map<Integer, IAnnexes> FONCTIONS = new ConcurrentHashMap<Integer, IAnnexes>();

	public void setIdcle(Integer idcle) {
		this.idcle = idcle;
	}

	public String getAttache() {
		return attache;
	}

	public void setAttache(String attache) {
		this.attache = attache;
	}

	public String getBat() {
		return bat;
	}

	public void setBat(String bat) {
		this.bat = bat;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getBureau() {
		return bureau;
	}

	public void setBureau(String bureau) {
		this.bureau = bureau;
	}

	public void setNumsec(String numsec) {
		this.numsec = numsec;
	}

	public void setNumpart(String numpart) {
		this.numpart = numpart;
	}

	public String getGsm1() {
		return gsm1;
	}

	public void setGsm1(String gsm1) {
		this.gsm1 = gsm1;
	}

	public String getGsm2() {
		return gsm2;
	}

	public void setGsm2(String gsm2) {
		this.gsm2 = gsm2;
	}

	public String getGsm3() {
		return gsm3;
	}

	public void setGsm3(String gsm3) {
		this.gsm3 = gsm3;
	}

	public String getIdniv2() {
		return idniv2;
	}

	public void setIdniv2(String idniv2) {
		this.idniv2 = idniv2;
	}

	public String getIdniv3() {
		return idniv3;
	}

	public void setIdniv3(String idniv3) {
		this.idniv3 = idniv3;
	}

	public String getIdniv4() {
		return idniv4;
	}

	public void setIdniv4(String idniv4) {
		this.idniv4 = idniv4;
	}

	public String getIdniv5() {
		return idniv5;
	}

	public void setIdniv5(String idniv5) {
		this.idniv5 = idniv5;
	}

	public String getIdniv6() {
		return idniv6;
	}

	public void setIdniv6(String idniv6) {
		this.idniv6 = idniv6;
	}

	public String getIdniv7() {
		return idniv7;
	}

	public void setIdniv7(String idniv7) {
		this.idniv7 = idniv7;
	}

	public String getIdniv8() {
		return idniv8;
	}

	public void setIdniv8(String idniv8) {
		this.idniv8 = idniv8;
	}

	public String getIdniv9() {
		return idniv9;
	}

	public void setIdniv9(String idniv9) {
		this.idniv9 = idniv9;
	}

	public Integer getTypeabonne() {
		return typeabonne;
	}

	public void setTypeabonne(Integer typeabonne) {
		this.typeabonne = typeabonne;
	}

	public Integer getFiltre() {
		return filtre;
	}

	public void setFiltre(Integer filtre) {
		this.filtre = filtre;
	}
}
