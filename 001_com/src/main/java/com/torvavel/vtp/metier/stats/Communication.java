package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Communication : poste, date et heure, numero compose, durees, couts par operateur, sens (es) et
 * trafic, rattachee a l abonne par idcle. Memes colonnes dans la base courante (ticket) et la base
 * cumulee (globaltic).
 */
@MappedSuperclass
public abstract class Communication implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;
	@Column(name = "postetic")
	private String postetic;
	@Temporal(TemporalType.DATE)
	@Column(name = "date1")
	private Date date1;
	@Temporal(TemporalType.TIME)
	@Column(name = "heure")
	protected Date heure;
	@Column(name = "ncomp")
	private String ncomp;
	@Column(name = "conversation")
	private Integer conversation;
	@Column(name = "sonnerie")
	private Integer sonnerie;
	@Column(name = "duree")
	private Integer duree;
	@Column(name = "cout")
	private Double cout;
	@Column(name = "cout0")
	private Double cout0;
	@Column(name = "cout1")
	private Double cout1;
	@Column(name = "cout2")
	private Double cout2;
	@Column(name = "cout3")
	private Double cout3;
	@Column(name = "cout4")
	private Double cout4;
	@Column(name = "cout5")
	private Double cout5;
	@Column(name = "cout6")
	private Double cout6;
	@Column(name = "coutmaj")
	private Double coutmaj;
	@Column(name = "es")
	private Integer es;
	@Column(name = "trafic")
	private String trafic;
	@Column(name = "pobtenu")
	private String pobtenu;
	@Column(name = "pappele")
	private String pappele;
	@Column(name = "operateur")
	private Integer operateur;
	@Column(name = "plage")
	private Integer plage;
	@Column(name = "destination")
	private String destination;
	@Column(name = "ligne")
	private String ligne;
	@Column(name = "codeaffaire")
	private String codeaffaire;
	@Column(name = "sourceacqtic")
	private Integer sourceacqtic;
	@Column(name = "idcle")
	private Integer idcle;

	public Integer getCompteur() {
		return compteur;
	}

	public String getPostetic() {
		return postetic;
	}

	public Date getDate1() {
		return date1;
	}

	public String getNcomp() {
		return ncomp;
	}

	public Integer getSourceacqtic() {
		return sourceacqtic;
	}
}
