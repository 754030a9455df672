/*
 * Declares the ZABPQ import for an operator, acquisition source site and zone, with a deletion
 * flag, returning a String and possibly throwing TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.ResourceBundle;

import com.torvavel.vtp.metier.IProgressbarInfo;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Importation des ZABPQ.
 */
public interface IZABPQImportService {

	String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, Integer zonet, boolean suppression, Integer zabpq) throws TorvavelException;

	/**
	 * Variant taking an int zabpq and an IProgressbarInfo argument.
	 */
	String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, Integer zonet, boolean suppression, int zabpq, IProgressbarInfo progression) throws TorvavelException;

}
