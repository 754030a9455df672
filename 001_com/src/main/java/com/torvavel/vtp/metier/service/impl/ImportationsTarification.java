package com.torvavel.vtp.metier.service.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.ITarifService;

/**
 * Socle des services d'importation de la tarification : ils recopient les tables de référence d'un
 * opérateur dans ses tables (tarifs, marguerites) par les importations de
 * com.torvavel.web.importation.tarif, auxquelles ils donnent leurs services, depuis l'écran
 * d'importation comme depuis les tâches de l'assistant.
 */
abstract class ImportationsTarification {

	@Autowired
	protected ITarifService tarifService;

	@Autowired
	protected IParplageService parplageService;

	@Autowired
	protected IJournalService journalService;

	/**
	 * @return les libellés du fichier de messages du métier, tels que les importations les lisent
	 */
	protected static JsfResourceBundle messages(ResourceBundle msg) {
		Map<String, String> libelles = new HashMap<String, String>();
		for (String cle : msg.keySet())
			libelles.put(cle, msg.getString(cle));
		JsfResourceBundle messages = new JsfResourceBundle();
		messages.initBundleLibelles(libelles);
		return messages;
	}
}
