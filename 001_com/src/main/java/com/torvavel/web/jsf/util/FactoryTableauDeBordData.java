/*
 * Builds the dashboard data object for a dashboard record, choosing the implementation from the
 * record's favourites flag first and then from its integer type code. One shared instance is
 * obtained through getInstance and holds no state besides itself. createTabelauDeBordData takes
 * every service any variant can use, but each branch hands its constructor only the subset that
 * class declares, in that class's own argument order. A type code with no case yields null rather
 * than an exception, so the caller must handle that result.
 */
package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.tb.ITableauDeBordData;
import com.torvavel.web.tb.TableauDeBord1;
import com.torvavel.web.tb.TableauDeBord10;
import com.torvavel.web.tb.TableauDeBord100;
import com.torvavel.web.tb.TableauDeBord101;
import com.torvavel.web.tb.TableauDeBord102;
import com.torvavel.web.tb.TableauDeBord103;
import com.torvavel.web.tb.TableauDeBord104;
import com.torvavel.web.tb.TableauDeBord105;
import com.torvavel.web.tb.TableauDeBord2;
import com.torvavel.web.tb.TableauDeBord20;
import com.torvavel.web.tb.TableauDeBord21;
import com.torvavel.web.tb.TableauDeBord22;
import com.torvavel.web.tb.TableauDeBord24;
import com.torvavel.web.tb.TableauDeBord240;
import com.torvavel.web.tb.TableauDeBord241;
import com.torvavel.web.tb.TableauDeBord242;
import com.torvavel.web.tb.TableauDeBord243;
import com.torvavel.web.tb.TableauDeBord244;
import com.torvavel.web.tb.TableauDeBord245;
import com.torvavel.web.tb.TableauDeBord25;
import com.torvavel.web.tb.TableauDeBord26;
import com.torvavel.web.tb.TableauDeBord27;
import com.torvavel.web.tb.TableauDeBord28;
import com.torvavel.web.tb.TableauDeBord3;
import com.torvavel.web.tb.TableauDeBord4;
import com.torvavel.web.tb.TableauDeBord41;
import com.torvavel.web.tb.TableauDeBord42;
import com.torvavel.web.tb.TableauDeBord43;
import com.torvavel.web.tb.TableauDeBord46;
import com.torvavel.web.tb.TableauDeBord47;
import com.torvavel.web.tb.TableauDeBord48;
import com.torvavel.web.tb.TableauDeBord49;
import com.torvavel.web.tb.TableauDeBord5;
import com.torvavel.web.tb.TableauDeBord500;
import com.torvavel.web.tb.TableauDeBord51;
import com.torvavel.web.tb.TableauDeBord6;
import com.torvavel.web.tb.TableauDeBord60;
import com.torvavel.web.tb.TableauDeBord61;
import com.torvavel.web.tb.TableauDeBord62;
import com.torvavel.web.tb.TableauDeBord63;
import com.torvavel.web.tb.TableauDeBord64;
import com.torvavel.web.tb.TableauDeBord65;
import com.torvavel.web.tb.TableauDeBord66;
import com.torvavel.web.tb.TableauDeBord67;
import com.torvavel.web.tb.TableauDeBord68;
import com.torvavel.web.tb.TableauDeBord69;
import com.torvavel.web.tb.TableauDeBord70;
import com.torvavel.web.tb.TableauDeBord81;
import com.torvavel.web.tb.TableauDeBord82;
import com.torvavel.web.tb.TableauDeBord9;
import com.torvavel.web.tb.TableauDeBord90;
import com.torvavel.web.tb.TableauDeBord92;
import com.torvavel.web.tb.TableauDeBord93;
import com.torvavel.web.tb.TableauDeBord94;
import com.torvavel.web.tb.TableauDeBordFavoris;

import java.util.Locale;

/**
 * Stateless apart from the singleton reference, so one object can serve every caller and every
 * request without carrying anything from one call to the next.
 */
public class FactoryTableauDeBordData {

	/**
	 * Created eagerly when the class is initialised, so the JVM's class-initialisation guarantee
	 * makes getInstance return a fully built object without any locking.
	 */
	private static FactoryTableauDeBordData instance = new FactoryTableauDeBordData();
	
	/**
	 * Private so that no other code can create a second factory, which keeps the field above as
	 * the only instance.
	 */
	private FactoryTableauDeBordData(){
		
	}
	/**
	 * Returns the same object on every call; callers need not keep their own reference to it.
	 */
	public static FactoryTableauDeBordData getInstance(){
		return instance;
	}
	
