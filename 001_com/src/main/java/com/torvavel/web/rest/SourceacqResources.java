/*
 * Serves JSON REST endpoints under /sourceacq for acquisition sources: a listing, an options flag
 * and an integrity pass. The listing loads every Sourceacq, and sourceacqSiteToJson builds by hand
 * one JSON object per source from its protocol, ticket format, Parai, default Parsae, Etatsources
 * row and sites. Each object also carries the running status of three background processes, read
 * once per request through proxies. The integrity pass clears each source's three config conflict
 * flags, then compares entries pairwise on ticket file path, SAE address and port, and directory
 * settings, and sets the matching flag to 1 on both sides. The data services arrive through
 * setters and must all be set before any endpoint runs, and the listing and options endpoints need
 * a General stored in the session under generaleObjet.
 */
package com.torvavel.web.rest;

import com.torvavel.vtp.metier.Etatsources;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.service.IEtatsourcesService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.util.Conf;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/sourceacq")
public class SourceacqResources {

	/**
	 * Data-access services stay null until their setters run, and every endpoint uses them without
	 * a null check.
	 */
	private ISourceacqService serviceSourceacq;
	private IParsiteService serviceParsite;
	
	private IEtatsourcesService serviceEtatsources;
	
	private IParsaeService serviceParsae;
	private IParaiService serviceParai;
	
	/**
	 * Process proxies are fetched from ProcessusFactory once per resource instance, when it is
	 * constructed, and are only read through getStatus in sourceacqSiteToJson.
	 */
	private TeleCollecteurProxy telecollecteur = ProcessusFactory.connexionTeleCollecteurProxy();
	private RoomServiceProxy roomService = ProcessusFactory.connexionRoomServiceProxy();
	private PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
	
	/**
	 * Returns a JSON array with one object per source; the body is a raw String, so whether it is
	 * valid JSON depends entirely on sourceacqSiteToJson.
	 */
	@GET
	@Path("/all")
	@Produces({MediaType.APPLICATION_JSON})
    public Response getSources(@Context HttpServletRequest req) {
		
		List<Sourceacq> sources = serviceSourceacq.getSourceacq();
		
		return Response
				.ok(sourceacqSiteToJson(req, sources))
				.build();
	}
	
	@GET
	@Path("/options")
	@Produces({MediaType.APPLICATION_JSON})
	public Response getOptions(@Context HttpServletRequest req) {
		
		HttpSession session = req.getSession();
		
		// The session must already hold a General under generaleObjet; if the attribute is
		// missing, the call to isChambresOption fails.
		General general = (General) session.getAttribute("generaleObjet");
		
		if (general.isChambresOption()) {
		
			// getHotel() is concatenated without quotes or escaping, so its string form lands in
			// the JSON as a raw value; the other branch sends an empty string instead.
			return Response
					.ok("{\"hotel\":"+general.getHotel()+"}")
					.build();
		
		} else {
		
			return Response
					.ok("{\"hotel\":\"\"}")
					.build();
		}
	}
	
