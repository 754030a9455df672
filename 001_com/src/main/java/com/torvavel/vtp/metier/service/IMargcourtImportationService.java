/*
 * Declares one importation call that returns a String, taking a ResourceBundle, operator, site, an
 * int zonet and a suppression flag.
 */
package com.torvavel.vtp.metier.service;

import java.util.ResourceBundle;

/**
 * Importation des marguerites numeros courts.
 */
public interface IMargcourtImportationService {

	String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet, boolean suppression);

}
