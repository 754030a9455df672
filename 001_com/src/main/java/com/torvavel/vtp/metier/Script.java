package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "script", schema = "vtp_config")
public class Script implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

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

	@Column(name = "script")
	private String script;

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

	public void setLongueur(Integer longueur) {
		this.longueur = longueur;
	}

	public void setPosition1(Integer position1) {
		this.position1 = position1;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
