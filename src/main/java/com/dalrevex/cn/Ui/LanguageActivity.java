/*
 * Builds the language list with the saved choice highlighted and, on a tap, lets the adapter
 * decide whether the choice changed. Only when it did is the new position saved, the app language
 * applied, and the app restarted through StartActivity.start.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.cn.Adapter.LanguageListAdpter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.LanguageUtils;
import com.dalrevex.cn.Util.SPUtil;

/**
 * Language choice. Row i of R.array.language_setting is language type i of LanguageUtils (0 follows
 * the system); a new choice is saved and the app restarts from the splash in that language.
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ListView languageLv;
    private LanguageListAdpter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicTitleTv.setText(getString(R.string.account_language_title));
        languageLv = findViewById(R.id.language_lv);
        // A saved value of -1 (no choice yet) is shown as row 0.
        int current = SPUtil.getInstance(this).getSelectLanguage();
        adapter = new LanguageListAdpter(this, current == -1 ? 0 : current);
        languageLv.setAdapter(adapter);
        languageLv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setSelectNum's boolean gates everything below: when it returns false, nothing is saved
        // and nothing restarts.
        if (adapter.setSelectNum(position)) {
            // The position is saved before changeAppLanguage is called, and that call is given
            // only the context.
            LanguageUtils.saveSelectLanguage(this, position, null);
            LanguageUtils.changeAppLanguage(this);
            StartActivity.start(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Back is the only click this listener handles.
        if (v.getId() == R.id.public_back_iv) {
            finish();
        }
    }
}
