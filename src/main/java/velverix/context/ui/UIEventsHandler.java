/*
 * A full-screen activity that shows one in-app campaign as a full view, a mini/header/footer view,
 * a star rating or a survey. onCreate reads the campaign id, the campaign JSON and up to three
 * images from the intent extras, then compares the "resid" extra with the resolved layout ids. It
 * sets the matching layout and calls one populate method, which reads JSON keys into views and
 * attaches listener objects constructed with this activity. The report and send methods record
 * clicks, deletions, ratings and survey answers, and isUserEventSent makes onDestroy report a
 * deletion only when neither report method has run. The static isCmpgVisible is true from onCreate
 * until onDestroy.
 */
package velverix.context.ui;

import core.common.util.DebugLog;
import core.event.task.CampaignEventTask;
import core.model.type.CampaignType;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverix.appicesdk.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import velverix.analytics.handler.CampaignTracker;
import velverix.context.counthandler.NotificationEventReceiver;
import velverix.ruleengine.pushmanager.PushDispatcher;

public class UIEventsHandler extends Activity {

    /**
     * A static flag, so it is shared by every instance. onCreate sets it first thing and onDestroy
     * clears it.
     */
    public static boolean isCmpgVisible = false;
    /**
     * The layout resource id requested through the "resid" extra. onCreate compares it with the
     * resolved layout ids to pick the view type, and it stays -1 when there are no extras.
     */
    private long mResId = -1;
    private String mCampaignId = "";
    /**
     * The campaign JSON after DebugLog.decodeData. Each populate and report method parses it again
     * on its own, and when parsing fails their JSON object stays null.
     */
    private String mCampaignData = "";
    /**
     * Decoded from the "cmpimg1" extra. The full and header views show it as their image, and the
     * rating view uses it as the empty-star image, falling back to the starempty drawable.
     */
    public Bitmap mCampaignImg1 = null;
    /**
     * Decoded from "cmpimg2". The rating view uses it as the hovered-star image and falls back to
     * appice_sdk_starhover.
     */
    public Bitmap mCampaignImg2 = null;
    /**
     * Raw bytes from "cmpimg3", passed unchanged to AnimatedGifImageView in the full view.
     */
    public byte[] mCampaignGif1 = null;
    /**
     * Set by reportClicked and reportDeleted, so onDestroy does not repeat a report that was
     * already made.
     */
    public boolean isUserEventSent = false;
    boolean mDismissed = false;

    //Rating View start
    TextView mHeaderRateText = null;
    /**
     * Resolved ids of star buttons 1 to 10, by position. A slot whose id did not resolve stays -1.
     */
    int[] mRatingButtonIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Sent by sendRatingResponse as its decimal string; for example, 4 becomes "4".
     */
    int mRating = 0;
    /**
     * Filled in order from the "starRatingText" array.
     */
    List<String> mStarRatingTexts = new ArrayList<String>();
    EditText mEditText = null;
    /**
     * Star tint taken from "starClr". Being static, it keeps the last non-empty value across
     * instances. While it is empty, applyRatingButtonBackground and resetRatingButtons leave the
     * backgrounds alone.
     */
    private static String sButtonColor = "";
    //Rating View end

    //Survey View start
    JSONArray mQuestions = null;
    /**
     * One object per question, in question order. "i" holds the chosen option index (-1 for none)
     * and "t" the typed text. The survey page views write it and sendSurveyResponse reads it.
     */
    JSONArray mAnswers = null;
    /**
     * Keys for View.setTag on survey views. populateSurvey resolves them from the tag1, tag2 and
     * tag3 ids before the pager builds any page.
     */
    int mTagIndexKey = -1;
    int mTagOptionKey = -1;
    int mTagEditTextKey = -1;
    int mPendingCount = 0;
    /**
     * Handed to the page indicator as its custom listener in populateSurvey.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeListener(this);
    /**
     * These defaults are replaced by optString results, which are empty strings when the keys are
     * missing.
     */
    private String mSurveyBgColor = "#ffffff";
    private String mTextColor = "#000000";
    private String mBorderColor = "#000000";
    /**
     * Read from "isSurvey". True draws a border on the pager's background; false removes that
     * background.
     */
    private boolean mIsSurvey = false;
    //Survey View end

