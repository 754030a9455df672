/*
 * Declares two lookups returning Refblocs lists, by Integer zabpq or by String numeroZne. Both
 * declare TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Refblocs;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Table de reference des blocs (ZABPQ).
 */
public interface IRefBlocsService {

	List<Refblocs> getRefBlocsParZabpq(Integer zabpq) throws TorvavelException;

	List<Refblocs> getRefBlocsParNumeroZne(String numeroZne) throws TorvavelException;

}
