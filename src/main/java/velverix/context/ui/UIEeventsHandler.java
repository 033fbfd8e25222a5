/*
 * Shows one in-app campaign full screen as a full view, a banner, a star rating or a paged survey,
 * chosen by matching the intent's layout id against layouts resolved by name. onCreate decodes the
 * campaign JSON from the extras and sets the layout; one populate method then parses that JSON
 * again to style views and attach listeners. Dismissing taps track a click or a close through
 * CampaignTracker, clear the static isCmpgVisible flag and finish; rating and survey submits also
 * upload through CampaignEventTask. Survey pages read and write one answer per question in a
 * shared JSONArray. onDestroy tracks a close only if nothing was tracked before.
 */
package velverix.context.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import core.common.util.DebugLog;
import core.event.task.CampaignEventTask;
import core.model.type.CampaignType;
import velverix.analytics.handler.CampaignTracker;
import velverix.context.counthandler.NotificationEventReceiver;
import velverix.ruleengine.pushmanager.PushDispatcher;
import velverix.ruleengine.pushmanager.ResourceUtils;

/**
 * UI Events Handler class
 */

public class UIEeventsHandler extends Activity {
    /**
     * Raised in onCreate and dropped in onDestroy and right before every finish() call in the
     * handlers. Being public and static, it can be read without an instance, and dropping it at
     * tap time makes it false before the later onDestroy runs.
     */
    public static boolean isCmpgVisible = false;
    /**
     * Layout resource id from the "resid" extra. It stays -1 when the intent has no extras, and
     * onCreate matches it against the layout ids resolved by name to choose which populate method
     * runs.
     */
    long layoutResId = -1;
    /**
     * campaignId goes with every tracking event and upload. campaignData holds the decoded
     * campaign JSON text, which each populate and send method parses again on its own, so no
     * parsed object is shared between them.
     */
    String campaignId = "", campaignData = "";
    /**
     * Bitmaps decoded from the "cmpimg1" and "cmpimg2" extras. The full and banner views draw
     * mCampaignImg1 as their picture, while the rating view uses mCampaignImg1 as the empty star
     * and mCampaignImg2 as the filled star, loading a drawable for either one that is still null.
     */
    public Bitmap mCampaignImg1 = null, mCampaignImg2 = null;
    /**
     * Raw bytes of the "cmpimg3" extra, kept undecoded because AnimatedGifImageView takes the byte
     * array itself.
     */
    public byte[] mCampaignGif1 = null;
    /**
     * Set by sendClickEvent and sendCloseEvent. onDestroy checks it, so a campaign already clicked
     * or closed through a button is not tracked a second time as closed.
     */
    public boolean isUserEventSent = false;
    /**
     * When true, the full view's cancel image tracks a click instead of a close; it starts false.
     */
    boolean isClickCancel = false;
    /**
     * Label under the stars, found in populateRatingView; each star handler writes the matching
     * starRatingTexts entry into it.
     */
    TextView ratingText = null;
    /**
     * Star button view ids by position, slot k-1 for star k. populateRatingView fills them, and
     * each star handler looks every button up again through these ids on each tap.
     */
    int[] starButtonIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Rating from the last star tapped, 1 to 10, or 0 if none was tapped. sendRating sends it as a
     * decimal string, so tapping star 4 uploads "4".
     */
    int selectedRating = 0;
    /**
     * Labels from the campaign's "starRatingText" array in order, so entry 0 goes with star 1.
     * When the array is missing the list stays empty and the label keeps the empty text it got at
     * setup.
     */
    private List<String> starRatingTexts = new ArrayList<String>();
    /**
     * Survey text field that most recently gained focus. EditTextWatcher's focus listener sets it,
     * and pageChangeListener uses it to hide and later restore the keyboard.
     */
    private EditText focusedEditText = null;
    /**
     * Input type saved before pageChangeListener forces the field to TYPE_NULL during a swipe;
     * TYPE_NULL here means nothing has been saved yet.
     */
    private int focusedInputType = InputType.TYPE_NULL;
    /**
     * Parallel arrays for the survey: questions[i] is the i-th object from key "q", and answers[i]
     * holds {"i": chosen option index or -1, "t": typed text} for it. populateSurveyView creates
     * answers before the pager adapter reads it.
     */
    JSONArray questions = null, answers = null;
    /**
     * The three keys are resource ids because View.setTag(int, Object) only accepts ids declared
     * in resources; they let one radio button carry its question index, option index and text
     * field. currentPage is the pager position last reported by onPageSelected, and the Next
     * button advances from it.
     */
    private int questionIndexTagKey = -1, optionIndexTagKey = -1, editTextTagKey = -1, currentPage = 0;
    /**
     * Handed to the page indicator in populateSurveyView. Each callback swallows its exceptions,
     * so a null questions array or a missing view only skips that callback.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
            try {
                // When the pager comes to rest, the field that had TYPE_NULL forced on it during
                // the swipe gets its saved type back so it can raise the keyboard again.
                // focusedInputType is not reset, so the same type is reapplied at every idle
                // state.
                if (state == ViewPager.SCROLL_STATE_IDLE && focusedEditText != null
                        && focusedInputType != InputType.TYPE_NULL) {
                    focusedEditText.setInputType(focusedInputType);
                }
            } catch (Exception ex) {
            }
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            try {
                // Hides the keyboard as soon as a multi-question survey starts to swipe. The
                // focused field's input type is set to TYPE_NULL so the keyboard does not come
                // back on the next page. The type is restored once the pager settles.
                if (focusedEditText != null && questions.length() > 1) {
                    // Only a real type is saved, because onPageScrolled fires many times per swipe
                    // and after the first call the field already reports TYPE_NULL; saving that
                    // would lose the real type.
                    if (focusedEditText.getInputType() != InputType.TYPE_NULL) {
                        focusedInputType = focusedEditText.getInputType();
                    }
                    focusedEditText.setInputType(InputType.TYPE_NULL);
                    // The keyboard is hidden through the field's own window token, the window the
                    // soft input was shown for.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0);
                }
            } catch (Exception ex) {
            }
        }

        // Swaps Next and Submit: on the last page Submit is shown and Next hidden, on any other
        // page the reverse. With 3 questions, position 2 shows Submit while positions 0 and 1 show
        // Next.
        public void onPageSelected(int position) {
            currentPage = position;
            try {
                int actionButtonId = ResourceUtils.getResourceId(UIEeventsHandler.this, "id", "actionButton");
                int nextButtonId = ResourceUtils.getResourceId(UIEeventsHandler.this, "id", "nextButton");
                if (position == questions.length() - 1) {
                    if (actionButtonId != -1) {
                        Button actionButton = (Button) findViewById(actionButtonId);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                    // A missing nextButton id returns after Submit was already shown, so only the
                    // Next button is left as it was.
                    if (nextButtonId == -1) return;
                    Button nextButton = (Button) findViewById(nextButtonId);
                    nextButton.setVisibility(View.GONE);
                } else {
                    if (nextButtonId != -1) {
                        Button nextButton = (Button) findViewById(nextButtonId);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // Mirror of the case above: Next is already shown when a missing actionButton
                    // id ends the method.
                    if (actionButtonId == -1) return;
                    Button actionButton = (Button) findViewById(actionButtonId);
                    actionButton.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
            }
        }
    };
    private String backgroundColor = "#ffffff", textColor = "#000000", borderColor = "#000000";
    private boolean isSurvey = false;

    /**
     * Without the super call the back key never finishes the activity, so the campaign leaves the
     * screen through its own handlers calling finish().
     */
    public void onBackPressed() {
        // do nothing on back key press
    }

