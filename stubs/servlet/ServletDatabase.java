// STAND-IN for the remote database servlet, which this project cannot have: a small HTTP server
// (the JDK's com.sun.net.httpserver) over SQLite. It reads the request that
// SegedFuggvenyek.getInput writes, runs the SQL (p6) as given for the operation (p5) DML or
// DDL_XML, and answers in the form SegedFuggvenyek.Dekodolas reads. An SQL error is answered as
// "ERROR: ...". The EREDMENY table is created from the schema that ships with the app.
// Start: java servlet.ServletDatabase <port> <database file>
package servlet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.Random;

public class ServletDatabase {
    private final HttpServer server;
    private final Connection kapcsolat;
    private final Random random = new Random();

    public ServletDatabase(int port, String adatbazisFajl) throws Exception {
        kapcsolat = DriverManager.getConnection("jdbc:sqlite:" + adatbazisFajl);
        try (ResultSet rs = kapcsolat.getMetaData().getTables(null, null, "EREDMENY", null)) {
            if (!rs.next()) {
                try (InputStream sema = ServletDatabase.class.getResourceAsStream("/EREDMENY.sql");
                     Statement st = kapcsolat.createStatement()) {
                    st.executeUpdate(new String(sema.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::kiszolgalas);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() throws SQLException {
        server.stop(0);
        kapcsolat.close();
    }

    private void kiszolgalas(HttpExchange exchange) throws IOException {
        String keres = dekodolas(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII));
        String valasz;
        try (Statement st = kapcsolat.createStatement()) {
            String operacio = mezo(keres, 5);
            String sql = mezo(keres, 6);
            if (operacio.equals("DML")) {
                st.executeUpdate(sql);
                valasz = "OK";
            } else if (operacio.equals("DDL_XML")) {
                valasz = xml(st.executeQuery(sql));
            } else {
                valasz = "ERROR: unknown operation " + operacio;
            }
        } catch (SQLException e) {
            valasz = "ERROR: " + e.getMessage();
        }
        byte[] body = kodolas(valasz).getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    // Base64 twice (windows-1250 text), then every second character is filler
    private static String dekodolas(String keres) throws IOException {
        byte[] b = Base64.getMimeDecoder().decode(Base64.getMimeDecoder().decode(keres));
        String s = new String(b, "windows-1250");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i += 2) {
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    // The answer: every character followed by a filler, UTF-8, Base64 twice
    private String kodolas(String valasz) {
        StringBuilder sb = new StringBuilder();
        for (char c : valasz.toCharArray()) {
            sb.append(c).append((char) ('A' + random.nextInt(26)));
        }
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString(b64.encode(sb.toString().getBytes(StandardCharsets.UTF_8)));
    }

    // The value between <>#pN<>#= and <>#pN+1<>#=
    private static String mezo(String keres, int n) {
        String kezdet = "<>#p" + n + "<>#=";
        int k = keres.indexOf(kezdet) + kezdet.length();
        return keres.substring(k, keres.indexOf("<>#p" + (n + 1) + "<>#=", k));
    }

    private static String xml(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        StringBuilder sb = new StringBuilder("<RESULTS>");
        while (rs.next()) {
            sb.append("<ROW>");
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String nev = md.getColumnLabel(i).toUpperCase();
                String ertek = rs.getString(i) == null ? "" : rs.getString(i);
                sb.append('<').append(nev).append('>')
                  .append(ertek.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                  .append("</").append(nev).append('>');
            }
            sb.append("</ROW>");
        }
        rs.close();
        return sb.append("</RESULTS>").toString();
    }

    public static void main(String[] args) throws Exception {
        ServletDatabase servlet = new ServletDatabase(Integer.parseInt(args[0]), args[1]);
        System.out.println("ServletDatabase stand-in: http://127.0.0.1:" + servlet.getPort() + "/ (database " + args[1] + ")");
    }
}
