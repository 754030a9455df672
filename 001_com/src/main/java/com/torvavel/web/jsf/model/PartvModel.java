/*
 * Lazily loads all Partv entities, sorted by the column and direction held in ModelOrderBy
 * (initially libelle ascending), wraps each as a PartvIHM and caches the list in the inherited
 * data field until initData clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Partv;
import com.torvavel.vtp.metier.service.IPartvService;
import com.torvavel.web.jsf.bean.PartvIHM;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;

import java.util.ArrayList;
import java.util.List;

public class PartvModel extends ModelOrderBy {

	public PartvModel() {
		super ("libelle", true);
	}
	
	public void initData() {
		data = null;
	}
	
	@SuppressWarnings("unchecked")
	public List<PartvIHM> getDataGrid( IPartvService partvService) {
		if (null == data) {
			data = new ArrayList<PartvIHM>();
			List<Partv> fos = partvService.getEntitiesOrderBy(Partv.class, orderBy, asc);
			for (Partv fo : fos) {
				data.add(new PartvIHM(fo));
			}
		}
		return (List<PartvIHM>) data;
	}
}
