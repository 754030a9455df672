package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.service.ITarifdefautService;

/**
 * Règles des tarifs par défaut : les écrans désignent les tarifs par leur type de tarif, que
 * l'enregistrement relit ; le tarif par défaut « unique » d'un opérateur n'existe que s'il en a
 * exactement un.
 */
class TarifdefautServiceTest extends BaseOperateursTest {

	private static ITarifdefautService service;
	private int local;
	private int mobile;
	private int europe;

	@BeforeAll
	static void service() {
		service = (ITarifdefautService) contexte.getBean("tarifdefautService");
	}

	@BeforeEach
	void donnees() {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		local = tarif(10, "Local");
		mobile = tarif(101, "Mobile");
		europe = tarif(200, "Europe");
	}

	/** Un tarif de l'opérateur 0 ; son type de tarif est son numéro, comme le donne le service des tarifs */
	private static int tarif(int zonet, String libelle) {
		int id = jdbc.queryForObject("insert into vtp_config.tarif (operateur, zonet, libelle) values (0, ?, ?) returning compteur",
				Integer.class, zonet, libelle);
		jdbc.update("update vtp_config.tarif set typetarif = compteur where compteur = ?", id);
		return id;
	}

	/** Un tarif tel que la fenêtre le donne : seulement son type de tarif */
	private static Tarif parType(int typetarif) {
		Tarif t = new Tarif();
		t.setTypetarif(typetarif);
		return t;
	}

	@Test
	void tarifsRelusParLeurType() {
		// la fenêtre : opérateur et tarifs par leur seul identifiant
		Tarifdefaut t = new Tarifdefaut();
		t.setOperateur(new Listeop());
		t.getOperateur().setOperateur(0);
		t.setNat(parType(local));
		t.setInternat(parType(europe));
		t.setSourceacqsite(site1);
		service.saveTarifdefaut(t);
		Tarifdefaut lu = service.getTarifDefautUniqueParOperateur(0);
		assertEquals("Local", lu.getNat().getLibelleZonet());
		assertEquals("Europe", lu.getInternat().getLibelleZonet());
		assertEquals("FT", lu.getOperateur().getLibelle());

		// la grille : le tarif lu reçoit le type du tarif choisi ; c'est ce tarif qui est retenu,
		// le tarif d'origine reste tel quel
		lu.getNat().setTypetarif(mobile);
		service.mergeTarifdefaut(lu);
		Tarifdefaut relu = service.getTarifDefautUniqueParOperateur(0);
		assertEquals("Mobile", relu.getNat().getLibelleZonet());
		assertEquals(local, jdbc.queryForObject("select typetarif from vtp_config.tarif where libelle = 'Local'", Integer.class));

		// un tarif inconnu est retiré
		relu.setInternat(parType(-1));
		service.mergeTarifdefaut(relu);
		assertNull(service.getTarifDefautUniqueParOperateur(0).getInternat());
	}

	@Test
	void uniqueParOperateur() {
		assertNull(service.getTarifDefautUniqueParOperateur(0));
		jdbc.update("insert into vtp_config.tarifdefaut (operateur, nat, sourceacqsite) values (0, ?, ?)", local, site1);
		assertEquals(site1, service.getTarifDefautUniqueParOperateur(0).getSourceacqsite());
		jdbc.update("insert into vtp_config.tarifdefaut (operateur, nat, sourceacqsite) values (0, ?, ?)", mobile, site2);
		assertNull(service.getTarifDefautUniqueParOperateur(0));
		assertEquals(2, service.getTarifDefautParOperateur(0).size());

		service.supprimerTarifDefaut(service.getTarifDefautParOperateur(0).get(1));
		assertEquals("Local", service.getTarifDefautUniqueParOperateur(0).getNat().getLibelleZonet());
	}
}
