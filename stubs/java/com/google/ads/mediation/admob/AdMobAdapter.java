// Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads): the key under which AdMob's
// network extras are added to a request; see com.google.android.gms.ads.MobileAds.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
