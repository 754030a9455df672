/*
 * Declares delete and save for Plageposteauto, with only save declaring TorvavelException, plus a
 * generic getEntitiesOrderBy that lists any class sorted by a column and direction.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Plageposteauto;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Plages de postes automatiques.
 */
public interface IPlageposteautoService {

	void deletePlageposteauto(Plageposteauto plageposteauto);

	<T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc);

	void savePlageposteauto(Plageposteauto plageposteauto) throws TorvavelException;

}
