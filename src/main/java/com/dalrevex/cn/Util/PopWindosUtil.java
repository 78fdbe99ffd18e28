/*
 * Builds a bill filter popup in which the user picks one bill type from a grid and either a quick
 * time range or explicit start and end dates. When the find button is clicked, the popup reports
 * the choice through the selectBackOnclic callback. Each call to createSelectMenuWindow keeps its
 * own selection state in one-element arrays that all of its listeners share: name[0] holds the
 * chosen type, and type[0] holds the range code (0 for custom dates, 1 for everything, 2 to 4 for
 * the preset spans). The callback must be set before find is clicked, or the click does nothing.
 */
package com.dalrevex.cn.Util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.pptoken.adpter.BillSelectAdapter;
import com.dalrevex.cn.pptoken.model.BillTypeModel;

import java.util.Calendar;
import java.util.List;

public class PopWindosUtil {
    public int type;
    /**
     * Receives the result when find is clicked. If it is null, the find button neither dismisses
     * the popup nor reports anything.
     */
    private PopWindosUtil.selectBackOnclic selectBackOnclic;

    public PopWindosUtil.selectBackOnclic getSelectBackOnclic() {
        return this.selectBackOnclic;
    }

    public void setSelectBackOnclic(PopWindosUtil.selectBackOnclic selectBackOnclic) {
        this.selectBackOnclic = selectBackOnclic;
    }

    public PopWindosUtil(Context context) {
        this.context = context;
    }

    Context context;


    /**
     * Inflates the layout as a popup as wide as its parent and as tall as its content. Being
     * focusable lets it take input focus, and ADJUST_RESIZE shrinks it rather than letting the
     * soft keyboard cover it.
     */
    public PopupWindow createCustomPopupWindow(Context context, int viewId) {

        View convertView = View.inflate(context, viewId, null);
        PopupWindow menuWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return menuWindow;
    }

