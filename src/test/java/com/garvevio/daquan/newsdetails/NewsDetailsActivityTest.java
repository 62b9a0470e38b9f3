/*
 * Opens NewsDetailsActivity with the intents produced by tapping the home feed's first two rows,
 * so each test first needs MainActivity's feed to load. ShadowWebView records loaded URLs and
 * takes the back-history flag from the test. The test plays the page's part by calling the
 * JavaScript interface and onPageFinished itself.
 */
package com.garvevio.daquan.newsdetails;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvevio.daquan.AppTestBase;
import com.garvevio.daquan.MainActivity;
import com.garvevio.daquan.R;
import com.garvevio.daquan.URLString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailsActivityTest extends AppTestBase {

    @Test
    public void articleShowsPageAndRelatedAndBackGoesBackOrSavesResume() {
        // The second row's intent, which is the single-article row.
        Intent intent = tapFeedRows()[1];
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        WebView web = details.findViewById(R.id.wv_news_details);
        ShadowWebView page = shadowOf(web);
        assertEquals(intent.getStringExtra("url_path"), page.getLastLoadedUrl());
        ((NewsDetailsActivity.JavaScriptObject) page.getJavascriptInterface("myObj")).setArcTitle("杜鹃盆景造型");
        // The page's part: the title is reported through myObj, and finishing the page loads
        // javascript:mbhide().
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals("javascript:mbhide()", page.getLastLoadedUrl());

        ListView about = details.findViewById(R.id.lv_news_details_about);
        idleUntil(() -> about.getCount() == 2);
        AboutItem related = (AboutItem) about.getItemAtPosition(0);
        assertEquals("榕树盆景造型", related.getTitle());
        // Tapping a related article loads PRODUCT_DETAILS_URL plus its id in the same WebView, and
        // the related list then reloads for that article.
        about.performItemClick(null, 0, 0);
        assertEquals(URLString.PRODUCT_DETAILS_URL + related.getId(), page.getLastLoadedUrl());
        idleUntil(() -> "松树盆景造型".equals(((AboutItem) about.getItemAtPosition(0)).getTitle()));
        // The share data may not have loaded yet, so share is pressed repeatedly until the
        // chooser's subject is the related article's title.
        idleUntil(() -> {
            details.findViewById(R.id.iv_news_details_share).performClick();
            Intent chooser = shadowOf(details).getNextStartedActivity();
            return chooser != null && related.getTitle().equals(
                    chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
        });

        // With history, the back icon only calls goBack. Without it, the activity finishes and
        // saves into MainActivity.preferences the you flag, the title last set through myObj, and
        // the id and URL of the article last opened.
        page.setCanGoBack(true);
        details.findViewById(R.id.iv_details_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(details.isFinishing());
        page.setCanGoBack(false);
        details.findViewById(R.id.iv_details_back).performClick();
        assertTrue(details.isFinishing());
        assertTrue(MainActivity.preferences.getBoolean("you", false));
        assertEquals("杜鹃盆景造型", MainActivity.preferences.getString("news_title", null));
        assertEquals(related.getId(), MainActivity.preferences.getInt("articleid", 0));
        assertEquals(URLString.PRODUCT_DETAILS_URL + related.getId(), MainActivity.preferences.getString("url_path", null));
    }

    @Test
    public void shareSendsTheGalleryOrArticleShareItem() {
        Intent[] taps = tapFeedRows();
        String[][] expected = {{"菊花花开", "一组盛开的菊花。"}, {"杜鹃盆景造型", "杜鹃盆景常做成斜干式。"}};
        for (int i = 0; i < 2; i++) {
            NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, taps[i]).setup().get();
            // Share starts nothing until the item has loaded, so it is retried until a chooser
            // appears.
            idleUntil(() -> {
                details.findViewById(R.id.iv_news_details_share).performClick();
                return shadowOf(details).peekNextStartedActivity() != null;
            });
            Intent chooser = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(expected[i][0], send.getStringExtra(Intent.EXTRA_SUBJECT));
            // EXTRA_TEXT begins with the item's summary; only that prefix is checked.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(expected[i][1]));
        }
    }

    private static Intent[] tapFeedRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.lv_main_one_news);
        idleUntil(() -> rows(feed) > 0);
        Intent[] intents = new Intent[2];
        for (int i = 0; i < 2; i++) {
            // Positions 1 and 2 skip position 0: the first is the picture row and the second the
            // article row.
            feed.performItemClick(null, i + 1, i + 1);
            intents[i] = shadowOf(main).getNextStartedActivity();
        }
        return intents;
    }
}
