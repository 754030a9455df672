/*
 * Reads one operator's Refmargnat rows with the lister inherited from TablesReference.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Refmargnat;
import com.torvavel.vtp.metier.service.IRefMargNatService;

/**
 * Table de référence des marguerites nationales (vtp_config.refmargnat) : numéro et zone tarifaire.
 */
@Service("refmargnatService")
@Transactional
public class RefMargNatService extends TablesReference implements IRefMargNatService {

	@Override
	public List<Refmargnat> getRefMargNatParOperateur(Integer idOperateur) {
		// Passes operateur with the identifier, and numero as the property to sort on.
		return lister(Refmargnat.class, "operateur", idOperateur, "numero");
	}
}
