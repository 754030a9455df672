/*
 * Runnable that carries a ProgressbarInfo given to its constructor and returned by getInfo. The
 * no-argument constructor leaves that info null.
 */
package com.torvavel.web.jsf.controller.contrat;

import com.torvavel.web.jsf.bean.ProgressbarInfo;

public class ProgressbarRunnable implements Runnable {

	private ProgressbarInfo info;

	public ProgressbarRunnable() {
		super();
	}

	public ProgressbarRunnable(ProgressbarInfo info) {
		super();
		this.info = info;
	}

	public ProgressbarInfo getInfo() {
		return info;
	}

	public void run() {
	}
}
