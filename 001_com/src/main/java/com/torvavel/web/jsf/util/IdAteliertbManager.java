/*
 * Keeps a static list of integer ids shared across the process, with every access synchronized on
 * the class.
 */
package com.torvavel.web.jsf.util;

import java.util.ArrayList;
import java.util.List;

public class IdAteliertbManager {

    private static List<Integer> listeIds = new ArrayList<Integer>();

    public static synchronized void addId(Integer id) {
        listeIds.add(id);
    }

    public static synchronized boolean removeId(Integer id) {
        // Removes only the first occurrence, since addId accepts duplicates; returns false when
        // the id is absent.
        int index = listeIds.indexOf(id);
        if (index > -1) {
            listeIds.remove(index);
            return true;
        }
        return false;
    }

    public static synchronized boolean contains(Integer id) {
        return listeIds.contains(id);
    }

    public static synchronized int size() {
        return listeIds.size();
    }
}
