package com.lormetor.video.feature.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void appealReachesTheFeedbackHost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("bannedMeshId", "42");
        try (ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, intent).setup()) {
            FeedbackActivity activity = c.get();
            ((EditText) activity.findViewById(R.id.editor_feedback)).setText("I did nothing wrong");
            ((EditText) activity.findViewById(R.id.editor_contact)).setText("alex@example.com");
            activity.findViewById(R.id.btn_ok).performClick();

            assertTrue(runUntil(activity::isFinishing));
            JsonObject report = backend.social.feedbacks.get(backend.social.feedbacks.size() - 1);
            assertEquals("[Appeal]MeshID:42\nI did nothing wrong", report.get("content").getAsString());
            assertEquals("alex@example.com", report.get("userEmail").getAsString());
        }
    }
}
