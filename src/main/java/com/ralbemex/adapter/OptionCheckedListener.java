/*
 * Turns a RadioGroup selection into a 1-based answer for the question at the list position
 * captured at bind time. The answer is reported to the adapter's callback and stored on the
 * question data.
 */
package com.ralbemex.adapter;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AuthQuestionAdapter adapter;
    final int index;
    
    OptionCheckedListener(AuthQuestionAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stays -1 when nothing is checked, for example after clearCheck; the check below then
        // skips both reporting and storing.
        int answer = -1;
        RadioButton radio = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        if (radio != null) {
            answer = (Integer) radio.getTag();
        }
        // Without a registered callback, the answer is not saved on the question either.
        if (adapter.callback != null && answer > 0) {
            adapter.callback.onAnswerSelected(index, answer);
            adapter.data.get(index).setAnswer(answer);
        }
    }
}
