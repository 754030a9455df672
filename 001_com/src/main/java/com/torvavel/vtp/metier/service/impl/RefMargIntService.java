/*
 * Reads one operator's Refmargint rows with the lister inherited from TablesReference.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Refmargint;
import com.torvavel.vtp.metier.service.IRefMargIntService;

/**
 * Table de référence des marguerites internationales (vtp_config.refmargint) : indicatif, pays et zone tarifaire.
 */
@Service("refmargintService")
@Transactional
public class RefMargIntService extends TablesReference implements IRefMargIntService {

	@Override
	public List<Refmargint> getRefMargIntParOperateur(Integer idOperateur) {
		// Passes operateur with the given identifier, and indicatif as the sort property.
		return lister(Refmargint.class, "operateur", idOperateur, "indicatif");
	}
}
