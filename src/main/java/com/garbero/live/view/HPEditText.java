/*
 * Edit field that regroups its text into blocks of four characters separated by single spaces as
 * the user types, then repositions the cursor. Both constructors attach the same kind of
 * TextWatcher. All the work happens in onTextChanged, which rewrites the whole text with setText
 * and then moves the selection.
 */
package com.garbero.live.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class HPEditText extends AppCompatEditText {
    public HPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFormatter();
    }

    public HPEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFormatter();
    }
    private void setupFormatter() {
        this.addTextChangedListener(
                new TextWatcher() {

                    // True between the outer call's setText and the nested call it triggers; the
                    // nested call clears it and returns.
                    private boolean suppressChange;
                    private String formatted = "";


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // setText below re-enters this method; skip that nested call
                        if (suppressChange) {
                            suppressChange = false;
                            return;
                        }
                        suppressChange = true;
                        formatted = "";
                        // Existing spaces are stripped, so grouping always starts from the raw
                        // characters.
                        String cleanString = s.toString().replace(" ","");
                        int begin = 0;
                        // The strict < leaves the last block without a trailing space. "12345678"
                        // adds "1234 " and then the remainder "5678", giving "1234 5678"; "12345"
                        // gives "1234 5".
                        for (; begin + 4 < cleanString.length(); begin += 4) {
                            formatted+=cleanString.substring(begin, begin + 4)+" ";
                        }
                        formatted+=cleanString.substring(begin, cleanString.length());
                        // Read before setText resets the selection, so it is the cursor position
                        // in the text as the user left it.
                        int cursor = getSelectionStart();
                        setText(formatted);
                        try {
                            // Insertion landing on a multiple of five: typing the fifth character
                            // into "1234" gives cursor 5 in "12345" and formatted "1234 5", so the
                            // cursor moves to 6, past the new space and the typed character.
                            if (cursor % 5 == 0&&before==0) {
                                cursor++;
                                // Clamped to the length of the new text.
                                if (cursor <= formatted.length()){
                                    setSelection(cursor);
                                }
                                else{
                                    setSelection(formatted.length());
                                }
                            }

                            else if(before==1 && cursor<formatted.length()){

                                // One character deleted: the old position is kept while it still
                                // lies inside the new text.
                                setSelection(cursor);
                            }
                            else if(before==0 && cursor<formatted.length()){
                                setSelection(cursor);
                            }
                            else{
                                // Every remaining case, including multi-character edits, puts the
                                // cursor at the end.
                                setSelection(formatted.length());
                            }
                        } catch (Exception e) {
                        }

                    }
                });
    }
}
