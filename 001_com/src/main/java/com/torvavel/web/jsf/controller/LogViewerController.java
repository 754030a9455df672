/*
 * Lists the log files of the application's logs directory, loads the selected one into a list of
 * records and serves that list to a grid, filtered by search text and by whether a record carries
 * an exception. The constructor fixes the directory once. chargerLog turns the chosen file into
 * one string, parses it with SAX into records and rebinds the grid. getDataGrid reads the shared
 * records field on each call and returns either that list or a new filtered list. If the XML
 * cannot be parsed, each raw line of the file becomes a record holding only a message.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.bean.Record;
import com.torvavel.web.jsf.handler.LogHandler;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.LogViewerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LogViewerController {

	private String log;
	private String cheminRepApp ; 
	private String cheminRepLog;
	private HtmlInputHidden logPath;
	/**
	 * Handler from the most recent parse; records is copied from it on success.
	 */
	private LogHandler logHandler;

	private LogViewerView view = new LogViewerView();
	/**
	 * Null until a log has been loaded; getDataGrid returns an empty list in that case.
	 */
	private List<Record> records ;
	
	public LogViewerController() {
		
			cheminRepApp = RequestAnalyser.getGeneral().getCheminapplication();
			// The log directory is the application path plus "logs", e.g. "/app" gives "/app/logs"
			// on Unix.
			cheminRepLog = new StringBuffer(cheminRepApp).append(File.separator).append("logs").toString();
	}

	
	/**
	 * Accepts names ending in ".txt" or ".xml". The test is case-sensitive and checks only the
	 * name, so a directory named that way is accepted too.
	 */
	class FiltreFichier implements FileFilter{

		@Override
		public boolean accept(File pathname) {
			
			if(!pathname.getName().endsWith(".txt") && !pathname.getName().endsWith(".xml")){
				return false;
			}
			
			return true;
		}
		
	}
	
	public void rechercher(ValueChangeEvent event){
		
		// Any non-empty page size is parsed as an int, so a non-numeric value throws
		// NumberFormatException before the grid is rebound.
		String pageSize = (String) this.view.getPageSize().getValue();
		
		if(pageSize != null && !pageSize.isEmpty()){
			int pages = Integer.parseInt(pageSize);
			this.view.getGrid().setPageSize(pages);
		}
		
		view.getGrid().dataBind();
	}
	
	public List<Record> getDataGrid(){
		
		String recherche = (String) view.getRecherche().getValue();
		boolean filtrerException = view.getFiltrerException().isChecked();
		
		
		if(this.records != null){
			
			//si un critére de recherche est précisé
			if(recherche != null && !recherche.isEmpty()){
				List<Record> recordsRecherche = new ArrayList<Record>();
				
				// Terms are separated by ";" and a record matches if its message contains any one
				// of them, e.g. "timeout;refused" keeps messages containing either word. Trailing
				// empty pieces are dropped by split, so a search made only of ";" gives an empty
				// array and goes to the else branch.
				String[] multiRecherche = recherche.split(";");
				
				for(Record record : records){
					
					if(multiRecherche != null && multiRecherche.length > 0){
						for(String r : multiRecherche){
							// Empty pieces from ";;" inside the text are skipped rather than
							// matching every message.
							if(r.isEmpty()){
								continue;
							}
							boolean trouve = record.getMessage().indexOf(r) != -1;

							if(trouve ){
								
								// Under the exception filter a matching record is kept only if it
								// has an exception with a non-empty message. The break follows
								// either way, so each record is added at most once.
								if(filtrerException ){
				
									//si l'objet execption est leave et le message est non null
									if(record.getExecption() != null && !record.getExecption().getMessage().isEmpty()){
										recordsRecherche.add(record);
									}

									//On sort de la boucle même si l'objet exception ne respecte pas la condition
									break;
								}
								
								recordsRecherche.add(record);
								
								break;
							}
						}

					}
					else {
						// Reached only when split returned no terms; the whole search text,
						// semicolons included, is then matched as one substring.
						boolean trouve  = record.getMessage().indexOf(recherche) != -1;
						//on filtre les message ne conctenant pas la chaine recherche recherche et qui ne sont pas des exception
						if(trouve){
							if(filtrerException ){
								
								if(record.getExecption() != null && !record.getExecption().getMessage().isEmpty())
									recordsRecherche.add(record);
								
							}else{
								recordsRecherche.add(record);
							}
						}	
					}
	
				}
				
				return  recordsRecherche;
				
			}
			else if(filtrerException ){
				List<Record> recordsRecherche = new ArrayList<Record>();
				for(Record record : records){
				
					//si l'objet execption est leave et le message est non null
					if(record.getExecption() != null && !record.getExecption().getMessage().isEmpty()){
						recordsRecherche.add(record);
					}
				}
				
				return  recordsRecherche;
			}
				
			// With no search and no filter the shared list itself is returned, not a copy.
			return records;
		}
		else {
			return new ArrayList<Record>();
		}
	}
	
	public List<SelectItem> getDataListeLogs(){
		
		List<SelectItem> items = new ArrayList<SelectItem>();
		
		if(cheminRepLog != null){
			File repLog = new File(cheminRepLog);
			// listFiles returns null when the directory is missing or cannot be read, which leaves
			// the list empty. Its order is not guaranteed.
			File[] fichiers = repLog.listFiles(new FiltreFichier());
			if(fichiers != null){
				for(File fichier: fichiers){
					// The file name is both value and label; chargerLog reads this value back from
					// the list.
					items.add( new SelectItem(fichier.getName(), fichier.getName()));
				}
			}
		}
		
		return items;
	}
	
	public void filtrerException(ValueChangeEvent event){
		
		String pageSize = (String) this.view.getPageSize().getValue();
		
		if(pageSize != null && !pageSize.isEmpty()){
			int pages = Integer.parseInt(pageSize);
			this.view.getGrid().setPageSize(pages);
		}
		
		view.getGrid().dataBind();
	}
	
	public void chargerLog(ValueChangeEvent event) {
		
		String fichier = (String) this.view.getListeLogs().getValue();

		String xml = new StringBuilder(String.valueOf(cheminRepLog)).append(File.separator).append(fichier).toString();
		String xsl = new StringBuffer(cheminRepLog).append(File.separator).append("log.xsl").toString();
		try {
			// The file is resolved against the log directory and refused if its canonical path
			// lies outside it, so a value such as "../x.xml" loads nothing.
			if(fichier == null || !estDansRepertoire(new File(String.valueOf(cheminRepLog)), new File(xml))){
				return;
			}
			String logXml = this.transformXML(xml);
			this.parseXml(logXml,xml);
			
			//Méthode datapind à appeler apres chaque traitement des données
			view.getGrid().dataBind();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Vérifie que le fichier se trouve bien dans le répertoire indiqué
	 * @param repertoire
	 * @param fichier
	 * @return
	 * @throws IOException
	 */
	private boolean estDansRepertoire(File repertoire, File fichier) throws IOException {
		// A separator is appended to the base so that "/app/logs" does not accept
		// "/app/logs2/a.xml" by prefix.
		String cheminBase = repertoire.getCanonicalPath();
		if(!cheminBase.endsWith(File.separator)){
			cheminBase = cheminBase + File.separator;
		}
		return fichier.getCanonicalPath().startsWith(cheminBase);
	}
	
	/**
	 * Correction de problémes d'encoding des fichiers
	 * @param xml
	 * @return
	 */
	private String transformXML(String xml) {
		StringWriter xmlTemp = new StringWriter();
		
		// Reads with the platform default charset. readLine drops line endings, so all lines are
		// joined with no separator.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(xml)))) {

			String ligne = "";
			while ((ligne = br.readLine()) != null) {
				xmlTemp.write(ligne);
			}
			
			// If reading fails, the stack trace is printed and whatever was read so far is still
			// processed.
			xmlTemp.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//recupération de la chaine xml
		String strXml = xmlTemp.getBuffer().toString();
		
		// Removing the DOCTYPE means the parser is never asked to resolve logger.dtd.
		strXml = strXml.replace("<!DOCTYPE log SYSTEM \"logger.dtd\">", ""); 
		
		//vérifier la présence de windows-1252 decriptera dans le fichier
		int encodingWin1252 = strXml.indexOf("windows-1252");
		
		int encodingUTF8 = strXml.indexOf("UTF-8");

		strXml = strXml.replace("<?xml version=\"1.0\" encoding=\"windows-1252\" standalone=\"no\"?>", "");
		strXml = strXml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>", "");
		//suppreesion de la racine du xml 
		strXml = strXml.replace("<log>", "") ;
		strXml = strXml.replace("</log>", "") ;
		
		// Example: two joined files, each "<?xml … windows-1252 …?><log>A</log>", become one
		// declaration wrapping <log>AA</log>. If neither encoding name is found, the text is
		// returned with no declaration and no root.
		if(encodingWin1252 != -1){
			//repositionnement de la balise racine
			strXml = new StringBuffer("<?xml version=\"1.0\" encoding=\"windows-1252\" standalone=\"no\"?>").append("<log>").append(strXml).append("</log>").toString();
		}
		else if(encodingUTF8 != -1){
			//repositionnement de la balise racine
			strXml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>").append("<log>").append(strXml).append("</log>").toString();
		}
		
		return strXml;
	}

	/**
	 * Parse le contenu xml du log ; en cas d'erreur, lit le fichier ligne par ligne
	 * @param donneesXml
	 * @param xml
	 */
	private void parseXml(String donneesXml , String xml){
		boolean erreur = false;
		StringReader srXml = new StringReader(donneesXml);
		
		try {
			
			SAXParserFactory fabrique = SAXParserFactory.newInstance();
			// External entities and external DTD loading are turned off, so parsing reads only the
			// in-memory string.
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parseur = fabrique.newSAXParser();
			logHandler = new LogHandler();
			parseur.parse(new InputSource(srXml),logHandler);
			
			records  = logHandler.getRecords();
			
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			erreur = true;
		} catch (SAXException se) {
			se.printStackTrace();
			erreur = true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			erreur = true;
		}
		
		//si un exception a été leavé traiter ligne par ligne le log
		if(erreur){
			BufferedReader br = null;
			try {
				FileInputStream fis = new FileInputStream(xml);
				InputStreamReader isr = new InputStreamReader(fis);
				br = new BufferedReader(isr);

				String ligne = "";
				records = new ArrayList<Record>();
				while ((ligne = br.readLine()) != null) {
					Record record = new Record();
					record.setMessage(ligne);
					records.add(record);
				}

			} catch (IOException e1) {
				e1.printStackTrace();
			}
			finally{
				try {
					if(br != null){
						br.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public HtmlInputHidden getLogPath() {
		return logPath;
	}

	public void setLogPath(HtmlInputHidden logPath) {
		this.logPath = logPath;
	}


	public LogViewerView getView() {
		return view;
	}

	public void setView(LogViewerView view) {
		this.view = view;
	}

	public List<Record> getRecords() {
		return records;
	}

	public void setRecords(List<Record> records) {
		this.records = records;
	}
	
	
}
