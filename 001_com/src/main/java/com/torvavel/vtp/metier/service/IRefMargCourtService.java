package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Refmargcourt;

/**
 * Table de reference des marguerites numeros courts.
 */
public interface IRefMargCourtService {

	List<Refmargcourt> getRefMargCourtParOperateur(Integer idOperateur);

}
