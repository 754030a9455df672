/*
 * Checks the faisceau definition and range services and the consumption discount service against
 * the database. Definitions are saved per site and their ranges point at them. Lookups must return
 * definitions sorted by label and ranges sorted by start, and deleting a definition must take its
 * ranges along. Discounts are inserted directly in SQL and read back per operator, either as
 * slices or as steps.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Remiseconsommation;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IRemiseService;

/**
 * Règles des définitions et paramètres de faisceaux (par site ; une définition supprimée emporte ses
 * plages) et des remises sur consommation (par tranche ou par palier).
 */
class FaisceauxRemisesServiceTest extends BaseOperateursTest {

	/**
	 * Ranges are deleted before the definitions they point to, so each test starts with both
	 * tables empty.
	 */
	@AfterEach
	void faisceaux() {
		jdbc.update("delete from vtp_config.parfaisceau");
		jdbc.update("delete from vtp_config.deffaisceau");
	}

	/**
	 * A Parsite carrying only its counter, enough to point a row at an existing site.
	 */
	private static Parsite site(int compteur) {
		Parsite p = new Parsite();
		p.setCompteur(compteur);
		return p;
	}

	/**
	 * Saving fills the definition's faisceau number, which the test later uses to look up its
	 * ranges and to check the deletion.
	 */
	private static Deffaisceau definition(int site, String libelle) throws Exception {
		Deffaisceau d = new Deffaisceau();
		d.setLibelle(libelle);
		d.setSeuil(30);
		d.setParSite(site(site));
		contexte.getBean(IDeffaisceauService.class).saveDeffaisceau(d);
		return d;
	}

	/**
	 * Every range is put on site1, whatever site its definition belongs to.
	 */
	private static void plage(Deffaisceau d, String debut, String fin) throws Exception {
		Parfaisceau p = new Parfaisceau();
		p.setFaisceau(d);
		p.setParSite(site(site1));
		p.setDebut(debut);
		p.setFin(fin);
		contexte.getBean(IParfaisceauService.class).saveParfaisceau(p);
	}

	@Test
	void definitionsEtPlagesDeFaisceaux() throws Exception {
		IDeffaisceauService defs = contexte.getBean(IDeffaisceauService.class);
		IParfaisceauService pars = contexte.getBean(IParfaisceauService.class);
		Deffaisceau sfr = definition(site1, "SFR");
		Deffaisceau orange = definition(site1, "Orange");
		definition(site2, "Free");
		plage(sfr, "200", "249");
		plage(sfr, "100", "149");
		plage(orange, "300", "349");

		// Orange comes before SFR although it was saved after it, and Free, on site2, is left out.
		assertEquals(List.of("Orange", "SFR"), defs.getDeffaisceauParSite(site1).stream().map(Deffaisceau::getLibelle).collect(Collectors.toList()));
		// The range starting at 100 comes first although it was saved second.
		assertEquals(List.of("100", "200"), pars.getParfaisceauParDef(sfr.getFaisceau()).stream().map(Parfaisceau::getDebut).collect(Collectors.toList()));
		assertEquals(3, pars.getParfaisceauParSite(site1).size());

		defs.deleteDeffaisceau(sfr);
		assertNull(defs.getDeffaisceauParId(sfr.getFaisceau()));
		// Only Orange's range remains: both SFR ranges went with their definition.
		assertEquals(List.of("300"), pars.getParfaisceauParSite(site1).stream().map(Parfaisceau::getDebut).collect(Collectors.toList()));
	}

	@Test
	void remisesParTrancheOuParPalier() throws Exception {
		IRemiseService service = contexte.getBean(IRemiseService.class);
		operateur(3, "Opérateur remises", 1);
		// Operator 3 gets two slice rows (rpalier 0) and one step row (rpalier 1); the row of
		// operator 4 must never show up.
		jdbc.update("insert into vtp_config.remiseconsommation (operateur, debut, fin, remise, limite, rpalier) values"
				+ " (3, 100, 500, 10, 0, 0), (3, 0, 100, 5, 0, 0), (3, 0, 1000, 20, 0, 1), (4, 0, 100, 5, 0, 0)");
		// With false, only the slices come back, ordered by start: 0, then 100.
		assertEquals(List.of(0, 100), service.getRemiseConsommationParOperateur(3, false).stream().map(Remiseconsommation::getDebut)
				.collect(Collectors.toList()));
		List<Remiseconsommation> paliers = service.getRemiseConsommationParOperateur(3, true);
		assertEquals(1, paliers.size());
		assertEquals(20, paliers.get(0).getRemise());

		service.deleteRemiseconsommation(paliers.get(0));
		assertTrue(service.getRemiseConsommationParOperateur(3, true).isEmpty());
	}
}
