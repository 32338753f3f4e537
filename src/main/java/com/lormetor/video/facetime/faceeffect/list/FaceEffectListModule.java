/*
 * Remote config loader for the face effect list, built on BaseRemoteLogic. It supplies the URL,
 * config name, data type and interval policy, and parses the JSON array into entities held in
 * content. Before replacing content, it compares the old list with the new one and posts an
 * OnHasNewFaceEffectEvent when new items appear.
 */
package com.lormetor.video.facetime.faceeffect.list;

import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.component.FaceEffectNewTip;
import com.lormetor.video.feature.config.BaseRemoteLogic;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceEffectListModule extends BaseRemoteLogic<ArrayList<FaceEffectEntity>> {

    @Override
    protected String getUrl() {
        return Env.faceEffectUrl;
    }

    @Override
    protected String getConfigName() {
        return "faceEffect";
    }

    @Override
    protected int getDataType() {
        return 2;
    }

    @Override
    protected void parseJsonArray(JSONArray configArr) {
        // A null or empty array leaves the previous content in place.
        super.parseJsonArray(configArr);
        if (configArr != null && configArr.length() > 0) {
            int size = configArr.length();
            ArrayList<FaceEffectEntity> list = new ArrayList<FaceEffectEntity>();
            for (int i = 0; i < size; i++) {
                try {
                    // getJSONObject throws when an element is not an object; that element is
                    // skipped and the rest are kept.
                    list.add(parseEntity(configArr.getJSONObject(i)));
                } catch (JSONException e) {
                }
            }
            // Must run before the assignment below, while content still holds the previous list.
            notifyNewEntities(content, list);
            content = list;
        }
    }

    private void notifyNewEntities(ArrayList<FaceEffectEntity> oldData, ArrayList<FaceEffectEntity> newData) {
        if (hasNewEntities(oldData, newData)) {
            EventBus.getDefault().post(new FaceEffectNewTip.OnHasNewFaceEffectEvent(true));
        }
    }

    /**
     * No notice on the first load, when the old list is empty. A longer new list counts as new
     * without comparing items. Otherwise any new item not found in the old list by equals counts
     * as new. Example: old [a,b,c] with new [a,d] gives true, and with new [a,b] gives false.
     */
    private boolean hasNewEntities(ArrayList<FaceEffectEntity> oldData, ArrayList<FaceEffectEntity> newData) {
        if (Utils.isCollectionEmpty(oldData)) {
            MyLog.error("旧的脸部道具列表为空");
            return false;
        }
        if (Utils.isCollectionEmpty(newData)) {
            MyLog.error("新的脸部道具列表为空");
            return false;
        }
        if (oldData.size() >= newData.size()) {
            for (int i = 0; i < newData.size(); i++) {
                if (!oldData.contains(newData.get(i))) {
                    MyLog.error("发现新的脸部道具：" + newData.get(i));
                    return true;
                }
            }
            MyLog.error("脸部道具列表未发生变化");
            return false;
        } else {
            MyLog.error("新的脸部道具列表数量大于旧的列表 新的：" + newData.size() + ";旧的：" + oldData.size());
            return true;
        }
    }

    /**
     * optString returns "" for missing keys, so id is never null, which equals and hashCode rely
     * on. weight is not read and stays 0.
     */
    private FaceEffectEntity parseEntity(JSONObject obj) {
        FaceEffectEntity entity = new FaceEffectEntity();
        entity.id = obj.optString("id");
        entity.name = obj.optString("name");
        entity.cover = obj.optString("cover");
        entity.source = obj.optString("source");
        return entity;
    }

    @Override
    protected boolean hasContent() {
        return content != null && content.size() > 0;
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
