package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Refzle;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IRefZleService;

/**
 * Zones locales élargies (vtp_config.refzle) : les ZNE de la ZLE, qui porte le numéro de sa ZNE centrale.
 */
@Service("refzleService")
@Transactional
public class RefZleService extends TablesReference implements IRefZleService {

	@Override
	public List<Refzle> getRefZleParZlenum(String zlenum) throws TorvavelException {
		return lister(Refzle.class, "zleNum", zlenum, "zneNum");
	}
}
