/*
 * Drives the help-centre, feedback and third-party-service pages the way a user reaches them from
 * the My tab of a freshly logged-in main page. Lists are checked through their RecyclerView
 * adapters and row views, and answer pages through the HTML handed to their WebView. Feedback is
 * checked from both ends: the page sends it and the cloud host lists it, or the cloud host gets it
 * and the page lists it.
 */
package com.dradafen.iot.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Help topics, feedback and the third-party services page. */
public class HelpAndFeedbackTest extends MyTabHost {

    @Test
    public void helpTopicsAreListedAndOneOpensItsAnswer() {
        HelpCenterActivity help = openHelp(startAs(newAccount(), PASSWORD));
        RecyclerView topics = help.findViewById(R.id.rv);
        // Topics arrive from the cloud after the page opens, so the count is polled, not read
        // once; exactly three are expected.
        until("the topics", () -> topics.getAdapter().getItemCount() == 3);
        assertEquals("The device is offline", ((TextView) row(topics, 1).findViewById(R.id.item_title)).getText().toString());

        clickRow(topics, 1);
        QuestionDetailsActivity answer = next(help, QuestionDetailsActivity.class);
        // The answer counts as shown once the WebView's last loadDataWithBaseURL call carries this
        // text.
        until("the answer", () -> shownHtml(answer).contains("Check that the device has power"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        String account = newAccount();
        HelpCenterActivity help = openHelp(startAs(account, PASSWORD));
        FeedbackActivity feedback = open(help, R.id.rl_go_feedback, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_contact)).setText(account);
        // The first submit has only a contact and no content, so it must be refused with a toast
        // while the page stays open.
        feedback.findViewById(R.id.bt_ok).performClick();
        assertToast(R.string.feedback_page_tip_input_content, feedback);
        assertFalse(feedback.isFinishing());

        // Lets a second pass before the same button is clicked again.
        idleFor(1000);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The lamp blinks at night");
        feedback.findViewById(R.id.bt_ok).performClick();
        until("the page to close", feedback::isFinishing);
        assertToast(R.string.global_tip_submit_success, feedback);
        // Asks the cloud for this account's feedback list directly, so the check does not rest on
        // what the app displays.
        assertTrue(hosts.cloud.callAs(account, "u-feedback/auth/feedback/user/feedback/list.do", "{}")
                .contains("The lamp blinks at night"));
    }

    @Test
    public void myFeedbackListsWhatWasSentAndItsDetails() {
        String account = newAccount();
        // Feedback is added on the cloud before login, so the app's list has exactly one row to
        // show.
        hosts.cloud.callAs(account, "u-feedback/auth/feedback/add/feedback.do",
                "{\"feedbackContent\":\"No sound\",\"contactWay\":\"" + account + "\"}");
        HelpCenterActivity help = openHelp(startAs(account, PASSWORD));
        View mine = help.findViewById(R.id.rl_my_feedback);
        // The row is GONE, yet performClick still runs its click listener, which is how the test
        // reaches the list.
        assertEquals(View.GONE, mine.getVisibility());

        mine.performClick();
        FeedbackListActivity list = next(help, FeedbackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv);
        until("my feedback", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("No sound", ((TextView) row(rows, 0).findViewById(R.id.item_content)).getText().toString());

        clickRow(rows, 0);
        FeedbackDetailsActivity details = next(list, FeedbackDetailsActivity.class);
        assertEquals("No sound", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
        // No reply has been posted to this feedback, so the details page shows the
        // feed_no_response text in place of a reply.
        assertEquals(details.getString(R.string.feed_no_response),
                ((TextView) details.findViewById(R.id.tv_feedback_custom_content)).getText().toString());
    }

    @Test
    public void thirdServicesAreListedFromTheHiddenRowAndOneOpens() {
        MainActivity main = startAs(newAccount(), PASSWORD);
        openMyTab(main);
        View row = main.findViewById(R.id.si_third_service);
        // The service row is GONE, like the feedback row, and is reached through performClick in
        // the same way.
        assertEquals(View.GONE, row.getVisibility());

        row.performClick();
        ThirdServiceActivity services = next(main, ThirdServiceActivity.class);
        RecyclerView grid = services.findViewById(R.id.rv);
        // Two services are expected, with the voice assistant first.
        until("the services", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Voice assistant", ((TextView) row(grid, 0).findViewById(R.id.item_title)).getText().toString());

        clickRow(grid, 0);
        ThirdServiceDetailsActivity details = next(services, ThirdServiceDetailsActivity.class);
        until("the service's page", () -> shownHtml(details).contains("voice assistant's app"));
    }

    private static HelpCenterActivity openHelp(MainActivity main) {
        openMyTab(main);
        // Both the My-tab switch and the wait after the click come from the MyTabHost helpers, so
        // callers get a page that has had a second to load.
        return open(main, R.id.si_feedback, HelpCenterActivity.class);
    }

    private static String shownHtml(android.app.Activity page) {
        // Reads only the last loadDataWithBaseURL call; HTML loaded by any other WebView method is
        // not seen here.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        // Returns an empty string before anything is loaded, so contains() in the waits keeps
        // polling instead of failing on null.
        return loaded == null ? "" : loaded.data;
    }
}
