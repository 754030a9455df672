package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Langue d un abonne (table annexe de l annuaire).
 */
@Entity
@Table(name = "langue", schema = "vtp_stats")
public class Langue extends Annexe {

	private static final long serialVersionUID = 1L;
}
