/*
 * Holds a boolean state flag and a nullable Integer duration through plain getters and setters,
 * with no logic of its own.
 */
package com.torvavel.web.jsf.bean;

public class NbSat { 
	 
    private boolean etatSat;  
    private Integer duree;

    public boolean isEtatSat() {
        return etatSat;
    }

    public void setEtatSat(boolean etatSat) {
        this.etatSat = etatSat;
    }

    public Integer getDuree() {
        return duree;
    }

    public void setDuree(Integer duree) {
        this.duree = duree;
    }

}