	/**
	 * Recomputes the config conflict flags of every source in five ordered steps: reset, PPP
	 * multi-thread override, ticket path pairs, SAE address pairs and directory pairs. It always
	 * answers {}, and the flags are read back later by the listing. After the reset, each step
	 * only sets flags to 1 and never clears one, so the reset must run first.
	 */
	@GET
	@Path("/testIntegrite")
	@Produces({MediaType.APPLICATION_JSON})
	public Response testIntegriteEtMisAJourEtatsource() {
		
		List<Sourceacq> sources = serviceSourceacq.getSourceacq();
		
		// Holds the sources already used as the outer element, so each unordered pair is compared
		// once. With sources A, B and C, A tests B and C, B tests only C, and C tests nothing.
		List<Object> dejaTeste = new ArrayList<Object>();
		
		for (Sourceacq s1 : sources) {
			
			Etatsources etat1 = serviceEtatsources.getEtatsourcesParSourceacq(s1.getSourceacq());
			
			if (etat1 != null) {
				
				// All three flags are reset to 0 before any pair is tested, so that a source
				// flagged by an earlier source's pair keeps its flag. The write
				// happens only when a flag was non-zero.
				if (etat1.getEtatconfigticket() != 0 ||
					etat1.getEtatconfigannuaire() != 0 ||
					etat1.getEtatconfigchambre() != 0) {
					
					etat1.setEtatconfigticket(0);
					etat1.setEtatconfigannuaire(0);
					etat1.setEtatconfigchambre(0);
					
					serviceEtatsources.mergeEtatsources(etat1);
				}
			}
			
		}
		
		///PATCH POUR FORCER LA VALEUR TICKET A 1 POUR LE MODE MULTIFILE
		if (Conf.conf != null) {
			
			// A missing property gives null and parseInt then throws. That exception, and any
			// other raised in this block, is swallowed, so the override simply stops there, and
			// sources already merged keep their flag.
			String nbThreadTelStr = Conf.conf.getProperty("nombre.threadTeleCollecteur");
			
			try {
			int nbThreadTel = Integer.parseInt(nbThreadTelStr);
			
			// With more than one telecollector thread and at least two PPP sources, every PPP
			// source gets its ticket flag set to 1. For example, 2 threads and 3 PPP sources flag
			// all 3, while a single PPP source flags none. A PPP source with no state row throws
			// inside the try and ends the loop at that point.
			if (nbThreadTel > 1) {
				
				List<Sourceacq> ppp = serviceSourceacq.getSourceacqParProtocole(Protocole.PROTOCOLE_PPP);
				
				if (ppp != null && ppp.size() > 1) {
					
					for (Sourceacq source : ppp) {
						
						Etatsources etat = serviceEtatsources.getEtatsourcesParSourceacq(source.getSourceacq());
						
						etat.setEtatconfigticket(1);
						
						serviceEtatsources.mergeEtatsources(etat);
					}
				}
			}
			} catch(Exception e) {
				//Rien a gerer
			}
		}
		
		for (Sourceacq s1 : sources) {
			
			// The state is read once per outer source and reused for every match. After a first
			// save creates it, later matches for the same s1 merge it instead of creating another.
			Etatsources etat1 = serviceEtatsources.getEtatsourcesParSourceacq(s1.getSourceacq());
			
			for (Sourceacq s2 : sources) {
				
				// getProtocoleCom() is used here without the null check that the listing applies,
				// so every source needs a protocol for this step.
				Protocole p1 = s1.getProtocoleCom();
				Protocole p2 = s2.getProtocoleCom();
				
				String ch1 = p1.getCheminfichier();
				String ch2 = p2.getCheminfichier();
				
				// Null paths count as "" and paths are trimmed. So "C:\in " equals "C:\in", and
				// two sources without a path are never flagged.
				ch1 = (ch1 ==null) ? "" : ch1.trim();
				ch2 = (ch2 ==null) ? "" : ch2.trim();
				
				// Pairs are told apart by compteur, so a source is never compared with itself, and
				// any s2 already used as an outer source is skipped.
				if (!p1.getCompteur().equals(p2.getCompteur()) && !dejaTeste.contains(s2)) {
					
					// Only a shared non-empty path flags the pair. A new state row starts with
					// ticket 1 and the other two flags at 0, while an existing row keeps its other
					// flags.
					if (!ch1.isEmpty() && ch1.equals(ch2)) {
						
						if (etat1 == null) {
							
							etat1 = new Etatsources();
							etat1.setSourceacq(s1.getSourceacq());
							
							etat1.setEtatconfigticket(1);
							etat1.setEtatconfigannuaire(0);
							etat1.setEtatconfigchambre(0);
							
							serviceEtatsources.saveEtatsources(etat1);
							
						} else {
							
							etat1.setEtatconfigticket(1);
							
							serviceEtatsources.mergeEtatsources(etat1);
						}
						
						// s2's state is fetched fresh for each match because an earlier pair may
						// already have created or merged it.
						Etatsources etat2 = serviceEtatsources.getEtatsourcesParSourceacq(s2.getSourceacq());
						
						if (etat2 == null) {
							
							etat2 = new Etatsources();
							etat2.setSourceacq(s2.getSourceacq());
							
							etat2.setEtatconfigticket(1);
							etat2.setEtatconfigannuaire(0);
							etat2.setEtatconfigchambre(0);
							
							serviceEtatsources.saveEtatsources(etat2);
							
						} else {
							
							etat2.setEtatconfigticket(1);
							
							serviceEtatsources.mergeEtatsources(etat2);
						}
					}
				}
			}
			
			dejaTeste.add(s1);
		}
		
		
		// Second pass: SAE parameter rows are compared pairwise, chosen by compteur rather than by
		// source, and etatconfigchambre is set on both owning sources when address and port match.
		List<Parsae> ps = serviceParsae.getParsaeAvecProtocoleSae();
		
		// The list is reset so that SAE rows are tracked apart from the sources of the previous
		// pass.
		dejaTeste = new ArrayList<Object>();
   		
		for (Parsae p1 : ps) {
			
			for (Parsae p2 : ps) {
				
				if (!p1.getCompteur().equals(p2.getCompteur()) && !dejaTeste.contains(p2)) {
					
					String ip1 = p1.getProtocolesae().getIpadresse() + ":" + p1.getProtocolesae().getIpport();
					String ip2 = p2.getProtocolesae().getIpadresse() + ":" + p2.getProtocolesae().getIpport();
					
					if (ip1.equals(ip2)) {
						
						Etatsources etat1 = serviceEtatsources.getEtatsourcesParSourceacq(p1.getSourceacq().getSourceacq());
						
						if (etat1 == null) {
							
							etat1 = new Etatsources();
							etat1.setSourceacq(p1.getSourceacq().getSourceacq());
							
							etat1.setEtatconfigchambre(1);
							etat1.setEtatconfigannuaire(0);
							etat1.setEtatconfigticket(0);
							
							serviceEtatsources.saveEtatsources(etat1);
							
						} else {
							
							etat1.setEtatconfigchambre(1);
							
							serviceEtatsources.mergeEtatsources(etat1);
						}
						
						Etatsources etat2 = serviceEtatsources.getEtatsourcesParSourceacq(p2.getSourceacq().getSourceacq());
						
						if (etat2 == null) {
							
							etat2 = new Etatsources();
							
							etat2.setEtatconfigchambre(1);
							etat2.setEtatconfigannuaire(0);
							etat2.setEtatconfigticket(0);
							
							etat2.setSourceacq(p2.getSourceacq().getSourceacq());
							
							serviceEtatsources.saveEtatsources(etat2);
							
						} else {
							
							etat2.setEtatconfigchambre(1);
							
							serviceEtatsources.mergeEtatsources(etat2);
						}
					}
				}
				
				// p1 is recorded inside the inner loop, once per p2, but contains needs only one
				// entry. The effect matches the first pass: later outer rows skip pairs with p1.
				dejaTeste.add(p1);
			}
		}
		
		// Third pass: directory parameters, where a conflict sets etatconfigannuaire on both
		// sources. A mixed-protocol pair such as LDAP with LAN falls into the else branch but
		// matches neither inner test, so it is never flagged.
		List<Parai> pai = serviceParai.getParai();
		
		dejaTeste = new ArrayList<Object>();
		
		for (Parai p1 : pai) {
			
			Protocoleai pai1 = p1.getProtocoleai();
			
			String cheInt1 = pai1.getCheminTypeAnnuaireInterne();
			String cheExt1 = pai1.getCheminTypeAnnuaireExterne();
			String cheFra1 = pai1.getCheminTypeAnnuaireFrais();
			
			for (Parai p2 : pai) {
				
				if (!p1.getCompteur().equals(p2.getCompteur()) && !dejaTeste.contains(p2)) {
					
					Protocoleai pai2 = p2.getProtocoleai();
					
					///LDAP
					//ON VERIFIE L'ADRESSE IP ET LE PORT
					///ON NE VERIFIE RIEN LA PARTIE CHEMIN NE NUS REGARDE PAS
					if (pai1.getProtocoleai().equals(Protocoleai.PROTOCOLE_LDAP) && pai2.getProtocoleai().equals(Protocoleai.PROTOCOLE_LDAP)) {
						
						if (pai1.getAdresse().equals(pai2.getAdresse()) && pai1.getPort().equals(pai2.getPort())) {
							
							// Same save-or-merge pattern as the ticket pass, but a new row starts
							// with only the annuaire flag at 1.
							Etatsources etat1 = serviceEtatsources.getEtatsourcesParSourceacq(p1.getSourceacq().getSourceacq());
							
							if (etat1 == null) {
								
								etat1 = new Etatsources();
								etat1.setSourceacq(p1.getSourceacq().getSourceacq());
								
								etat1.setEtatconfigannuaire(1);
								etat1.setEtatconfigticket(0);
								etat1.setEtatconfigchambre(0);
								
								serviceEtatsources.saveEtatsources(etat1);
								
							} else {
								
								etat1.setEtatconfigannuaire(1);
								
								serviceEtatsources.mergeEtatsources(etat1);
							}
							
							Etatsources etat2 = serviceEtatsources.getEtatsourcesParSourceacq(p2.getSourceacq().getSourceacq());
							
							if (etat2 == null) {
								
								etat2 = new Etatsources();
								etat2.setSourceacq(p2.getSourceacq().getSourceacq());
								
								etat2.setEtatconfigannuaire(1);
								etat2.setEtatconfigticket(0);
								etat2.setEtatconfigchambre(0);
								
								serviceEtatsources.saveEtatsources(etat2);
								
							} else {
								
								etat2.setEtatconfigannuaire(1);
								
								serviceEtatsources.mergeEtatsources(etat2);
							}
						}
						
					} else {
					
						String cheInt2 = pai2.getCheminTypeAnnuaireInterne();
						String cheExt2 = pai2.getCheminTypeAnnuaireExterne();
						String cheFra2 = pai2.getCheminTypeAnnuaireFrais();
						
						///LAN
						if (pai1.getProtocoleai().equals(Protocoleai.PROTOCOLE_LAN) && pai2.getProtocoleai().equals(Protocoleai.PROTOCOLE_LAN)) {
							
							// Each of p1's three paths is checked against all three of p2's, nine
							// comparisons per pair. A path used as interne on one source and as
							// frais on another therefore still counts as a conflict.
							testCheminAnnuaire("LAN", cheInt1, new String[] {cheInt2, cheExt2, cheFra2}, "interne", p1.getSourceacq().getLibelle(), p2.getSourceacq().getLibelle(), p1, p2);
							testCheminAnnuaire("LAN", cheExt1, new String[] {cheInt2, cheExt2, cheFra2}, "externe", p1.getSourceacq().getLibelle(), p2.getSourceacq().getLibelle(), p1, p2);
							testCheminAnnuaire("LAN", cheFra1, new String[] {cheInt2, cheExt2, cheFra2}, "frais", p1.getSourceacq().getLibelle(), p2.getSourceacq().getLibelle(), p1, p2);
						
						///HTTP/FTP	
						} else if (pai1.getProtocoleai().equals(Protocoleai.PROTOCOLE_HTTP_FTP) && pai2.getProtocoleai().equals(Protocoleai.PROTOCOLE_HTTP_FTP) && pai1.getPort().equals(pai2.getPort())) {
							
							// HTTP/FTP rows conflict only when their ports are equal as well as
							// one path, whereas LAN rows need only a shared path.
							testCheminAnnuaire("HTTP/FTP", cheInt1, new String[] {cheInt2, cheExt2, cheFra2}, "interne", p1.getSourceacq().getLibelle(), p2.getSourceacq().getLibelle(), p1, p2);
							testCheminAnnuaire("HTTP/FTP", cheExt1, new String[] {cheInt2, cheExt2, cheFra2}, "externe", p1.getSourceacq().getLibelle(), p2.getSourceacq().getLibelle(), p1, p2);
							testCheminAnnuaire("HTTP/FTP", cheFra1, new String[] {cheInt2, cheExt2, cheFra2}, "frais", p1.getSourceacq().getLibelle(), p2.getSourceacq().getLibelle(), p1, p2);
						}
					}
				}
			}
			
			dejaTeste.add(p1);
		}
		
		
		return Response
				.ok("{}")
				.build();
	}
	
