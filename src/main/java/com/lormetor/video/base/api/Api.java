/*
 * Declares the server's HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * implementation from the annotations. Most methods return Observable<Response<BaseModel<X>>>,
 * which ApiSubscriber hands to ApiHelper.handleResponse. That method checks the HTTP status, the
 * ret code inside the BaseModel envelope and the data, in that order. Methods typed
 * Observable<Void> carry no envelope and pair with ApiVoidSubscriber, while the login methods
 * return a plain Call. Instances come from ApiHelper, whose OkHttp interceptor appends the common
 * query parameters to every request declared here.
 */
package com.lormetor.video.base.api;

import com.lormetor.video.facetime.match.MatchedUserArea;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Coin;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.blocklist.BlockEntity;
import com.lormetor.video.feature.discover.gridlist.DiscoverListModel;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.callhistory.CallHistoryEntity;
import com.lormetor.video.feature.friend.superlike.SuperLikeEntity;
import com.lormetor.video.feature.like.likelist.LikeListEntity;
import com.lormetor.video.feature.payment.PayVerifyParam;
import com.lormetor.video.feature.splash.SplashHelper;
import com.lormetor.video.feature.usercenter.DailyCheckView;
import com.lormetor.video.feature.usercenter.DiamondPriceEntity;
import com.lormetor.video.feature.usercenter.MyInvitesEntity;
import com.lormetor.video.feature.usercenter.coinhistory.CoinHistoryEntity;
import com.lormetor.video.feature.usercenter.incomehistory.IncomeHistoryEntity;
import com.lormetor.video.feature.usercenter.prepaidhistory.PrepaidHistoryEntity;
import com.lormetor.video.feature.videorecorder.SaveVideoResultEntity;
import com.lormetor.video.feature.vip.VipProduct;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * When the instance comes from ApiHelper.getApi, each Observable is subscribed on the io scheduler
 * and delivered on the main thread through ApiCallAdapterFactory. Subscribing, not calling the
 * method, sends the request.
 */
public interface Api {

  /**
   * A Response-wrapped return type means a non-2xx status still arrives through onNext rather than
   * onError. ApiHelper.handleResponse can then inspect the code, for example a 403 that forces
   * logout.
   */
  @GET(value = "/Users/getMyInfo")
  Observable<Response<BaseModel<Account>>> getMyInfo();

  /**
   * The payload type is Void, so success rests on ret alone. ApiHelper.handleResponse accepts a
   * null data only when allowNullData is true, which ApiSubscriber passes by default.
   */
  @GET(value = "/Member/checkIn")
  Observable<Response<BaseModel<Void>>> checkInMember();

  @GET(value = "/Users/checkin")
  Observable<Response<BaseModel<DailyCheckView.DailyCheck>>> getDailyCheckin();

  @GET(value = "/Agora/calculateToken")
  Observable<Response<BaseModel<String>>> calculateAgoraToken();

  /**
   * The channel is sent as a query parameter, and Retrofit leaves the parameter out when the value
   * is null.
   */
  @GET(value = "/Agora/generateMediaChannelKey")
  Observable<Response<BaseModel<String>>> generateMediaChannelKey(
      @Query("channel") String channel);

  @GET(value = "/Diamonds/getDiamondProducts")
  Observable<Response<BaseModel<ArrayList<DiamondPriceEntity>>>> getDiamondProducts();

  @GET(value = "/Diamonds/getRechargeRecords")
  Observable<Response<BaseModel<ArrayList<PrepaidHistoryEntity>>>> getRechargeRecords();

  @GET(value = "/Moneys/getIncomeRecords")
  Observable<Response<BaseModel<ArrayList<IncomeHistoryEntity>>>> getIncomeRecords();

  /**
   * Paging here uses the pn and ps parameter names, unlike the page and pageSize names of the
   * other paged endpoints, so the two sets are not interchangeable.
   */
  @GET(value = "/Moneys/getRecords")
  Observable<Response<BaseModel<ArrayList<CoinHistoryEntity>>>> getCoinRecords(@Query("pn") int page, @Query("ps") int pageSize);

  @GET(value = "/Moneys/getMoney")
  Observable<Response<BaseModel<Coin>>> getCoinBalance();

  @GET(value = "/Diamonds/getDiamondCount")
  Observable<Response<BaseModel<Diamond>>> getDiamondCount();

