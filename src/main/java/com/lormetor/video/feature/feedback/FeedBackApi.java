/*
 * Declares the Retrofit endpoint that posts one feedback report as a form-encoded body with
 * version name, device model, text and contact email, returning an Rx Observable of the raw
 * response.
 */
package com.lormetor.video.feature.feedback;

import com.lormetor.video.base.api.BaseModel;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface FeedBackApi {

    @FormUrlEncoded
    @POST("/feedbacks/report")
    Observable<Response<BaseModel<Void>>> reportFeedback(@Field("versionName") String versionName
            , @Field("model") String model
            , @Field("content") String content
            , @Field("userEmail") String userEmail);
}
