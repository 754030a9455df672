/*
 * Declares frontoffice listing, save, merge and delete, plus a generic listing of any entity class
 * sorted by a named property. The codecs service declares the same generic signature.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Frontoffice;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Frontoffices.
 */
public interface IFrontofficeService {

	void deleteFrontoffice(Frontoffice frontoffice) throws TorvavelException;

	<T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc);

	List<Frontoffice> getFrontoffice();

	void mergeFrontoffice(Frontoffice frontoffice) throws TorvavelException;

	void saveFrontoffice(Frontoffice frontoffice) throws TorvavelException;

}
