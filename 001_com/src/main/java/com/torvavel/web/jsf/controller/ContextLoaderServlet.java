/*
 * Initialises the application when the servlet starts and again on each GET request. It first
 * configures the application Logger from Spring beans, then loads the configuration file from the
 * application directory stored in the general settings. Numeric and flag properties from that file
 * are copied into static fields of other classes, and the start-up batch (moulinette) runs last.
 * If the configuration cannot be loaded, an error is written to the journal instead of applying
 * properties.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMoulinetteService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.impl.RefcodeisoService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.GestionParBlockTableau;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.tb.util.GestionTicketsParBlock;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContextLoaderServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	public void init() throws ServletException
	{
		super.init();
		initLogger();

		loadConfig();

	}

	/**
	 * Repeats the start-up sequence, so each GET reloads the configuration and reruns the
	 * moulinette; no response body is written.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		initLogger();
		loadConfig();
	}

	private void loadConfig()
	{

		// Appel de la configuration
		IGeneralService generalService = (IGeneralService) SpringContextManager.getBean("generalService");
		IJournalService journalService = (IJournalService) SpringContextManager.getBean("journalService");

		// rep applications
		String repApp = generalService.getFisrtGeneral().getCheminapplication();

		boolean isRepAppValide = true;
		// The path counts only if it is non-blank and an existing directory; otherwise
		// Conf.loadConf is not called.
		if (repApp == null || repApp.trim().equals(""))
		{
			isRepAppValide = false;
		}
		if (isRepAppValide)
		{
			File rep = new File(repApp);
			isRepAppValide = rep.isDirectory();
		}

		if (isRepAppValide)
		{
			Conf.loadConf(repApp);
		}

		// When loading is skipped, Conf.conf keeps whatever an earlier call loaded, so the error
		// is journalled only if nothing was ever loaded.
		if (Conf.conf == null)
		{
			ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
			journalService.creerJournal((msgBundle.getString("ERREUR_CHARGEMENT_FICHIER_CONF")), (msgBundle.getString("MSG_ID_ERR_CHAR_FIC_CONF")), "4",
					Integer.valueOf(3));
		}
		else
		{
			// Taille des blocks
			String blk = Conf.conf.getProperty("block.ticket");
			if (blk != null)
			{
				try
				{
					// Accepted only from 5000 to 500000 inclusive; e.g. "1000" or "abc" leaves
					// both TAILLE_BLOCK values unchanged.
					int tailleBlock = Integer.parseInt(blk);
					if (tailleBlock >= 5000 && tailleBlock <= 500000)
					{
						GestionTicketsParBlock.TAILLE_BLOCK = tailleBlock;
						GestionParBlockTableau.TAILLE_BLOCK = tailleBlock;
					}
				}
				catch (NumberFormatException e)
				{

				}
			}

			String codeIsoNational = Conf.conf.getProperty("code.iso.national");
			if (codeIsoNational != null && !codeIsoNational.trim().equals(""))
			{
				try
				{
					// A non-numeric value keeps the previous national ISO code.
					RefcodeisoService.codeIsoNational = Integer.valueOf(codeIsoNational.trim());
				}
				catch (NumberFormatException e)
				{

				}
			}

			String maxTableauSimultane = Conf.conf.getProperty("max.tableau.simultane");
			if (maxTableauSimultane != null && !maxTableauSimultane.trim().equals(""))
			{
				// Unlike the properties above, a non-numeric value here is not caught, and the
				// NumberFormatException ends loadConfig before the moulinette runs.
				AteliertbController.MAX_TABLEAU_SIMULTANE = Integer.valueOf(maxTableauSimultane.trim());
			}
			// Defaults to "0", so only "1" sets the flag, and a reload without the property sets
			// it back to false.
			if("1".equals(Conf.conf.getProperty("roomservice.vesoul", "0").trim())) {
				//UTILISE DANS CHAMBRESLIBRESCONTROLLER
				ChambresLibresController.isVesoul=true;
			}else {
				ChambresLibresController.isVesoul=false;
			}
		}

		// Version de l'application

		System.out.println("VERSION APP =4.80E01");

		// Lancer la moulinette si nécessaire au demarrage
		IMoulinetteService moulinetteService = (IMoulinetteService) SpringContextManager.getBean("moulinetteService");
		// Runs whether or not the configuration loaded.
		moulinetteService.moulinetteAuDemarrage();

	}

	private void initLogger()
	{
		IPargenService pargenService = (IPargenService) SpringContextManager.getBean("pargenService");
		IJournalService journalService = (IJournalService) SpringContextManager.getBean("journalService");
		// Uses application code "4", the same code passed to creerJournal on a configuration
		// failure.
		Logger.initApplication("4", journalService, pargenService);

	}

}
