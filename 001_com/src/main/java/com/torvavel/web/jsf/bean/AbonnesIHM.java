/*
 * Wraps one Abonnes for display and also holds it as the sole element of a list, so views that
 * iterate can show it; the list can be replaced through its setter.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.stats.Abonnes;

import java.util.ArrayList;
import java.util.List;

public class AbonnesIHM {
	
	private Abonnes abonne;
	private List<Abonnes> sousList1;
	
	public AbonnesIHM(Abonnes a) {
		this.abonne = a;
		this.sousList1 = new ArrayList<Abonnes>();
		this.sousList1.add(a);
	}

	public Abonnes getAbonne() {
		return abonne;
	}

	public void setAbonne(Abonnes abonne) {
		this.abonne = abonne;
	}

	public List<Abonnes> getSousList1() {
		return sousList1;
	}

	public void setSousList1(List<Abonnes> sousList1) {
		this.sousList1 = sousList1;
	}

}
