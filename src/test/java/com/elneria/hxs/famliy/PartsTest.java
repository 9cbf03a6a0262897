/*
 * Robolectric tests that call JSON parsers and list adapters directly, as a screen would, and
 * check the models and row views they produce. Adapters are driven through getView with a plain
 * ListView as parent, or through a RecyclerView that is measured and laid out so it binds its
 * cards. Image rows count as done once the image loader has put a rounded drawable in place, which
 * only happens after a relative preview path was loaded.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.libs.bean.ClassModle;
import com.app.libs.bean.ClassVideoModle;
import com.app.libs.bean.GiftModle;
import com.app.libs.bean.HKCameraModle;
import com.app.libs.bean.StudentModle;
import com.app.libs.json.ChildListJson;
import com.app.libs.json.ClassListJson;
import com.elneria.hxs.famliy.adapter.ChildListAdapter;
import com.elneria.hxs.famliy.adapter.ClassRoomAdapter;
import com.elneria.hxs.famliy.adapter.GiftInfoAdapter;
import com.elneria.hxs.famliy.adapter.OnLineVideoAdapter;
import com.elneria.hxs.famliy.adapter.SchoolCameraAdapter;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parsers and adapters that no screen uses yet, doing their job for a caller. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest extends AppTestBase {

    /**
     * One response body serves both parsers: status 1 and a serviceResponse array holding two
     * objects followed by the number 7, an entry that is not an object.
     */
    private static final String BODY = "{\"status\":1,\"serviceResponse\":[{\"studentName\":\"王小明\",\"className\":\"一年级一班\"},"
            + "{\"studentName\":\"王小红\",\"className\":\"一年级二班\"},7]}";

    /**
     * The Robolectric application context, given to every parser and adapter.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void classListJsonReadsClassesUpToABadEntry() {
        // Parsing keeps the two objects before the 7 and still returns a list.
        List<ClassModle> list = ClassListJson.instance(context).getClassMessage(BODY);
        assertEquals(2, list.size());
        assertEquals("一年级二班", list.get(1).getClassName());
        // An empty body yields null, not an empty list.
        assertNull(ClassListJson.instance(context).getClassMessage(""));
    }

    @Test
    public void childListAdapterShowsStudentNamesInRecycledRows() {
        // ChildListJson reads the same body and gives the two students.
        List<StudentModle> students = ChildListJson.instance(context).getChildMessage(BODY);
        ChildListAdapter adapter = new ChildListAdapter(context, students);
        ListView parent = new ListView(context);
        View row = adapter.getView(1, null, parent);
        assertEquals("王小红", text(row, R.id.tree_text));
        // Passing the row back as convertView returns the very same view, now bound to position
        // 0's name.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("王小明", text(row, R.id.tree_text));
    }

    private static ClassVideoModle video(String title, String previewImg) {
        // Every card gets the same teacher so rows can be checked for the teacher prefix;
        // previewImg may be null.
        ClassVideoModle modle = new ClassVideoModle();
        modle.setTitle(title);
        modle.setPreviewImg(previewImg);
        modle.setTeachers("张老师");
        return modle;
    }

    /** Loaded from the server (so the relative path was prefixed) and rounded. */
    private static void waitRounded(final ImageView image) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
            }
        });
    }

    @Test
    public void classRoomAdapterShowsCardsAndReportsClicks() throws Exception {
        // the first card has no preview image
        ClassRoomAdapter adapter = new ClassRoomAdapter(context,
                Arrays.asList(video("认识钟表", null), video("古诗两首", "/img/c2.png")));
        // One-element array so the anonymous listener can record the clicked position; -1 means no
        // click yet.
        final int[] clicked = {-1};
        adapter.setOnItemClickLitener(new ClassRoomAdapter.OnItemClickLitener() {
            public void onItemClick(View view, int position) {
                clicked[0] = position;
            }
        });
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        // A RecyclerView binds its holders only during layout, so it is measured and laid out at
        // exactly 1000 by 1000 pixels, room for both cards; without this
        // findViewHolderForAdapterPosition has no holder to return.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        recycler.measure(size, size);
        recycler.layout(0, 0, 1000, 1000);
        View card = recycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("古诗两首", text(card, R.id.tv_classroom_title));
        // A click on the card reaches the listener with the card's adapter position.
        card.performClick();
        assertEquals(1, clicked[0]);
        // The second card's relative preview path is loaded and drawn rounded.
        waitRounded((ImageView) card.findViewById(R.id.iv_classroom_pic));
    }

    @Test
    public void onLineVideoAdapterShowsTitleTeachersAndPreview() throws Exception {
        OnLineVideoAdapter adapter = new OnLineVideoAdapter(context,
                Arrays.asList(video("认识钟表", "/img/c3.png")), R.layout.item_online_video);
        View row = adapter.getView(0, null, new ListView(context));
        assertEquals("认识钟表", text(row, R.id.tv_classroom_title));
        // The teacher text gets a prefix; the row layout is chosen by the caller through the
        // adapter's constructor.
        assertEquals("主讲:张老师", text(row, R.id.tv_classroom_teacher));
        waitRounded((ImageView) row.findViewById(R.id.iv_classroom_pic));
    }

    @Test
    public void giftInfoAdapterShowsGiftWithoutPicture() {
        GiftModle gift = new GiftModle();
        gift.setTitle("绘本礼包");
        // No picture is set; the price 99 is shown inside the value text.
        gift.setPrice(99);
        View row = new GiftInfoAdapter(context, Arrays.asList(gift), R.layout.item_gift_info).getView(0, null, new ListView(context));
        assertEquals("价值:99元", text(row, R.id.tv_value));
        assertEquals("绘本礼包", text(row, R.id.tv_title));
    }

    @Test
    public void schoolCameraAdapterShowsCameraTitles() throws Exception {
        // Each camera model is built from a JSON object holding only a title; the row for position
        // 1 shows the second.
        SchoolCameraAdapter adapter = new SchoolCameraAdapter(context, Arrays.asList(
                new HKCameraModle(new JSONObject("{\"title\":\"教室一\"}")),
                new HKCameraModle(new JSONObject("{\"title\":\"操场\"}"))), R.layout.item_list_camera);
        assertEquals("操场", text(adapter.getView(1, null, new ListView(context)), R.id.tv_camera_title));
    }
}
