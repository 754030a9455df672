/*
 * Operations on SAE settings: listing, by source, the default per source, and a label uniqueness
 * check.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Parsae;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des paramètres SAE.
 */
public interface IParsaeService {

	void deleteParsae(Parsae parsae) throws TorvavelException;

	List<Parsae> getParsae();

	List<Parsae> getParsaeAvecProtocoleSae();

	Parsae getParsaeParId(Integer id);

	List<Parsae> getParsaeParSourceacq(Integer sourceacq);

	void mergeParsae(Parsae parsae) throws TorvavelException;

	void saveParsae(Parsae parsae) throws TorvavelException;

	/**
	 * Marks the given Parsae as the default; getParsaeDefautEtParSourceacq reads a default back
	 * per source.
	 */
	void setParsaeDefaut(Parsae parsae);

	Parsae getParsaeDefautEtParSourceacq(Integer sourceacq);

	/**
	 * Takes a label and a compteur, so an existing row's own id can be passed alongside its label.
	 */
	Parsae getParsaeParUniciteLibelle(String libelle, Integer compteur) throws TorvavelException;
}
