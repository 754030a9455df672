/*
 * Generates one dashboard report file for a dashboard record loaded by id, writes it under the
 * application path, records an edition entry for it and can mail it. genereTableauDeBord picks the
 * directory and file name from the manual or automatic mode and from the export code. It then
 * writes the file through one of several paths: a BIRT report design, a map JSON builder, a PDF
 * built by the report data object, a block-by-block favourite table, or a CSV. The three favourite
 * generators write each block of rows to the PDF as soon as it arrives and keep running totals
 * across blocks for a final total row. The period and level label helpers are shared by every
 * path, and getRepertoireFichier rebuilds the same directory layout from a saved edition.
 */
package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.service.impl.RefcodeisoService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.GlobalticAbonnes;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.TicketAbonne;
import com.torvavel.vtp.metier.stats.TicketExabonnes;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.vtp.metier.util.HeaderFooter;
import com.torvavel.web.tb.ITableauDeBordData;
import com.torvavel.web.tb.TableauDeBord68;
import com.torvavel.web.tb.util.GestionTicketsParBlock;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.eclipse.birt.report.engine.api.DocxRenderOption;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.HTMLServerImageHandler;
import org.eclipse.birt.report.engine.api.IHTMLImageHandler;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;
import org.eclipse.birt.report.engine.api.RenderOption;
import org.eclipse.birt.report.engine.emitter.csv.CSVRenderOption;

/**
 * Holds only static helpers; the mutable static state is the debug flag, and one log date format
 * is shared by every log call.
 */
public class TableauDeBordGenerator {

	/**
	 * Character class of the characters stripped from labels before they become file names:
	 * backslash, slash, colon, star, double quote, angle brackets, pipe and question mark. For
	 * example the label Appels: A/B becomes Appels AB.
	 */
	public static final String REGEX_CARACTERES_INTERDIT_FICHIER = "[\\\\/:\\*\"<>|\\?]";
	/**
	 * Directory under the application path that holds dashboards, with one subdirectory per
	 * idmotpasse value; getRepertoireFichier builds the same layout, so the two must stay in step.
	 */
	public static final String REPERTOIRE_TB = "tb";
	/**
	 * Subdirectory names that separate manual runs from automatic ones; the edition's mode decides
	 * which one its file is written to and later looked up in.
	 */
	public static final String MANUEL = "manuel";
	public static final String AUTO = "auto";
	public static final String REPERTOIRE_IMG = "images";
	/**
	 * Output format names handed to BIRT render options; this class uses the html, pdf, ppt, odt,
	 * ods and odp values.
	 */
	public static final String EXPORT_DOC = "doc";
	public static final String EXPORT_PPT = "ppt";
	public static final String EXPORT_HTML = "html";
	public static final String EXPORT_PDF = "pdf";
	public static final String EXPORT_XLS = "xls";
	public static final String EXPORT_ODT = "odt";
	public static final String EXPORT_ODS = "ods";
	public static final String EXPORT_ODP = "odp";

	/**
	 * Gate for every LOG_TB message and for the IS AUTO line; when false, all of that debug
	 * logging is skipped.
	 */
	private static boolean LOG_DEBUG_TB = true;

	private static Logger LOGGER_DEBUG_TB = Logger.getLogger(TableauDeBordGenerator.class);

	/**
	 * Timestamp pattern for the log header; one instance serves every call.
	 */
	private static final SimpleDateFormat LOG_TB_SDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * Logs a message with no exception by delegating to the three-argument form.
	 */
	private static void LOG_TB(Ateliertb tb, String msg) {
		LOG_TB(tb, msg, null);
	}

	/**
	 * Builds a header from the dashboard label, id and type plus the current time, then logs at
	 * info level, with the stack trace attached when an exception is given.
	 */
	private static void LOG_TB(Ateliertb tb, String msg, Exception e) {
		if (LOG_DEBUG_TB) {
			String LOG_EN_TETE = new StringBuilder("LOG TB (").append(tb.getLibelle()).append(" ID=")
					.append(tb.getTableau()).append(" TYPE=").append(tb.getTypetableau()).append(") - ")
					.append(LOG_TB_SDF.format(new Date())).append(" : ").toString();

			if (e != null) {
				LOGGER_DEBUG_TB.info(new StringBuilder(LOG_EN_TETE).append(msg).toString(), e);
			} else {
				LOGGER_DEBUG_TB.info(new StringBuilder(LOG_EN_TETE).append(msg).toString());
			}
		}
	}

	/**
	 * Generates the dashboard whose id is idAtelier and records its edition. The auto flag chooses
	 * the automatic directory and a day-stamped file name. executionMail allows the mail step, and
	 * the long list of services is handed to the factory that builds the report data object.
	 * Exceptions inside the main try are caught and logged rather than thrown; for manual runs a
	 * failure leaves an edition in state 2.
	 */
	public static void genereTableauDeBord(final boolean auto, final IAteliertbService serviceAtelier,
			final ServletContext sc, Integer idAtelier, final ITicketService serviceTicket,
			final INiveauxService serviceNiveaux, final IAbonnesService serviceAbonnes, final IAtelierService serviceA,
			IEmailprofilService serviceEmail, IMailService mailEngine, General general, boolean executionMail,
			final IOperateursService serviceOp, final IGlobalticService serviceGlobalTic, final BDDType typeBDD,
			final String urlConnexion, final IParfaisceauService serviceParfaisceaux,
			final IDeffaisceauService serviceDeffaisceaux, final IParsiteService serviceParsite,
			final IEtablissementService serviceEtablissement, final IAutocommandeService serviceAutoco,
			final IParplageService serviceParplage, final IPargenService servicePargen,
			final IAteliertbService serviceAteliertb, final IFormattypeService serviceFormat,
			final IIntersitesService serviceIntersite, final ITableauExportService serviceExport,
			final ITableau51ExportService serviceExport51, final IProfilqosService serviceProfilqos,
			final ISourceacqService serviceSource, IParsipService serviceParsip, IAnalysesipService serviceAnalysesip,
			IJdbcService serviceJdbc, ITBTrafficService tbService, Locale locale) {
		// The database type is set before the first lookup, so every service call below comes
		// after it.
		BDDContextHolder.setCustomerType(typeBDD);

		// The dashboard must exist, since it is dereferenced with no null check for logging,
		// naming and export selection.
		Ateliertb tb = serviceAtelier.getAteliertbParId(idAtelier);
		// First general parameter set, used for the BIRT footer note, the PDF headers and footers
		// and the mail step.
		PargenComplet pargen = servicePargen.getFirstPargenComplet();
		// The factory picks the report data implementation for this dashboard; its isRptDesign,
		// isMap, construitPDF and genereCSV methods decide below how the file is written.
		ITableauDeBordData tbData = FactoryTableauDeBordData.getInstance().createTabelauDeBordData(tb, serviceTicket,
				serviceNiveaux, serviceAbonnes, serviceA, serviceOp, serviceGlobalTic, serviceParfaisceaux,
				serviceDeffaisceaux, serviceParsite, serviceEtablissement, serviceAutoco, serviceParplage, servicePargen,
				serviceAteliertb, serviceIntersite, serviceExport, serviceExport51, serviceFormat, serviceProfilqos,
				serviceSource, serviceParsip, serviceAnalysesip, serviceJdbc, tbService, locale);

		LOG_TB(tb, "DEBUT GENERATION TB");

		// Récupération des labels
		ResourceBundle msg = java.util.ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);

		// Manual runs first replace every earlier manual edition (mode 0) with a record in state 1
		// that has no file yet; both the success path and the failure path delete it again before
		// saving the final record.
		if (!auto) {
			serviceAtelier.deleteAllEditiontbByIdTbAndMode(idAtelier, 0);
			Editiontb edition = new Editiontb();
			edition.setEditiondate(getDateDuJour());
			edition.setEtat(1);
			edition.setIdmotpasse(tb.getIdmotpasse());
			edition.setLibelle(tb.getLibelle());
			edition.setTypetableau(tb.getTypetableau());
			edition.setIdateliertb(tb.getTableau());
			edition.setMode(auto);
			edition.setPublictb(tb.getPublictb());

			serviceAtelier.saveEditiontb(edition);
			edition = null;
		}

		// Journal entry marking the start; a matching entry follows success, and the catch writes
		// an error entry instead.
		com.torvavel.vtp.metier.util.Logger.createJournalTransparencePbx(
				new StringBuilder("LOG_2021##").append(tb.getLibelle()).append("@@").append(tb.getTypetableau())
						.toString(),
				"LIB_TABLEAU_BORD");

		// Day-precision pattern for the period bounds placed in automatic file names.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The base directory is <application path>/tb/<idmotpasse>; the mode subdirectory is added
		// below, exactly as getRepertoireFichier does.
		String repUser = new StringBuilder(String.valueOf(general.getCheminapplication())).append("/").append(REPERTOIRE_TB)
				.append("/").append(tb.getIdmotpasse()).toString();
		String fileName = null;

