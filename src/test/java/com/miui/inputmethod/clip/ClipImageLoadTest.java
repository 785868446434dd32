package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.inputmethod.ClipDataItemModel;
import com.miui.inputmethod.ClipboardContentModel;
import com.miui.inputmethod.InputMethodClipboardAdapter;
import com.miui.phrase.R;
import com.miui.view.MoreIconImage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipImageLoadTest {
    private ClipFixture host;

    @After
    public void tearDown() {
        host.h.stop();
    }

    @Test
    public void anotherDevicesImageClipShowsItsDecodedThumbnail() {
        host = new ClipFixture();
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ClipDataItemModel item = new ClipDataItemModel();
        item.setUriItemType("image/png");
        item.setUriItemFileName("photo.png");
        item.setThumbImage(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        ClipboardContentModel clip = new ClipboardContentModel();
        clip.setContent(new JSONArray().put(item.toJSONObject()).toString());
        clip.setType(11);
        clip.setAcrossDevices(true);
        clip.setDeviceType("phone");
        ArrayList<ClipboardContentModel> list = new ArrayList<>();
        list.add(clip);

        InputMethodClipboardAdapter adapter = new InputMethodClipboardAdapter(host.ime, host.ime);
        RecyclerView recyclerView = new RecyclerView(host.activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(host.activity));
        recyclerView.setAdapter(adapter);
        adapter.setClipboardList(list);
        ClipFixture.settle();

        MoreIconImage image = recyclerView.getChildAt(0).findViewById(R.id.clipboard_img_item);
        int size = host.ime.getResources().getDimensionPixelSize(R.dimen.input_method_clipboard_list_view_item_img_width_height);
        Bitmap shown = ((BitmapDrawable) image.drawables.get(0)).getBitmap();
        // scaled to cover the thumbnail size, the picture's shape kept
        assertEquals(size, shown.getHeight());
        assertEquals(size * 3 / 2, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(size / 2, size / 2));
    }
}
