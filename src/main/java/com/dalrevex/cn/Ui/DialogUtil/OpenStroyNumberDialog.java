/*
 * A bottom-anchored dialog lists the given story models under a title and passes item taps to a
 * listener supplied by the caller. The constructor inflates the layout, stores its arguments and
 * then runs init, which binds the title, the adapter and the listener. show then stretches the
 * window across the bottom of the screen.
 */
package com.dalrevex.cn.Ui.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.cn.Adapter.OpenStroyAdpter;
import com.dalrevex.cn.Model.StoryModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class OpenStroyNumberDialog extends Dialog {


    private List<StoryModel> storyModels =new ArrayList<>();
    Activity activity;

    private TextView tv_dialog_title;
    private ImageView iv_dialog_back;
    private ListView listview;
    private String title;
    private OpenStroyAdpter adapter;
    String[] names;


    AdapterView.OnItemClickListener onItemClickListener;

    public OpenStroyNumberDialog(Activity activity, List<StoryModel> storyModels ,
                                 AdapterView.OnItemClickListener onItemClickListener, String title) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.open_story_number_dialog);
        this.storyModels=storyModels;
        this.activity=activity;
        this.onItemClickListener=onItemClickListener;
        this.title = title;
        // init runs last because it reads title, storyModels and the listener. The layout is set
        // first so that findViewById can find the title and list views.
        init();
    }



    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(), once the window exists. The dialog sits
        // at the bottom, full width and as tall as its content. Removing the decor padding lets it
        // reach the screen edges.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.BOTTOM;
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(window);
    }

    private void init(){
        tv_dialog_title=this.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        listview=this.findViewById(R.id.listview);
        // The adapter gets the same title as the header text and is attached to the list before
        // its data is set.
        adapter=new OpenStroyAdpter(activity,title);
        listview.setAdapter(adapter);
        adapter.setData(storyModels);
        listview.setOnItemClickListener(onItemClickListener);
    }

}
