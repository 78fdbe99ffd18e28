/*
 * An InputFilter that caps an editable text at mMax characters, showing a toast when input is
 * refused or shortened and trimming an insertion to the room that is left.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Input filter that limits the text to a maximum length.
 */

public class LengthFilter implements InputFilter {
    private int mMax;
    private Context context;

    public LengthFilter(Context context,int max) {
        mMax = max;
        this.context = context; }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range is removed. Example: mMax 10, dest of 8
        // chars with 2 selected gives 10 - (8 - 2) = 4.
        int keep = mMax - (dest.length() - (dend - dstart));
        if(keep <= 0){  //1.  如果keep <= 0  ,表明已经超过最大限制数,返回“”不能输入任何字符
            Toast.makeText(context, "已经超过最大限制数", Toast.LENGTH_SHORT).show();

            return "";
        }else if(keep >= end - start){  //2.  如果keep >= end – start ,表明在最大限制范围内,可以输入source

            // Returning null tells the framework to accept source unchanged, while "" rejects it.
            return null;
        }else{     //3.  如果0<keep< end – start,表明超出的到了最大限制 ,可以输入一部分source

            keep += start;
            Toast.makeText(context, "你还可以输入" + (keep - start) + "个字符", Toast.LENGTH_SHORT).show();




            // If the cut would end after a high surrogate, one char is dropped so a surrogate pair
            // is never split; when that leaves nothing, the insertion is rejected.
            if(Character.isHighSurrogate(source.charAt(keep-1))){
                --keep;
                if(keep == start){ //如果已经超过最大限制,改变截取位数，重新计算
                    return "";
                }
            }
            return source.subSequence(start, keep); //截取source
        }
    }
}
