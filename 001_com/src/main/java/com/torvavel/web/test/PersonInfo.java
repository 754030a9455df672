/*
 * Holds one person row for a grid: a selection flag, name, email, phone, country and a count, with
 * getters and setters for each. Four constructors fill different subsets of fields, and any field
 * left out stays null, false or 0. getMetaData describes the grid columns for five of the
 * properties, and getShowButton works out its value from the country.
 */
package com.torvavel.web.test;

import com.torvavel.web.jsf.grid.ColumnMetaData;

public class PersonInfo {

	private boolean selected = false;
	private String firstName = null;
	private String lastName = null;
	private String email = null;
	private String phoneNumber = null;
	private String country = null;
	/**
	 * The value stored here is overwritten on every getShowButton call, so a value passed to
	 * setShowButton does not survive the next read.
	 */
	private Boolean showButton = new Boolean(false);
	private int count;

	/**
	 * Country stays null with this constructor, so getShowButton returns false for these rows.
	 */
	public PersonInfo(boolean selected, String firstName, String lastName,
			String email, String phoneNumber) {
		this.selected = selected;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.phoneNumber = phoneNumber;
	}

	public PersonInfo(String country) {
		this.country = country;
	}

	public PersonInfo(String country, String firstName) {
		this.country = country;
		this.firstName = firstName;
	}

	/**
	 * Only this constructor and setCount change count from its default of 0.
	 */
	public PersonInfo(int count, String country, String firstName) {
		this.country = country;
		this.firstName = firstName;
		this.count = count;
	}

	/**
	 * Recomputed from country on each call: true only when country equals "US" exactly,
	 * case-sensitive. A null country or "us" gives false.
	 */
	public Boolean getShowButton() {
		if ("US".equals(this.country)) {
			this.showButton = new Boolean(true);
		} else {
			this.showButton = new Boolean(false);
		}

		return this.showButton;
	}

	public void setShowButton(Boolean setButton) {
		this.showButton = setButton;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Builds a new array on each call. Each first argument matches a property of this class.
	 * Country, count and showButton have no column.
	 */
	public static ColumnMetaData[] getMetaData() {
		ColumnMetaData[] columns = {
				new ColumnMetaData("selected", "Selected", Boolean.class),
				new ColumnMetaData("firstName", "FirstName", String.class),
				new ColumnMetaData("lastName", "LastName", String.class),
				new ColumnMetaData("phoneNumber", "Phone Number", String.class),
				new ColumnMetaData("email", "Email Address", String.class) };
		return (columns);
	}

	public int getCount() {

		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
