/*
 * A full-width dialog for entering a six-digit code on a built-in 12-key grid keypad. Key presses
 * fill six TextViews in order, with currentIndex marking the last filled box; when the sixth box
 * gets a digit, the six are joined and passed to onSendCode. With the one-argument constructor the
 * dialog first dismisses itself; otherwise it stays open. The listener from onIdentifyCode must be
 * set before the sixth digit arrives, and clean() resets the entry for another try.
 */
package com.dalrevex.cn.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PasswordDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_close;
    /**
     * The six digit boxes, filled left to right by the keypad.
     */
    private TextView[] mTextViewPsw;
    private String mStringPassword;
    private TextView tv_title;
    private GridView gv_keybord;
    private List<HashMap<String, String>> valueLists;
    private Context context;
    private TextView tv_email;
    private LinearLayout ly_identify_email;
    /**
     * Index of the last filled box, from -1 when none are filled up to 5 when all are filled.
     */
    private int currentIndex = -1;
    /**
     * -1, the one-argument constructor's value, makes the dialog dismiss itself once the code is
     * complete.
     */
    private int type = -1;
    private IOnIdentifyCodeListener codeListener;

    public PasswordDialog(Context context) {
        super(context, R.style.MainDialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    public PasswordDialog(Context context, int type) {
        super(context, R.style.MainDialog);
        this.context = context;
        this.type = type;
        setCanceledOnTouchOutside(false);
    }

    /**
     * 短信验证点击事件监听
     */
    public interface IOnIdentifyCodeListener {
        void onSendCode(String code);

        void onRequestCode();
    }

    public void onIdentifyCode(IOnIdentifyCodeListener listener) {
        this.codeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The no-title feature must be requested before setContentView, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.path_popwindow_anim_enterorout_window);
        setContentView(R.layout.dialog_password);

        // Places the dialog at the bottom, as wide as the screen and as tall as its content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The keypad data is built first because initView sets the adapter, whose getCount reads
        // valueLists.
        initkeyboardData();
        initView();
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        mTextViewPsw = new TextView[6];
        mTextViewPsw[0] = findViewById(R.id.tv_first_num);
        mTextViewPsw[1] = findViewById(R.id.tv_second_num);
        mTextViewPsw[2] = findViewById(R.id.tv_third_num);
        mTextViewPsw[3] = findViewById(R.id.tv_fourth_num);
        mTextViewPsw[4] = findViewById(R.id.tv_fifth_num);
        mTextViewPsw[5] = findViewById(R.id.tv_sixth_num);
        mTextViewPsw[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Fires only when the sixth box gets a digit; clearing it to length 0 with delete
                // does not trigger the callback.
                if (editable.toString().length() == 1) {
                    mStringPassword = "";
                    for (int i = 0; i < 6; i++) {
                        mStringPassword += mTextViewPsw[i].getText().toString().trim();
                    }
                    if(PasswordDialog.this.type == -1){
                        dismiss();
                    }

                    // A null codeListener throws NullPointerException here, after the dialog may
                    // already be dismissed.
                    codeListener.onSendCode(mStringPassword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        gv_keybord = findViewById(R.id.gv_keybord);
        gv_keybord.setAdapter(adapter);

    }

    /**
     * Clears the boxes and resets currentIndex to -1; without this, currentIndex stays at 5 after
     * a full entry and further digit keys are ignored.
     */
    public void clean() {
        for (int i = 0; i < 6; i++) {
            mTextViewPsw[i].setText("");
        }
        mStringPassword = "";
        currentIndex = -1;

    }

    public void hideView() {
        ly_identify_email.setVisibility(View.GONE);
    }

    public void changeTitle(String title) {
        tv_title.setText(title);
    }

    private void initkeyboardData() {
        valueLists = new ArrayList<HashMap<String, String>>();
        // Builds 12 keys by position: 0-8 are digits 1-9, 9 is blank, 10 is "0" and 11 is "del".
        for (int i = 1; i < 13; i++) {
            HashMap<String, String> map = new HashMap<>();
            if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "del");
            } else {
                map.put("name", String.valueOf(i));
            }
            valueLists.add(map);
        }
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return valueLists.size();
        }

        @Override
        public Object getItem(int position) {
            return valueLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_keyboard_gride, null);
                holder = new ViewHolder();
                holder.btnKey = convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.btnKey.setText(valueLists.get(position).get("name"));
            // The blank key at position 9 and the delete key at position 11 get a grey background.
            if (position == 9) {
                holder.btnKey.setBackgroundResource(R.color.color_E2E2E2);
            }
            if (position == 11) {
                holder.btnKey.setBackgroundResource(R.color.color_E2E2E2);

            }
            holder.btnKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete (position 11) clears the box at currentIndex and moves back one; its
                    // guard means at least one box is filled. The blank key does nothing. Example:
                    // after entering 1 and 2, currentIndex is 1, and delete clears box 1 and
                    // leaves it at 0.
                    if ((position >= 11) || (currentIndex == 9) || (position == 9)) {
                        if (position == 11) {
                            if ((currentIndex - 1) >= -1) {
                                mTextViewPsw[currentIndex--].setText("");
                            }
                        }
                    } else {
                        // A digit key fills the next box only while fewer than six are filled;
                        // filling box 5 triggers the watcher on the sixth box.
                        if ((currentIndex >= -1) && (currentIndex < 5)) {
                            mTextViewPsw[++currentIndex].setText(valueLists.get(position).get("name"));
                        }
                    }

                }
            });
            return convertView;
        }

    };

    static class ViewHolder {
        public TextView btnKey;
    }

    @Override
    public void onClick(View v) {
        // Closing clears only the box text; clean() also resets currentIndex and mStringPassword.
        switch (v.getId()) {
            case R.id.iv_close:
                for (int i = 0; i < mTextViewPsw.length; i++) {
                    mTextViewPsw[i].setText("");
                }
                dismiss();
                break;
        }
    }
}
