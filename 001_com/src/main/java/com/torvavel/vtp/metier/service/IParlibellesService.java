/*
 * Declares the Parlibelles contract: lookup by source id or by Motpasse user, plus delete, merge
 * and save. Each of the three write methods declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parlibelles;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Libelles parametrables.
 */
public interface IParlibellesService {

	void deleteParlibelles(Parlibelles parlibelles) throws TorvavelException;

	Parlibelles getParlibellesParSourcacqId(Integer sourceacq);

	Parlibelles getParlibellesParUser(Motpasse user);

	void mergeParlibelles(Parlibelles parlibelles) throws TorvavelException;

	void saveParlibelles(Parlibelles parlibelles) throws TorvavelException;

}
