package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Refzle;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Table de reference des zones locales elargies.
 */
public interface IRefZleService {

	List<Refzle> getRefZleParZlenum(String zlenum) throws TorvavelException;

}
