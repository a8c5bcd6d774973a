package com.ad.adcaffe.Model;

import java.util.ArrayList;

/**
 * Stand-in for the AdCaffe ad SDK's video tracker URLs (not served).
 */
public class VideoTracers {
    public ArrayList<String> rewardtracer;
    public ArrayList<String> endtracer;
    public ArrayList<String> breaktracer;
}
