/*
 * Imports an operator's national-free international tariffs by building a new TarifIntImportation
 * on each call and returning its result string; Spring's class-level @Transactional runs each call
 * in one transaction.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.service.IRefTarifIntService;
import com.torvavel.vtp.metier.service.ITarifIntImportService;
import com.torvavel.web.importation.tarif.TarifIntImportation;

/**
 * Importation des tarifs internationaux d'un opérateur, depuis sa table de référence
 * (TarifIntImportation).
 */
@Service("tarifIntImportService")
@Transactional
public class TarifIntImportService extends ImportationsTarification implements ITarifIntImportService {

	/**
	 * Handed first to the importation, next to the inherited tarifService, parplageService and
	 * journalService.
	 */
	@Autowired
	private IRefTarifIntService reftarifintService;

	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet,
			boolean suppression) {
		// A new importation object is built per call, so nothing it holds carries over to the next
		// operator; the bundle goes through the inherited messages() first.
		return new TarifIntImportation(reftarifintService, tarifService, parplageService, journalService, idOperateur,
				suppression).importation(messages(msg));
	}
}