    /**
     * To populate the rating data to memory variables
     */
    private void populateRatingView() {
        JSONObject jsonObject = null;

        // Parsing the rich-type data
        try {
            // If parsing fails, jsonObject stays null. Each later block then throws and either
            // skips its step or returns.
            jsonObject = new JSONObject(mCampaignData);
        } catch (Exception e) {
        }

        try {
            // A missing "starRatingText" is ignored, and the list stays empty.
            JSONArray ratingTextArray = jsonObject.getJSONArray("starRatingText");
            if (ratingTextArray != null) {
                for (int i = 0; i < ratingTextArray.length(); i++) {
                    String ratingText = ratingTextArray.getString(i);
                    mStarRatingTexts.add(ratingText);
                }
            }
        } catch (Exception e) {
        }

        // Populating question title
        int headerTitleId;
        try {
            headerTitleId = ResourceUtils.getResourceId(this, "id", "headerTitle");
            if (headerTitleId != -1) {
                TextView headerTitleTextView = (TextView) findViewById(headerTitleId);
                String title = "";
                try {
                    // A missing "q" leaves the title empty instead of stopping the setup.
                    title = jsonObject.getString("q");
                } catch (Exception e) {
                }
                headerTitleTextView.setText(title);

            }
        } catch (Exception e) {
            // Returning here skips all later rating setup, including the stars, the action button
            // and the cancel button.
            return;
        }

        // Populating header Text
        try {
            int headerRateTxtId = ResourceUtils.getResourceId(this, "id", "headerRateTxt");
            if (headerRateTxtId != -1) {
                mHeaderRateText = (TextView) findViewById(headerRateTxtId);
                mHeaderRateText.setText("");
            }
        } catch (Exception e) {
            return;
        }

        try {
            // Populating mCampaignImg1, which is for empty star image
            if (mCampaignImg1 == null) {
                // The bundled drawables are used only when the intent carried no image.
                int imageId = ResourceUtils.getResourceId(this, "drawable", "starempty");
                mCampaignImg1 = BitmapFactory.decodeResource(this.getResources(), imageId);
            }
        } catch (Exception e) {
        }

        try {
            // Populating mCampaignImg2, which is for hovered star image
            if (mCampaignImg2 == null) {
                int imageId = ResourceUtils.getResourceId(this, "drawable", "appice_sdk_starhover");
                mCampaignImg2 = BitmapFactory.decodeResource(this.getResources(), imageId);
            }
        } catch (Exception e) {
        }

        // Populating buttons
        try {
            // A missing "bgClr" leaves the background as it is. When the layout is present, an
            // invalid one makes this block return and leaves every star and action button unwired.
            String bgColor = jsonObject.optString("bgClr");
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ratingview_relativeLayout1"));
            if (relativeLayout != null) {
                setViewBackgroundColor(bgColor, relativeLayout);
            }
            View[] inviButtons = null;
            // An id that does not resolve leaves its Button null. The -1 checks further down then
            // skip wiring that star.
            int button1Id = ResourceUtils.getResourceId(this, "id", "button1");
            Button button1 = (Button) findViewById(button1Id);
            int button2Id = ResourceUtils.getResourceId(this, "id", "button2");
            Button button2 = (Button) findViewById(button2Id);
            int button3Id = ResourceUtils.getResourceId(this, "id", "button3");
            Button button3 = (Button) findViewById(button3Id);
            int button4Id = ResourceUtils.getResourceId(this, "id", "button4");
            Button button4 = (Button) findViewById(button4Id);
            int button5Id = ResourceUtils.getResourceId(this, "id", "button5");
            Button button5 = (Button) findViewById(button5Id);
            int button6Id = ResourceUtils.getResourceId(this, "id", "button6");
            Button button6 = (Button) findViewById(button6Id);
            int button7Id = ResourceUtils.getResourceId(this, "id", "button7");
            Button button7 = (Button) findViewById(button7Id);
            int button8Id = ResourceUtils.getResourceId(this, "id", "button8");
            Button button8 = (Button) findViewById(button8Id);
            int button9Id = ResourceUtils.getResourceId(this, "id", "button9");
            Button button9 = (Button) findViewById(button9Id);
            int button10Id = ResourceUtils.getResourceId(this, "id", "button10");
            Button button10 = (Button) findViewById(button10Id);

            // A missing "starCount" makes getString throw, and so does a non-numeric one through
            // parseInt. Either way the block returns before any star is wired.
            String starCount = jsonObject.getString("starCount");
            int starCnt = 0;
            if (starCount != null && starCount.length() > 0) {
                starCnt = Integer.parseInt(starCount);
            }
            // Showing the buttons from the third one up to the star count
            switch (starCnt) {
                case 3:
                    inviButtons = new View[]{button3};
                    showViews(inviButtons);
                    break;
                case 4:
                    inviButtons = new View[]{button3, button4};
                    showViews(inviButtons);
                    break;
                case 5:
                    inviButtons = new View[]{button3, button4, button5};
                    showViews(inviButtons);
                    break;
                case 6:
                    inviButtons = new View[]{button3, button4, button5, button6};
                    showViews(inviButtons);
                    break;
                case 7:
                    inviButtons = new View[]{button3, button4, button5, button6, button7};
                    showViews(inviButtons);
                    break;
                case 8:
                    inviButtons = new View[]{button3, button4, button5, button6, button7, button8};
                    showViews(inviButtons);
                    break;
                case 9:
                    inviButtons = new View[]{button3, button4, button5, button6, button7, button8, button9};
                    showViews(inviButtons);
                    break;
                case 10:
                    inviButtons = new View[]{button3, button4, button5, button6, button7, button8, button9, button10};
                    showViews(inviButtons);
                    break;
                default:
            }
            // A required key: without "starClr" the block returns before any star is wired. An
            // empty value lets it continue, but then applyButtonBackground cannot parse the colour
            // and each star keeps its layout background.
            String clr = jsonObject.getString("starClr");
            if (clr != null && clr.length() > 0) {
                // Stored in the static field for the later background helpers. An empty colour
                // never overwrites an earlier one.
                setButtonColor(clr);
            }
            // Each star gets tag 0, the tinted empty-star background and its own listener class.
            // Star 2 is the only one whose listener also receives the colour.
            if (button1Id != -1) {
                mRatingButtonIds[0] = button1Id;
                button1.setTag(new Integer(0));
                applyButtonBackground(true, button1, clr);
                button1.setOnClickListener(new Rating1ClickListener(this));
            }
            if (button2Id != -1) {
                mRatingButtonIds[1] = button2Id;
                button2.setTag(new Integer(0));
                applyButtonBackground(true, button2, clr);
                button2.setOnClickListener(new Rating2ClickListener(this, clr));
            }
            if (button3Id != -1) {
                mRatingButtonIds[2] = button3Id;
                button3.setTag(new Integer(0));
                applyButtonBackground(true, button3, clr);
                button3.setOnClickListener(new Rating3ClickListener(this));
            }
            if (button4Id != -1) {
                mRatingButtonIds[3] = button4Id;
                button4.setTag(new Integer(0));
                applyButtonBackground(true, button4, clr);
                button4.setOnClickListener(new Rating4ClickListener(this));
            }
            if (button5Id != -1) {
                mRatingButtonIds[4] = button5Id;
                button5.setTag(new Integer(0));
                applyButtonBackground(true, button5, clr);
                button5.setOnClickListener(new Rating5ClickListener(this));
            }
            if (button6Id != -1) {
                mRatingButtonIds[5] = button6Id;
                button6.setTag(new Integer(0));
                applyButtonBackground(true, button6, clr);
                button6.setOnClickListener(new Rating6ClickListener(this));
            }
            if (button7Id != -1) {
                mRatingButtonIds[6] = button7Id;
                button7.setTag(new Integer(0));
                applyButtonBackground(true, button7, clr);
                button7.setOnClickListener(new Rating7ClickListener(this));
            }
            if (button8Id != -1) {
                mRatingButtonIds[7] = button8Id;
                button8.setTag(new Integer(0));
                applyButtonBackground(true, button8, clr);
                button8.setOnClickListener(new Rating8ClickListener(this));
            }
            if (button9Id != -1) {
                mRatingButtonIds[8] = button9Id;
                button9.setTag(new Integer(0));
                applyButtonBackground(true, button9, clr);
                button9.setOnClickListener(new Rating9ClickListener(this));
            }
            if (button10Id != -1) {
                mRatingButtonIds[9] = button10Id;
                button10.setTag(new Integer(0));
                applyButtonBackground(true, button10, clr);
                button10.setOnClickListener(new Rating10ClickListener(this));
            }
        } catch (Exception e) {
            return;
        }

        // Populating action button
        try {
            String location = "";
            String actionText = "";
            String actionBackground = "";
            String actionText2 = "";
            int actionButtonId = ResourceUtils.getResourceId(this, "id", "actionButton");
            if (actionButtonId != -1) {
                Button actionButton = (Button) findViewById(actionButtonId);
                try {
                    // The four keys are read in order inside one try. A missing "m" therefore also
                    // leaves the text and colour values empty, and when both texts exist,
                    // "sbtnTxt" replaces the padded "at" text.
                    location = jsonObject.getString("m");
                    actionText = jsonObject.getString("at");
                    actionBackground = jsonObject.getString("sbtnClr");
                    actionText2 = jsonObject.getString("sbtnTxt");
                } catch (Exception e) {
                }
                // The "m" value is stored on the button's tag.
                actionButton.setTag(location);

                if (actionText != null && actionText.length() > 0) {
                    actionButton.setText(" " + actionText + " ");
                }

                if (actionBackground != null && actionBackground.length() > 0) {
                    // An invalid colour throws and returns after the text is set but before the
                    // submit listener is attached.
                    actionButton.setBackgroundColor(Color.parseColor(actionBackground));
                }
                if (actionText2 != null && actionText2.length() > 0) {
                    actionButton.setText(actionText2);
                }
                actionButton.setOnClickListener(new RatingSubmitListener(this));
            }
        } catch (Exception e) {
            return;
        }

        // Populating cancel button
        try {
            int closeButtonId = ResourceUtils.getResourceId(this, "id", "cancelButton");
            if (closeButtonId != -1) {
                Button closeButton = (Button) findViewById(closeButtonId);
                String sendtxt = "";
                try {
                    // The cancel button uses the same "sbtnClr" key as the action button for its
                    // background.
                    sendtxt = jsonObject.getString("sbtnClr");
                } catch (Exception e) {
                }
                if (sendtxt != null && sendtxt.length() > 0) {
                    closeButton.setBackgroundColor(Color.parseColor(sendtxt));
                }
                closeButton.setOnClickListener(new RatingCancelListener(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * To populate the full view data to UI elements
     */
    private void populateFullView() {
        JSONObject jsonObject = null;

        // Parsing the rich-type data
        try {
            jsonObject = new JSONObject(mCampaignData);
        } catch (Exception e) {
        }

        // Populating background
        try {
            int backgroundId = ResourceUtils.getResourceId(this, "id", "relativeLayout2");
            if (backgroundId != -1) {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(backgroundId);
                String bgClr = "";
                if (jsonObject != null) {
                    // optString never throws, so a missing "bgc" gives an empty string, and
                    // setViewBackgroundColor then keeps the layout background.
                    bgClr = jsonObject.optString("bgc", "");
                }
                setViewBackgroundColor(bgClr, relativeLayout);
            }
        } catch (Exception e) {
            return;
        }

        // Populating header title
        String headerTitleVal = "";
        try {
            int headerTitleId = ResourceUtils.getResourceId(this, "id", "headerTitle");
            if (headerTitleId != -1) {
                TextView headerTitle = (TextView) findViewById(headerTitleId);
                headerTitleVal = "";
                String headerTitleClr = "";
                if (jsonObject != null) {
                    try {
                        // A missing "nh" also skips reading "htc", so the title keeps its layout
                        // colour. The title is left untouched when the JSON did not parse.
                        headerTitleVal = jsonObject.getString("nh");
                        headerTitleClr = jsonObject.getString("htc");
                    } catch (Exception e) {
                    }
                    setTextViewColor(headerTitleClr, headerTitle);
                    headerTitle.setText(headerTitleVal);
                }
            }
        } catch (Exception e) {
            return;
        }

        // Populating header subtitle
        String headerSubTitleVal = "";
        try {
            int headerSubTitleId = ResourceUtils.getResourceId(this, "id", "headerSubTitle");
            if (headerSubTitleId != -1) {
                TextView headerSubTitle = (TextView) findViewById(headerSubTitleId);
                headerSubTitleVal = "";
                String headerSubTitleClr = "";
                if (jsonObject != null) {
                    try {
                        // Unlike the title, the subtitle's text and colour are set even when the
                        // JSON did not parse, which gives an empty text.
                        headerSubTitleVal = jsonObject.getString("nd");
                        headerSubTitleClr = jsonObject.getString("dtc");
                    } catch (Exception e) {
                    }
                }
                setTextViewColor(headerSubTitleClr, headerSubTitle);
                headerSubTitle.setText(headerSubTitleVal);
            }
        } catch (Exception e) {
            return;
        }

        int expandedImgId;
        try {
            // When both title and subtitle are empty, textView1 is hidden but keeps its space in
            // the layout.
            if ((headerTitleVal == null || !(headerTitleVal.length() > 0))
                    && (headerSubTitleVal == null || !(headerSubTitleVal.length() > 0))) {
                TextView textView = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "textView1"));
                textView.setVisibility(View.INVISIBLE);

            }
            expandedImgId = ResourceUtils.getResourceId(this, "id", "expandedImg");
        } catch (Exception e) {
            return;
        }

        // Populating expanded image
        try {
            if (expandedImgId != -1) {
                ImageView expandedImgView = (ImageView) findViewById(expandedImgId);
                // The image is shown only when the intent carried a decodable "cmpimg1"; otherwise
                // the view is removed from the layout.
                if (mCampaignImg1 != null) {
                    Drawable image = new BitmapDrawable(mCampaignImg1);
                    expandedImgView.setBackgroundDrawable(image);
                    expandedImgView.setVisibility(View.VISIBLE);
                } else {
                    expandedImgView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        // Populating expanded GIF
        int expandedGifId;
        try {
            expandedGifId = ResourceUtils.getResourceId(this, "id", "expandedGif");
        } catch (Exception e) {
            return;
        }
        try {
            if (expandedGifId != -1) {
                AnimatedGifImageView expandedGifView = (AnimatedGifImageView) findViewById(expandedGifId);
                // The GIF view likewise depends on the "cmpimg3" bytes and is removed when there
                // are none.
                if (mCampaignGif1 != null) {
                    expandedGifView.setAnimatedGif(mCampaignGif1, AnimatedGifImageView.ScaleType.STREACH_TO_FIT);
                    expandedGifView.setVisibility(View.VISIBLE);
                    // View.animate() exists only from API 12.
                    if (Build.VERSION.SDK_INT >= 12) {
                        expandedGifView.animate();
                    }
                } else {
                    expandedGifView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        // Populating action button
        try {
            int actionButtonId = ResourceUtils.getResourceId(this, "id", "actionButton");
            if (actionButtonId != -1) {
                Button actionButton = (Button) findViewById(actionButtonId);
                String location = "";
                String actionText = "";
                String actionClrVal = "";
                boolean whole = true;

                if (jsonObject != null) {
                    try {
                        // Read in order inside one try. A missing "aurl" skips "at", "atc" and
                        // "sa", so "sa" keeps its default of true.
                        location = jsonObject.getString("aurl");
                        actionText = jsonObject.getString("at");
                        actionClrVal = jsonObject.getString("atc");
                        whole = jsonObject.getBoolean("sa");
                    } catch (Exception e) {
                    }
                }
                actionButton.setTag(location);

                if (actionText != null && actionText.length() > 0) {
                    if (actionClrVal != null && actionClrVal.length() > 0) {
                        actionButton.setTextColor(Color.parseColor(actionClrVal));
                    }
                    actionButton.setText(actionText);
                } else {
                    // Without action text the button is hidden; without a location it is hidden
                    // further down as well.
                    actionButton.setVisibility(View.GONE);
                }

                // The button colour comes from the same "bgc" key as the layout background.
                String btnClrVal = "";
                if (jsonObject != null) {
                    btnClrVal = jsonObject.optString("bgc", "");
                }

                if (btnClrVal == null || !(btnClrVal.length() > 0)) {
                    // Formats the default colour int as eight hex digits with alpha first. For
                    // example, 0xFF336699 becomes "#FF336699", which Color.parseColor accepts.
                    setRoundedBackground(String.format("#%08X", getResources().getColor(R.color.buttonDefaultColor)), actionButton);
                } else {
                    setRoundedBackground(btnClrVal, actionButton);
                }

                // Applying action click
                if (!whole) {
                    ImageView imgView = (ImageView) findViewById(expandedImgId);
                    if (imgView != null) {
                        imgView.setOnClickListener(new ImageClickListener(this));
                    }
                }

                if (location != null && location.length() > 0) {
                    actionButton.setOnClickListener(new ActionClickListener(this));
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            return;
        }

        // Populating cancel button
        try {
            int cancelButtonId = ResourceUtils.getResourceId(this, "id", "cancelButton");
            if (cancelButtonId != -1) {
                ImageView cancelButton = (ImageView) findViewById(cancelButtonId);
                // The cancel image is wired last. An earlier return, such as an invalid colour
                // string, leaves it without a listener.
                cancelButton.setOnClickListener(new CancelClickListener(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * To populate the survey data to UI elements
     */
    private void populateSurvey() {
        JSONObject jsonObject = null;
        // These defaults survive only if parsing fails or "q" is missing. After that, optString
        // returns an empty string for absent keys.
        String next = "Next";
        String submit = "Submit";
        // Parsing the rich-type data
        try {
            jsonObject = new JSONObject(mCampaignData);
        } catch (Exception e) {
        }

        try {
            // Reading questions and survey appearance
            mQuestions = jsonObject.getJSONArray("q");

            next = jsonObject.optString("nt");
            submit = jsonObject.optString("st");

            mSurveyBgColor = jsonObject.optString("bgclr");
            mTextColor = jsonObject.optString("txclr");
            mBorderColor = jsonObject.optString("bobgclr");
            mIsSurvey = jsonObject.optBoolean("isSurvey");
            // Answers are built fresh with one placeholder per question, so their indexes line up
            // with mQuestions.
            mAnswers = new JSONArray();

            // Creating answer JSON object separately
            for (int i = 0; i < mQuestions.length(); i++) {
                JSONObject answer = new JSONObject();
                answer.put("i", -1);
                answer.put("t", "");
                mAnswers.put(answer);
            }

        } catch (Exception e) {
        }

        try {
            // Changing survey appearance based on type
            RelativeLayout rootView = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "root_survey"));
            if (rootView != null) {
                // parseColor throws on an empty or invalid "bgclr". That skips everything left in
                // this block, including the pager and the cancel button.
                rootView.setBackgroundColor(Color.parseColor(mSurveyBgColor));
            }

            View backView = (View) findViewById(ResourceUtils.getResourceId(this, "id", "questionPager"));
            if (mIsSurvey) {
                if (backView != null) {
                    // The pager's background is cast to GradientDrawable, and the 5 px stroke uses
                    // "bobgclr".
                    GradientDrawable drawable = (GradientDrawable) backView.getBackground();
                    drawable.setStroke(5, Color.parseColor(mBorderColor));
                }
            } else {
                if (backView != null) {
                    backView.setBackgroundResource(0);
                }
            }

            // Resolved before the adapter is set, because the adapter tags every radio button and
            // edit text with these keys.
            mTagIndexKey = ResourceUtils.getResourceId(this, "id", "tag1");
            mTagOptionKey = ResourceUtils.getResourceId(this, "id", "tag2");
            mTagEditTextKey = ResourceUtils.getResourceId(this, "id", "tag3");

            int buttonId = ResourceUtils.getResourceId(this, "id", "actionButton");

            Button button = (Button) findViewById(buttonId);

            // The submit button shows only on single-question surveys, and the next button only on
            // surveys with more questions.
            if (mQuestions.length() != 1 && buttonId != -1) {
                button.setVisibility(View.GONE);
            }

            if (button != null) {
                // length() here is the length of the button's current label, so the label is
                // replaced only when the layout already gave it text.
                if (button != null && button.length() > 0) {
                    button.setText(submit);
                }
                applyTextColor(button);
                button.setOnClickListener(new SurveySubmitListener(this));
            }

            int nButtonId = ResourceUtils.getResourceId(this, "id", "nextButton");

            Button nextbutton = (Button) findViewById(nButtonId);

            if (mQuestions.length() == 1 && nButtonId != -1) {
                nextbutton.setVisibility(View.GONE);
            }

            if (nextbutton != null) {
                if (nextbutton != null && nextbutton.length() > 0) {
                    nextbutton.setText(next);
                }
                applyTextColor(nextbutton);
                nextbutton.setOnClickListener(new NextButtonListener(this));
            }
            int pagerId = ResourceUtils.getResourceId(this, "id", "questionPager");
            if (pagerId != -1) {
                ViewPager mViewPager = (ViewPager) findViewById(pagerId);
                if (mViewPager != null) {
                    int questionId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_surveyview");
                    // Each page inflates appice_sdk_surveyview, and the adapter reads and writes
                    // mAnswers through this activity.
                    mViewPager.setAdapter(new SurveyPagerAdapter(this, mQuestions, questionId, this));
                }
                CirclePageIndicator indicator = (CirclePageIndicator) findViewById(ResourceUtils.getResourceId(this, "id", "indicator"));
                // The page indicator follows the pager and passes page changes to
                // mPageChangeListener.
                indicator.setViewPager(mViewPager);
                indicator.setOnCustomListener(mPageChangeListener);
            }

            // Populating cancel button
            try {
                int cancelButtonId = ResourceUtils.getResourceId(this, "id", "cancelButton");
                if (cancelButtonId != -1) {
                    ImageView cancelButton = (ImageView) findViewById(cancelButtonId);
                    cancelButton.setOnClickListener(new SurveyCancelListener(this));
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Set before anything can fail, so it is true even when later setup throws.
            isCmpgVisible = true;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Retrieving basic details
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The int is widened into the long field, and a missing "resid" gives 0.
                mResId = extras.getInt("resid");
                mCampaignId = extras.getString("cmpid");
                mCampaignData = DebugLog.decodeData(extras.getString("cmpdata"),
                        getApplicationContext());

                try {
                    byte[] img1 = getIntent().getByteArrayExtra("cmpimg1");
                    // A missing extra makes the length access throw, which is caught and leaves
                    // the field null. Bytes that do not decode also give null.
                    mCampaignImg1 = BitmapFactory.decodeByteArray(img1, 0, img1.length);
                } catch (Exception e) {
                }

                try {
                    byte[] img2 = getIntent().getByteArrayExtra("cmpimg2");
                    mCampaignImg2 = BitmapFactory.decodeByteArray(img2, 0, img2.length);
                } catch (Exception e) {
                }
                try {
                    byte[] img3 = getIntent().getByteArrayExtra("cmpimg3");
                    mCampaignGif1 = img3;
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            // If window or extras setup fails, no layout is set and nothing is populated.
            e.printStackTrace();
            return;
        }

        try {
            // Retrieving layout resource Ids
            int fullViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappfullview");
            int miniViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappminiview");
            int headerViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappheaderview");
            int footerViewId = ResourceUtils.getResourceId(this, "layout",
                    "appice_sdk_inappfooterview");
            int ratingViewId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_ratingview");
            int surveyId = ResourceUtils.getResourceId(this, "layout", "appice_sdk_inappsurveyview");

            // Initializing views and populating data
            if (fullViewId != -1 && mResId == fullViewId) {
                setContentView(fullViewId);
                populateFullView();
            } else if (mResId == miniViewId || mResId == headerViewId || mResId == footerViewId) {
                setContentView((int) mResId);
                populateHeaderView();
            } else if (ratingViewId != -1 && mResId == ratingViewId) {
                setContentView(ratingViewId);
                populateRatingView();
            } else if (surveyId != -1 && mResId == surveyId) {
                setContentView(surveyId);
                populateSurvey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String setButtonColor(String buttonColor) {
        sButtonColor = buttonColor;
        return buttonColor;
    }

    /**
     * When color is true, tints mCampaignImg1 with clrVal using SRC_ATOP, which recolours the
     * image's opaque pixels and keeps its transparency. When false, sets mCampaignImg2 untinted. A
     * missing image leaves the button unchanged, and an unparseable colour is caught and printed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void applyButtonBackground(boolean color, Button button, String clrVal) {

        // if else statements for color and image
        // Populating background
        try {
            // Checking whether color background is present
            if (color) {

                // Checking whether mCampaignImg1 is present
                if (mCampaignImg1 != null) {
                    BitmapDrawable drawable = new BitmapDrawable(mCampaignImg1);

                    // setBackground exists from API 16; older levels use setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        drawable.setColorFilter(Color.parseColor(clrVal), PorterDuff.Mode.SRC_ATOP);
                        button.setBackground(drawable);
                    } else {
                        drawable.setColorFilter(Color.parseColor(clrVal), PorterDuff.Mode.SRC_ATOP);
                        button.setBackgroundDrawable(drawable);
                    }
                }
            } else {

                // Checking whether mCampaignImg2 is present
                if (mCampaignImg2 != null) {
                    BitmapDrawable drawable = new BitmapDrawable(mCampaignImg2);

                    if (Build.VERSION.SDK_INT >= 16) {
                        button.setBackground(drawable);
                    } else {
                        button.setBackgroundDrawable(drawable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a 17 px corner radius with a 1 px stroke in the same colour, so no separate border
     * shows. Below API 16 only a flat colour is set. An invalid colour string throws out to the
     * caller.
     */
    private void setRoundedBackground(String color, View view) {
        int backgroundColor = Color.parseColor(color);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(17);
        shape.setStroke(1, backgroundColor);

        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(shape);
        } else {
            view.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * A null entry, such as a button absent from the layout, throws to the caller.
     */
    private void showViews(View... params) {
        for (int i = 0; i < params.length; i++) {
            View view = params[i];
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each id, puts back the tinted empty-star image when a star colour is stored, and resets
     * the tag to 0. An id that finds no view throws on setTag and ends the loop.
     */
    void applyRatingButtonBackground(int... params) {
        for (int i = 0; i < params.length; i++) {
            Button button = (Button) findViewById(params[i]);
            String btnClrVal = sButtonColor;
            if (btnClrVal != null && btnClrVal.length() > 0) {
                applyButtonBackground(true, button, sButtonColor);
            }
            button.setTag(0);
        }
    }

    /**
     * Runs the same loop as applyRatingButtonBackground but applies the untinted mCampaignImg2.
     * The stored colour only decides whether anything is applied.
     */
    void resetRatingButtons(int... params) {
        for (int i = 0; i < params.length; i++) {
            Button button = (Button) findViewById(params[i]);
            String btnClrVal = sButtonColor;
            if (btnClrVal != null && btnClrVal.length() > 0) {
                applyButtonBackground(false, button, sButtonColor);
            }
            button.setTag(0);
        }
    }

    /**
     * To populate the mini/header/footer view data to UI elements
     */
    private void populateHeaderView() {
        String headerTitleVal = "";
        JSONObject jsonObject = null;

        // Parsing the rich-type data

        try {
            jsonObject = new JSONObject(mCampaignData);
        } catch (Exception e) {
        }

        // Populating header image
        try {
            int headerImgId = ResourceUtils.getResourceId(this, "id", "headerImg");
            if (headerImgId != -1) {
                ImageView headerImgView = (ImageView) findViewById(headerImgId);
                // The header image is set only when "cmpimg1" decoded; otherwise the layout's
                // image stays.
                if (mCampaignImg1 != null) {
                    Drawable image = new BitmapDrawable(mCampaignImg1);
                    headerImgView.setBackgroundDrawable(image);
                }
            }
        } catch (Exception e) {
            return;
        }

        // Populating header title
        try {
            int headerTitleId = ResourceUtils.getResourceId(this, "id", "headerTitle");
            if (headerTitleId != -1) {
                TextView headerTitle = (TextView) findViewById(headerTitleId);
                headerTitleVal = "";
                String headerTitleClr = "";
                if (jsonObject != null) {
                    try {
                        // Reads "nd", the key the full view uses for its subtitle, with "htc" as
                        // the colour.
                        headerTitleVal = jsonObject.getString("nd");
                        headerTitleClr = jsonObject.getString("htc");
                    } catch (Exception e) {
                    }
                }
                setTextViewColor(headerTitleClr, headerTitle);
                headerTitle.setText(headerTitleVal);
            }
        } catch (Exception e) {
            return;
        }

        // Populating infoLayout
        try {
            int actionLayoutId = ResourceUtils.getResourceId(this, "id", "rootlayout");
            if (actionLayoutId != -1) {
                RelativeLayout actionLayout = (RelativeLayout) findViewById(actionLayoutId);
                // The root layout gets its own click listener, separate from the info area.
                actionLayout.setOnClickListener(new RootClickListener(this));
            }

            int infoLayoutId = ResourceUtils.getResourceId(this, "id", "infolayout");
            if (infoLayoutId != -1) {
                RelativeLayout infoLayout = (RelativeLayout) findViewById(infoLayoutId);
                String location = "";
                String bgClrVal = "";
                if (jsonObject != null) {
                    try {
                        // A missing "aurl" also skips "bgc", so both stay empty and the tag holds
                        // an empty location.
                        location = jsonObject.getString("aurl");
                        bgClrVal = jsonObject.optString("bgc", "");
                    } catch (Exception e) {
                    }
                }

                setViewBackgroundColor(bgClrVal, infoLayout);
                infoLayout.setTag(location);
                infoLayout.setOnClickListener(new InfoLayoutClickListener(this));
            }
        } catch (Exception e) {
        }
    }

    private void setViewBackgroundColor(String clrVal, View view) {
        // Null or empty keeps the current background; an invalid string makes parseColor throw to
        // the caller.
        if (clrVal != null && clrVal.length() > 0) {
            view.setBackgroundColor(Color.parseColor(clrVal));
        }
    }

    private void setTextViewColor(String clrVal, TextView view) {
        // Null or empty keeps the current text colour; an invalid string makes parseColor throw to
        // the caller.
        if (clrVal != null && clrVal.length() > 0) {
            view.setTextColor(Color.parseColor(clrVal));
        }
    }

    /**
     * To apply text styling to the view, based on the campaign's text color
     *
     * @param view
     */
    void applyTextColor(View view) {
        try {
            // An empty mTextColor, which optString gives for a missing "txclr", keeps the layout's
            // colours.
            if (mTextColor == null || !(mTextColor.length() > 0)) {
                return;
            }

            // Button is tested before TextView, but both branches set the same text colour.
            if (view instanceof Button) {
                ((Button) view).setTextColor(Color.parseColor(mTextColor));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.parseColor(mTextColor));
            } else if (view instanceof EditText) {
                ((EditText) view).setTextColor(Color.parseColor(mTextColor));
            }
        } catch (Exception e) {
        }
    }

    final void reportClicked() {
        // Set before tracking, so onDestroy will not report a deletion even if the tracking call
        // throws.
        isUserEventSent = true;

        // Marking transactional campaigns in the tracking data
        try {
            // Setting campaign tracking preference to default
            HashMap<String, String> campaign_tracking_preference = new HashMap<String, String>();

            // Getting campaign tracking preference
            try {
                JSONObject jsonObject = new JSONObject(mCampaignData);
                String campaign_cmd = jsonObject.optString("cmd");
                // Only a "cmd" equal to "#transactional", ignoring case, adds camp_type; otherwise
                // the map stays empty.
                if (campaign_cmd != null && campaign_cmd.length() > 0 && campaign_cmd.equalsIgnoreCase("#transactional")) {
                    campaign_tracking_preference.put("camp_type", "transactional");
                }
            } catch (Exception e) {
            }

            // Tracking campaign as clicked
            CampaignTracker.trackEvent(CampaignType.CmpTypeClicked.getValue(), mCampaignId, campaign_tracking_preference, getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Builds a bundle for NotificationEventReceiver from the campaign JSON and passes it to
     * PushDispatcher. If building or dispatching throws, it opens "aurl" in a browser instead.
     */
    final void handleClickAction() {
        try {
            JSONObject campAction = new JSONObject(mCampaignData);
            PushDispatcher pushdispatcher = new PushDispatcher();
            Intent intent = new Intent(getApplicationContext(),
                    NotificationEventReceiver.class);
            String ActionUrl = "";
            String activitytobelaunched = "";
            String launchType = "";
            Bundle data = new Bundle();
            try {

                // Reading the action url, falling back to aurl
                try {
                    // "eurl" takes precedence, and "aurl" is read only when "eurl" is missing. An
                    // empty "eurl" keeps an empty url and leaves "r" empty.
                    ActionUrl = campAction.getString("eurl");
                    if (ActionUrl != null && ActionUrl.length() > 0) {
                        activitytobelaunched = "exturl";
                    }
                } catch (Exception e) {
                    // If "aurl" is also missing, this throws to the handler below. That handler
                    // looks up the same key, gets an empty string, and opens nothing.
                    ActionUrl = campAction.getString("aurl");
                    if (ActionUrl != null && ActionUrl.length() > 0) {
                        activitytobelaunched = "exturl";
                    }
                }

                // Reading the action type
                try {
                    launchType = campAction.getString("et");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing "et" sets the action type to "lp".
                    launchType = "lp";
                }

                // "f" is always "c". "r" is "exturl" when a url was found and empty otherwise, "u"
                // holds the url, "ex" the optional "cdata", and "x" the action type.
                data.putString("f", "c");
                data.putString("r", activitytobelaunched);
                // The url and the extras are URL-encoded as UTF-8; for example, a space becomes
                // "+".
                data.putString("u", URLEncoder.encode(ActionUrl, "UTF-8"));
                String campExtras = campAction.optString("cdata");
                if (campExtras != null && campExtras.length() > 0) {
                    data.putString("ex", URLEncoder.encode(campExtras, "UTF-8"));
                }
                data.putString("x", launchType);

                intent.putExtras(data);
                pushdispatcher.dispatch(getApplicationContext(), intent);
            } catch (Exception e) {
                e.printStackTrace();

                // Falling back to opening the url in a browser
                try {
                    String location = new JSONObject(mCampaignData).optString("aurl");
                    if (location != null && location.length() > 0) {
                        openBrowser(location);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void reportDeleted() {
        // Set first, like in reportClicked, so onDestroy will not send a second deletion.
        isUserEventSent = true;

        // Marking transactional campaigns in the tracking data
        try {
            // Setting campaign tracking preference to default
            HashMap<String, String> campaign_tracking_preference = new HashMap<String, String>();

            // Getting campaign tracking preference
            try {
                JSONObject jsonObject = new JSONObject(mCampaignData);
                String campaign_cmd = jsonObject.optString("cmd");
                if (campaign_cmd != null && campaign_cmd.length() > 0 && campaign_cmd.equalsIgnoreCase("#transactional")) {
                    campaign_tracking_preference.put("camp_type", "transactional");
                }
            } catch (Exception e) {
            }

            // Tracking campaign as deleted
            CampaignTracker.trackEvent(CampaignType.CmpTypeDeleted.getValue(), mCampaignId, campaign_tracking_preference, getApplicationContext());
        } catch (Exception e) {
        }
    }

    final void sendRatingResponse() {
        try {
            ArrayList<String> campaignIds = new ArrayList<String>();
            campaignIds.add(mCampaignId);
            AsyncTask<Void, Void, Void> task = new CampaignEventTask(getApplicationContext(), campaignIds, CampaignType.CmpTypeRating, "" + mRating);
            // From API 11, plain execute() runs tasks one at a time; the thread pool lets this
            // report run alongside other tasks.
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } catch (Exception e) {
        }
    }

    final void sendSurveyResponse() {
        try {
            ArrayList<String> campaignIds = new ArrayList<String>();
            campaignIds.add(mCampaignId);
            // The payload is an array holding one object with "campid" and a "response" array that
            // has one entry per answer slot.
            JSONArray surveyResponse = new JSONArray();
            try {
                JSONObject surveyData = new JSONObject();
                surveyData.put("campid", mCampaignId);
                JSONArray response = new JSONArray();
                for (int index = 0; index < mAnswers.length(); index++) {
                    JSONObject answer = mAnswers.getJSONObject(index);
                    if (answer != null) {
                        JSONObject question = mQuestions.getJSONObject(index);

                        JSONObject data = new JSONObject();
                        // Each question is identified by its text "qt".
                        data.put("qid", question.getString("qt"));

                        int answerIndex = answer.getInt("i");
                        String answerText = answer.getString("t");

                        JSONArray options = question.optJSONArray("qo");
                        // An index at or past the option count is the Other choice. For example,
                        // with 3 options an index of 3 sends "other" with the typed text as
                        // "extra".
                        if (options != null && answerIndex >= options.length()) {
                            data.put("value", "other");
                            data.put("extra", answerText);
                        } else {
                            String selectedValue = null;
                            // -1 means no option was chosen, as in text-input questions, so the
                            // typed text becomes the value. Otherwise the chosen option's "ot"
                            // text is sent.
                            if (answerIndex == -1) {
                                selectedValue = answerText;
                            } else {
                                selectedValue = question.getJSONArray("qo")
                                        .getJSONObject(answerIndex).getString("ot");
                            }

                            data.put("value", selectedValue);
                            data.put("extra", "");
                        }
                        response.put(data);
                    }
                }
                surveyData.put("response", response);
                // If anything throws while building, such as a question without "qt",
                // surveyResponse stays empty, and the empty array is still sent.
                surveyResponse.put(surveyData);
            } catch (Exception e) {
            }

            // Reporting survey response
            AsyncTask<Void, Void, Void> task = new CampaignEventTask(getApplicationContext(),
                    campaignIds, CampaignType.CmpTypeSurvey, surveyResponse);
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            isCmpgVisible = false;
            // Leaving the campaign without a click or earlier report counts as a deletion.
            if (!isUserEventSent) {
                reportDeleted();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the given url in a browser, prefixing it with http://
     * when it has no scheme.
     *
     * @param url
     */
    public void openBrowser(String url) {
        try {
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }
}
