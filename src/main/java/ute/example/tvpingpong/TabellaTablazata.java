/*
 * Immutable holder for one results-table row: four strings set once in the constructor and read
 * back through getters, with no setters.
 */
package ute.example.tvpingpong;

// A tabella egy sora: a négy oszlop szövege
public class TabellaTablazata {
    private String nev;
    private String datum;
    private String probalkozasokszama;
    private String szint;

    /**
     * Values are stored as given, with no null check.
     */
    public TabellaTablazata(String nev, String datum, String probalkozasokszama, String szint) {
        this.nev = nev;
        this.datum = datum;
        this.probalkozasokszama = probalkozasokszama;
        this.szint = szint;
    }

    public String getNev() {
        return nev;
    }

    public String getDatum() {
        return datum;
    }

    public String getProbalkozasokszama() {
        return probalkozasokszama;
    }

    public String getSzint() {
        return szint;
    }
}
