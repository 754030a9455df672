package com.torvavel.web.jsf.util;

public class TB {
	
	// - Taux de réponse
	public static final int TB_94_TAUX_DE_REPONSE_DES_APPELANT = 94;
	
}
