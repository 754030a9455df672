/*
 * Takes up to six uploaded CSV reference files (national and international tariffs, and national,
 * international, short-number and optional private margins) and loads them into the vtp_config
 * tables for the chosen operator. upload() checks the application path from the first General
 * record, the five mandatory uploads and the .csv extensions. It then copies each upload into
 * <cheminApp>/import/tarifref through the private importer. Next it sends SQL through the jdbcDao
 * bean in two or three executions: deletes plus PostgreSQL COPY loads first, then updates that
 * move rows with operateur -1 to the chosen operator. Results are reported through the view's icon
 * URL and message text.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.dao.IJdbcDao;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ImportTableRefModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ImportTableRefView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import com.torvavel.vtp.metier.util.FileUtil;

public class ImportTableRefController extends AbstractControllerGrid {
	
	/**
	 * Holds the upload components, the operator selector, and the icon and message that upload()
	 * sets to report each outcome.
	 */
	private ImportTableRefView view = new ImportTableRefView();
	
	private ImportTableRefModel model = new ImportTableRefModel();
	
	public ImportTableRefController() {
		super();
	}

	/**
	 * Does nothing; upload() reads the selected operator directly from view.getOperateurs().
	 */
	public void onChangeOperateur(ValueChangeEvent event) {
	}
	
	public List<SelectItem> getOperateursItems() {
		// The service bean is looked up in the Spring context on every call and handed to the
		// model, which builds the select items.
		IOperateursService operateursService = (IOperateursService)  RequestAnalyser.getBeanFromSpringContext("operateursService");
		return model.getOperateursItems(operateursService);
	}
	
	/**
	 * Does nothing; the files are copied by the private three-argument importer overload.
	 */
	@SuppressWarnings("unused")
	public void importer(ValueChangeEvent event) {
	}
	
	/**
	 * Lancement de l'importation
	 */
	public String upload() {
		// Resets the message and icon so the result of an earlier run is not left on screen.
		view.setMessageAAfficher("");
		/* Icône d'information */
		view.getIconeInfo().setUrl("/resources/images/User24.png");

		// The matching end entry is written on the missing-upload path, after a successful load
		// and in each catch block.
		Logger.createJournal("", "MSG_ID_DEBUT_IMPORT_TABLE_REF");
		// Récupération du chemin absolu
		IGeneralService generalService = (IGeneralService)  RequestAnalyser.getBeanFromSpringContext("generalService");			
		// The import directory is built under this path, so a blank value stops the import before
		// any file is touched.
		General g = generalService.getFisrtGeneral();
		String cheminApp = g.getCheminapplication();
		
		// Vérification chemin serveur
		if(cheminApp == null || cheminApp.trim().isEmpty()){
			/* Affichage du message d'erreur */
			view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			// Returning null keeps JSF on the current view with the error shown.
			view.setMessageAAfficher((String)refreshMsg().get("ERREUR_CHEMIN_APPLICATION_INEXISTANT"));
			return null;
		}
		
		// The five tariff and margin uploads are mandatory, and the private-margin upload is not
		// checked here. When one is missing, only the message is set and the method still ends
		// with "ok".
		if((view.getUplMargNat() == null || view.getUplMargInt() == null || view.getUplMargCourt() == null || view.getUplTarifInt() == null || view.getUplTarifNat() == null)) {
			
			/* Affichage du message d'erreur */
			view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			view.setMessageAAfficher((String)refreshMsg().get("ERREUR_SELECT_TARIF_REF"));
			Logger.createJournal("", "MSG_ID_FIN_IMPORT_TABLE_REF");
		} else {
			String fichier;
			// Récupération des noms de fichiers
			String[] fs = new String[6];
			// Each fs index matches one table, as listed in the comment above the jdbcDao lookup.
			fichier = FileUtil.trimFilePath(view.getUplTarifNat().getName());
			fs[0] = fichier;
				
			fichier = FileUtil.trimFilePath(view.getUplTarifInt().getName());
			fs[1] = fichier;
				
			fichier = FileUtil.trimFilePath(view.getUplMargNat().getName());
			fs[2] = fichier;
			
			fichier = FileUtil.trimFilePath(view.getUplMargInt().getName());
			fs[3] = fichier;
			
			fichier = FileUtil.trimFilePath(view.getUplMargCourt().getName());
			fs[4] = fichier;
			
			// fs[5] stays null when no private-margin file is given. The extension check, the copy
			// and every refmargspec statement test that null.
			if(view.getUplMargPriv() != null) {
				fichier = FileUtil.trimFilePath(view.getUplMargPriv().getName());
				fs[5] = fichier;
			}
			
			// This check runs before the directory is cleaned, so a rejected upload leaves the
			// previous files in place.
			if(!isExtensionCsv(fs)) {
				/* Affichage du message d'erreur */
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				view.setMessageAAfficher((String)refreshMsg().get("ERREUR_EXTENSION_INCONNUE"));					
				return null;
			}
			
			// getInputStream can throw IOException, and importer wraps its failures in
			// UncheckedIOException, so each gets its own catch below.
			try {
				//On enregistre les fichiers dans le repertoire temporaire
				String repImport = cheminApp+File.separator+"import"+File.separator+"tarifref";
				// nettoie répertoire de tous les fichiers
				cleanCheminImport(repImport);
				
				// The target directory was just created or emptied of .csv files, so only this
				// run's files are present for COPY.
				importer(view.getUplTarifNat().getInputStream() , fs[0] ,repImport);
				importer(view.getUplTarifInt().getInputStream() , fs[1] ,repImport);
				importer(view.getUplMargNat().getInputStream() , fs[2] ,repImport);
				importer(view.getUplMargInt().getInputStream() , fs[3] ,repImport);
				importer(view.getUplMargCourt().getInputStream() , fs[4] ,repImport);
				if(fs[5] != null) {
					importer(view.getUplMargPriv().getInputStream() , fs[5] ,repImport);
				}
				
				/*
				 * fs contient les différents noms des fichiers
				 * [0] : Tarif Nationaux
				 * [1] : Tarifs Internationaux
				 * [2] : Numéro de Réseaux Marges Nationaux
				 * [3] : Indicatif de pays Marges Internationaux
				 * [4] : Numéro Courts Marges 
				 * [5] : Marges privées (facultatif)
				 * */
				
				IJdbcDao jdbcDao = (IJdbcDao) RequestAnalyser.getBeanFromSpringContext("jdbcDao");
				
				// The operator id is parsed to a long and printed back, so "007" becomes "7". A
				// non-numeric or blank value throws NumberFormatException, which the inner catch
				// turns into the displayed message.
				String idOp = (String) view.getOperateurs().getValue();
				try {	
					// Identifiant numérique de l'opérateur
					idOp = String.valueOf(Long.parseLong(idOp));
					
					// The statements are joined with ';' into one string, so a single call runs
					// them all. The refmargspec delete is added only when a private file was
					// uploaded.
					String r =
						"DELETE FROM vtp_config.reftarifnat " +
						"WHERE vtp_config.reftarifnat.operateur = "+idOp+";" +
						"DELETE FROM vtp_config.reftarifint " +
						"WHERE vtp_config.reftarifint.operateur = "+idOp+";" +
						"DELETE FROM vtp_config.refmargnat " +
						"WHERE vtp_config.refmargnat.operateur = "+idOp+";" +
						"DELETE FROM vtp_config.refmargint " +
						"WHERE vtp_config.refmargint.operateur = "+idOp+";" +
						"DELETE FROM vtp_config.refmargcourt " +
						"WHERE vtp_config.refmargcourt.operateur = "+idOp+";";
					
					if(fs[5] != null) {
						r += "DELETE FROM vtp_config.refmargspec " +
							"WHERE vtp_config.refmargspec.operateur = "+idOp+";";
					}
					
					// Import des tables
					// On remplace les '\' par des '/'
					repImport = repImport.replaceAll("\\\\", "/");
					
					// Suppression et import en une seule exécution, donc une seule transaction :
					// une ligne refusée laisse les tables de l'opérateur telles qu'elles étaient
					r += 
					"COPY vtp_config.reftarifnat (zonet,libelle,credit,creditprix,tarifn,tarifr,forfait,palier,modet,plage,operateur) FROM '"+cheminCopy(repImport, fs[0])+"' WITH DELIMITER ';' CSV HEADER;"+
					"COPY vtp_config.reftarifint (zonet,libelle,credit,creditprix,tarifn,tarifr,forfait,palier,modet,plage,operateur) FROM '"+cheminCopy(repImport, fs[1])+"' WITH DELIMITER ';' CSV HEADER;"+				
					"COPY vtp_config.refmargnat (numero,zonet,operateur) FROM '"+cheminCopy(repImport, fs[2])+"' WITH DELIMITER ';' CSV HEADER;"+				
					"COPY vtp_config.refmargint (indicatif,zonet,pays,operateur) FROM '"+cheminCopy(repImport, fs[3])+"' WITH DELIMITER ';' CSV HEADER;"+				
					"COPY vtp_config.refmargcourt (numero,zonet,operateur) FROM '"+cheminCopy(repImport, fs[4])+"' WITH DELIMITER ';' CSV HEADER;";
					
					// This COPY is only added for the optional private-margin file, matching the
					// refmargspec delete above.
					if(fs[5] != null) {
						r += 
						"COPY vtp_config.refmargspec (numero,zonet, operateur) FROM '"+cheminCopy(repImport, fs[5])+"' WITH DELIMITER ';' CSV HEADER;";
					}
					// This first execution holds every delete and COPY, so either all of them
					// apply or none do.
					jdbcDao.executeAvecNouvelleSession(r);
					
					// Each COPY loads the operateur column from the file. Rows whose file value is
					// -1 are assigned to the selected operator here, in a separate execution after
					// the load has committed.
					r = 
					"UPDATE vtp_config.reftarifnat set operateur="+idOp+" WHERE vtp_config.reftarifnat.operateur = -1;"+
					"UPDATE vtp_config.reftarifint set operateur="+idOp+" WHERE vtp_config.reftarifint.operateur = -1;"+				
					"UPDATE vtp_config.refmargnat set operateur="+idOp+" WHERE vtp_config.refmargnat.operateur = -1;"+				
					"UPDATE vtp_config.refmargint set operateur="+idOp+" WHERE vtp_config.refmargint.operateur = -1;"+				
					"UPDATE vtp_config.refmargcourt set operateur="+idOp+" WHERE vtp_config.refmargcourt.operateur = -1;";
					
					jdbcDao.executeAvecNouvelleSession(r);
					
					// refmargspec gets its own execution, and only when the private file was
					// imported.
					if(fs[5] != null) {
						r = "UPDATE vtp_config.refmargspec set operateur="+idOp+" WHERE vtp_config.refmargspec.operateur = -1;";
					
						jdbcDao.executeAvecNouvelleSession(r);
					}
					
					
					//Clean répertoire
					cleanCheminImport(repImport, true);

					// The directory cleanup just before this line runs only on this success path.
					// After a failure the copied files stay until the next upload empties the
					// directory.
					Logger.createJournal("", "MSG_ID_FIN_IMPORT_TABLE_REF");
					
				} catch (Exception e ) {
					// Catches id-parsing and SQL failures. The raw exception message becomes the
					// text shown to the user.
					e.printStackTrace();
					Logger.createJournalErreur(e.getMessage(), "ERREUR_EXCEPTION", e);
					Logger.createJournal("", "MSG_ID_FIN_IMPORT_TABLE_REF");
					
					view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
					view.setMessageAAfficher(e.getMessage());
				}
			} catch (IOException e) {
				// An IOException is reported both through the grid exception handler and as a
				// FacesMessage on "uploadForm". The view message is then set to the exception
				// text.
				ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
				FacesContext.getCurrentInstance().addMessage("uploadForm", new FacesMessage(FacesMessage.SEVERITY_ERROR, "File upload failed with I/O error.", null));
				e.printStackTrace();
				Logger.createJournalErreur(e.getMessage(), "ERREUR_EXCEPTION", e);
				Logger.createJournal("", "MSG_ID_FIN_IMPORT_TABLE_REF");
				
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				view.setMessageAAfficher(e.getMessage());
			} catch (UncheckedIOException e) {
				// Only importer throws this type inside the outer try, and it always wraps an
				// IOException, so the cause's message is the one displayed.
				e.printStackTrace();
				Logger.createJournalErreur(e.getMessage(), "ERREUR_EXCEPTION", e);
				Logger.createJournal("", "MSG_ID_FIN_IMPORT_TABLE_REF");
				
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				view.setMessageAAfficher(e.getCause().getMessage());
			}
		}

		// Every path that does not return null early ends here, the error paths included.
		return "ok";
	}
	
	/**
	 * Chemin d'un fichier importé, apostrophes doublées pour la requête COPY
	 */
	private String cheminCopy(String repImport, String nomFichier) {
		// Single quotes are doubled so a file name cannot end the SQL literal. For example,
		// "C:/app/import/tarifref" plus "l'an.csv" gives "C:/app/import/tarifref/l''an.csv".
		return (repImport+"/"+nomFichier).replace("'", "''");
	}
	
	/**
	 * Nettoie le répertoire des fichiers csv (sans le supprimer)
	 * @param repImport
	 */
	private void cleanCheminImport(String repImport) {
		// Passing false keeps the directory so the new uploads can be written into it.
		cleanCheminImport(repImport, false);
	}
	
	/**
	 * Deletes only files whose names match the pattern, then removes the directory when asked.
	 * File.delete removes a directory only if it is empty. A missing directory is created along
	 * with its parents instead.
	 */
	private void cleanCheminImport(String repImport, boolean suppRepImport) {
		File repImpFile = new File(repImport);
		if(repImpFile.exists()) {
			// The whole name must end in lowercase ".csv", so "tarif.csv" matches but "tarif.CSV"
			// does not.
			Pattern pat = Pattern.compile(".*\\.csv$");
			File[] fs = repImpFile.listFiles(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String name) {
					Matcher match = pat.matcher(name);
					return match.matches();
				}
			});
			
			// listFiles gives null when the path exists but is not a readable directory.
			for(File f : fs) {
					f.delete();
			}
			if(suppRepImport)
				repImpFile.delete();
		} else {
			repImpFile.mkdirs();
		}
	}
	
	/**
	 * Test l'extension des fichiers afin de contrôler si ce sont bien des fichiers csv
	 * @param fs
	 * @return
	 */
	private boolean isExtensionCsv(String[] fs) {
		// Only null entries (an absent fs[5]) are skipped. Every other name needs a "csv"
		// extension in any case, so "Tarif.CSV" passes. An array with only nulls returns true.
		for(String f : fs) {
			if(f == null) { // fs[5] est facultatif
				continue;
			}
			String ext = FileUtil.getExtension(f);
			if(!"csv".equalsIgnoreCase(ext))
				return false;
		}
		return true;
	}
	
	private void importer(InputStream is, String nomFichier, String repImport) {

		String cheminFichier = repImport+File.separator+nomFichier;
		// try-with-resources closes both streams even when copying fails. The reader uses the
		// platform default charset while the writer uses UTF-8, so the content is re-encoded into
		// a UTF-8 file.
		try (InputStream in = is;
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cheminFichier), "UTF-8"))) {
			
			InputStreamReader isr = new InputStreamReader(in);
			// Copies in 1024-char chunks until read returns -1 at end of stream. Only the count
			// actually read is written each time.
			char[] buffer = new char[1024];
			int nbLecture;
			while( (nbLecture=isr.read(buffer))!=-1 ) {
				bw.write(buffer, 0, nbLecture);
			}

			// flush
			bw.flush();
			// fermeture du flux
			bw.close();
			is.close();
		} catch (UnsupportedEncodingException e) {
			// Every failure is wrapped unchecked and rethrown to upload(): an unknown charset
			// name, a file that cannot be created in the directory, or a read or write error.
			e.printStackTrace();
			throw new UncheckedIOException(e);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw new UncheckedIOException(e1);
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}
	
	//*************************************************************************************************
	//*************************************************************************************************
	//Implémentation des méthode abstraites de la classe abstraite et Getters/Setters primordiaux
	//*************************************************************************************************
	//*************************************************************************************************
	
	@Override
	public void ajouter() {
		
	}

	@Override
	public List getDataGrid() {
		// A new empty list on every call, so this page's grid never shows rows.
		return new ArrayList();
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
	}

	@Override
	public void supprimer() {
	}

	@Override
	public Model getModel() {
		return model;
	}
}
