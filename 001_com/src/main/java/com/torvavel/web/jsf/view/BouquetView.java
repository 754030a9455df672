/*
 * Holds four input components, type and etablissements plus typeBug and etablissementsBug, each
 * stored by its setter and returned by its getter, beside what AbstractViewGrid supplies.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

public class BouquetView extends AbstractViewGrid 
{
	
	private UIInput type;
	
	private UIInput etablissements;
	
	private UIInput typeBug;
	
	private UIInput etablissementsBug;
	
	
	
	public UIInput getTypeBug() 
		{
			return typeBug;
		}

		public UIInput getEtablissementsBug() 
		{
			return etablissementsBug;
		}

		public void setTypeBug(UIInput typeBug)
		{
			this.typeBug = typeBug;
		}

		/**
		 * The parameter is named etabBug but sets etablissementsBug; the Bug pair is kept apart
		 * from type and etablissements.
		 */
		public void setEtablissementsBug(UIInput etabBug)
		{
			this.etablissementsBug = etabBug;
		}

	public UIInput getType() 
	{
		return type;
	}
	
	public void setType(UIInput type) 
	{
		this.type = type;
	}

	public UIInput getEtablissements() 
	{
		return etablissements;
	}

	public void setEtablissements(UIInput etablissements) 
	{
		this.etablissements = etablissements;
	}
	

}
