/*
 * Builds and caches the account grid for the logged-in user until initDataGrid clears it. An
 * installer profile sees every account, with installer accounts flagged; any other profile sees
 * only its own row.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.web.jsf.bean.MotpasseIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.ProfilUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;

import java.util.ArrayList;
import java.util.List;

public class MotpasseModel implements Model
{
	/**
	 * Profile id that unlocks the full account list.
	 */
	private static final int ID_PROFIL_INSTALLATEUR= 1;

	private List<MotpasseIHM> 		dataGrid;


	public void initDataGrid()
	{
		dataGrid = null;
	}

	public List<MotpasseIHM> getDataGrid(IMotpasseService serviceMotpasse)
	{
		if(dataGrid == null)
		{
			// The user comes from the current request, not from a parameter, so the cached grid
			// belongs to whoever loaded it first.
			Motpasse user = RequestAnalyser.getUserLogin();
			int idProfil = user.getProfil().getProfil();
			if(idProfil == ID_PROFIL_INSTALLATEUR)
			{
				List<Motpasse> l = serviceMotpasse.getMotpasses();
	
				dataGrid = new ArrayList<MotpasseIHM>();
				for(Motpasse motpasse : l)
				{
					boolean disabled = false;
					if(motpasse.isInstallateur())
					{
						// Installer accounts get true as the third constructor argument; all
						// others get false.
						disabled = true;
					}
					
					MotpasseIHM i = new MotpasseIHM(motpasse, motpasse.getCompteur(), disabled);
					dataGrid.add(i);
				}
			}
			else
			{
				// The single row gets the flag true when either profile-function check passes, and
				// false otherwise.
				if(AlgoUtil.xor(user.getProfil().getFonction(), 33554432L) || ProfilUtil.isProfilFunctionValid(user.getProfil(), 17179869184l))
				{
					MotpasseIHM i = new MotpasseIHM(user, user.getCompteur(), true);
					dataGrid = new ArrayList<MotpasseIHM>();
					dataGrid.add(i);					
				}
				else
				{
					MotpasseIHM i = new MotpasseIHM(user, user.getCompteur(), false);
					dataGrid = new ArrayList<MotpasseIHM>();
					dataGrid.add(i);					
				}
			}
		}
		
		return dataGrid;
	}

	public void setAscendingSort(boolean asc) {
	}

	public void setOrderBy(String orderBy) {
	}
}
