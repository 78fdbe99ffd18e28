/*
 * Hosts four tab fragments in one container and switches among them from a bottom bar of four
 * clickable layouts. Every switch goes through changeSwitch. It hides the current fragment, then
 * adds the target under a tag equal to its class's simple name, or shows the instance already
 * registered under that tag. It then recolours the four tab labels and icons. Fragments are added
 * lazily and then kept, only hidden and shown. A static reference to the created activity lets
 * other code jump to the shopping tab with an integer key, delivered as a fragment argument or as
 * an EventBus event.
 */
package com.dalrevex.cn;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Model.MessageEventModel;
import com.dalrevex.cn.TabHost.MyFragement;
import com.dalrevex.cn.TabHost.ShoppingFragement;
import com.dalrevex.cn.TabHost.WalletFragement;
import com.dalrevex.cn.TabHost.WokeFragement;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container whose id is the target of every add transaction.
     */
    private FrameLayout fragmentContent;

    private LinearLayout mainWokeLy,mainMypageLy,mainShoppingLy,mainWalletLy;
    private TextView mainWokeTv,mainShoppingTv,mainMypageTv,mainWalletTv;

    private Fragment myfragement;
    private Fragment shoppingfragement;
    private Fragment walletfragement;
    private Fragment wokefragement;
    /**
     * The fragment treated as visible; changeSwitch hides it before showing another fragment and
     * then replaces it with the target.
     */
    private Fragment currentFragment;

    /**
     * Null until the first onCreate runs; afterwards it refers to the most recently created
     * MainActivity.
     */
    private static MainActivity instance;


    public static final MainActivity instance(){
       return instance;
    }

    /**
     * Unlike a tab click, this passes key to the shopping fragment. It reaches the fragment either
     * as the "key" argument or as an event.
     */
    public void geToShoppingFragement(int key){
            changeSwitch(shoppingfragement, key);

    }


    /**
     * Assigned in initFragement; hideFragment and both switch methods dereference it, so
     * initFragement must have run first.
     */
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // currentFragment is assigned to the woke fragment before its first changeSwitch. On a
        // first start hideFragment then finds no tag for it and does nothing, and the fragment is added.
        initFragement();
        // Set only after initFragement, so by the time instance() returns this activity,
        // shoppingfragement and fragmentManager are already set.
        instance=this;
    }

    /**
     * New fragment objects are built on every call, but all lookups go by class-name tag. When the
     * system has restored fragments, those restored instances are the ones hidden and shown, and
     * the new objects are not added.
     */
    public  void initFragement(){
        //获得 fragement管理器
        fragmentManager =  getFragmentManager();
        //定义各个fragment
         myfragement=new MyFragement();
         shoppingfragement=new ShoppingFragement();
         walletfragement=new WalletFragement();
         wokefragement=new WokeFragement();
        currentFragment=wokefragement;
        // Fragments the system restored after a recreation are hidden, so the work tab starts alone.
        hideFragment(myfragement);
        hideFragment(shoppingfragement);
        hideFragment(walletfragement);
        changeSwitch(currentFragment,-1);
    }

    private void initView() {
        fragmentContent = findViewById(R.id.fragment_content);

        mainWokeLy = findViewById(R.id.main_woke_ly);
        mainWokeLy.setOnClickListener(this);
        mainWokeTv = findViewById(R.id.main_woke_tv);

        mainShoppingLy=findViewById(R.id.main_shopping_ly);
        mainShoppingLy.setOnClickListener(this);
        mainShoppingTv=findViewById(R.id.main_shopping_tv);

        mainWalletLy=findViewById(R.id.main_wallet_ly);
        mainWalletLy.setOnClickListener(this);
        mainWalletTv=findViewById(R.id.main_wallet_tv);

        mainMypageLy=findViewById(R.id.main_mypage_ly);
        mainMypageLy.setOnClickListener(this);
        mainMypageTv=findViewById(R.id.main_mypage_tv);


    }

    /**
     * Tags are the class simple name, so this code adds at most one fragment per class. If one
     * already exists it is shown, and targetFragment itself is left unused.
     */
    private void switchFragment (Fragment targetFragment) {
        if (targetFragment == null){
            return;
        }
        //拿到 目标fragment
        Fragment fragment = fragmentManager.findFragmentByTag(targetFragment.getClass().getSimpleName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) { //为空，则创建一个并添加到界面上
            transaction.add(fragmentContent.getId(),targetFragment,targetFragment.getClass().getSimpleName());

        } else { //不为空，显示出来

            transaction.show(fragment);
        }
        // commit schedules the transaction rather than running it now; the hide transaction that
        // changeSwitch committed just before is queued first, so the two apply in that order.
        transaction.commit();
    }

    /**
     * The arguments bundle must be set before the fragment is added, and it is written only on
     * that first add. Later keys do not update the arguments.
     */
    private void switchFragmentWithKey(Fragment targetFragment,int key) {
        if (targetFragment == null){
            return;
        }
        //拿到 目标fragment
        Fragment fragment = fragmentManager.findFragmentByTag(targetFragment.getClass().getSimpleName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) { //为空，则创建一个并添加到界面上
            Bundle bundle = new Bundle();
            bundle.putInt("key",key);
            targetFragment.setArguments(bundle);
            transaction.add(fragmentContent.getId(),targetFragment,targetFragment.getClass().getSimpleName());

        } else { //不为空，显示出来
            // The event is posted immediately, while the show below only takes effect once the
            // transaction commits.
            EventBus.getDefault().post(new MessageEventModel(key));
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //隐藏fragment
    private void hideFragment (Fragment targetFragment) {
        if (targetFragment == null){
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(targetFragment.getClass().getSimpleName());
        if (fragment != null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }



    /**
     * A key of -1 means no key is passed. The current fragment is hidden before the target is
     * shown, and the target then becomes currentFragment, which drives the tab highlighting.
     */
    private void changeSwitch(Fragment fragment,int key){
        if (fragment == null){
            return;
        }
        // Hiding first keeps only one fragment visible. When the target is already current, e.g.
        // when the active tab is tapped, the hide and then the show are queued in that order, so
        // the fragment ends up visible again.
        hideFragment(currentFragment);
        if(key!=-1){
            switchFragmentWithKey(fragment,key);
        }else {
            switchFragment(fragment);
        }

        currentFragment=fragment;
        // Exactly one tab is highlighted per switch; the final else covers WalletFragement and any
        // other fragment type passed in.
        if(currentFragment instanceof MyFragement){
            changeMypage(true);
            changeShopping(false);
            changeWallet(false);
            changewoke(false);
        }else if(currentFragment instanceof ShoppingFragement){
            changeMypage(false);
            changeShopping(true);
            changeWallet(false);
            changewoke(false);
        }else if(currentFragment instanceof WokeFragement){
            changeMypage(false);
            changeShopping(false);
            changeWallet(false);
            changewoke(true);
        }else {
            changeMypage(false);
            changeShopping(false);
            changeWallet(true);
            changewoke(false);
        }
    }






    @Override
    public void onClick(View v) {
        // Each of the four tab layouts maps to its fragment with key -1, so a tab click never
        // sends a key.
        int id = v.getId();
        if (id == R.id.main_mypage_ly) {
            changeSwitch(myfragement,-1);
        } else if (id == R.id.main_shopping_ly) {
            changeSwitch(shoppingfragement,-1);
        } else if (id == R.id.main_wallet_ly) {
            changeSwitch(walletfragement,-1);
        } else if (id == R.id.main_woke_ly) {
            changeSwitch(wokefragement,-1);
        }
    }


    /**
     * The selected state uses the main_color_text colour and the _down icon, and the unselected
     * state uses main_tab_color and the plain icon. The other three change methods follow the same
     * pattern for their own tab.
     */
    public void changewoke(boolean isSelected){
        if(isSelected){
            mainWokeTv.setTextColor((getResources().getColor(R.color.main_color_text)));
            //修改图片
            Drawable dra = getResources().getDrawable(R.drawable.bottome_work_down);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainWokeTv.setCompoundDrawables(null, dra, null, null);
        }else{
            mainWokeTv.setTextColor((getResources().getColor(R.color.main_tab_color)));

            Drawable dra = getResources().getDrawable(R.drawable.bottome_work);

            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainWokeTv.setCompoundDrawables(null, dra, null, null);
        }


    }
    public void changeShopping(boolean isSelected){
        if(isSelected){
            mainShoppingTv.setTextColor((getResources().getColor(R.color.main_color_text)));
            //修改图片
            Drawable dra = getResources().getDrawable(R.drawable.bottome_goods_down);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainShoppingTv.setCompoundDrawables(null, dra, null, null);
        }else{
            mainShoppingTv.setTextColor((getResources().getColor(R.color.main_tab_color)));
            //修改图片
            Drawable dra = getResources().getDrawable(R.drawable.bottome_goods);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainShoppingTv.setCompoundDrawables(null, dra, null, null);
        }
    }
    public void changeMypage(boolean isSelected){
        if(isSelected){
            mainMypageTv.setTextColor((getResources().getColor(R.color.main_color_text)));
            //修改图片
            Drawable dra = getResources().getDrawable(R.drawable.bottome_user_down);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainMypageTv.setCompoundDrawables(null, dra, null, null);
        }else{
            mainMypageTv.setTextColor((getResources().getColor(R.color.main_tab_color)));
            //修改图片
            Drawable dra = getResources().getDrawable(R.drawable.bottome_user);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainMypageTv.setCompoundDrawables(null, dra, null, null);
        }
    }
    public void changeWallet(boolean isSelected){
        if(isSelected){
            mainWalletTv.setTextColor((getResources().getColor(R.color.main_color_text)));
            //修改图片
            Drawable dra = getResources().getDrawable(R.drawable.bottome_wallet_down);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainWalletTv.setCompoundDrawables(null, dra, null, null);
        }else{
            mainWalletTv.setTextColor((getResources().getColor(R.color.main_tab_color)));
            //修改图片
            Drawable dra = getResources().getDrawable(R.drawable.bottome_wallet);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mainWalletTv.setCompoundDrawables(null, dra, null, null);
        }
    }



}
