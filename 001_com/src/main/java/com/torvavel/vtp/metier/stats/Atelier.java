/*
 * JPA entity for vtp_stats.atelier, holding a saved search: its label, owner and display flags,
 * forty raw condition slots r1 to r40, and two precomputed SQL fragments. The slots are only
 * stored and returned. The only logic, construitConditionSQLAtelier, ignores the slots and builds
 * its result solely from reqticket and reqabonnes. A caller that edits the slots therefore has to
 * refresh those two fragments as well, or the generated condition keeps reflecting the old ones.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Atelier de recherche : conditions r1..r40 saisies dans les grilles (condition|champ|operateur|valeur)
 * et les requetes SQL qui en sont tirees, sur les communications (reqticket) et sur l annuaire (reqabonnes).
 */
@Entity
@Table(name = "atelier", schema = "vtp_stats")
public class Atelier implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is generated by the database on insert (IDENTITY), so it stays null on a new
	 * instance until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "atelier")
	private Integer atelier;
	@Column(name = "libelle")
	private String libelle;
	@Column(name = "idmotpasse")
	private Integer idmotpasse;
	@Column(name = "mode1")
	private Integer mode1;
	@Column(name = "defaut")
	private Integer defaut;
	@Column(name = "favoris")
	private Integer favoris;
	/**
	 * tableau is stored as a bare Integer with no mapped relation, so nothing here checks that it
	 * matches an existing row.
	 */
	@Column(name = "tableau")
	private Integer tableau;
	/**
	 * Each of r1 to r40 keeps one grid row as text. No code in this class parses them, and none of
	 * them feeds construitConditionSQLAtelier.
	 */
	@Column(name = "r1")
	private String r1;
	@Column(name = "r2")
	private String r2;
	@Column(name = "r3")
	private String r3;
	@Column(name = "r4")
	private String r4;
	@Column(name = "r5")
	private String r5;
	@Column(name = "r6")
	private String r6;
	@Column(name = "r7")
	private String r7;
	@Column(name = "r8")
	private String r8;
	@Column(name = "r9")
	private String r9;
	@Column(name = "r10")
	private String r10;
	@Column(name = "r11")
	private String r11;
	@Column(name = "r12")
	private String r12;
	@Column(name = "r13")
	private String r13;
	@Column(name = "r14")
	private String r14;
	@Column(name = "r15")
	private String r15;
	@Column(name = "r16")
	private String r16;
	@Column(name = "r17")
	private String r17;
	@Column(name = "r18")
	private String r18;
	@Column(name = "r19")
	private String r19;
	@Column(name = "r20")
	private String r20;
	@Column(name = "r21")
	private String r21;
	@Column(name = "r22")
	private String r22;
	@Column(name = "r23")
	private String r23;
	@Column(name = "r24")
	private String r24;
	@Column(name = "r25")
	private String r25;
	@Column(name = "r26")
	private String r26;
	@Column(name = "r27")
	private String r27;
	@Column(name = "r28")
	private String r28;
	@Column(name = "r29")
	private String r29;
	@Column(name = "r30")
	private String r30;
	@Column(name = "r31")
	private String r31;
	@Column(name = "r32")
	private String r32;
	@Column(name = "r33")
	private String r33;
	@Column(name = "r34")
	private String r34;
	@Column(name = "r35")
	private String r35;
	@Column(name = "r36")
	private String r36;
	@Column(name = "r37")
	private String r37;
	@Column(name = "r38")
	private String r38;
	@Column(name = "r39")
	private String r39;
	@Column(name = "r40")
	private String r40;
	/**
	 * reqticket and reqabonnes are SQL fragments that construitConditionSQLAtelier concatenates
	 * verbatim, so they must already be valid SQL within the caller's query.
	 */
	@Column(name = "reqticket")
	private String reqticket;
	@Column(name = "reqabonnes")
	private String reqabonnes;

	/**
	 * Condition SQL de l atelier, a ajouter a la clause WHERE d une requete :
	 * " and (requete communications) and (requete annuaire)", vide si l atelier n a aucune condition.
	 */
	public String construitConditionSQLAtelier() {
		// With reqticket "t.duree > 60" and reqabonnes "a.bat = 'B'", the result is " and t.duree
		// > 60 and a.bat = 'B'". With both null or blank, the result is the empty string, which a
		// caller can append unconditionally after an existing WHERE condition.
		StringBuilder sb = new StringBuilder();
		// Null, empty and whitespace-only fragments are all skipped, so a fragment of spaces never
		// produces a dangling "and".
		if (reqticket != null && !reqticket.trim().equals(""))
			sb.append(" and ").append(reqticket);
		// The fragments are appended without enclosing parentheses, so a fragment with a top-level
		// OR combines with the surrounding conditions by SQL precedence, where AND binds first. A
		// stored fragment that needs isolation must carry its own parentheses.
		if (reqabonnes != null && !reqabonnes.trim().equals(""))
			sb.append(" and ").append(reqabonnes);
		return sb.toString();
	}

	public Integer getAtelier() {
		return atelier;
	}

	public void setAtelier(Integer atelier) {
		this.atelier = atelier;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getIdmotpasse() {
		return idmotpasse;
	}

	public void setIdmotpasse(Integer idmotpasse) {
		this.idmotpasse = idmotpasse;
	}

	public Integer getMode1() {
		return mode1;
	}

	public void setMode1(Integer mode1) {
		this.mode1 = mode1;
	}

	public Integer getDefaut() {
		return defaut;
	}

	public void setDefaut(Integer defaut) {
		this.defaut = defaut;
	}

	public Integer getFavoris() {
		return favoris;
	}

	public void setFavoris(Integer favoris) {
		this.favoris = favoris;
	}

	public Integer getTableau() {
		return tableau;
	}

	public void setTableau(Integer tableau) {
		this.tableau = tableau;
	}

	public String getR1() {
		return r1;
	}

	/**
	 * Setting a condition slot leaves reqticket and reqabonnes unchanged, because the SQL
	 * fragments are separate fields.
	 */
	public void setR1(String r1) {
		this.r1 = r1;
	}

	public String getR2() {
		return r2;
	}

	public void setR2(String r2) {
		this.r2 = r2;
	}

	public String getR3() {
		return r3;
	}

	public void setR3(String r3) {
		this.r3 = r3;
	}

	public String getR4() {
		return r4;
	}

	public void setR4(String r4) {
		this.r4 = r4;
	}

	public String getR5() {
		return r5;
	}

	public void setR5(String r5) {
		this.r5 = r5;
	}

	public String getR6() {
		return r6;
	}

	public void setR6(String r6) {
		this.r6 = r6;
	}

	public String getR7() {
		return r7;
	}

	public void setR7(String r7) {
		this.r7 = r7;
	}

	public String getR8() {
		return r8;
	}

	public void setR8(String r8) {
		this.r8 = r8;
	}

	public String getR9() {
		return r9;
	}

	public void setR9(String r9) {
		this.r9 = r9;
	}

	public String getR10() {
		return r10;
	}

	public void setR10(String r10) {
		this.r10 = r10;
	}

	public String getR11() {
		return r11;
	}

	public void setR11(String r11) {
		this.r11 = r11;
	}

	public String getR12() {
		return r12;
	}

	public void setR12(String r12) {
		this.r12 = r12;
	}

	public String getR13() {
		return r13;
	}

	public void setR13(String r13) {
		this.r13 = r13;
	}

	public String getR14() {
		return r14;
	}

	public void setR14(String r14) {
		this.r14 = r14;
	}

	public String getR15() {
		return r15;
	}

	public void setR15(String r15) {
		this.r15 = r15;
	}

	public String getR16() {
		return r16;
	}

	public void setR16(String r16) {
		this.r16 = r16;
	}

	public String getR17() {
		return r17;
	}

	public void setR17(String r17) {
		this.r17 = r17;
	}

	public String getR18() {
		return r18;
	}

	public void setR18(String r18) {
		this.r18 = r18;
	}

	public String getR19() {
		return r19;
	}

	public void setR19(String r19) {
		this.r19 = r19;
	}

	public String getR20() {
		return r20;
	}

	public void setR20(String r20) {
		this.r20 = r20;
	}

	public String getR21() {
		return r21;
	}

	public void setR21(String r21) {
		this.r21 = r21;
	}

	public String getR22() {
		return r22;
	}

	public void setR22(String r22) {
		this.r22 = r22;
	}

	public String getR23() {
		return r23;
	}

	public void setR23(String r23) {
		this.r23 = r23;
	}

	public String getR24() {
		return r24;
	}

	public void setR24(String r24) {
		this.r24 = r24;
	}

	public String getR25() {
		return r25;
	}

	public void setR25(String r25) {
		this.r25 = r25;
	}

	public String getR26() {
		return r26;
	}

	public void setR26(String r26) {
		this.r26 = r26;
	}

	public String getR27() {
		return r27;
	}

	public void setR27(String r27) {
		this.r27 = r27;
	}

	public String getR28() {
		return r28;
	}

	public void setR28(String r28) {
		this.r28 = r28;
	}

	public String getR29() {
		return r29;
	}

	public void setR29(String r29) {
		this.r29 = r29;
	}

	public String getR30() {
		return r30;
	}

	public void setR30(String r30) {
		this.r30 = r30;
	}

	public String getR31() {
		return r31;
	}

	public void setR31(String r31) {
		this.r31 = r31;
	}

	public String getR32() {
		return r32;
	}

	public void setR32(String r32) {
		this.r32 = r32;
	}

	public String getR33() {
		return r33;
	}

	public void setR33(String r33) {
		this.r33 = r33;
	}

	public String getR34() {
		return r34;
	}

	public void setR34(String r34) {
		this.r34 = r34;
	}

	public String getR35() {
		return r35;
	}

	public void setR35(String r35) {
		this.r35 = r35;
	}

	public String getR36() {
		return r36;
	}

	public void setR36(String r36) {
		this.r36 = r36;
	}

	public String getR37() {
		return r37;
	}

	public void setR37(String r37) {
		this.r37 = r37;
	}

	public String getR38() {
		return r38;
	}

	public void setR38(String r38) {
		this.r38 = r38;
	}

	public String getR39() {
		return r39;
	}

	public void setR39(String r39) {
		this.r39 = r39;
	}

	public String getR40() {
		return r40;
	}

	public void setR40(String r40) {
		this.r40 = r40;
	}

	public String getReqticket() {
		return reqticket;
	}

	/**
	 * The value set here is later placed into SQL text as is by construitConditionSQLAtelier.
	 */
	public void setReqticket(String reqticket) {
		this.reqticket = reqticket;
	}

	public String getReqabonnes() {
		return reqabonnes;
	}

	public void setReqabonnes(String reqabonnes) {
		this.reqabonnes = reqabonnes;
	}
}
