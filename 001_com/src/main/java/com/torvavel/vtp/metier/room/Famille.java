/*
 * JPA entity for the vtp_room.famille table, grouping fixed-cost parameters under a label and four
 * integer indicators, chambre, tel, tv and wifi. isCategorieTv and isCategorieWifi turn two of
 * those indicators into booleans. parCoutsFixe is the inverse side of Parcoutfixe.famille and is
 * read through that association.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Famille de coûts fixes d'un établissement (téléphone, chambre, TV, WiFi, divers) : ses indicateurs
 * chambre, tel, tv et wifi valent 0 ou 1.
 */
@Entity
@Table(name = "famille", schema = "vtp_room")
public class Famille implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * The indicators start at 0 on a new object; a loaded row replaces them with its stored
	 * values.
	 */
	@Column(name = "chambre")
	private Integer chambre = 0;

	@Column(name = "tel")
	private Integer tel = 0;

	@Column(name = "tv")
	private Integer tv = 0;

	@Column(name = "wifi")
	private Integer wifi = 0;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	/**
	 * mappedBy makes Parcoutfixe.famille the owning side, so the link is saved through the
	 * idfamille column of each Parcoutfixe, not by editing this set; FetchMode.SELECT loads the
	 * set with its own query.
	 */
	@OneToMany(mappedBy = "famille", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<Parcoutfixe> parCoutsFixe;

	public Famille() {
	}

	public boolean isCategorieTv() {
		// Only exactly 1 counts as true: tv = 2 or tv = null both give false.
		return tv != null && tv.intValue() == 1;
	}

	public boolean isCategorieWifi() {
		return wifi != null && wifi.intValue() == 1;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getChambre() {
		return chambre;
	}

	public void setChambre(Integer chambre) {
		this.chambre = chambre;
	}

	public Integer getTel() {
		return tel;
	}

	public void setTel(Integer tel) {
		this.tel = tel;
	}

	public Integer getTv() {
		return tv;
	}

	public void setTv(Integer tv) {
		this.tv = tv;
	}

	public Integer getWifi() {
		return wifi;
	}

	public void setWifi(Integer wifi) {
		this.wifi = wifi;
	}

	public void setIdetablissement(Integer idetablissement) {
		this.idetablissement = idetablissement;
	}

	/**
	 * Returns the loaded set; on a new Famille() that was never loaded the field is never
	 * initialised, so it is null.
	 */
	public Set<Parcoutfixe> getParCoutsFixe() {
		return parCoutsFixe;
	}
}
