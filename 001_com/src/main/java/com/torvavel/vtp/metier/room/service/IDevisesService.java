/*
 * CRUD contract for currencies; every method declares TorvavelException except the list read.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Devises;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des devises.
 */
public interface IDevisesService {

	void deleteDevises(Devises devises) throws TorvavelException;

	Devises getDeviseParId(Integer id) throws TorvavelException;

	List<Devises> getDevises();

	void mergeDevises(Devises devises) throws TorvavelException;

	void saveDevises(Devises devises) throws TorvavelException;
}
