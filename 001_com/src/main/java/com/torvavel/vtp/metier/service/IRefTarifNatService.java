package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Reftarifnat;

/**
 * Table de reference des tarifs nationaux.
 */
public interface IRefTarifNatService {

	List<Reftarifnat> getRefTarifNatParOperateur(Integer idOperateur);

}
