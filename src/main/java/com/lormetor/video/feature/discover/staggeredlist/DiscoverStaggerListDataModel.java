/*
 * Loads pages of discover entries from the API for the staggered list. Each request uses the
 * filter type saved at that moment, plus the current page index and size. A successful response
 * marks every normal entry as coming from discover and appends the page. A failed response reports
 * a load error.
 */
package com.lormetor.video.feature.discover.staggeredlist;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.discover.DiscoverEntity;
import com.lormetor.video.feature.discover.DiscoverFilterHelper;
import com.lormetor.video.feature.discover.gridlist.DiscoverListModel;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发现界面
 */
public class DiscoverStaggerListDataModel extends PagedListDataModel<DiscoverEntity> {

    public DiscoverStaggerListDataModel(int pageSize) {
        // listPageInfo is inherited; it supplies the page index and size that requestData reads.
        listPageInfo = new ListPageInfo<>(pageSize);
    }

    @Override
    protected void requestData() {
        // The filter is read on every request, so a changed filter applies to the next load
        // without rebuilding the model.
        final String type = DiscoverFilterHelper.getSavedFilterType();
        ApiHelper.getApi().getDiscovery(getPageInfo().getPageIndex(), getPageInfo().getPageSize(), type).subscribe(new ApiSubscriber<DiscoverListModel>() {
            @Override
            public void onSuccess(DiscoverListModel discoverListModel) {
                ArrayList<DiscoverEntity> normals = discoverListModel.normals;
                // A null list skips the marking and is still passed on, with more-pages set to
                // false.
                if (normals != null) {
                    for (int i = 0; i < normals.size(); ++i) {
                        normals.get(i).isFromDiscover = true;
                    }
                }
                // More pages are expected only when this page had entries; an empty page ends
                // paging.
                appendData(normals, !Utils.isCollectionEmpty(normals));
            }

            @Override
            public void onFailure(int code, Map<String, Object> errors, DiscoverListModel data) {
                // The error code, error map and any response body are ignored; only the load-error
                // state is reported.
                onLoadError();
            }
        });
    }

    /**
     * Removes, in place, new entries of a later page already loaded; a first page replaces the
     * list, so it keeps them all. Matching uses DiscoverEntity equals and hashCode, because of the
     * HashSet. Null entries are skipped when matching and are kept in the page.
     */
    @Override
    protected void onPageDataReceived(List<DiscoverEntity> discoverEntities) {
        //过滤已在列表中的元素
        if(!Utils.isCollectionEmpty(discoverEntities) && !getPageInfo().isFirstPage()) {
            List<DiscoverEntity> lastItems = getPageInfo().getItems();
            if(!Utils.isCollectionEmpty(lastItems)) {
                Set<DiscoverEntity> cache = new HashSet<>(lastItems.size());
                for(int i=0; i<lastItems.size(); i++) {
                    DiscoverEntity it = lastItems.get(i);
                    if(it == null) {
                        continue;
                    }
                    cache.add(it);
                }
                List<DiscoverEntity> filters = new ArrayList<>();
                for(int i=0; i<discoverEntities.size(); i++) {
                    DiscoverEntity it = discoverEntities.get(i);
                    if(it == null) {
                        continue;
                    }
                    if(cache.contains(it)) {
                        filters.add(it);
                    }
                }
                // Matches are gathered first and removed afterwards, so the loop does not change
                // the list it walks; removeAll drops every equal copy, e.g. loaded [A, B] and page
                // [B, C, B] leave [C].
                discoverEntities.removeAll(filters);
            }
        }
    }
}
