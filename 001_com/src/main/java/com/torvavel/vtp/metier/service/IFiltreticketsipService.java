/*
 * Declares SIP ticket filters listed per parsip id, with save, merge and delete. All three writes
 * declare TorvavelException, while the listing does not.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Filtreticketsip;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Filtres de tickets SIP.
 */
public interface IFiltreticketsipService {

	void deleteFiltreticketsip(Filtreticketsip filtreticketsip) throws TorvavelException;

	List<Filtreticketsip> getFiltreticketsipParParsip(Integer idParsip);

	void mergeFiltreticketsip(Filtreticketsip filtreticketsip) throws TorvavelException;

	void saveFiltreticketsip(Filtreticketsip filtreticketsip) throws TorvavelException;

}