    /**
     * Marks the campaign visible, goes full screen, reads the extras, then sets the layout and
     * populates it. Any exception is printed and leaves the activity with whatever was set up
     * before it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            isCmpgVisible = true;
            // requestWindowFeature has to run before setContentView, which the layout branches
            // below call.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // FLAG_FULLSCREEN hides the status bar while the campaign is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                layoutResId = extras.getInt("resid");
                campaignId = extras.getString("cmpid");
                // "cmpdata" passes through DebugLog.decodeData, and its result is the text all
                // later JSON parsing reads.
                campaignData = DebugLog.decodeData(extras.getString("cmpdata"), getApplicationContext());
                // Each image sits in its own try, so a missing extra, which gives a null array and
                // throws on byteArray.length, leaves only that image null while the others still
                // load.
                try {
                    byte[] byteArray = getIntent().getByteArrayExtra("cmpimg1");
                    mCampaignImg1 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                } catch (Exception ex) {
                }
                try {
                    byte[] byteArray = getIntent().getByteArrayExtra("cmpimg2");
                    mCampaignImg2 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                } catch (Exception ex) {
                }
                // No length is read here, so a missing "cmpimg3" simply leaves mCampaignGif1 null.
                try {
                    byte[] byteArray = getIntent().getByteArrayExtra("cmpimg3");
                    mCampaignGif1 = byteArray;
                } catch (Exception ex) {
                }
            }
            // ResourceUtils returns -1 for a name it cannot find; every lookup in this class is
            // checked against -1.
            int inAppFullViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappfullview");
            int inAppMiniViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappminiview");
            int inAppHeaderViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappheaderview");
            int inAppFooterViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappfooterview");
            int inAppRatingViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_ratingview");
            int inAppSurveyViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappsurveyview");

            // Each branch sets the content view before its populate method, because those methods
            // find their views with findViewById on it. The mini, header and footer layouts share
            // populateHeaderView and are set from layoutResId directly.
            if (inAppFullViewId != -1 && layoutResId == inAppFullViewId) {
                setContentView(inAppFullViewId);
                populateFullView();
            } else if (layoutResId == inAppMiniViewId || layoutResId == inAppHeaderViewId
                    || layoutResId == inAppFooterViewId) {
                setContentView((int) layoutResId);
                populateHeaderView();
            } else if (inAppRatingViewId != -1 && layoutResId == inAppRatingViewId) {
                setContentView(inAppRatingViewId);
                populateRatingView();
            } else if (inAppSurveyViewId != -1 && layoutResId == inAppSurveyViewId) {
                setContentView(inAppSurveyViewId);
                populateSurveyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after finish() or when the system destroys the activity. A campaign that is destroyed
     * without any tap still gets exactly one close event here.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            isCmpgVisible = false;
            if (!isUserEventSent) {
                sendCloseEvent();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets isUserEventSent before tracking, so even a failing tracker call keeps onDestroy from
     * trying again. A campaign whose "cmd" equals "#transactional" in any letter case adds
     * camp_type=transactional; unreadable campaignData just sends no properties.
     */
    private void sendCloseEvent() {
        isUserEventSent = true;
        try {
            HashMap<String, String> eventProperties = new HashMap<String, String>();
            try {
                JSONObject campJSON = new JSONObject(campaignData);
                String cmd = campJSON.optString("cmd");
                // optString returns an empty string rather than null for a missing key, so a
                // campaign without "cmd" sends an empty property map.
                if (cmd != null && cmd.length() > 0 && cmd.equalsIgnoreCase("#transactional")) {
                    eventProperties.put("camp_type", "transactional");
                }
            } catch (Exception ex) {
            }
            // Closes are tracked under CmpTypeDeleted with the campaign id.
            CampaignTracker.trackEvent(CampaignType.CmpTypeDeleted.getValue(), campaignId, eventProperties, getApplicationContext());
        } catch (Exception ex) {
        }
    }

    /**
     * Builds properties exactly as sendCloseEvent does but tracks a click; because it also marks
     * the user event as sent, onDestroy will not add a close afterwards.
     */
    private void sendClickEvent() {
        isUserEventSent = true;
        try {
            HashMap<String, String> eventProperties = new HashMap<String, String>();
            try {
                JSONObject campJSON = new JSONObject(campaignData);
                String cmd = campJSON.optString("cmd");
                if (cmd != null && cmd.length() > 0 && cmd.equalsIgnoreCase("#transactional")) {
                    eventProperties.put("camp_type", "transactional");
                }
            } catch (Exception ex) {
            }
            CampaignTracker.trackEvent(CampaignType.CmpTypeClicked.getValue(), campaignId, eventProperties, getApplicationContext());
        } catch (Exception ex) {
        }
    }

