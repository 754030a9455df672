/*
 * Pairs an Integer label with a Double value as one graph data point; both start null and change
 * only through the setters.
 */
package com.torvavel.web.jsf.bean;

/**
 * Bean stockant des données pour un graphique
 *
 */
public class DataRptDesignGraph {

    private Integer libelle;
    private Double value;

    public Integer getLibelle() {
        return libelle;
    }

    public void setLibelle(Integer libelle) {
        this.libelle = libelle;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

}
