package com.torvavel.vtp.metier.room.service.impl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Facture;
import com.torvavel.vtp.metier.room.service.IFactureService;

@Service("factureService")
@Transactional
public class FactureService implements IFactureService {

	public Date getDatePlusVieuxCoutAbonne(Chambre chambre, boolean acquittementTv, boolean acquittementWifi) {
		throw new UnsupportedOperationException();
	}

	public List<Facture> getFactureParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) {
		throw new UnsupportedOperationException();
	}

	public Facture getFactureParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public List<Facture> getFactureParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) {
		throw new UnsupportedOperationException();
	}

	public Facture getPlusRecenteFacture() {
		throw new UnsupportedOperationException();
	}

	public Facture getPlusVieilleFacture() {
		throw new UnsupportedOperationException();
	}

	public void facturationEtDepartAbonnes(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void facturationIntermediaire(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
