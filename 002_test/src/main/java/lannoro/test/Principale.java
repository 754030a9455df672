/*
 * Gathers and prints facts about the host: its local IP, each interface address, the MAC of the
 * interface carrying that IP, the root filesystem size and the OS name, version and architecture.
 * main must set the shared static IP before getMacAdresses runs, because that method matches
 * interface addresses against it.
 */
package lannoro.test;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class Principale {
	public final static String OS_NAME=System.getProperty("os.name");
	public final static String OS_VERSION=System.getProperty("os.version");
	public final static String OS_ARCHI=System.getProperty("os.arch");
	/**
	 * Assigned only by main; stays null if the local host lookup fails, and then getMacAdresses
	 * finds no match.
	 */
	public static  String IP;

	public static String getTailleDisque(){
		File f=new File("/");
		// Total size of the root partition in bytes, as a decimal string.
		return new StringBuilder().append(f.getTotalSpace()).toString();
	}

	public static List<String>getIps(){
		List<String>ips=new ArrayList();
		try{
			for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
				NetworkInterface interfaceN = interfaces.nextElement();
				for (Enumeration<InetAddress> ienum = interfaceN.getInetAddresses(); ienum.hasMoreElements();) {
					InetAddress ia = ienum.nextElement();
					String adress=ia.getHostAddress().toString();
					// Prints only addresses under 16 characters that don't start with 127, which
					// skips the long IPv6 forms and loopback. Every address is still added to the
					// list.
					if(adress.length()<16 &! adress.startsWith("127")){
						
						System.out.println("IP:"+ia.getHostAddress());
					}
					ips.add(adress);					
				}
			}
			return ips;
		}catch(Exception e){
			System.out.println("pas de carte reseau");
			e.printStackTrace();
		}
		return ips;
	}
	
	public static String getMacAdresses(){
		try {
			Enumeration<NetworkInterface> networks = NetworkInterface
					.getNetworkInterfaces();
			System.out.println("Boucle sur la liste des reseaaux...");
			for (; networks.hasMoreElements();) {
				NetworkInterface network = networks.nextElement();
				for (Enumeration<InetAddress> ienum = network
						.getInetAddresses(); ienum.hasMoreElements();) {
					InetAddress ia = ienum.nextElement();
					String adress = ia.getHostAddress().toString();
					StringBuilder adress2 = new StringBuilder();
					for(byte b:ia.getAddress()){
						adress2.append(String.format("%02X", b));
					}
					System.out.println(network.getName() + ":" + adress
							+ " : " +adress2.toString());
					// Needs an exact string match with IP; the first matching interface ends the
					// search.
					if (adress.length() < 16
							& ia.getHostAddress().equals(IP)) {
						byte[] mac = network.getHardwareAddress();
						StringBuilder sb = new StringBuilder();
						// interfaces such as loopback have no hardware address
						if (mac != null) {
							for (byte b : mac) {
								sb.append(String.format("%02X", b));
							}
						}
						System.out.println("L'adresse mac pour l'ip " +IP+" est: "+ sb.toString());
						return sb.toString();
					}

					
				}
			}
			System.out.println("On a pas trouvé d'adresse mac pour l'ip " +IP);
		} catch (SocketException s) {
			System.out.println("ERREUR"+s.getMessage());
			s.printStackTrace();
		}
		// Reached when no address matches or listing interfaces fails.
		return "";
	}

	public static void main(String[] args){
		try {
			// If this fails, IP is left unset.
			IP=InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		getIps();
		getMacAdresses();
		System.out.println("Taille du disque:"+getTailleDisque());
		System.out.println("nom du systeme:"+OS_NAME);
		System.out.println("version du systeme:"+OS_VERSION);
		System.out.println("Architecture du systeme:"+OS_ARCHI);
	}
}
