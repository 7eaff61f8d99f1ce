/*
 * Formats an EditText as groups of four characters separated by spaces while the user types.
 * beforeTextChanged records the old length and counts its spaces, onTextChanged copies the new
 * text into the buffer and decides whether to reformat, and afterTextChanged rebuilds the text and
 * moves the cursor. The buffer is cleared at the start of each edit, so the three callbacks must
 * run in that order.
 */
package com.ralbemex.filter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 格式化银行卡
 */

public class CardNumberFormatWatcher implements TextWatcher {

    private EditText editText;
    int previousLength = 0, currentLength = 0;
    boolean formatting = false;
    int cursor = 0;

    private StringBuffer buffer = new StringBuffer();

    private char[] chars;

    int spaceCount = 0;

    public CardNumberFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        buffer.append(s.toString());
        // Formatting starts only when the length changed and exceeds three. The setText in
        // afterTextChanged fires these callbacks again while formatting is still true, so it drops
        // to false here and the nested pass leaves the text alone.
        if (currentLength != previousLength && currentLength > 3 && !formatting) {
            formatting = true;
        } else {
            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            // 取出光标初始位置
            cursor = editText.getSelectionEnd();
            // 清除所有空格
            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int insertedSpaces = 0;
            // Inserting at 4, 9, 14 and 19 of the growing buffer gives groups of four, so
            // "12345678" becomes "1234 5678". At most four spaces are added.
            for (i = 0; i < buffer.length(); i++) {
                if (i == 4 || i == 9 || i == 14
                        || i == 19) {
                    buffer.insert(i, ' ');
                    insertedSpaces++;
                }
            }
            // 计算光标位置
            if (insertedSpaces > spaceCount) {
                cursor = cursor + (insertedSpaces - spaceCount);
            }
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);

            String str = buffer.toString();
            // 保证光标在缓冲内
            if (cursor > str.length()) {
                cursor = str.length();
            } else if (cursor < 0) {
                cursor = 0;
            }
            editText.setText(str);
            // 设置光标位置
            Selection.setSelection(editText.getText(), cursor);
            formatting = false;
        }
    }

}
