/*
 * Hosts a home screen with three bottom tabs and switches between fragments in the frame
 * main_framlayoutId. A tap on a tab recolours the bar through clearBottom and then calls selected,
 * which creates a tab's fragment on first use and afterwards only shows or hides it in one
 * transaction. Back presses go first to the fragment registered through setSelectedFragment, then
 * to the fragment back stack, and only then to a two-press exit check that uses firstTime.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.BackHandledInterface;
import com.ralretro.zhongchou.common.BackHandledFragment;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.fragment.InformationFragment;
import com.ralretro.zhongchou.fragment.MeFragment;
import com.ralretro.zhongchou.fragment.MockInformationFragment;
import com.ralretro.zhongchou.utils.MyActivityManager;

public class HomeMockActivity extends BaseActivity implements View.OnClickListener,BackHandledInterface {
    private LinearLayout bottom_fir,bottom_two,bottom_thr,main_mock_bottom_ll;
    private ImageView bottom_fir_img,bottom_two_img,bottom_thr_img;
    private TextView bottom_fir_txt,bottom_two_txt,bottom_thr_txt;
    /**
     * mTab1 to mTab4 stay null until their position is first selected; after that the same
     * instance is shown again rather than recreated, so a fragment keeps its state while hidden.
     */
    private Fragment mTab1,mTab2,mTab3,mTab4;
    private long firstTime = 0;//第一次按返回键时记录的系统时间
    /**
     * Set by setSelectedFragment; when it is non-null it gets the first chance to consume a back
     * press.
     */
    private BackHandledFragment mBackHandedFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mock);
        initView();
    }

    private void initView() {
        bottom_fir=(LinearLayout)findViewById(R.id.bottom_fir);
        bottom_fir.setOnClickListener(this);
        bottom_fir_img=(ImageView)findViewById(R.id.bottom_fir_img);
        bottom_fir_txt=(TextView)findViewById(R.id.bottom_fir_txt);

        bottom_two=(LinearLayout)findViewById(R.id.bottom_two);
        bottom_two.setOnClickListener(this);
        bottom_two_img=(ImageView)findViewById(R.id.bottom_two_img);
        bottom_two_txt=(TextView)findViewById(R.id.bottom_two_txt);

        bottom_thr=(LinearLayout)findViewById(R.id.bottom_thr);
        bottom_thr.setOnClickListener(this);
        bottom_thr_img=(ImageView)findViewById(R.id.bottom_thr_img);
        bottom_thr_txt=(TextView)findViewById(R.id.bottom_thr_txt);

        main_mock_bottom_ll=(LinearLayout)findViewById(R.id.main_mock_bottom_ll);

        // All three tabs are reset to grey, then the first tab is marked red and position 0 is
        // opened, so the screen starts on that tab.
        clearBottom();
        bottom_fir_img.setImageResource(R.mipmap.tabber_main_selected);
        bottom_fir_txt.setTextColor(getResources().getColor(R.color.main_red));
        selected(0);
    }
    private void clearBottom() {
        bottom_fir_img.setImageResource(R.mipmap.tabber_home_normal);
        bottom_two_img.setImageResource(R.mipmap.infor);
        bottom_thr_img.setImageResource(R.mipmap.tabber_uc_normal);

        bottom_fir_txt.setTextColor(getResources().getColor(R.color.main_bottom_grey));
        bottom_two_txt.setTextColor(getResources().getColor(R.color.main_bottom_grey));
        bottom_thr_txt.setTextColor(getResources().getColor(R.color.main_bottom_grey));
    }
    /**
     * Public, so a hosted fragment can hide the bottom bar; GONE also frees the bar's layout
     * space, unlike INVISIBLE.
     */
    public void setBottomStatus(boolean isShow){
        if (isShow){
            main_mock_bottom_ll.setVisibility(View.VISIBLE);
        }else {
            main_mock_bottom_ll.setVisibility(View.GONE);

        }
    }
    public void selected(int position){
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // Existing tabs are hidden in the same transaction before the chosen one is added or
        // shown, so after commit the chosen fragment is the one brought forward.
        hideFragment(transaction);
        // A position outside 0 to 3 matches no case, so the commit only hides the tabs.
        switch (position) {
            case 0:
                if (mTab1 == null){
                    mTab1 = new ScheduleMockFragment();
                    transaction.add(R.id.main_framlayoutId,mTab1);
                }else {
                    transaction.show(mTab1);
                }
                break;
            case 1:
                if (mTab2==null) {
                    mTab2=new MockInformationFragment();
                    transaction.add(R.id.main_framlayoutId,mTab2);
                }else {
                    transaction.show(mTab2);
                }
                break;
            case 2:
                if (mTab3 == null){
                    mTab3 = new MeFragment();
                    transaction.add(R.id.main_framlayoutId,mTab3);
                }else {
                    transaction.show(mTab3);
                }
                break;
            case 3:
                if (mTab4 == null){
                    mTab4 = new InformationFragment();
                    transaction.add(R.id.main_framlayoutId,mTab4);
                }else {
                    transaction.show(mTab4);
                }
                break;
        }
        transaction.commit();
    }
    /**
     * The null checks skip tabs whose fragment was never created.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mTab1 != null){
            transaction.hide(mTab1);
        }
        if (mTab2 != null){
            transaction.hide(mTab2);
        }
        if (mTab3 != null){
            transaction.hide(mTab3);
        }
    }
    @Override
    public void onClick(View v) {
        // The three bottom tabs switch here; any other id falls to default and does nothing.
        switch (v.getId()){
            case R.id.bottom_fir:
                // clearBottom runs before recolouring so the previously selected tab loses its red
                // icon and text.
                clearBottom();
                bottom_fir_img.setImageResource(R.mipmap.tabber_main_selected);
                bottom_fir_txt.setTextColor(getResources().getColor(R.color.main_red));
                selected(0);
                break;
            case R.id.bottom_two:
                clearBottom();
                bottom_two_img.setImageResource(R.mipmap.infor_selected);
                bottom_two_txt.setTextColor(getResources().getColor(R.color.main_red));
                selected(1);
                break;
            case R.id.bottom_thr:
                clearBottom();
                bottom_thr_img.setImageResource(R.mipmap.tabber_my_selected);
                bottom_thr_txt.setTextColor(getResources().getColor(R.color.main_red));
                selected(2);
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed(){
        // The activity handles the press only when no fragment is registered or the registered one
        // returns false.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()){
            // With entries on the fragment back stack, back pops one entry instead of starting the
            // exit check.
            if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                // Two presses within 3000 ms exit: a first press at t=10000 stores firstTime and
                // toasts; a second at t=12500 gives 2500 < 3000 and calls exit(), while one at
                // t=14000 gives 4000 and just restarts the window.
                if(System.currentTimeMillis() - firstTime < 3000){
                    MyActivityManager.getInstance().exit();
                }else {
                    firstTime = System.currentTimeMillis();
                    showToast("再按一次退出应用");
                }
            }else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }
    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }
}
