package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.bean.SdaIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe modèle pour la liste des SDA d'un établissement.
 */
public class SdaModel implements Model {
	
	/**
	 * Grid rows, built lazily by getDataGrid and cleared by initData.
	 */
	private List<SdaIHM> data;
	
	private JsfResourceBundle msg;
	
	/**
	 * Constructeur.
	 */
	public SdaModel(JsfResourceBundle msg) {
		this.msg = msg;
	}
	
	@Override
	public void setAscendingSort(boolean ascendingSort) {
	}
	
	@Override
	public void setOrderBy(String orderBy) {
	}
	
	/**
	 * Kept for the model's whole lifetime; initData does not clear it.
	 */
	private DataComboGrid dataSourceacq = null;
	
	/**
	 * Initialise les données de la combo 'Sources d'acquisition'.
	 * @param s
	 * @return
	 */
	private DataComboGrid getSourcesacqComboGrid(ISourceacqService s) {
		if (dataSourceacq == null) {
			dataSourceacq = ListSelectItemsUtil.getSourcesacqComboGrid(s);
		}
		return dataSourceacq;
	}
	
	public String getSourcesacqLib(ISourceacqService s, Integer sourceacq) {
		 // The combo is looked up by the id's string form, so the Integer is converted first.
		 return getSourcesacqComboGrid(s).getIdValues().get(sourceacq.toString());
	}
	
	/**
	 * Retourne la liste des SDA dans un établissement.
	 * @param parsaeService 
	 * @param sourceacqService 
	 * @param sdaService 
	 * @param idEtab
	 * @param sdaFiltre 0 pour les SDA libres, sinon les SDA attribués
	 * @return
	 */
	public List<SdaIHM> getDataGrid(
		ISdaService sdaService,
		ISourceacqService sourceacqService,
		IParsaeService parsaeService,
		Integer idEtab,
		Integer sdaFiltre) {
		
		// Rows are built once; idEtab and sdaFiltre of later calls are ignored until initData.
		if (data == null) {
			data = new ArrayList<SdaIHM>();
			List<Sda> sdas = new ArrayList<Sda>();
			// 0 selects free SDAs; any other value selects assigned ones.
			if (sdaFiltre == 0) {
				sdas = sdaService.getSdaLibreParEtablissement(idEtab);
			} else {
				sdas = sdaService.getSdaAttribueParEtablissement(idEtab);
			}
			for (Sda s : sdas) {
				SdaIHM sdaIhm = new SdaIHM();
				sdaIhm.setCompteur(s.getCompteur());
				sdaIhm.setSda(s);
				
				Parsae pp = s.getParsae();
				String libSourceSae = null;
				if (pp != null) {
					libSourceSae = pp.getLibelle();
				} else {
					// SDAs without a Parsae show the LABEL_AUCUN text.
					libSourceSae = (String)msg.get("LABEL_AUCUN");
				}
				sdaIhm.setLibelleSourceSae(libSourceSae);
				
				String sourceacqLib = getSourcesacqLib(sourceacqService, s.getSourceacq());
				sdaIhm.setSourceacqLib(sourceacqLib);
				
				data.add(sdaIhm);
			}
		}
		return data;
	}
	
	/**
	 * Réinitialise les données du grid.
	 */
	public void initData() {
		data = null;
	}
	
	public List<SdaIHM> getData() {
		return data;
	}
	
	public void setData(List<SdaIHM> data) {
		this.data = data;
	}
	
}
