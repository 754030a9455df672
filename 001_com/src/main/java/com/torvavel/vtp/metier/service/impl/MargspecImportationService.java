/*
 * Imports an operator's special numbers from its reference rows into margspec, and can first
 * delete the numbers the operator already has. Reference rows are read in numero then compteur
 * order. Each row gets a tariff: the chosen tariff by id, or, when zonet is -1, the operator's
 * tariff for the row's zone. If no tariff is found, one is created on plage table 0. The row then
 * updates the operator's margspec with that number, or creates one, through the margspec service,
 * whose checks can reject it. A rejected row counts as not processed.
 */
package com.torvavel.vtp.metier.service.impl;

import java.sql.Timestamp;
import java.util.List;
import java.util.ResourceBundle;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margspec;
import com.torvavel.vtp.metier.Refmargspec;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargspecImportationService;
import com.torvavel.vtp.metier.service.IMargspecService;

/**
 * Importation des numéros spéciaux d'un opérateur (communs à ses sites), depuis sa table de
 * référence (vtp_config.refmargspec), comme celle des numéros courts : chaque numéro prend le tarif
 * de sa zone (créé s'il manque) ou le tarif choisi.
 */
@Service("margspecImportationService")
@Transactional
public class MargspecImportationService extends ImportationsTarification implements IMargspecImportationService {

	/** Table de plages des tarifs créés par l'import */
	private static final int TABLE_PLAGE_NAT = 0;

	@Autowired
	private IMargspecService margspecService;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Each entry carries the current time; messageid is the message key and information its
	 * argument.
	 */
	private void journal(String messageid, String information) {
		Journal j = new Journal("10", 4, 0);
		j.setDateheure(new Timestamp(System.currentTimeMillis()));
		j.setMessageid(messageid);
		j.setInformation(information);
		journalService.mergeJournal(j);
	}

	@Override
	public String importation(ResourceBundle msg, Integer idOperateur, Integer sourceacqsite, int zonet,
			boolean suppression) {
		// Deletion runs before the reference rows are read, so every imported number is then
		// created anew instead of updated.
		if (suppression) {
			journal("SUPPRESSION_MARGSPEC_DEBUT", "TABLE_NUM_SPEC");
			margspecService.supprimerMargspecParOperateur(idOperateur);
			journal("SUPPRESSION_MARGSPEC_FIN", "TABLE_NUM_SPEC");
		}
		journal("IMPORT_MARGSPEC_DEBUT", "TABLE_NUM_SPEC");
		List<Refmargspec> list = sessionFactory.getCurrentSession()
				.createQuery("from Refmargspec r where r.operateur = :op order by r.numero, r.compteur", Refmargspec.class)
				.setParameter("op", idOperateur).list();
		int traites = 0;
		for (Refmargspec ref : list) {
			// sans tarif choisi (-1), le tarif de la zone du numéro
			Tarif t = zonet == -1 ? tarifService.getTarifParOperateurZonet(idOperateur, ref.getZonet())
					: tarifService.getTarifParId(zonet);
			if (t == null) {
				t = new Tarif();
				t.initTarif();
				t.setOperateur(new Listeop());
				t.getOperateur().setOperateur(idOperateur);
				t.setPlage(parplageService.getParplage(TABLE_PLAGE_NAT));
				if (zonet == -1)
					t.setZonet(ref.getZonet());
				// The new tariff is saved before any margspec refers to it, since the margspec
				// check reads the tariff back from the database.
				tarifService.saveTarif(t);
			}
			try {
				Margspec m = margspecService.getMargspecParNumeroOperateur(ref.getNumero(), idOperateur);
				if (m == null) {
					m = new Margspec();
					m.setOperateur(new Listeop());
				}
				m.setNumero(ref.getNumero());
				m.setTarif(t);
				m.getOperateur().setOperateur(idOperateur);
				// mergeMargspec sets the zone again from the tariff it reloads, so both agree.
				m.setZonet(t.getZonet());
				margspecService.mergeMargspec(m);
				traites++;
			} catch (TorvavelException e) {
				// ligne comptée comme non traitée
			}
		}
		// The counts go in the information field, so 10 rows with 8 processed give
		// "LOG_2009##8@@2".
		journal("IMPORT_MARGSPEC_FIN", "LOG_2009##" + traites + "@@" + (list.size() - traites));
		return msg.getString("LIGNES_TRAITEES") + " : " + traites + " / " + msg.getString("LIGNES_NON_TRAITEES") + " : "
				+ (list.size() - traites);
	}
}
