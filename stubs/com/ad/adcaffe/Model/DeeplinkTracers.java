package com.ad.adcaffe.Model;

import java.util.ArrayList;

/**
 * Stand-in for the AdCaffe ad SDK's deeplink tracker URLs (not served).
 */
public class DeeplinkTracers {
    public ArrayList<String> open_url_app;
    public ArrayList<String> open_fallback_url;
    public ArrayList<String> dpl_success;
    public ArrayList<String> dpl_failed;
}
