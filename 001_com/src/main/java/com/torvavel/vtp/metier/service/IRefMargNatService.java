package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Refmargnat;

/**
 * Table de reference des marguerites nationales.
 */
public interface IRefMargNatService {

	List<Refmargnat> getRefMargNatParOperateur(Integer idOperateur);

}
