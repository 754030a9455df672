/*
 * Carries a Script together with the strings opBooleen and opComp for a view. It has accessors
 * only, with no validation or derived state.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Script;

public class ScriptIHM {
	
	private String opBooleen;
	private String opComp;
	private Script script;
	
	
	public String getOpBooleen() {
		return opBooleen;
	}
	public void setOpBooleen(String opBooleen) {
		this.opBooleen = opBooleen;
	}
	public String getOpComp() {
		return opComp;
	}
	public void setOpComp(String opComp) {
		this.opComp = opComp;
	}
	public Script getScript() {
		return script;
	}
	public void setScript(Script script) {
		this.script = script;
	};
	
	
}
