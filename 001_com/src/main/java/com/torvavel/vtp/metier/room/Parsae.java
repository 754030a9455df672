/*
 * JPA entity for the vtp_room.parsae table, configuring one SAE link to a PABX: label, PABX
 * version, deactivation and default flags, and eager links to its acquisition source and its
 * Protocolesae settings. The integer constants give the allowed versionpabx values, and
 * isVersionAvecParaDod derives from them which versions need a DOD category per subscriber.
 * isParsaeDesactiver reads the deactivation flag.
 */
package com.torvavel.vtp.metier.room;

import com.torvavel.vtp.metier.Sourceacq;
import java.io.Serializable;
import javax.persistence.*;

/**
 * Paramètres de la liaison SAE (autocommandes) avec un PABX.
 */
@Entity
@Table(name = "parsae", schema = "vtp_room")
public class Parsae implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Versions de PABX (versionpabx), -1 pour aucune */
	public static final int AASTRA_5000_5X = 0;
	/**
	 * Each version constant is a distinct integer from 0 to 5, compared by value against
	 * versionpabx.
	 */
	public static final int AASTRA_5000_INF_5X = 1;
	public static final int AASTRA_400 = 2;
	public static final int ALCATEL_OXE = 3;
	public static final int AASTRA_FIAS = 4;
	public static final int ALCATEL_OXO = 5;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "versionpabx")
	private Integer versionpabx;

	/**
	 * Both flags start at 0 on a new object; a loaded row replaces them.
	 */
	@Column(name = "desactiver")
	private Integer desactiver = 0;

	@Column(name = "defaut")
	private Integer defaut = 0;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idprotocolesae")
	private Protocolesae protocolesae;

	public Parsae() {
	}

	public boolean isParsaeDesactiver() {
		// Only exactly 1 means deactivated; 0, null or any other value means active.
		return desactiver != null && desactiver.intValue() == 1;
	}

	/**
	 * Les PABX AASTRA 400, ALCATEL OXE et ALCATEL OXO prennent une catégorie DOD par abonné.
	 */
	public boolean isVersionAvecParaDod() {
		// With no version set the method answers false instead of failing on unboxing.
		if (versionpabx == null) {
			return false;
		}
		int v = versionpabx.intValue();
		// versionpabx 2, 3 or 5 gives true; 0, 1, 4 or any other value gives false.
		return v == AASTRA_400 || v == ALCATEL_OXE || v == ALCATEL_OXO;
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

	public Integer getVersionpabx() {
		return versionpabx;
	}

	public void setVersionpabx(Integer versionpabx) {
		this.versionpabx = versionpabx;
	}

	public Integer getDesactiver() {
		return desactiver;
	}

	public void setDesactiver(Integer desactiver) {
		this.desactiver = desactiver;
	}

	public Integer getDefaut() {
		return defaut;
	}

	public void setDefaut(Integer defaut) {
		this.defaut = defaut;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}

	public Protocolesae getProtocolesae() {
		return protocolesae;
	}

	public void setProtocolesae(Protocolesae protocolesae) {
		this.protocolesae = protocolesae;
	}
}
