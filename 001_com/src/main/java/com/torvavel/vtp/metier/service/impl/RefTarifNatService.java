/*
 * Reads one operator's Reftarifnat rows with the lister inherited from TablesReference.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Reftarifnat;
import com.torvavel.vtp.metier.service.IRefTarifNatService;

/**
 * Table de référence des tarifs nationaux (vtp_config.reftarifnat).
 */
@Service("reftarifnatService")
@Transactional
public class RefTarifNatService extends TablesReference implements IRefTarifNatService {

	@Override
	public List<Reftarifnat> getRefTarifNatParOperateur(Integer idOperateur) {
		// Passes operateur with the identifier, and zonet as the sort property.
		return lister(Reftarifnat.class, "operateur", idOperateur, "zonet");
	}
}
