package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Un script d'un format de tickets : la valeur comparée (opcomp) au champ du ticket de cette
 * position et de cette longueur, combinée (opbool) aux autres scripts de la même définition.
 * Le script est désigné par son numéro (script) : la duplication et l'importation des formats le
 * remettent à null pour créer un nouveau script.
 */
@Entity
@Table(name = "script", schema = "vtp_config")
public class Script implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer script;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "format")
	private Formats format;

	@Column(name = "opbool")
	private Integer opbool;

	@Column(name = "opcomp")
	private Integer opcomp;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "parscript")
	private Parscript parscript;

	@Column(name = "longueur")
	private Integer longueur;

	@Column(name = "position1")
	private Integer position1;

	@Column(name = "valeur")
	private String valeur;

	public Formats getFormat() {
		return format;
	}

	public void setFormat(Formats format) {
		this.format = format;
	}

	public Integer getOpbool() {
		return opbool;
	}

	public void setOpbool(Integer opbool) {
		this.opbool = opbool;
	}

	public Integer getOpcomp() {
		return opcomp;
	}

	public void setOpcomp(Integer opcomp) {
		this.opcomp = opcomp;
	}

	public Parscript getParscript() {
		return parscript;
	}

	public void setParscript(Parscript parscript) {
		this.parscript = parscript;
	}

	public Integer getLongueur() {
		return longueur;
	}

	public void setLongueur(Integer longueur) {
		this.longueur = longueur;
	}

	public Integer getPosition1() {
		return position1;
	}

	public void setPosition1(Integer position1) {
		this.position1 = position1;
	}

	public Integer getScript() {
		return script;
	}

	public void setScript(Integer script) {
		this.script = script;
	}

	public String getValeur() {
		return valeur;
	}

	public void setValeur(String valeur) {
		this.valeur = valeur;
	}
}
