/*
 * Copies what the user types into a survey page's edit text into the shared answer list of
 * UIEventsHandler, under the "t" key of the answer slot whose index is stored on the edit text.
 * Every edit is saved straight away in afterTextChanged, and the constructor also attaches an
 * EditFocusListener built with the same handler.
 */
package velverix.context.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.json.JSONObject;

class AnswerTextWatcher implements TextWatcher {

    private UIEventsHandler mAnswerView;
    private EditText mEditText;

    AnswerTextWatcher(UIEventsHandler answerView, EditText editText) {
        mAnswerView = answerView;
        mEditText = editText;

        // Updating answers when the edit text loses focus
        mEditText.setOnFocusChangeListener(new EditFocusListener(this, answerView));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable edt) {

        try {
            String answerTextResult = edt.toString();
            saveAnswerText(answerTextResult);
        } catch (Exception e) {
        }
    }

    private void saveAnswerText(String answerTextResult) {
        try {
            // The index is the page position that SurveyPagerAdapter stores under mTagIndexKey. If
            // the tag is missing, unboxing it throws and the catch drops the keystroke, so the
            // stored answer keeps its earlier text.
            int tagIdx = (Integer) mEditText.getTag(mAnswerView.mTagIndexKey);
            JSONObject ansJsonObject = mAnswerView.mAnswers.getJSONObject(tagIdx);
            ansJsonObject.put("t", answerTextResult);
            mAnswerView.mAnswers.put(tagIdx, ansJsonObject);
        } catch (Exception e) {
        }
    }
}
