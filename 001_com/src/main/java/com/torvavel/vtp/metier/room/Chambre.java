/*
 * Maps a room of vtp_room.chambre with its extension and eagerly loaded links to subscriber,
 * establishment, acquisition source, Parcoutfixe category, Parsae settings and reservations.
 * Integer columns used as flags are read through null-safe is methods that accept only the value
 * 1. Level labels come from the static nivlib map shared by all instances, and an Etatsae can be
 * attached to each instance without being stored. The command and cash classes read the room
 * number, extension, subscriber, source and establishment from it when they are created.
 */
package com.torvavel.vtp.metier.room;

import com.torvavel.vtp.metier.Sourceacq;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Chambre (ou cabine, ou chambre couloir) d'un établissement, avec son poste.
 */
@Entity
@Table(name = "chambre", schema = "vtp_room")
public class Chambre implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Libellés des niveaux (clé idniv de 3 ou 6 caractères), remplis par l'arbre des services.
	 */
	public static Map<String, String> nivlib = new ConcurrentHashMap<String, String>();

	/**
	 * Etat d'une chambre vu par les écrans (libre ou occupée).
	 */
	public static enum Type {
		/**
		 * Plain display state; no field or column of this class is tied to it.
		 */
		LIBRE, OCCUPEE
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "chambre")
	private String chambre;

	@Column(name = "poste")
	private String poste;

	/**
	 * Null when no subscriber is linked; Caisse, Autocommandetv and Autocommandewifi then record a
	 * null subscriber id.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idabonnes")
	private AbonnesRoom abonnes;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idetablissement")
	private Etablissement etablissement;

	/**
	 * Joined on the sourceacq column; the command classes store getSourceacq().getSourceacq() and
	 * fall back to null when this link is null.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "categorie")
	private Parcoutfixe categorie;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idparsae")
	private Parsae parsae;

	/**
	 * couloir and cabine have no initializer, so they are null until set; the is methods below
	 * read null as false.
	 */
	@Column(name = "couloir")
	private Integer couloir;

	@Column(name = "cabine")
	private Integer cabine;

	/**
	 * tv and bain start at 0 in a new Chambre; a row loaded from the database sets them to its
	 * column values, null included.
	 */
	@Column(name = "tv")
	private Integer tv = Integer.valueOf(0);

	@Column(name = "bain")
	private Integer bain = Integer.valueOf(0);

	@Column(name = "clim")
	private Integer clim;

	@Column(name = "code")
	private Integer code;

	@Column(name = "etat")
	private Integer etat;

	@Column(name = "lit")
	private Integer lit;

	@Column(name = "minibar")
	private Integer minibar;

	@Column(name = "nordre")
	private Integer nordre;

	@Column(name = "sip")
	private Integer sip;

	@Column(name = "idmajoration")
	private Integer idmajoration;

	@Column(name = "coderoom")
	private String coderoom;

	@Column(name = "cleinterne")
	private String cleinterne;

	@Column(name = "divers")
	private String divers;

	@Column(name = "idniv1")
	private String idniv1;

	@Column(name = "idniv2")
	private String idniv2;

	@Column(name = "idniv3")
	private String idniv3;

	@Column(name = "sdafixe")
	private String sdafixe;

	/**
	 * Eager, but loaded by a separate select for each Chambre (FetchMode.SELECT) rather than a
	 * join; the foreign key is owned by the chambre field of Reservation.
	 */
	@OneToMany(mappedBy = "chambre", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<Reservation> reservations;

	/**
	 * Not persisted: it is null after every load until a caller sets it again.
	 */
	@Transient
	private Etatsae etatsaeTransient;

	public Chambre() {
	}

	/**
	 * Chambre couloir (couloir = 1) : poste partagé, sans acompte ni options.
	 */
	public boolean isAvecCouloir() {
		// Only exactly 1 counts: null, 0 or 2 all give false.
		return couloir != null && couloir.intValue() == 1;
	}

	public boolean isAvecTv() {
		// Same 1-only rule; getTv below returns the raw value, which may be null.
		return tv != null && tv.intValue() == 1;
	}

	public boolean isCabine() {
		return cabine != null && cabine.intValue() == 1;
	}

	/**
	 * Libellé du niveau 1 de la chambre, lu dans nivlib.
	 */
	public String getLibniv1() {
		// The null check is needed because ConcurrentHashMap.get throws NullPointerException on a
		// null key; an id absent from nivlib also yields null.
		return idniv1 == null ? null : nivlib.get(idniv1);
	}

	/**
	 * Libellé du niveau 2 de la chambre, lu dans nivlib.
	 */
	public String getLibniv2() {
		return idniv2 == null ? null : nivlib.get(idniv2);
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getChambre() {
		return chambre;
	}

	public void setChambre(String chambre) {
		this.chambre = chambre;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public AbonnesRoom getAbonnes() {
		return abonnes;
	}

	public void setAbonnes(AbonnesRoom abonnes) {
		this.abonnes = abonnes;
	}

	public Etablissement getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(Etablissement etablissement) {
		this.etablissement = etablissement;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}

	public Parcoutfixe getCategorie() {
		return categorie;
	}

	public void setCategorie(Parcoutfixe categorie) {
		this.categorie = categorie;
	}

	public Parsae getParsae() {
		return parsae;
	}

	public void setParsae(Parsae parsae) {
		this.parsae = parsae;
	}

	/**
	 * Raw value; isAvecCouloir is the null-safe test.
	 */
	public Integer getCouloir() {
		return couloir;
	}

	public void setCouloir(Integer couloir) {
		this.couloir = couloir;
	}

	public void setCabine(Integer cabine) {
		this.cabine = cabine;
	}

	public Integer getTv() {
		return tv;
	}

	public void setTv(Integer tv) {
		this.tv = tv;
	}

	public Integer getBain() {
		return bain;
	}

	public void setBain(Integer bain) {
		this.bain = bain;
	}

	public Integer getClim() {
		return clim;
	}

	public void setClim(Integer clim) {
		this.clim = clim;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setEtat(Integer etat) {
		this.etat = etat;
	}

	public Integer getLit() {
		return lit;
	}

	public void setLit(Integer lit) {
		this.lit = lit;
	}

	public Integer getMinibar() {
		return minibar;
	}

	public void setMinibar(Integer minibar) {
		this.minibar = minibar;
	}

	public Integer getNordre() {
		return nordre;
	}

	public void setNordre(Integer nordre) {
		this.nordre = nordre;
	}

	public Integer getSip() {
		return sip;
	}

	public void setSip(Integer sip) {
		this.sip = sip;
	}

	public Integer getIdmajoration() {
		return idmajoration;
	}

	public void setIdmajoration(Integer idmajoration) {
		this.idmajoration = idmajoration;
	}

	public void setCoderoom(String coderoom) {
		this.coderoom = coderoom;
	}

	public void setCleinterne(String cleinterne) {
		this.cleinterne = cleinterne;
	}

	public String getDivers() {
		return divers;
	}

	public void setDivers(String divers) {
		this.divers = divers;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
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

	public String getSdafixe() {
		return sdafixe;
	}

	/**
	 * Returns the live set managed by Hibernate, not a copy; changes made to it do not write the
	 * foreign key, which Reservation owns.
	 */
	public Set<Reservation> getReservations() {
		return reservations;
	}

	public Etatsae getEtatsaeTransient() {
		return etatsaeTransient;
	}

	public void setEtatsaeTransient(Etatsae etatsaeTransient) {
		this.etatsaeTransient = etatsaeTransient;
	}
}
