/*
 * Declares one method returning the list of Parscript entities.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parscript;

/**
 * Parametres des scripts.
 */
public interface IParscriptService {

	List<Parscript> getParscript();

}
