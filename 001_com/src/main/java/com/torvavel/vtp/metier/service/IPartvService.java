/*
 * Declares the Partv contract: full list and lookup by int id. Delete, merge and save declare
 * TorvavelException. A generic getEntitiesOrderBy returns a list of any given class sorted by a
 * column and direction.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Partv;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Parametres TV.
 */
public interface IPartvService {

	void deletePartv(Partv partv) throws TorvavelException;

	<T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc);

	List<Partv> getPartv();

	Partv getPartvParId(int compteur);

	void mergePartv(Partv partv) throws TorvavelException;

	void savePartv(Partv partv) throws TorvavelException;

}
