package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Script;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Scripts des formats.
 */
public interface IScriptService {

	/**
	 * @param definition définition du script paramétré (Parscript.definition)
	 * @param numtype numéro du format
	 */
	List<Script> getScriptParDefinition(Integer definition, Integer numtype);

	void saveScript(Script script) throws TorvavelException;

	void supprimerScript(Script script) throws TorvavelException;

	List<Script> getScriptParFormat(Integer numtype) throws TorvavelException;

	void supprimerScriptParNumType(Integer numtype) throws TorvavelException;

}
