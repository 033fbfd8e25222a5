package velverix.context.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnevan.epiccricket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import velverix.BackEnd;
import in.co.cc.nsdk.fcm.FirebaseDelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UIEeventsHandlerTest {
    private BackEnd backEnd;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backEnd = new BackEnd();
        app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
    }

    /** The campaign screen that a push message for this view starts (extra: more message keys). */
    static ActivityController<UIEeventsHandler> show(Application app, String id, String view, String data, String extra) {
        String message = BackEnd.message(id, view, data);
        message = message.substring(0, message.length() - 1) + extra + "}";
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message);
        FirebaseDelivery.start(event);
        return Robolectric.buildActivity(UIEeventsHandler.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private UIEeventsHandler show(String id, String view, String data) {
        return show(app, id, view, data, "").get();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The full-screen campaign shows its texts and image; its action opens the URL and reports the click. */
    @Test
    public void fullViewActionOpensUrlAndReportsClick() throws Exception {
        backEnd.answers.put("img", "1234");
        UIEeventsHandler screen = show(app, "c1", "appice_sdk_inappfullview", "{\"nh\":\"Cup final\",\"nd\":\"Tonight\",\"at\":\"Watch\","
                + "\"atc\":\"#FFFFFF\",\"aurl\":\"https://cricket.example/watch\",\"cdata\":\"team=7\",\"cmd\":\"#transactional\"}",
                ",\"cmpimg1\":\"" + backEnd.server.url("/img/1.png") + "\"").get();
        View root = screen.getWindow().getDecorView();
        assertEquals("Cup final", text(root, R.id.headerTitle));
        assertEquals("Tonight", text(root, R.id.headerSubTitle));
        assertEquals("Watch", text(root, R.id.actionButton));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expandedImg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.expandedGif).getVisibility());

        screen.findViewById(R.id.actionButton).performClick();
        assertTrue(screen.isFinishing());
        BackEnd.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://cricket.example/watch", opened.getDataString());
        assertEquals("team=7", opened.getStringExtra("cdata"));
        backEnd.take("events", "\"n\":\"Campaign_Clicked\"", "\"cid\":\"c1\"", "\"camp_type\":\"transactional\"");
    }

    /** Header, mini and footer banners: a tap on the banner is the click, a tap beside it dismisses. */
    @Test
    public void bannerTapClicksAndTapBesideDismisses() throws Exception {
        UIEeventsHandler header = show("c2", "appice_sdk_inappheaderview", "{\"nd\":\"Free coins\",\"htc\":\"#000000\",\"aurl\":\"https://cricket.example/coins\"}");
        assertEquals("Free coins", text(header.getWindow().getDecorView(), R.id.headerTitle));
        header.findViewById(R.id.infolayout).performClick();
        BackEnd.idle(100);
        assertEquals("https://cricket.example/coins", shadowOf(app).getNextStartedActivity().getDataString());
        backEnd.take("events", "\"n\":\"Campaign_Clicked\"", "\"cid\":\"c2\"");

        UIEeventsHandler footer = show("c3", "appice_sdk_inappfooterview", "{\"nd\":\"Later\"}");
        footer.findViewById(R.id.rootlayout).performClick();
        assertTrue(footer.isFinishing());
        backEnd.take("events", "\"n\":\"Campaign_Deleted\"", "\"cid\":\"c3\"");
    }

    /** The rating campaign: a star tap fills the stars up to it and sets rating and caption, also on the way down; submit sends it. */
    @Test
    public void ratingSubmitsTheTappedStar() throws Exception {
        UIEeventsHandler screen = show("c4", "appice_sdk_ratingview", "{\"q\":\"Rate the match\",\"starRatingText\":[\"Poor\",\"Fair\",\"Good\",\"Great\",\"Superb\"],"
                + "\"bgClr\":\"#FFFFFF\",\"starCount\":\"5\",\"starClr\":\"#FF9800\",\"m\":\"Thanks!\",\"at\":\"Rate\",\"sbtnClr\":\"#4CAF50\"}");
        int[] stars = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button5).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button6).getVisibility());
        screen.findViewById(R.id.button5).performClick();
        screen.findViewById(R.id.button3).performClick();
        assertEquals("Good", text(screen.getWindow().getDecorView(), R.id.headerRateTxt));
        for (int i = 0; i < stars.length; i++) {
            BitmapDrawable star = (BitmapDrawable) screen.findViewById(stars[i]).getBackground();
            assertEquals("star " + (i + 1), i < 3, star.getBitmap() == screen.mCampaignImg2);
        }

        screen.findViewById(R.id.actionButton).performClick();
        assertEquals("Thanks!", ShadowToast.getTextOfLatestToast());
        backEnd.take("campaign/response", "\"type\":\"Campaign_Rating\"", "\"ids\":[\"c4\"]", "\"response\":\"3\"");
        backEnd.take("events", "\"n\":\"Campaign_Clicked\"", "\"cid\":\"c4\"");
    }

    /** The survey: a page per question, an "Other" answer with its text, Next, a free-text answer; submit sends them. */
    @Test
    public void surveySubmitsAnswers() throws Exception {
        UIEeventsHandler screen = show("c5", "appice_sdk_inappsurveyview", "{\"q\":[{\"qt\":\"Best batsman?\",\"t\":\"radiobuttonchoice\",\"oo\":true,"
                + "\"st\":\"Who else?\",\"qo\":[{\"ot\":\"Kohli\"},{\"ot\":\"Root\"}]},{\"qt\":\"Why?\",\"t\":\"textinput\",\"oo\":false,\"st\":\"Tell us\",\"qo\":[]}],"
                + "\"nt\":\"On\",\"st\":\"Send\",\"bgclr\":\"#FFFFFF\",\"txclr\":\"#000000\",\"bobgclr\":\"#FF0000\",\"isSurvey\":true}");
        ViewPager pager = screen.findViewById(R.id.questionPager);
        Button next = screen.findViewById(R.id.nextButton);
        Button submit = screen.findViewById(R.id.actionButton);
        assertEquals(View.GONE, submit.getVisibility());
        RadioGroup options = page(pager, "Best batsman?").findViewById(R.id.radioGroup);
        assertEquals(3, options.getChildCount());
        EditText other = page(pager, "Best batsman?").findViewById(R.id.editText);
        assertFalse(other.isEnabled());
        options.getChildAt(2).performClick();
        assertTrue(other.isEnabled());
        other.setText("Rohit");

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        ((EditText) page(pager, "Why?").findViewById(R.id.editText)).setText("Great form");
        assertEquals("Send", submit.getText().toString());
        submit.performClick();
        backEnd.take("campaign/response", "\"type\":\"Campaign_Survey\"", "\"campid\":\"c5\"",
                "{\"qid\":\"Best batsman?\",\"value\":\"other\",\"extra\":\"Rohit\"}", "{\"qid\":\"Why?\",\"value\":\"Great form\",\"extra\":\"\"}");
        backEnd.take("events", "\"n\":\"Campaign_Clicked\"", "\"cid\":\"c5\"");
    }

    private static View page(ViewPager pager, String question) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (question.equals(text(pager.getChildAt(i), R.id.headerTitle))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + question);
    }

    /** Back leaves a campaign open; each cancel reports the dismissal once, and a screen closed unanswered reports it too. */
    @Test
    public void dismissalIsReportedOnce() throws Exception {
        ActivityController<UIEeventsHandler> full = show(app, "c6", "appice_sdk_inappfullview", "{\"nh\":\"Cup final\"}", "");
        full.get().onBackPressed();
        assertFalse(full.get().isFinishing());
        full.get().findViewById(R.id.cancelButton).performClick();
        ActivityController<UIEeventsHandler> rating = show(app, "c7", "appice_sdk_ratingview", "{\"bgClr\":\"#FFFFFF\",\"starCount\":\"2\",\"starClr\":\"#FF9800\",\"sbtnClr\":\"#4CAF50\"}", "");
        rating.get().findViewById(R.id.cancelButton).performClick();
        ActivityController<UIEeventsHandler> survey = show(app, "c8", "appice_sdk_inappsurveyview", "{\"q\":[{\"qt\":\"Best bowler?\",\"t\":\"textinput\",\"oo\":false,\"qo\":[]}],\"bgclr\":\"#FFFFFF\"}", "");
        survey.get().findViewById(R.id.cancelButton).performClick();
        assertTrue(full.get().isFinishing() && rating.get().isFinishing() && survey.get().isFinishing());
        ActivityController<UIEeventsHandler> unanswered = show(app, "c9", "appice_sdk_inappminiview", "{\"nd\":\"Quiz\"}", "");
        for (ActivityController<UIEeventsHandler> screen : java.util.Arrays.asList(full, rating, survey, unanswered)) {
            screen.pause().stop().destroy();
        }
        BackEnd.until(() -> BackEnd.event(app, "Campaign_Deleted") != null && BackEnd.event(app, "Campaign_Deleted").getCount() >= 4);
        BackEnd.idle(200);
        assertEquals(4, BackEnd.event(app, "Campaign_Deleted").getCount());
        assertEquals(null, BackEnd.event(app, "Campaign_Clicked"));
    }
}
