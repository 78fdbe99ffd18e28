/*
 * Shows the language options from the language_setting string array as rows, each with a selection
 * mark before its text. languageNum holds the index of the chosen option, and getView shows the
 * mark only on the row whose position equals it. setLanguageNum and setSelectNum both change that
 * index and redraw only when the new value differs; setSelectNum also reports whether it changed.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.R;

/**
 * 语言设置列表数据适配器>>
 */
public class LanguageListAdpter extends BaseAdapter {

    private Context context;
    private String[] language;
    /**
     * Index of the selected row; a value outside 0 to length minus 1 marks no row, because no
     * position can equal it.
     */
    private int languageNum;

    public LanguageListAdpter(Context context, int languageNum) {
        this.context = context;
        this.languageNum = languageNum;
        this.language = this.context.getResources().getStringArray(R.array.language_setting);//通过数组文件获取语言选项

    }

    /**
     * 设置当前选择的语言
     *
     * @param languageNum
     */
    public void setLanguageNum(int languageNum) {
        // An equal value is skipped, so no redraw is requested for it.
        if (this.languageNum != languageNum) {
            this.languageNum = languageNum;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The row count is fixed by the resource array read once in the constructor.
        return language.length;
    }

    @Override
    public Object getItem(int position) {
        return language[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(context, R.layout.language_setting_item, null);//加载一个自定义视图
            holder.iv_select = v.findViewById(R.id.iv_select);//文字前边的选择图
            holder.tv_language = v.findViewById(R.id.tv_language);//文字
            v.setTag(holder);
        } else {//如果v已经有值，那么不需要再重新创建新的布局，把之前的refresh掉中重新绘制
            holder = (ViewHolder) v.getTag();
        }
        //绘制
        holder.tv_language.setText(language[position]);
        if ((languageNum) == position) {//如果是被选择的状态
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        return v;
    }

    public final class ViewHolder {
        ImageView iv_select;
        TextView tv_language;

    }

    /**
     * Returns true only when the index changed and a redraw was requested, so a caller can tell a
     * new choice from a repeat of the current one.
     */
    public boolean setSelectNum(int whichLanguage) {
        if (this.languageNum != whichLanguage) {
            this.languageNum = whichLanguage;
            this.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
