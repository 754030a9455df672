/*
 * Builds and caches CodecsIHM display wrappers for all Codecs entities, fetched sorted by the
 * inherited orderBy and asc fields; initDataGrid empties the cache so the next call fetches again.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Codecs;
import com.torvavel.vtp.metier.service.ICodecsService;
import com.torvavel.web.jsf.bean.CodecsIHM;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class CodecsModel extends ModelOrderBy {

	/**
	 * Constructor
	 */
	public CodecsModel() {
		super("codec", true);
	}

	public void initDataGrid() {
		data = null;
	}

	public List<CodecsIHM> getDataGrid(ICodecsService codecsService) {
		if (data == null) {
			data = new ArrayList<CodecsIHM>();
			
			// Sort order is read only here, so a new order shows after initDataGrid.
			List<Codecs> listCodecs = codecsService.getEntitiesOrderBy(Codecs.class, orderBy, asc);
			
			for (Codecs codecs : listCodecs) {
				CodecsIHM ihm = new CodecsIHM(codecs);
				data.add(ihm);
			}
		}
		return data;
	}

	
}
