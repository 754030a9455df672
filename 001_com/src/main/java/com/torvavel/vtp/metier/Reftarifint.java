/*
 * Entity for table vtp_config.reftarifint that takes all its columns and getters from Reftarif and
 * adds none.
 */
package com.torvavel.vtp.metier;

import javax.persistence.*;

@Entity
@Table(name = "reftarifint", schema = "vtp_config")
public class Reftarifint extends Reftarif {

	private static final long serialVersionUID = 1L;
}