		if (LOG_DEBUG_TB) {
			LOGGER_DEBUG_TB.info(new StringBuilder("LOG TB (").append(tb.getLibelle()).append("): IS AUTO=").append(auto)
					.toString());
		}

		// S'il s'agit d'un tableau de bord appel automatique
		if (auto) {
			repUser = new StringBuilder(repUser).append("/").append(AUTO).toString();

			// Initialisation du calendrier - jour de l'année
			Calendar c = Calendar.getInstance();
			// Day of the year, 1 to 366, appended as _J<day>; two automatic runs share a file name
			// only when they fall on the same day number, and the earlier edition with that name
			// is removed before saving.
			int jour = c.get(Calendar.DAY_OF_YEAR);

			// Nom du fichier (inclue la période et le jour de l'année dans le nom du
			// fichier)
			if (tb.getPeriodeObject() != null) {
				// Example: label Trafic/Nord, dashboard 12, day 45 gives
				// TraficNord_<start>_<end>_TB12_J45, with each period bound formatted yyyy-MM-dd.
				fileName = new StringBuilder(
						tb.getLibelle().replaceAll(REGEX_CARACTERES_INTERDIT_FICHIER, ""))
								.append("_").append(sdf.format(tb.getPeriodeObject().getDebut())).append("_")
								.append(sdf.format(tb.getPeriodeObject().getFin())).append("_TB")
								.append(tb.getTableau()).append("_J").append(jour).toString();
			} else {
				// With no period object the name holds only the cleaned label, the dashboard id
				// and the day number, e.g. TraficNord_TB12_J45.
				fileName = new StringBuilder(
						tb.getLibelle().replaceAll(REGEX_CARACTERES_INTERDIT_FICHIER, "")).append("_TB")
								.append(tb.getTableau()).append("_J").append(jour).toString();
			}
		} else {
			// Manual runs use the same name for a dashboard every time, e.g. TraficNord_TB12, so
			// each new manual run overwrites the previous file.
			repUser = new StringBuilder(repUser).append("/").append(MANUEL).toString();
			fileName = new StringBuilder(tb.getLibelle().replaceAll(REGEX_CARACTERES_INTERDIT_FICHIER, ""))
					.append("_TB").append(tb.getTableau()).toString();
		}

