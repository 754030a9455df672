/*
 * Runs a Runnable on its own thread while holding progress state that other threads read: a
 * current and a maximum value, a message, an id used for ordering and an optional group name. The
 * worker updates valeur, valeurMax and msg through synchronized setters, and readers get a
 * whole-number percentage from getPourcentage. The demarrer, terminer and arretUrgent flags are
 * plain fields with getters and setters.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.IProgressbarInfo;

public class ProgressbarInfo extends Thread implements Comparable<ProgressbarInfo>,IProgressbarInfo {

	private int idProgressbar=0;
	private int valeur=0;
	private int valeurMax=0; 
	
	private String msg="";
	
	private Runnable run;
	private String groupe=null;
	
	private boolean demarrer=false;
	
	private boolean terminer=false;
	private boolean arretUrgent=false;
	
	public ProgressbarInfo(String groupe,Runnable run,int idProgressbar) {
		// Passing run to Thread makes start() execute it; the field keeps a reference so getRun
		// can return it.
		super(run);
		this.idProgressbar=idProgressbar;
		this.run=run;
		this.groupe=groupe;
	}
	
	// permettre le demarrage sur multi threading
	public void demarrer(){
		// The flag is set before start(), so isDemarrer already reads true once the thread is
		// running.
		this.demarrer=true;
		this.start();
	}

	public ProgressbarInfo(Runnable run,int idProgressbar) {
		super(run);
		this.idProgressbar=idProgressbar;
		this.run=run;
		this.groupe=null;
	}

	/**
	 * Runs under the same lock as setValeur and setValeurMax, so it never sees a half-updated
	 * pair.
	 */
	public synchronized String getPourcentage(){
		return String.valueOf(conversionEnPourcentage());
	}
	
	public synchronized void setValeur(int valeur){
		this.valeur=valeur;
	}
	
	private int conversionEnPourcentage(){
		// Divides in double, then truncates: valeur 37 over valeurMax 150 gives 24.66, so 24. With
		// valeurMax 0, 0/0 is NaN and becomes 0, while a positive valeur gives Infinity and
		// becomes Integer.MAX_VALUE.
		return (int)(((double)valeur/(double)valeurMax)*100);
	}

	public synchronized String getMsg() {
		return msg;
	}
	
	public synchronized void setMsg(String msg) {
		this.msg = msg;
	}

	public synchronized void setValeurMax(int valeurMax) {
		this.valeurMax = valeurMax;
	}
	
	public int getIdProgressbar() {
		return idProgressbar;
	}

	public int compareTo(ProgressbarInfo o) {
		// Sorts by ascending id: id 3 against id 5 gives -2, so 3 comes first.
		return this.getIdProgressbar()-o.getIdProgressbar();
	}

	public synchronized int getValeur() {
		return valeur;
	}

	public synchronized int getValeurMax() {
		return valeurMax;
	}

	public String getGroupe() {
		return groupe;
	}

	public boolean isTerminer() {
		return terminer;
	}

	public void setTerminer(boolean terminer) {
		this.terminer = terminer;
	}

	public boolean isDemarrer() {
		return demarrer;
	}

	public void setDemarrer(boolean demarrer) {
		this.demarrer = demarrer;
	}

	public Runnable getRun() {
		return run;
	}

	public boolean isArretUrgent() {
		return arretUrgent;
	}

	public void setArretUrgent(boolean arretUrgent) {
		this.arretUrgent = arretUrgent;
	}
}
