/*
 * Invoice operations: searches by number or name over a period, oldest and newest invoice, and the
 * two billing flows.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Facture;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des factures.
 */
public interface IFactureService {

	Date getDatePlusVieuxCoutAbonne(Chambre chambre, boolean acquittementTv, boolean acquittementWifi);

	List<Facture> getFactureParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc);

	Facture getFactureParId(Integer id);

	List<Facture> getFactureParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc);

	Facture getPlusRecenteFacture();

	Facture getPlusVieilleFacture();

	/**
	 * Checkout billing and intermediate billing below take identical parameters; the two differ
	 * only in the operation named.
	 */
	void facturationEtDepartAbonnes(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException;

	void facturationIntermediaire(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException;
}