	//SI LE CHEMIN che1 EST AUSSI UN DES CHEMINS che2, LES DEUX SOURCES SONT MARQUEES EN CONFLIT D'ANNUAIRE
	private void testCheminAnnuaire(String protocole, String che1, String[] che2, String typeAnnuaire, String source1Lib, String source2Lib, Parai p1, Parai p2) {
		
		// Paths are compared exactly, without the trimming used for ticket paths, so "/ann" and
		// "/ann " do not match. A null or empty che1 never matches, and null entries in che2
		// simply fail equals. For example, che1 "/ann/a" with che2 {"/x", "/ann/a", null} flags
		// both sources.
		if (che1 != null && !che1.isEmpty() && (che1.equals(che2[0]) || che1.equals(che2[1]) || che1.equals(che2[2]))) {
			
			Etatsources etat1 = serviceEtatsources.getEtatsourcesParSourceacq(p1.getSourceacq().getSourceacq());
			
			if (etat1 == null) {
				
				// A new row sets only the annuaire flag, so ticket and chambre keep whatever
				// default a fresh Etatsources gives them.
				etat1 = new Etatsources();
				etat1.setSourceacq(p1.getSourceacq().getSourceacq());
				
				etat1.setEtatconfigannuaire(1);
				
				serviceEtatsources.saveEtatsources(etat1);
				
			} else {
				
				etat1.setEtatconfigannuaire(1);
				
				serviceEtatsources.mergeEtatsources(etat1);
			}
			
			Etatsources etat2 = serviceEtatsources.getEtatsourcesParSourceacq(p2.getSourceacq().getSourceacq());
			
			if (etat2 == null) {
				
				etat2 = new Etatsources();
				
				etat2.setEtatconfigannuaire(1);
				etat2.setSourceacq(p2.getSourceacq().getSourceacq());
				
				serviceEtatsources.saveEtatsources(etat2);
				
			} else {
				
				etat2.setEtatconfigannuaire(1);
				
				serviceEtatsources.mergeEtatsources(etat2);
			}
		}
	}
	
