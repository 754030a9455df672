package com.torvavel.vtp.metier.room.service.impl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;

@Service("abonnesRoomService")
@Transactional
public class AbonnesRoomService implements IAbonnesRoomService {

	public AbonnesRoom getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(Chambre chambre) {
		throw new UnsupportedOperationException();
	}

	public List<AbonnesRoom> getAbonnesParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public List<String> getAbonnesRoomGroupe(Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}

	public void mergeAbonnesRoom(AbonnesRoom abonne) {
		throw new UnsupportedOperationException();
	}

	public List<AbonnesRoom> getAbonnesRoomParGroupe(String groupe, Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}

	public AbonnesRoom getAbonnesRoomParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public Chambre getChambresOuCabinesOccupeesParAbonnes(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public Object[] getDateHeureReveilParGroupe(String groupe, Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}

	public List<AbonnesRoom> getHistoriqueAbonnesPartiParNom(String nom, Integer idEtablissement, int nbMax) {
		throw new UnsupportedOperationException();
	}

	public void mergeAbonneRoomDateHeureReveilParGrp(String groupe, Date datereveil, String heurereveil, Integer idEtablissement) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
