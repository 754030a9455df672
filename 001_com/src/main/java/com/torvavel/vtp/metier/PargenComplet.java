/*
 * JPA entity over vtp_config.pargen for the columns that Pargen does not map, such as tax options,
 * collection hours, the email body and product name, and option flags, plus tva, which both
 * classes share. The is-methods turn Integer flag columns into booleans and count only the value 1
 * as on. hasEmailProductName checks that the product name has content. Because Pargen maps the
 * same table, edits saved through one class reach the other only after it is reloaded.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "pargen", schema = "vtp_config")
public class PargenComplet implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "activepasse")
	private Integer activepasse;

	@Column(name = "couttaxe")
	private Double couttaxe;

	@Column(name = "durzero")
	private Integer durzero;

	@Column(name = "emailproductname")
	private String emailproductname;

	/**
	 * Collection hours are stored as plain strings in four columns forming two start/end pairs; no
	 * format is checked here.
	 */
	@Column(name = "hdebcollectgen")
	private String hdebcollectgen;

	@Column(name = "hdebcollectgen2")
	private String hdebcollectgen2;

	@Column(name = "hfincollectgen")
	private String hfincollectgen;

	@Column(name = "hfincollectgen2")
	private String hfincollectgen2;

	@Column(name = "hrautoprint")
	private String hrautoprint;

	@Column(name = "modetaxe")
	private Integer modetaxe;

	@Column(name = "notebaspage")
	private String notebaspage;

	@Column(name = "taxezero")
	private Integer taxezero;

	/**
	 * length 1000 is the column size JPA uses when it generates the schema; nothing in this class
	 * checks it when the field is set.
	 */
	@Column(name = "tbemailbody", length = 1000)
	private String tbemailbody;

	@Column(name = "tva")
	private Double tva;

	@Column(name = "ctrlintegriteauto")
	private Integer ctrlintegriteauto;

	@Column(name = "phreaking")
	private Integer phreaking;

	@Column(name = "transparencepbx")
	private Integer transparencepbx;

	/**
	 * Null, 0 or any value other than 1 gives false; for example, transparencepbx 2 reads as off.
	 */
	public boolean isTransparencePbx() {
		return transparencepbx != null && transparencepbx.intValue() == 1;
	}

	/**
	 * Same rule: only ctrlintegriteauto equal to 1 is on, and null counts as off.
	 */
	public boolean isCtrlIntegriteAuto() {
		return ctrlintegriteauto != null && ctrlintegriteauto.intValue() == 1;
	}

	/**
	 * Same rule: only phreaking equal to 1 is on, and anything else, including null, is off.
	 */
	public boolean isOptionPhreaking() {
		return phreaking != null && phreaking.intValue() == 1;
	}

	/**
	 * @return true si un nom de produit propre aux emails est défini
	 */
	public boolean hasEmailProductName() {
		// trim drops surrounding blanks, so a null, empty or blank-only name gives false, while "
		// X " gives true. The getter still returns the untrimmed value.
		return emailproductname != null && !emailproductname.trim().isEmpty();
	}

	public Integer getActivepasse() {
		return activepasse;
	}

	public void setActivepasse(Integer activepasse) {
		this.activepasse = activepasse;
	}

	public Double getCouttaxe() {
		return couttaxe;
	}

	public void setCouttaxe(Double couttaxe) {
		this.couttaxe = couttaxe;
	}

	public Integer getDurzero() {
		return durzero;
	}

	public void setDurzero(Integer durzero) {
		this.durzero = durzero;
	}

	public String getEmailproductname() {
		return emailproductname;
	}

	public void setEmailproductname(String emailproductname) {
		this.emailproductname = emailproductname;
	}

	public String getHdebcollectgen() {
		return hdebcollectgen;
	}

	public void setHdebcollectgen(String hdebcollectgen) {
		this.hdebcollectgen = hdebcollectgen;
	}

	public String getHdebcollectgen2() {
		return hdebcollectgen2;
	}

	public void setHdebcollectgen2(String hdebcollectgen2) {
		this.hdebcollectgen2 = hdebcollectgen2;
	}

	public String getHfincollectgen() {
		return hfincollectgen;
	}

	public void setHfincollectgen(String hfincollectgen) {
		this.hfincollectgen = hfincollectgen;
	}

	public String getHfincollectgen2() {
		return hfincollectgen2;
	}

	public void setHfincollectgen2(String hfincollectgen2) {
		this.hfincollectgen2 = hfincollectgen2;
	}

	public String getHrautoprint() {
		return hrautoprint;
	}

	public void setHrautoprint(String hrautoprint) {
		this.hrautoprint = hrautoprint;
	}

	public Integer getModetaxe() {
		return modetaxe;
	}

	public void setModetaxe(Integer modetaxe) {
		this.modetaxe = modetaxe;
	}

	public String getNotebaspage() {
		return notebaspage;
	}

	public void setNotebaspage(String notebaspage) {
		this.notebaspage = notebaspage;
	}

	public Integer getTaxezero() {
		return taxezero;
	}

	public void setTaxezero(Integer taxezero) {
		this.taxezero = taxezero;
	}

	public String getTbemailbody() {
		return tbemailbody;
	}

	public void setTbemailbody(String tbemailbody) {
		this.tbemailbody = tbemailbody;
	}

	public Double getTva() {
		return tva;
	}

	public void setTva(Double tva) {
		this.tva = tva;
	}

	public void setCtrlintegriteauto(Integer ctrlintegriteauto) {
		this.ctrlintegriteauto = ctrlintegriteauto;
	}

	public void setPhreaking(Integer phreaking) {
		this.phreaking = phreaking;
	}

	public void setTransparencepbx(Integer transparencepbx) {
		this.transparencepbx = transparencepbx;
	}
}
