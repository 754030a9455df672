/*
 * Holds one read-only demo employee and describes its columns for the grid: getMetaData pairs each
 * property name with a header label and a value type, and each value is read through the getter of
 * that name. Fields are set only by the full constructor; the empty constructor leaves the
 * defaults.
 */
package com.torvavel.web.test;

import com.torvavel.web.jsf.grid.ColumnMetaData;

import java.io.Serializable;
import java.util.Date;

/**
 * One demo employee, built by DAO from a DataConstants.DAO_EMPLOYEES row.
 */
public class Person implements Serializable {

	private long id;
	private String firstName = null;
	private String lastName = null;
	private String email = null;
	private String phoneNumber = null;
	private String country = null;
	private String city = null;
	private Date hireDate = null;
	private boolean married = false;
	/**
	 * Stays -1 when the empty constructor is used.
	 */
	private int age = -1;

	public Person() {
	}

	public Person(long id, String firstName, String lastName, String email,
			String phoneNumber, String country, String city, Date hireDate,
			boolean married, int age) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.country = country;
		this.city = city;
		this.hireDate = hireDate;
		this.married = married;
		this.age = age;
	}

	/**
	 * Property names here must match the getters below.
	 */
	public static ColumnMetaData[] getMetaData() {
		// Primitive properties are declared by their wrapper types (Long, Boolean, Integer), the
		// boxed form of what the getters return.
		ColumnMetaData[] columns = {
				new ColumnMetaData("id", "Id", Long.class),
				new ColumnMetaData("firstName", "FirstName", String.class),
				new ColumnMetaData("lastName", "LastName", String.class),
				new ColumnMetaData("email", "Email Address", String.class),
				new ColumnMetaData("phoneNumber", "Phone Number", String.class),
				new ColumnMetaData("country", "Country", String.class),
				new ColumnMetaData("city", "City", String.class),
				new ColumnMetaData("hireDate", "Hire Date", Date.class),
				new ColumnMetaData("married", "Married", Boolean.class),
				new ColumnMetaData("age", "Age", Integer.class) };
		return (columns);
	}

	public long getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public Date getHireDate() {
		return hireDate;
	}

	/**
	 * Named getMarried, not isMarried; JavaBeans introspection accepts either for a boolean, so
	 * the "married" column still resolves.
	 */
	public boolean getMarried() {
		return married;
	}

	public int getAge() {
		return age;
	}

}
