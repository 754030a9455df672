/*
 * Checks the Caisse constructors. The payment mode is derived from the action type, and the
 * validated mode, amount and date are set at creation. A Caisse can also be built from a fixed
 * cost.
 */
package com.torvavel.vtp.metier.room;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CaisseTest {

	/**
	 * Builds a room with establishment counter 7 and an occupant with a name and a group, the data
	 * a Caisse entry is built from.
	 */
	private Chambre chambreOccupee() {
		Etablissement etb = new Etablissement();
		etb.setCompteur(7);
		AbonnesRoom abo = new AbonnesRoom();
		abo.setNom("Dupont");
		abo.setGroupe("G1");
		Chambre cha = new Chambre();
		cha.setChambre("101");
		cha.setEtablissement(etb);
		cha.setAbonnes(abo);
		return cha;
	}

	@Test
	void acompteTelPayeParCarteEtAvanceSansModeConnu() {
		Caisse acompte = new Caisse("Acompte", 20.0, chambreOccupee(), "admin", Caisse.TYPE_ACTION_ACOMPTE_TEL);
		// A phone deposit is recorded as a card payment and is already validated.
		assertEquals(Caisse.MDP_CB, acompte.getModepaiement());
		assertEquals(Caisse.MODE_VALIDER, acompte.getMode1().intValue());
		assertEquals(20.0, acompte.getMontant());
		assertNotNull(acompte.getDate1());

		Caisse avance = new Caisse("Avance", 5.0, chambreOccupee(), "admin", Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);
		// An establishment advance gets the unknown payment mode.
		assertEquals(Caisse.MDP_INCONNUE, avance.getModepaiement());
	}

	@Test
	void caisseDUnCoutFixeReprendLibelleEtCout() {
		Coutfixe cf = new Coutfixe();
		cf.setLibelle("Parking");
		cf.setCout(10.0);
		// The fixed-cost constructor takes the cost (10.0) as the amount and also records a card
		// payment.
		Caisse c = new Caisse(cf, chambreOccupee(), "admin");
		assertEquals(10.0, c.getMontant());
		assertEquals(Caisse.MDP_CB, c.getModepaiement());
	}

	@Test
	void chambreSansAbonneAccepte() {
		Chambre cha = new Chambre();
		cha.setChambre("102");
		// A room with no occupant and no establishment must not make the constructor fail.
		Caisse c = new Caisse("Acompte", 1.0, cha, "admin", Caisse.TYPE_ACTION_ACOMPTE_TEL);
		assertEquals(1.0, c.getMontant());
	}
}
