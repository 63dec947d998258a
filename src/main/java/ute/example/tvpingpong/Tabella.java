/*
 * Dialog fragment that shows the player's results table. newInstance stores the partner ID,
 * database name, servlet URL and mail address as arguments, and onCreate reads them back. Each
 * onStart, and each call to TablazatFrissitese, runs a KeremVarjonAblak2 task. The task shows a
 * progress dialog and sends an encoded SQL query to the servlet off the main thread. It then
 * decodes the XML reply into string rows and, back on the main thread, either shows them as
 * TabellaTablazata items through ListItemAdapter or shows an alert with the error text.
 */
package ute.example.tvpingpong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Tabella extends DialogFragment {
	private ListView tabellaListView1;  
	public static final String TAG = "tabellaablak";
	private String prgNeve="pingpong";
	private ListItemAdapter tabellaAdapter;
	private Context mContext;
	private Resources res;
    private Intent intent;
    public ArrayList<TabellaTablazata> tabellaTablazata;
    private String partnerID="";
    private String adatbazisNeve="";
    private String servletURL="";
    private String gmail="";
    private FragmentManager fm;
    
    
    
	/**
	 * The values go into a Bundle rather than into fields, so they are restored if the system
	 * recreates the fragment.
	 */
	static Tabella newInstance(String partnerID, String adatbazisNeve, String servletURL, String gmail) {
		Tabella f = new Tabella();
		Bundle args = new Bundle();
		args.putString("partnerID", partnerID);
		args.putString("adatbazisNeve", adatbazisNeve);
		args.putString("servletURL", servletURL);
		args.putString("gmail", gmail);
	    f.setArguments(args);
	    return f;
	  }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Dialog);
        // This requires the arguments set by newInstance; a fragment created any other way has no
        // arguments here.
        this.partnerID=getArguments().getString("partnerID");
        this.adatbazisNeve=getArguments().getString("adatbazisNeve");
        this.servletURL=getArguments().getString("servletURL");
        this.gmail=getArguments().getString("gmail");
		Log.e(prgNeve,partnerID+adatbazisNeve+servletURL);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
        getDialog().setTitle("Tabella");
        View v=inflater.inflate(R.layout.activity_tabella
                , container, false);
        return v;  
	}
	
	@Override
	public void onStart(){
		// The context is taken from the attached activity, and the table reloads every time the
		// fragment starts, so coming back to it refreshes the data.
		mContext = getActivity();
		new KeremVarjonAblak2(mContext).execute();
		super.onStart();
	}
	/**
	 * Runs the same load again; it relies on onStart having set mContext.
	 */
	public void TablazatFrissitese(){
		Log.d(prgNeve, "TablazatFrissitese()");
		new KeremVarjonAblak2(mContext).execute();
	}
	
	//Egy AsyncTask tül kell hozni folyamatjelzõ ablakot amíg az SQL adatok nem érkeznek meg 
	private class KeremVarjonAblak2 extends AsyncTask<String, Void, String> {
		 
		/**
		 * These task fields pass results between threads: doInBackground fills myArr and
		 * statusMessage, and onPostExecute reads them only after the background step has finished.
		 */
		private ProgressDialog progressDialog;
		private Context context = null;
		private String  statusMessage="OK";
		private ArrayList<String[]> myArr=new ArrayList<String[]>();
		
		public KeremVarjonAblak2(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... strings) {
			Log.d(prgNeve,"doInBackground..." + statusMessage);
			Log.d(prgNeve,"Tábla felgyûjtése START..." );
			// quote characters are doubled so the address stays inside its SQL literal
			String mail = gmail == null ? null : gmail.replace("'", "''");
			// Four blocks are joined by UNION ALL, each giving ten columns: label, two player
			// names, two numbers and five game settings. The first takes the best fallabdapont for
			// JATEKFAJTA 1. The second sums wins and losses against the opponent mail 'MicRobi',
			// and the third sums them against all other opponents. The fourth covers games where
			// the user was player two, swapping the names and the win and loss sums so that they
			// read from the user's side.
			String szoveg=" select '" + Tabella.this.getResources().getString(R.string.tabella1) + "' as a, a.jatekos1_nev as b, a.jatekos2_nev as c, 'MAX: ' "
			+" as d, max(a.fallabdapont) as f, BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA "
			+"  from EREDMENY a "
			+" where JATEKFAJTA=1 and a.jatekos1_mail='"+mail+"' "
			+" group by a.jatekos1_nev, a.jatekos2_nev, BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA "
			+" UNION ALL "
			+" select '" + Tabella.this.getResources().getString(R.string.tabella1) + "' as a, a.jatekos1_nev as b, a.jatekos2_nev as c, sum(a.gyozelem) "
			+"as d, sum(a.vereseg) as f, BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA "
			+"  from EREDMENY a "
			+" where JATEKFAJTA<>1 and a.jatekos1_mail='"+mail+"' and a.jatekos2_mail='MicRobi' "
			+" group by a.jatekos1_nev, a.jatekos2_nev, BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA "
			+" UNION ALL "
			+" select '" + Tabella.this.getResources().getString(R.string.tabella2) + "', a.jatekos1_nev, a.jatekos2_nev, sum(a.gyozelem), "
			+"sum(a.vereseg), BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA "
			+" from EREDMENY a "
			+" where JATEKFAJTA<>1 and  a.jatekos1_mail='"+mail+"' and a.jatekos2_mail<>'MicRobi' "
			+" group by a.jatekos1_nev, a.jatekos2_nev, BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA "
			+" UNION ALL "
			+" select '" + Tabella.this.getResources().getString(R.string.tabella2) + "', a.jatekos2_nev, a.jatekos1_nev, sum(a.vereseg), "
			+"sum(a.gyozelem), BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA "
			+" from EREDMENY a "
			+" where JATEKFAJTA<>1 and  a.jatekos2_mail='"+mail+"'  and a.jatekos1_mail<>'MicRobi' "
			+" group by a.jatekos1_nev, a.jatekos2_nev, BEESESISZOG, REAKCIOIDO, UTOMERET, SEBESSEG, JATEKFAJTA ";
			Log.d(prgNeve,"doInBackground..." + szoveg);
			// The query is passed as the last field of getInput, together with the connection
			// fields and the DDL_XML operation.
			String sz=SegedFuggvenyek.getInput(partnerID,adatbazisNeve, "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER", "DDL_XML", szoveg);

			statusMessage=HTTPServletKomunikacio.kommunikacioServlettel(servletURL, sz);
			// A raw reply containing ERROR anywhere is kept as statusMessage. Otherwise the reply
			// is decoded, and an ERROR prefix in the decoded text is handled the same way. Only
			// when neither occurs does the XML step fill myArr, and its return value decides
			// whether the table is shown.
			if (statusMessage.indexOf("ERROR")>-1)
			{
				
			}
			else
			{
				sz=SegedFuggvenyek.Dekodolas(statusMessage);
				Log.d(prgNeve,sz);
  		        if (sz.substring(0, 5).equals("ERROR")) {
  		            statusMessage=sz;
  		        }
  		        else
  		        {
  		            Log.d(prgNeve, sz);
  		            statusMessage=HTTPServletResponseFeldogozas.xmlFajlboljTableFeltoltes(sz, myArr);
  		            
  		        }
			}
			
			
			Log.d(prgNeve,"Tábla felgyûjtése VÉGE... " );
			
			// The return value is not used; results travel through myArr and statusMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String feldogozottXml) {
			// The progress dialog from onPreExecute is dismissed first, whatever the outcome.
			progressDialog.dismiss();
			Log.d(prgNeve,"onPostExecute..." + statusMessage);
			
			if (statusMessage.equals("OK")) {

				tabellaTablazata= new ArrayList<TabellaTablazata>();
				// An empty result only adds an information alert; the code goes on and binds an
				// empty list.
				if (myArr.size()==0){
              		AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context);  
              		alertDialogBuilder2.setTitle(getResources().getString(R.string.uzenetablakcime3));
              		alertDialogBuilder2.setMessage(getResources().getString(R.string.uzenetablak3));  
                 
              		//alert dialog positive button   
              		alertDialogBuilder2.setPositiveButton("OK",null);   
                 
              		alertDialogBuilder2.show();
				}
				String ficsorok;
				String jatekmod;
				for (int i=0;i<myArr.size();i++)
				{
					ficsorok="";
					// Columns 5, 7 and 8 add their feature name when they are not "0". Column 6
					// adds ficsor2 unless a "6" occurs after its first character, so "6" adds it
					// but "16" does not. Each name is followed by ", ".
					if (!myArr.get(i)[5].equals("0")){ficsorok+=getResources().getString(R.string.ficsor1)+", ";}
					if (myArr.get(i)[6].indexOf("6")>0){}else{ficsorok+=getResources().getString(R.string.ficsor2)+", ";}
					if (!myArr.get(i)[7].equals("0")){ficsorok+=getResources().getString(R.string.ficsor3)+", ";}
					if (!myArr.get(i)[8].equals("0")){ficsorok+=getResources().getString(R.string.ficsor4)+", ";}
					jatekmod="";
					// Column 9 holds the game type; any value other than 1 to 4 leaves the mode
					// text empty.
					if (myArr.get(i)[9].equals("1")){jatekmod=getResources().getString(R.string.jatekmod1);}
					else if (myArr.get(i)[9].equals("2")){jatekmod=getResources().getString(R.string.jatekmod2);}
					else if (myArr.get(i)[9].equals("3")){jatekmod=getResources().getString(R.string.jatekmod3);}
					else if (myArr.get(i)[9].equals("4")){jatekmod=getResources().getString(R.string.jatekmod4);}
					
					// Each row becomes four display strings joined with " - ": label and mode, the
					// two names, the two numbers, and the feature list.
					tabellaTablazata.add(new TabellaTablazata(myArr.get(i)[0]+" - "+jatekmod, myArr.get(i)[1]+" - "+myArr.get(i)[2], myArr.get(i)[3]+" - "+myArr.get(i)[4] , ficsorok
					));
					Log.d(prgNeve,myArr.get(i)[0]);
				}
				
				// Failures while binding the list, such as the fragment no longer having a view,
				// are only logged.
				try {
					tabellaListView1 = Tabella.this.getView()
							.findViewById(R.id.kategoriaListView);

					tabellaAdapter = new ListItemAdapter(mContext, R.layout.tabellarow,
							tabellaTablazata);
					tabellaListView1.setAdapter(tabellaAdapter);
					Log.d(prgNeve,"kategoriaListView.setAdapter...");

				} catch (Exception e) {
					Log.d(prgNeve,"gáz: " + e.getMessage());
				}
			} else {
				// Any status other than OK becomes the alert message, so the user sees the error
				// text as received.
				android.app.AlertDialog.Builder alertDialogBuilder2 = new android.app.AlertDialog.Builder(  
	                    context);  
	       
			// set title  
			alertDialogBuilder2.setTitle(getResources().getString(R.string.uzenetablakcime4));  
	       
			// set dialog message  
			alertDialogBuilder2.setMessage(statusMessage);  
	       
				alertDialogBuilder2.setPositiveButton("OK",null);  
	       
				alertDialogBuilder2.setPositiveButton("OK",  
						new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface  
									dialog, int which) {
							}  
						});

				// show it  
				alertDialogBuilder2.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// This is shown on the main thread before the background work starts and is dismissed
			// in onPostExecute.
			progressDialog=new ProgressDialog(context);
			progressDialog.setMessage(getResources().getString(R.string.uzenetablakcime5));
			progressDialog.show();
		}
		
		@Override
        protected void onCancelled() {
        	super.onCancelled();
        }
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	class ListItemAdapter extends ArrayAdapter<TabellaTablazata>
	{
		private ArrayList<TabellaTablazata> items;
		private Context context;

		public ListItemAdapter(Context context, int textViewResourceId,
				ArrayList<TabellaTablazata> tabellaSorok) {
			super(context, textViewResourceId, tabellaSorok);
			this.context = context;
			this.items = tabellaSorok;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row view is reused; tabellarow is inflated only when none is passed in.
			if (view == null) {
				LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				view = li.inflate(R.layout.tabellarow, null);
			}
			
			res = getResources();
			TabellaTablazata o = items.get(position);
			Log.d(prgNeve,"Tabella ablak táblázatának összerakása.... ");
			// The four text views of the row are filled from the item's getters; a null item
			// leaves the view untouched, which for a recycled view keeps the previous row's text.
			if (o != null) {
				ListItmViewTabella nev = view.findViewById(R.id.nev);
				ListItmViewTabella datum = view.findViewById(R.id.datum);
				ListItmViewTabella probalkozasokszama = view.findViewById(R.id.probalkozasokszama);
				ListItmViewTabella szint = view.findViewById(R.id.szint);
				nev.setText(o.getNev());
				datum.setText(o.getDatum());
				probalkozasokszama.setText(o.getProbalkozasokszama());
				szint.setText(o.getSzint());
			}
			
			return view;

		}

		
	}

}
