/*
 * Records an answer picked in the question list by writing answerId onto the question at the same
 * position in the activity's questions list. That list must therefore line up with the adapter's
 * positions.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.AuthQuestionAdapter.AnswerSelectListener;
import com.ralbemex.data.AuthenticationQuestionData;

class AuthQuestionAnswerListener implements AnswerSelectListener {
    final CreditInfoAuthenticationActivity activity;

    AuthQuestionAnswerListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswerSelected(int position, int answerId) {
        AuthenticationQuestionData question = activity.questions.get(position);
        question.setAnswer(answerId);
    }
}
