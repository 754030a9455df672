/*
 * Maps one row of vtp_config.refmargint, where an indicatif string and a pays string go with an
 * integer zonet; those three have getters only, and operateur and the identity key compteur have
 * no accessor, so this class gives read access alone.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "refmargint", schema = "vtp_config")
public class Refmargint implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "indicatif")
	private String indicatif;

	@Column(name = "zonet")
	private Integer zonet;

	@Column(name = "pays")
	private String pays;

	@Column(name = "operateur")
	private Integer operateur;

	public String getIndicatif() {
		return indicatif;
	}

	public Integer getZonet() {
		return zonet;
	}

	public String getPays() {
		return pays;
	}
}
