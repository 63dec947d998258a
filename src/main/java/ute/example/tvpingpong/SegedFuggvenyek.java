/*
 * Static helpers that pack a request string for the servlet and unpack its replies, convert
 * numbers and text without throwing, set or clear power-of-two bits in a stored selection value,
 * and find a site-local IP address. getInput joins six fields between markers, pads the result
 * with random capital letters, puts a random filler letter after each character and Base64-encodes
 * twice. Dekodolas removes the two Base64 layers and the filler letters, but not the padding or
 * the markers. The converters catch failures and return 0 or an error string instead.
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;

public class SegedFuggvenyek {
	

	public static String getInput(final String partnerID, final String adatbazisNeve, final String user, final String jelszo, final String operacio, String _szoveg)
	{
		
		// Each field follows its own numbered marker, and one more marker closes the string; the
		// values are inserted unchanged.
		String szoveg="<>#p1<>#="+partnerID+"<>#p2<>#="+adatbazisNeve+"<>#p3<>#="+user+"<>#p4<>#="+jelszo+"<>#p5<>#="+operacio+"<>#p6<>#="+_szoveg+"<>#p7<>#=";
	    Random r = new Random();
	    int i=0;
	    int j=0;
	    try
	    {
	      // nextInt(40) + 20 gives a padding length from 20 to 59; the trailing count below is
	      // drawn the same way.
	      i = r.nextInt(40) + 20;
	    }
	    catch(Exception x) { x.printStackTrace();}
	    r = new Random();
	    try
	    {
	      j = r.nextInt(40) + 20;
	    }
	    catch(Exception x) { x.printStackTrace();}
	
	    // random padding before and after the payload
	    String tszo = "";
	    for (int k = 0; k < i; k++)
	    {
	      r = new Random();
	      try
	      {
	    	  // nextInt(20) + 1 + 65 gives codes 66 to 85, so every padding and filler character
	    	  // is a capital letter from B to U.
	    	  tszo+=(char)(r.nextInt(20) + 1 + 65);
	      }
	      catch(Exception x) { x.printStackTrace();}
	    }
	    String tszo2 = "";
	    for (int k = 0; k < j; k++)
	    {
	      r = new Random();
	      try
	      {
	    	  tszo2+=(char)(r.nextInt(20) + 1 + 65);
	      }
	      catch(Exception x) { x.printStackTrace();}
	    }
	
	    String szo2 = tszo + szoveg + tszo2;

	    // every character is followed by a random filler character
	    String szo2_jelenleg = "";
	    // This loop doubles the length: "AB" becomes something like "AxBy", with x and y random
	    // filler letters, which leaves the payload at the even positions that Dekodolas keeps.
	    for (i = 0; i < szo2.length(); i++)
	    {
	    	String r1 = "";
		    for (j = 0; j < 1; j++)
		    {
		      r = new Random();
		      try
		      {
		    	  r1+=(char)(r.nextInt(20) + 1 + 65);
		      }
		      catch(Exception x) { x.printStackTrace();}
		    }
	    	szo2_jelenleg+=szo2.substring(i, i+1)+r1;
	    }
	    String szo2_jelenleg2="";
        String szo2_jelenleg3="";
		try {
	        // Both Base64 layers encode windows-1250 bytes; if either step throws, the exception
	        // is printed and an empty string is returned.
	        szo2_jelenleg2 = new String(Base64.encodeBase64(szo2_jelenleg.getBytes("windows-1250")));
	        szo2_jelenleg3 = new String(Base64.encodeBase64(szo2_jelenleg2.getBytes("windows-1250")));
		} catch (final Exception e) {
	         e.printStackTrace();
		}
		
		return szo2_jelenleg3;
	}
	public static String Dekodolas(String subject)
	{
		byte[] decodedBytes;
		int paratlan=1;
		String kimenet = "";
		
		// Two decodes undo the two Base64 layers, using the platform default charset for the byte
		// and string conversions.
		decodedBytes=Base64.decodeBase64(subject.getBytes());
		subject = new String(decodedBytes);
		decodedBytes=Base64.decodeBase64(subject.getBytes());
		subject = new String(decodedBytes);
		
		// keep only every second character, dropping the filler
		for (int i=0;i<subject.length();i++)
		{
			// paratlan flips on every pass, so characters 0, 2, 4 and so on are kept: "AxBy"
			// becomes "AB".
			if (paratlan==1)
			{
				kimenet+=subject.substring(i,i+1);
				paratlan=0;
			}
			else {paratlan=1;}
			
			
		
		}
		return kimenet;
		
	}
public static String IntToStr(int i)
{
    try {
        return Integer.toString(i);
    } catch (Exception e) {
        System.err.println(e.toString());
        return "ERROR: " + e.toString();
    }
}
/**
 * A null argument fails on unboxing and comes back as an "ERROR: " string rather than an
 * exception; FloatToStr works the same way.
 */
