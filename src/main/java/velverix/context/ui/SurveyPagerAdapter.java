/*
 * Builds one scrollable survey page per question for a ViewPager. Each question is read from the
 * JSON array passed in, and the saved answer for the same position comes from the handler's
 * mAnswers. A page shows the question text, radio buttons for the choices plus an optional "Other"
 * choice, and an edit text. The radio buttons and the edit text are tagged with the page position
 * and option index under the handler's tag keys, which are the values that locate and fill an
 * mAnswers entry. The pager rebuilds pages from mAnswers whenever it recreates them, so saved
 * choices and typed text reappear after swiping away and back.
 */
package velverix.context.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

class SurveyPagerAdapter extends PagerAdapter {

    private UIEventsHandler mHandler;
    private JSONArray mQuestions;
    /**
     * Layout inflated for every page. Its root must be a ScrollView, because instantiateItem casts
     * the inflated view to one.
     */
    private int mLayoutRes;
    private Context mContext;

    public SurveyPagerAdapter(UIEventsHandler handler, JSONArray questions,
                              int layoutRes, Context context) {
        this.mHandler = handler;
        this.mQuestions = questions;
        this.mLayoutRes = layoutRes;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // One page per question. populateSurvey builds the answer list with the same length, so a
        // position indexes both arrays.
        return this.mQuestions.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScrollView itemView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent so that the page can be added to the pager explicitly at the
            // end. Any failure here, including a root that is not a ScrollView, returns null
            // without adding anything.
            itemView = (ScrollView) inflater.inflate(mLayoutRes, null);

            if (itemView != null) {
                // Populating the question page
                try {
                    JSONObject question = mQuestions.getJSONObject(position);
                    if (question != null) {
                        // Populating question text
                        String questionText = question.getString("qt");
                        if (questionText != null) {
                            int headerTitleId = ResourceUtils.getResourceId(mContext, "id", "headerTitle");
                            if (headerTitleId != -1) {
                                TextView headerTitleTextView = (TextView) itemView.findViewById(headerTitleId);
                                if (headerTitleTextView != null) {
                                    mHandler.applyTextColor(headerTitleTextView);
                                    headerTitleTextView.setText(questionText);
                                }
                            }
                        }

                        // Set when the "Other" option is the selected answer
                        boolean isTextInputDisabled = false;
                        // getBoolean throws when "oo" is missing or not a boolean. That ends
                        // population through the inner catch, but the partly filled page is still
                        // added to the pager.
                        boolean showOtherOptionLink = question.getBoolean("oo");

                        // Detecting question type; 1 shows the answer options
                        int questionType = 0;
                        // Only two type strings are recognised, ignoring case. "textinput" gives
                        // type 0 and forces the edit text to be shown, and "radiobuttonchoice"
                        // gives type 1. Any other value leaves type 0, and "oo" then decides
                        // whether the edit text shows.
                        String questionTypeText = question.getString("t");
                        if (questionTypeText != null && questionTypeText.length() > 0) {
                            if (questionTypeText.equalsIgnoreCase("textinput")) {
                                showOtherOptionLink = true;
                                questionType = 0;
                            } else if (questionTypeText.equalsIgnoreCase("radiobuttonchoice")) {
                                questionType = 1;
                            }
                        }

                        // Setting selected answer
                        JSONObject answer = mHandler.mAnswers.getJSONObject(position);
                        // The saved index is -1 until a choice is made, so on a fresh survey no
                        // button starts checked. The saved text is restored into the edit text
                        // further down.
                        int selectedAnswerIdx = answer.getInt("i");
                        String selectedAnswerText = answer.getString("t");

                        int count = 0;
                        int radioGroupId = ResourceUtils.getResourceId(mContext, "id", "radioGroup");
                        if (radioGroupId != -1) {
                            RadioGroup answersRadioGroup = (RadioGroup) itemView.findViewById(radioGroupId);
                            if (answersRadioGroup != null) {

                                // Radio buttons are built only for type 1. For type 0, including
                                // text-input questions, the group is removed from the layout.
                                if (questionType != 0) {
                                    answersRadioGroup.setVisibility(View.VISIBLE);

                                    JSONArray answerArray = question.getJSONArray("qo");
                                    if (answerArray != null && answerArray.length() > 0) {
                                        // An option whose "ot" is missing makes getString throw
                                        // and abandons the rest of the page. Empty "ot" values are
                                        // skipped but still use up their index, so a button's
                                        // option index always equals its position in "qo".
                                        for (int i = 0; i < answerArray.length(); i++) {
                                            JSONObject answerObject = answerArray.getJSONObject(i);
                                            if (answerObject != null) {
                                                String answerOption = answerObject.getString("ot");
                                                if (answerOption != null && answerOption.length() > 0) {
                                                    RadioButton rButton = new RadioButton(mContext);
                                                    mHandler.applyTextColor(rButton);
                                                    rButton.setText(answerOption);
                                                    // Tags record the page position and this option's
                                                    // index in "qo". These are the two numbers that
                                                    // locate and fill an mAnswers entry.
                                                    rButton.setTag(mHandler.mTagIndexKey, position);
                                                    rButton.setTag(mHandler.mTagOptionKey, i);
                                                    // Restores the saved choice when the pager recreates
                                                    // the page after it was destroyed.
                                                    if (selectedAnswerIdx == i) {
                                                        rButton.setChecked(true);
                                                    }

                                                    int editTextId = ResourceUtils.getResourceId(mContext, "id", "editText");
                                                    if (editTextId != -1) {
                                                        EditText editText = (EditText) itemView.findViewById(editTextId);
                                                        // Each option button carries the same edit text of
                                                        // this page.
                                                        rButton.setTag(mHandler.mTagEditTextKey, editText);
                                                    }
                                                    rButton.setOnClickListener(new RadioOptionClickListener(this));
                                                    answersRadioGroup.addView(rButton);
                                                }
                                            }
                                        }
                                        // Counts every entry in "qo", skipped ones included, so
                                        // the Other choice takes the next index. For example, 3
                                        // options give Other the index 3, and sendSurveyResponse
                                        // treats any index at or beyond the option count as
                                        // "other".
                                        count = answerArray.length();
                                    }

                                    if (showOtherOptionLink) {
                                        RadioButton rButton = new RadioButton(mContext);
                                        mHandler.applyTextColor(rButton);
                                        rButton.setText("Other");
                                        rButton.setTag(mHandler.mTagIndexKey, position);
                                        rButton.setTag(mHandler.mTagOptionKey, count);
                                        // When the saved index points at Other, this flag enables
                                        // the edit text below so the typed extra text stays
                                        // editable.
                                        if (selectedAnswerIdx == count) {
                                            rButton.setChecked(true);
                                            isTextInputDisabled = true;
                                        }

                                        int editTextId = ResourceUtils.getResourceId(mContext, "id", "editText");
                                        if (editTextId != -1) {
                                            EditText editText = (EditText) itemView.findViewById(editTextId);
                                            mHandler.applyTextColor(editText);
                                            rButton.setTag(mHandler.mTagEditTextKey, editText);
                                        }
                                        rButton.setOnClickListener(new OtherOptionClickListener(this));
                                        answersRadioGroup.addView(rButton);
                                    }
                                } else {
                                    answersRadioGroup.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The edit text is looked up again, independently of the radio group, so
                        // it is set up for text-input questions too.
                        int questionAnswerId = ResourceUtils.getResourceId(mContext, "id", "editText");
                        if (questionAnswerId != -1) {
                            EditText questionAnswer =
                                    (EditText) itemView.findViewById(questionAnswerId);
                            mHandler.applyTextColor(questionAnswer);
                            questionAnswer.setTag(mHandler.mTagIndexKey, position);
                            // Starts disabled unless Other is the saved choice or the question is
                            // text input. The saved text is set before the watcher is attached, so
                            // restoring it does not write back into mAnswers.
                            questionAnswer.setEnabled(false);
                            questionAnswer.setText(selectedAnswerText);
                            if (isTextInputDisabled) {
                                questionAnswer.setEnabled(true);
                            }
                            // Each recreated page inflates a fresh edit text, so every edit text
                            // gets exactly one watcher.
                            questionAnswer.addTextChangedListener(
                                    new AnswerTextWatcher(mHandler, questionAnswer));

                            // Populating edit-text
                            if (questionAnswer != null) {
                                // Without the Other link, the edit text is removed from the
                                // layout. With it, the edit text is shown, and text-input
                                // questions get it focusable and enabled from the start.
                                if (showOtherOptionLink) {
                                    questionAnswer.setVisibility(View.VISIBLE);
                                    if (questionType == 0) {
                                        questionAnswer.setFocusable(true);
                                        questionAnswer.setEnabled(true);
                                    }

                                    // A missing "st" throws here, but this is the last step, so
                                    // only the hint is lost.
                                    String questionAnswerHint = question.getString("st");
                                    if (questionAnswerHint != null && questionAnswerHint.length() > 0) {
                                        questionAnswer.setHint(questionAnswerHint);
                                    }
                                } else {
                                    questionAnswer.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Null tells the pager that no page was created; nothing has been added to the
            // container.
            return null;
        }

        try {
            ((ViewPager) container).addView(itemView);
            return itemView;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The key object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((ScrollView) object);
        } catch (Exception e) {
        }
    }
}
