// Stand-in for Google Mobile Ads' MediationRewardedVideoAdAdapter (play-services-ads): the
// contract a rewarded-video mediation adapter fulfils; see MobileAds.
package com.google.android.gms.ads.reward.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface MediationRewardedVideoAdAdapter {
    void initialize(Context context, MediationAdRequest request, String userId,
            MediationRewardedVideoAdListener listener, Bundle serverParameters, Bundle networkExtras);

    boolean isInitialized();

    void loadAd(MediationAdRequest request, Bundle serverParameters, Bundle networkExtras);

    void showVideo();

    void onPause();

    void onResume();

    void onDestroy();
}
