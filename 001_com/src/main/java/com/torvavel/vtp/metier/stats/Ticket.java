package com.torvavel.vtp.metier.stats;

import java.util.Date;
import javax.persistence.*;

/**
 * Communication taxee (base courante) : poste, date et heure, numero compose, durees, couts par
 * operateur, sens (es) et trafic, rattachee a l abonne par idcle.
 */
@Entity
@Table(name = "ticket", schema = "vtp_stats")
public class Ticket extends Communication {

	private static final long serialVersionUID = 1L;

	public Date getHeure() {
		return heure;
	}
}
