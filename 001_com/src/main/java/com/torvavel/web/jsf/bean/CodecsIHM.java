/*
 * Holds one Codecs object for display; the private no-argument constructor means callers must
 * supply one.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Codecs;

public class CodecsIHM {

	private Codecs  codecs;

	private CodecsIHM() {
		super();
	}

	public CodecsIHM(Codecs codecs) {
		this.codecs = codecs;
	}

	public Codecs getCodecs() {
		return codecs;
	}

	public void setCodecs(Codecs codecs) {
		this.codecs = codecs;
	}
}