  /**
   * Without a leading slash this path resolves against the path part of the base URL. Paths that
   * start with a slash resolve from the host root instead, so both forms reach the same place only
   * when Env.apiUrl has no path. The Gson converter serializes PayVerifyParam into the JSON body.
   */
  @POST(value = "Pays/androidSubscription")
  Observable<Response<BaseModel<Void>>> verifySubscription(
          @Body PayVerifyParam param, @Header("no_more") String noMoreTry);

  /**
   * A null noMoreTry leaves the no_more header out entirely, because Retrofit skips null header
   * values.
   */
  @POST(value = "Pays/androidVerify")
  Observable<Response<BaseModel<Void>>> verifyAndroidPay(
          @Body PayVerifyParam param, @Header("no_more") String noMoreTry);

  @GET(value = "/Subscriptions/getSubscriptionProducts")
  Observable<Response<BaseModel<ArrayList<VipProduct>>>> getSubscriptionProducts();

  @GET(value = "/Views/getSplashScreen")
  Observable<Response<BaseModel<SplashHelper.SplashEntity>>> getSplashScreen();

  /**
   * Returns Response<Void> with no BaseModel envelope, so this call cannot go through
   * ApiSubscriber. The user ids travel as one pre-joined string here, whereas unboundInterest
   * sends a list.
   */
  @GET(value = "/InterestRecord/interest")
  Observable<Response<Void>> getInterest(
      @Query("isInterest") boolean isInterest, @Query("userIds") String arrString);

  @GET(value = "/InterestRecord/bothInterest")
  Observable<Response<BaseModel<ArrayList<CallHistoryEntity>>>> getBothInterestList(
      @Query("page") int page, @Query("pageSize") int pageSize);

  /**
   * A boolean query value is sent as the text true or false.
   */
  @GET(value = "/Users/getContacts")
  Observable<Response<BaseModel<ArrayList<Friend>>>> getContacts(@Query("pure") boolean pure);

  /**
   * The login calls return a plain Call rather than an Observable, and the caller runs execute or
   * enqueue itself. ApiHelper.createApi builds an instance without the Rx call adapter, where
   * Retrofit's default adapter serves this type.
   */
  @GET("Users/loginByPhoneNumber")
  Call<BaseModel<Account>> loginByPhoneNumber(@Query("accessToken") String accessToken,
      @Query("pushToken") String pushToken);

  @GET("Users/loginByFacebook")
  Call<BaseModel<Account>> loginByFacebook(@Query("facebookAccessToken") String accessToken,
      @Query("pushToken") String pushToken);

  /**
   * FormUrlEncoded sends the fields as an application/x-www-form-urlencoded body, so the password
   * stays out of the URL. A null field is omitted rather than sent empty.
   */
  @FormUrlEncoded
  @POST("/Users/loginByEmail")
  Call<BaseModel<Account>> loginByEmail(@Field("email") String email,
      @Field("password") String password, @Field("pushToken") String pushToken);

  /**
   * Returns the same Account envelope as the login calls, but as an Observable for ApiSubscriber.
   */
  @FormUrlEncoded
  @POST("/Users/regByEmail")
  Observable<Response<BaseModel<Account>>> registerByEmail(@Field("name") String name,
      @Field("email") String email, @Field("password") String password,
      @Field("pushToken") String pushToken);

  @FormUrlEncoded
  @POST("/Users/updateCareer")
  Observable<Response<BaseModel<Void>>> updateCareer(
          @Field("school") String school, @Field("work") String work, @Field("position") String position);

  /**
   * All seven values go out in one form body. Gender is an int and always present, while a null
   * String field is dropped from the form.
   */
  @FormUrlEncoded
  @POST("/Users/updateProfile")
  Observable<Response<BaseModel<Void>>> updateProfile(
          @Field("name") String name, @Field("gender") int gender, @Field("avatar") String avatar,
          @Field("email") String email, @Field("birthday") String birthday,
          @Field("location") String location, @Field("introduction") String introduction);

  @FormUrlEncoded
  @POST("/Users/updateName")
  Observable<Response<BaseModel<Void>>> updateName(@Field("name") String name);

  /**
   * The parameter is an Integer rather than an int, so passing null omits gender. For these
   * query-only POSTs the parameters travel in the URL and Retrofit sends an empty body.
   */
  @POST(value = "Users/updateMatchGender")
  Observable<Response<BaseModel<Void>>> updateMatchGender(@Query("gender") Integer gender);

  @POST(value = "/Users/likeUp")
  Observable<Response<BaseModel<Void>>> likeUp(@Query("userId") String userId);

  /**
   * Observable<Void> uses Retrofit's body-only mode. A non-2xx status surfaces as onError with an
   * HttpException, and a success emits a single null, which ApiVoidSubscriber receives.
   */
  @POST(value = "Users/active")
  Observable<Void> activeUser();

