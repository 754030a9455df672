/*
 * Declares the Parsip contract: full list, lookup by Integer id, and list per source. Delete,
 * merge and save each declare TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Parametres SIP.
 */
public interface IParsipService {

	void deleteParsip(Parsip parsip) throws TorvavelException;

	List<Parsip> getParsip();

	Parsip getParsipParId(Integer compteur);

	List<Parsip> getParsipParSourceacqId(Integer sourceacq);

	void mergeParsip(Parsip parsip) throws TorvavelException;

	void saveParsip(Parsip parsip) throws TorvavelException;

}