    /**
     * Wraps the single campaign id in a list and uploads selectedRating as text. From HONEYCOMB
     * on, execute() runs tasks one at a time on a shared serial executor, so THREAD_POOL_EXECUTOR
     * is named to run the upload in parallel with other tasks.
     */
    private void sendRating() {
        try {
            ArrayList<String> campaignIDs = new ArrayList<String>();
            campaignIDs.add(campaignId);
            CampaignEventTask responseUploadTask = new CampaignEventTask(getApplicationContext(), campaignIDs, CampaignType.CmpTypeRating, "" + selectedRating);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                responseUploadTask.execute();
            } else {
                responseUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds [{"campid": id, "response": [{"qid", "value", "extra"}, ...]}] from answers and
     * uploads it the same way as sendRating. qid is the question's "qt" text. If reading any
     * answer throws, the campaign object is never added and an empty array is uploaded.
     */
    private void sendSurveyResponses() {
        try {
            ArrayList<String> campaignIDs = new ArrayList<String>();
            campaignIDs.add(campaignId);
            JSONArray masterSurveyArray = new JSONArray();
            try {
                JSONObject surveyJSON = new JSONObject();
                surveyJSON.put("campid", campaignId);
                JSONArray answersJSONArray = new JSONArray();
                // Answer i lines up with question i, since populateSurveyView built answers with
                // one entry per question.
                for (int i = 0; i < answers.length(); i++) {
                    JSONObject answer = answers.getJSONObject(i);
                    if (answer == null) continue;
                    JSONObject question = questions.getJSONObject(i);
                    JSONObject answerJSON = new JSONObject();
                    answerJSON.put("qid", question.getString("qt"));
                    int index = answer.getInt("i");
                    String text = answer.getString("t");
                    JSONArray options = question.optJSONArray("qo");
                    // Text-input questions have no "qo" array, so options is null and their answer
                    // falls to the text branch. With options [A, B]: index 2 gives value "other"
                    // and extra equal to the typed text, index 1 gives value "B" and extra "", and
                    // index -1 gives the typed text as value.
                    if (options != null && index >= options.length()) {
                        answerJSON.put("value", "other");
                        answerJSON.put("extra", text);
                    } else {
                        if (index == -1) {
                            answerJSON.put("value", text);
                        } else {
                            answerJSON.put("value", question.getJSONArray("qo").getJSONObject(index).getString("ot"));
                        }
                        answerJSON.put("extra", "");
                    }
                    answersJSONArray.put(answerJSON);
                }
                // Unanswered questions are still sent: an untouched choice question has index -1
                // and sends its empty text as value.
                surveyJSON.put("response", answersJSONArray);
                masterSurveyArray.put(surveyJSON);
            } catch (Exception ex) {
            }
            CampaignEventTask responseUploadTask = new CampaignEventTask(getApplicationContext(), campaignIDs, CampaignType.CmpTypeSurvey, masterSurveyArray);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                responseUploadTask.execute();
            } else {
                responseUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex3) {
        }
    }

    public void openBrowser(String url) {
        try {
            String newURL = null;
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                newURL = "http://" + url;
            } else {
                newURL = url;
            }
            // The action string is the same as Intent.ACTION_VIEW.
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setData(Uri.parse(newURL));
            startActivity(viewIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the tap to NotificationEventReceiver through PushDispatcher instead of opening the URL
     * here. If anything in building or dispatching throws, the catch parses campaignData again and
     * opens "aurl" directly when it is non-empty.
     */
    private void sendClickTrackingIntent() {
        try {
            JSONObject jObject = new JSONObject(campaignData);
            PushDispatcher notificationDispatcher = new PushDispatcher();
            Intent sendIntent = new Intent(getApplicationContext(), NotificationEventReceiver.class);
            String redirectUrlType = "";
            String redirectUrl = "";
            // "eurl" is preferred; getString throws when it is missing, which moves on to "aurl".
            // If "aurl" is missing too, that throw leaves the outer try, so the fallback runs and
            // finds no URL to open. Either key gives the redirect type "exturl" when non-empty.
            try {
                redirectUrl = jObject.getString("eurl");
                if (redirectUrl != null && redirectUrl.length() > 0)
                    redirectUrlType = "exturl";
            } catch (Exception ex) {
                redirectUrl = jObject.getString("aurl");
                if (redirectUrl != null && redirectUrl.length() > 0)
                    redirectUrlType = "exturl";
            }
            // Default event type kept when the campaign has no "et" key.
            String eventType = "lp";
            try {
                eventType = jObject.getString("et");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Bundle bundle = new Bundle();
            // Extras handed to NotificationEventReceiver through PushDispatcher: f is
            // fixed to "c", r is the redirect type, u is the URL-encoded redirect, ex is the
            // URL-encoded cdata (only when present), and x is the et event type, defaulting to
            // "lp".
            bundle.putString("f", "c");
            bundle.putString("r", redirectUrlType);
            // The redirect is URL-encoded as UTF-8; an empty redirect encodes to an empty string.
            bundle.putString("u", URLEncoder.encode(redirectUrl, "UTF-8"));
            // "cdata" is optional, and "ex" is left out of the extras when it is empty or missing.
            String customExtra = jObject.optString("cdata");
            if (customExtra != null && customExtra.length() > 0) {
                bundle.putString("ex", URLEncoder.encode(customExtra, "UTF-8"));
            }
            bundle.putString("x", eventType);
            sendIntent.putExtras(bundle);
            // PushDispatcher gets the application context together with the intent to
            // NotificationEventReceiver.
            notificationDispatcher.dispatch(getApplicationContext(), sendIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                JSONObject jObject = new JSONObject(campaignData);
                String redirectUrl = jObject.optString("aurl");
                if (redirectUrl != null && redirectUrl.length() > 0) {
                    openBrowser(redirectUrl);
                }
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * An empty or null code leaves the view's own background. Color.parseColor throws on a
     * malformed code and this method does not catch it, so the caller's try decides how much setup
     * is skipped.
     */
    private void setViewBackground(String colorCode, View view) {
        if (colorCode != null && colorCode.length() > 0) {
            view.setBackgroundColor(Color.parseColor(colorCode));
        }
    }

    /**
     * Same rule as setViewBackground, applied to text color.
     */
    private void setTextViewColor(String colorCode, TextView view) {
        if (colorCode != null && colorCode.length() > 0) {
            view.setTextColor(Color.parseColor(colorCode));
        }
    }

    /**
     * Button and EditText both extend TextView, so any TextView-based view gets textColor here. An
     * empty textColor, which the survey sets when "txclr" is missing, leaves colors unchanged, and
     * a malformed one is swallowed.
     */
    private void applyTextColor(View view) {
        try {
            if (textColor != null && textColor.length() > 0) {
                if (view instanceof Button) {
                    Button button = (Button) view;
                    button.setTextColor(Color.parseColor(textColor));
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(Color.parseColor(textColor));
                } else if (view instanceof EditText){
                    EditText editText = (EditText) view;
                    editText.setTextColor(Color.parseColor(textColor));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * isEmpty true draws mCampaignImg1 tinted with colorCode through SRC_ATOP, which paints the
     * color only where the bitmap has pixels and so keeps the star's shape; false draws
     * mCampaignImg2 untinted. A missing bitmap returns with the button unchanged. setBackground is
     * used from JELLY_BEAN on, setBackgroundDrawable before it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setButtonBackground(boolean isEmpty, Button button, String colorCode) {
        try {
            BitmapDrawable bdrawable;
            if (isEmpty) {
                if (mCampaignImg1 == null) return;
                bdrawable = new BitmapDrawable(mCampaignImg1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bdrawable.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP);
                    button.setBackground(bdrawable);
                } else {
                    bdrawable.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP);
                    button.setBackgroundDrawable(bdrawable);
                }
            } else {
                if (mCampaignImg2 == null) return;
                bdrawable = new BitmapDrawable(mCampaignImg2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    button.setBackground(bdrawable);
                else
                    button.setBackgroundDrawable(bdrawable);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the full view: "bgc" background, "nh"/"htc" title, "nd"/"dtc" subtitle, picture or
     * GIF, "at"/"atc"/"sa" action button, and the cancel image. jObject stays null when parsing
     * fails, and the reads behind a jObject check then leave their defaults.
     */
    private void populateFullView() {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(campaignData);
        } catch (Exception ex) {
        }
        try {
            String backColorCode = "", headerTitle = "", headerTitleColor = "", headerSubtitle = "", headerSubtitleColor = "";
            // Each view is looked up by name and skipped when the name is not found.
            int relativeLayout2Id = ResourceUtils.getResourceId(this, "id", "relativeLayout2");
            if (relativeLayout2Id != -1) {
                RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(relativeLayout2Id);
                if (jObject != null) {
                    try {
                        // optString with a default does not throw for a missing key; it returns
                        // "", which setViewBackground ignores.
                        backColorCode = jObject.optString("bgc", "");
                    } catch (Exception ex) {
                    }
                }
                setViewBackground(backColorCode, relativeLayout2);
            }
            int headerTitleId = ResourceUtils.getResourceId(this, "id", "headerTitle");
            if (headerTitleId != -1) {
                TextView textView = (TextView) findViewById(headerTitleId);
                if (jObject != null) {
                    try {
                        // Both keys share one try: a missing "nh" also skips "htc", while a
                        // present "nh" with a missing "htc" keeps the title text and leaves the
                        // color empty.
                        headerTitle = jObject.getString("nh");
                        headerTitleColor = jObject.getString("htc");
                    } catch (Exception ex) {
                    }
                    // The title is set only when the JSON parsed, so with no JSON the layout's own
                    // title text stays; the subtitle below is set to "" in that case.
                    setTextViewColor(headerTitleColor, textView);
                    textView.setText(headerTitle);
                }
            }
            int headerSubtitleId = ResourceUtils.getResourceId(this, "id", "headerSubTitle");
            if (headerSubtitleId != -1) {
                TextView textView = (TextView) findViewById(headerSubtitleId);
                if (jObject != null) {
                    try {
                        headerSubtitle = jObject.getString("nd");
                        headerSubtitleColor = jObject.getString("dtc");
                    } catch (Exception ex) {
                    }
                }
                setTextViewColor(headerSubtitleColor, textView);
                textView.setText(headerSubtitle);
            }
            // textView1 is hidden only when both title and subtitle ended up empty; INVISIBLE
            // keeps its space in the layout.
            if ((headerTitle == null || headerTitle.length() <= 0) &&
                    (headerSubtitle == null || headerSubtitle.length() <= 0)) {
                TextView textView1 = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "textView1"));
                textView1.setVisibility(View.INVISIBLE);
            }
            int expandedImgId = ResourceUtils.getResourceId(this, "id", "expandedImg");
            if (expandedImgId != -1) {
                try {
                    ImageView expandedImg = (ImageView) (findViewById(expandedImgId));
                    // The picture view is shown only when the intent carried an image and removed
                    // with GONE otherwise, so no empty slot is kept.
                    if (mCampaignImg1 != null) {
                        Drawable drawable = new BitmapDrawable(mCampaignImg1);
                        expandedImg.setBackgroundDrawable(drawable);
                        expandedImg.setVisibility(View.VISIBLE);
                    } else {
                        expandedImg.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }
            int gifImgId = ResourceUtils.getResourceId(this, "id", "expandedGif");
            if (gifImgId != -1) {
                try {
                    // The GIF bytes are stretched to fit, and the view is GONE when no GIF was
                    // passed. Each image block has its own try, so a failure there still lets the
                    // buttons below be wired.
                    AnimatedGifImageView expandedGif = (AnimatedGifImageView) (findViewById(gifImgId));
                    if (mCampaignGif1 != null) {
                        expandedGif.setAnimatedGif(mCampaignGif1, ScaleMode.STREACH_TO_FIT);
                        expandedGif.setVisibility(View.VISIBLE);
                        // animate() is called only from HONEYCOMB_MR1 on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                            expandedGif.animate();
                        }
                    } else {
                        expandedGif.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }

            int actionButtonId = ResourceUtils.getResourceId(this, "id", "actionButton");
            if (actionButtonId != -1) {
                Button actionButton = (Button) findViewById(actionButtonId);
                String aUrl = "";
                if (jObject != null) {
                    try {
                        aUrl = jObject.getString("aurl");
                    } catch (Exception ex) {
                    }
                }
                // The action URL is stored on the button as its tag.
                actionButton.setTag(aUrl);
                String actionButtonText = "", actionButtonTextColorCode = "";
                if (jObject != null) {
                    try {
                        actionButtonText = jObject.getString("at");
                        actionButtonTextColorCode = jObject.getString("atc");
                    } catch (Exception ex) {
                    }
                }
                // An empty "atc" or "at" keeps the button's layout color or label.
                if (actionButtonTextColorCode != null && actionButtonTextColorCode.length() > 0) {
                    actionButton.setTextColor(Color.parseColor(actionButtonTextColorCode));
                }
                if (actionButtonText != null && actionButtonText.length() > 0) {
                    actionButton.setText(actionButtonText);
                }
                // "sa" defaults to true when missing. With "sa": false the action button turns
                // INVISIBLE and the picture takes over the same click handling, so tapping the
                // image tracks and closes as the button would.
                boolean showAction = true;
                if (jObject != null) {
                    try {
                        showAction = jObject.getBoolean("sa");
                    } catch (Exception ex) {
                    }
                }
                if (!showAction) {
                    // expandedImgId may be -1, in which case findViewById returns null and no
                    // image listener is added.
                    ImageView expandedImg = (ImageView) (findViewById(expandedImgId));
                    if (expandedImg != null) {
                        expandedImg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                sendClickTrackingIntent();
                                sendClickEvent();
                                isCmpgVisible = false;
                                finish();
                            }
                        });
                    }
                    actionButton.setVisibility(View.INVISIBLE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                }
                // Order on tap: tracking intent first, then the click event, which also blocks a
                // close event in onDestroy, then the visibility flag and finish().
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // open browser
                        sendClickTrackingIntent();
                        sendClickEvent();
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }
            // The cancel image closes the campaign, counting as a click only when isClickCancel is
            // set.
            int cancelButtonId = ResourceUtils.getResourceId(this, "id", "cancelButton");
            if (cancelButtonId != -1) {
                ImageView cancelImageView = (ImageView) findViewById(cancelButtonId);
                cancelImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isClickCancel) {
                            sendClickEvent();
                        } else {
                            sendCloseEvent();
                        }
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }
        } catch (Exception ex3) {
        }
    }

    /**
     * Fills the mini, header and footer layouts: mCampaignImg1 as the image, "nd" as the title
     * text colored by "htc", and "bgc" on the info area. A tap on the root layout closes the
     * campaign; a tap on the info area counts as a click and sends the tracking intent.
     */
    private void populateHeaderView() {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(campaignData);
        } catch (Exception ex) {
        }
        try {
            int headerImageId = ResourceUtils.getResourceId(this, "id", "headerImg");
            if (headerImageId != -1) {
                // Without an image the view keeps the layout's own background.
                ImageView headerImageView = (ImageView) findViewById(headerImageId);
                if (mCampaignImg1 != null) {
                    Drawable drawable = new BitmapDrawable(mCampaignImg1);
                    headerImageView.setBackgroundDrawable(drawable);
                }
            }
            int headerTitleId = ResourceUtils.getResourceId(this, "id", "headerTitle");
            if (headerTitleId != -1) {
                TextView textView = (TextView) findViewById(headerTitleId);
                String text = "", colorCode = "";
                if (jObject != null) {
                    // Both keys share one try, so a missing "nd" also leaves the title color
                    // empty.
                    try {
                        text = jObject.getString("nd");
                        colorCode = jObject.getString("htc");
                    } catch (Exception ex) {
                    }
                }
                setTextViewColor(colorCode, textView);
                textView.setText(text);
            }
            int rootLayoutId = ResourceUtils.getResourceId(this, "id", "rootlayout");
            if (rootLayoutId != -1) {
                RelativeLayout rootLayout = (RelativeLayout) findViewById(rootLayoutId);
                // The whole root area dismisses the campaign and tracks it as a close.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // close view
                        sendCloseEvent();
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }
            int infolayoutId = ResourceUtils.getResourceId(this, "id", "infolayout");
            if (infolayoutId != -1) {
                RelativeLayout infoLayout = (RelativeLayout) findViewById(infolayoutId);
                String actionUrl = "", backColorCode = "";
                if (jObject != null) {
                    try {
                        // Shared try again: with {"bgc": "#ff0000"} and no "aurl", getString
                        // throws first, so the info area also keeps its default background.
                        actionUrl = jObject.getString("aurl");
                        backColorCode = jObject.optString("bgc", "");
                    } catch (Exception ex) {
                    }
                }
                setViewBackground(backColorCode, infoLayout);
                infoLayout.setTag(actionUrl);
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // open browser
                        sendClickTrackingIntent();
                        sendClickEvent();
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }
        } catch (Exception ex3) {
        }
    }

    /**
     * Builds the rating view: labels, question "q", default star bitmaps, background "bgClr",
     * visible star count "starCount", star color "starClr", ten star buttons, submit and cancel.
     * If the JSON does not parse, jObject is null, the label list stays empty and the second try
     * stops at the first unguarded use of jObject.
     */
    @SuppressWarnings("deprecation")
    private void populateRatingView() {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(campaignData);
        } catch (Exception ex3) {
        }
        try {
            // A missing "starRatingText" throws into the empty catch, and the star labels stay
            // unset.
            JSONArray ratingTextArray = jObject.getJSONArray("starRatingText");
            if (ratingTextArray != null) {
                for (int i = 0; i < ratingTextArray.length(); i++) {
                    String str = ratingTextArray.getString(i);
                    starRatingTexts.add(str);
                }
            }
        } catch (Exception e) {
        }

        try {
            // "q" is the question text; a missing key gives an empty title.
            int idVal = ResourceUtils.getResourceId(this, "id", "headerTitle");
            if (idVal != -1) {
                TextView textView = (TextView) findViewById(idVal);
                String question = "";
                if (jObject != null) {
                    try {
                        question = jObject.getString("q");
                    } catch (Exception ex) {
                    }
                }
                textView.setText(question);
            }
            idVal = ResourceUtils.getResourceId(this, "id", "headerRateTxt");
            if (idVal != -1) {
                // Cleared so no label shows until a star is tapped.
                ratingText = (TextView) findViewById(idVal);
                ratingText.setText("");
            }
            try {
                // Intent bitmaps take priority; only a star image that was not passed is loaded
                // from the app's drawables, found by name through ResourceUtils.
                if (mCampaignImg1 == null) {
                    idVal = ResourceUtils.getResourceId(this, "drawable", "starempty");
                    mCampaignImg1 = BitmapFactory.decodeResource(getResources(), idVal);
                }
            } catch (Exception ex) {
            }

            try {
                if (mCampaignImg2 == null) {
                    idVal = ResourceUtils.getResourceId(this, "drawable", "appice_sdk_starhover");
                    mCampaignImg2 = BitmapFactory.decodeResource(getResources(), idVal);
                }
            } catch (Exception ex) {
            }

            // bgClr - background color
            // starClr - star color
            // starCount - star count
            // q - question
            // at - action button text
            // sbtnClr - submit button color
            // m - message (Submit button)

            String colorCode = jObject.optString("bgClr");

            // A malformed bgClr makes parseColor throw here. That skips everything
            // after it in this try, including all star and submit wiring.
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ratingview_relativeLayout1"));
            // setViewBackground ignores an empty "bgClr"; optString returns "" when the key is
            // missing.
            if (relativeLayout != null) {
                setViewBackground(colorCode, relativeLayout);
            }

            // findViewById returns null for an id of -1, so a star button whose name is not found
            // comes back as null here.
            int button1Id = ResourceUtils.getResourceId(this, "id", "button1");
            final Button button1 = (Button) findViewById(button1Id);
            int button2Id = ResourceUtils.getResourceId(this, "id", "button2");
            final Button button2 = (Button) findViewById(button2Id);
            int button3Id = ResourceUtils.getResourceId(this, "id", "button3");
            final Button button3 = (Button) findViewById(button3Id);
            int button4Id = ResourceUtils.getResourceId(this, "id", "button4");
            final Button button4 = (Button) findViewById(button4Id);
            int button5Id = ResourceUtils.getResourceId(this, "id", "button5");
            final Button button5 = (Button) findViewById(button5Id);
            int button6Id = ResourceUtils.getResourceId(this, "id", "button6");
            final Button button6 = (Button) findViewById(button6Id);
            int button7Id = ResourceUtils.getResourceId(this, "id", "button7");
            final Button button7 = (Button) findViewById(button7Id);
            int button8Id = ResourceUtils.getResourceId(this, "id", "button8");
            final Button button8 = (Button) findViewById(button8Id);
            int button9Id = ResourceUtils.getResourceId(this, "id", "button9");
            final Button button9 = (Button) findViewById(button9Id);
            int button10Id = ResourceUtils.getResourceId(this, "id", "button10");
            final Button button10 = (Button) findViewById(button10Id);


            // A missing "starCount" throws and skips all star and button wiring. The value is
            // compared as a string from "2" to "10"; buttons 3 to n are made visible and none is
            // hidden, so "5" shows buttons 3, 4 and 5 and leaves stars 1, 2 and 6 to 10 as the
            // layout has them, while any other value changes no visibility.
            String starCount = jObject.getString("starCount");
            if (starCount.equalsIgnoreCase("2")) {
                // nothing to do
            }
            if (starCount.equalsIgnoreCase("3")) {
                // btn 3
                button3.setVisibility(View.VISIBLE);
            }

            if (starCount.equalsIgnoreCase("4")) {
                // btn 3, 4
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
            }
            if (starCount.equalsIgnoreCase("5")) {
                // btn 3 4 5
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button5.setVisibility(View.VISIBLE);
            }
            if (starCount.equalsIgnoreCase("6")) {
                // 3 4 5 6
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button5.setVisibility(View.VISIBLE);
                button6.setVisibility(View.VISIBLE);
            }
            if (starCount.equalsIgnoreCase("7")) {
                // 3 4 5 6 7
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button5.setVisibility(View.VISIBLE);
                button6.setVisibility(View.VISIBLE);
                button7.setVisibility(View.VISIBLE);
            }
            if (starCount.equalsIgnoreCase("8")) {
                // 3 4 5 6 7 8
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button5.setVisibility(View.VISIBLE);
                button6.setVisibility(View.VISIBLE);
                button7.setVisibility(View.VISIBLE);
                button8.setVisibility(View.VISIBLE);
            }
            if (starCount.equalsIgnoreCase("9")) {
                // 3 4 5 6 7 8 9
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button5.setVisibility(View.VISIBLE);
                button6.setVisibility(View.VISIBLE);
                button7.setVisibility(View.VISIBLE);
                button8.setVisibility(View.VISIBLE);
                button9.setVisibility(View.VISIBLE);
            }
            if (starCount.equalsIgnoreCase("10")) {
                // 3 4 5 6 7 8 9 10
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button5.setVisibility(View.VISIBLE);
                button6.setVisibility(View.VISIBLE);
                button7.setVisibility(View.VISIBLE);
                button8.setVisibility(View.VISIBLE);
                button9.setVisibility(View.VISIBLE);
                button10.setVisibility(View.VISIBLE);
            }
            // Captured by every star handler to tint the empty star; a missing "starClr" throws
            // and no star gets a listener.
            final String starColor = jObject.getString("starClr");

            // Every star starts with tag 0 and the tinted empty image, and its id goes into
            // starButtonIds so the handlers can reach it later.
            if (button1Id != -1) {
                starButtonIds[0] = button1Id;
                button1.setTag(new Integer(0));
                setButtonBackground(true, button1, starColor);
                button1.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // v is the tapped button itself, so bTag is its state before this tap.
                        int bTag = (Integer) v.getTag();
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        // Tag 0 means this star is drawn empty and 1 means filled. Tapping star k
                        // always fills stars 1 to k-1 and empties stars k+1 to 10. Star k itself
                        // is filled when its tag was 0, and selectedRating is set to k. The
                        // other nine button handlers follow the same pattern with their own k.
                        if (bTag == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        selectedRating = 1;
                        if (starRatingTexts.size() > 0 && starRatingTexts.get(0) != null) {
                            ratingText.setText(starRatingTexts.get(0));
                        }

                        // Every later slot is reset to the empty image with tag 0, so tapping star
                        // 1 always leaves exactly one star filled.
                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }

            // Star 2 is set up like star 1; its handler fills star 1 unconditionally before
            // checking its own state.
            if (button2Id != -1) {
                starButtonIds[1] = button2Id;
                button2.setTag(new Integer(0));
                setButtonBackground(true, button2, starColor);
                button2.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Stars below the tapped one are filled without looking at their tags.
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int bTag = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[1]);
                        if (bTag == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        selectedRating = 2;
                        if (starRatingTexts.size() > 1 && starRatingTexts.get(1) != null) {
                            ratingText.setText(starRatingTexts.get(1));
                        }

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }

            if (button3Id != -3) {
                starButtonIds[2] = button3Id;
                button3.setTag(new Integer(0));
                setButtonBackground(true, button3, starColor);
                button3.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int bTag = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[2]);
                        if (bTag == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        // Worked case: after tapping star 5, tapping star 3 keeps 1 to 3 filled
                        // and empties 4 to 10, so selectedRating drops from 5 to 3 and label 3
                        // shows if the list has at least 3 entries.
                        selectedRating = 3;
                        if (starRatingTexts.size() > 2 && starRatingTexts.get(2) != null) {
                            ratingText.setText(starRatingTexts.get(2));
                        }

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }
            if (button4Id != -4) {
                starButtonIds[3] = button4Id;
                button4.setTag(new Integer(0));
                setButtonBackground(true, button4, starColor);
                button4.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int bTag = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[3]);
                        if (bTag == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        // Tapping star 4 while it is already filled leaves it filled; only a tag
                        // of 0 redraws it, and selectedRating becomes 4 either way.
                        selectedRating = 4;
                        if (starRatingTexts.size() > 3 && starRatingTexts.get(3) != null) {
                            ratingText.setText(starRatingTexts.get(3));
                        }

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }
            if (button5Id != -5) {
                starButtonIds[4] = button5Id;
                button5.setTag(new Integer(0));
                setButtonBackground(true, button5, starColor);
                button5.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int bTag = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[4]);
                        if (bTag == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        selectedRating = 5;
                        // The size check guards index 4, so with a 3-entry label list the label
                        // shown before stays for star 5.
                        if (starRatingTexts.size() > 4 && starRatingTexts.get(4) != null) {
                            ratingText.setText(starRatingTexts.get(4));
                        }

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }
            if (button6Id != -6) {
                starButtonIds[5] = button6Id;
                button6.setTag(new Integer(0));
                setButtonBackground(true, button6, starColor);
                button6.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int bTag = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[5]);
                        if (bTag == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        selectedRating = 6;
                        if (starRatingTexts.size() > 5 && starRatingTexts.get(5) != null) {
                            ratingText.setText(starRatingTexts.get(5));
                        }

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }
            if (button7Id != -7) {
                starButtonIds[6] = button7Id;
                button7.setTag(new Integer(0));
                setButtonBackground(true, button7, starColor);
                button7.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int bTag = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[6]);
                        if (bTag == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        selectedRating = 7;
                        if (starRatingTexts.size() > 6 && starRatingTexts.get(6) != null) {
                            ratingText.setText(starRatingTexts.get(6));
                        }

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));

                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }
            if (button8Id != -8) {
                // Star 8's setup has its own try, so a failure there is swallowed and stars 9 and
                // 10 and the buttons below are still set up.
                try {
                    starButtonIds[7] = button8Id;
                    button8.setTag(new Integer(0));
                    setButtonBackground(true, button8, starColor);
                    button8.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Button tempButton = (Button) findViewById(starButtonIds[0]);
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));

                            tempButton = (Button) findViewById(starButtonIds[1]);
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));

                            tempButton = (Button) findViewById(starButtonIds[2]);
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));

                            tempButton = (Button) findViewById(starButtonIds[3]);
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));

                            tempButton = (Button) findViewById(starButtonIds[4]);
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));

                            tempButton = (Button) findViewById(starButtonIds[5]);
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));

