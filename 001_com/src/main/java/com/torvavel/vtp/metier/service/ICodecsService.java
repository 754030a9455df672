/*
 * Declares codec save, merge and delete, plus a generic listing of any entity class sorted by a
 * named property, ascending or descending.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Codecs;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Codecs.
 */
public interface ICodecsService {

	void deleteCodecs(Codecs codecs) throws TorvavelException;

	<T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc);

	void mergeCodecs(Codecs codecs) throws TorvavelException;

	void saveCodecs(Codecs codecs) throws TorvavelException;

}