	/**
	 * Each branch passes on only the services named in it, so a service missing from the chosen
	 * branch is never read here and a null there has no effect; for example type 500 uses only tb.
	 * When adding a type that needs a new service, this signature and every caller must grow by
	 * one parameter.
	 */
	public ITableauDeBordData createTabelauDeBordData(
			Ateliertb tb,
			ITicketService serviceTicket,
			INiveauxService serviceNiveaux,
			IAbonnesService serviceAbonnes,
			IAtelierService serviceA,
			IOperateursService serviceOp,
			IGlobalticService serviceGlobalTic,
			IParfaisceauService serviceParfaisceaux,
			IDeffaisceauService serviceDeffaisceaux,
			IParsiteService serviceParsite,
			IEtablissementService serviceEtablissement,
			IAutocommandeService serviceAutoco,
			IParplageService serviceParplage,
			IPargenService servicePargen,
			IAteliertbService serviceAteliertb,
			IIntersitesService serviceIntersite,
			ITableauExportService serviceExport,
			ITableau51ExportService serviceExport51,
			IFormattypeService serviceFormat,
			IProfilqosService serviceProfilqos,
			ISourceacqService serviceSource,
			IParsipService serviceParsip,
			IAnalysesipService serviceAnalysesip,
			IJdbcService serviceJDBC,
			ITBTrafficService tbService,
			Locale locale
			){
		
		// tb is dereferenced before any other check, so a null tb throws a NullPointerException
		// here; the type code is read even when the favourites branch will ignore it.
		int typetb = tb.getTypetableau();
		// The favourites flag wins over the type code: a record with favoris true and typetableau
		// 5 gets TableauDeBordFavoris, not TableauDeBord5.
		if(tb.isFavoris()){
			return new TableauDeBordFavoris(tb, serviceTicket, serviceNiveaux, serviceA, serviceGlobalTic,serviceFormat, locale);
		}else{
			// Only the listed codes map to a class; codes in between, such as 7, 8, 23, 44 or 50,
			// fall through to the default branch.
			switch(typetb){
				// Argument order differs from case to case (here serviceTicket comes before
				// serviceNiveaux, while case 4 starts with serviceA), so a new case must follow
				// the target constructor's own signature rather than copy a neighbour.
				case 1: return new TableauDeBord1(tb, serviceTicket, serviceNiveaux, serviceA, serviceAbonnes);
				case 2: return new TableauDeBord2(tb, serviceTicket, serviceNiveaux, serviceAbonnes, serviceA);
				case 3: return new TableauDeBord3(tb, serviceTicket, serviceNiveaux, serviceAbonnes, serviceA);
				case 4: return new TableauDeBord4(tb, serviceA, serviceTicket, serviceAbonnes, serviceNiveaux);
				case 5: return new TableauDeBord5(tb, serviceA, serviceTicket, serviceNiveaux);
				case 6: return new TableauDeBord6(tb, serviceNiveaux, serviceA);
				case 9: return new TableauDeBord9(tb,serviceTicket,serviceAbonnes,serviceNiveaux, serviceA);
				case 10: return new TableauDeBord10(tb,serviceNiveaux, serviceTicket, serviceA);
				case 20: return new TableauDeBord20(tb,serviceTicket, serviceNiveaux, serviceA, serviceAbonnes);
				case 21: return new TableauDeBord21(tb,serviceTicket, serviceNiveaux, serviceAbonnes, serviceA);
				case 22: return new TableauDeBord22(tb, serviceTicket, serviceNiveaux, serviceAbonnes, serviceA);
				case 24: return new TableauDeBord24(tb, serviceA, serviceAbonnes, serviceTicket, serviceNiveaux);
				case 25: return new TableauDeBord25(tb, serviceTicket,serviceNiveaux, serviceAbonnes, serviceA);
				case 26: return new TableauDeBord26(tb, serviceTicket,serviceNiveaux,serviceAbonnes,serviceA);
				case 27: return new TableauDeBord27(tb, serviceTicket, serviceAbonnes, serviceNiveaux, serviceA);
				// Unlike the other cases, 60 and 61 take serviceTicket before tb, and they are the
				// two that receive the trunk-group, site and source services.
				case 28: return new TableauDeBord28(tb, serviceTicket, serviceAbonnes,serviceNiveaux, serviceA);
				case 41: return new TableauDeBord41(tb, serviceTicket, serviceNiveaux, serviceAbonnes, serviceA, serviceExport);
				case 42: return new TableauDeBord42(tb,serviceTicket,serviceNiveaux,serviceA);
				case 43: return new TableauDeBord43(tb, serviceA, serviceTicket, serviceNiveaux);
				case 46: return new TableauDeBord46(tb,serviceTicket, serviceNiveaux, serviceAbonnes,serviceA);
				case 47: return new TableauDeBord47(tb, serviceNiveaux, serviceTicket, serviceA);
				case 48: return new TableauDeBord48(tb, serviceNiveaux, serviceTicket, serviceA);
				// Besides the ticket services, this case and 68 receive the JDBC service, and 49
				// also needs the locale.
				case 49: return new TableauDeBord49(tb, serviceA, serviceJDBC, serviceNiveaux, locale);
				// Type 51 gets the dedicated export service serviceExport51, not the general
				// serviceExport passed to 41, 62, 63 and 70.
				case 51: return new TableauDeBord51(tb, serviceTicket,serviceNiveaux,serviceExport51);
				
				case 60: return new TableauDeBord60(serviceTicket, tb, serviceA,serviceParfaisceaux,serviceDeffaisceaux, serviceParsite, serviceSource, locale);
				case 61: return new TableauDeBord61(serviceTicket, tb, serviceA, serviceParfaisceaux, serviceDeffaisceaux, serviceParsite, serviceSource, locale);
				case 62: return new TableauDeBord62(tb, serviceTicket, serviceNiveaux, serviceAbonnes, serviceA,serviceExport);
				case 63: return new TableauDeBord63(tb, serviceTicket, serviceNiveaux, serviceA,serviceExport);
				case 64: return new TableauDeBord64(tb,serviceA,serviceTicket,serviceNiveaux);
				// Cases 65 to 67 share one signature, each receiving the inter-site service, the
				// locale and tbService; tbService is used nowhere else in this method.
				case 65: return new TableauDeBord65(tb, serviceTicket,serviceIntersite, serviceA, locale, tbService);
				case 66: return new TableauDeBord66(tb, serviceTicket,serviceIntersite, serviceA, locale, tbService);	
				case 67: return new TableauDeBord67(tb, serviceTicket,serviceIntersite, serviceA, locale, tbService);		
				case 68: return new TableauDeBord68(tb, serviceTicket, serviceNiveaux, serviceA, serviceJDBC);
				case 69: return new TableauDeBord69(tb, serviceTicket, serviceNiveaux, serviceA);
				// Type 70 is the widest branch, adding serviceAteliertb, serviceExport and
				// servicePargen to the ticket services.
				case 70: return new TableauDeBord70(tb, serviceTicket, serviceNiveaux, serviceA, serviceAteliertb, serviceExport, servicePargen, locale);
				case 81: return new TableauDeBord81(tb, serviceTicket, serviceNiveaux, serviceAbonnes, serviceA, serviceOp);
				// Type 82 needs the range service serviceParplage, which no other branch uses,
				// together with the operators and general-parameters services.
				case 82: return new TableauDeBord82(tb, serviceA, serviceOp, serviceNiveaux, serviceTicket, serviceParplage, servicePargen);
				case 90: return new TableauDeBord90(tb, serviceA);
				case 92: return new TableauDeBord92(tb, serviceA, serviceTicket, serviceNiveaux);
				case 93: return new TableauDeBord93(tb, serviceA, serviceTicket, serviceNiveaux, locale);
				case 94: return new TableauDeBord94(tb, serviceA, serviceTicket, serviceNiveaux, locale);
				// Cases 100 to 105 all receive serviceAnalysesip and the locale; only 100 also
				// gets serviceSource and serviceParsip.
				case 100: return new TableauDeBord100(tb, serviceTicket, serviceProfilqos, serviceSource, serviceParsip, serviceAnalysesip, serviceNiveaux, locale);
				case 101: return new TableauDeBord101(tb, serviceTicket, serviceProfilqos, serviceAbonnes, serviceNiveaux, serviceAnalysesip, locale);
				case 102: return new TableauDeBord102(tb, serviceAteliertb,serviceAnalysesip, locale);
				case 103: return new TableauDeBord103(tb, serviceProfilqos, serviceTicket, serviceNiveaux, serviceAnalysesip, locale);
				case 104: return new TableauDeBord104(tb, serviceNiveaux,serviceAbonnes, serviceTicket, serviceProfilqos, serviceAnalysesip, locale);
				case 105: return new TableauDeBord105(tb, serviceNiveaux, serviceProfilqos, serviceAnalysesip, locale);
				
			    // Cases 240 to 245 rely on serviceEtablissement; 240 adds servicePargen and 241
			    // adds serviceAutoco.
			    case 240: return new TableauDeBord240(tb, serviceEtablissement, servicePargen);
			    case 241: return new TableauDeBord241(tb, serviceEtablissement, serviceAutoco);
			    case 242: return new TableauDeBord242(tb, serviceEtablissement);
			    case 243: return new TableauDeBord243(tb, serviceEtablissement);
			    case 244: return new TableauDeBord244(tb, serviceEtablissement);
			    case 245: return new TableauDeBord245(tb, serviceEtablissement);
			    
			    // Type 500 is built from the dashboard record alone, with no service.
			    case 500: return new TableauDeBord500(tb);
			    
			    
				// An unknown code returns null instead of throwing, so callers must check the
				// result before use or they will fail later with a NullPointerException.
				default: return null;
			}
		}
	
	}
	
}