  @POST(value = "Users/updateVersion")
  Observable<Void> updateVersion();

  /**
   * The long timestamp and the int amount are sent as decimal text in the form body next to the
   * data string.
   */
  @FormUrlEncoded
  @POST(value = "Ads/watch")
  Observable<Response<BaseModel<Void>>> watchAd(@Field("timestamp") long timestamp,
      @Field("amount") int amount, @Field("data") String data);

  @FormUrlEncoded
  @POST(value="/Pushs/autoReply")
  Observable<Void> setAutoReply(@Field("message") String message);

  @GET(value = "/Users/logout")
  Observable<Void> logout();

  @GET(value = "/Encouragements/reward")
  Observable<Void> rewardEncouragement(@Query("name") String name);

  @POST(value = "Locations/report")
  Observable<Void> reportLocation(@Query("lat") double lat, @Query("lng") double lng);

  /**
   * Paged with page and pageSize like most list endpoints. The values of gender, isFirst and the
   * paging numbers are sent as plain query text.
   */
  @GET(value = "Users/recommended")
  Observable<Response<BaseModel<ArrayList<User>>>> getRecommendedUsers(@Query("gender") int gender,
      @Query("isFirst") boolean isFirst, @Query("pageSize") int pageSize, @Query("page") int page);

  /**
   * Here gender is a String, unlike the int gender of getRecommendedUsers, so a null value omits
   * the parameter.
   */
  @GET(value = "Users/discovery")
  Observable<Response<BaseModel<DiscoverListModel>>> getDiscovery(@Query("page") int page,
      @Query("pageSize") int pageSize, @Query(value = "gender") String gender);

  @POST(value = "/Users/initUserTest")
  Observable<Response<BaseModel<Void>>> initUserTest();

  /**
   * Retrofit expands the list into one userIds parameter per element, so [a, b] becomes
   * userIds=a&userIds=b, and an empty list adds none.
   */
  @POST(value = "/InterestRecord/unboundInterest")
  Observable<Response<BaseModel<Void>>> unboundInterest(@Query(value = "userIds") ArrayList<String> userIds);

  /**
   * Sends six query parameters with no body, and match is sent as true or false. As an
   * Observable<Void> it needs ApiVoidSubscriber or another Subscriber<Void>.
   */
  @POST(value = "/Events/videoCall")
  Observable<Void> sendVideoCallEvent(@Query("roomId") String roomId, @Query("from") String from,
      @Query("to") String to, @Query("event") String event, @Query("match") boolean match, @Query("tag") String tag);

  @POST(value = "/Events/awakeToCall")
  Observable<Response<BaseModel<Void>>> awakeToCall(@Query("userId") String userId,
      @Query("channelId") String channelId);

  @POST(value = "/Events/reject")
  Observable<Void> rejectVideoCall(@Query("userId") String userId,
      @Query("rejectedUserId") String rejectedUserId, @Query("roomId") String roomId);

  @POST(value = "/Friends/deleteFriend")
  Observable<Response<BaseModel<Void>>> deleteFriend(@Query("friendUserId") String friendUserId);

  @POST(value = "/Friends/changeRemarkName")
  Observable<Response<BaseModel<Void>>> changeRemarkName(@Query("friendUserId") String friendUserId,
      @Query("remarkName") String remarkName);

  /**
   * Returns Observable<Void>, so an HTTP failure is seen only through onError.
   */
  @POST(value = "/Users/heartbeat")
  Observable<Void> heartbeat(@Query("isOnMainPage") boolean isOnMainPage);

  @POST(value = "/Users/updatePushToken")
  Observable<Response<BaseModel<Void>>> updatePushToken(@Query("pushToken") String pushToken);

  @POST(value = "/Users/exchangeInviteCode")
  Observable<Response<BaseModel<Void>>> exchangeInviteCode(@Query("inviteCode") String inviteCode);

  @GET(value = "/Users/getMyInvites")
  Observable<Response<BaseModel<MyInvitesEntity>>> getMyInvites();

  @POST(value = "/Blocks/unblock")
  Observable<Response<BaseModel<Void>>> unblockUser(@Query("userId") String userId);

  /**
   * Page and pageSize are plain ints, so both are always sent.
   */
  @GET(value = "/Blocks/list")
  Observable<Response<BaseModel<ArrayList<BlockEntity>>>> getBlockList(@Query("page")int page,@Query("pageSize")int pageSize);

  @GET(value="Users/reportVideo")
  Observable<Response<BaseModel<Void>>> reportVideo(@Query("userId") String userId, @Query("videoId") String videoId, @Query("type") String type);

