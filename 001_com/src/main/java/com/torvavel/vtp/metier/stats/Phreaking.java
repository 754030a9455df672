package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Détection de phreaking : un abonné (idcle) et l'heure de fin de l'heure suspecte (date1), lue en
 * SQL par le tableau de bord 68.
 */
@Entity
@Table(name = "phreaking", schema = "vtp_stats")
public class Phreaking implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "idcle")
	private Integer idcle;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;
}
