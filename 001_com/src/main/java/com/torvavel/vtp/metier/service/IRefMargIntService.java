package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Refmargint;

/**
 * Table de reference des marguerites internationales.
 */
public interface IRefMargIntService {

	List<Refmargint> getRefMargIntParOperateur(Integer idOperateur);

}
