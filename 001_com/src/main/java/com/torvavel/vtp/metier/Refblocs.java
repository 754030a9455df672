/*
 * Maps one row of vtp_config.refblocs, a numeroZne string and a zabpq string keyed by an
 * identity-generated compteur; only the two getters exist, so rows are read, not written, through
 * this class.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "refblocs", schema = "vtp_config")
public class Refblocs implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "numerozne")
	private String numeroZne;

	@Column(name = "zabpq")
	private String zabpq;

	public String getNumeroZne() {
		return numeroZne;
	}

	public String getZabpq() {
		return zabpq;
	}
}
