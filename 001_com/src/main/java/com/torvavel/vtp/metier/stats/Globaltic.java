package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Communication de la base cumulee : memes colonnes que les communications courantes.
 */
@Entity
@Table(name = "globaltic", schema = "vtp_stats")
public class Globaltic extends Communication {

	private static final long serialVersionUID = 1L;
}