                            tempButton = (Button) findViewById(starButtonIds[6]);
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));

                            int tagVal = (Integer) v.getTag();
                            tempButton = (Button) findViewById(starButtonIds[7]);
                            if (tagVal == 0) {
                                setButtonBackground(false, tempButton, starColor);
                                tempButton.setTag(new Integer(1));
                            }
                            selectedRating = 8;
                            if (starRatingTexts.size() > 7 && starRatingTexts.get(7) != null) {
                                ratingText.setText(starRatingTexts.get(7));
                            }

                            tempButton = (Button) findViewById(starButtonIds[8]);
                            setButtonBackground(true, tempButton, starColor);
                            tempButton.setTag(new Integer(0));

                            tempButton = (Button) findViewById(starButtonIds[9]);
                            setButtonBackground(true, tempButton, starColor);
                            tempButton.setTag(new Integer(0));
                        }
                    });
                } catch (Exception ex) {
                }
            }
            if (button9Id != -9) {
                starButtonIds[8] = button9Id;
                button9.setTag(new Integer(0));
                setButtonBackground(true, button9, starColor);
                button9.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int tagVal = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[8]);
                        if (tagVal == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        selectedRating = 9;
                        if (starRatingTexts.size() > 8 && starRatingTexts.get(8) != null) {
                            ratingText.setText(starRatingTexts.get(8));
                        }

                        // After star 9 only star 10 remains to be emptied.
                        tempButton = (Button) findViewById(starButtonIds[9]);
                        setButtonBackground(true, tempButton, starColor);
                        tempButton.setTag(new Integer(0));
                    }
                });
            }
            if (button10Id != -10) {
                starButtonIds[9] = button10Id;
                button10.setTag(new Integer(0));
                setButtonBackground(true, button10, starColor);
                button10.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Button tempButton = (Button) findViewById(starButtonIds[0]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[1]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[2]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[3]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[4]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[5]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[6]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[7]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        tempButton = (Button) findViewById(starButtonIds[8]);
                        setButtonBackground(false, tempButton, starColor);
                        tempButton.setTag(new Integer(1));

                        int tagVal = (Integer) v.getTag();
                        tempButton = (Button) findViewById(starButtonIds[9]);
                        if (tagVal == 0) {
                            setButtonBackground(false, tempButton, starColor);
                            tempButton.setTag(new Integer(1));
                        }
                        // Star 10 fills all ten and has no later star to reset.
                        selectedRating = 10;
                        if (starRatingTexts.size() > 9 && starRatingTexts.get(9) != null) {
                            ratingText.setText(starRatingTexts.get(9));
                        }
                    }
                });
            }

            // Submit button: its tag holds the "m" message toasted on submit, its label comes from
            // "at" and then "sbtnTxt", and its background from "sbtnClr".
            int actionButtonId = ResourceUtils.getResourceId(this, "id", "actionButton");
            if (actionButtonId != -1) {
                Button actionButton = (Button) findViewById(actionButtonId);
                String submitMessage = "";
                if (jObject != null) {
                    try {
                        submitMessage = jObject.getString("m");
                    } catch (Exception ex) {
                    }
                }
                actionButton.setTag(submitMessage);
                String actionButtonText = "", actionButtonColorCode = "", submitButtonText = "";
                // All three keys share one try in this order, so a missing "at" leaves color and
                // submit text empty too. With "at": "Rate" and "sbtnTxt": "Send", the label ends
                // as "Send".
                if (jObject != null) {
                    try {
                        actionButtonText = jObject.getString("at");
                        actionButtonColorCode = jObject.getString("sbtnClr");
                        submitButtonText = jObject.getString("sbtnTxt");
                    } catch (Exception ex) {
                    }
                }
                if (actionButtonText != null && actionButtonText.length() > 0) {
                    // The spaces pad the label, so "Rate" shows as " Rate " until "sbtnTxt"
                    // replaces it.
                    actionButton.setText(" " + actionButtonText + " ");
                }

                if (actionButtonColorCode != null && actionButtonColorCode.length() > 0) {
                    actionButton.setBackgroundColor(Color.parseColor(actionButtonColorCode));
                }
                if (submitButtonText != null && submitButtonText.length() > 0) {
                    actionButton.setText(submitButtonText);
                }

                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The message comes from the tag set at setup.
                        String message = (String) v.getTag();
                        if (message != null && message.length() > 0) {
                            // The toast uses the application context, so it stays on screen after
                            // finish() closes this activity.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                        // The click event goes before the rating upload, and the isUserEventSent
                        // it sets keeps onDestroy from adding a close.
                        sendClickEvent();
                        sendRating();
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }

            int cancelButtonId = ResourceUtils.getResourceId(this, "id", "cancelButton");
            if (cancelButtonId != -1) {
                Button cancelButton = (Button) (findViewById(cancelButtonId));
                // Shares "sbtnClr" with submit; getString throws if it is missing, and the outer
                // catch then leaves the cancel button without a listener.
                String cancelButtonColor = jObject.getString("sbtnClr");
                if (cancelButtonColor != null && cancelButtonColor.length() > 0) {
                    cancelButton.setBackgroundColor(Color.parseColor(cancelButtonColor));
                }
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // close view
                        sendCloseEvent();
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the survey: reads questions and colors, prepares one blank answer per question,
     * styles the root and the pager frame, and wires Submit, Next, the pager with its adapter and
     * indicator, and the cancel image.
     */
    private void populateSurveyView() {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(campaignData);
        } catch (Exception ex3) {
        }
        try {
            // These defaults last only if reading "q" throws, because optString returns "" for a
            // missing "nt" or "st" and overwrites them.
            String nextText = "Next", submitText = "Submit";
            try {
                questions = jObject.getJSONArray("q");
                nextText = jObject.optString("nt");
                submitText = jObject.optString("st");
                // Likewise the field defaults "#ffffff" and "#000000" are replaced by "" when
                // "bgclr", "txclr" or "bobgclr" is missing.
                backgroundColor = jObject.optString("bgclr");
                textColor = jObject.optString("txclr");
                borderColor = jObject.optString("bobgclr");
                isSurvey = jObject.optBoolean("isSurvey");
                // answers gets one {"i": -1, "t": ""} per question before the adapter exists,
                // since every page reads answers[position] when built. With 2 questions it starts
                // as [{"i":-1,"t":""},{"i":-1,"t":""}].
                answers = new JSONArray();
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("i", -1);
                    jObj.put("t", "");
                    answers.put(jObj);
                }
            } catch (Exception ex) {
            }

            RelativeLayout rootSurvey = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "root_survey"));
            if (rootSurvey != null) {
                // An empty or malformed "bgclr" makes parseColor throw here, which skips the rest
                // of the survey setup.
                rootSurvey.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            View questionPager = (View) findViewById(ResourceUtils.getResourceId(this, "id", "questionPager"));
            // For isSurvey the pager's background is cast to a GradientDrawable and gets a 5-pixel
            // border in "bobgclr"; otherwise the pager background is removed.
            if (isSurvey) {
                if (questionPager != null) {
                    GradientDrawable drawable = (GradientDrawable) questionPager.getBackground();
                    drawable.setStroke(5, Color.parseColor(borderColor));
                }
            } else {
                if (questionPager != null) {
                    questionPager.setBackgroundResource(0);
                }
            }

            // Resolved before any page is built, since radio buttons and text fields are tagged
            // with these keys.
            questionIndexTagKey = ResourceUtils.getResourceId(this, "id", "tag1");
            optionIndexTagKey = ResourceUtils.getResourceId(this, "id", "tag2");
            editTextTagKey = ResourceUtils.getResourceId(this, "id", "tag3");

            int actionButtonId = ResourceUtils.getResourceId(this, "id", "actionButton");
            Button actionButton = (Button) findViewById(actionButtonId);
            // With more than one question Submit starts hidden and onPageSelected shows it on the
            // last page; with one question Next is hidden below instead. So 1 question shows only
            // Submit, and 3 questions show Next on pages 0 and 1.
            if (questions.length() != 1 && actionButtonId != -1) {
                actionButton.setVisibility(View.GONE);
            }
            if (actionButton != null) {
                // TextView.length() is the length of the label the layout already gave the button,
                // so the "st" text is applied only to a button that has a label.
                if (actionButton != null && actionButton.length() > 0) {
                    actionButton.setText(submitText);
                }
                applyTextColor(actionButton);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Click event first, then the answers collected so far are uploaded; typed
                        // text is already in answers because EditTextWatcher saves on every
                        // change.
                        sendClickEvent();
                        sendSurveyResponses();
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }

            int nextButtonId = ResourceUtils.getResourceId(this, "id", "nextButton");
            Button nextButton = (Button) findViewById(nextButtonId);
            // A single question needs no Next button.
            if (questions.length() == 1 && nextButtonId != -1) {
                nextButton.setVisibility(View.GONE);
            }
            if (nextButton != null) {
                if (nextButton != null && nextButton.length() > 0) {
                    nextButton.setText(nextText);
                }
                applyTextColor(nextButton);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int questionPagerId = ResourceUtils.getResourceId(UIEeventsHandler.this, "id", "questionPager");
                        if (questionPagerId != -1) {
                            ViewPager viewPager = (ViewPager) findViewById(questionPagerId);
                            if (viewPager != null) {
                                // currentPage is what onPageSelected last reported; ViewPager
                                // keeps the requested item within its page count.
                                viewPager.setCurrentItem(currentPage + 1);
                            }
                        }
                    }
                });
            }

            int questionPagerId = ResourceUtils.getResourceId(this, "id", "questionPager");
            if (questionPagerId != -1) {
                ViewPager viewPager = (ViewPager) findViewById(questionPagerId);
                if (viewPager != null) {
                    int surveyViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_surveyview");
                    // The adapter gets the same questions array and reads and writes answers
                    // through this activity.
                    SurveyPagerAdapter adapter = new SurveyPagerAdapter(questions, surveyViewId, UIEeventsHandler.this);
                    viewPager.setAdapter(adapter);
                }
                int indicatorId = ResourceUtils.getResourceId(this, "id", "indicator");
                // The indicator follows the pager and receives pageChangeListener through
                // setOnCustomListener.
                CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(indicatorId);
                circlePageIndicator.setViewPager(viewPager);
                circlePageIndicator.setOnCustomListener(pageChangeListener);
            }

            int cancelButtonId = ResourceUtils.getResourceId(this, "id", "cancelButton");
            if (cancelButtonId != -1) {
                ImageView cancelImageView = (ImageView) findViewById(cancelButtonId);
                cancelImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        sendCloseEvent();
                        isCmpgVisible = false;
                        finish();
                    }
                });
            }
        } catch (Exception ex3) {
        }
    }

    /**
     * Builds one scrolling page per question. ViewPager may destroy pages out of view, so each
     * page is rebuilt from the saved entry in answers rather than from view state.
     */
    class SurveyPagerAdapter extends PagerAdapter {
        private JSONArray questions = null;
        private int layoutId = -1;
        private Context context = null;

        public SurveyPagerAdapter(JSONArray qs, int layoutId, Context context) {
            questions = qs;
            this.layoutId = layoutId;
            this.context = context;
        }

        /**
         * The object given back here is the ScrollView that instantiateItem returned.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView((ScrollView) object);
            } catch (Exception ex) {
            }
        }

        /**
         * One page per question.
         */
        public int getCount() {
            return questions.length();
        }

        /**
         * Inflates the page layout, fills title, radio options and text field from
         * questions[position] and answers[position], and adds the page to the pager. An exception
         * while filling is swallowed and the partly filled page is still added.
         */
        public Object instantiateItem(ViewGroup collection, int position) {
            try {
                LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the page is attached with addView further down.
                ScrollView surveyScrollView = (ScrollView) inflater.inflate(layoutId, null);
                if (surveyScrollView != null) {
                    try {
                        JSONObject question = questions.getJSONObject(position);
                        if (question != null) {
                            // The title "qt" is also what sendSurveyResponses sends as qid.
                            String title = question.getString("qt");
                            if (title != null) {
                                int idVal = ResourceUtils.getResourceId(context, "id", "headerTitle");
                                if (idVal != -1) {
                                    TextView tView = (TextView) surveyScrollView.findViewById(idVal);
                                    if (tView != null) {
                                        UIEeventsHandler.this.applyTextColor(tView);
                                        tView.setText(title);
                                    }
                                }
                            }
                            boolean hasOther = false;
                            // "t" and "oo" are both required, and getBoolean throws on a missing
                            // "oo", leaving the rest of the page unfilled. "textinput" forces the
                            // text field on, "radiobuttonchoice" turns on the option list, and any
                            // other type gets the text field only when "oo" is true.
                            String qType = question.getString("t");
                            hasOther = question.getBoolean("oo");
                            boolean isChoice = false;
                            if (qType != null && qType.length() > 0) {
                                if (qType.equalsIgnoreCase("textinput")) {
                                    hasOther = true;
                                } else if (qType.equalsIgnoreCase("radiobuttonchoice")) {
                                    isChoice = true;
                                }
                            }

                            // savedI and savedT restore the earlier choice and text when a page is
                            // rebuilt.
                            JSONObject ansJSON = answers.getJSONObject(position);
                            int savedI = ansJSON.getInt("i");
                            String savedT = ansJSON.getString("t");
                            boolean isOtherSelected = false;
                            // The option list is looked up on this page's own view, not the
                            // activity's.
                            int radioGroupId = ResourceUtils.getResourceId(context, "id", "radioGroup");
                            if (radioGroupId != -1) {
                                RadioGroup radioGroup = (RadioGroup) surveyScrollView.findViewById(radioGroupId);
                                if (radioGroup != null) {
                                    // Questions that are not choices hide the option list.
                                    if (!isChoice) {
                                        radioGroup.setVisibility(View.GONE);
                                    } else {
                                        radioGroup.setVisibility(View.VISIBLE);
                                        JSONArray options = question.getJSONArray("qo");
                                        // i is declared outside the loop so it ends at
                                        // options.length(), which becomes the index of the "Other"
                                        // option. With 3 options Other gets index 3, and
                                        // sendSurveyResponses turns any index at or past the
                                        // option count into "other".
                                        int i = 0;
                                        if (options != null && options.length() > 0) {
                                            for (i = 0; i < options.length(); i++) {
                                                JSONObject option = options.getJSONObject(i);
                                                if (option != null) {
                                                    String optionText = option.getString("ot");
                                                    // Options with an empty "ot" get no button but still
                                                    // use up their index, so the indexes stay aligned
                                                    // with "qo".
                                                    if (optionText != null && optionText.length() > 0) {
                                                        RadioButton radioBtn = new RadioButton(context);
                                                        UIEeventsHandler.this.applyTextColor(radioBtn);
                                                        radioBtn.setText(optionText);
                                                        // The click handler reads these tags back, so one
                                                        // kind of listener serves every option of every
                                                        // page.
                                                        radioBtn.setTag(questionIndexTagKey, new Integer(position));
                                                        radioBtn.setTag(optionIndexTagKey, new Integer(i));
                                                        if (savedI == i) {
                                                            radioBtn.setChecked(true);
                                                        }
                                                        // The page's text field is tagged on each option, so
                                                        // picking a regular option can disable it.
                                                        int etId = ResourceUtils.getResourceId(context, "id", "editText");
                                                        if (etId != -1) {
                                                            EditText et = (EditText) surveyScrollView.findViewById(etId);
                                                            radioBtn.setTag(editTextTagKey, et);
                                                        }
                                                        radioBtn.setOnClickListener(new View.OnClickListener() {
                                                            public void onClick(View v) {
                                                                RadioButton radioButton = (RadioButton) v;
                                                                int questionIndex = (Integer) radioButton.getTag(questionIndexTagKey);
                                                                EditText otherEditText = (EditText) radioButton.getTag(editTextTagKey);
                                                                // A regular option disables the text field but keeps
                                                                // its text; "t" in answers stays as typed, yet
                                                                // sendSurveyResponses sends extra "" for a regular
                                                                // option.
                                                                otherEditText.setEnabled(false);
                                                                int optionIndex = (Integer) radioButton.getTag(optionIndexTagKey);
                                                                try {
                                                                    JSONObject jObj = (JSONObject) answers.get(questionIndex);
                                                                    // Only "i" changes here; the typed text in "t" is
                                                                    // kept.
                                                                    jObj.put("i", optionIndex);
                                                                    answers.put(questionIndex, jObj);
                                                                } catch (Exception ex) {
                                                                }
                                                            }
                                                        });
                                                        radioGroup.addView(radioBtn);
                                                    }
                                                }
                                            }
                                        }
                                        // "Other" comes last with index options.length(); with
                                        // "qo" as [] it gets index 0, which is still at or past
                                        // the option count.
                                        if (hasOther) {
                                            RadioButton radioBtn = new RadioButton(context);
                                            UIEeventsHandler.this.applyTextColor(radioBtn);
                                            radioBtn.setText("Other");
                                            radioBtn.setTag(questionIndexTagKey, new Integer(position));
                                            radioBtn.setTag(optionIndexTagKey, new Integer(i));
                                            // A saved choice of Other marks isOtherSelected, so
                                            // the text field is enabled below.
                                            if (savedI == i) {
                                                radioBtn.setChecked(true);
                                                isOtherSelected = true;
                                            }
                                            int etId = ResourceUtils.getResourceId(context, "id", "editText");
                                            if (etId != -1) {
                                                EditText et = (EditText) surveyScrollView.findViewById(etId);
                                                UIEeventsHandler.this.applyTextColor(et);
                                                radioBtn.setTag(editTextTagKey, et);
                                            }
                                            radioBtn.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    RadioButton radioButton = (RadioButton) v;
                                                    int questionIndex = (Integer) radioButton.getTag(questionIndexTagKey);
                                                    int optionIndex = (Integer) radioButton.getTag(optionIndexTagKey);
                                                    EditText otherEditText = (EditText) radioButton.getTag(editTextTagKey);
                                                    // Picking Other enables the text field so the extra
                                                    // answer can be typed.
                                                    otherEditText.setEnabled(true);
                                                    otherEditText.setFocusable(true);
                                                    try {
                                                        JSONObject jObj = (JSONObject) answers.get(questionIndex);
                                                        jObj.put("i", optionIndex);
                                                        answers.put(questionIndex, jObj);
                                                    } catch (Exception ex) {
                                                    }
                                                }
                                            });
                                            radioGroup.addView(radioBtn);
                                        }
                                    }
                                }
                            }
                            // The text field always shows savedT and starts disabled; it is
                            // enabled when Other was the saved choice, and for any question that
                            // is not a choice but has the field, such as text input.
                            int etId = ResourceUtils.getResourceId(context, "id", "editText");
                            if (etId != -1) {
                                EditText et = (EditText) surveyScrollView.findViewById(etId);
                                UIEeventsHandler.this.applyTextColor(et);
                                et.setTag(questionIndexTagKey, new Integer(position));
                                et.setEnabled(false);
                                et.setText(savedT);
                                if (isOtherSelected) {
                                    et.setEnabled(true);
                                }
                                // The watcher is attached after setText, so restoring savedT does
                                // not trigger a save.
                                et.addTextChangedListener(new EditTextWatcher(et));
                                if (et != null) {
                                    if (hasOther) {
                                        et.setVisibility(View.VISIBLE);
                                        if (!isChoice) {
                                            et.setFocusable(true);
                                            et.setEnabled(true);
                                        }
                                        // getString throws on a missing "st", but this is the last
                                        // step of filling the page, so only the hint is lost.
                                        String editHint = question.getString("st");
                                        if (editHint != null && editHint.length() > 0)
                                            et.setHint(editHint);
                                    } else {
                                        et.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                ((ViewPager) collection).addView(surveyScrollView);
                // The page view itself is the key object, which isViewFromObject compares by
                // identity.
                return surveyScrollView;
            } catch (Exception e) {
            }
            // null only when inflating or adding the page throws.
            return null;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Keeps answers[question]["t"] in step with one survey text field, saving on every change and
     * on focus loss, and records the focused field for pageChangeListener.
     */
    private class EditTextWatcher implements TextWatcher {
        private EditText editText = null;

        private EditTextWatcher(EditText et) {
            editText = et;
            // The constructor also installs the focus listener, so every watched field reports
            // focus.
            et.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        EditText edittext = (EditText) v;
                        // On focus gain the field becomes focusedEditText, the keyboard is
                        // requested and the cursor moves to the end of the existing text.
                        if (hasFocus) {
                            focusedEditText = edittext;
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(focusedEditText, InputMethodManager.SHOW_IMPLICIT);
                            ((EditText) v).setSelection(((EditText) v).getText().length());
                        } else {
                            // On focus loss the current text is saved again.
                            saveText(edittext.getText().toString());
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }

        /**
         * The question index comes from the tag set on the field before the watcher was attached;
         * without it the cast throws and nothing is saved.
         */
        private void saveText(String text) {
            try {
                int questionIndex = (Integer) editText.getTag(questionIndexTagKey);
                JSONObject jObj = answers.getJSONObject(questionIndex);
                jObj.put("t", text);
                answers.put(questionIndex, jObj);
            } catch (Exception ex) {
            }
        }

        /**
         * Runs after each edit, so answers hold the current text even when Submit is tapped while
         * the field still has focus.
         */
        public void afterTextChanged(Editable s) {
            try {
                saveText(s.toString());
            } catch (Exception ex) {
            }
        }

        /**
         * TextWatcher requires these two callbacks; only afterTextChanged does work.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
