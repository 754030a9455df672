/*
 * Holds fixed, in-memory test data for a grid: column descriptions for a company table, a table of
 * employee records and a table of companies, all kept as constant arrays rather than read from
 * storage. Each record is a String array whose meaning depends only on its position, so code that
 * reads the rows must know the column order and parse non-text fields itself. Nothing here is
 * computed: the arrays are built once when the interface is initialized and are shared by every
 * class that uses them.
 */
package com.torvavel.web.test;

import com.torvavel.web.jsf.grid.ColumnMetaData;
import java.util.List;

/**
 * Constants are declared on an interface, so any class that implements it can refer to them
 * without qualification; the interface declares no methods. Employee rows and company rows are
 * linked only by matching country and city strings, and the two tables spell countries
 * differently: companies use "UK" where employee rows use "GBR". Some company cities also have no
 * employee rows at all, so a lookup by country or city may return nothing.
 */
public interface DataConstants {

	/**
	 * Describes four grid columns in the order city, country, id, employees, each built from a
	 * lowercase key, a capitalized label and a Java type. The employees column is typed as List,
	 * so its cell holds a collection rather than a single value, and id is typed Long rather than
	 * String. The keys are not positions in DAO_COMPANIES, whose rows have only three entries and
	 * carry neither an id nor an employee list.
	 */
	public static final ColumnMetaData[] COMPANY_METADATA = new ColumnMetaData[] {
			new ColumnMetaData("city", "City", String.class),
			new ColumnMetaData("country", "Country", String.class),
			new ColumnMetaData("id", "Id", Long.class),
			new ColumnMetaData("employees", "Employees", List.class) };

	/**
	 * Employee records, one String array of nine values per person, in the order given by the
	 * comments below: index 0 last name, 1 first name, 2 email, 3 phone, 4 country code, 5 city, 6
	 * hire date, 7 married flag, 8 age. Every value is text: hire dates are written as
	 * year-month-day such as "2002-10-22", the married flag is "true" or "false", and ages are
	 * decimal digits. For example, the first row yields "2002-10-22" at index 6, "false" at index
	 * 7 and "30" at index 8, which a reader must parse into a date, a boolean and the number 30.
	 * Rows are grouped by country and then city, with a block comment before each group except the
	 * first, Canberra. A row with fewer than nine values would make index-based reads past its end
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static final String[][] DAO_EMPLOYEES = new String[][] {
	// Last name,
			// first name,
			// email,
			// phone number,
			// country,
			// city,
			// hireDate,
			// married,
			// age
			{ "Boyle", "Allene", "Allene.J.Boyle@InfoHQ.edu", "768-4994",
					"AUS", "Canberra", "2002-10-22", "false", "30" },
			{ "Rolfson", "Karine", "Karine.W.Rolfson@Funnet.com", "663-6448",
					"AUS", "Canberra", "1992-10-22", "false", "20" },
			{ "Roberts", "Blaise", "Blaise.C.Roberts@FoobarTel.net",
					"037-9519", "AUS", "Canberra", "1995-10-22", "false", "23" },
			{ "Okuneva", "Anaya", "Anaya.I.Okuneva@Oneweb.co.uk", "695-8691",
					"AUS", "Canberra", "1992-10-28", "true", "23" },
			{ "Kris", "Tristin", "Tristin.Y.Kris@Spiderex.edu", "167-5832",
					"AUS", "Canberra", "1992-10-22", "true", "25" },
			{ "Thompson", "Jasmine", "Jasmine.I.Thompson@RedTrunk.edu",
					"756-7221", "AUS", "Canberra", "1996-10-22", "false", "36" },
			{ "Powlowski", "Otis", "Otis.A.Powlowski@MultiHQ.co.uk",
					"763-7185", "AUS", "Canberra", "2007-10-22", "true", "21" },
			{ "Simonis", "Maiya", "Maiya.K.Simonis@FunServe.com", "638-8493",
					"AUS", "Canberra", "1992-10-22", "true", "21" },
			{ "Murazik", "Jazmin", "Jazmin.W.Murazik@FastTel.co.uk",
					"432-1236", "AUS", "Canberra", "1992-10-22", "true", "21" },

			/* AUS - Sydney */
			{ "Braun", "Ruth", "Ruth.M.Braun@NetOnLine.co.uk", "101-4264",
					"AUS", "Sydney", "1996-01-22", "true", "23" },
			{ "Homenick", "Lelah", "Lelah.U.Homenick@WowTrunk.com",
					"452-5089", "AUS", "Sydney", "1995-10-22", "true", "29" },
			{ "Green", "Jamaal", "Jamaal.R.Green@NetConnection.com",
					"220-8726", "AUS", "Sydney", "1996-10-22", "false", "27" },
			{ "Lowe", "Janessa", "Janessa.C.Lowe@Simpleworld.co.uk",
					"090-8318", "AUS", "Sydney", "1999-10-22", "true", "27" },
			{ "Steuber", "Devin", "Devin.L.Steuber@ClearWire.net", "600-0286",
					"AUS", "Sydney", "1997-11-26", "true", "21" },
			{ "Ondricka", "Fiona", "Fiona.H.Ondricka@CowboyServe.com",
					"351-8596", "AUS", "Sydney", "1992-10-22", "true", "29" },

