/*
 * Backs a page that draws three sets of daily ranges (plage1 to plage3), each with three zones, on
 * a 600-pixel bar. Setting a Plage caches its id, three zone labels and three tariff types, and
 * initValues loads all three Plage objects from a Parplage through the service. The Largeur,
 * Position and PositionCurseur getters turn each Plage's times into pixel widths and offsets, and
 * each result builds on that set's first-lane width. The Color getters map tariff types to one of
 * two colours. The first-lane width getters reload the data when RequestAnalyser reports the plage
 * list as the request's origin, so serviceParplage must be set before rendering.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Plage;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;

public class DefinitionPlageModel implements Model {

	/**
	 * Pixel length of the whole bar. Time maps to x = hours / 24 * 600, so one hour is 25 pixels.
	 */
	private static final int SIZE_SLIDER = 600;

	/**
	 * Used for any tariff type other than "1". COULEUR_NON_REDUIT is used for "1" and also when
	 * the range set is null.
	 */
	private static final String COULEUR_REDUIT = "#1862C2";
	private static final String COULEUR_NON_REDUIT = "#F98C33";

	/**
	 * The three range sets. Each setter also fills the matching idPlageN, zoneN1..N3 and
	 * typeTarifN1..N3 fields.
	 */
	private Plage plage1;
	private Plage plage2;
	private Plage plage3;

	private Integer idPlage1;
	private Integer idPlage2;
	private Integer idPlage3;

	/**
	 * Passed to initValues by the first-lane width getters, so it must be set before those run for
	 * a request from the plage list.
	 */
	private IParplageService serviceParplage;

	/**
	 * Display labels built from a range's start and end times, with each ':' turned into 'h'. The
	 * first digit picks the range set and the second digit picks the zone within it.
	 */
	private String zone11;
	private String zone12;
	private String zone13;

	/**
	 * Tariff type codes copied from the range set. The getters return "0" while a field is null.
	 */
	private String typeTarif11;
	private String typeTarif12;
	private String typeTarif13;

	private String zone21;
	private String zone22;
	private String zone23;

	private String typeTarif21;
	private String typeTarif22;
	private String typeTarif23;

	private String zone31;
	private String zone32;
	private String zone33;

	private String typeTarif31;
	private String typeTarif32;
	private String typeTarif33;

	public DefinitionPlageModel() {

	}

	public Plage getPlage1() {
		return plage1;
	}

	/**
	 * Passing null stores null but leaves idPlage1, zone1x and typeTarif1x with their previous
	 * values. A non-null Plage needs all six start and end strings non-null, or replaceAll throws
	 * NullPointerException.
	 */
	public void setPlage1(Plage plage1) {

		this.plage1 = plage1;

		if (plage1 != null) {

			this.idPlage1 = plage1.getCompteur();

			// Example: start "08:00" and end "12:30" give "08h00-12h30".
			this.zone11=plage1.getZonedeb1().replaceAll(":", "h") + "-"+plage1.getZonefin1().replaceAll(":", "h");
			this.zone12=plage1.getZonedeb2().replaceAll(":", "h") + "-"+plage1.getZonefin2().replaceAll(":", "h");
			this.zone13=plage1.getZonedeb3().replaceAll(":", "h") + "-"+plage1.getZonefin3().replaceAll(":", "h");

			this.typeTarif11=plage1.getTypetarif1();
			this.typeTarif12=plage1.getTypetarif2();
			this.typeTarif13=plage1.getTypetarif3();
		}

	}

	public Plage getPlage2() {
		return plage2;
	}

	/**
	 * Same derivation as setPlage1, written into the zone2x and typeTarif2x fields.
	 */
	public void setPlage2(Plage plage2) {
		this.plage2 = plage2;

		if (plage2 != null) {

			this.idPlage2 = plage2.getCompteur();

			this.zone21=plage2.getZonedeb1().replaceAll(":", "h") + "-"+plage2.getZonefin1().replaceAll(":", "h");
			this.zone22=plage2.getZonedeb2().replaceAll(":", "h") + "-"+plage2.getZonefin2().replaceAll(":", "h");
			this.zone23=plage2.getZonedeb3().replaceAll(":", "h") + "-"+plage2.getZonefin3().replaceAll(":", "h");

			this.typeTarif21=plage2.getTypetarif1();
			this.typeTarif22=plage2.getTypetarif2();
			this.typeTarif23=plage2.getTypetarif3();
		}
	}

	public Plage getPlage3() {
		return plage3;
	}

	/**
	 * Same derivation as setPlage1, written into the zone3x and typeTarif3x fields.
	 */
	public void setPlage3(Plage plage3) {
		this.plage3 = plage3;

		if (plage3 != null) {

			this.idPlage3 = plage3.getCompteur();
			this.zone31=plage3.getZonedeb1().replaceAll(":", "h") + "-"+plage3.getZonefin1().replaceAll(":", "h");
			this.zone32=plage3.getZonedeb2().replaceAll(":", "h") + "-"+plage3.getZonefin2().replaceAll(":", "h");
			this.zone33=plage3.getZonedeb3().replaceAll(":", "h") + "-"+plage3.getZonefin3().replaceAll(":", "h");

			this.typeTarif31=plage3.getTypetarif1();
			this.typeTarif32=plage3.getTypetarif2();
			this.typeTarif33=plage3.getTypetarif3();
		}
	}

	public String getZone11() {
		return zone11;
	}

	public void setZone11(String zone11) {
		this.zone11 = zone11;
	}

	public String getZone12() {
		return zone12;
	}

	public void setZone12(String zone12) {
		this.zone12 = zone12;
	}

	public String getZone13() {
		return zone13;
	}

	public void setZone13(String zone13) {
		this.zone13 = zone13;
	}

	public String getZone21() {
		return zone21;
	}

	public void setZone21(String zone21) {
		this.zone21 = zone21;
	}

	public String getZone22() {
		return zone22;
	}

	public void setZone22(String zone22) {
		this.zone22 = zone22;
	}

	public String getZone23() {
		return zone23;
	}

	public void setZone23(String zone23) {
		this.zone23 = zone23;
	}

	public String getZone31() {
		return zone31;
	}

	public void setZone31(String zone31) {
		this.zone31 = zone31;
	}

	public String getZone32() {
		return zone32;
	}

	public void setZone32(String zone32) {
		this.zone32 = zone32;
	}

	public String getZone33() {
		return zone33;
	}

	public void setZone33(String zone33) {
		this.zone33 = zone33;
	}

	/**
	 * The service must return a non-null Parplage. Only a plage list of exactly three fills the
	 * slots; any other size, or a null list, sets all three to null, and the setters then leave
	 * the derived fields as they were.
	 */
	public void initValues(Integer idParplage, IParplageService serviceParplage) {

		Parplage p = serviceParplage.getParplageInitPlage(idParplage);

		if (p.getPlages() != null && p.getPlages().size() == 3) {
			this.setPlage1(p.getPlage1());
			this.setPlage2(p.getPlage2());
			this.setPlage3(p.getPlage3());
		} else {
			this.setPlage1(null);
			this.setPlage2(null);
			this.setPlage3(null);
		}

	}


	/**
	 * Colour for zone 1 of plage2. A tariff type of "1" gives COULEUR_NON_REDUIT, and any other
	 * value, including null, gives COULEUR_REDUIT. A null plage2 also gives COULEUR_NON_REDUIT.
	 */
	public String getColor21() {
		if (this.plage2 != null) {
			if ("1".equals(this.plage2.getTypetarif1())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}
	}

	/**
	 * Same rule, applied to plage2's second tariff type.
	 */
	public String getColor22() {

		if (this.plage2 != null) {
			if ("1".equals(this.plage2.getTypetarif2())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}

	}

	/**
	 * Same rule, applied to plage2's third tariff type.
	 */
	public String getColor23() {

		if (this.plage2 != null) {
			if ("1".equals(this.plage2.getTypetarif3())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}

	}

	/**
	 * Returns the width for the first lane, corresponding to the first range of
	 * the day
	 */
	public String getLargeur21() {

		// A missing or non-numeric "id" makes Integer.valueOf throw NumberFormatException. Every
		// getter that reaches this one, directly or through a cursor or position getter, runs the
		// reload again.
		if(RequestAnalyser.isProvenanceListPlage()) {
			String id = RequestAnalyser.getParameterFromRequest("id");
			this.initValues(Integer.valueOf(id), this.serviceParplage);
		}

		if (plage2 != null) {
			String t = plage2.getZonefin1();
			// The time must contain ':' with minutes after it, otherwise temp[1] throws
			// ArrayIndexOutOfBoundsException.
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			// Hours are cut to a whole number. Only minutes "29" add half an hour and "59" a full
			// hour; any other minutes are dropped.
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			// These steps reduce to h / 24 * 600. For "11:59": h = 12, giving 720 minutes, then 50
			// percent, then 300 pixels. For "07:29": 7.5 gives 187.5, rounded to 188.
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			return Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).toString();

		} else {
			// Width used when no range set is loaded. The cursor getter subtracts 16 from it,
			// which puts the first cursor at 0.
			return "16";
		}

	}

	/**
	 * Returns the X coordinates for the start of the second lane in pixels
	 */
	public int getPosition22() {

		if (this.plage2 != null) {
			String t = plage2.getZonedeb2();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			// Here minutes "30" also count as half an hour, as well as "29".
			if (minutes.equals("29") || minutes.equals("30")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			// The long is widened to float, and Math.round(float) returns an int. The 10 is the
			// lane's left offset. Example: a start of "12:00" gives 300 + 10 = 310.
			return Math.round(Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).longValue()) + 10;
		} else {

			// Without plage2, the second lane starts 10 pixels after the first-lane width, which
			// is 26 with the default width of 16.
			int i = 10 + Integer.valueOf(this.getLargeur21()).intValue();
			return i;
		}

	}

	public int getLargeur22() {

		if (this.plage2 != null) {

			String t = plage2.getZonefin2();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29") || minutes.equals("30")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			// Pixel position of zone 2's end. The width is measured from the first cursor, not
			// from the start of zone 2. Example: zone 1 ends at "08:00" (width 200, cursor 184)
			// and zone 2 ends at "18:00" (450), giving 266.
			int xCoord = Math.round(Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).longValue());
			return xCoord - this.getPositionCurseur21();

		} else {
			// Fixed width when plage2 is null, equal to 600 - 2 * 16. With both null defaults,
			// getLargeur23 gives 600 - 16 - 568 = 16.
			return 568;
		}

	}

	/**
	 * Cursor for the end of zone 1. A width of 200 gives 184, and the default 16 gives 0.
	 */
	public int getPositionCurseur21() {

		return Integer.valueOf(this.getLargeur21()).intValue() - 16;
	}

	/**
	 * Cursor for the end of zone 2. With plage2 set, the subtraction in getLargeur22 cancels out,
	 * so this equals zone 2's end pixel (184 + 266 = 450).
	 */
	public int getPositionCurseur22() {

		return this.getPositionCurseur21() + this.getLargeur22();
	}

	/**
	 * Returns the X coordinates for the start of the third lane in pixels
	 */
	public int getPosition23() {

		// The third lane starts after the first width, the 10-pixel offset and the second width:
		// 200 + 10 + 266 = 476 in the running example.
		int i = this.getLargeur22();
		int x = 10 + Integer.valueOf(this.getLargeur21()).intValue();

		return i + x;
	}

	/**
	 * Returns the width of the third lane in pixel. This width is
	 * automatically calculated following the width
	 */
	public int getLargeur23() {

		// What remains of the 600-pixel bar after the first two widths: 600 - 200 - 266 = 134 in
		// the running example. getLargeur21 runs more than once here, directly and through
		// getLargeur22, so a reload from the plage list repeats.
		String p1 = this.getLargeur21();
		int pi1 = Integer.valueOf(p1);
		this.getPosition22();
		int i2 = this.getLargeur22();

		int resultat = SIZE_SLIDER - pi1 - i2;
		return resultat;
	}

	public IParplageService getServiceParplage() {
		return serviceParplage;
	}

	public void setServiceParplage(IParplageService serviceParplage) {
		this.serviceParplage = serviceParplage;
	}

	/**
	 * Same colour rule as getColor21, applied to plage1's first tariff type. getColor12 and
	 * getColor13 use the second and third.
	 */
	public String getColor11() {
		if (this.plage1 != null) {
			if ("1".equals(this.plage1.getTypetarif1())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}
	}

	public String getColor12() {

		if (this.plage1 != null) {
			if ("1".equals(this.plage1.getTypetarif2())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}

	}

	public String getColor13() {

		if (this.plage1 != null) {
			if ("1".equals(this.plage1.getTypetarif3())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}

	}

	/**
	 * Returns the width for the first lane, corresponding to the first range of
	 * the day
	 */
	public String getLargeur11() {
		// Same reload and hour-to-pixel rule as getLargeur21, applied to the end of plage1's first
		// zone.
		if(RequestAnalyser.isProvenanceListPlage()) {
			String id = RequestAnalyser.getParameterFromRequest("id");
			this.initValues(Integer.valueOf(id), this.serviceParplage);
		}


		if (plage1 != null) {
			String t = plage1.getZonefin1();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			return Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).toString();

		} else {
			return "16";
		}

	}

	/**
	 * Returns the X coordinates for the start of the second lane in pixels
	 */
	public int getPosition12() {

		// Same start computation and null fallback as getPosition22, applied to plage1.
		if (this.plage1 != null) {
			String t = plage1.getZonedeb2();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29") || minutes.equals("30")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			return Math.round(Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).longValue()) + 10;
		} else {

			int i = 10 + Integer.valueOf(this.getLargeur11()).intValue();
			return i;
		}

	}

	/**
	 * Same width rule and 568 default as getLargeur22, applied to the end of plage1's second zone.
	 */
	public int getLargeur12() {

		if (this.plage1 != null) {

			String t = plage1.getZonefin2();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29") || minutes.equals("30")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			int xCoord = Math.round(Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).longValue());
			// Subtracting the cursor leaves xCoord - getPositionCurseur11(), as in getLargeur22 and
			// getLargeur32.
			return xCoord - this.getPositionCurseur11();

		} else {
			return 568;
		}

	}

	/**
	 * Subtracts 16 from the plage1 first-lane width, so the default width of 16 puts the cursor at
	 * 0.
	 */
	public int getPositionCurseur11() {

		return Integer.valueOf(this.getLargeur11()).intValue() - 16;
	}

	public int getPositionCurseur12() {

		return this.getPositionCurseur11() + this.getLargeur12();
	}

	/**
	 * Returns the X coordinates for the start of the third lane in pixels
	 */
	public int getPosition13() {

		// Same sum as getPosition23, using plage1's widths.
		int i = this.getLargeur12();
		int x = 10 + Integer.valueOf(this.getLargeur11()).intValue();

		return i + x;
	}

	/**
	 * Returns the width of the third lane in pixel. This width is
	 * automatically calculated following the width
	 */
	public int getLargeur13() {

		// Same remainder as getLargeur23, applied to plage1.
		String p1 = this.getLargeur11();
		int pi1 = Integer.valueOf(p1);
		this.getPosition12();
		int i2 = this.getLargeur12();

		int resultat = SIZE_SLIDER - pi1 - i2;
		return resultat;
	}

	/**
	 * Colour rule of getColor21, applied to plage3's tariff types here and in getColor32 and
	 * getColor33.
	 */
	public String getColor31() {
		if (this.plage3 != null) {
			if ("1".equals(this.plage3.getTypetarif1())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}
	}

	public String getColor32() {

		if (this.plage3 != null) {
			if ("1".equals(this.plage3.getTypetarif2())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}

	}

	public String getColor33() {

		if (this.plage3 != null) {
			if ("1".equals(this.plage3.getTypetarif3())) {
				return COULEUR_NON_REDUIT;
			} else {
				return COULEUR_REDUIT;
			}
		} else {
			return COULEUR_NON_REDUIT;
		}

	}

	/**
	 * Returns the width for the first lane, corresponding to the first range of
	 * the day
	 */
	public String getLargeur31() {

		// Same reload and hour-to-pixel rule as getLargeur21, applied to the end of plage3's first
		// zone.
		if(RequestAnalyser.isProvenanceListPlage()) {
			String id = RequestAnalyser.getParameterFromRequest("id");
			this.initValues(Integer.valueOf(id), this.serviceParplage);
		}

		if (plage3 != null) {
			String t = plage3.getZonefin1();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			return Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).toString();

		} else {
			return "16";
		}

	}

	/**
	 * Returns the X coordinates for the start of the second lane in pixels
	 */
	public int getPosition32() {

		// Same start computation and null fallback as getPosition22, applied to plage3.
		if (this.plage3 != null) {
			String t = plage3.getZonedeb2();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29") || minutes.equals("30")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			return Math.round(Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).longValue()) + 10;
		} else {

			int i = 10 + Integer.valueOf(this.getLargeur31()).intValue();
			return i;
		}

	}

	/**
	 * Same width rule and 568 default as getLargeur22, applied to the end of plage3's second zone.
	 */
	public int getLargeur32() {

		if (this.plage3 != null) {

			String t = plage3.getZonefin2();
			String[] temp = t.split(":");
			String minutes = temp[1];
			String heures = temp[0];
			double h = Double.valueOf(heures).intValue();
			if (minutes.equals("29") || minutes.equals("30")) {
				h += 0.5;
			}
			if (minutes.equals("59")) {
				h += 1;
			}
			h = h * 60;
			h = h / 1440;
			h = h * 100;
			int xCoord = Math.round(Long.valueOf(Math.round((h / 100) * SIZE_SLIDER)).longValue());
			return xCoord - this.getPositionCurseur31();

		} else {
			return 568;
		}

	}

	/**
	 * Subtracts 16 from the plage3 first-lane width, as getPositionCurseur21 does for plage2.
	 */
	public int getPositionCurseur31() {

		return Integer.valueOf(this.getLargeur31()).intValue() - 16;
	}

	public int getPositionCurseur32() {

		return this.getPositionCurseur31() + this.getLargeur32();
	}

	/**
	 * Returns the X coordinates for the start of the third lane in pixels
	 */
	public int getPosition33() {

		// Same sum as getPosition23, using plage3's widths.
		int i = this.getLargeur32();
		int x = 10+Integer.valueOf(this.getLargeur31()).intValue();

		return i +x;
	}

	/**
	 * Returns the width of the third lane in pixel. This width is
	 * automatically calculated following the width
	 */
	public int getLargeur33() {

		// Same remainder as getLargeur23, applied to plage3.
		String p1 = this.getLargeur31();
		int pi1 = Integer.valueOf(p1);
		this.getPosition32();
		int i2 = this.getLargeur32();

		int resultat = SIZE_SLIDER - pi1 - i2;
		return resultat;
	}

	/**
	 * A null tariff type reads as "0", so the page never receives null here. The setters store
	 * values exactly as given.
	 */
	public String getTypeTarif11() {
		if(typeTarif11==null) {
			return "0";
		}
		return typeTarif11;
	}

	public void setTypeTarif11(String typeTarif11) {
		this.typeTarif11 = typeTarif11;
	}

	public String getTypeTarif12() {
		if(typeTarif12==null) {
			return "0";
		}

		return typeTarif12;
	}

	public void setTypeTarif12(String typeTarif12) {
		this.typeTarif12 = typeTarif12;
	}

	public String getTypeTarif13() {
		if(typeTarif13==null) {
			return "0";
		}

		return typeTarif13;
	}

	public void setTypeTarif13(String typeTarif13) {
		this.typeTarif13 = typeTarif13;
	}

	public String getTypeTarif21() {
		if(typeTarif21==null) {
			return "0";
		}

		return typeTarif21;
	}

	public void setTypeTarif21(String typeTarif21) {
		this.typeTarif21 = typeTarif21;
	}

	public String getTypeTarif22() {
		if(typeTarif22==null) {
			return "0";
		}

		return typeTarif22;
	}

	public void setTypeTarif22(String typeTarif22) {
		this.typeTarif22 = typeTarif22;
	}

	public String getTypeTarif23() {
		if(typeTarif23==null) {
			return "0";
		}

		return typeTarif23;
	}

	public void setTypeTarif23(String typeTarif23) {
		this.typeTarif23 = typeTarif23;
	}

	public String getTypeTarif31() {
		if(typeTarif31==null) {
			return "0";
		}

		return typeTarif31;
	}

	public void setTypeTarif31(String typeTarif31) {
		this.typeTarif31 = typeTarif31;
	}

	public String getTypeTarif32() {
		if(typeTarif32==null) {
			return "0";
		}

		return typeTarif32;
	}

	public void setTypeTarif32(String typeTarif32) {
		this.typeTarif32 = typeTarif32;
	}

	public String getTypeTarif33() {
		if(typeTarif33==null) {
			return "0";
		}

		return typeTarif33;
	}

	public void setTypeTarif33(String typeTarif33) {
		this.typeTarif33 = typeTarif33;
	}

	/**
	 * Copied from getCompteur by the Plage setters. It stays null until a non-null Plage or
	 * setIdPlage1 sets it.
	 */
	public Integer getIdPlage1() {
		return idPlage1;
	}

	public void setIdPlage1(Integer idPlage1) {
		this.idPlage1 = idPlage1;
	}

	public Integer getIdPlage2() {
		return idPlage2;
	}

	public void setIdPlage2(Integer idPlage2) {
		this.idPlage2 = idPlage2;
	}

	public Integer getIdPlage3() {
		return idPlage3;
	}

	public void setIdPlage3(Integer idPlage3) {
		this.idPlage3 = idPlage3;
	}

	/**
	 * Sorting is ignored, because this model keeps no ordered list.
	 */
	@Override
	public void setAscendingSort(boolean asc) {

	}

	@Override
	public void setOrderBy(String orderBy) {

	}
}
