/*
 * Keeps one shared instance that holds product, channel, version, user, key, advertising and
 * promotion values in fields backed by ChannelSQL key/value storage. Most getters return the field
 * when it is non-empty and otherwise reload it from storage. init must run first: it stores the
 * identifiers and asks a content provider for a user ID and key config by inserting "call" rows.
 * Event tracking is posted to a background HandlerThread, where each event's config is looked up
 * and, when Util.isOpen accepts it, the payload is encrypted and stored with its interval and
 * network type. loadPackageConfig applies overrides from the bundled "hola.conf" JSON.
 */
package com.calsario.channel;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ChannelS {

	private String productId;//产品名
	private String channelId;//渠道号
	private String userId;
	private String checkinKey;
  private String advertisingId;
  private String promotionChannel;//活动渠道号
  private String promotionId;//活动id
	/**
	 * The -2 start value is never returned, because getOptOutEnabled overwrites the field from
	 * storage before returning it.
	 */
	private int optOutEnabled = -2;//归因追踪开关
	private boolean promotionPackage = false;//是否带有新增活动参数渠道包
	private int versionCode;//版本号
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static ChannelS instance;
	/**
	 * Background looper for event and provider work; each path that posts calls initHandler first,
	 * so the handler exists before use.
	 */
	private android.os.Handler handler = null;

	/**
	 * Setters skip storage writes when the value matches the in-memory field, so calling init
	 * again with the same arguments only repeats the provider requests.
	 */
	public void init(Context context, String prodouctId, String channelId, int versionCode){
		LogUtil.debug("Channel_ChannelS","init.....");

		initHandler();

		//设置productId
		setProductId(context, prodouctId);
		//设置channelId
		setChannelId(context, channelId);
		//设置versionCode
		setVersionCode(context, versionCode);
		//如果本地为空，发call获取userID
		String userId = ChannelSQL.getValue(context, "userId");
		// A user ID is requested only when none is persisted, while the key-config request below
		// is sent on every init.
		if(TextUtils.isEmpty(userId)){
			sendCall(context, "call_user_id");
		}
		sendCall(context, "call_get_key_config");
	}

	/**
	 * The thread is started once and not quit; later calls reuse the same handler.
	 */
	private void initHandler(){
		if(handler == null){
			HandlerThread handlerThread = new HandlerThread("ChannelS");
			handlerThread.start();
			handler = new android.os.Handler(handlerThread.getLooper());
		}
	}
	public void setCheckinKey(Context context, String checkinKey){
		this.checkinKey = checkinKey;
		ChannelSQL.setValue(context, "checkin_key", checkinKey);
	}

	public void setDebugMode(boolean enabled){
		Constants.DEBUG = enabled;
	}

	void setUserId(Context context, String userId) {
		this.userId = userId;
		ChannelSQL.setValue(context, "userId", userId);
	}

  private void setVersionCode(Context context, int versionCode) {
    // On a fresh instance the field is 0, so passing 0 is never written to storage.
    if(versionCode != this.versionCode) {
      this.versionCode = versionCode;
      ChannelSQL.setValue(context, "version_code", String.valueOf(versionCode));
    }
  }

  /**
   * Resolution order is the field, then the stored "version_code" string, then Util.getVersionCode
   * from the context.
   */
  public int getVersionCode(Context context) {
    if(this.versionCode != 0) {
      return this.versionCode;
    }else {
      String value = ChannelSQL.getValue(context, "version_code");
      if(!TextUtils.isEmpty(value)) {
        this.versionCode = Util.parseIntOrZero(value);
      }else {
        this.versionCode = Util.getVersionCode(context);
      }
      return this.versionCode;
    }
  }

	private void setProductId(Context context, String productId) {
		// Only the in-memory field is compared, so the first call after a process start writes
		// even if storage already holds the same ID.
		if(!productId.equals(this.productId)){
			this.productId = productId;
			ChannelSQL.setValue(context, "prodouctId", productId);
		}
	}

	public String getProductId(Context context) {
		if(!TextUtils.isEmpty(productId)){
			return this.productId;
		}else {
			// The key must stay spelled "prodouctId" to match the write in setProductId.
			this.productId = ChannelSQL.getValue(context, "prodouctId");
			return this.productId;
		}
	}

	private void setChannelId(Context context, String channelId) {
		if(!channelId.equals(this.channelId)){
			this.channelId = channelId;
			ChannelSQL.setValue(context, "channelId", channelId);
		}
	}

  @SuppressLint("NewApi")
  private void sendCall(Context context, String callMethod) {
    ContentValues values = new ContentValues();
    values.put("call", callMethod);
    context.getContentResolver().insert(Util.buildProviderUri(context, "FileDataTable"), values);
  }

	//关闭或打开静态广播(call)
	public void setSendBroadcastEnabled(Context context, boolean enabled){
		String callMethod;
		if(enabled){
			callMethod = "call_send_broadcast_enable";
		}else{
			callMethod = "call_send_broadcast_disable";
		}
		sendCall(context, callMethod);
	}

	//获取渠道号
	String getChannelId(Context context) {
		String value = ChannelSQL.getValue(context, "channelId");
		if(!TextUtils.isEmpty(value)) {
			this.channelId = value;
		}
		return this.channelId;
	}

	public static ChannelS getInstance(){
		if(instance == null){
			instance = new ChannelS();
		}
		return instance;
	}

	public void trackEvent(Context context, final String eventName) {
		// dataType 3 marks plain events, 4 events with an extra string, and 5 property-list
		// events.
		trackEventInternal(context, eventName, "", 3);
	}

	public void trackEventWithExtra(Context context, final String eventName, final String extra) {
		trackEventInternal(context, eventName, extra, 4);
	}

  //插入渠道商事件
  private void trackEventInternal(final Context context, final String eventName, final String extra, final int dataType) {
    initHandler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (Constants.DEBUG) LogUtil.info("Channel_ChannelS", "onEvent:" + eventName + "," + extra + "," +dataType);
          if(!TextUtils.isEmpty(eventName)){
            //从本地cache中获取Key对应的Object
            String value = null;
            // ContentResolver.call exists from API 11; older devices read the event config from
            // the stored "sql_keys" JSON map instead.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
              //通过tableProvider获取事件开关
              ContentResolver contentResolver = context.getContentResolver();
              Uri stateUri = Util.buildProviderUri(context, "FileDataTable");
              Bundle reponse = contentResolver.call(stateUri, "call_get_config_cache", eventName, null);
              if (reponse != null) {
                value = reponse.getString("value");
              }
            } else {
              value = (String) Util.jsonToMap(ChannelSQL.getValue(context, "sql_keys")).get(eventName);
            }
            JSONObject object = null;
            // With no config the object stays null and is passed to Util.isOpen as is.
            if(value != null) {
              object = new JSONObject(value);
            }
            if(Util.isOpen(object)) {//事件是开启的
              //获取上传间隔时间
              long spacingInterval = Util.getIntervalMillis(object);
              //获取上传的网络
              int networkType = Util.getNetFromJson(object);
              long offsetTime = Util.getOffsetTime(context);
              // The offset shifts the local clock, e.g. now 1,000,000 ms with offset -500 gives a
              // stored time of 999,500.
              long time = System.currentTimeMillis() + offsetTime;
              // An empty extra is stored as "" without being encrypted.
              String mData = TextUtils.isEmpty(extra)?"":Php2EncryptOperate.encrypt(extra);
              ChannelSQL.insertEvent(context, time, eventName, mData, spacingInterval, dataType, networkType);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  //带有属性
	public void trackEventWithProperties(Context context, final String eventName, final Map<String, String> properties) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(properties);
		trackEventWithPropertyList(context, eventName, list);
	}

	public void trackEventWithPropertyList(final Context context, final String eventName, final List<Map<String, String>> list) {
    initHandler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        if(!TextUtils.isEmpty(eventName)){
          long offsetTime = Util.getOffsetTime(context);
          long currentTime = System.currentTimeMillis();
          try {
            long time = currentTime + offsetTime;
            //从本地cache中获取Key对应的Object
            String value = null;
            if (android.os.Build.VERSION.SDK_INT >= 11) {
              //通过tableProvider获取事件开关
              ContentResolver contentResolver = context.getContentResolver();
              Uri stateUri = Util.buildProviderUri(context, "FileDataTable");
              Bundle reponse = contentResolver.call(stateUri, "call_get_config_cache", eventName, null);
              if (reponse != null) {
                value = reponse.getString("value");
              }
            } else {
              value = (String) Util.jsonToMap(ChannelSQL.getValue(context, "sql_keys")).get(eventName);
            }
            JSONObject object = null;
            if (value != null) {
              object = new JSONObject(value);
            }
            if (Util.isOpen(object)) {//事件是开启的
              //获取上传间隔时间
              long spacingInterval = Util.getIntervalMillis(object);
              //获取上传的网络
              int networkType = Util.getNetFromJson(object);
              // The whole list is encoded into one string and stored as a single event row.
              String likeMap = Util.encodeMapList(list);
              if (Constants.DEBUG)
                LogUtil.info("Channel_ChannelS", "onEvent:" + eventName + "," + likeMap + "," + 5);
              String likeMapEncrypted = TextUtils.isEmpty(likeMap)?"":Php2EncryptOperate.encrypt(likeMap);
              ChannelSQL.insertEvent(context, time, eventName, likeMapEncrypted, spacingInterval,
                  5, networkType);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
	}

	//指定和渠道商userId
	public String getUserId(final Context context) {
		if (!TextUtils.isEmpty(userId)) {
			return userId;
		} else {
			userId = ChannelSQL.getValue(context, "userId");
			if (TextUtils.isEmpty(userId)) {
				initHandler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						sendCall(context, "call_user_id");
					}
				});
			}
			return userId;
		}
	}

	//获取key
	String getCheckinKey(Context context) {
		if(!TextUtils.isEmpty(checkinKey)){
			return checkinKey;
		}else {
			checkinKey = ChannelSQL.getValue(context, "checkin_key");
			return checkinKey;
		}
	}

	//存储Advertising Id
	void setAdvertisingId(Context context, String advertisingId){
		this.advertisingId = advertisingId;
		ChannelSQL.setValue(context, "advertising_id", advertisingId);
	}

	//获取Advertising Id
	public String getAdvertisingId(Context context) {
		if (!TextUtils.isEmpty(advertisingId)) {
			return advertisingId;
		} else {
			advertisingId = ChannelSQL.getValue(context, "advertising_id");
			return advertisingId;
		}
	}

	// 更改归因开关
	void setOptOutState(Context context, int optOutEnabled){
		this.optOutEnabled = optOutEnabled;
		ChannelSQL.setValue(context, "optoutenabled", String.valueOf(optOutEnabled));
	}

	// 获取归因开关
	int getOptOutEnabled(Context context){
		// Always reads storage and ignores the cached field.
		optOutEnabled = Util.parseIntOrZero(ChannelSQL.getValue(context, "optoutenabled"));
		return optOutEnabled;
	}

  //存储  活动渠道号
  private void setPromotionChannel(Context context, String promotionChannel){
    this.promotionChannel = promotionChannel;
    ChannelSQL.setValue(context, "promotion_channel", promotionChannel);
  }

  //获取  活动渠道
  public String getPromotionChannel(Context context){
    if(!TextUtils.isEmpty(promotionChannel)){
      return promotionChannel;
    }else {
      promotionChannel = ChannelSQL.getValue(context, "promotion_channel");
      return promotionChannel;
    }
  }

  //存储  活动Id号
  private void setPromotionId(Context context, String promotionId){
    this.promotionId = promotionId;
    ChannelSQL.setValue(context, "promotion_id", promotionId);
  }

  //获取  活动Id号
  public String getPromotionId(Context context){
    if(!TextUtils.isEmpty(promotionId)){
      return promotionId;
    }else {
      promotionId = ChannelSQL.getValue(context, "promotion_id");
      return promotionId;
    }
  }

  //是否是带有新增活动参数的渠道包的设置
  private void setPromotionPackage(Context context, boolean isPromotionPackage){
    // The stored flag is read before being overwritten, so a change from a promotion package to a
    // plain one records a "D1" event. For example, pid "a,b,c" and promotion ID "p1" give the
    // extra "p1_b"; a pid without a comma, such as "unknow", gives "p1_".
    if(isPromotionPackage(context) && !isPromotionPackage){//以前是promotion包，本次没设置promotion
      String pid = getPid(context);
      String[] byteSto = pid.split(",");
      String pId = byteSto.length>=2?byteSto[1]:"";
      trackEventWithExtra(context, "D1", getPromotionId(context)+"_"+pId);
    }
    this.promotionPackage = isPromotionPackage;
    ChannelSQL.setValue(context, "is_promotion_package", isPromotionPackage?"1":"0");
    // Only a promotion package sends "call_appsflyer", and it does so on every call while the flag
    // is true.
    if(this.promotionPackage){
      sendCall(context, "call_appsflyer");
    }
  }

  //是否是带有新增活动参数的渠道包
  boolean isPromotionPackage(Context context){
    // Re-reads storage each time, so the field reflects the last persisted value.
    promotionPackage = Util.parseIntOrZero(ChannelSQL.getValue(context, "is_promotion_package")) == 1;
    return promotionPackage;
  }

	static boolean isGooglePlayChannel(String market){
		// "(not+set)" matches the form-encoded "(not set)", where the space became '+'.
		return market.equals("google-play") || market.equals("(not set)") || market.equals("(not+set)");
	}

	static boolean isOrganicChannel(String mediaSource){
		return mediaSource.equals("organic") || mediaSource.equals("(not set)") || mediaSource.equals("(not+set)");
	}



	/**
	 * Returns "unknow" when nothing is stored or decoding throws; otherwise the stored value is
	 * URL-decoded, so "a%2Cb" becomes "a,b".
	 */
	public String getPid(Context context) {
		String pid = "unknow";
		try {
			String c = ChannelSQL.getValue(context, "pid_c");
			if(!TextUtils.isEmpty(c)) {
				pid = URLDecoder.decode(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pid;
	}


	public void loadPackageConfig(Context context) {
		String config = Util.readConfigFile("hola.conf", context.getResources());

		if(!TextUtils.isEmpty(config)){
			try {
				JSONObject allObject = new JSONObject(config);
				// optString returns the text form of a nested object too, so pinfo may be given
				// either as an object or as a JSON string.
				String pinfo = allObject.optString("pinfo");
				if(!TextUtils.isEmpty(pinfo)){
					JSONObject pinfoObject = new JSONObject(pinfo);
					//setProductId/setChannelId不会每次都写文件
					String productId = pinfoObject.optString("productId");
					if(!TextUtils.isEmpty(productId)){
						setProductId(context, productId);
					}

					String channelId = pinfoObject.optString("channelId");
					if(!TextUtils.isEmpty(channelId)){
						setChannelId(context, channelId);
					}

					// optBoolean gives false when the key is absent, so a config without
					// "isPromotion" clears the flag and can trigger the D1 event.
					boolean isPromotion = pinfoObject.optBoolean("isPromotion");
					setPromotionPackage(context, isPromotion);

					String promotionKey = pinfoObject.optString("promotionKey");
					if(!TextUtils.isEmpty(promotionKey)){
						setPromotionId(context, promotionKey);
					}
					String promotionSubC = pinfoObject.optString("promotionSubC");
					if(!TextUtils.isEmpty(promotionSubC)){
						setPromotionChannel(context, promotionSubC);
					}
				}
			} catch (Exception e) {
				// A parse failure stops the remaining fields from being applied, but fields
				// written before it keep their new values.
				e.printStackTrace();
			}
		}
	}


}
