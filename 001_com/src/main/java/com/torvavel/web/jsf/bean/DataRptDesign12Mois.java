package com.torvavel.web.jsf.bean;

/**
 * Une ligne du tableau de bord sur douze mois : libellés des niveaux 2 et 3 et du poste, les
 * douze valeurs mensuelles, et le niveau du cumul (0 pour un poste, 1, 2 ou 3 pour un cumul).
 */
public class DataRptDesign12Mois {

	/** Libellé du niveau 2 */
	private String lib1;
	/** Libellé du niveau 3 */
	private String lib2;
	/** Poste */
	private String lib3;
	/** Valeurs des douze mois */
	private float m1;
	private float m2;
	private float m3;
	private float m4;
	private float m5;
	private float m6;
	private float m7;
	private float m8;
	private float m9;
	private float m10;
	private float m11;
	private float m12;
	/** 0 : poste, 1 à 3 : cumul du niveau */
	private int cumul;

	public String getLib1() {
		return lib1;
	}

	public void setLib1(String lib1) {
		this.lib1 = lib1;
	}

	public String getLib2() {
		return lib2;
	}

	public void setLib2(String lib2) {
		this.lib2 = lib2;
	}

	public String getLib3() {
		return lib3;
	}

	public void setLib3(String lib3) {
		this.lib3 = lib3;
	}

	public float getM1() {
		return m1;
	}

	public void setM1(float m1) {
		this.m1 = m1;
	}

	public float getM2() {
		return m2;
	}

	public void setM2(float m2) {
		this.m2 = m2;
	}

	public float getM3() {
		return m3;
	}

	public void setM3(float m3) {
		this.m3 = m3;
	}

	public float getM4() {
		return m4;
	}

	public void setM4(float m4) {
		this.m4 = m4;
	}

	public float getM5() {
		return m5;
	}

	public void setM5(float m5) {
		this.m5 = m5;
	}

	public float getM6() {
		return m6;
	}

	public void setM6(float m6) {
		this.m6 = m6;
	}

	public float getM7() {
		return m7;
	}

	public void setM7(float m7) {
		this.m7 = m7;
	}

	public float getM8() {
		return m8;
	}

	public void setM8(float m8) {
		this.m8 = m8;
	}

	public float getM9() {
		return m9;
	}

	public void setM9(float m9) {
		this.m9 = m9;
	}

	public float getM10() {
		return m10;
	}

	public void setM10(float m10) {
		this.m10 = m10;
	}

	public float getM11() {
		return m11;
	}

	public void setM11(float m11) {
		this.m11 = m11;
	}

	public float getM12() {
		return m12;
	}

	public void setM12(float m12) {
		this.m12 = m12;
	}

	public int getCumul() {
		return cumul;
	}

	public void setCumul(int cumul) {
		this.cumul = cumul;
	}

}
