package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.service.IEditionfactureService;

@Service("editionFactureService")
@Transactional
public class EditionfactureService implements IEditionfactureService {

	public Editionfacture getEditionFactureParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public List<Editionfacture> getListEditionFactureParAbonnes(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public List<Editionfacture> getListEditionFactureParGroupe(String groupe, Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}

	public void mergeEditionFacture(Editionfacture edition) {
		throw new UnsupportedOperationException();
	}

	public void saveEditionFacture(Editionfacture edition) {
		throw new UnsupportedOperationException();
	}

	public void supprimerEditionFacture(Editionfacture edition) {
		throw new UnsupportedOperationException();
	}

	public Editionfacture getEditionFactureParAbonnes(Integer idAbonnes) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
