package com.torvavel.vtp.metier.service.impl;

import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.IProgressbarInfo;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IRefBlocsService;
import com.torvavel.vtp.metier.service.IRefZleService;
import com.torvavel.vtp.metier.service.IZABPQImportService;
import com.torvavel.web.importation.tarif.ZABPQImportation;

/**
 * Importation de la zone locale d'un ZABPQ : le tarif choisi pour tous les ZABPQ de sa zone locale
 * élargie, dans la marguerite nationale d'un opérateur sur un site (ZABPQImportation).
 */
@Service("zABPQImportService")
@Transactional
public class ZABPQImportService extends ImportationsTarification implements IZABPQImportService {

	@Autowired
	private IMargnatService margnatService;

	@Autowired
	private IRefZleService refzleService;

	@Autowired
	private IRefBlocsService refblocsService;

	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, Integer zonet,
			boolean suppression, Integer zabpq) throws TorvavelException {
		return new ZABPQImportation(tarifService, journalService, parplageService, margnatService, refzleService,
				refblocsService, idOperateur, sourceacqsite, zonet, zabpq == null ? null : zabpq.toString(), suppression)
				.importation(messages(msg));
	}

	/**
	 * Le même import ; il se fait d'un tenant, la barre de progression n'a rien de plus à suivre.
	 */
	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, Integer zonet,
			boolean suppression, int zabpq, IProgressbarInfo progression) throws TorvavelException {
		return importation(msg, idOperateur, sourceacqsite, zonet, suppression, Integer.valueOf(zabpq));
	}
}
