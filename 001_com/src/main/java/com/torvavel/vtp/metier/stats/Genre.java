package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Genre d un abonne (table annexe de l annuaire).
 */
@Entity
@Table(name = "genre", schema = "vtp_stats")
public class Genre extends Annexe {

	private static final long serialVersionUID = 1L;
}
