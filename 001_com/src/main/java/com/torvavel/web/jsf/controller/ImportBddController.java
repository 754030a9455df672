/*
 * Lists files for a grid and gathers a chosen set of files into the HTTP session attribute
 * "dwdFichiers". Both the grid data and the log lookup start from the application path in the
 * first General record, fetched through the Spring "generalService" bean on each call.
 * telecharger2 collects the paths of the selected rows. When the matching checkbox is ticked, it
 * adds non-empty ".txt" files from the application's logs folder and non-empty ".log"/".out" files
 * from the logs folder under VTP_CATALINA_HOME. main is a standalone console listing of a server
 * logs folder.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.RestaurationBaseIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.ImportBddModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.ImportBddView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpSession;

public class ImportBddController extends AbstractControllerGrid {

	private ImportBddView view = new ImportBddView();
	private ImportBddModel model = new ImportBddModel();

	/**
	 * Constructeur général
	 */
	public ImportBddController() {
		super();
	}

	/**
	 * The event argument is unused. The result is returned only through the session attribute, not
	 * a return value.
	 */
	public void telecharger2(ValueChangeEvent event) {
		
		
		IGeneralService generalService = (IGeneralService) SpringContextManager
				.getBean("generalService");
		// récupérer le chemin de l'application dans general vtp
		General general = generalService.getFisrtGeneral();
		String cheminApplication = general.getCheminapplication();

		// CHARGER LES FICHIERS SELECTIONNES DANS LA GRID
		List<File> fichiers = new ArrayList<File>();
		List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

		// Each selected row's data object must be a RestaurationBaseIHM. Its path is wrapped in a
		// File with no check that the file exists.
		for (RowItem r : selectedRows) {
			RestaurationBaseIHM restaurationBase = (RestaurationBaseIHM) GridView
					.getDataRow(r);
			String cheminFichier = restaurationBase.getCheminFichier();
			File fichier = new File(cheminFichier);
			fichiers.add(fichier);
		}

		if (this.view.getChkLogApp().isChecked()) {
			// Récupérer les fichiers log de l'application
			// app/logs
			String cheminLog = cheminApplication + File.separator + "logs";
			File repLogs = new File(cheminLog);
			if (repLogs.isDirectory()) {
				// matches() tests the whole name, so "a.txt" is accepted, while ".txt" (nothing
				// before the dot) and "a.txt.bak" are not.
				final String expPattern = ".+\\.txt$";
				final Pattern patFiltreFichierTxt = Pattern.compile(expPattern);
				FilenameFilter filtre = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						Matcher mat = patFiltreFichierTxt.matcher(name);
						return mat.matches();
					}
				};
				// liste des fichiers txt
				File[] fics = repLogs.listFiles(filtre);
				for (File fic : fics) {
					// ajout du fichier s'il n'est pas vide
					if (fic.length() > 0) {
						fichiers.add(fic);
					}
				}

			}
		}

		if (this.view.getChkLogTomcat().isChecked()) {

			// Récupérer la variable d'environnement de l'application
			final String CATALINA_HOME = System.getenv("VTP_CATALINA_HOME");
			System.out.println("VTP_CATALINA_HOME=" + CATALINA_HOME);
			// The variable counts as missing when it is unset, empty or the literal text "null".
			// In that case, a message with the variable name filled in is shown in the view
			// instead.
			if (CATALINA_HOME != null && !CATALINA_HOME.isEmpty()
					&& !"null".equals(CATALINA_HOME)) {
				String repLogsTomcat = CATALINA_HOME + File.separator + "logs";
				File repLogs = new File(repLogsTomcat);
				if (repLogs.isDirectory()) {
					// "server.log" and "catalina.out" match, but a rotated name such as
					// "server.log.1" does not.
					final String expPattern = ".+\\.(log|out)$";
					final Pattern patFiltreFichierTxt = Pattern
							.compile(expPattern);
					FilenameFilter filtre = new FilenameFilter() {
						@Override
						public boolean accept(File dir, String name) {
							Matcher mat = patFiltreFichierTxt.matcher(name);
							return mat.matches();
						}
					};
					// liste des fichiers log et out
					File[] fics = repLogs.listFiles(filtre);
					for (File fic : fics) {
						// ajout du fichier s'il n'est pas vide
						if (fic.length() > 0) {
							fichiers.add(fic);
						}
					}
				}
			} else {
				String msgErr = (String) refreshMsg().get(
						"ERREUR_VARIABLE_ENV_INEXISTANTE");
				msgErr = MessageFormatTorvavel.format(msgErr,
						new Object[] { "VTP_CATALINA_HOME" });
				view.ajouterMessage(msgErr,
						"/resources/images/Exclamation24.png", true);
			}
		}
		// mettre la liste des fichiers dans la session
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance()
				.getExternalContext().getSession(true);
		// A non-empty list replaces any earlier attribute. An empty result removes it, so a list
		// from a previous call is not kept.
		if (fichiers != null && fichiers.size() > 0) {
			session.setAttribute("dwdFichiers", fichiers);
		} else {
			session.removeAttribute("dwdFichiers");
		}

	}

	public void ajouter() {
	}

	@SuppressWarnings("unchecked")
	public List getDataGrid() {
		IGeneralService generalService = (IGeneralService) SpringContextManager
				.getBean("generalService");
		// récupérer le chemin de l'application dans general vtp
		General general = generalService.getFisrtGeneral();
		// The model builds the grid rows from the application path stored in the General record.
		return this.model.getDataGrid(general.getCheminapplication());

	}

	public AbstractViewGrid getView() {
		return this.view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e) {

	}

	public void supprimer() {
	}

	public Model getModel() {
		return this.model;
	}

	public static void main(String[] args) {
		// Uses a fixed folder instead of the environment variable and prints the absolute path of
		// each non-empty match to the console.
		final String CATALINA_HOME = "C:\\DevJAVA\\apache-tomcat-6.0.18";
		System.out.println("VTP_CATALINA_HOME=" + CATALINA_HOME);
		if (CATALINA_HOME != null && !CATALINA_HOME.isEmpty()
				&& !"null".equals(CATALINA_HOME)) {
			// Récupérer les fichiers log de tomcat
			String repLogsTomcat = CATALINA_HOME + File.separator + "logs";
			File repLogs = new File(repLogsTomcat);
			if (repLogs.isDirectory()) {
				final String expPattern = ".+[\\.log|\\.out]$";
				final Pattern patFiltreFichierTxt = Pattern.compile(expPattern);
				FilenameFilter filtre = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						Matcher mat = patFiltreFichierTxt.matcher(name);
						return mat.matches();
					}
				};
				// liste des fichiers log
				File[] fics = repLogs.listFiles(filtre);
				for (File fic : fics) {
					// affichage du fichier s'il n'est pas vide
					if (fic.length() > 0) {
						System.out.println(fic.getAbsolutePath());
					}
				}
			}
		} else {
			System.out.println("ERREUR");
		}
	}
}
