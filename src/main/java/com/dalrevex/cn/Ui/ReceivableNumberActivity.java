/*
 * Collects a payee account number through an on-screen digit keypad instead of the system
 * keyboard, then passes it on to ScanReceivableActivity. The EditText keeps its cursor but its
 * soft keyboard is suppressed, and input_num holds the digits: each key inserts its digit into the
 * buffer at the cursor, rewrites the field from the buffer and moves the cursor one place right,
 * while delete removes the digit before the cursor. The next button checks that the trimmed text
 * is not empty, starts the scan screen with the number and merchant_id, and closes this one. The
 * screen width sizes the keys.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;

import java.lang.reflect.Method;

/**
 * 输入收款方账号
 */
public class ReceivableNumberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private EditText numberTv;
    private TextView inputNextTv;
    private LinearLayout keyWordLy;
    private TextView inputKey0Tv, inputKeyDeleteTv, inputKey1Tv, inputKey2Tv, inputKey3Tv, inputKey4Tv, inputKey5Tv, inputKey6Tv, inputKey7Tv, inputKey8Tv, inputKey9Tv;
    /**
     * Screen size in pixels from onCreate; width sizes the keys, height is only logged.
     */
    int width, height;

    /**
     * Mirror of the field's text; cursor indices read from the field are used as buffer indices,
     * so the two must stay equal, and any text entered some other way is overwritten by the next
     * key press.
     */
    private StringBuffer input_num = new StringBuffer();
    /**
     * Passed through unchanged to the scan screen.
     */
    private String merchant_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivablenumber);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        merchant_id = getIntent().getStringExtra("merchant_id");

        initView();
    }

    /**
     * Stops the system keyboard from opening on focus while keeping the field editable by code.
     * API 10 and below get TYPE_NULL; later versions call setShowSoftInputOnFocus and then
     * setSoftInputShownOnFocus by reflection, each in its own try so a method missing on one
     * version does not stop the other attempt, and failures are ignored.
     */
    public void disableShowSoftInput(EditText mEditText) {
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mEditText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(mEditText, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(mEditText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes the digit just left of the cursor in the buffer, rewrites the field and moves the
     * cursor back one. Example: "1234" with the cursor at 2 becomes "134" with the cursor at 1; at
     * position 0 nothing changes.
     */
    public void deleteBeforeCursor(EditText editText) {
        int postion = editText.getSelectionStart();
        if (postion > 0) {
            input_num.delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
            editText.setText(input_num);
            editText.setSelection(postion - 1);
        }
    }

    /**
     * Takes the cursor position from before setText, since rewriting the text moves the cursor,
     * and places the cursor after the digit just inserted there.
     */
    public void AddPostion(EditText editText, int postion) {
        editText.setSelection(postion + 1);
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        numberTv = findViewById(R.id.number_tv);

        disableShowSoftInput(numberTv);

        keyWordLy = findViewById(R.id.key_word_ly);
        inputKey1Tv = findViewById(R.id.input_key_1_tv);
        inputKey2Tv = findViewById(R.id.input_key_2_tv);
        inputKey3Tv = findViewById(R.id.input_key_3_tv);
        inputKey4Tv = findViewById(R.id.input_key_4_tv);
        inputKey5Tv = findViewById(R.id.input_key_5_tv);
        inputKey6Tv = findViewById(R.id.input_key_6_tv);
        inputKey7Tv = findViewById(R.id.input_key_7_tv);
        inputKey8Tv = findViewById(R.id.input_key_8_tv);
        inputKey9Tv = findViewById(R.id.input_key_9_tv);
        inputKey0Tv = findViewById(R.id.input_key_0_tv);
        inputKeyDeleteTv = findViewById(R.id.input_key_delete_tv);
        inputNextTv = findViewById(R.id.input_next_tv);

        Log.i("shine", width + "mWidthheight" + height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputKey1Tv.getLayoutParams();
        // Key height is a third of the screen width less 80 pixels, e.g. (1080 - 80) / 3 = 333 on
        // a 1080-pixel-wide screen. The same params object from key 1 is set on keys 4, 7 and 0,
        // so those four share it.
        params.height = (width - 80) / 3 ;
        inputKey1Tv.setLayoutParams(params);
        inputKey4Tv.setLayoutParams(params);
        inputKey7Tv.setLayoutParams(params);
        inputKey0Tv.setLayoutParams(params);

        inputKey0Tv.setOnClickListener(this);
        inputKey1Tv.setOnClickListener(this);
        inputKey2Tv.setOnClickListener(this);
        inputKey3Tv.setOnClickListener(this);
        inputKey4Tv.setOnClickListener(this);
        inputKey5Tv.setOnClickListener(this);
        inputKey6Tv.setOnClickListener(this);
        inputKey7Tv.setOnClickListener(this);
        inputKey8Tv.setOnClickListener(this);
        inputKey9Tv.setOnClickListener(this);
        inputKeyDeleteTv.setOnClickListener(this);
        inputNextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.input_key_1_tv:
                // Digit cases differ only in the digit: an empty buffer gets it appended;
                // otherwise it goes in at the cursor, or at the end when getSelectionStart is -1
                // because the field has no selection.
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "1");
                    } else {
                        input_num.append("1");
                    }
                } else {
                    input_num.append("1");
                }
                // Read after the insert but before setText, while the field still shows the old
                // text, so this is where the new digit went. Example: cursor 2 in "1234" and key 9
                // give "12934" with the cursor at 3.
                int position = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position);
                break;
            case R.id.input_key_2_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "2");
                    } else {
                        input_num.append("2");
                    }
                } else {
                    input_num.append("2");
                }
                int position2 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position2);
                break;
            case R.id.input_key_3_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "3");
                    } else {
                        input_num.append("3");
                    }
                } else {
                    input_num.append("3");
                }
                int position3 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position3);
                break;
            case R.id.input_key_4_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "4");
                    } else {
                        input_num.append("4");
                    }
                } else {
                    input_num.append("4");
                }
                int position4 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position4);
                break;
            case R.id.input_key_5_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "5");
                    } else {
                        input_num.append("5");
                    }
                } else {
                    input_num.append("5");
                }
                int position5 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position5);
                break;
            case R.id.input_key_6_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "6");
                    } else {
                        input_num.append("6");
                    }
                } else {
                    input_num.append("6");
                }
                int position6 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position6);
                break;
            case R.id.input_key_7_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "7");
                    } else {
                        input_num.append("7");
                    }
                } else {
                    input_num.append("7");
                }
                int position7 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position7);
                break;
            case R.id.input_key_8_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "8");
                    } else {
                        input_num.append("8");
                    }
                } else {
                    input_num.append("8");
                }
                int position8 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position8);
                break;
            case R.id.input_key_9_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "9");
                    } else {
                        input_num.append("9");
                    }
                } else {
                    input_num.append("9");
                }
                int position9 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position9);
                break;
            case R.id.input_key_0_tv:
                if (input_num.length() > 0) {
                    if (numberTv.getSelectionStart() >= 0) {
                        input_num.insert(numberTv.getSelectionStart(), "0");
                    } else {
                        input_num.append("0");
                    }
                } else {
                    input_num.append("0");
                }
                int position0 = numberTv.getSelectionStart();
                numberTv.setText(input_num);
                AddPostion(numberTv, position0);
                break;
            case R.id.input_key_delete_tv:
                // Nothing to remove when the buffer is empty.
                if (input_num.length() > 0) {
                    deleteBeforeCursor(numberTv);
                }
                break;
            case R.id.input_next_tv:
                // Spaces are trimmed before the emptiness check and in the values sent on.
                if (TextUtils.isEmpty(numberTv.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.woke_szfkm));
                } else {

                    Intent intent = new Intent(this, ScanReceivableActivity.class);
                    // The number goes out twice, under SCANNUMBER and under "type"; this screen is
                    // finished so going back from the scan screen skips it.
                    intent.putExtra(ScanReceivableActivity.SCANNUMBER, numberTv.getText().toString().trim());
                    intent.putExtra("type", numberTv.getText().toString().trim());
                    intent.putExtra("merchant_id", merchant_id);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