			/* GBR - Bristol */
			{ "Hyatt", "Elmo", "Elmo.V.Hyatt@GoodOnLine.com", "178-0434",
					"GBR", "Bristol", "1992-10-22", "true", "21" },
			{ "Ankunding", "Gardner", "Gardner.G.Ankunding@BTCentre.com",
					"145-9627", "GBR", "Bristol", "1999-10-22", "true", "21" },
			{ "Dicki", "Modesta", "Modesta.Y.Dicki@EasyUsers.com", "003-4060",
					"GBR", "Bristol", "1996-10-22", "false", "21" },
			{ "Burke", "Matt", "Matt.U.Burke@CoolConnection.com", "466-0502",
					"GBR", "Bristol", "1992-10-22", "true", "34" },
			{ "Jacobi", "Janick", "Janick.V.Jacobi@WowTrunk.edu", "352-1810",
					"GBR", "Bristol", "1995-10-28", "false", "21" },
			{ "Cummings", "Harvey", "Harvey.E.Cummings@FastPlugs.edu",
					"023-2126", "GBR", "Bristol", "1999-10-12", "true", "21" },
			{ "Swaniawski", "Delmer",
					"Delmer.N.Swaniawski@SplendidOffLine.net", "960-8029",
					"GBR", "Bristol", "1992-10-22", "true", "34" },
			{ "Mante", "Eugenie", "Eugenie.K.Mante@EasyCall.com", "080-1354",
					"GBR", "Bristol", "1992-10-22", "true", "21" },

			/* GBR - London */
			{ "Block", "Paola", "Paola.L.Block@NTLHQ.edu", "022-4214", "GBR",
					"London", "1992-10-22", "true", "21" },
			{ "DuBuque", "Alta", "Alta.D.DuBuque@Nice4U.co.uk", "258-6027",
					"GBR", "London", "1992-10-22", "true", "21" },
			{ "Kihn", "Kendall", "Kendall.Y.Kihn@RedWire.com", "654-8785",
					"GBR", "London", "1992-10-22", "true", "21" },
			{ "Daniel", "Royal", "Royal.V.Daniel@Uniex.com", "925-4446", "GBR",
					"London", "1992-10-22", "true", "21" },
			{ "Dickens", "Madalyn", "Madalyn.N.Dickens@OneMail.com", "492-9069",
					"GBR", "London", "1992-10-22", "true", "21" },
			{ "Davis", "Wilson", "Wilson.L.Davis@CrazyConnection.edu",
					"929-6726", "GBR", "London", "1992-10-22", "true", "21" },
			{ "Wintheiser", "Marc", "Marc.R.Wintheiser@TinyAnyTime.net",
					"309-4605", "GBR", "London", "1992-10-22", "false", "21" },
			{ "Dickinson", "Tate", "Tate.L.Dickinson@TinyCentre.net",
					"381-0385", "GBR", "London", "1992-10-22", "true", "20" },
			{ "Hoppe", "Estel", "Estel.D.Hoppe@SplatTel.edu", "697-6184",
					"GBR", "London", "1992-10-22", "true", "21" },
			{ "Wiza", "Cleta", "Cleta.T.Wiza@AshOnLine.edu", "383-7294", "GBR",
					"London", "1992-10-22", "true", "21" },
			{ "Olson", "Nathanael", "Nathanael.R.Olson@PipeOffLine.net",
					"564-5693", "GBR", "London", "1992-10-22", "true", "21" },