  @GET(value="Users/report")
  Observable<Response<BaseModel<Void>>> reportUser(@Query("userId") String userId, @Query("type") String type);

  @POST(value = "Users/getUserInfo")
  Observable<Response<BaseModel<Friend>>> getUserInfo(@Query("userId") String userId);

  @POST("/Users/appeal")
  Observable<Response<BaseModel<Void>>> appealAccount();

  @GET(value = "/CloudStore/getToken")
  Observable<Response<BaseModel<String>>> getCloudStoreToken();

  @POST(value = "/Users/saveVideo")
  Observable<Response<BaseModel<SaveVideoResultEntity>>> saveVideo(@Query("videoUrl") String videoUrl,
          @Query("coverUrl") String coverUrl, @Query("isMute") boolean isMute);

  @POST(value = "/Users/setNotify")
  Observable<Response<BaseModel<Void>>> setNotify(@Query("notify") boolean notify, @Query("userId") String userId);

  /**
   * The payload is a Boolean, so a missing data reaches onSuccess as null only when null data is
   * allowed.
   */
  @POST(value = "/Users/easemobRegister")
  Observable<Response<BaseModel<Boolean>>> registerEasemob();

  @POST(value = "/Report/incorrectGender")
  Observable<Response<BaseModel<Void>>> reportIncorrectGender(@Query("userId") String userId);

  @POST(value = "/Pictures/upload")
  Observable<Response<BaseModel<Void>>> uploadPicture(@Query("url") String url, @Query("userId") String userId);

  @POST(value = "/Users/presentVip")
  Observable<Response<BaseModel<Void>>> presentVip(@Query("productId") String productId, @Query("orderSeries") String orderSeries,
          @Query("userId") String userId);

  /**
   * The count comes back boxed as an Integer inside the envelope.
   */
  @POST(value = "/SuperLikes/unReadSuperLikeCount")
  Observable<Response<BaseModel<Integer>>> getUnreadSuperLikeCount();

  @POST(value = "/SuperLikes/read")
  Observable<Response<BaseModel<Void>>> markSuperLikeRead(@Query("id") String id);

  @POST(value = "/SuperLikes/request")
  Observable<Response<BaseModel<Void>>> requestSuperLike(@Query("userId") String userId);

  @POST(value = "/SuperLikes/reject")
  Observable<Response<BaseModel<Void>>> rejectSuperLike(@Query("id") String id);

  @POST(value = "/SuperLikes/agreed")
  Observable<Response<BaseModel<Void>>> agreeSuperLike(@Query("id") String id);

  @GET(value = "/SuperLikes/likedList")
  Observable<Response<BaseModel<ArrayList<SuperLikeEntity>>>> getSuperLikedList(@Query("page") int page,
          @Query("pageSize") int pageSize);

  /**
   * Shares its path with getSuperLikedList but sends no page or pageSize parameters at all.
   */
  @GET(value = "/SuperLikes/likedList")
  Observable<Response<BaseModel<ArrayList<SuperLikeEntity>>>> getAllSuperLikedList();

  @GET(value = "/Users/getLikeUpList")
  Observable<Response<BaseModel<ArrayList<LikeListEntity>>>> getLikeUpList(@Query("page") int page,
          @Query("pageSize") int pageSize);

  @POST(value = "/Users/like")
  Observable<Void> likeUser(@Query("userId") String userId, @Query("roomId") String roomId);

  @POST(value = "/Users/blacklist")
  Observable<Response<BaseModel<Void>>> blacklistUser(@Query("userId") String userId);

  @POST(value = "/Users/waitCall")
  Observable<Response<BaseModel<ArrayList<User>>>> getWaitingCallUsers();

  /**
   * The id is a long, sent as decimal text in the query.
   */
  @POST(value="/Agora/updateAgoraId")
  Observable<Response<BaseModel<Void>>> updateAgoraId(@Query("agoraId") long agoraId);

  @POST(value="/Gifts/sendGift")
  Observable<Response<BaseModel<Void>>> sendGift(@Query("giftId") String giftId, @Query("receiverId") String receiverId);

  /**
   * A parameterless GET whose data maps to MatchedUserArea.MatchResult.
   */
  @GET(value = "/Match/pollingMatch")
  Observable<Response<BaseModel<MatchedUserArea.MatchResult>>> pollMatch();

  @POST(value = "/Users/deleteVideo")
  Observable<Response<BaseModel<Void>>> deleteVideo(@Query("videoId") String videoId);
}
