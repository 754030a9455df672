/*
 * Declares deletion of a SIP monitoring alert and a query for one monitoring entry's alerts
 * between two dates, sorted by a named column in either direction.
 */
package com.torvavel.vtp.metier.service;

import java.util.Date;
import java.util.List;

import com.torvavel.vtp.metier.Alertesip;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Alertes de surveillance SIP.
 */
public interface IAlertesipService {

	void deleteAlertesip(Alertesip alertesip) throws TorvavelException;

	List<Alertesip> getAlertesipParSurveillancesipIdEtDateEtTrie(int idSurveillancesip, Date debut, Date fin, String orderBy, boolean asc);

}
