/*
 * Checks the international-prefix service against the database. Before each test, operators 0 and
 * 1 are seeded, only operator 0 is parametrised, and only on site1, and each operator gets one
 * tariff. Each test builds Margint objects that hold only the composite (operator, site) key and a
 * tariff loaded through the tariff service. The service then rejects bad prefixes, stores the
 * tariff's zone, updates a prefix read back by its key, filters and sorts the grid, and deletes by
 * operator and site.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargintService;
import com.torvavel.vtp.metier.service.ITarifService;

/**
 * Règles des marguerites internationales : opérateur paramétré sur le site, indicatif unique pour
 * l'opérateur et le site, tarif de l'opérateur ; filtres de la grille.
 */
class MargintServiceTest extends BaseOperateursTest {

	private static IMargintService service;
	private int europe;
	private int autreOperateur;

	@BeforeAll
	static void service() {
		service = (IMargintService) contexte.getBean("margintService");
	}

	@BeforeEach
	void donnees() {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Autre", Listeop.ETAT_ACTIF);
		parop(0, site1);
		europe = tarif(0, 200, "Europe");
		autreOperateur = tarif(1, 210, "Monde");
	}

	private static int tarif(int operateur, int zonet, String libelle) {
		return jdbc.queryForObject("insert into vtp_config.tarif (operateur, zonet, libelle) values (?, ?, ?) returning compteur",
				Integer.class, operateur, zonet, libelle);
	}

	private static Margint marguerite(String indicatif, String pays, int operateur, int site, int tarif) {
		Margint m = new Margint();
		m.setParop(new Parop());
		// The parametrage is known only by its key, as when the object comes from an import.
		m.getParop().setPk(pk(operateur, site));
		m.setIndicatif(indicatif);
		m.setPays(pays);
		m.setTarif(((ITarifService) contexte.getBean("tarifService")).getTarifParId(tarif));
		return m;
	}

	private static ParopPK pk(int operateur, int site) {
		ParopPK pk = new ParopPK();
		pk.setOperateur(operateur);
		pk.setSourceacqsite(site);
		return pk;
	}

	private static String refus(Margint m) {
		return assertThrows(TorvavelException.class, () -> service.saveMargint(m)).getMessage();
	}

	private static List<String> indicatifs(List<Margint> l) {
		return l.stream().map(Margint::getIndicatif).collect(Collectors.toList());
	}

	@Test
	void controles() throws Exception {
		service.saveMargint(marguerite("0032", "Belgique", 0, site1, europe));
		// Zone 200 comes from the europe tariff.
		assertEquals(200, jdbc.queryForObject("select zonet from vtp_config.margint where indicatif = '0032'", Integer.class));

		// " 0032" clashes with "0032", so the leading blank is ignored; a null prefix gives the
		// same code.
		assertEquals("ERREUR_INDICATIF_OBLIGATOIRE_UNIQUE", refus(marguerite(" 0032", "Belgique", 0, site1, europe)));
		assertEquals("ERREUR_INDICATIF_OBLIGATOIRE_UNIQUE", refus(marguerite(null, "Belgique", 0, site1, europe)));
		assertEquals("ERREUR_OPERATEUR_NON_PARAMETRE_SITE", refus(marguerite("0049", "Allemagne", 0, site2, europe)));
		assertEquals("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE", refus(marguerite("0049", "Allemagne", 0, site1, autreOperateur)));

		// comme l'import : la marguerite existante, relue par (indicatif, site, opérateur), est mise à jour
		Margint lu = service.getMargintParIndicatifOperateurSite("0032", site1, 0);
		// The row is read back by (prefix, site, operator) and then merged, so no second row
		// appears; the count stays 1.
		lu.setPays("Belgique (BE)");
		service.mergeMargint(lu);
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.margint", Integer.class));
		assertEquals("Belgique (BE)", jdbc.queryForObject("select pays from vtp_config.margint", String.class));
		// The same prefix on site2 is not found, because the lookup includes the site.
		assertNull(service.getMargintParIndicatifOperateurSite("0032", site2, 0));
	}

	@Test
	void filtres() throws Exception {
		service.saveMargint(marguerite("0032", "Belgique", 0, site1, europe));
		service.saveMargint(marguerite("0049", "Allemagne", 0, site1, europe));
		service.saveMargint(marguerite("0044", "Royaume-Uni", 0, site1, europe));
		// Allemagne's row is filtered out, and the rest come in ascending order of pays, Belgique
		// before Royaume-Uni.
		assertEquals(List.of("0032", "0044"), indicatifs(service.getListMargintParParop(pk(0, site1), null, "2", "I", "pays", true)));
		// With "004" only 0044 and 0049 remain, and they come out in ascending prefix order even
		// though the sort key "x" is not a field name.
		assertEquals(List.of("0044", "0049"), indicatifs(service.getListMargintParParop(pk(0, site1), "004", null, " ", "x", true)));
		// The key-only overload returns all three in ascending prefix order.
		assertEquals(List.of("0032", "0044", "0049"), indicatifs(service.getListMargintParParop(pk(0, site1))));
		service.supprimerMargintParOperateurSite(0, site1);
		assertTrue(service.getListMargintParParop(pk(0, site1)).isEmpty());
	}
}
