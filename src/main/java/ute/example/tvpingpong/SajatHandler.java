package ute.example.tvpingpong;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns RESULTS/ROW/cell XML into rows. Each ROW becomes one String[60] whose
 * cells follow document order, appended to the list passed in.
 */
public class SajatHandler extends DefaultHandler {
	String nodeValue="";
	boolean adat=true;
	String nodePozicio="";
	String nodeneve="";
	int oszlop=-1;
    /**
     * A row holds at most 60 cells; a 61st throws ArrayIndexOutOfBoundsException.
     */
    String[] stringData = new String[60];
    ArrayList<String[]> myArr=new ArrayList<String[]>();
    
    
    public SajatHandler(ArrayList<String[]> vissmyArr) {
    	myArr=vissmyArr;
    }

    public ArrayList<String[]> getmyArr() {
    	return myArr;
    }
    
    //Element start in XML document detected
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    	nodePozicio="startElement";
    	nodeneve=qName.toUpperCase();
    	if (qName.equalsIgnoreCase("RESULTS" )|| qName.equalsIgnoreCase("ROW")) {
    	    adat=false;
			if (qName.equalsIgnoreCase("ROW")) {
				//a következő sornál ne maradjanak benne a cella értékei
				stringData = new String[60];
				oszlop=-1;
			}
        } else {
        	adat=true;
        }

    }

    //Element end in XML document detected
    @Override
    public void endElement(String uri, String localName, String qName) {
    	nodePozicio="endElement"; 
    	if (qName.toUpperCase().equals("RESULTS") || qName.toUpperCase().equals("ROW")) {
    	}else{ 
    	// Any element other than RESULTS or ROW counts as a cell by position, whatever its name.
    	// An empty element stores "".
    	oszlop++;
		stringData[oszlop]=nodeValue;
		nodeValue="";
    	}
    	if (qName.toUpperCase().equals("ROW")) {
    		// A fresh array follows each stored row, so later rows never overwrite one already in
    		// the list.
    		myArr.add(stringData);
			stringData = new String[60];
			oszlop=-1;
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    	nodePozicio="ignorableWhitespace"; 
    }

    //Characters String between the start and end element of the XML document
    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException {
    	int i;
    	//Szöveg hozzáfűzése
    	if (adat)
    	{
		    // Text accumulates across calls until the element ends; tabs and carriage returns are
		    // dropped, newlines kept.
		    for (i = start; i < start + length; i++) {
		      switch (ch[i]) {
		      case '\n':
		    	  nodeValue=nodeValue+ch[i];
		        break;
		      case '\r':
		        break;
		      case '\t':
		        break;
		      default:
		    	  nodeValue=nodeValue+ch[i];
		        break;
		      }
		    }
    	}
    	// Az itt kapott adatokat nem lehet mentesni, mert csak bizonyos
    	// hossz estén jön meg és ez minden berkerón más. Ha egy tábla
    	// egy sorának oszlopai épp ebben az egy darabban vannak,
    	// akkor eltűnne az adat! 
    	
    	
    }
}
