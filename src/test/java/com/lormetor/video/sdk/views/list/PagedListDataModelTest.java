package com.lormetor.video.sdk.views.list;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PagedListDataModelTest {

    /** Records the page each request asks for; the test answers or fails it. */
    static class Model extends PagedListDataModel<String> {
        final List<Integer> asked = new ArrayList<>();

        Model() {
            listPageInfo = new ListPageInfo<>(2);
        }

        @Override
        protected void requestData() {
            asked.add(listPageInfo.getPageIndex());
        }

        void answer() {
            appendData(new ArrayList<>(Arrays.asList("a", "b")), true);
        }
    }

    @Test
    public void afterAFailedRefreshLoadMoreAsksForThePageAfterTheShownOnes() {
        Model model = new Model();
        model.refresh();
        model.answer();
        model.loadMore();
        model.answer();
        model.loadMore();
        model.answer();

        model.refresh();
        model.onLoadError();
        model.loadMore();

        assertEquals(Arrays.asList(1, 2, 3, 1, 4), model.asked);
        assertEquals(6, model.getPageInfo().getCount());
    }

    @Test
    public void aLoadMoreWhileAPageIsLoadingSkipsNoPage() {
        Model model = new Model();
        model.refresh();
        model.answer();
        model.loadMore();
        model.loadMore();
        model.answer();
        model.loadMore();

        assertEquals(Arrays.asList(1, 2, 3), model.asked);
    }
}
