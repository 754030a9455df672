/*
 * Runs a fresh MargCourtImportation for each call, passing it the two services injected here and
 * the tariff, journal and range services inherited from ImportationsTarification, then returns its
 * result text. The caller's bundle is adapted by messages() first.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.service.IMargcourtImportationService;
import com.torvavel.vtp.metier.service.IMargcourtService;
import com.torvavel.vtp.metier.service.IRefMargCourtService;
import com.torvavel.web.importation.tarif.MargCourtImportation;

/**
 * Importation des numéros courts d'un opérateur (communs à ses sites), depuis sa table de référence
 * (MargCourtImportation).
 */
@Service("margcourtImportationService")
@Transactional
public class MargcourtImportationService extends ImportationsTarification implements IMargcourtImportationService {

	@Autowired
	private IMargcourtService margcourtService;

	@Autowired
	private IRefMargCourtService refmargcourtService;

	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet,
			boolean suppression) {
		// The site argument is not passed on, so one import covers every site of the operator.
		return new MargCourtImportation(margcourtService, tarifService, journalService, refmargcourtService,
				parplageService, idOperateur, zonet, suppression).importation(messages(msg));
	}
}
