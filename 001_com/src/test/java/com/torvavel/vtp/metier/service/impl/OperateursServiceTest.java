/*
 * Checks the operator service: how new operators are numbered and get default values, label rules,
 * lists by state and parametrage, and deletion rules. The first test creates operators only
 * through the service. The other two seed operators and parametrages through inherited helpers,
 * then compare the returned operator ids in order.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;

/**
 * Règles des opérateurs : numérotation et libellé unique, listes par état et par paramétrage,
 * suppression refusée pour l'opérateur 0 et pour un opérateur paramétré.
 */
class OperateursServiceTest extends BaseOperateursTest {

	private static IOperateursService service;

	@BeforeAll
	static void service() {
		service = (IOperateursService) contexte.getBean("operateursService");
	}

	private static List<Integer> ids(List<Listeop> l) {
		return l.stream().map(Listeop::getOperateur).collect(Collectors.toList());
	}

	@Test
	void enregistrement() throws Exception {
		// une ligne neuve reçoit le numéro suivant (0 pour la première), des coûts d'appel à 0
		Listeop ft = new Listeop();
		ft.setLibelle(" France Télécom ");
		ft.setActif(1);
		service.saveOperateur(ft);
		// The service writes the new number back into the object passed in: 0 for the first
		// operator, then 1.
		assertEquals(0, ft.getOperateur());
		Listeop autre = new Listeop();
		autre.setLibelle("Autre");
		service.saveOperateur(autre);
		assertEquals(1, autre.getOperateur());
		Listeop lu = service.getOperateurParId(0);
		assertEquals("France Télécom", lu.getLibelle());
		// The call cost starts at 0.0 when none is given.
		assertEquals(0.0, lu.getCoutappold());
		// actif was never set on this operator, so it is stored as 0.
		assertEquals(0, service.getOperateurParId(1).getActif());
		// une ligne jamais enregistrée n'a pas d'identifiant
		assertNull(service.getOperateurParId(null));

		// libellé obligatoire et unique ; un opérateur garde le sien
		Listeop vide = new Listeop();
		vide.setLibelle("  ");
		assertEquals("ERREUR_LIBELLE_OBLIGATOIRE", assertThrows(TorvavelException.class, () -> service.saveOperateur(vide)).getMessage());
		Listeop double1 = new Listeop();
		// "autre " clashes with "Autre", so case and the trailing blank are ignored when comparing
		// labels.
		double1.setLibelle("autre ");
		assertEquals("ERREUR_LIBELLE_EXISTANT", assertThrows(TorvavelException.class, () -> service.saveOperateur(double1)).getMessage());
		// Resaving an existing operator under its own label is allowed, and the new cost is
		// stored.
		autre.setCoutappnew(0.15);
		service.saveOperateur(autre);
		assertEquals(0.15, service.getOperateurParId(1).getCoutappnew());
		assertEquals(2, service.getOperateurs().size());
	}

	@Test
	void listesParEtatEtParametrage() {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Simu", Listeop.ETAT_SIMULATION);
		operateur(2, "Inactif", Listeop.ETAT_INACTIF);
		operateur(3, "Actif sans parametrage", Listeop.ETAT_ACTIF);
		parop(0, site1);
		parop(0, site2);
		parop(1, site2);
		parop(2, site1);

		// Only active operators count: 0 and 3. Simulation (1) and inactive (2) are excluded.
		assertEquals(List.of(0, 3), ids(service.getListeopActif()));
		assertEquals(List.of(0, 1, 3), ids(service.getOperateursActifEtSimulation()));
		// On site1, operator 2 is parametrised but inactive, and operator 3 has no parametrage, so
		// only 0 remains.
		assertEquals(List.of(0), ids(service.getOperateursParametreActifParSite(site1)));
		// Operator 1 is parametrised but in simulation, so only 0 qualifies here.
		assertEquals(List.of(0), ids(service.getOperateursParametreActifPourTousSites()));
		assertEquals(List.of(0), ids(service.getOperateursParametreActifSimuParSite(site1)));
		// On site2, active 0 and simulation 1 both qualify.
		assertEquals(List.of(0, 1), ids(service.getOperateursParametreActifSimuParSite(site2)));
		// chaque opérateur une fois, quel que soit son nombre de sites
		assertEquals(List.of(0, 1), ids(service.getOperateursParametreActifSimuPourTousSite()));
		assertEquals(List.of(0, 1), ids(service.getOperateursParametreActifSimu()));
	}

	@Test
	void suppression() throws Exception {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Parametre", Listeop.ETAT_ACTIF);
		operateur(2, "Libre", Listeop.ETAT_INACTIF);
		parop(1, site1);
		// Operator 2 gets a tariff and a duration discount, so its deletion must take these rows
		// with it.
		jdbc.update("insert into vtp_config.tarif (operateur, zonet, libelle) values (2, 10, 'Local')");
		jdbc.update("insert into vtp_config.remiseduree (operateur, duree, remise) values (2, '60', 5)");

		// Operator 0 is refused on deletion whatever its state.
		assertEquals("ERREUR_SUPPRESSION_FT",
				assertThrows(TorvavelException.class, () -> service.deleteOperateur(service.getOperateurParId(0))).getMessage());
		TorvavelException e = assertThrows(TorvavelException.class, () -> service.deleteOperateur(service.getOperateurParId(1)));
		assertEquals("ERREUR_OPERATEUR_PARAMETRE", e.getMessage());
		// The refusal carries the operator's label as its first parameter.
		assertEquals("Parametre", e.getParam()[0]);

		// un opérateur libre part avec ses tarifs et ses remises
		service.deleteOperateur(service.getOperateurParId(2));
		assertNull(service.getOperateurParId(2));
		// The table-wide counts drop to 0, so the tariff and discount rows went with operator 2.
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.tarif", Integer.class));
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.remiseduree", Integer.class));
		assertEquals(List.of(0, 1), ids(service.getOperateurs()));
	}
}
