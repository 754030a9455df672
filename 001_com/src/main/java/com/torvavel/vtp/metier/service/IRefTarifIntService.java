package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Reftarifint;

/**
 * Table de reference des tarifs internationaux.
 */
public interface IRefTarifIntService {

	List<Reftarifint> getRefTarifIntParOperateur(Integer idOperateur);

}
