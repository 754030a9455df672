/*
 * Maps one row of vtp_config.parop, identified by the operator and acquisition-site pair held in
 * ParopPK. It eagerly loads the Listeop and Parsite rows that those two key columns point to. The
 * key columns are written only through pk, and the two relations reuse the same columns read-only.
 * So pk must be set before persisting, and a row is re-linked by changing pk, not the relation
 * objects.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "parop", schema = "vtp_config")
public class Parop implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ParopPK pk;

	/**
	 * Shares the operateur column with pk. Insertable and updatable are false so JPA maps the
	 * column only once, and setOperateur on its own never changes the stored key.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "operateur", insertable = false, updatable = false)
	private Listeop operateur;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacqsite", insertable = false, updatable = false)
	private Parsite source;

	@Column(name = "champ")
	private Integer champ;

	@Column(name = "direction")
	private Integer direction;

	@Column(name = "faisceau")
	private Integer faisceau;

	@Column(name = "lgop")
	private Integer lgop;

	@Column(name = "mode1")
	private Integer mode1;

	@Column(name = "parinter")
	private String parinter;

	public ParopPK getPk() {
		return pk;
	}

	public void setPk(ParopPK pk) {
		this.pk = pk;
	}

	public Listeop getOperateur() {
		return operateur;
	}

	public void setOperateur(Listeop operateur) {
		this.operateur = operateur;
	}

	public Parsite getSource() {
		return source;
	}

	public void setChamp(Integer champ) {
		this.champ = champ;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public Integer getFaisceau() {
		return faisceau;
	}

	public void setFaisceau(Integer faisceau) {
		this.faisceau = faisceau;
	}

	public Integer getLgop() {
		return lgop;
	}

	public void setLgop(Integer lgop) {
		this.lgop = lgop;
	}

	public Integer getMode1() {
		return mode1;
	}

	public void setMode1(Integer mode1) {
		this.mode1 = mode1;
	}

	public void setParinter(String parinter) {
		this.parinter = parinter;
	}
}
