package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.service.IParsaeService;

@Service("parsaeService")
@Transactional
public class ParsaeService implements IParsaeService {

	public void deleteParsae(Parsae parsae) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public List<Parsae> getParsae() {
		throw new UnsupportedOperationException();
	}

	public List<Parsae> getParsaeAvecProtocoleSae() {
		throw new UnsupportedOperationException();
	}

	public Parsae getParsaeParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public List<Parsae> getParsaeParSourceacq(Integer sourceacq) {
		throw new UnsupportedOperationException();
	}

	public void mergeParsae(Parsae parsae) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void saveParsae(Parsae parsae) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void setParsaeDefaut(Parsae parsae) {
		throw new UnsupportedOperationException();
	}

	public Parsae getParsaeDefautEtParSourceacq(Integer sourceacq) {
		throw new UnsupportedOperationException();
	}

	public Parsae getParsaeParUniciteLibelle(String libelle, Integer compteur) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
