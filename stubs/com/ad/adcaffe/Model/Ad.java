package com.ad.adcaffe.Model;

import java.util.ArrayList;

/**
 * Stand-in for the AdCaffe ad SDK's ad model (not served; an ad server): one bid as the bid server
 * sends it (JSON, read with Gson): markup, landing page and tracker URLs.
 */
public class Ad {
    public String adid;
    public double price;
    /** 1, 2 (sends win notices) or 3. */
    public int buyertype;
    public int isadm;
    public int admtype;
    /** The ad markup (HTML) shown in the ad view's WebView. */
    public String adm;
    /** The landing page a click opens. */
    public String clickurl;
    public ArrayList<String> imptracers = new ArrayList<>();
    public ArrayList<String> clicktracers = new ArrayList<>();
    public ArrayList<String> closetracers = new ArrayList<>();
    public ArrayList<String> nurls = new ArrayList<>();
    public DeeplinkTracers deeplinktracers;
    public VideoTracers videotracers;
}
