/*
 * Declares two importation overloads that return a String. The second adds an IProgressbarInfo and
 * takes zonet as an int, so a null Integer zonet passed to it fails on unboxing.
 */
package com.torvavel.vtp.metier.service;

import java.util.ResourceBundle;

import com.torvavel.vtp.metier.IProgressbarInfo;

/**
 * Importation des marguerites internationales.
 */
public interface IMargintImportationService {

	String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, Integer zonet, boolean suppression);

	String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet, boolean suppression, IProgressbarInfo progression);

}
