package com.torvavel.vtp.metier.service.impl;

import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.IProgressbarInfo;
import com.torvavel.vtp.metier.service.IMargintImportationService;
import com.torvavel.vtp.metier.service.IMargintService;
import com.torvavel.vtp.metier.service.IRefMargIntService;
import com.torvavel.web.importation.tarif.MargIntImportation;

/**
 * Importation de la marguerite internationale d'un opérateur sur un site, depuis sa table de
 * référence (MargIntImportation).
 */
@Service("margintImportationService")
@Transactional
public class MargintImportationService extends ImportationsTarification implements IMargintImportationService {

	@Autowired
	private IMargintService margintService;

	@Autowired
	private IRefMargIntService refmargintService;

	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, Integer zonet,
			boolean suppression) {
		return new MargIntImportation(margintService, tarifService, journalService, refmargintService, parplageService,
				idOperateur, sourceacqsite, zonet, suppression).importation(messages(msg));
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
