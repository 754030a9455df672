/*
 * JPA entity over vtp_config.parlibelles, holding eight label strings keyed by a sourceacq number.
 * sourceacq is a plain Integer column, not a mapped relation, so no Sourceacq entity is loaded.
 * Nothing here checks that the number exists or that it appears on only one row. Each liblibreN is
 * read and written on its own, and a null label stays null.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "parlibelles", schema = "vtp_config")
/**
 * Libellés propres à une source d'acquisition : noms donnés aux zones libres 1 à 8 des fiches de
 * l'annuaire (liblibre1 à liblibre8), lus à la connexion.
 */
public class Parlibelles implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database with no setter, so a new object keeps a null compteur until it is
	 * inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * A bare Integer compared by value; lookups by source must query this column directly, since
	 * no association leads to it.
	 */
	@Column(name = "sourceacq")
	private Integer sourceacq;

	/**
	 * The eight label columns set no length or nullability here, so their limits come from the
	 * database schema.
	 */
	@Column(name = "liblibre1")
	private String liblibre1;

	@Column(name = "liblibre2")
	private String liblibre2;

	@Column(name = "liblibre3")
	private String liblibre3;

	@Column(name = "liblibre4")
	private String liblibre4;

	@Column(name = "liblibre5")
	private String liblibre5;

	@Column(name = "liblibre6")
	private String liblibre6;

	@Column(name = "liblibre7")
	private String liblibre7;

	@Column(name = "liblibre8")
	private String liblibre8;

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public String getLiblibre1() {
		return liblibre1;
	}

	public void setLiblibre1(String liblibre1) {
		this.liblibre1 = liblibre1;
	}

	public String getLiblibre2() {
		return liblibre2;
	}

	public void setLiblibre2(String liblibre2) {
		this.liblibre2 = liblibre2;
	}

	public String getLiblibre3() {
		return liblibre3;
	}

	public void setLiblibre3(String liblibre3) {
		this.liblibre3 = liblibre3;
	}

	public String getLiblibre4() {
		return liblibre4;
	}

	public void setLiblibre4(String liblibre4) {
		this.liblibre4 = liblibre4;
	}

	public String getLiblibre5() {
		return liblibre5;
	}

	public void setLiblibre5(String liblibre5) {
		this.liblibre5 = liblibre5;
	}

	public String getLiblibre6() {
		return liblibre6;
	}

	public void setLiblibre6(String liblibre6) {
		this.liblibre6 = liblibre6;
	}

	public String getLiblibre7() {
		return liblibre7;
	}

	public void setLiblibre7(String liblibre7) {
		this.liblibre7 = liblibre7;
	}

	public String getLiblibre8() {
		return liblibre8;
	}

	public void setLiblibre8(String liblibre8) {
		this.liblibre8 = liblibre8;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
