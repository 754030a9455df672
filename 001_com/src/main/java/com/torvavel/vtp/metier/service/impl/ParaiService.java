package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParaiService;

@Service("paraiService")
@Transactional
public class ParaiService implements IParaiService {

	public void deleteParai(Parai parai) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public List<Parai> getParai() {
		throw new UnsupportedOperationException();
	}

	public Parai getParaiParIdEager(int compteur) {
		throw new UnsupportedOperationException();
	}

	public List<Parai> getParaiParSource(Integer sourceacq) {
		throw new UnsupportedOperationException();
	}

	public void mergeParai(Parai parai) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void saveParai(Parai parai) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public Parai getParaiParId(Integer compteur) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
