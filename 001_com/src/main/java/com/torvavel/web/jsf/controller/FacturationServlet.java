/*
 * Generates PDF documents and runs invoicing for one room, chosen by the id request parameter.
 * doGet takes the locale from the session and loads the room with its subscriber. It then either
 * draws a notice, receipt or wifi PDF straight into the response, or, for type facture, runs
 * genererFacture and answers with a one-line status. genererFacture renders the invoice into
 * memory, stores it as an Editionfacture, then calls facturation and recalculAcompteCreditAbonne
 * in that order. The services are fetched once per servlet instance and shared by every request.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IAutocommandetvService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IDevisesService;
import com.torvavel.vtp.metier.room.service.IEditionfactureService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.facture.Facture;
import com.torvavel.web.facture.Notice;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FacturationServlet extends HttpServlet {

	/**
	 * Bundle for the default locale; doGet and genererFacture each load their own bundle for the
	 * request's locale.
	 */
	private ResourceBundle msg = ResourceBundle.getBundle(
			"com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
	/**
	 * Service beans are fetched by name from the Spring context when the servlet object is
	 * constructed, so the context must already be available at that point.
	 */
	private IChambreService service = (IChambreService) SpringContextManager
			.getBean("chambreService");
	private ITicketRoomService serviceTicket = (ITicketRoomService) SpringContextManager
			.getBean("ticketRoomService");
	private ISdaService serviceSda = (ISdaService) SpringContextManager
			.getBean("sdaService");
	private IJdbcService serviceJdbc = (IJdbcService) SpringContextManager
			.getBean("jdbcService");
	private ICoutfixeService serviceCoutFixe = (ICoutfixeService) SpringContextManager
			.getBean("coutfixeService");
	private ICaisseService serviceCaisse = (ICaisseService) SpringContextManager
			.getBean("caisseService");
	private IDevisesService serviceDevise = (IDevisesService) SpringContextManager
			.getBean("devisesService");
	private INiveauxService serviceNiveaux = (INiveauxService) SpringContextManager
			.getBean("niveauxService");
	private IGeneralService serviceGeneral = (IGeneralService) SpringContextManager
			.getBean("generalService");
	private IPargenService pargenService = (IPargenService) SpringContextManager
			.getBean("pargenService");
	private IFactureService factureService = (IFactureService) SpringContextManager
			.getBean("factureService");
	private IEditionfactureService editionService = (IEditionfactureService) SpringContextManager
			.getBean("editionFactureService");
	private IAutocommandeService autocommandeService = (IAutocommandeService) SpringContextManager
			.getBean("autocommandeService");
	private IEtablissementService etablissementService = (IEtablissementService) SpringContextManager
			.getBean("etablissementService");
	private IAbonnesRoomService abonnesRoomService = (IAbonnesRoomService) SpringContextManager
			.getBean("abonnesRoomService");
	private ICoutfixeService serviceCoutfixe = (ICoutfixeService) SpringContextManager
			.getBean("coutfixeService");
	private IAutocommandetvService autocommandetvService = (IAutocommandetvService) SpringContextManager
			.getBean("autocommandetvService");
	private IParsaeService parsaeService = (IParsaeService) SpringContextManager
			.getBean("parsaeService");



	/**
	 * Resolves the PABX parameters for a room. It returns null when the room or its compteur is
	 * null, the room's own Parsae when it has one, and otherwise the default Parsae for the room's
	 * acquisition source, which may itself be null. The fallback reads chambre.getSourceacq(), so
	 * a room with no Parsae needs a source.
	 */
	private Parsae getParsaeChambre(final Chambre chambre) {
		Parsae parsae = null;
		if (chambre != null && chambre.getCompteur() != null) {
			parsae = chambre.getParsae();
			if (parsae == null) {
				final Parsae parsaeParDefaut = parsaeService
						.getParsaeDefautEtParSourceacq(chambre.getSourceacq()
								.getSourceacq());
				if (parsaeParDefaut != null) {
					parsae = parsaeParDefaut;
				}
			}

		}

		return parsae;
	}

	@Override
	protected void doGet(final HttpServletRequest req,
			final HttpServletResponse resp) throws ServletException, IOException {
		// The locale comes from the session's localeBean when there is one, else the JVM default.
		// It drives both the message bundle and the rendered document.
		Locale locale = Locale.getDefault();
		final LocaleController localeBean = (LocaleController) req.getSession()
				.getAttribute("localeBean");
		if (localeBean != null) {
			locale = localeBean.getLocale();
		}
		final ResourceBundle msg = ResourceBundle
				.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel",
						locale);

		// id must be a decimal integer: a missing or non-numeric value makes Integer.valueOf throw
		// NumberFormatException before anything is written.
		final String id = req.getParameter("id");
		final String type = req.getParameter("type");
		final String origine = req.getParameter("origine");

		final Chambre chambre = this.service.getChambreAbonnesParId(Integer
				.valueOf(id));

		// The content type is set before the type branch; a type outside notice, recu, wifi and
		// facture writes nothing to the stream.
		resp.setContentType("application/pdf");
		final OutputStream os = resp.getOutputStream();

		if ("notice".equals(type) || "recu".equals(type)
				|| "wifi".equals(type)) {
			final Pargen pargen = this.pargenService.getPargen();
			// For a receipt with origine CHA_OCC on a room whose PABX version is Alcatel OXO or
			// OXE, an automatic command with code PRV and value 3 is saved before the receipt is
			// drawn.
			if ("recu".equals(type) && "CHA_OCC".equals(origine)) {
				final Parsae parsae = getParsaeChambre(chambre);
				if (parsae != null
						&& (parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXO || parsae
								.getVersionpabx().intValue() == Parsae.ALCATEL_OXE)) {
					this.autocommandeService.saveAutocommande(chambre, "PRV",
							Integer.valueOf(3));
				}

			}

			// Every request parameter (first value only) reaches the notice through requestToMap,
			// together with the room's Parsae, which is resolved a second time here.
			final Notice n = new Notice(chambre, msg,
					this.serviceGeneral.getFisrtGeneral(), this.serviceTicket,
					this.serviceSda, this.serviceNiveaux, this.serviceCoutfixe,
					this.serviceCaisse, pargen, locale, getParsaeChambre(chambre));
			n.runPDF(this.getServletContext(), os, requestToMap(req));
		} else if ("facture".equals(type)) {
			// Any exception from genererFacture is logged and answered with ERREUR instead of
			// propagating, so the caller gets a one-line status either way.
			try {
				genererFacture(chambre, locale);
				final PrintWriter pw = new PrintWriter(os);
				pw.write("OK\r\n");
				pw.flush();
			} catch (final Exception e) {
				final PrintWriter pw = new PrintWriter(os);
				pw.write("ERREUR\r\n");
				pw.flush();
				Logger.createJournalErreur(e.getMessage(),
						"ERREUR_FACTURATION_EDITION_NULL", e);
			}
		}
	}

	/**
	 * Synchronized on the servlet instance, so concurrent invoice requests run one at a time. This
	 * keeps one request's read of the next invoice number and save of the edition from
	 * interleaving with another's.
	 */
	private synchronized void genererFacture(final Chambre chambre,
			final Locale locale) throws Exception {
		final ResourceBundle bundle = ResourceBundle
				.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel",
						locale);

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final HashMap parameters = new HashMap();

		// Masquage, IDDEVISE, the period bounds, the VAT rate and NUM_FACTURE are the parameters
		// handed to the Facture report.
		parameters.put("Masquage", 1);

		// Interrogation BD
		final Date dateDeb = this.factureService
				.getDatePlusVieuxCoutAbonne(chambre, false, true);

		// The invoiced period runs from the subscriber's oldest cost date, as given by
		// factureService, to the end-of-day time that DateUtil returns for now. Both bounds go to
		// the report and are stored on the edition.
		final Date dateFin = new Date();
		dateFin.setTime(DateUtil.formaterHeureEnFinDeJournee(dateFin)
				.getTime());
		parameters.put("DateFin", dateFin);
		parameters.put("DateDeb", dateDeb);
		parameters.put("IDDEVISE", "-1");

		final Pargen pargen = this.pargenService.getPargen();
		parameters.put("TVA", pargen.getTva());

		Editionfacture edition = null;
		edition = this.editionService.getEditionFactureParAbonnes(chambre
				.getAbonnes().getCompteur());
		// An existing edition for the subscriber is reused with its invoice number and merged
		// later. Otherwise a new edition takes the establishment's next number, which is written
		// onto it only just before the first save. Example: a subscriber already invoiced as
		// number N keeps N on regeneration instead of consuming a new number.
		boolean remplace = false;
		Integer numFacture = null;
		if (edition != null) {
			remplace = true;
			numFacture = edition.getFacture();
		} else {
			edition = new Editionfacture();
			numFacture = this.etablissementService
					.getProchainNumeroFacture(chambre.getEtablissement()
							.getCompteur());
		}
		parameters.put("NUM_FACTURE", numFacture);

		final Facture f = new Facture(
				bundle,
				this.serviceGeneral.getFisrtGeneral(),
				chambre.getEtablissement(),
				chambre.getAbonnes(),
				chambre,
				this.serviceTicket,
				this.serviceCoutFixe,
				this.serviceCaisse,
				this.serviceDevise,
				edition,
				this.serviceNiveaux, locale);

		// Rendering goes to an in-memory buffer because the bytes become the edition's stored
		// image, so the PDF must be complete before setImage.
		f.runPDF(this.getServletContext(), baos, parameters, 0, 0);

		edition.setDate1(new Timestamp(new Date().getTime()));

		edition.setImage(baos.toByteArray());
		edition.setIdabonnes(chambre.getAbonnes().getCompteur());
		edition.setGroupe(chambre.getAbonnes().getGroupe());
		edition.setDateDeb(new java.sql.Timestamp(dateDeb.getTime()));
		edition.setDateFin(new java.sql.Timestamp(dateFin.getTime()));
		edition.setModepaiement(0);
		edition.setNom(chambre.getAbonnes().getNom());
		edition.setPrenom(chambre.getAbonnes().getPrenom());
		edition.setIdetablissement(chambre.getEtablissement().getCompteur());

		// Merge for a reused edition, save for a new one. This must come before facturation, which
		// passes edition.getCompteur() to the billing service.
		if (remplace) {
			this.editionService.mergeEditionFacture(edition);
		} else {
			edition.setFacture(numFacture);
			this.editionService.saveEditionFacture(edition);
		}

		this.facturation(edition, true, false, this.service, this.serviceSda,
				this.autocommandeService, this.factureService);
		// The subscriber is read again by id after billing, so the deposit and credit
		// recalculation starts from its state at that point.
		final AbonnesRoom abn = this.abonnesRoomService
				.getAbonnesRoomParId(edition.getIdabonnes());
		this.recalculAcompteCreditAbonne(abn, this.serviceCaisse,
				this.abonnesRoomService);

	}

	/**
	 * Recomputes deposit (acompte) and credit from the cash-register totals of two action types,
	 * then persists the subscriber. A null total is stored as 0; for example, no total for
	 * TYPE_ACTION_AVANCE_ETABLISSEMENT gives a credit of 0.0. iddossier is also cleared to an
	 * empty string.
	 */
	private void recalculAcompteCreditAbonne(final AbonnesRoom abn,
			final ICaisseService caisseService,
			final IAbonnesRoomService abonnesRoomService) {

		final Double newAcompte = caisseService
				.getCaisseSommeMontantParAbonneIdEtTypeAction(
						abn.getCompteur(),
						Caisse.TYPE_ACTION_ACOMPTE_TEL);

		final Double newCredit = caisseService
				.getCaisseSommeMontantParAbonneIdEtTypeAction(
						abn.getCompteur(),
						Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);

		if (newAcompte != null) {
			abn.setAcompte(newAcompte);
		} else {
			abn.setAcompte(0D);
		}
		if (newCredit != null) {
			abn.setCredit(newCredit);
		} else {
			abn.setCredit(0D);
		}
		abn.setIddossier("");
		abonnesRoomService.mergeAbonnesRoom(abn);

	}

	/**
	 * Flattens the request parameters into a map that keeps only the first value of each; for
	 * example, id=5&x=a&x=b gives {id=5, x=a}. A parameter whose lookup throws is left out and the
	 * loop continues.
	 */
	private Map<String, Object> requestToMap(final HttpServletRequest request) {
		final Map<String, Object> retour = new HashMap<String, Object>();
		final Iterator<String> i = request.getParameterMap().keySet()
				.iterator();

		while (i.hasNext()) {
			try {
				final String key = i.next();

				final String[] s = request.getParameterMap()
						.get(key);
				retour.put(key, s[0]);
			} catch (final Exception e) {

			}
		}

		return retour;
	}

	/**
	 * Closes out the subscriber. It finds the room or cabin by subscriber id and sends the
	 * departure command with a directory update. It then bills and checks out with the room's SDA
	 * number and code, or with nulls when the room has no SDA. Payment mode is fixed at 0,
	 * matching the mode set on the edition, and the current user's login is recorded.
	 */
	private void facturation(final Editionfacture edition,
			final boolean suppressionEdition, final boolean groupe,
			final IChambreService chambreService, final ISdaService sdaService,
			final IAutocommandeService autocommandeService,
			final IFactureService factureService) throws Exception {

		final int modePaiement = 0;
		final Chambre ch = chambreService.getChambreOuCabineParIdAbonne(edition
				.getIdabonnes());
		final Sda sdaObj = sdaService.getSdaParIdChambre(ch.getCompteur());
		autocommandeService.cdeDepartAbonneAvecMajAnnuaire(ch);
		if (sdaObj != null) {
			factureService.facturationEtDepartAbonnes(sdaObj.getSda(),
					sdaObj.getCode(), ch, edition.getCompteur(),
					RequestAnalyser.getUserLogin(), modePaiement,
					suppressionEdition, groupe);
		} else {
			factureService.facturationEtDepartAbonnes(null, null, ch,
					edition.getCompteur(), RequestAnalyser.getUserLogin(),
					modePaiement, suppressionEdition, groupe);
		}

	}

}