public static String DoubleToStr(Double i)
{
    try {
        return Double.toString(i);
    } catch (Exception e) {
        System.err.println(e.toString());
        return "ERROR: " + e.toString();
    }
}
public static String FloatToStr(Float i)
{
    try {
        return Float.toString(i);
    } catch (Exception e) {
        System.err.println(e.toString());
        return "ERROR: " + e.toString();
    }
}

/**
 * Trims before parsing, so " 42 " gives 42; a null, empty or non-numeric string is logged and
 * gives 0, which a caller cannot tell from a real zero. The float and double versions follow the
 * same rule.
 */
public static int StrToInt(String s)
{
    try {
        return Integer.parseInt(s.trim());
    } catch (Exception e) {
        // handle the error
        System.err.println(e.toString());
        return 0;
    }
}
public static float StrToFloat(String s)
{
    try {
        return Float.parseFloat(s.trim());
    } catch (Exception e) {
        // handle the error
        System.err.println(e.toString());
        return 0;
    }
}
public static double StrToDouble(String s)
{
    try {
        return Double.parseDouble(s.trim());
    } catch (Exception e) {
        // handle the error
        System.err.println(e.toString());
        return 0;
    }
}
public static String BooleanToStr(Boolean i)
{
    String v;
    if (i){
    v= "1";
    }
    else {
    v= "0";
    }
    return v;
}
public static String StrToUTF8(String str)
{
	 try {
		 byte[] utf8Bytes = str.getBytes("UTF8");
	        return new String(utf8Bytes, "UTF8");
	    } catch (Exception e) {
	        return "ERROR: " + e.toString();
	    }
}
/**
 * Adds the bit value 2^utkozesTest to m; the zero case gives 1, the same as 2^0. Example: m = 5
 * and utkozesTest = 1 give 7, returned as "7".
 */
public static String getCheckBoxDialogKIJELOLESNEL(double m,int utkozesTest)
{
	double rekesz;
	if (utkozesTest==0){
	rekesz=1;
	}
	else
	{
		rekesz=Math.pow( 2, utkozesTest);
	}
    m+=rekesz;
    return IntToStr(DoubleToInt(m));
}
/**
 * Subtracts 2^utkozesTest from m: m = 7 and utkozesTest = 2 give 3.
 */
public static String getCheckBoxDialogUNKIJELOLESNEL(double m,int utkozesTest)
{
	double rekesz;
	if (utkozesTest==0){
	rekesz=1;
	}
	else
	{
		rekesz=Math.pow( 2, utkozesTest);
	}
    m-=rekesz;
    return IntToStr(DoubleToInt(m));
}
/**
 * The cast truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
 */
public static int DoubleToInt(double value) {
	    return (int) value;
	}
public static boolean[] getCheckBoxDialogElemei(boolean cdialogjelolve[], int j) {
    int i;
    int l;
    Log.d("lepesverseny","adat:"+IntToStr(j));
    // Walks from the highest index down, treating index i as the bit worth 2^i and subtracting it
    // from j when j is at least that large.
    for (i=cdialogjelolve.length;i>0;i--) {
    	l=i;
    	if (j>=Math.pow( 2, l)){
        cdialogjelolve[i]=true;
        j-=(int)Math.pow( 2, l);
        Log.d("lepesverseny","true:"+IntToStr(i));
       }
      }
    // The loop never tests bit 0; a remainder of exactly 1 marks element 0.
    if (j==1)
    {cdialogjelolve[0]=true;}
    
    return cdialogjelolve;
    
    
}
/**
 * Each site-local address overwrites cim, so the last one in enumeration order is returned, or an
 * empty string if there is none; on SocketException the error text is appended to whatever was
 * found so far.
 */
public static String getIpAddress() {
	String cim;
	cim="";
	try {
		for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		    NetworkInterface intf = en.nextElement();
		    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		        InetAddress inetAddress = enumIpAddr.nextElement();
		        if (inetAddress.isSiteLocalAddress()) {
		        	cim=inetAddress.getHostAddress();
		        }
		    }
		}
	} catch (SocketException e1) {
		e1.printStackTrace();
		cim+="Something Wrong! " + e1.toString() + "\n";
	}
	return cim;
  }
}
