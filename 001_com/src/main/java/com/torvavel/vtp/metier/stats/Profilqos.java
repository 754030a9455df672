/*
 * Stores one SIP quality profile: five measure expressions kept as text and, for each measure,
 * four threshold levels plus a min and a max bound. A new instance starts from the constructor
 * defaults. getSeuilsParSurveillancessipSeuil picks the thresholds of one level and packs them
 * into a ProfilqosSeuil of doubles. The static filtreClauseSelect rewrites an expression into SQL
 * that ignores zero readings. The two paths share no state, since the rewrite never reads the
 * entity's fields.
 */
package com.torvavel.vtp.metier.stats;

import com.torvavel.vtp.metier.ProfilqosSeuil;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.persistence.*;

/**
 * Profil de qualite de service SIP : expressions de calcul (defmos, deftransit, defgigue, defperte,
 * defsignal) et seuils 1 a 4 de chaque mesure.
 */
@Entity
@Table(name = "profilqos", schema = "vtp_stats")
public class Profilqos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database on insert, so a profile built with new Profilqos() has a null key
	 * until it is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;
	@Column(name = "libelle")
	private String libelle;
	/**
	 * Stored as written, with any !column markers still in place; filtreClauseSelect is what turns
	 * such markers into SQL.
	 */
	@Column(name = "defmos")
	private String defmos;
	@Column(name = "deftransit")
	private String deftransit;
	@Column(name = "defgigue")
	private String defgigue;
	@Column(name = "defsignal")
	private String defsignal;
	@Column(name = "defperte")
	private String defperte;
	/**
	 * The level 1 to 4 thresholds of every measure follow one pattern (mos, perte and signal as
	 * Double, transit and gigue as Integer), and each is read back as a double by
	 * getSeuilsParSurveillancessipSeuil.
	 */
	@Column(name = "mos1")
	private Double mos1;
	@Column(name = "mos2")
	private Double mos2;
	@Column(name = "mos3")
	private Double mos3;
	@Column(name = "mos4")
	private Double mos4;
	/**
	 * The min and max bounds take no part in the threshold lookup; in this class they are only
	 * stored and exposed by getters.
	 */
	@Column(name = "mosmin")
	private Double mosmin;
	@Column(name = "mosmax")
	private Double mosmax;
	@Column(name = "transit1")
	private Integer transit1;
	@Column(name = "transit2")
	private Integer transit2;
	@Column(name = "transit3")
	private Integer transit3;
	@Column(name = "transit4")
	private Integer transit4;
	@Column(name = "transitmin")
	private Integer transitmin;
	@Column(name = "transitmax")
	private Integer transitmax;
	@Column(name = "gigue1")
	private Integer gigue1;
	@Column(name = "gigue2")
	private Integer gigue2;
	@Column(name = "gigue3")
	private Integer gigue3;
	@Column(name = "gigue4")
	private Integer gigue4;
	@Column(name = "giguemin")
	private Integer giguemin;
	@Column(name = "giguemax")
	private Integer giguemax;
	@Column(name = "perte1")
	private Double perte1;
	@Column(name = "perte2")
	private Double perte2;
	@Column(name = "perte3")
	private Double perte3;
	@Column(name = "perte4")
	private Double perte4;
	@Column(name = "pertemin")
	private Double pertemin;
	@Column(name = "pertemax")
	private Double pertemax;
	@Column(name = "signal1")
	private Double signal1;
	@Column(name = "signal2")
	private Double signal2;
	@Column(name = "signal3")
	private Double signal3;
	@Column(name = "signal4")
	private Double signal4;
	@Column(name = "signalmin")
	private Double signalmin;
	@Column(name = "signalmax")
	private Double signalmax;
	@Column(name = "rfactor")
	private Integer rfactor;

	/**
	 * Seuils d'un profil neuf, de bon (1) à très faible (4) : le MOS est mauvais en dessous, les autres
	 * mesures au-dessus ; bornes min et max de chaque mesure ; qualité calculée par le MOS (rfactor 0).
	 */
	public Profilqos() {
		// The MOS thresholds fall from 4.3 to 3.1 as the level goes from 1 to 4. The other
		// measures rise instead, for example transit 150, 200, 300, 400.
		mos1 = 4.3;
		mos2 = 4.0;
		mos3 = 3.6;
		mos4 = 3.1;
		// Each default ladder sits inside its bounds, for example gigue 20 to 75 within 0 to 200,
		// and MOS 3.1 to 4.3 within 1 to 5.
		mosmin = 1.0;
		mosmax = 5.0;
		transit1 = 150;
		transit2 = 200;
		transit3 = 300;
		transit4 = 400;
		transitmin = 0;
		transitmax = 1000;
		gigue1 = 20;
		gigue2 = 30;
		gigue3 = 50;
		gigue4 = 75;
		giguemin = 0;
		giguemax = 200;
		perte1 = 0.5;
		perte2 = 1.0;
		perte3 = 2.0;
		perte4 = 5.0;
		pertemin = 0.0;
		pertemax = 100.0;
		signal1 = 10.0;
		signal2 = 15.0;
		signal3 = 20.0;
		signal4 = 25.0;
		signalmin = 0.0;
		signalmax = 100.0;
		rfactor = 0;
	}

	/** "!mesure" dans une expression : mesure ignoree quand elle vaut 0 (non mesuree). */
	private static final Pattern MESURE_FILTREE = Pattern.compile("!\s*([A-Za-z_][A-Za-z0-9_]*)");

	/**
	 * Expression SQL d une definition de mesure : chaque "!colonne" devient "NULLIF(colonne, 0)", pour
	 * que les moyennes ne comptent pas les valeurs absentes. Ex. "(!moslq + !moscq) / 2" donne
	 * "(NULLIF(moslq, 0) + NULLIF(moscq, 0)) / 2".
	 */
	public static String filtreClauseSelect(String definition) {
		// A missing definition yields an empty string rather than null, so the result can be
		// concatenated into a query without a check.
		if (definition == null)
			return "";
		// Scans left to right; each match captures the identifier after the !, and any spaces
		// between them are consumed and dropped, so "! moslq" becomes "NULLIF(moslq, 0)".
		Matcher m = MESURE_FILTREE.matcher(definition);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement makes appendReplacement copy the NULLIF text literally, so a $ or a
			// backslash in it is never read as a group reference or escape.
			m.appendReplacement(sb, Matcher.quoteReplacement("NULLIF(" + m.group(1) + ", 0)"));
		}
		// Copies the text after the last match. Without it a trailing " / 2" would be lost, and an
		// expression with no ! at all would come back empty instead of unchanged.
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Seuils du profil pour le niveau de seuil (1 a 4) d une surveillance ; un autre niveau, comme
	 * une valeur non renseignee, donne 0.
	 */
	public ProfilqosSeuil getSeuilsParSurveillancessipSeuil(Integer seuil) {
		// A null level becomes 0 and so falls into the default branch.
		int n = seuil == null ? 0 : seuil.intValue();
		switch (n) {
		case 1:
			// Example with the defaults: level 1 gives mos 4.3, transit 150.0, gigue 20.0, perte
			// 0.5 and signal 10.0, in that argument order.
			return seuils(mos1, transit1, gigue1, perte1, signal1);
		case 2:
			return seuils(mos2, transit2, gigue2, perte2, signal2);
		case 3:
			return seuils(mos3, transit3, gigue3, perte3, signal3);
		case 4:
			return seuils(mos4, transit4, gigue4, perte4, signal4);
		default:
			// Level 0, 5 or any other value gives all five thresholds as 0.
			return seuils(null, null, null, null, null);
		}
	}

	/**
	 * Taking Number lets the Integer thresholds (transit, gigue) and the Double ones share one
	 * conversion.
	 */
	private static ProfilqosSeuil seuils(Number mos, Number transit, Number gigue, Number perte, Number signal) {
		return new ProfilqosSeuil(valeur(mos), valeur(transit), valeur(gigue), valeur(perte), valeur(signal));
	}

	private static double valeur(Number n) {
		// A threshold set to null reads as 0, just like an unknown level, so a partly filled
		// profile still yields a complete ProfilqosSeuil.
		return n == null ? 0 : n.doubleValue();
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getDefmos() {
		return defmos;
	}

	public void setDefmos(String defmos) {
		this.defmos = defmos;
	}

	public String getDeftransit() {
		return deftransit;
	}

	public void setDeftransit(String deftransit) {
		this.deftransit = deftransit;
	}

	public String getDefgigue() {
		return defgigue;
	}

	public void setDefgigue(String defgigue) {
		this.defgigue = defgigue;
	}

	public String getDefsignal() {
		return defsignal;
	}

	public void setDefsignal(String defsignal) {
		this.defsignal = defsignal;
	}

	public String getDefperte() {
		return defperte;
	}

	public void setDefperte(String defperte) {
		this.defperte = defperte;
	}

	public Double getMos1() {
		return mos1;
	}

	/**
	 * Setting null here makes level 1 report a MOS threshold of 0.
	 */
	public void setMos1(Double mos1) {
		this.mos1 = mos1;
	}

	public Double getMos2() {
		return mos2;
	}

	public void setMos2(Double mos2) {
		this.mos2 = mos2;
	}

	public Double getMos3() {
		return mos3;
	}

	public void setMos3(Double mos3) {
		this.mos3 = mos3;
	}

	public Double getMos4() {
		return mos4;
	}

	public void setMos4(Double mos4) {
		this.mos4 = mos4;
	}

	public Double getMosmin() {
		return mosmin;
	}

	public void setMosmin(Double mosmin) {
		this.mosmin = mosmin;
	}

	public Double getMosmax() {
		return mosmax;
	}

	public void setMosmax(Double mosmax) {
		this.mosmax = mosmax;
	}

	public Integer getTransit1() {
		return transit1;
	}

	/**
	 * Integer thresholds turn into doubles at lookup, so 150 becomes 150.0.
	 */
	public void setTransit1(Integer transit1) {
		this.transit1 = transit1;
	}

	public Integer getTransit2() {
		return transit2;
	}

	public void setTransit2(Integer transit2) {
		this.transit2 = transit2;
	}

	public Integer getTransit3() {
		return transit3;
	}

	public void setTransit3(Integer transit3) {
		this.transit3 = transit3;
	}

	public Integer getTransit4() {
		return transit4;
	}

	public void setTransit4(Integer transit4) {
		this.transit4 = transit4;
	}

	public Integer getTransitmin() {
		return transitmin;
	}

	public void setTransitmin(Integer transitmin) {
		this.transitmin = transitmin;
	}

	public Integer getTransitmax() {
		return transitmax;
	}

	public void setTransitmax(Integer transitmax) {
		this.transitmax = transitmax;
	}

	public Integer getGigue1() {
		return gigue1;
	}

	public void setGigue1(Integer gigue1) {
		this.gigue1 = gigue1;
	}

	public Integer getGigue2() {
		return gigue2;
	}

	public void setGigue2(Integer gigue2) {
		this.gigue2 = gigue2;
	}

	public Integer getGigue3() {
		return gigue3;
	}

	public void setGigue3(Integer gigue3) {
		this.gigue3 = gigue3;
	}

	public Integer getGigue4() {
		return gigue4;
	}

	public void setGigue4(Integer gigue4) {
		this.gigue4 = gigue4;
	}

	public Integer getGiguemin() {
		return giguemin;
	}

	public void setGiguemin(Integer giguemin) {
		this.giguemin = giguemin;
	}

	public Integer getGiguemax() {
		return giguemax;
	}

	public void setGiguemax(Integer giguemax) {
		this.giguemax = giguemax;
	}

	public Double getPerte1() {
		return perte1;
	}

	public void setPerte1(Double perte1) {
		this.perte1 = perte1;
	}

	public Double getPerte2() {
		return perte2;
	}

	public void setPerte2(Double perte2) {
		this.perte2 = perte2;
	}

	public Double getPerte3() {
		return perte3;
	}

	public void setPerte3(Double perte3) {
		this.perte3 = perte3;
	}

	public Double getPerte4() {
		return perte4;
	}

	public void setPerte4(Double perte4) {
		this.perte4 = perte4;
	}

	public Double getPertemin() {
		return pertemin;
	}

	public void setPertemin(Double pertemin) {
		this.pertemin = pertemin;
	}

	public Double getPertemax() {
		return pertemax;
	}

	public void setPertemax(Double pertemax) {
		this.pertemax = pertemax;
	}

	public Double getSignal1() {
		return signal1;
	}

	/**
	 * Signal thresholds rise with the level, like transit, gigue and perte: 10, 15, 20, 25 by
	 * default.
	 */
	public void setSignal1(Double signal1) {
		this.signal1 = signal1;
	}

	public Double getSignal2() {
		return signal2;
	}

	public void setSignal2(Double signal2) {
		this.signal2 = signal2;
	}

	public Double getSignal3() {
		return signal3;
	}

	public void setSignal3(Double signal3) {
		this.signal3 = signal3;
	}

	public Double getSignal4() {
		return signal4;
	}

	public void setSignal4(Double signal4) {
		this.signal4 = signal4;
	}

	public Double getSignalmin() {
		return signalmin;
	}

	public void setSignalmin(Double signalmin) {
		this.signalmin = signalmin;
	}

	public Double getSignalmax() {
		return signalmax;
	}

	public void setSignalmax(Double signalmax) {
		this.signalmax = signalmax;
	}

	public Integer getRfactor() {
		return rfactor;
	}

	public void setRfactor(Integer rfactor) {
		this.rfactor = rfactor;
	}
}
