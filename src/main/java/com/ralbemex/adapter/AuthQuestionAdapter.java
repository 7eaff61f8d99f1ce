/*
 * Renders authentication questions, each row holding a RadioGroup of options that is built or
 * reused on bind, and records the picked option through OptionCheckedListener. The group in use is
 * kept in the optionsGroup field, which addOptionView appends to. addOptionView therefore only
 * targets the right row when called right after getItemView sets that field. Answers are 1-based
 * option indexes stored on the question data; a value of 0 or less means nothing is chosen.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbemex.data.AuthenticationOptionsData;
import com.ralbemex.data.AuthenticationQuestionData;
import com.huishuakapa6.credit.R;

import java.util.List;

public class AuthQuestionAdapter extends BaseListAdapter<AuthenticationQuestionData> {

    private TextView questionText;

    /**
     * Points at the group of the row bound most recently.
     */
    private RadioGroup optionsGroup;

    AnswerSelectListener callback;

    public AuthQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.question_list_item, parent, false);
        }

        optionsGroup = ViewHolder.get(convertView, R.id.options_group);
        questionText = ViewHolder.get(convertView, R.id.question);
        AuthenticationQuestionData questionData = data.get(position);
        questionText.setText(questionData.getIndex()+"."+questionData.getQuestion());
        List<AuthenticationOptionsData> options = questionData.getOptions();
        // A question with no options leaves the group as the recycled row had it, buttons and
        // listener included.
        if (!options.isEmpty()) {
            int count = optionsGroup.getChildCount();
            // An empty group means a freshly inflated row. One button is added per option, and the
            // one whose 1-based index equals the stored answer is checked.
            if (count <= 0) {
                for (int i = 0; i < options.size(); i++) {
                    addOptionView(options.get(i).getOption(), i + 1, (questionData.getAnswer() == (i + 1)));
                }
            } else {
                // The listener is detached first, so the check and clearCheck calls below, which
                // only restore saved state, are not reported as an answer under the previous row's
                // position.
                optionsGroup.setOnCheckedChangeListener(null);
                // 选项数量一致时复用已有的按钮
                if (count == options.size()) {
                    // Example: a recycled row with 4 buttons bound to a question with 4 options
                    // keeps the buttons and renames them; for a stored answer of 2 it checks child
                    // 1.
                    for (int i = 0; i < count; i++) {
                        ((RadioButton)optionsGroup.getChildAt(i)).setText(options.get(i).getOption());
                    }
                    if (questionData.getAnswer() <= 0) {
                        optionsGroup.clearCheck();
                    } else {
                        optionsGroup.check(optionsGroup.getChildAt(questionData.getAnswer() - 1).getId());
                    }
                } else {
                    // A different option count means the buttons are rebuilt from scratch.
                    optionsGroup.removeAllViews();
                    for (int i = 0; i < options.size(); i++) {
                        addOptionView(options.get(i).getOption(), i + 1, (questionData.getAnswer() == (i + 1)));
                    }
                }

            }
            // Attached last, with this row's position, so only checks made after binding are
            // reported.
            optionsGroup.setOnCheckedChangeListener(new OptionCheckedListener(this, position));
        }

        return convertView;
    }

    public void addOptionView(String option, int index, boolean checked)
    {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setText(option);
        radioButton.setTextColor(context.getResources().getColorStateList(
                R.color.radiobutton_selector));
        radioButton.setTextSize(16);
        radioButton.setButtonDrawable(context.getResources().getDrawable(
                R.drawable.radiobutton_selector));
        radioButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        radioButton.setCompoundDrawablePadding((int) context.getResources().getDimension(
                R.dimen.credit_info_options_margin));
        // The tag holds the 1-based option index, which OptionCheckedListener reads back as the
        // answer.
        radioButton.setTag(index);
        if(checked)
        {
            radioButton.setChecked(true);
        }
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = (int) context.getResources().getDimension(
                R.dimen.default_margin);
        int verticalMargin = (int) context.getResources().getDimension(
                R.dimen.credit_info_options_margin);
        // Uses default_margin on the sides and credit_info_options_margin above and below, the
        // same value as the gap between the button drawable and the text.
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        optionsGroup.addView(radioButton, layoutParams);
    }

    public void setOnAnswerSelectedListener(AnswerSelectListener callback) {
        this.callback = callback;
    }

    public interface AnswerSelectListener{
        public void onAnswerSelected(int index, int answer);
    }
}
