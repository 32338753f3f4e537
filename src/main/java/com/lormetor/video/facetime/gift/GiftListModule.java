/*
 * Fetches the gift catalogue from the Gifts/getGifts endpoint through BaseRemoteLogic under the
 * config name "giftList". It parses each array element into a GiftEntity and stores the result as
 * content. arrangeInPages reorders a flat list into pages of eight for the panel. The overrides at
 * the end return the flags and the data type that BaseRemoteLogic consults.
 */
package com.lormetor.video.facetime.gift;

import com.lormetor.video.core.Env;
import com.lormetor.video.feature.config.BaseRemoteLogic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListModule extends BaseRemoteLogic<ArrayList<GiftEntity>>{

    @Override
    protected String getUrl() {
        return Env.apiUrl + "Gifts/getGifts";
    }

    @Override
    protected String getConfigName() {
        return "giftList";
    }

    @Override
    protected void parseJsonArray(JSONArray arr) {
        super.parseJsonArray(arr);

        // When arr is null or empty, content is left as it was after the super call.
        if(arr == null || arr.length() <= 0) {
            return;
        }

        int length = arr.length();
        ArrayList<GiftEntity> giftList = new ArrayList<>();

        for(int i = 0; i < length; i++) {
            // An element that is not a JSON object is skipped, so content can be shorter than arr.
            try {
                giftList.add(parseGift(arr.getJSONObject(i)));
            } catch (JSONException e) {/* no-op */}
        }

        content = giftList;
    }

    /**
     * 将礼物按页整理,返回用于直接适配的List
     */
    public ArrayList<GiftEntity> arrangeInPages(ArrayList<GiftEntity> list) {
        // Returns null for null or empty input. Each full page interleaves its first and second
        // halves: indices 0–7 become 0,4,1,5,2,6,3,7.
        if (list == null || list.size() == 0) {
            return null;
        }

        ArrayList<GiftEntity> arrangedList = new ArrayList<GiftEntity>();

        final int numberOfOneScreen = 8;
        // Ceiling division: 11 gifts give (11 + 7) / 8 = 2 pages, and left = 11 − 8 = 3.
        int count = (list.size() + numberOfOneScreen - 1) / numberOfOneScreen;
        int left;

        // 最后一页的礼物个数
        left = list.size() - (count - 1) * numberOfOneScreen;

        for (int i = 0; i < count; i++) {
            // 倒数第一页要特殊处理
            if (i == count - 1) {
                // The last page splits its left gifts at (left + 1) / 2. With left = 3 the split
                // is 2: j=0 adds 8 and 10, j=1 adds 9, and index 11 is out of range and skipped.
                for (int j = 0; j < (left + 1) / 2; j++) {
                    arrangedList.add(list.get(i * numberOfOneScreen + j));
                    if (i * numberOfOneScreen + j + (left + 1) / 2 < list.size()) {
                        arrangedList.add(list.get(i * numberOfOneScreen + j + (left + 1) / 2));
                    }
                }
            } else {
                for (int j = 0; j < numberOfOneScreen / 2; j++) {
                    arrangedList.add(list.get(i * numberOfOneScreen + j));
                    arrangedList.add(list.get(i * numberOfOneScreen + j + numberOfOneScreen / 2));
                }
            }
        }

        return arrangedList;
    }

    private GiftEntity parseGift(JSONObject object) {
        GiftEntity gift = new GiftEntity();
        gift.id = object.optString("id");
        gift.name = object.optString("name");
        gift.cover = object.optString("cover");
        gift.delayeds = object.optInt("delayeds");
        gift.frames = object.optInt("frames");
        gift.diamonds = object.optInt("diamonds");
        gift.music = object.optString("music");
        gift.source = object.optString("source");
        gift.cornerMark = object.optString("cornerMark");
        gift.freeLimit = object.optInt("freeLimit");
        gift.leftFreeLimit = object.optInt("leftFreeLimit");
        gift.freeLimitTip = object.optString("freeLimitTip");
        gift.hidden = object.optBoolean("hidden", false);

        // minVersion defaults to 1 when absent; GiftListControl refuses to send any gift above 2.
        gift.minVersion = object.optInt("minVersion", 1);
        gift.money = object.optInt("money");

        return gift;
    }


    @Override
    protected int getDataType() {
        return 2;
    }

    @Override
    protected boolean hasContent() {
        return (content != null && content.size() > 0);
    }

    @Override
    protected boolean shouldBypassFetchInterval() {
        return false;
    }

    @Override
    protected boolean shouldBypassRetryInterval() {
        return true;
    }

    @Override
    protected boolean shouldRefreshAfterCache() {
        return true;
    }
}
