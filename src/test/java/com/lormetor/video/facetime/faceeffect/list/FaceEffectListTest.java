package com.lormetor.video.facetime.faceeffect.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FaceEffectListTest extends AppTest {

    @Before
    public void clearEffects() {
        while (backend.faceEffects.size() > 0) backend.faceEffects.remove(0);
    }

    private static JsonObject effect(String name) {
        JsonObject effect = new JsonObject();
        effect.addProperty("id", name);
        effect.addProperty("name", name);
        effect.addProperty("cover", backend.url() + "files/" + name + ".png");
        effect.addProperty("source", backend.url() + "files/" + name + ".bundle");
        return effect;
    }

    /** Waits for the main screen's effect list to hold count entries ("none" included). */
    private static RecyclerView awaitList(CoreActivity core, int count) throws InterruptedException {
        RecyclerView list = (RecyclerView) core.findViewById(R.id.face_effect_panel).findViewById(R.id.layout_face_effect_list);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == count));
        return list;
    }

    // The main screen's effect list is "none" plus the server's effects; a tap downloads an
    // effect's source into the app's faceeffect folder, a tap on the downloaded one selects it.
    @Test
    public void anEffectFromTheServerIsDownloadedOnTapAndSelectedOnceStored() throws Exception {
        byte[] source = "cat ears".getBytes(StandardCharsets.UTF_8);
        backend.files.put("/files/cat.bundle", source);
        backend.faceEffects.add(effect("cat"));
        storeAccount("Fay");

        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        RecyclerView list = awaitList(core, 2);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.no_download_mask).getVisibility());
        row.itemView.performClick();

        File folder = new File(PathUtils.getExternalAppFilesDir(), "faceeffect");
        assertTrue(runUntil(() -> folder.list() != null && folder.list().length == 1
                && folder.listFiles()[0].length() == source.length));
        File stored = folder.listFiles()[0];
        assertTrue(stored.getName(), stored.getName().endsWith(".bundle"));
        assertArrayEquals(source, Files.readAllBytes(stored.toPath()));
        assertEquals(0, Prefs.getInt("face_effect_selected_pos", 0));

        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.no_download_mask).getVisibility());
        row.itemView.performClick();
        assertEquals(1, Prefs.getInt("face_effect_selected_pos", 0));
    }

    // The list kept from the last start is shown at once; an effect the server added since then
    // joins it and lights the new-effect tip.
    @Test
    public void anEffectAddedSinceTheLastStartLightsTheNewEffectTip() throws Exception {
        backend.faceEffects.add(effect("cat"));
        storeAccount("Gus");
        ActivityController<CoreActivity> first = Robolectric.buildActivity(CoreActivity.class).setup();
        awaitList(first.get(), 2);
        assertEquals(View.INVISIBLE, first.get().findViewById(R.id.chatting_face_effect_new_tip).getVisibility());
        first.pause().stop().destroy();

        backend.faceEffects.add(effect("dog"));
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        awaitList(core, 3);
        View tip = core.findViewById(R.id.chatting_face_effect_new_tip);
        assertTrue(runUntil(() -> tip.getVisibility() == View.VISIBLE));
    }
}
