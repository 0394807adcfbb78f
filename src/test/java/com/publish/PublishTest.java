/*
 * Posts a news item with a picture, starting from the news titles screen while logged in, then
 * checks that the service stores it and the title list shows it. The publish screen's request for
 * an image is answered with a file Uri to a copied PNG, so no real picker is involved.
 */
package com.publish;

import static jalnetra.com.NewsTest.drag;
import static jalnetra.com.NewsTest.list;
import static jalnetra.com.NewsTest.loaded;
import static jalnetra.com.NewsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import jalnetra.com.jalnetraTitleActivity;

import org.junit.Test;

import campus.CampusService;

public class PublishTest extends AppTest {

    @Test
    public void aPostWithAPictureFromTheNewsTitlesShowsInTheirList() throws Exception {
        logIn("zhangsan", "zs123456");
        launch().findViewById(R.id.NUCxypdbt).performClick();
        jalnetraTitleActivity titles = loaded(next(jalnetraTitleActivity.class));
        titles.findViewById(R.id.saySomeBT).performClick();
        PublishmainActivity publish = next(PublishmainActivity.class);
        ((EditText) publish.findViewById(R.id.publishTitleET)).setText("二手自行车转让");
        ((EditText) publish.findViewById(R.id.publishContentET)).setText("九成新，联系小张");
        publish.findViewById(R.id.publishSelectImageBT).performClick();
        File picture = new File(app.getCacheDir(), "bike.png");
        Files.copy(new File("stubs/files/pictures/news2.png").toPath(), picture.toPath());
        // The publish screen's next activity started for a result is the image request; it is
        // answered with RESULT_OK and an Intent whose data is the copied file.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, ((LinearLayout) publish.findViewById(R.id.publishImageLlayout)).getChildCount());
        publish.findViewById(R.id.publishSureBT).performClick();
        waitUntil(publish::isFinishing);

        List<Map<String, String>> news = CampusService.store().rows("News");
        // The new post is the last row of the News table.
        Map<String, String> post = news.get(news.size() - 1);
        assertEquals("1", post.get("Type"));
        // The stored content is the text as a paragraph, followed by the picture as a base64 JPEG
        // data URI even though the picked file is a PNG.
        assertTrue(post.get("Contents").startsWith("<p>九成新，联系小张</p><img src=\"data:image/jpeg;base64,"));
        // The title list is dragged with the news tests' helper, and the test waits for it to
        // scroll back to the top before reading row 1.
        drag(titles, 20, 320);
        waitUntil(() -> titles.findViewById(R.id.jalnetraTitleList).getScrollY() == 0);
        assertEquals("二手自行车转让", shown(list(titles), 1, R.id.nuclistItemTitleTV));
    }
}
