/*
 * JPA entity for table tarifdefaut in schema vtp_config. It ties an operator (Listeop) and a
 * source id to two Tarif rows, internat and nat. Both Tarif links are eager, so loading one row
 * also loads both tariffs and their own eager plage and operateur links. sourceacqsite is kept as
 * a plain Integer, not as a relation.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "tarifdefaut", schema = "vtp_config")
public class Tarifdefaut implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "internat")
	private Tarif internat;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "nat")
	private Tarif nat;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "operateur")
	private Listeop operateur;

	@Column(name = "sourceacqsite")
	private Integer sourceacqsite;

	public Integer getCompteur() {
		return compteur;
	}

	public Tarif getInternat() {
		return internat;
	}

	public void setInternat(Tarif internat) {
		this.internat = internat;
	}

	public Tarif getNat() {
		return nat;
	}

	public void setNat(Tarif nat) {
		this.nat = nat;
	}

	public Listeop getOperateur() {
		return operateur;
	}

	public void setOperateur(Listeop operateur) {
		this.operateur = operateur;
	}

	public Integer getSourceacqsite() {
		return sourceacqsite;
	}

	public void setSourceacqsite(Integer sourceacqsite) {
		this.sourceacqsite = sourceacqsite;
	}
}