	/**
	 * Builds the JSON array by hand, one object per source. The source and site text fields go
	 * through TicketSipResource.echapperJson, and all other values are written as they are.
	 */
	private String sourceacqSiteToJson(HttpServletRequest req, List<Sourceacq> sources) {
		
		HttpSession session = req.getSession();
		
		General general = (General) session.getAttribute("generaleObjet");
		
		StringBuilder sb = new StringBuilder("[");
		
		boolean firstSource = true;
		
		///ON VA RECUPERER LES ETATS ET LES PASSER EN PARAMETRE
		int state = telecollecteur.getStatus();
		
		// Without the rooms option the room service is not queried, and its status stays
		// ETAT_ARRETE, which is reported as "0".
		int stateRoom = RoomServiceProxy.ETAT_ARRETE;
		
		if (general.isChambresOption()) {
		
			stateRoom = roomService.getStatus();
		}
		
		int statePanificateur = planificateurProxy.getStatus();
		
		// Only ETAT_START counts as running; any other state is reported as "0".
		boolean ok = (state == TeleCollecteurProxy.ETAT_START);
		boolean okRoom = (stateRoom == RoomServiceProxy.ETAT_START);
		boolean okPlanificateur = (statePanificateur == PlanificateurProxy.ETAT_START);
		
		String statusTelecollecteur = "0";
		String statusRoomService = "0";
		String statusPlanificateur = "0";
		
		if (ok) {
			statusTelecollecteur = "1";
		}
		
		if (okRoom) {
			statusRoomService = "1";
		}
		
		if (okPlanificateur) {
			statusPlanificateur = "1";
		}
		
		for (Sourceacq sourceacq : sources) {
			
			Etatsources etat = serviceEtatsources.getEtatsourcesParSourceacq(sourceacq.getSourceacq());
			
			// A comma goes before every object except the first, so an empty source list gives
			// "[]".
			if (!firstSource) {
				
				sb.append(",");
			}
			
			List<Parai> parais = serviceParai.getParaiParSource(sourceacq.getSourceacq());
			Parsae parsae = serviceParsae.getParsaeDefautEtParSourceacq(sourceacq.getSourceacq());
			
			sb.append("{");
			// Each field up to statusPlanificateur ends with a comma, as do the optional
			// protocoleCom and formatticket blocks. The parai block is always written with no
			// leading comma, and every block after it starts with one, so the object stays well
			// formed whichever optional blocks are absent.
			sb.append("\"sourceacq\":\"" + TicketSipResource.echapperJson(sourceacq.getSourceacq()) + "\",");
			sb.append("\"libelle\":\"" + TicketSipResource.echapperJson(sourceacq.getLibelle()) + "\",");
			sb.append("\"semaine\":\"" + TicketSipResource.echapperJson(sourceacq.getSemaine()) + "\",");
			sb.append("\"prefixepabx\":\"" + TicketSipResource.echapperJson(sourceacq.getPrefixepabx()) + "\",");
			sb.append("\"codeaffaire\":\"" + TicketSipResource.echapperJson(sourceacq.getCodeaffaire()) + "\",");
			sb.append("\"coefprive\":\"" + TicketSipResource.echapperJson(sourceacq.getCoefprive()) + "\",");
			sb.append("\"statusTelecollecteur\":\"" + statusTelecollecteur + "\",");
			sb.append("\"statusRoomService\":\"" + statusRoomService + "\",");
			sb.append("\"statusPlanificateur\":\"" + statusPlanificateur + "\",");
			
			if (sourceacq.getProtocoleCom() != null) {
			
				sb.append("\"protocoleCom\":{");
				sb.append("\"protocole\":\"" + sourceacq.getProtocoleCom().getProtocole() + "\",");
				
				if (sourceacq.getProtocoleCom().getCheminfichier() != null) {
				
					// Backslashes become forward slashes, so "C:\data\in" is sent as "C:/data/in";
					// a raw backslash would otherwise begin a JSON escape sequence.
					sb.append("\"cheminfichier\":\"" + sourceacq.getProtocoleCom().getCheminfichier().replaceAll("\\\\","/") + "\"");
					
				} else {
					
					sb.append("\"cheminfichier\":\"\"");
				}
				
				sb.append("},");
			}
			
			if (sourceacq.getFormatticket() != null) {
				
				sb.append("\"formatticket\":{");
				sb.append("\"type1\":\"" + sourceacq.getFormatticket().getType1() + "\"");
				sb.append("},");
			}
			
			if (parais != null && parais.size() >0) {
				
				String paraiStr = "";
				
				// paraiStr is reassigned at the start of each pass, so when a source has several
				// Parai, only the last one reaches the output.
				for (Parai parai : parais) {
					
					paraiStr = "\"parai\":{";
					
					if (parai.getProtocoleai().getAdresse() != null) {
					
						paraiStr += "\"cheminfichier\":\"" + parai.getProtocoleai().getAdresse() + "\",";
						
					} else {
						
						paraiStr += "\"cheminfichier\":\"" + "" + "\",";
					}
					
					if (parai.getProtocoleai().getProtocoleai() != null) {
						
						paraiStr += "\"protocole\":\"" + parai.getProtocoleai().getProtocoleai() + "\"";
						
					} else {
						
						paraiStr += "\"protocole\":\"" + "" + "\"";
					}
					
					paraiStr += "}";
				}
				
				sb.append(paraiStr);
				
			} else {
				
				// A source with no Parai still gets a parai object holding two empty strings, so
				// the key is always present.
				String parsaiStr = "\"parai\":{";
				
				parsaiStr += "\"cheminfichier\":\"" + "" + "\",";
				parsaiStr += "\"protocole\":\"" + "" + "\"";
				
				parsaiStr += "}";
				
				sb.append(parsaiStr);
			}
			
			if (parsae != null) {
				
				String parsaeStr = "\"parsae\":{";
				
				if (parsae.getProtocolesae().getIpadresse() != null) {
					
					// The SAE IP address is sent under the key cheminfichier, the same key the
					// parai block uses for its address.
					parsaeStr += "\"cheminfichier\":\"" + parsae.getProtocolesae().getIpadresse() + "\",";
					
				} else {
					
					parsaeStr += "\"cheminfichier\":\"" + "" + "\",";
				}
				
				if (parsae.getProtocolesae().getProtocolesae() != null) {
					
					parsaeStr += "\"protocole\":\"" + parsae.getProtocolesae().getProtocolesae() + "\"";
					
				} else {
					
					parsaeStr += "\"protocole\":\"" + "" + "\"";
				}
				
				parsaeStr += "}";
				
				sb.append("," + parsaeStr);
				
			} else {
				
				// A source with no default Parsae still gets a parsae object holding two empty
				// strings, mirroring the parai fallback.
				String parsaeStr = "\"parsae\":{";
				
				parsaeStr += "\"cheminfichier\":\"" + "" + "\",";
				parsaeStr += "\"protocole\":\"" + "" + "\"";
				
				parsaeStr += "}";
				
				sb.append("," + parsaeStr);
			}

			
			// Config and connection values are written as quoted strings, and each date appears
			// only when set, in its toString form. A source without a state row gets an empty etat
			// object.
			if (etat != null) {
				
				sb.append(",\"etat\":{");
				
				sb.append("\"etatconfigticket\":\"" + etat.getEtatconfigticket() + "\",");
				sb.append("\"etatconfigannuaire\":\"" + etat.getEtatconfigannuaire() + "\",");
				sb.append("\"etatconfigchambre\":\"" + etat.getEtatconfigchambre() + "\",");
				sb.append("\"etatconnexionticket\":\"" + etat.getEtatconnexionticket() + "\",");
				sb.append("\"etatconnexionannuaire\":\"" + etat.getEtatconnexionannuaire() + "\",");
				sb.append("\"etatconnexionchambre\":\"" + etat.getEtatconnexionchambre() + "\"");
				
				if (etat.getDateetatconnexionticket() != null)
					sb.append(",\"dateetatconnexionticket\":\"" + etat.getDateetatconnexionticket().toString() + "\"");
				
				if (etat.getDateetatconnexionannuaire() != null)
					sb.append(",\"dateetatconnexionannuaire\":\"" + etat.getDateetatconnexionannuaire().toString() + "\"");
				
				if (etat.getDateetatconnexionchambre() != null)
					sb.append(",\"dateetatconnexionchambre\":\"" + etat.getDateetatconnexionchambre().toString() + "\"");
				
				sb.append("}");
				
			} else {
				
				sb.append(",\"etat\":{}");
			}
			
			// The sites array is left out entirely when a source has none, rather than being sent
			// empty.
			List<Parsite> sites = serviceParsite.getParsiteParSource(sourceacq.getSourceacq());
			
			if (sites != null && sites.size() > 0) {
				
				sb.append(",\"sites\":[");
				boolean first = true;
				
				for (Parsite p : sites) {
					
					if (!first) sb.append(",");
					
					sb.append("{");
					sb.append("\"numsite\":\"" + p.getNumsite() + "\",");
					sb.append("\"libelleParsite\":\"" + TicketSipResource.echapperJson(p.getLibelleParsite()) + "\",");
					sb.append("\"libelle\":\"" + TicketSipResource.echapperJson(p.getLibelle()) + "\"");
					sb.append("}");
					
					first = false;
				}
				
				sb.append("]");
			}
			
			sb.append("}");
			
			firstSource = false;
		}
			
		sb.append("]");
		
		return sb.toString();
	}
	/**
	 * Plain accessors; these setters are the only place in this class where the services are
	 * assigned.
	 */
	public ISourceacqService getServiceSourceacq() {
		return serviceSourceacq;
	}
	public void setServiceSourceacq(ISourceacqService serviceSourceacq) {
		this.serviceSourceacq = serviceSourceacq;
	}
	public IParsiteService getServiceParsite() {
		return serviceParsite;
	}
	public void setServiceParsite(IParsiteService serviceParsite) {
		this.serviceParsite = serviceParsite;
	}
	public IEtatsourcesService getServiceEtatsources() {
		return serviceEtatsources;
	}
	public void setServiceEtatsources(IEtatsourcesService serviceEtatsources) {
		this.serviceEtatsources = serviceEtatsources;
	}
	public IParsaeService getServiceParsae() {
		return serviceParsae;
	}
	public void setServiceParsae(IParsaeService serviceParsae) {
		this.serviceParsae = serviceParsae;
	}
	public IParaiService getServiceParai() {
		return serviceParai;
	}
	public void setServiceParai(IParaiService serviceParai) {
		this.serviceParai = serviceParai;
	}
}
