package com.torvavel.web.jsf.bean;

/**
 * Ligne de la grille de l'écran de test (TestModel). La grille n'a pas encore de colonne.
 */
public class TestIHM {

}
