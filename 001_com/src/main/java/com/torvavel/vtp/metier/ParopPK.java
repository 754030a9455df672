/*
 * Composite key of a parop row: the operator number and the acquisition-site number, embedded in
 * Parop as its id.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.*;

@Embeddable
public class ParopPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "operateur")
	private Integer operateur;

	@Column(name = "sourceacqsite")
	private Integer sourceacqsite;

	public ParopPK() {
	}

	/**
	 * Compares both fields by value with Objects.equals, so two keys with the same numbers, or
	 * with null in the same places, are equal. JPA relies on this, and on hashCode, to find the
	 * same entity.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ParopPK))
			return false;
		ParopPK autre = (ParopPK) o;
		return Objects.equals(operateur, autre.operateur) && Objects.equals(sourceacqsite, autre.sourceacqsite);
	}

	@Override
	public int hashCode() {
		return Objects.hash(operateur, sourceacqsite);
	}

	public Integer getOperateur() {
		return operateur;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public Integer getSourceacqsite() {
		return sourceacqsite;
	}

	public void setSourceacqsite(Integer sourceacqsite) {
		this.sourceacqsite = sourceacqsite;
	}
}
