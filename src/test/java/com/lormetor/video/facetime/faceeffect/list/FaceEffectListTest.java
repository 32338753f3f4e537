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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FaceEffectListTest extends AppTest {

    // The main screen's effect list is "none" plus the server's effects; a tap downloads an
    // effect's source into the app's faceeffect folder, a tap on the downloaded one selects it.
    @Test
    public void anEffectFromTheServerIsDownloadedOnTapAndSelectedOnceStored() throws Exception {
        byte[] source = "cat ears".getBytes(StandardCharsets.UTF_8);
        backend.files.put("/files/cat.bundle", source);
        JsonObject cat = new JsonObject();
        cat.addProperty("id", "7");
        cat.addProperty("name", "Cat");
        cat.addProperty("cover", backend.url() + "files/cat.png");
        cat.addProperty("source", backend.url() + "files/cat.bundle");
        backend.faceEffects.add(cat);
        storeAccount("Fay");

        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        RecyclerView list = (RecyclerView) core.findViewById(R.id.face_effect_panel).findViewById(R.id.layout_face_effect_list);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 2));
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
}
