/*
 * Declares the Parwifi contract: full list and a lookup by int id. The lookup, delete, merge and
 * save all declare TorvavelException. A generic getEntitiesOrderBy lists any class sorted by a
 * column and direction.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parwifi;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Parametres wifi.
 */
public interface IParwifiService {

	void deleteParwifi(Parwifi parwifi) throws TorvavelException;

	<T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc);

	List<Parwifi> getParwifi();

	Parwifi getParwifiParId(int compteur) throws TorvavelException;

	void mergeParwifi(Parwifi parwifi) throws TorvavelException;

	void saveParwifi(Parwifi parwifi) throws TorvavelException;

}
