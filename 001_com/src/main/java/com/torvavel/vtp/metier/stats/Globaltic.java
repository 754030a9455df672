package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Communications cumulees (base cumulee) : memes colonnes que les communications courantes, et
 * le nombre de communications cumulees et repondues.
 */
@Entity
@Table(name = "globaltic", schema = "vtp_stats")
public class Globaltic extends Communication {

	private static final long serialVersionUID = 1L;

	/** Nombre de communications cumulees et, parmi elles, de communications repondues */
	@Column(name = "ncom")
	private Integer ncom;
	@Column(name = "repondus")
	private Integer repondus;
}
