/*
 * Sends a request body to a servlet URL with an HTTP POST and returns the reply body as one
 * string, or an error string.
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPServletKomunikacio {

    // POST-tal elküldi a kódolt kérést a servletnek, és visszaadja a válasz törzsét
    public static String kommunikacioServlettel(String servletURL, String input) {
        try {
            HttpURLConnection kapcsolat = (HttpURLConnection) new URL(servletURL).openConnection();
            kapcsolat.setRequestMethod("POST");
            kapcsolat.setDoOutput(true);
            OutputStream os = kapcsolat.getOutputStream();
            // The body is encoded with the platform's default charset.
            os.write(input.getBytes());
            os.close();
            BufferedReader br = new BufferedReader(new InputStreamReader(kapcsolat.getInputStream()));
            StringBuilder valasz = new StringBuilder();
            for (String line; (line = br.readLine()) != null;) {
                // Lines are joined without separators, so line breaks in the reply are dropped.
                valasz.append(line);
            }
            br.close();
            return valasz.toString();
        } catch (Exception e) {
            Log.e("pingpong", "kommunikacioServlettel: " + e.toString());
            // Any failure, including an HTTP error status thrown from getInputStream, comes back
            // as a string starting with "ERROR: ". Callers must check for that prefix rather than
            // catch an exception.
            return "ERROR: " + e.toString();
        }
    }
}
