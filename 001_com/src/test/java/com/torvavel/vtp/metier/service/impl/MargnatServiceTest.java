package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.ITarifService;

/**
 * Règles des marguerites nationales : opérateur paramétré sur le site, numéro unique pour
 * l'opérateur et le site, tarif de l'opérateur dont la marguerite prend la zone, recherche par
 * (numéro, site, opérateur) et suppression des seuls ZABPQ.
 */
class MargnatServiceTest extends BaseOperateursTest {

	private static IMargnatService service;
	private int local;
	private int autreOperateur;

	@BeforeAll
	static void service() {
		service = (IMargnatService) contexte.getBean("margnatService");
	}

	@AfterAll
	static void blocs() {
		jdbc.update("delete from vtp_config.refblocs where numerozne = 'T-MARGNAT'");
	}

	/** L'opérateur 0, paramétré sur le site 1 seulement, et un tarif ; un tarif d'un autre opérateur */
	@BeforeEach
	void donnees() {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Autre", Listeop.ETAT_ACTIF);
		parop(0, site1);
		local = tarif(0, 10, "Local");
		autreOperateur = tarif(1, 20, "Autre");
	}

	private static int tarif(int operateur, int zonet, String libelle) {
		return jdbc.queryForObject("insert into vtp_config.tarif (operateur, zonet, libelle) values (?, ?, ?) returning compteur",
				Integer.class, operateur, zonet, libelle);
	}

	/** Comme l'import et l'écran : le paramétrage et le tarif ne sont connus que par leur clé */
	private static Margnat marguerite(String numero, int operateur, int site, int tarif) {
		Margnat m = new Margnat();
		m.setParop(new Parop());
		m.getParop().setPk(new ParopPK());
		m.getParop().getPk().setOperateur(operateur);
		m.getParop().getPk().setSourceacqsite(site);
		m.setNumero(numero);
		m.setTarif(lireTarif(tarif));
		return m;
	}

	private static Tarif lireTarif(int compteur) {
		return ((ITarifService) contexte.getBean("tarifService")).getTarifParId(compteur);
	}

	private static String refus(Margnat m) {
		return assertThrows(TorvavelException.class, () -> service.saveMargnat(m)).getMessage();
	}

	private static ParopPK pk(int operateur, int site) {
		ParopPK pk = new ParopPK();
		pk.setOperateur(operateur);
		pk.setSourceacqsite(site);
		return pk;
	}

	private static List<String> numeros(List<Margnat> l) {
		return l.stream().map(Margnat::getNumero).collect(Collectors.toList());
	}

	@Test
	void controles() throws Exception {
		Margnat m = marguerite(" 01 ", 0, site1, local);
		service.saveMargnat(m);
		// le numéro est rangé sans blancs, avec la zone du tarif
		assertEquals(10, jdbc.queryForObject("select zonet from vtp_config.margnat where numero = '01'", Integer.class));

		assertEquals("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE", refus(marguerite("01", 0, site1, local)));
		assertEquals("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE", refus(marguerite("  ", 0, site1, local)));
		assertEquals("ERREUR_OPERATEUR_NON_PARAMETRE_SITE", refus(marguerite("01", 0, site2, local)));
		assertEquals("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE", refus(marguerite("02", 0, site1, autreOperateur)));

		// le même numéro sur un autre site de l'opérateur
		parop(0, site2);
		service.saveMargnat(marguerite("01", 0, site2, local));

		// une mise à jour garde son numéro
		Margnat lu = service.getMargnatParNumeroOperateurSite("01", site1, 0);
		assertEquals(m.getCompteur(), lu.getCompteur());
		int regional = tarif(0, 12, "Regional");
		lu.setTarif(lireTarif(regional));
		service.mergeMargant(lu);
		assertEquals(12, jdbc.queryForObject("select zonet from vtp_config.margnat where compteur = ?", Integer.class,
				m.getCompteur()));
		assertNull(service.getMargnatParNumeroOperateurSite("01", site1, 1));
	}

	@Test
	void listesEtSuppressions() throws Exception {
		for (String numero : new String[] { "06", "0800", "33100", "33101" })
			service.saveMargnat(marguerite(numero, 0, site1, local));
		assertEquals(List.of("0800", "06"), numeros(service.getListMargantParParop(pk(0, site1), "0", "1", "numero", false)));
		assertEquals(List.of("06", "0800", "33100", "33101"), numeros(service.getListMargantParParop(pk(0, site1), null, true)));

		// seuls les numéros ZABPQ de la table des blocs partent
		jdbc.update("insert into vtp_config.refblocs (numerozne, zabpq) values ('T-MARGNAT', '33100'), ('T-MARGNAT', '33101')");
		service.supprimerZABPQParOperateurSite(0, site1);
		assertEquals(List.of("06", "0800"), numeros(service.getListMargantParParop(pk(0, site1), null, true)));

		service.supprimerMargnat(service.getMargnatParNumeroOperateurSite("06", site1, 0));
		assertEquals(List.of("0800"), numeros(service.getListMargantParParop(pk(0, site1), null, true)));
		service.supprimerMargnatParOperateurSite(0, site1);
		assertTrue(service.getListMargantParParop(pk(0, site1), null, true).isEmpty());
	}
}
