package com.torvavel.vtp.metier.util;

/**
 * Structure d'une colonne d'une table de la base : le type Java de ses valeurs
 * (nom de classe : java.lang.String, java.lang.Integer, java.lang.Double, java.sql.Timestamp...).
 */
public class TableColonneStructure {

	private String typeChampJava;

	/**
	 * @param typeChampJava nom de la classe Java des valeurs de la colonne
	 */
	public TableColonneStructure(String typeChampJava) {
		this.typeChampJava = typeChampJava;
	}

	public String getTypeChampJava() {
		return typeChampJava;
	}
}
