// Stand-in for Google Mobile Ads' MediationAdRequest (play-services-ads): what a mediation
// adapter is handed with a load; see MobileAds.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
