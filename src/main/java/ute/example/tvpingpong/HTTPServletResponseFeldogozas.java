/*
 * Parses a servlet's XML reply held in a string with a SAX parser and reports the outcome as a
 * status string.
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class HTTPServletResponseFeldogozas {

    // A servlet XML válaszának sorait a SajatHandler tölti a myArr listába
    public static String xmlFajlboljTableFeltoltes(String xml, ArrayList<String[]> myArr) {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new SajatHandler(myArr));
            return "OK";
        } catch (Exception e) {
            Log.e("pingpong", "xmlFajlboljTableFeltoltes: " + e.getMessage());
            // Parse errors are returned as "ERROR: " plus the exception message instead of being
            // thrown.
            return "ERROR: " + e.getMessage();
        }
    }
}
