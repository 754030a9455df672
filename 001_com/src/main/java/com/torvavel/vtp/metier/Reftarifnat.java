/*
 * Entity for table vtp_config.reftarifnat that takes all its columns and getters from Reftarif and
 * adds none.
 */
package com.torvavel.vtp.metier;

import javax.persistence.*;

@Entity
@Table(name = "reftarifnat", schema = "vtp_config")
public class Reftarifnat extends Reftarif {

	private static final long serialVersionUID = 1L;
}
