package com.torvavel.vtp.metier.room.service.impl;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.ICaisseService;

@Service("caisseService")
@Transactional
public class CaisseService implements ICaisseService {

	public void ajouterCaisse(Caisse caisse) {
		throw new UnsupportedOperationException();
	}

	public double calculTotalAcompte(String requete) {
		throw new UnsupportedOperationException();
	}

	public List<Caisse> getCaisseParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		throw new UnsupportedOperationException();
	}

	public Caisse getCaisseParId(int id) {
		throw new UnsupportedOperationException();
	}

	public List<Caisse> getCaisseParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		throw new UnsupportedOperationException();
	}

	public Caisse getPlusRecentCaisse() {
		throw new UnsupportedOperationException();
	}

	public Caisse getPlusVieuxCaisse() {
		throw new UnsupportedOperationException();
	}

	public Caisse modifierCaisse(Caisse caisse) {
		throw new UnsupportedOperationException();
	}

	public void purgerCaisseParDate(Timestamp dateDeb, Timestamp dateFin, int idEtablissement) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void supprimerCaisse(Caisse caisse) {
		throw new UnsupportedOperationException();
	}

	public List<Caisse> getCaisseParAbonneRoomIdEtMode1EtTypeAction(Integer idAbonnes, int mode1, int typeaction) {
		throw new UnsupportedOperationException();
	}

	public List<Caisse> getCaisseParIdCoutfixeEtMode1(Integer idCoutfixe, int mode1) {
		throw new UnsupportedOperationException();
	}

	public Double getCaisseSommeMontantParAbonneIdEtTypeAction(Integer idAbonnes, int typeaction) {
		throw new UnsupportedOperationException();
	}

	public void mergeCaisseParIdAbonnesEtTypeAction(Integer idAbonnesAncien, Integer idAbonnesNouveau, int typeaction) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
