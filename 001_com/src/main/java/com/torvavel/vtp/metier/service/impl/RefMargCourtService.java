/*
 * Reads one operator's Refmargcourt rows with the lister inherited from TablesReference.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Refmargcourt;
import com.torvavel.vtp.metier.service.IRefMargCourtService;

/**
 * Table de référence des numéros courts (vtp_config.refmargcourt) : numéro et zone tarifaire.
 */
@Service("refmargcourtService")
@Transactional
public class RefMargCourtService extends TablesReference implements IRefMargCourtService {

	@Override
	public List<Refmargcourt> getRefMargCourtParOperateur(Integer idOperateur) {
		// Passes the operateur property with the identifier as its value, and numero as the sort
		// property.
		return lister(Refmargcourt.class, "operateur", idOperateur, "numero");
	}
}