    /**
     * The two listener parameters are not attached to any view here. Every listener below uses the
     * context passed in, not the field. The callback reads the caller's billTypeModelList, whose
     * selection flags are changed in place.
     */
    public PopupWindow createSelectMenuWindow(Context context, View.OnClickListener itemClickListener, AdapterView.OnItemClickListener itemClickListener2, final List<BillTypeModel> billTypeModelList) {
        final PopupWindow menuWindow = createCustomPopupWindow(context, R.layout.pptoken_bill_select);
        GridViewInScrollView moreGridView = menuWindow.getContentView().findViewById(R.id.gv_more_items);
        final BillSelectAdapter billSelectAdapter = new BillSelectAdapter(context, billTypeModelList);
        moreGridView.setAdapter(billSelectAdapter);
        // Anonymous listeners can only capture effectively final locals, so one-element arrays act
        // as mutable cells the listeners share. type[0] starts at 0, so with no range or date
        // chosen, find reports empty times. name[0] starts at null, so with no grid item clicked,
        // the name is null.
        final String[] name = new String[1];
        final int[] type = new int[1];
        final TextView time_start_tv = menuWindow.getContentView().findViewById(R.id.time_start_tv);
        final TextView time_end_tv = menuWindow.getContentView().findViewById(R.id.time_end_tv);
        final TextView time_select_all_tv = menuWindow.getContentView().findViewById(R.id.time_select_all_tv);
        final TextView time_one_all_tv = menuWindow.getContentView().findViewById(R.id.time_one_all_tv);
        final TextView time_two_all_tv = menuWindow.getContentView().findViewById(R.id.time_two_all_tv);
        final TextView time_three_all_tv = menuWindow.getContentView().findViewById(R.id.time_three_all_tv);
        moreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the clicked type and marks only that model as selected, then hands the
                // list back to the adapter so the grid redraws the single highlight.
                name[0] = billTypeModelList.get(position).getType();
                for (int i = 0; i < billTypeModelList.size(); i++) {
                    if (position == i) {
                        billTypeModelList.get(i).setIsselect(true);
                    } else {
                        billTypeModelList.get(i).setIsselect(false);
                    }
                }
                billSelectAdapter.setData(billTypeModelList);
            }
        });

        time_start_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date; Calendar.MONTH is zero-based, as
                // DatePickerDialog expects.
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based
                        time_start_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // A picked date switches to custom mode (0) and greys out all four
                        // quick-range buttons. Picking a date and choosing a quick range therefore
                        // undo each other.
                        type[0] = 0;
                        time_select_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                        time_one_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                        time_two_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                        time_three_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));

                        time_select_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                        time_one_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                        time_two_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                        time_three_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        time_end_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Same flow as the start picker, writing the end field instead. It also resets the
                // mode to 0, so a range chosen earlier is dropped.
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based
                        time_end_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        type[0] = 0;
                        time_select_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                        time_one_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                        time_two_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                        time_three_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));

                        time_select_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                        time_one_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                        time_two_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                        time_three_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        time_select_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quick-range buttons follow one pattern: set the mode code, clear both date
                // fields so the typed dates cannot override the range, and give only the pressed
                // button the select_ff6823_bj background with white text. Code 1 means no time
                // bounds.
                type[0] = 1;
                time_start_tv.setText("");
                time_end_tv.setText("");

                time_select_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_ff6823_bj));
                time_one_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_two_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_three_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));

                time_select_all_tv.setTextColor(context.getResources().getColor(R.color.white));
                time_one_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_two_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_three_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
            }
        });

        time_one_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 later becomes a span ending now that starts at TimeUitil.getOderTime(30).
                type[0] = 2;
                time_start_tv.setText("");
                time_end_tv.setText("");

                time_select_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_one_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_ff6823_bj));
                time_two_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_three_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));

                time_select_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_one_all_tv.setTextColor(context.getResources().getColor(R.color.white));
                time_two_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_three_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
            }
        });

        time_two_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 later passes 90 to TimeUitil.getOderTime.
                type[0] = 3;
                time_start_tv.setText("");
                time_end_tv.setText("");
                time_select_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_one_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_two_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_ff6823_bj));
                time_three_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));

                time_select_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_one_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_two_all_tv.setTextColor(context.getResources().getColor(R.color.white));
                time_three_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
            }
        });
        time_three_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 later passes 180 to TimeUitil.getOderTime.
                type[0] = 4;
                time_start_tv.setText("");
                time_end_tv.setText("");
                time_select_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_one_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_two_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
                time_three_all_tv.setBackground(context.getResources().getDrawable(R.drawable.select_ff6823_bj));

                time_select_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_one_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_two_all_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
                time_three_all_tv.setTextColor(context.getResources().getColor(R.color.white));
            }
        });
        TextView all_find_tv = menuWindow.getContentView().findViewById(R.id.all_find_tv);

        all_find_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectBackOnclic != null) {
                    // The popup is dismissed before the times are worked out. Its views are still
                    // read afterwards, which is fine because dismissing does not clear their text.
                    menuWindow.dismiss();
                    String start_time = "";
                    String end_time = "";
                    // Turns the mode code into preset bounds. Code 0, code 1 and any other value
                    // leave both bounds empty here. For example, code 3 gives start =
                    // getOderTime(90) and end = getNowTime().
                    if (type[0] == 1) {
                        // whole range: no time filter
                    } else if (type[0] == 2) {
                        start_time = TimeUitil.getOderTime(30);
                        end_time = TimeUitil.getNowTime();
                    } else if (type[0] == 3) {
                        start_time = TimeUitil.getOderTime(90);
                        end_time = TimeUitil.getNowTime();
                    } else if (type[0] == 4) {
                        start_time = TimeUitil.getOderTime(180);
                        end_time = TimeUitil.getNowTime();
                    }
                    // Typed dates win whenever either field is non-empty; a date not picked stays
                    // empty (no bound). The end date counts to its last second. Dates have no zero
                    // padding, for example "2024-3-5 00:00:00".
                    if (TextUtils.isEmpty(time_end_tv.getText().toString().trim()) && TextUtils.isEmpty(time_start_tv.getText().toString().trim())) {
                        // With both date fields blank, the preset bounds from above are kept. An
                        // empty end also forces an empty start, so the bounds are never half set.
                        if (TextUtils.isEmpty(end_time)) {
                            start_time = "";
                        }
                    } else {
                        Log.i("shinemao1",name[0]+"type"+type[0]);
                        // isEmpty checks the untrimmed text, but the appended value is trimmed. If
                        // only an end of 2024-3-9 was picked, start is "" and end is "2024-3-9
                        // 23:59:59", overriding any preset.
                        end_time = TextUtils.isEmpty(time_end_tv.getText()) ? "" : time_end_tv.getText().toString().trim() + " 23:59:59";
                        start_time = TextUtils.isEmpty(time_start_tv.getText()) ? "" : time_start_tv.getText().toString().trim() + " 00:00:00";
                    }

                    // Reports the result. name may be null, and either time may be empty.
                    selectBackOnclic.selectBack(name[0], start_time, end_time);
                }
            }
        });
        return menuWindow;
    }


    /**
     * Receives the bill type name (may be null), and start and end times, each empty when unset.
     */
    public interface selectBackOnclic {
        void selectBack(String name, String start, String end);
    }
}
