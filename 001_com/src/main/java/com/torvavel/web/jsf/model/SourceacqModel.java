/*
 * Supplies the acquisition source grid and two PPP selection lists to the JSF pages, each built on
 * first request and then kept. The grid wraps every Sourceacq in a SourceacqIHM that receives the
 * message bundle. initDataGrid resets the grid and initConnexionPPPListeData resets the PPP
 * connection list, while the buffer list has no reset.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.bean.SourceacqIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class SourceacqModel implements Model {
	
	private List<SourceacqIHM> dataGrid;
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	/**
	 * @param protocole "-1" pour toutes les sources
	 */
	public List<SourceacqIHM> getDataGrid(
			ISourceacqService service, 
			String protocole, JsfResourceBundle msg) {
		if ( dataGrid == null) {
			List<Sourceacq> l = null;
			
			// Any value other than "-1" is parsed with Integer.valueOf, so a null or non-numeric
			// protocole throws NumberFormatException. For example, "3" loads only the sources of
			// protocol 3.
			if ( ! "-1".equals(protocole))
				l = service.getSourceacqParProtocole(Integer.valueOf(protocole));
			else
				l = service.getSourceacq();
      
			dataGrid = new ArrayList<SourceacqIHM>();
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Sourceacq sourceacq = (Sourceacq) iterator.next();
				SourceacqIHM n = new SourceacqIHM(msg);
				n.setSourceacq(sourceacq);
				dataGrid.add(n);
			}
		}
		
		return dataGrid;
	}
	
	private List<SelectItem> pppData = null;
	
	/**
	 * @param msg
	 * @return
	 */
	public List<SelectItem> getConnexionPPPListeData(JsfResourceBundle msg) {
		if ( pppData == null )
			pppData = ListSelectItemsUtil.getConnexionPPPListeData(msg);
		
		return pppData;
	}
	
	private List<SelectItem> pppBufferData = null;
	
	/**
	 * @param msg
	 * @return
	 */
	public List<SelectItem> getPppBufferData(JsfResourceBundle msg) {
		// The list is built once, so its first label comes from the bundle passed on the first
		// call, and the later bundles are ignored. The item values "0" to "2" are the values bound
		// to the selection.
		if ( pppBufferData == null ) {
			pppBufferData = new ArrayList<SelectItem>();
			pppBufferData.add(new SelectItem("0",(String)msg.get("LABEL_AUCUN")));
			pppBufferData.add(new SelectItem("1","BUFFER-UGP3"));
			pppBufferData.add(new SelectItem("2","BUFFER-IP32M"));
		}

		return pppBufferData;
	}
	
	public void initConnexionPPPListeData() {
		pppData = null;
	}
	
	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean sort) {		
	}
	
	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderby) {		
	}
}
