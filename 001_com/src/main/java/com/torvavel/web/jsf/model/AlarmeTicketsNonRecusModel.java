/*
 * Stores the weekday selection as a bitmask, Monday 1 to Sunday 64 as the controller builds it.
 * Each day getter passes the mask and that day's bit to AlgoUtil.xor. The default 63 is
 * 1+2+4+8+16+32, the bits of Monday through Saturday.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.util.AlgoUtil;

public class AlarmeTicketsNonRecusModel {

	//1 2 4 8 16 32 64
	private Integer semaine = 63;

	public AlarmeTicketsNonRecusModel() {
		super();
	}

	public boolean isLundiChecked() {
		return AlgoUtil.xor(this.semaine.intValue(), 1L);
	}
	
	public boolean isMardiChecked() {
		return AlgoUtil.xor(this.semaine.intValue(), 2L);
	}
	
	public boolean isMercrediChecked() {
		return AlgoUtil.xor(this.semaine.intValue(), 4L);
	}
	
	public boolean isJeudiChecked() {
		return AlgoUtil.xor(this.semaine.intValue(), 8L);
	}
	
	public boolean isVendrediChecked() {
		return AlgoUtil.xor(this.semaine.intValue(), 16L);
	}
	
	public boolean isSamediChecked() {
		return AlgoUtil.xor(this.semaine.intValue(), 32L);
	}
	
	public boolean isDimancheChecked() {
		return AlgoUtil.xor(this.semaine.intValue(), 64L);
	}

	/**
	 * @return the semaine
	 */
	public Integer getSemaine() {
		return semaine;
	}

	/**
	 * @param semaine
	 *            the semaine to set
	 */
	public void setSemaine(Integer semaine) {
		this.semaine = semaine;
	}
}
