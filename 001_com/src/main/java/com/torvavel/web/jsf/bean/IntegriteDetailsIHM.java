package com.torvavel.web.jsf.bean;

/**
 * Une anomalie d'une section du test d'intégrité, numérotée à partir de 1.
 */
public class IntegriteDetailsIHM {

	private String description;
	private int numero;

	public IntegriteDetailsIHM(String description, int numero) {
		this.description = description;
		this.numero = numero;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

}
