/*
 * Declares business codes listed per acquisition source, with save, merge and delete. Delete is
 * the only one that declares no TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Codeaffaire;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Codes affaire.
 */
public interface ICodeaffaireService {

	void deleteCodeaffaire(Codeaffaire codeaffaire);

	List<Codeaffaire> getCodeaffaireParSourceacq(Integer sourceacq);

	void mergeCodeaffaire(Codeaffaire codeaffaire) throws TorvavelException;

	void saveCodeaffaire(Codeaffaire codeaffaire) throws TorvavelException;

}
