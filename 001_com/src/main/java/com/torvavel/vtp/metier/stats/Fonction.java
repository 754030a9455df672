package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Fonction d un abonne (table annexe de l annuaire).
 */
@Entity
@Table(name = "fonction", schema = "vtp_stats")
public class Fonction extends Annexe {

	private static final long serialVersionUID = 1L;
}
