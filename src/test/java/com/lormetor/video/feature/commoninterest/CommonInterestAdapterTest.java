package com.lormetor.video.feature.commoninterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CommonInterestAdapterTest extends AppTest {

    @Test
    public void anotherUsersProfileShowsTheInterestsWeShareAsChips() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        me.getAsJsonObject("extra").add("interests", new JsonParser().parse("['yoga','chess','travel','music','golf']"));
        JsonObject kim = backend.addAccount("Kim", 0, 24);
        kim.getAsJsonObject("extra").add("interests", new JsonParser().parse("['travel','art','chess','yoga','golf']"));
        // a list row opens a stranger's profile so (UserInfoActivity.startUserInfo: bundle_from 2)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("bundle_from", 2).putExtra("bundle_extra_1", new Gson().fromJson(kim, Friend.class));
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        RecyclerView chips = (RecyclerView) activity.findViewById(R.id.interest_list_view);
        assertTrue(runUntil(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_interest_list).getVisibility());
        String[] names = {"travel", "chess", "yoga", "golf"};
        int[] backgrounds = {R.drawable.bg_btn_38_ff1867, R.drawable.bg_btn_38_ff7613, R.drawable.bg_btn_38_fb2a2f, R.drawable.bg_btn_38_ff1867};
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder chip = chips.getAdapter().createViewHolder(chips, 0);
            chips.getAdapter().bindViewHolder(chip, i);
            assertEquals(names[i], ((TextView) chip.itemView.findViewById(R.id.interest_item_title)).getText().toString());
            assertEquals(backgrounds[i], shadowOf(chip.itemView.getBackground()).getCreatedFromResId());
        }
    }
}
