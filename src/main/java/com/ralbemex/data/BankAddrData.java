/*
 * Plain holder for one outlet row. Coordinates are doubles, and the distance is kept as ready-made
 * text rather than a number.
 */
package com.ralbemex.data;

/**
 * One bank outlet: name, address, phone, position and the distance text shown for it.
 */
public class BankAddrData {
    private String cnetpointname;
    private String caddr;
    private String cphone;
    /**
     * Both default to 0.0 when never set, which reads as a real coordinate rather than a missing
     * one.
     */
    private double clng;
    private double clat;
    /**
     * Shown as given; nothing here computes it from clng and clat.
     */
    private String distance;

    public String getCnetpointname() {
        return cnetpointname;
    }

    public void setCnetpointname(String cnetpointname) {
        this.cnetpointname = cnetpointname;
    }

    public void setCaddr(String caddr) {
        this.caddr = caddr;
    }

    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    public double getClng() {
        return clng;
    }

    public void setClng(double clng) {
        this.clng = clng;
    }

    public double getClat() {
        return clat;
    }

    public void setClat(double clat) {
        this.clat = clat;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
