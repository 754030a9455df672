/*
 * Holds an Intersites record paired with a Sourceacq for a JSF view, exposing each through plain
 * getters and setters with no logic linking them.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.stats.Intersites;

public class IntersitesIHM {
	
	public Intersites getIntersite() {
		return intersite;
	}
	public void setIntersite(Intersites intersite) {
		this.intersite = intersite;
	}
	public Sourceacq getSourceacq() {
		return sourceacq;
	}
	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
	
	private Intersites intersite;
	private Sourceacq sourceacq;

}
