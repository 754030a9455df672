/*
 * Builds and caches the list of saved report editions shown to a user, taken from the user's own
 * and public editions between two dates. Rows are kept by type and visibility. An edition in state
 * 0 is listed only if its output file is on disk. initDataGrid clears the cache, and the sort
 * setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.web.jsf.bean.EditionIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.torvavel.web.tb.util.TableauDeBordLibelleUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditionsModel implements Model
{
	private List<EditionIHM> 	dataGrid;
	/**
	 * View-bound flag exposed through its getter and setter; getDataGrid takes its own
	 * isCacherPublic argument instead.
	 */
	private boolean				nePasAfficherEditionPublic = true;
	
	
	public boolean isNePasAfficherEditionPublic() {
		return nePasAfficherEditionPublic;
	}

	public void setNePasAfficherEditionPublic(boolean nePasAfficherEditionPublic) {
		this.nePasAfficherEditionPublic = nePasAfficherEditionPublic;
	}

	public List getDataGrid(IAteliertbService serviceAtelier, Motpasse user, String type, JsfResourceBundle msg, Date deb, Date fin, boolean isCacherPublic)
	{
		if(dataGrid==null)
		{
			// Any failure is printed, nothing is cached, null is returned and the next call
			// retries.
			try
			{
				List<Editiontb> l = serviceAtelier.getEditionParUserAvecPublicAvecFiltreDate(user.getCompteur(), deb, fin);
	
				dataGrid = new ArrayList<EditionIHM>();
				
				for(Editiontb editiontb : l)
				{
					// Public editions are those of other users: hidden on request.
					if(("-1".equals(type) || type.equals(editiontb.getModeedition()+""))
							&& !(isCacherPublic && !user.getCompteur().equals(editiontb.getIdmotpasse())))
					{
						EditionIHM ihm = new EditionIHM();
						ihm.setEdition(editiontb);
						ihm.setTheme(TableauDeBordLibelleUtil.getThemeParType(editiontb.getTypetableau(), msg));
						ihm.setLibelleType(TableauDeBordLibelleUtil.getLibelleTypeParType(editiontb.getTypetableau(), msg));
						// Rows in state 0 are listed only if their file exists; rows in any other
						// state are listed without a file check.
						if(editiontb.getEtat()==0)
						{
							if(editiontb.isEditionMapSimulation())
							{
								// Map simulation files sit under the application path in
								// scripts/map; other editions use the directory
								// TableauDeBordGenerator computes.
								String rep = RequestAnalyser.getGeneral().getCheminapplication()+"/scripts/map";
								File f = new File(rep+"/"+editiontb.getFichier());
								if(f.exists())
								{
									dataGrid.add(ihm);
								}
							}
							else
							{
								String rep = TableauDeBordGenerator.getRepertoireFichier(editiontb, RequestAnalyser.getGeneral());
								File f = new File(rep+"/"+editiontb.getFichier());
								if(f.exists())
								{
									dataGrid.add(ihm);
								}
							}
						}
						else
						{
							dataGrid.add(ihm);
						}
					}
				}
			}
			catch (Throwable e) {
				dataGrid = null;
				e.printStackTrace();
			}
		}
		
		return dataGrid;
	}
	

	public void initDataGrid()
	{
		dataGrid = null;
	}


	public void setAscendingSort(boolean asc) {
	}


	public void setOrderBy(String orderBy) {
	}
}
