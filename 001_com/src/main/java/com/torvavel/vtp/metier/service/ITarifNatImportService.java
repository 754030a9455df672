/*
 * Declares one importation call that returns a String, taking a bundle, operator, site, an int
 * zonet and a suppression flag.
 */
package com.torvavel.vtp.metier.service;

import java.util.ResourceBundle;

/**
 * Importation des tarifs nationaux.
 */
public interface ITarifNatImportService {

	String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet, boolean suppression);

}
