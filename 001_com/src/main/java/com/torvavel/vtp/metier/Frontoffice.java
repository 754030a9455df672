/*
 * Maps vtp_config.frontoffice: a labelled front office with a protocol code, plus the
 * Etablissement rows whose frontoffice column points to it.
 */
package com.torvavel.vtp.metier;

import com.torvavel.vtp.metier.room.Etablissement;
import java.io.Serializable;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "frontoffice", schema = "vtp_config")
public class Frontoffice implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Unidirectional one-to-many joined on Etablissement's frontoffice column, loaded by a
	 * separate eager select. Because of insertable/updatable false, this side never writes that
	 * column, so editing the set does not reassign establishments.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "frontoffice", insertable = false, updatable = false)
	@Fetch(FetchMode.SELECT)
	private Set<Etablissement> etablissements;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "protocole")
	private Integer protocole;

	/** Protocoles des front offices */
	public static final Integer PROTOCOLE_SIGEMS = Integer.valueOf(0);
	/**
	 * protocole holds one of these values. They are Integer objects, so compare them with equals
	 * rather than ==.
	 */
	public static final Integer PROTOCOLE_HL7_MLLP = Integer.valueOf(1);

	public Integer getCompteur() {
		return compteur;
	}

	/**
	 * The field has no initialiser, so a new, unloaded instance returns null. A loaded one returns
	 * the live set.
	 */
	public Set<Etablissement> getEtablissements() {
		return etablissements;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getProtocole() {
		return protocole;
	}

	public void setProtocole(Integer protocole) {
		this.protocole = protocole;
	}
}
