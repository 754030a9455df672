package com.torvavel.vtp.metier.service.impl;

import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.IProgressbarInfo;
import com.torvavel.vtp.metier.service.IMargnatImportationService;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IRefMargNatService;
import com.torvavel.web.importation.tarif.MargueriteNatImportation;

/**
 * Importation de la marguerite nationale d'un opérateur sur un site, depuis sa table de référence
 * (MargueriteNatImportation).
 */
@Service("margnatImportationService")
@Transactional
public class MargnatImportationService extends ImportationsTarification implements IMargnatImportationService {

	@Autowired
	private IMargnatService margnatService;

	@Autowired
	private IRefMargNatService refmargnatService;

	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, Integer zonet,
			boolean suppression) {
		return new MargueriteNatImportation(tarifService, parplageService, margnatService, refmargnatService,
				journalService, idOperateur, sourceacqsite, zonet, suppression).importation(messages(msg));
	}

	/**
	 * Le même import ; il se fait d'un tenant, la barre de progression n'a rien de plus à suivre.
	 */
	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet,
			boolean suppression, IProgressbarInfo progression) {
		return importation(msg, idOperateur, sourceacqsite, Integer.valueOf(zonet), suppression);
	}
}