			/* USA - Chicago */
			{ "Rath", "Burl", "Burl.I.Rath@DirectWire.edu", "419-4773", "USA",
					"Chicago", "1992-10-22", "true", "21" },
			{ "Will", "Jaclyn", "Jaclyn.U.Will@CowWire.edu", "725-5863", "USA",
					"Chicago", "1992-10-22", "true", "21" },
			{ "Larson", "Wilburn", "Wilburn.T.Larson@ApexEast.net",
					"549-8099", "USA", "Chicago", "1992-10-22", "true", "20" },
			{ "Lindgren", "Gerhard",
					"Gerhard.D.Lindgren@AcmeHelpLine.co.uk", "453-0723",
					"USA", "Chicago", "1992-10-22", "true", "21" },
			{ "Smitham", "Danielle", "Danielle.G.Smitham@CheerfulHQ.edu",
					"751-3457", "USA", "Chicago", "1992-10-22", "true", "21" },
			{ "Luettgen", "Emery", "Emery.A.Luettgen@SpiderOffLine.edu",
					"189-9906", "USA", "Chicago", "1992-10-22", "false", "21" },
			{ "Butterworth", "Ollie",
					"Ollie.T.Butterworth@MultiCentre.edu", "590-4832", "USA",
					"Chicago", "1992-10-22", "true", "21" },
			{ "Ratke", "Ericka", "Ericka.N.Ratke@Whizzoex.edu", "251-3796",
					"USA", "Chicago", "1992-10-22", "true", "21" },
			{ "Glover", "Annamarie",
					"Annamarie.N.Glover@PowerInternet.com", "170-7472", "USA",
					"Chicago", "1992-10-22", "true", "24" },

			/* USA - San Francisco */
			{ "Parisian", "Geo", "Geo.B.Parisian@PinnacleTel.com", "131-9440",
					"USA", "San Francisco", "1992-10-22", "true", "21" },
			{ "Parker", "Dexter", "Dexter.H.Parker@ZapEast.co.uk", "348-3665",
					"USA", "San Francisco", "1992-10-22", "true", "21" },
			{ "Pollich", "Franco", "Franco.E.Pollich@AmazeEast.edu",
					"249-3494", "USA", "San Francisco", "1992-10-22", "true",
					"21" },
			{ "Cummings", "Signe", "Signe.P.Cummings@SimpleInternet.edu",
					"826-4923", "USA", "San Francisco", "1992-10-22", "true",
					"21" },
			{ "Friesen", "Alexandre", "Alexandre.K.Friesen@AOLTrunk.com",
					"394-7213", "USA", "San Francisco", "1992-10-22", "true",
					"34" },
			{ "Leffler", "Eloise", "Eloise.M.Leffler@QuickEast.co.uk",
					"093-6603", "USA", "San Francisco", "1992-10-22", "true",
					"21" },
			{ "Gibson", "Dakota", "Dakota.B.Gibson@Funex.edu", "144-5563",
					"USA", "San Francisco", "1992-10-22", "false", "21" },
			{ "Wiza", "Lula", "Lula.B.Wiza@SplatTel.edu", "714-1404", "USA",
					"San Francisco", "1992-10-22", "true", "21" },
			{ "Hilll", "Enoch", "Enoch.D.Hilll@Spiffingnet.com", "377-2802",
					"USA", "San Francisco", "1992-10-22", "false", "21" },
			{ "Wilderman", "Remington",
					"Remington.Y.Wilderman@AshAnyTime.com", "567-4907", "USA",
					"San Francisco", "1992-10-22", "true", "21" },
			{ "Von", "Elroy", "Elroy.U.Von@Goodnet.net", "981-5743", "USA",
					"San Francisco", "1992-10-22", "true", "21" },
			{ "Emmerich", "Signe",
					"Signe.Y.Emmerich@Flippityworld.co.uk", "297-6853", "USA",
					"San Francisco", "1992-10-22", "true", "21" },
			{ "Turner", "Charlie", "Charlie.C.Turner@QuickServe.net",
					"524-2264", "USA", "San Francisco", "1992-10-22", "true",
					"25" },
			{ "Hirthe", "Cary", "Cary.E.Hirthe@NiceTrunk.com", "363-7814",
					"USA", "San Francisco", "1992-10-22", "true", "21" } };

	/**
	 * Predefined companies.
	 */
	public static final String[][] DAO_COMPANIES = new String[][] {
			// Company, country, city
			{ "ACME", "AUS", "Canberra" },
			{ "Lorvotor", "USA", "East Windsor" },

			{ "Fun", "USA", "Fun city" },
			{ "Doll", "UK", "London" },
			{ "Mucrosoft", "UK", "Bristol" }, { "Compiq", "AUS", "Sydney" },
			{ "Acrobot", "AUS", "Canberra" },
			{ "Ebal", "USA", "San Francisco" }, { "Gookle", "UK", "London" },
			{ "IBN", "USA", "Santa cruz" }, };

}
