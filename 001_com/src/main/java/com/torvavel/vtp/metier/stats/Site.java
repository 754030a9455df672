package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Site d un abonne (table annexe de l annuaire).
 */
@Entity
@Table(name = "site", schema = "vtp_stats")
public class Site extends Annexe {

	private static final long serialVersionUID = 1L;
}
