// Stand-in for Google Mobile Ads (an ad service this host lacks): the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
