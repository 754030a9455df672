/*
 * Lazily builds two cached grids for the cost screens: the fixed costs of one subscriber, and the
 * validated cash entries paid against one fixed cost. Each list stays cached until its reinit
 * method nulls it, and the sort setters do nothing. Frequency and payment-mode codes are turned
 * into labels through the select-item maps from ListSelectItemsUtil.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.torvavel.web.jsf.bean.CaisseIHM;
import com.torvavel.web.jsf.bean.CoutfixeIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.FacesContext;

public class CoutfixeModel implements Model
{
	private List<CoutfixeIHM>	data;
    private List<CaisseIHM>		dataCaisse;
	
	public List<CoutfixeIHM> getDataGridCoutFixe(ICoutfixeService coutfixeService, AbonnesRoom abonne, JsfResourceBundle msg)
	{
		if(data == null)
		{
	    	// Uses the application's default locale, not the request's. It needs a current
	    	// FacesContext, so this only works during a JSF request.
	    	Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();

	    	data = new ArrayList<CoutfixeIHM>();
	    	
			// With no subscriber or no subscriber id, the empty list is still cached until
			// reinitDataCoutFixe.
			if (abonne != null && abonne.getCompteur() != null)
			{
				List<Coutfixe> lcf = coutfixeService.getCoutfixeParAbonneRoomIdSansCoutfixeDeconnexionTvEtWifi(abonne.getCompteur());

				Map<Object,String> frequences = ListSelectItemsUtil.getCoutsFixesFequences(msg).getIdValues();

				CoutfixeIHM cfIhm = null;
				
				for(Coutfixe cf : lcf)
				{
					String cout 		= ConverterUtil.converterDoubleToCurrency(cf.getCout(), locale, 9, 0, null, null);
					// A frequency code absent from the map gives a null label.
					String frequence 	= frequences.get(cf.getFrequence());
					
					cfIhm = new CoutfixeIHM(cf);
					cfIhm.setFrequence(frequence);
					cfIhm.setCout(cout);
					
					data.add(cfIhm);
				}
				
				
			}
		}
		
		return data;
	}

	public List<CaisseIHM> getDataGridCaisse(Coutfixe coutfixe, ICaisseService caisseService, JsfResourceBundle msg)
	{
		if(dataCaisse == null)
		{
			dataCaisse = new ArrayList<CaisseIHM>();
			
	    	// Built before the null check, so it is fetched even when the result stays empty.
	    	Map<Object,String> mapModePaiement = ListSelectItemsUtil.getCaisseModePaiement(msg).getIdValues();
	    	
			if (coutfixe != null && coutfixe.getCompteur()!=null)
			{
				// Only entries in the validated mode are loaded, and each row gets the
				// validated-line icon.
				List<Caisse> lc = caisseService.getCaisseParIdCoutfixeEtMode1(coutfixe.getCompteur(), Caisse.MODE_VALIDER);
				
				CaisseIHM cihm = null;
				
				for(Caisse c : lc)
				{
					cihm = new CaisseIHM(c);
					String modePaiement = mapModePaiement.get(c.getModepaiement());
					cihm.setModepaiement(modePaiement);
					cihm.setValider(AbstractViewGrid.getIconeLigneValider(msg));
					dataCaisse.add(cihm);
				}
			}
		}
		return dataCaisse;
	}
	
	public void reinitDataCoutFixe()
	{
		data = null;
	}
	
	public void reinitDataCaisse()
	{
		dataCaisse = null;
	}

	public void setAscendingSort(boolean asc) {
		
	}

	public void setOrderBy(String orderBy) {
		
	}
}
