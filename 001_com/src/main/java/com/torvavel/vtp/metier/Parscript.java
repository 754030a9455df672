package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.persistence.*;

@Entity
@Table(name = "parscript", schema = "vtp_config")
public class Parscript implements Serializable, Comparable<Parscript> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "definition")
	private Integer definition;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * Correspondance des définitions de script d'un fichier de format V3 vers les définitions V4.
	 * La table de correspondance n'est pas connue ici : elle reste vide.
	 */
	public static final Map<Integer, Integer> RELATION_DEFINITION_V3_V4 = Collections.unmodifiableMap(new HashMap<Integer, Integer>());

	/**
	 * Tri par libellé (les libellés null en dernier).
	 */
	@Override
	public int compareTo(Parscript autre) {
		if (libelle == null)
			return autre.libelle == null ? 0 : 1;
		if (autre.libelle == null)
			return -1;
		return libelle.compareTo(autre.libelle);
	}

	public Integer getDefinition() {
		return definition;
	}

	public void setDefinition(Integer definition) {
		this.definition = definition;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
