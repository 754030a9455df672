/*
 * Imports an operator's national tariffs by building a new TarifNatImportation on each call and
 * returning its result string; Spring's class-level @Transactional runs each call in one
 * transaction.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.service.IRefTarifNatService;
import com.torvavel.vtp.metier.service.ITarifNatImportService;
import com.torvavel.web.importation.tarif.TarifNatImportation;

/**
 * Importation des tarifs nationaux d'un opérateur, depuis sa table de référence
 * (TarifNatImportation).
 */
@Service("tarifNatImportService")
@Transactional
public class TarifNatImportService extends ImportationsTarification implements ITarifNatImportService {

	/**
	 * Handed first to the importation, next to the inherited tarifService, parplageService and
	 * journalService.
	 */
	@Autowired
	private IRefTarifNatService reftarifnatService;

	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet,
			boolean suppression) {
		// A new importation object is built per call, so nothing it holds carries over to the next
		// operator; the bundle goes through the inherited messages() first.
		return new TarifNatImportation(reftarifnatService, tarifService, parplageService, journalService, idOperateur,
				suppression).importation(messages(msg));
	}
}
