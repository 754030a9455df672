/*
 * Display adapter built from a list of default tariffs. It keeps one entry and precomputes text
 * labels for its national and international tariffs and for its source site. Any absent value
 * falls back to the bundle's LABEL_AUCUN text. All of this work happens in the public constructor;
 * the accessors afterwards only read or replace the stored fields.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

public class TarifdefautIHM
{
	private Listeop operateur;
	private String tarifNatStr;
	private String tarifIntStr;
	private Tarif tarifNat;
	private Tarif tarifInt;
	private Tarifdefaut tarifDefaut;
	private String margintDefaut;

	/**
	 * Private, so outside code cannot build an instance without going through the public
	 * constructor that fills the labels.
	 */
	@SuppressWarnings("unused")
	private TarifdefautIHM()
	{

	}

	public TarifdefautIHM(IParsiteService serviceParsite,Listeop operateur,List<Tarifdefaut> tarifsDefaut, JsfResourceBundle msg)
	{
		this.operateur = operateur;

		// Only a list with exactly one entry is used. A null list, an empty list or a list with
		// several entries takes the else branch. That branch sets only the two tariff labels and
		// leaves tarifDefaut, tarifNat, tarifInt and margintDefaut null.
		if(tarifsDefaut!=null && tarifsDefaut.size() == 1)
		{
			tarifDefaut = tarifsDefaut.get(0);
			tarifNat = tarifsDefaut.get(0).getNat();
			tarifInt = tarifsDefaut.get(0).getInternat();
			// Le nom de la parsite
			try
			{
				// Any exception from this lookup is caught below and handled like a missing site.
				// A lookup failure therefore never stops construction; it only yields the
				// LABEL_AUCUN text.
				Parsite parsite = serviceParsite.getParsiteParId(tarifDefaut.getSourceacqsite());
				if(parsite != null)
				{
					margintDefaut = parsite.getLibelleParsite();
				}else
				{
					// The cast assumes the bundle entry is a String; any other type there throws
					// ClassCastException.
					margintDefaut = (String) msg.get("LABEL_AUCUN");
				}
			}catch(Exception e)
			{
				margintDefaut = (String) msg.get("LABEL_AUCUN");
			}
			// Le nom du tarif
			if(tarifNat != null)
			{
				tarifNatStr = tarifNat.getLibelleZonet();
			}else
			{
				tarifNatStr = (String) msg.get("LABEL_AUCUN");
			}
			if(tarifInt != null)
			{
				tarifIntStr = tarifInt.getLibelleZonet();
			}else
			{
				tarifIntStr = (String) msg.get("LABEL_AUCUN");
			}
		}else
		{
			// S'il y a aucun tarif par défaut, on ne montre pas le marge
			tarifNatStr = (String) msg.get("LABEL_AUCUN");
			tarifIntStr = (String) msg.get("LABEL_AUCUN");
		}
	}

	public Listeop getOperateur()
	{
		return operateur;
	}
	public void setOperateur(Listeop operateur)
	{
		this.operateur = operateur;
	}
	public String getTarifNatStr()
	{
		return tarifNatStr;
	}
	public void setTarifNatStr(String tarifNatStr)
	{
		this.tarifNatStr = tarifNatStr;
	}
	public String getTarifIntStr()
	{
		return tarifIntStr;
	}
	public void setTarifIntStr(String tarifIntStr)
	{
		this.tarifIntStr = tarifIntStr;
	}
	public Tarif getTarifNat()
	{
		return tarifNat;
	}
	public void setTarifNat(Tarif tarifNat)
	{
		this.tarifNat = tarifNat;
	}
	public Tarif getTarifInt()
	{
		return tarifInt;
	}
	public void setTarifInt(Tarif tarifInt)
	{
		this.tarifInt = tarifInt;
	}

	public Tarifdefaut getTarifDefaut()
	{
		return tarifDefaut;
	}

	public void setTarifDefaut(Tarifdefaut tarifDefaut)
	{
		this.tarifDefaut = tarifDefaut;
	}

	public String getMargintDefaut()
	{
		return margintDefaut;
	}

	public void setMargintDefaut(String margintDefaut)
	{
		this.margintDefaut = margintDefaut;
	}

}
