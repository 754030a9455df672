/*
 * Static lookup lists for a country dropdown and a dependent city dropdown. The value of each
 * country item, such as "GBR", is the key that getCityList matches to choose its cities. Each call
 * builds a new list.
 */
package com.torvavel.web.test;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class SelectItemDAO {

  // Returns the list of available countries
  public static List getCountryList() {
    List result = new ArrayList();
    result.add(new SelectItem("AUS", "Australia"));
    result.add(new SelectItem("GBR", "United Kingdom"));
    result.add(new SelectItem("MEX", "Mexico"));
    result.add(new SelectItem("USA", "United States"));
    return result;
  }

  // Returns the list of cities based on country
  public static List getCityList(String country) {
    // A null or unknown country code yields an empty list rather than null.
    List result = new ArrayList(); 
    	
    if (country != null) {
	    // Matching ignores case, so "gbr" returns the same two items, Bristol and London, as
	    // "GBR".
	    if(country.equalsIgnoreCase("AUS")) {
	      // Value, label and description, with the value and label the same.
	      result.add(new SelectItem("Sydney", "Sydney", "City of Sydney"));
	    }
	    else if(country.equalsIgnoreCase("MEX")) {
	      result.add(new SelectItem("Cabo San Lucas", "Cabo San Lucas", "City of Cabo San Lucas"));
	    }
	    else if (country.equalsIgnoreCase("GBR")) {
	      result.add(new SelectItem("Bristol", "Bristol", "City of Bristol"));
	      result.add(new SelectItem("London", "London", "City of London"));
	    }
	    else if (country.equalsIgnoreCase("USA")) {
	      result.add(new SelectItem("New York", "New York", "City of New York"));
	      result.add(new SelectItem("Chicago", "Chicago", "City of Chicago"));
	      result.add(new SelectItem("Santa Clara", "Santa Clara", "City of Santa Clara"));
	    }
    }
    return result;
  }

}
