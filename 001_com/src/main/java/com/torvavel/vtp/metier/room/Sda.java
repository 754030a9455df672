/*
 * Persistent SDA number, the row of vtp_room.sda, that can be lent to a room. activer copies the
 * room's counter, label and poste onto it together with a call code, and liberer clears those
 * fields and stamps the release time. The same fields therefore change as a set, and date1 records
 * the latest release.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Numéro SDA (sélection directe à l'arrivée) attribuable à une chambre.
 */
@Entity
@Table(name = "sda", schema = "vtp_room")
public class Sda implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * compteur is generated by the database identity column, so it stays null until the row is
	 * persisted; it has a getter and no setter.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "sda")
	private String sda;

	@Column(name = "physique")
	private String physique;

	@Column(name = "zabpq")
	private String zabpq;

	/**
	 * code starts at 0, and liberer resets it to 0, so a fresh object and a released one carry the
	 * same code.
	 */
	@Column(name = "code")
	private Integer code = Integer.valueOf(0);

	@Column(name = "virtuel")
	private Integer virtuel = Integer.valueOf(0);

	/**
	 * partage is reset to 0 by both activer and liberer, so only setPartage can give it another
	 * value.
	 */
	@Column(name = "partage")
	private Integer partage = Integer.valueOf(0);

	@Column(name = "idchambre")
	private Integer idchambre;

	@Column(name = "chambre")
	private String chambre;

	@Column(name = "poste")
	private String poste;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	/**
	 * parsae is fetched eagerly, so it is already loaded whenever the Sda is read.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idparsae")
	private Parsae parsae;

	/** Date de la dernière libération : la SDA libérée depuis le plus longtemps est proposée d'abord */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	/**
	 * JPA needs this no-argument constructor to build entities it reads from the database.
	 */
	public Sda() {
	}

	/**
	 * Attribue la SDA à la chambre avec le code d'appel donné.
	 */
	public void activer(Chambre cha, int code) {
		// cha must be non-null. activer leaves date1 untouched, so the last release time stays set
		// while the SDA is attributed.
		this.idchambre = cha.getCompteur();
		this.chambre = cha.getChambre();
		this.poste = cha.getPoste();
		this.code = Integer.valueOf(code);
		this.partage = Integer.valueOf(0);
	}

	/**
	 * Rend la SDA libre : plus de chambre ni de code.
	 */
	public void liberer() {
		this.idchambre = null;
		this.chambre = null;
		this.poste = null;
		this.code = Integer.valueOf(0);
		this.partage = Integer.valueOf(0);
		// date1 takes the current time only here, and that time is the order used to offer the SDA
		// that has been free longest.
		this.date1 = new Date();
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getSda() {
		return sda;
	}

	public void setSda(String sda) {
		this.sda = sda;
	}

	public String getPhysique() {
		return physique;
	}

	public void setPhysique(String physique) {
		this.physique = physique;
	}

	public String getZabpq() {
		return zabpq;
	}

	public void setZabpq(String zabpq) {
		this.zabpq = zabpq;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getVirtuel() {
		return virtuel;
	}

	public void setVirtuel(Integer virtuel) {
		this.virtuel = virtuel;
	}

	public void setPartage(Integer partage) {
		this.partage = partage;
	}

	public Integer getIdchambre() {
		return idchambre;
	}

	public void setIdchambre(Integer idchambre) {
		this.idchambre = idchambre;
	}

	public String getChambre() {
		return chambre;
	}

	public void setChambre(String chambre) {
		this.chambre = chambre;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}

	public void setIdetablissement(Integer idetablissement) {
		this.idetablissement = idetablissement;
	}

	public Parsae getParsae() {
		return parsae;
	}

	public void setParsae(Parsae parsae) {
		this.parsae = parsae;
	}
}