		// Création du répertoire (s'il n'existe pas)
		File rep = new File(repUser);
		// A failed mkdirs is only logged; creating the output file below then throws, and the run
		// ends in the catch.
		if (!rep.exists()) {
			if (!rep.mkdirs()) {
				LOG_TB(tb,
						new StringBuilder("IMPOSSIBLE DE CREER LE REPERTOIRE =").append(rep.getAbsolutePath()).toString());
			}
		}
		// Everything from file creation to mailing runs inside this try, so any exception reaches
		// the catch, which logs it and, for manual runs, saves a failed edition.
		try {
			LOG_TB(tb,
					new StringBuilder("TEST TYPE TB EXPORT=").append(tb.getTypeexport()).toString());

			// Export codes written by streaming into one file. Code 1 takes the separate CSV path
			// below. Any other code writes no file, but an edition is still recorded.
			if (tb.getTypeexport() == 0 || tb.getTypeexport() == 5
					|| tb.getTypeexport() == 3 || tb.getTypeexport() == 4
					|| tb.getTypeexport() == 2 || tb.getTypeexport() == 6
					|| tb.getTypeexport() == 7 || tb.getTypeexport() == 8
					|| tb.getTypeexport() == 9
					|| tb.getTypeexport() == 10) {
				LOG_TB(tb,
						new StringBuilder("PREPARATION EXPORT TB TYPE EXPORT=").append(tb.getTypeexport()).toString());

				// The extension follows the export code: 0 pdf, 2 docx, 4 xls, 5 html, 3 ppt, 6
				// json, 7 odt, 8 ods, 9 odp, 10 csv. This final name is the one stored in the
				// edition record.
				if (tb.getTypeexport() == 0) {
					fileName = new StringBuilder(fileName).append(".pdf").toString();
				} else if (tb.getTypeexport() == 2) {
					fileName = new StringBuilder(fileName).append(".docx").toString();
				} else if (tb.getTypeexport() == 4) {
					fileName = new StringBuilder(fileName).append(".xls").toString();
				} else if (tb.getTypeexport() == 5) {
					fileName = new StringBuilder(fileName).append(".html").toString();
				} else if (tb.getTypeexport() == 3) {
					fileName = new StringBuilder(fileName).append(".ppt").toString();
				} else if (tb.getTypeexport() == 6) {
					fileName = new StringBuilder(fileName).append(".json").toString();
				} else if (tb.getTypeexport() == 7) {
					fileName = new StringBuilder(fileName).append(".odt").toString();
				} else if (tb.getTypeexport() == 8) {
					fileName = new StringBuilder(fileName).append(".ods").toString();
				} else if (tb.getTypeexport() == 9) {
					fileName = new StringBuilder(fileName).append(".odp").toString();
				} else if (tb.getTypeexport() == 10) {
					fileName = new StringBuilder(fileName).append(".csv").toString();
				}
				// createNewFile is only a pre-check; opening the stream below creates or truncates
				// the file in any case.
				File f = new File(new StringBuilder(repUser).append("/").append(fileName).toString());
				if (!f.exists()) {
					f.createNewFile();
				}

				// try-with-resources closes the stream whichever branch below runs, including when
				// one throws.
				try (FileOutputStream out = new java.io.FileOutputStream(f)) {

				LOG_TB(tb, "GENERATION DU TB");

				/**
				 * CAS CLASSIQUE
				 */
				if (!isTbDataFavorisEtSansRepartition(tb)) {
					// Dashboards that are not favourites, or that have a distribution, are handled
					// by the report data object: it says whether to render a BIRT design, build a
					// map JSON file or write its own PDF.
					if (tbData.isRptDesign()) {
						// Design file name, relative to the /BirtReport folder of the web
						// application.
						String rptDesign = tbData.getRptDesign();

						// Engine obtained from BirtEngine; on each call its temp directory and log
						// configuration are set to <application path>/temp, with logging turned
						// off.
						IReportEngine birtReportEngine = BirtEngine.getBirtEngine(sc, general);
						birtReportEngine.getConfig()
								.setTempDir(new StringBuilder(String.valueOf(general.getCheminapplication())).append("/temp").toString());
						birtReportEngine.getConfig()
								.setLogConfig(new StringBuilder(String.valueOf(general.getCheminapplication())).append("/temp")
										.toString(), Level.OFF);
						String repertoireImage = new StringBuilder("file:///").append(general.getCheminapplication())
								.append("/").append(REPERTOIRE_IMG).toString();
						RenderOption renderOption = null;

						// Render options follow the export code. Codes not matched here, such as 3
						// and 6, fall to the last branch, which uses HTML options with the ppt
						// output format.
						if (tb.getTypeexport() == 0) {
							renderOption = new PDFRenderOption();
							renderOption.setOutputFormat(EXPORT_PDF);
						} else if (tb.getTypeexport() == 2) {
							// DOCX rendering names the docx emitter and sets HTML pagination, 96
							// dpi rendering and the page overflow option.
							String type = "docx";
							renderOption = new DocxRenderOption();
							renderOption.setOutputFormat(type);
							renderOption.setEmitterID("org.eclipse.birt.report.engine.emitter.docx");
							renderOption.setOption("htmlPagination", Boolean.TRUE);
							renderOption.setOption("RenderDpi", 96);
							renderOption.setOption("pdfRenderOption.pageOverflow", 2);
						} else if (tb.getTypeexport() == 5) {
							renderOption = new RenderOption();
							renderOption.setOutputFormat(EXPORT_HTML);
						} else if (tb.getTypeexport() == 10) {
							// CSV output exports only the table named table1, uses semicolons as
							// the separator and UTF-8 encoding, and replaces semicolons inside
							// text with a space so columns stay aligned.
							renderOption = new CSVRenderOption();
							// seule la table nommée table1 est exportée
							((CSVRenderOption) renderOption).setExportTableByName("table1");
							((CSVRenderOption) renderOption).setDelimiter(";");
							((CSVRenderOption) renderOption).setEncodage("utf-8");
							((CSVRenderOption) renderOption).setReplaceDelimiterInsideTextWith(" ");
							renderOption.setOutputFormat("csv");
						} else if (tb.getTypeexport() == 4) {
							renderOption = new RenderOption();
							// Excel output uses the xls_spudsoft output format rather than the
							// EXPORT_XLS name.
							renderOption.setOutputFormat("xls_spudsoft");
						} else if (tb.getTypeexport() == 7) {
							renderOption = new RenderOption();
							renderOption.setOutputFormat(EXPORT_ODT);
						} else if (tb.getTypeexport() == 8) {
							renderOption = new RenderOption();
							renderOption.setOutputFormat(EXPORT_ODS);
						} else if (tb.getTypeexport() == 9) {
							renderOption = new RenderOption();
							renderOption.setOutputFormat(EXPORT_ODP);
						} else {
							renderOption = new HTMLRenderOption();
							renderOption.setOutputFormat(EXPORT_PPT);
						}
						// Server image handler; because the output stream is set on the render
						// option, the task writes straight into the open file.
						IHTMLImageHandler imgHandler = new HTMLServerImageHandler();
						renderOption.setImageHandler(imgHandler);
						renderOption.setOutputStream(out);
						// The design is opened from the real path of /BirtReport; if it cannot be
						// opened the exception reaches the outer catch.
						IReportRunnable design = birtReportEngine
								.openReportDesign(new StringBuilder(String.valueOf(sc.getRealPath("/BirtReport"))).append("/")
										.append(rptDesign).toString());
						IRunAndRenderTask task = birtReportEngine.createRunAndRenderTask(design);
						// Period label built by getLibellePeriode, the same text used by the other
						// output paths.
						String libellePeriode = getLibellePeriode(tb.getPeriodeObject(), msg, locale);
						task.setRenderOption(renderOption);
						task.setLocale(locale);
						task.setParameterValue("periode", libellePeriode);
						task.setParameterValue("logo",
								new StringBuilder(repertoireImage).append("/logo.jpg").toString());
						// Connection URL from the caller, passed as a report parameter next to the
						// optional credentials below.
						task.setParameterValue("connexion", urlConnexion);

						/*
						 * Identifiants jdbc transmis à la tache birt depuis les variables
						 * d'environnement
						 */
						String jdbcUsername = System.getenv("VTP_JDBC_USERNAME");
						// The JDBC user name and password come from the environment and are set as
						// parameters only when present; otherwise the design's own parameter
						// defaults stay in force.
						String jdbcPassword = System.getenv("VTP_JDBC_PASSWORD");

						if (jdbcUsername != null) {
							task.setParameterValue("jdbcUsername", jdbcUsername);
						}

						if (jdbcPassword != null) {
							task.setParameterValue("jdbcPassword", jdbcPassword);
						}

						task.setParameterValue("Dimension", 1); // valeur par défaut
						task.setParameterValue("produit", general.getProduit());

						// notebaspage is always set, to an empty string when the general
						// parameters have no note.
						if (pargen.getNotebaspage() != null && !pargen.getNotebaspage().equals("")) {
							task.setParameterValue("notebaspage", pargen.getNotebaspage());
						} else {
							task.setParameterValue("notebaspage", "");
						}
						task.setParameterValue("tempdir",
								new StringBuilder(String.valueOf(general.getCheminapplication())).append("/temp").toString());
						// Dashboard-specific parameters are set after the defaults above, so a
						// value they give under the same name, such as Dimension, replaces the
						// default.
						tbData.initBirtParameters(task);

						// traduction de la légende
						traductionLegende(tb, task, msg);

						// Runs the report and renders it into the file in one step; the task is
						// closed and the stream flushed before try-with-resources closes the
						// stream.
						task.run();
						task.close();
						out.flush();
						out.close();
					} else if (tbData.isMap()) {
						// Map dashboards: a level id with the domaine: prefix is passed without it
						// and flagged as a domain, so domaine:12 becomes 12 with true; any other
						// id is passed as is with false.
						String conditionNiv = "";
						if (tb.getIdniv().startsWith("domaine:")) {
							// true si l'idNiv est un id de domaine
							conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),
									true);
						} else {
							conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
						}
						// The map builder gets the output directory and file name itself, together
						// with the national ISO code, the period label and the level label.
						serviceTicket.construitJsonPourMap(serviceOp, general, tb.getPeriodeObject(), conditionNiv,
								RefcodeisoService.codeIsoNational, fileName,
								getLibellePeriode(tb.getPeriodeObject(), msg, locale), repUser, false,
								getLibelleNiveau(serviceNiveaux, tb.getIdniv()), msg);
					} else {
						// Report data objects that build their own PDF get a header/footer only
						// for types 70, 63, 51 and 69; every other type passes null to
						// construitPDF.
						HeaderFooter headerFooter = null;
						// The template id is TB#70_M followed by the model number, e.g. model 2
						// gives TB#70_M2.
						if (tb.getTypetableau() == 70) {
							headerFooter = new HeaderFooter(general, tb.getLibelle(),
									new StringBuilder(msg.getString("ID_TITRE_TB70")).append(" - ")
											.append(getLibelleNiveau(serviceNiveaux, tb.getIdniv())).toString(),
									getLibellePeriode(tb.getPeriodeObject(), msg, locale), 125,
									new StringBuilder("TB#70_M").append(tb.getModele()).toString(), locale, pargen,
									null, tb.getCustomlabel());
						}
						if (tb.getTypetableau() == 63) {
							// Type 63 adds an information text read from key TB_INF_63_<model>; if
							// that key is missing, getString throws and the run ends in the catch.
							String info = null;
							info = msg.getString(
									new StringBuilder("TB_INF_63_").append(tb.getModele()).toString());
							String titre = new StringBuilder(msg.getString("ID_TITRE_TB63")).append(" - ")
									.append(getLibelleNiveau(serviceNiveaux, tb.getIdniv())).toString();
							// Title suffix by model: model 5 shows the incoming or internal flow
							// depending on whether joker1 is 0, model 6 shows incoming plus
							// outgoing, and every other model shows incoming.
							if (tb.getModele() == 5) {
								if (tb.getJoker1() == 0) {
									titre = new StringBuilder(titre).append(" (")
											.append(msg.getString("ID_SIP_FLUX_ENTRANT")).append(")")
											.toString();
								} else {
									titre = new StringBuilder(titre).append(" (")
											.append(msg.getString("ID_SIP_FLUX_INTERNE")).append(")")
											.toString();
								}
							} else if (tb.getModele() == 6) {
								titre = new StringBuilder(titre).append(" (")
										.append(msg.getString("ID_SIP_FLUX_ENTRANT")).append(" + ")
										.append(msg.getString("ID_SIP_FLUX_SORTANT")).append(")")
										.toString();
							} else {
								titre = new StringBuilder(titre).append(" (")
										.append(msg.getString("ID_SIP_FLUX_ENTRANT")).append(")").toString();
							}
							// This template id uses model + 1, so model 5 gives TB#63_M6, while
							// types 70 and 69 use the model number unchanged.
							headerFooter = new HeaderFooter(general, tb.getLibelle(), titre,
									getLibellePeriode(tb.getPeriodeObject(), msg, locale), 125,
									new StringBuilder("TB#63_M").append(tb.getModele() + 1).toString(), locale, pargen,
									info, tb.getCustomlabel());
						}
						if (tb.getTypetableau() == 51) {
							// Type 51 uses the fixed template id TB#51 and no information text.
							headerFooter = new HeaderFooter(general, tb.getLibelle(),
									new StringBuilder(msg.getString("ID_TB_LIB_51")).append(" - ")
											.append(getLibelleNiveau(serviceNiveaux, tb.getIdniv())).toString(),
									getLibellePeriode(tb.getPeriodeObject(), msg, locale), 125,
									"TB#" + tb.getTypetableau(), locale, pargen, null, tb.getCustomlabel());
						}
						if (tb.getTypetableau() == 69) {
							String info = "";
							// The title key is built from the type, so this reads ID_TB_LIB_69,
							// then adds the level label and the incoming-flow suffix.
							String titre = new StringBuilder(msg.getString("ID_TB_LIB_" + tb.getTypetableau())).append(" - ")
									.append(getLibelleNiveau(serviceNiveaux, tb.getIdniv())).toString();
							titre = new StringBuilder(titre).append(" (").append(msg.getString("ID_SIP_FLUX_ENTRANT"))
									.append(")").toString();
							String libPeriode = getLibellePeriode(tb.getPeriodeObject(), msg, locale);
							headerFooter = new HeaderFooter(general, tb.getLibelle(), titre, libPeriode, 125,
									new StringBuilder("TB#69_M").append(tb.getModele()).toString(), locale, pargen,
									info, tb.getCustomlabel());
						}

						// The data object writes the whole PDF into the open stream, using the
						// header/footer built above, which may be null.
						tbData.construitPDF(out, headerFooter, locale);
					}
					/*
					 * CAS d'un TB de type favoris et sans repartition
					 */
				} else if (tb.getJoker2() == 0) {
					// Favourites with no distribution are dispatched on joker2: 0 reads
					// TicketAbonne rows, 1 reads TicketExabonnes rows, 2 reads GlobalticAbonnes
					// rows. Any other value leaves the file empty.
					genereTBFavorisInterne(serviceTicket, serviceGlobalTic, serviceNiveaux, serviceA, general,
							serviceFormat, tb, msg, out, locale, servicePargen);
				} else if (tb.getJoker2() == 1) {
					genereTBFavorisExterne(serviceTicket, serviceGlobalTic, serviceNiveaux, serviceA, general,
							serviceFormat, tb, msg, out, locale, servicePargen);
				} else if (tb.getJoker2() == 2) {
					genereTBFavorisBaseCumule(serviceGlobalTic, serviceTicket, serviceNiveaux, serviceA, general,
							serviceFormat, tb, msg, out, locale, servicePargen);
				}
				}
			} else if (tb.getTypeexport() == 1) {
				// Export code 1 writes CSV through the data object instead of BIRT, under the same
				// directory and base name.
				fileName = new StringBuilder(fileName).append(".csv").toString();
				File f = new File(new StringBuilder(repUser).append("/").append(fileName).toString());
				if (!f.exists()) {
					f.createNewFile();
				}

				// Stream handed to genereCSV, which writes the rows for the locale.
				FileOutputStream out = new java.io.FileOutputStream(f);
				tbData.genereCSV(out, locale);
			}

			// Edition saved after a successful generation; it carries the final file name with its
			// extension.
			Editiontb edition;

			// il ne peut y avoir qu'1 seule edition manuelle par tb
			if (!auto) {
				LOG_TB(tb,
						new StringBuilder("SUPPRESSION EDITION ID ATELIER=").append(idAtelier).toString());
				// Deletes the state-1 record saved at the start. The new record sets no state,
				// whereas the failure path sets 2.
				serviceAtelier.deleteAllEditiontbByIdTbAndMode(idAtelier, 0);
				edition = new Editiontb();

				// Enregistrement de l'édition
				edition.setEditiondate(getDateDuJour());
				edition.setFichier(fileName);
				edition.setIdmotpasse(tb.getIdmotpasse());
				edition.setLibelle(tb.getLibelle());
				edition.setTypetableau(tb.getTypetableau());
				edition.setIdateliertb(tb.getTableau());
				edition.setMode(auto);
				edition.setPublictb(tb.getPublictb());
			} else {
				edition = new Editiontb();

				LOG_TB(tb, "SUPPRESSION PRECEDENTE EDITION (APRES 365 jours DE PLANIFICATION) ="
						+ idAtelier);
				// Only the automatic edition with this exact file name is removed. Because names
				// end in _J<day>, this replaces an earlier run on the same day number and leaves
				// other days' editions alone.
				serviceAteliertb.deleteEditiontbByIdTbModeAndFilename(idAtelier,
						fileName, 1);

				// Enregistrement de l'édition
				edition.setEditiondate(getDateDuJour());
				edition.setFichier(fileName);
				edition.setIdmotpasse(tb.getIdmotpasse());
				edition.setLibelle(tb.getLibelle());
				edition.setTypetableau(tb.getTypetableau());
				edition.setIdateliertb(tb.getTableau());
				edition.setMode(auto);
				edition.setPublictb(tb.getPublictb());
			}

			LOG_TB(tb, "ATTENTE DE 1 SECONDE");
			// One-second pause before saving; an interrupt is only printed, and the save still
			// goes ahead.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException i) {
				i.printStackTrace();
			}
			LOG_TB(tb, "SAVE EDITION ");
			serviceAtelier.saveEditiontb(edition);

			if (!auto) {
				try {
					// Manual runs keep the SQL text from the data object, keyed by dashboard type;
					// a failure here is logged and does not fail the run.
					serviceAtelier.saveBackupSql(tbData.getRequete(), tb.getTypetableau());
				} catch (Exception e) {
					e.printStackTrace();
					LOG_TB(tb, "EXCEPTION TB SAVE BACKUP SQL", e);
				}
			}

			LOG_TB(tb, "ENVOI PAR EMAIL = "
					+ (executionMail && tb.getIdemailprofil() != null && tb.getIdemailprofil() != 0));

			// Mail goes out only when the caller allows it and the dashboard has a non-null,
			// non-zero email profile id.
			if (executionMail && tb.getIdemailprofil() != null && tb.getIdemailprofil() != 0) {
				Emailprofil profilEmail = serviceEmail.getEmailprofilParId(tb.getIdemailprofil());
				if (tb.getTypetableau() != null && tb.getTypetableau() == 68) {
					// Type 68 needs the factory to return a TableauDeBord68 for that type;
					// otherwise the cast throws and the catch handles it.
					TableauDeBord68 tb68 = (TableauDeBord68) tbData;
					// When there is no phreaking data, the mail subject becomes a message giving
					// the period bounds, formatted as short date and medium time for the locale.
					if (!tb68.isPhreakingWithData()) {
						DateFormat sdfMediumByLocal = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
						String libelle = TorvavelStringUtil.getMessageParametre(msg.getString("TB68_MAIL_SUBJECT_NO_PHREAKING"),
								new Object[] { sdfMediumByLocal.format(tb.getPeriodeObject().getDebut()),
										sdfMediumByLocal.format(tb.getPeriodeObject().getFin()) });
						edition.setSubjectMail(libelle);
					}
				}

				// The edition passed here is the one just saved, plus any replaced subject.
				mailEngine.envoyerTableauDeBord(profilEmail, edition, general, tb, pargen);
			}

			LOG_TB(tb, "FIN GENERATION TB");

			com.torvavel.vtp.metier.util.Logger.createJournalTransparencePbx(
					new StringBuilder("LOG_2022##").append(tb.getLibelle()).append("@@").append(tb.getTypetableau())
							.toString(),
					"LIB_TABLEAU_BORD");
		} catch (Exception e) {
			// Any failure, including a missing format class or message key, is printed, sent to
			// the debug log and written to the error journal.
			e.printStackTrace();
			LOG_TB(tb, "EXCEPTION TB INCONNUE", e);
			com.torvavel.vtp.metier.util.Logger.createJournalErreur(
					new StringBuilder("LOG_2023##").append(tb.getLibelle()).toString(), "ERREUR_INTERNE",
					"4", e);

			// Only manual runs record the failure, as state 2 with whatever file name was built so
			// far; a failed automatic run leaves no edition.
			if (!auto) {
				serviceAtelier.deleteAllEditiontbByIdTbAndMode(idAtelier, 0);
				Editiontb edition = new Editiontb();

				// Enregistrement de l'édition
				edition.setEditiondate(getDateDuJour());
				edition.setEtat(2);
				edition.setFichier(fileName);
				edition.setIdmotpasse(tb.getIdmotpasse());
				edition.setLibelle(tb.getLibelle());
				edition.setTypetableau(tb.getTypetableau());
				edition.setIdateliertb(tb.getTableau());
				edition.setMode(auto);
				edition.setPublictb(tb.getPublictb());

				serviceAtelier.saveEditiontb(edition);
			}
		}

	}

	/**
	 * Sets the BIRT legend axis parameters. Call types 1 and 2 show the repondus and nonrep series
	 * on AxeY and AxeY2; any other type shows a single comm series on AxeY. Display texts come
	 * from the bundle, falling back to the raw value when a label is null.
	 */
	private static void traductionLegende(Ateliertb tb, IRunAndRenderTask task, ResourceBundle msg) {
		if (tb.getTypeappel() == 1 || tb.getTypeappel() == 2) {
			task.setParameterValue("AxeY", "repondus");
			task.setParameterValue("AxeY2", "nonrep");

			String libRep = msg.getString("ID_LIB_repondus");
			String libNonRep = msg.getString("ID_LIB_nonrep");

			if (libRep != null) {
				task.setParameterDisplayText("AxeY", libRep);
			} else {
				task.setParameterDisplayText("AxeY", "repondus");
			}

			if (libNonRep != null) {
				task.setParameterDisplayText("AxeY2", libNonRep);
			} else {
				task.setParameterDisplayText("AxeY2", "nonrep");
			}

		} else {
			task.setParameterValue("AxeY", "comm");
			String libComm = msg.getString("ID_LIB_comm");

			if (libComm != null) {
				task.setParameterDisplayText("AxeY", libComm);
			} else {
				task.setParameterDisplayText("AxeY", "comm");
			}
		}
	}

	/*
	 * Génère le PDF d'un TB favori à partir des données globaltic, par blocs.
	 */
	private static void genereTBFavorisBaseCumule(IGlobalticService serviceGlobaltic, ITicketService serviceTicket,
			INiveauxService serviceNiveaux, IAtelierService serviceA, General general, IFormattypeService serviceFormat,
			Ateliertb tb, ResourceBundle msg, FileOutputStream out, Locale locale, IPargenService servicePargen)
			throws ClassNotFoundException, TorvavelException {

		// Row and column counters shared by the header loop and both data loops.
		int i = 0;
		int j = 0;

		int typeAppel = 0;
		// Running totals kept across every block; only the columns present in the format
		// contribute to them.
		int cumulConversation = 0;
		int cumulComm = 0;
		double cumulCout = 0;
		int cumulGarde = 0;
		int cumulSonnerie = 0;
		int cumulTaxe = 0;

		// Column positions of the totalled fields; they stay -1 when the format has no such
		// column, so no total cell matches them.
		int indexConversation = -1;
		int indexCout = -1;
		int indexGarde = -1;
		int indexSonnerie = -1;
		int indexTaxe = -1;
		int indexComm = -1;

		// typeAppel comes from the dashboard type: repartitions 0, 14, 15, 16 and 20 subtract 203,
		// others subtract 200. Example: type 205 with repartition 0 gives 2. The caller only
		// reaches this method with one of those repartitions, so in practice it subtracts 203.
		if (tb.getRepartition() == 0 || tb.getRepartition() == 14
				|| tb.getRepartition() == 15
				|| tb.getRepartition() == 16
				|| tb.getRepartition() == 20) {
			typeAppel = tb.getTypetableau() - 203;
		} else {
			typeAppel = tb.getTypetableau() - 200;
		}

		// joker1 carries the id of the format, which lists the columns and names the row class.
		Integer idFormat = tb.getJoker1();

		Formattype format = serviceFormat.getFormattypeParId(idFormat); // retourne format
		Atelier atelier = null;
		// When a workshop is linked and repartition is 0, every codeaffaire in its ticket query is
		// prefixed with this_. before the query is used.
		if (tb.getIdatelier() != null) {
			atelier = serviceA.getAtelierParId(tb.getIdatelier());
			int repartition = tb.getRepartition();
			if (atelier != null && repartition == 0) {
				String reqTic = atelier.getReqticket();
				reqTic = reqTic.replace("codeaffaire", "this_.codeaffaire");
				atelier.setReqticket(reqTic);
			}
		}

		List<GlobalticAbonnes> l = new ArrayList<>();
		// Row class named by the format; if it cannot be loaded, ClassNotFoundException reaches
		// the caller's catch.
		Class clazz = Class.forName(format.getObjet());

		// The block manager returns the first block from the call below and each later block from
		// getNext, until getNext returns null or an empty list.
		GestionTicketsParBlock blockManager = new GestionTicketsParBlock(serviceTicket, serviceGlobaltic);

		// A level id with the domaine: prefix is parsed as a numeric domain id; any other id is
		// used as a hierarchy level.
		if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
			Integer idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
			l = blockManager.getGlobalticParTypeAppelEtParDomaine(typeAppel, idDomaine, tb.getPeriodeObject(),
					tb.getRechercheObject(), clazz, atelier);
		} else {
			l = blockManager.getGlobalticParTypeAppelEtParNiveau(typeAppel, tb.getIdniv(), tb.getPeriodeObject(),
					tb.getRechercheObject(), clazz, atelier);
		}

		// The first block's table plus one header row; columns follow the order of the format
		// selections.
		String[][] data = new String[l.size() + 1][format.getSelections().size()];

		/* Affichage des Titres */
		i = 0;

		String cleMsg;
		String displayName;

		// Header labels use key ID_LIB_<field> with dots turned into underscores, e.g. abonne.nom
		// reads ID_LIB_abonne_nom. ncomp in an incoming format and postetic in a local format both
		// read ID_LIB_ncompE.
		for (Iterator iterator = format.getSelections().iterator(); iterator.hasNext(); i++) {
			Formatselection column = (Formatselection) iterator.next();
			column.getChamp();
			cleMsg = new StringBuilder("ID_LIB_").append((column.getChamp()).replaceAll("\\.", "_")).toString();

			if (column.getChamp().equals("ncomp") && format.isEntrant()) {
				cleMsg = new StringBuilder(cleMsg).append("E").toString();
			} else if (column.getChamp().equals("postetic") && format.isLocaux()) {
				cleMsg = "ID_LIB_ncompE";
			}
			displayName = msg.getString(cleMsg);
			data[0][i] = displayName;
		}

		/** Parcours des données **/
		i = 1;
		// Data rows start at index 1 because row 0 holds the headers.
		for (Iterator iterator = l.iterator(); iterator.hasNext(); i++) {

			Object o = iterator.next();
			j = 0;
			for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext(); j++) {

				Formatselection field = (Formatselection) iterator2.next();

				// On met le traitement pour mettre xxx.yyy en Xxx.Yyy
				String[] champs = field.getChamp().split("\\.");
				String champ = "";

				// Each dot-separated segment gets an upper-case first letter, so abonne.nom
				// becomes Abonne.Nom; every segment must be non-empty for substring(0, 1) to work.
				for (int k = 0; k < champs.length; k++) {
					String premiereLettre = champs[k].substring(0, 1);
					champ = new StringBuilder(champ).append(premiereLettre.toUpperCase())
							.append(champs[k].substring(1, champs[k].length())).toString();
					if (k < champs.length - 1) {
						champ = new StringBuilder(champ).append(".").toString();
					}
				}

				if ("".equals(champ)) {
					champ = field.getChamp();
				}

				// Nested properties are requested with double underscores, e.g. Abonne__Nom; a
				// null value gives an empty cell.
				Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));

				if (v != null) {
					data[i][j] = v.toString();
				} else {
					data[i][j] = "";
				}

				// Totals read the raw numeric fields, not the formatted cell: conversationFormate
				// adds Dur seconds, ncom adds Ncom, coutFormate adds Cout, and the garde, sonnerie
				// and taxes columns add their own fields. Those fields must be non-null, since
				// they are unboxed.
				if ("conversationFormate".equalsIgnoreCase(champ)) {
					cumulConversation += (Integer) BeanInspector.getBeanField(o, "Dur");
					indexConversation = j;
				}
				if ("ncom".equalsIgnoreCase(champ)) {
					cumulComm += (Integer) BeanInspector.getBeanField(o, "Ncom");
					indexComm = j;
				}
				if ("coutFormate".equalsIgnoreCase(champ)) {
					cumulCout += (Double) BeanInspector.getBeanField(o, "Cout");
					indexCout = j;
				}
				if ("gardeFormate".equalsIgnoreCase(champ)) {
					cumulGarde += (Integer) BeanInspector.getBeanField(o, "Garde");
					indexGarde = j;
				}
				if ("sonnerieFormate".equalsIgnoreCase(champ)) {
					cumulSonnerie += (Integer) BeanInspector.getBeanField(o, "Sonnerie");
					indexSonnerie = j;
				}
				if ("taxes".equalsIgnoreCase(champ)) {
					cumulTaxe += (Integer) BeanInspector.getBeanField(o, "Taxes");
					indexTaxe = j;
				}

			}

		}
		// on inscrit les données dans le PDF
		com.torvavel.vtp.metier.util.PDFExport export = new com.torvavel.vtp.metier.util.PDFExport(general);

		// The column count comes from the header row, which always has one cell per selection.
		int nombreColonne = 0;
		if (data != null && data[0] != null) {
			nombreColonne = data[0].length;
		}
		// The PDF is opened with the title, level label, period label and template id TB#<type>
		// before any row is written.
		export.initPdf(nombreColonne, out, tb.getLibelle(), getLibelleNiveau(serviceNiveaux, tb.getIdniv()),
				getLibellePeriode(tb.getPeriodeObject(), msg, locale), servicePargen.getFirstPargenComplet(), locale,
				"TB#" + tb.getTypetableau(), null, tb.getCustomlabel());
		// The first block, headers included, is written now, so its rows need not be held while
		// the next block loads.
		export.ajouterDonnerDansTable(data);

		l = blockManager.getNext();

		// blocs suivants
		while (l != null && l.size() > 0) {

			System.gc(); // nettoyage de la memoire
			System.out.println(l.size());
			// Later blocks have no header row, so their table is exactly as tall as the block and
			// row indexes restart at 0.
			data = new String[l.size()][format.getSelections().size()];

			i = 0;

			// on écrit les données
			for (Iterator iterator = l.iterator(); iterator.hasNext(); i++) {

				Object o = iterator.next();

				j = 0;
				for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext(); j++) {

					Formatselection field = (Formatselection) iterator2.next();

					String[] champs = field.getChamp().split("\\.");
					String champ = "";

					for (int k = 0; k < champs.length; k++) {
						String premiereLettre = champs[k].substring(0, 1);
						champ = new StringBuilder(champ).append(premiereLettre.toUpperCase())
								.append(champs[k].substring(1, champs[k].length())).toString();
						if (k < champs.length - 1) {
							champ = new StringBuilder(champ).append(".").toString();
						}
					}

					if ("".equals(champ)) {
						champ = field.getChamp();
					}

					Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));

					if (v != null) {
						data[i][j] = v.toString();
					} else {
						data[i][j] = ""; // valeur nulle : chaine vide
					}
					// Totals keep accumulating across blocks. The column positions are recorded
					// again, always at the same j, because the same selections drive every row.
					if ("conversationFormate".equalsIgnoreCase(champ)) {
						cumulConversation += (Integer) BeanInspector.getBeanField(o, "Dur");
						indexConversation = j;
					}
					if ("ncom".equalsIgnoreCase(champ)) {
						cumulComm += (Integer) BeanInspector.getBeanField(o, "Ncom");
						indexComm = j;
					}
					if ("coutFormate".equalsIgnoreCase(champ)) {
						cumulCout += (Double) BeanInspector.getBeanField(o, "Cout");
						indexCout = j;
					}
					if ("gardeFormate".equalsIgnoreCase(champ)) {
						cumulGarde += (Integer) BeanInspector.getBeanField(o, "Garde");
						indexGarde = j;
					}
					if ("sonnerieFormate".equalsIgnoreCase(champ)) {
						cumulSonnerie += (Integer) BeanInspector.getBeanField(o, "Sonnerie");
						indexSonnerie = j;
					}
					if ("taxes".equalsIgnoreCase(champ)) {
						cumulTaxe += (Integer) BeanInspector.getBeanField(o, "Taxes");
						indexTaxe = j;
					}
				}
			}
			export.ajouterDonnerDansTable(data);
			l = blockManager.getNext();
		}

		// The total row is as wide as the last table written, which has one cell per selection.
		// Column 0 always holds the total label, even when it is a totalled column; columns with
		// no total show a dash.
		String dataTotal[] = new String[data[0].length];
		for (int k = 0; k < dataTotal.length; k++) {

			if (k == 0) {
				dataTotal[k] = msg.getString("ID_LAB_TOTAL_SIMPLE");
			} else if (k == indexConversation) {
				// Durations are totalled in seconds and then formatted; for example, 3725 seconds
				// is 1 h 2 min 5 s.
				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulConversation);

			} else if (k == indexComm) {
				dataTotal[k] = new StringBuilder().append(cumulComm).toString();

			} else if (k == indexCout) {
				// Cost is totalled as a double and formatted as currency only here, so rounding
				// happens once, on the final sum.
				dataTotal[k] = AbonnesCumul.formatCurrency(cumulCout);

			} else if (k == indexGarde) {
				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulGarde);

			} else if (k == indexSonnerie) {
				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulSonnerie);

			} else if (k == indexTaxe) {
				dataTotal[k] = new StringBuilder().append(cumulTaxe).toString();
			} else {
				dataTotal[k] = "-";
			}
		}
		// The total row is written after every block, and closePdf then finishes the document in
		// the open stream.
		export.ajouterLigneTotal(dataTotal);

		/* On creer le fichier */
		export.closePdf();
	}

	/*
	 * Génère le PDF d'un TB favori à partir des tickets externes, par blocs.
	 */
	private static void genereTBFavorisExterne(ITicketService serviceTicket, IGlobalticService serviceGlobaltic,
			INiveauxService serviceNiveaux, IAtelierService serviceA, General general, IFormattypeService serviceFormat,
			Ateliertb tb, ResourceBundle msg, FileOutputStream out, Locale locale, IPargenService servicePargen)
			throws ClassNotFoundException, TorvavelException {

		int i = 0;
		int j = 0;

		int typeAppel = 0;

		int cumulConversation = 0;
		double cumulCout = 0;
		int cumulGarde = 0;
		int cumulSonnerie = 0;
		int cumulTaxe = 0;

		int indexConversation = -1;
		int indexCout = -1;
		int indexGarde = -1;
		int indexSonnerie = -1;
		int indexTaxe = -1;

		// Same typeAppel rule as the cumulated variant, except that repartition 20 is not listed.
		// A favourite with repartition 20 therefore subtracts 200 here, e.g. type 204 gives 4.
		if (tb.getRepartition() == 0 || tb.getRepartition() == 14
				|| tb.getRepartition() == 15
				|| tb.getRepartition() == 16) {
			typeAppel = tb.getTypetableau() - 203;
		} else {
			typeAppel = tb.getTypetableau() - 200;
		}

		Integer idFormat = tb.getJoker1();

		Formattype format = serviceFormat.getFormattypeParId(idFormat); // retourne format
		Atelier atelier = null;
		if (tb.getIdatelier() != null) {
			atelier = serviceA.getAtelierParId(tb.getIdatelier());
			int repartition = tb.getRepartition();
			if (atelier != null && repartition == 0) {
				String reqTic = atelier.getReqticket();
				reqTic = reqTic.replace("codeaffaire", "this_.codeaffaire");
				atelier.setReqticket(reqTic);
			}
		}

		// Rows are TicketExabonnes; the domain lookup takes no row class, while the level lookup
		// does.
		List<TicketExabonnes> l = new ArrayList<>();
		Class clazz = Class.forName(format.getObjet());

		GestionTicketsParBlock blockManager = new GestionTicketsParBlock(serviceTicket, serviceGlobaltic);

		if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
			Integer idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
			l = blockManager.getTicketExabonnesParTypeAppelEtParDomaine(typeAppel, idDomaine, tb.getPeriodeObject(),
					tb.getRechercheObject(), atelier);
		} else {
			l = blockManager.getTicketExabonnesParTypeAppelEtParNiveau(typeAppel, tb.getIdniv(), tb.getPeriodeObject(),
					tb.getRechercheObject(), clazz, atelier);
		}

		// One header row plus the first block; later blocks are sized to themselves, as in the
		// cumulated variant.
		String[][] data = new String[l.size() + 1][format.getSelections().size()];

		/* Affichage des Titres */
		i = 0;
		String cleMsg;
		String displayName;

		for (Iterator iterator = format.getSelections().iterator(); iterator.hasNext(); i++) {
			Formatselection column = (Formatselection) iterator.next();
			column.getChamp();
			cleMsg = new StringBuilder("ID_LIB_").append((column.getChamp()).replaceAll("\\.", "_")).toString();

			if (column.getChamp().equals("ncomp") && format.isEntrant()) {
				cleMsg = new StringBuilder(cleMsg).append("E").toString();
			} else if (column.getChamp().equals("postetic") && format.isLocaux()) {
				cleMsg = "ID_LIB_ncompE";
			}
			displayName = msg.getString(cleMsg);
			data[0][i] = displayName;
		}

		/** Parcours des données **/
		i = 1;

		for (Iterator iterator = l.iterator(); iterator.hasNext(); i++) {
			Object o = iterator.next();

			j = 0;
			for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext(); j++) {

				Formatselection field = (Formatselection) iterator2.next();

				// On met le traitement pour mettre xxx.yyy en Xxx.Yyy
				String[] champs = field.getChamp().split("\\.");
				String champ = "";

				for (int k = 0; k < champs.length; k++) {
					String premiereLettre = champs[k].substring(0, 1);
					champ = new StringBuilder(champ).append(premiereLettre.toUpperCase())
							.append(champs[k].substring(1, champs[k].length())).toString();
					if (k < champs.length - 1) {
						champ = new StringBuilder(champ).append(".").toString();
					}
				}

				if ("".equals(champ)) {
					champ = field.getChamp();
				}

				Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));

				if (v != null) {
					data[i][j] = v.toString();
				} else {
					data[i][j] = "";
				}

				// The conversation total reads the Conversation field here rather than Dur, and
				// this variant keeps no ncom total.
				if ("conversationFormate".equalsIgnoreCase(champ)) {
					cumulConversation += (Integer) BeanInspector.getBeanField(o, "Conversation");
					indexConversation = j;
				}

				if ("coutFormate".equalsIgnoreCase(champ)) {
					cumulCout += (Double) BeanInspector.getBeanField(o, "Cout");
					indexCout = j;
				}
				if ("gardeFormate".equalsIgnoreCase(champ)) {
					cumulGarde += (Integer) BeanInspector.getBeanField(o, "Garde");
					indexGarde = j;
				}
				if ("sonnerieFormate".equalsIgnoreCase(champ)) {
					cumulSonnerie += (Integer) BeanInspector.getBeanField(o, "Sonnerie");
					indexSonnerie = j;
				}
				if ("taxes".equalsIgnoreCase(champ)) {
					cumulTaxe += (Integer) BeanInspector.getBeanField(o, "Taxes");
					indexTaxe = j;
				}

			}

		}
		// on inscrit les données dans le PDF
		com.torvavel.vtp.metier.util.PDFExport export = new com.torvavel.vtp.metier.util.PDFExport(general);
		int nombreColonne = 0;
		if (data != null && data[0] != null) {
			nombreColonne = data[0].length;
		}
		export.initPdf(nombreColonne, out, tb.getLibelle(), getLibelleNiveau(serviceNiveaux, tb.getIdniv()),
				getLibellePeriode(tb.getPeriodeObject(), msg, locale), servicePargen.getFirstPargenComplet(), locale,
				"TB#" + tb.getTypetableau(), null, tb.getCustomlabel());
		export.ajouterDonnerDansTable(data);

		// Same block loop as the cumulated variant: each later block is written as soon as it is
		// read.
		l = blockManager.getNext();

		// blocs suivants
		while (l != null && l.size() > 0) {

			System.gc(); // nettoyage de la memoire
			System.out.println(l.size());
			data = new String[l.size()][format.getSelections().size()];

			i = 0;

			// on écrit les données
			for (Iterator iterator = l.iterator(); iterator.hasNext(); i++) {

				Object o = iterator.next();

				j = 0;
				for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext(); j++) {
					Formatselection field = (Formatselection) iterator2.next();

					String[] champs = field.getChamp().split("\\.");
					String champ = "";

					for (int k = 0; k < champs.length; k++) {
						String premiereLettre = champs[k].substring(0, 1);
						champ = new StringBuilder(champ).append(premiereLettre.toUpperCase())
								.append(champs[k].substring(1, champs[k].length())).toString();
						if (k < champs.length - 1) {
							champ = new StringBuilder(champ).append(".").toString();
						}
					}

					if ("".equals(champ)) {
						champ = field.getChamp();
					}

					Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));

					if (v != null) {
						data[i][j] = v.toString();
					} else {
						data[i][j] = ""; // valeur nulle : chaine vide
					}

					// In later blocks only the totals grow; the column positions were fixed while
					// reading the first block, so if that block is empty they stay -1 and those
					// totals are not shown.
					if ("conversationFormate".equalsIgnoreCase(champ)) {
						cumulConversation += (Integer) BeanInspector.getBeanField(o, "Conversation");
					}

					if ("coutFormate".equalsIgnoreCase(champ)) {
						cumulCout += (Double) BeanInspector.getBeanField(o, "Cout");
					}
					if ("gardeFormate".equalsIgnoreCase(champ)) {
						cumulGarde += (Integer) BeanInspector.getBeanField(o, "Garde");
					}
					if ("sonnerieFormate".equalsIgnoreCase(champ)) {
						cumulSonnerie += (Integer) BeanInspector.getBeanField(o, "Sonnerie");
					}
					if ("taxes".equalsIgnoreCase(champ)) {
						cumulTaxe += (Integer) BeanInspector.getBeanField(o, "Taxes");
					}

				}

			}
			export.ajouterDonnerDansTable(data);
			l = blockManager.getNext();
		}

		// Same total row layout: label in column 0, formatted totals at their recorded positions,
		// and a dash elsewhere.
		String dataTotal[] = new String[data[0].length];
		for (int k = 0; k < dataTotal.length; k++) {

			if (k == 0) {
				dataTotal[k] = msg.getString("ID_LAB_TOTAL_SIMPLE");
			} else if (k == indexConversation) {
				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulConversation);
			} else if (k == indexCout) {
				dataTotal[k] = AbonnesCumul.formatCurrency(cumulCout);
			} else if (k == indexGarde) {
				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulGarde);
			} else if (k == indexSonnerie) {
				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulSonnerie);
			} else if (k == indexTaxe) {
				dataTotal[k] = new StringBuilder().append(cumulTaxe).toString();
			} else {
				dataTotal[k] = "-";
			}
		}
		export.ajouterLigneTotal(dataTotal);

		/* On creer le fichier */
		export.closePdf();

	}

	/*
	 * Génère le PDF d'un TB favori à partir des tickets abonnés, par blocs.
	 */
	private static void genereTBFavorisInterne(ITicketService serviceTicket, IGlobalticService serviceGlobaltic,
			INiveauxService serviceNiveaux, IAtelierService serviceA, General general, IFormattypeService serviceFormat,
			Ateliertb tb, ResourceBundle msg, FileOutputStream out, Locale locale, IPargenService servicePargen)
			throws ClassNotFoundException, TorvavelException {

		int i = 0;
		int j = 0;
		int typeAppel = 0;

		// Same typeAppel rule as the external variant, so repartition 20 subtracts 200.
		if (tb.getRepartition() == 0 || tb.getRepartition() == 14
				|| tb.getRepartition() == 15
				|| tb.getRepartition() == 16) {
			typeAppel = tb.getTypetableau() - 203;
		} else {
			typeAppel = tb.getTypetableau() - 200;
		}

		Integer idFormat = tb.getJoker1();

		// retourne format
		Formattype format = serviceFormat.getFormattypeParId(idFormat);

		int cumulConversation = 0;
		double cumulCout = 0;
		int cumulGarde = 0;
		int cumulSonnerie = 0;
		int cumulTaxe = 0;

		int indexConversation = -1;
		int indexCout = -1;
		int indexGarde = -1;
		int indexSonnerie = -1;
		int indexTaxe = -1;

		Class clazz = Class.forName(format.getObjet());

		/* Récupération des données */
		/* 1 - Récupération des abonnes selon période et critères */

		Atelier atelier = null;
		if (tb.getIdatelier() != null) {
			atelier = serviceA.getAtelierParId(tb.getIdatelier());
			int repartition = tb.getRepartition();
			if (atelier != null && repartition == 0) {
				String reqTic = atelier.getReqticket();
				reqTic = reqTic.replace("codeaffaire", "this_.codeaffaire");
				atelier.setReqticket(reqTic);
			}
		}

		List<TicketAbonne> l = new ArrayList<>();
		// Repartitions 14, 15 and 16 set hitCout, hitDuree and hitSonnerie respectively; at most
		// one is true, and all three go to whichever lookup runs, along with a final true
		// argument.
		int repartition = tb.getRepartition();
		boolean hitCout = repartition == 14;
		boolean hitDuree = repartition == 15;
		boolean hitSonnerie = repartition == 16;

		GestionTicketsParBlock blockManager = new GestionTicketsParBlock(serviceTicket, serviceGlobaltic);

		if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
			Integer idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
			l = blockManager.getTicketAbonnesParTypeAppelEtParDomaine(typeAppel, idDomaine, tb.getPeriodeObject(),
					tb.getRechercheObject(), atelier, hitCout, hitDuree, hitSonnerie, true);
		} else {
			l = blockManager.getTicketAbonnesParTypeAppelEtParNiveau(typeAppel, tb.getIdniv(), tb.getPeriodeObject(),
					tb.getRechercheObject(), clazz, atelier, hitCout, hitDuree, hitSonnerie, true);
		}

		// One header row plus the first block, with one column per format selection.
		String[][] data = new String[l.size() + 1][format.getSelections().size()];

		/* Affichage des Titres */
		i = 0;
		String cleMsg;
		String displayName;

		for (Iterator iterator = format.getSelections().iterator(); iterator.hasNext(); i++) {
			Formatselection column = (Formatselection) iterator.next();
			column.getChamp();
			cleMsg = new StringBuilder("ID_LIB_").append((column.getChamp()).replaceAll("\\.", "_")).toString();

			if (column.getChamp().equals("ncomp") && format.isEntrant()) {
				cleMsg = new StringBuilder(cleMsg).append("E").toString();
			} else if (column.getChamp().equals("postetic") && format.isLocaux()) {
				cleMsg = "ID_LIB_ncompE";
			}
			displayName = msg.getString(cleMsg);
			data[0][i] = displayName;
		}

		/** Parcours des données **/
		i = 1;
		for (Iterator iterator = l.iterator(); iterator.hasNext(); i++) {
			Object o = iterator.next();

			j = 0;
			for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext(); j++) {

				Formatselection field = (Formatselection) iterator2.next();

				// On met le traitement pour mettre xxx.yyy en Xxx.Yyy
				String[] champs = field.getChamp().split("\\.");
				String champ = "";

				for (int k = 0; k < champs.length; k++) {
					String premiereLettre = champs[k].substring(0, 1);
					champ = new StringBuilder(champ).append(premiereLettre.toUpperCase())
							.append(champs[k].substring(1, champs[k].length())).toString();
					if (k < champs.length - 1) {
						champ = new StringBuilder(champ).append(".").toString();
					}
				}

				if ("".equals(champ)) {
					champ = field.getChamp();
				}

				Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));

				// The BtnTicBrut column is always left blank, whatever the bean returns.
				if (v != null && !champ.equals("BtnTicBrut")) {
					data[i][j] = v.toString();
				} else {
					data[i][j] = "";
				}

				// As in the external variant, the conversation total reads Conversation seconds,
				// and the column positions are only recorded in the first block.
				if ("conversationFormate".equalsIgnoreCase(champ)) {
					cumulConversation += (Integer) BeanInspector.getBeanField(o, "Conversation");
					indexConversation = j;
				}
				if ("coutFormate".equalsIgnoreCase(champ)) {
					cumulCout += (Double) BeanInspector.getBeanField(o, "Cout");
					indexCout = j;
				}
				if ("gardeFormate".equalsIgnoreCase(champ)) {
					cumulGarde += (Integer) BeanInspector.getBeanField(o, "Garde");
					indexGarde = j;
				}
				if ("sonnerieFormate".equalsIgnoreCase(champ)) {
					cumulSonnerie += (Integer) BeanInspector.getBeanField(o, "Sonnerie");
					indexSonnerie = j;
				}
				if ("taxes".equalsIgnoreCase(champ)) {
					cumulTaxe += (Integer) BeanInspector.getBeanField(o, "Taxes");
					indexTaxe = j;
				}

			}

		}
		// on inscrit les données dans le PDF
		com.torvavel.vtp.metier.util.PDFExport export = new com.torvavel.vtp.metier.util.PDFExport(general);
		int nombreColonne = 0;
		if (data != null && data[0] != null) {
			nombreColonne = data[0].length;
		}
		export.initPdf(nombreColonne, out, tb.getLibelle(), getLibelleNiveau(serviceNiveaux, tb.getIdniv()),
				getLibellePeriode(tb.getPeriodeObject(), msg, locale), servicePargen.getFirstPargenComplet(), locale,
				"TB#" + tb.getTypetableau(), null, tb.getCustomlabel());
		export.ajouterDonnerDansTable(data);

		l = blockManager.getNext();

		// blocs suivants
		while (l != null && l.size() > 0) {
			System.gc(); // nettoyage de la memoire
			System.out.println(l.size());
			// Each later block gets its own table with no header row; the same blanking of
			// BtnTicBrut and the same totals apply.
			data = new String[l.size()][format.getSelections().size()];
			i = 0;
			// on écrit les données
			for (Iterator iterator = l.iterator(); iterator.hasNext(); i++) {
				Object o = iterator.next();
				j = 0;
				for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext(); j++) {
					Formatselection field = (Formatselection) iterator2.next();

					String[] champs = field.getChamp().split("\\.");
					String champ = "";

					for (int k = 0; k < champs.length; k++) {
						String premiereLettre = champs[k].substring(0, 1);
						champ = new StringBuilder(champ).append(premiereLettre.toUpperCase())
								.append(champs[k].substring(1, champs[k].length())).toString();
						if (k < champs.length - 1) {
							champ = new StringBuilder(champ).append(".").toString();
						}
					}

					if ("".equals(champ)) {
						champ = field.getChamp();
					}
					Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));

					if (v != null && !champ.equals("BtnTicBrut")) {
						data[i][j] = v.toString();
					} else {
						data[i][j] = ""; // valeur nulle : chaine vide
					}

					if ("conversationFormate".equalsIgnoreCase(champ)) {
						cumulConversation += (Integer) BeanInspector.getBeanField(o, "Conversation");
					}
					if ("coutFormate".equalsIgnoreCase(champ)) {
						cumulCout += (Double) BeanInspector.getBeanField(o, "Cout");

					}
					if ("gardeFormate".equalsIgnoreCase(champ)) {
						cumulGarde += (Integer) BeanInspector.getBeanField(o, "Garde");

					}
					if ("sonnerieFormate".equalsIgnoreCase(champ)) {
						cumulSonnerie += (Integer) BeanInspector.getBeanField(o, "Sonnerie");

					}
					if ("taxes".equalsIgnoreCase(champ)) {
						cumulTaxe += (Integer) BeanInspector.getBeanField(o, "Taxes");

					}

				}

			}
			export.ajouterDonnerDansTable(data);
			l = blockManager.getNext();
		}

		// ligne de total, durées mises en forme hh:mm:ss
		String dataTotal[] = new String[data[0].length];
		for (int k = 0; k < dataTotal.length; k++) {

			if (k == 0) {
				dataTotal[k] = msg.getString("ID_LAB_TOTAL_SIMPLE");
			} else if (k == indexConversation) {

				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulConversation);
			} else if (k == indexCout) {

				dataTotal[k] = AbonnesCumul.formatCurrency(cumulCout);
			} else if (k == indexGarde) {

				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulGarde);
			} else if (k == indexSonnerie) {

				dataTotal[k] = AlgoUtil.formatDureeSecondeTohhmmss(cumulSonnerie);
			} else if (k == indexTaxe) {

				dataTotal[k] = new StringBuilder().append(cumulTaxe).toString();
			} else {
				dataTotal[k] = "-";
			}
		}
		export.ajouterLigneTotal(dataTotal);

		/* On creer le fichier */
		export.closePdf();
		// Prints the conversation total, in seconds, to standard output after the PDF is closed.
		System.out.println("CONVERSATION CUMUL:" + cumulConversation);
	}

	/**
	 * Indique si le tableau de bord est un favori traité comme sans répartition
	 * (répartition 0, 14, 15, 16 ou 20).
	 *
	 * @param tb
	 * @return
	 */
	public static boolean isTbDataFavorisEtSansRepartition(Ateliertb tb) {
		// This test sends a dashboard to the favourite generators instead of the report data
		// object; non-favourites never match, whatever their repartition.
		if (tb.isFavoris() && (tb.getRepartition() == 0 || tb.getRepartition() == 14 || tb.getRepartition() == 15
				|| tb.getRepartition() == 16 || tb.getRepartition() == 20)) {
			return true;
		}
		return false;
	}

	class RapportBirt extends Thread {

		private ServletContext sc;

		public RapportBirt(ServletContext sc) {
			this.sc = sc;
		}

		@Override
		public void run() {

		}
	}

	/**
	 * Current time as a Timestamp, used as the date of every edition.
	 */
	private static Timestamp getDateDuJour() {
		Date t = new Date();
		return new Timestamp(t.getTime());
	}

	/**
	 * Builds a level label: for domaine:<id> it is the domain label, otherwise the level label
	 * prefixed by each parent's label. idNiv must be non-null, since startsWith is called first.
	 */
	public static String getLibelleNiveau(INiveauxService service, String idNiv) {
		boolean domaine = false;
		String retour = "";
		if (idNiv.startsWith("domaine:")) {
			domaine = true;
		}

		if (domaine) {
			Integer idDomaine = Integer.valueOf(idNiv.replaceAll("domaine:", ""));
			Domaine d = service.getDomaineParID(idDomaine);
			retour = d.getLibelle();
		} else {
			Hierarchique h = service.getHierarchique(idNiv);
			// getHierarchique must find the level; a missing one fails when getLibelle is called.
			retour = h.getLibelle();
			String temp = idNiv;
			// Example: 001002003 gives the labels of 001, 001002 and 001002003 joined as A/B/C.
			// racine, and ids of three characters or fewer, keep only their own label.
			if (idNiv != null && !idNiv.startsWith("domaine:") && !"racine".equals(idNiv) && idNiv.length() > 3) {
				// remontée des niveaux parents, 3 caractères par niveau
				while (temp.length() > 3) {
					temp = temp.substring(0, temp.length() - 3);
					Hierarchique h1 = service.getHierarchique(temp);
					retour = new StringBuilder(String.valueOf(h1.getLibelle())).append("/").append(retour).toString();
				}
			}

		}
		return retour;
	}

	/**
	 * Rebuilds the directory genereTableauDeBord writes to, from the edition's idmotpasse and auto
	 * flag; both must build it the same way for saved files to be found.
	 */
	public static String getRepertoireFichier(Editiontb e, General general) {
		String repUser = new StringBuilder(String.valueOf(general.getCheminapplication()))
				.append("/").append(REPERTOIRE_TB).append("/").append(e.getIdmotpasse()).toString();
		if (e.isAuto()) {
			repUser = new StringBuilder(repUser).append("/").append(AUTO).toString();
		} else {
			repUser = new StringBuilder(repUser).append("/").append(MANUEL).toString();
		}
		return repUser;
	}

	/**
	 * Builds the period text: start and end, formatted as short date and medium time for the
	 * locale, go into LIBELLE_PERIODE; the daily time range follows in LIBELLE_PERIODE_PLAGE, then
	 * an EXCEPTE clause when a break start is set.
	 */
	public static String getLibellePeriode(Periode periode, ResourceBundle msg, Locale locale) {
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
		// Time-of-day strings are prefixed with a fixed day so the dd/MM/yyyy HH:mm:ss pattern can
		// parse them, and DateUtil then formats them for the locale; the strings must match
		// HH:mm:ss.
		String dateBidonStrDeb = new StringBuilder("12/12/2012 ").append(periode.getPlageHoraireDebut()).toString();
		String dateBidonStrFin = new StringBuilder("12/12/2012 ").append(periode.getPlageHoraireFin()).toString();
		SimpleDateFormat sdfTemp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			String libelle = TorvavelStringUtil.getMessageParametre(msg.getString("LIBELLE_PERIODE"),
					new Object[] { sdf.format(periode.getDebut()), sdf.format(periode.getFin()) });

			// gestion de la plage horaire

			libelle = new StringBuilder(String.valueOf(libelle)).append(" ")
					.append(TorvavelStringUtil.getMessageParametre(
							msg.getString("LIBELLE_PERIODE_PLAGE"),
							new Object[] { DateUtil
									.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrDeb), locale),
									DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale) }))
					.toString();

			// Ajout des exceptés
			if (periode.getCoupureHoraireDebut() != null && !periode.getCoupureHoraireDebut().equals("")) {

				// Break times reuse the same prefix and are added only when the break start is
				// non-empty; the break end has no check of its own.
				dateBidonStrDeb = new StringBuilder("12/12/2012 ").append(periode.getCoupureHoraireDebut()).toString();
				dateBidonStrFin = new StringBuilder("12/12/2012 ").append(periode.getCoupureHoraireFin()).toString();
				libelle = new StringBuilder(libelle).append(" ")
						.append(TorvavelStringUtil.getMessageParametre(msg.getString("EXCEPTE"),
								new Object[] { DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrDeb), locale),
										DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale) }))
						.toString();
			}

			return libelle;
		} catch (ParseException pe) {
			pe.printStackTrace();
			// A time that fails to parse makes the whole period label empty, not just the time
			// range.
			return "";
		}
	}

	public static void main(String[] args) {
		String test = "p\\popo/popo:*po\"?|pipi";
		// Prints the sample with the forbidden characters removed, which gives ppopopopopopipi.
		System.out.println(test.replaceAll(REGEX_CARACTERES_INTERDIT_FICHIER, ""));
	}

}
