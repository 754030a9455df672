package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.Profil;

public class ProfilUtil {

	/**
	 * Verifie si la fonction est dans le profil pour la categorie standard.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbStandardValid(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbstandard(),fnc);
    }

    /**
	 * Verifie si la fonction est dans le profil validation pour la categorie groupements.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbGroupement(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbgroupement(),fnc);
    }

    /**
	 * Verifie si la fonction est dans le profil validation pour la categorie postes.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbPoste(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbposte(),fnc);
    }

    /**
	 * Verifie si la fonction est dans le profil validation pour la categorie trafic.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbTrafic(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbtrafic(),fnc);
    }

    /**
	 * Verifie si la fonction est dans le profil validation pour la categorie consommations.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbConso(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbconsommation(),fnc);
    }

    /**
	 * Verifie si la fonction est dans le profil validation pour la categorie SIP.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbSip(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbsip(),fnc);
    }

    /**
	 * Verifie si la fonction est dans le profil validation pour la categorie chambres.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbChambres(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbchambres(),fnc);
    }
    
    /**
	 * Verifie si la fonction est dans le profil validation pour la categorie favoris.
	 * 
	 * @param p Le profil.
	 * @param fnc La fonction.
	 */
    public static boolean isProfilTbFavoris(Profil p , long fnc){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFntbfavoris(),fnc);
    }


	
    public static boolean isProfilTbValid(Profil p, int type) {
		boolean isProfilValid = false;
		switch (type) {
		case 1: {
			isProfilValid = isProfilTbStandardValid(p,2);
			break;
		}
		case 2: {
			isProfilValid = isProfilTbStandardValid(p,4);
			break;
		}
		case 3: {
			isProfilValid = isProfilTbStandardValid(p,8);
			break;
		}
		case 4: {
			isProfilValid = isProfilTbStandardValid(p,16);
			break;
		}
		case 5: {
			isProfilValid = isProfilTbStandardValid(p,32);
			break;
		}
		case 6: {
			isProfilValid = isProfilTbStandardValid(p,64);
			break;
		}
		case 9: {
			isProfilValid = isProfilTbStandardValid(p,128);
			break;
		}
		case 10: {
			isProfilValid = isProfilTbStandardValid(p,256);
			break;
		}
		case 20: {
			isProfilValid = isProfilTbGroupement(p,2);
			break;
		}
		case 21: {
			isProfilValid = isProfilTbGroupement(p,4);
			break;
		}
		case 22: {
			isProfilValid = isProfilTbGroupement(p,8);
			break;
		}
		case 24: {
			isProfilValid = isProfilTbGroupement(p,16);
			break;
		}
		case 25: {
			isProfilValid = isProfilTbGroupement(p,32);
			break;
		}
		case 26: {
			isProfilValid = isProfilTbGroupement(p,64);
			break;
		}
		case 27: {
			isProfilValid = isProfilTbGroupement(p,128);
			break;
		}
		case 28: {
			isProfilValid = isProfilTbGroupement(p,256);
			break;
		}
		case 41: {
			isProfilValid = isProfilTbPoste(p,2);
			break;
		}
		case 42: {
			isProfilValid = isProfilTbPoste(p,4);
			break;
		}
		case 43: {
			isProfilValid = isProfilTbPoste(p,8);
			break;
		}
		case 46: {
			isProfilValid = isProfilTbPoste(p,16);
			break;
		}
		case 47: {
			isProfilValid = isProfilTbPoste(p,32);
			break;
		}
		case 48: {
			isProfilValid = isProfilTbPoste(p,64);
			break;
		}
		case 49: {
			isProfilValid = isProfilTbPoste(p,128);
			break;
		}
		case 51: {
			isProfilValid = isProfilTbPoste(p,256);
			break;
		}
		case 60: {
			isProfilValid = isProfilTbTrafic(p,4);
			break;
		}
		case 61: {
			isProfilValid = isProfilTbTrafic(p,8);
			break;
		}
		case 62: {
			isProfilValid = isProfilTbTrafic(p,2);
			break;
		}
		case 63: {
			isProfilValid = isProfilTbTrafic(p,16);
			break;
		}
		case 64: {
			isProfilValid = isProfilTbTrafic(p,32);
			break;
		}
		case 65: {
			isProfilValid = isProfilTbTrafic(p,64);
			break;
		}
		case 66: {
			isProfilValid = isProfilTbTrafic(p,128);
			break;
		}
		case 67: {
			isProfilValid = isProfilTbTrafic(p,256);
			break;
		}
		case 68: {
			isProfilValid = isProfilTbTrafic(p,512);
			break;
		}
		case 69: {
			isProfilValid = isProfilTbTrafic(p,4096);
			break;
		}
		case 70: {
			isProfilValid = isProfilTbConso(p,8);
			break;
		}
		case 81: {
			isProfilValid = isProfilTbConso(p,2);
			break;
		}
		case 82: {
			isProfilValid = isProfilTbConso(p,4);
			break;
		}
		case 90: {
			isProfilValid = isProfilTbTrafic(p,1024);
			break;
		}
		case 92: {
			isProfilValid = isProfilTbConso(p,16);
			break;
		}
		case 93: {
			isProfilValid = isProfilTbTrafic(p,2048);
			break;
		}
		case 94: {
			isProfilValid = isProfilTbTrafic(p,8192);
			break;
		}
		case 100: {
			isProfilValid = isProfilTbSip(p,2);
			break;
		}
		case 101: {
			isProfilValid = isProfilTbSip(p,4);
			break;
		}
		case 102: {
			isProfilValid = isProfilTbSip(p,64);
			break;
		}
		case 103: {
			isProfilValid = isProfilTbSip(p,8);
			break;
		}
		case 104: {
			isProfilValid = isProfilTbSip(p,16);
			break;
		}
		case 105: {
			isProfilValid = isProfilTbSip(p,32);
			break;
		}
		case 200: {
			isProfilValid = isProfilTbFavoris(p,2);
			break;
		}
		case 201: {
			isProfilValid = isProfilTbFavoris(p,4);
			break;
		}
		case 202: {
			isProfilValid = isProfilTbFavoris(p,8);
			break;
		}
		case 203: {
			isProfilValid = isProfilTbFavoris(p,16);
			break;
		}
		case 204: {
			isProfilValid = isProfilTbFavoris(p,32);
			break;
		}
		case 205: {
			isProfilValid = isProfilTbFavoris(p,64);
			break;
		}
		case 240: {
			isProfilValid = isProfilTbChambres(p,2);
			break;
		}
		case 241: {
			isProfilValid = isProfilTbChambres(p,4);
			break;
		}
		case 242: {
			isProfilValid = isProfilTbChambres(p,8);
			break;
		}
		case 243: {
			isProfilValid = isProfilTbChambres(p,16);
			break;
		}
		case 244: {
			isProfilValid = isProfilTbChambres(p,32);
			break;
		}
		case 245: {
			isProfilValid = isProfilTbChambres(p,64);
			break;
		}
		case 500: {
			isProfilValid = isProfilTbConso(p,32);
			break;
		}
		
		
		
		default: {
			isProfilValid = false;
			break;
		}
		}
		return isProfilValid;
	}
    
    public static boolean isProfilFunctionValid(Profil p , long fon){
		try {
			if (p.isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {

		}

		return AlgoUtil.xor(p.getFonction(), fon);
    }

}
