/*
 * Looks up Refblocs rows through the lister helper inherited from TablesReference, either by ZABPQ
 * or by ZNE number, with results sorted on zabpq.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Refblocs;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IRefBlocsService;

/**
 * Blocs de numérotation (vtp_config.refblocs) : chaque ZABPQ et la ZNE où il se trouve.
 */
@Service("refblocsService")
@Transactional
public class RefBlocsService extends TablesReference implements IRefBlocsService {

	@Override
	public List<Refblocs> getRefBlocsParZabpq(Integer zabpq) throws TorvavelException {
		// The integer is passed as decimal text, so 1234 becomes "1234". A null argument becomes
		// the text "null".
		return lister(Refblocs.class, "zabpq", String.valueOf(zabpq), "zabpq");
	}

	@Override
	public List<Refblocs> getRefBlocsParNumeroZne(String numeroZne) throws TorvavelException {
		// Uses the same sort on zabpq as the lookup by ZABPQ.
		return lister(Refblocs.class, "numeroZne", numeroZne, "zabpq");
	}
}
