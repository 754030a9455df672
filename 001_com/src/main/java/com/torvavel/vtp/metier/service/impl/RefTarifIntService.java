/*
 * Reads one operator's Reftarifint rows with the lister inherited from TablesReference.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Reftarifint;
import com.torvavel.vtp.metier.service.IRefTarifIntService;

/**
 * Table de référence des tarifs internationaux (vtp_config.reftarifint).
 */
@Service("reftarifintService")
@Transactional
public class RefTarifIntService extends TablesReference implements IRefTarifIntService {

	@Override
	public List<Reftarifint> getRefTarifIntParOperateur(Integer idOperateur) {
		// Passes operateur with the identifier, and zonet as the sort property.
		return lister(Reftarifint.class, "operateur", idOperateur, "zonet");
	}
}
