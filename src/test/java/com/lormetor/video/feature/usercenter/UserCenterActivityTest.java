package com.lormetor.video.feature.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserCenterActivityTest extends AppTest {

    @Test
    public void userWithoutVipIsOfferedVipFromTheUserCenter() {
        storeAccount("Cleo");
        Diamond.setCount(42);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("Cleo", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Mesh ID:" + Account.get().getUserId(), ((TextView) activity.findViewById(R.id.tv_mesh_id)).getText().toString());
        assertEquals("42", ((TextView) activity.findViewById(R.id.tv_buy_diamond_count)).getText().toString());

        View plus = activity.findViewById(R.id.layout_plus);
        assertEquals(View.VISIBLE, plus.getVisibility());
        plus.performClick();
        assertEquals(VipSubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
