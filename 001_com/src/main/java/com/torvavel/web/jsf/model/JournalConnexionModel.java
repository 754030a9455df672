/*
 * Builds and caches the connection log grid for a date range and an action. Each stored libelle is
 * read as a message key, optionally followed by "##" and parameters joined by "@@", and is
 * replaced by the localized text before the row is wrapped. The list stays cached until
 * setData(null) clears it, and sort settings are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.service.IConnexionService;
import com.torvavel.web.jsf.bean.JournalConnexionIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;

public class JournalConnexionModel implements Model {
	
	private List<JournalConnexionIHM> data;

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean asc) {
		
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderBy) {
		
	}
	
	public List<JournalConnexionIHM> getDataGrid(IConnexionService connexionService, JsfResourceBundle msg, Date deb, Date fin, Integer action) {
		if (data == null) {
			data = new ArrayList<JournalConnexionIHM>();
			List<Connexion> connexions = connexionService.getConnexionParDateEtAction(deb, fin, action);
			String idLibelle, info;
			for (Connexion connexion: connexions) {
				if (connexion.getLibelle() != null) {
					info = connexion.getLibelle();
					// Example: "KEY##a@@b" gives the key "KEY" and the parameters ["a","b"]; a
					// libelle without "##" is a bare key.
					String[] idParams = info.split("##");
					idLibelle = idParams[0];
					// If the key lookup throws MissingResourceException, info keeps the raw stored
					// text.
					try {
						if (idParams.length > 1) {
							String[] params = idParams[1].split("@@");
							info = TorvavelStringUtil.getMessageParametre((String)msg.get(idLibelle), params);
						} else {
							info = (String)msg.get(idLibelle);
						}
						
					} catch (MissingResourceException e) {
					}
					// The entity itself is changed, so its libelle now holds the translated text.
					connexion.setLibelle(info);
				}
				data.add(new JournalConnexionIHM(connexion, msg));
			}
		}
		return data;
	}

	public List<JournalConnexionIHM> getData() {
		return data;
	}

	public void setData(List<JournalConnexionIHM> data) {
		this.data = data;
	}
}
