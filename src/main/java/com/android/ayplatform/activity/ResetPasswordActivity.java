/*
 * Runs a three-step password reset inside one activity, showing one fragment per step in
 * R.id.content. init builds the select-mode, verify-code and reset fragments in that order and
 * gives each the same TurnNextListener. Through that listener a fragment moves the flow forward
 * and hands a Bundle to later steps via the shared mData field. nextStep stacks the next fragment
 * on top of the current one. Back removes stacked fragments, or finishes the activity at step 0,
 * and currentStep is the one index both directions read and change.
 */
package com.android.ayplatform.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.altano.appresource.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/anyuan_android/ResetPasswordActivity")
public class ResetPasswordActivity extends BaseActivity {

    /**
     * Index into showFragmentList of the step on screen; nextStep raises it and Back lowers it.
     */
    private int currentStep = 0;
    /**
     * Fragments in step order, built once; the same instances are shown again when the user goes
     * back and then forward.
     */
    private List<Fragment> showFragmentList;
    private TurnNextListener turnNextListener;

    public static int SELECT_MODE_MOBILE = 0;
    public static int SELECT_MODE_EMAIL = 1;

    /**
     * Callback given to every step fragment: turnNext advances the flow, and setBundle/getBundle
     * share one Bundle between steps, where the last write wins.
     */
    interface TurnNextListener {
        void turnNext();

        void setBundle(Bundle b);

        Bundle getBundle();
    }

    /**
     * Bundle last passed to setBundle; it stays null until a step sets it.
     */
    private Bundle mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.activity_bg));
        }
        // The light status bar flag needs API 23 and gives dark status icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_reset_password);
        init();
    }

    private void init() {
        showFragmentList = new ArrayList<>();
        turnNextListener = new TurnNextListener() {
            @Override
            public void turnNext() {
                nextStep();
            }

            @Override
            public void setBundle(Bundle b) {
                mData = b;
            }

            @Override
            public Bundle getBundle() {
                return mData;
            }
        };
        // The order of these adds fixes step numbers 0, 1 and 2, which Back's switch relies on.
        showFragmentList.add(new ResetPswSelectModeFragment(turnNextListener));
        showFragmentList.add(new ResetPswVerifyCodeFragment(turnNextListener));
        showFragmentList.add(new ResetPswResetStepFragment(turnNextListener));


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Step 0 uses replace so the container starts empty of earlier fragments, while later
        // steps are added on top so removing them uncovers the step below.
        fragmentTransaction.replace(R.id.content, showFragmentList.get(currentStep));
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void nextStep() {
        currentStep++;
        // Called from the last step, currentStep goes from 2 to 3, which equals the list size, so
        // nothing is shown.
        if (currentStep >= showFragmentList.size()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment nextFragment = showFragmentList.get(currentStep);
        fragmentTransaction.add(R.id.content, nextFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commitAllowingStateLoss();
        // The fragment may be one shown before and then removed by Back, so its state is reset
        // each time it is stacked again.
        if (nextFragment instanceof ResetPswVerifyCodeFragment){
            ((ResetPswVerifyCodeFragment) nextFragment).resetState();
        }else if (nextFragment instanceof ResetPswResetStepFragment){
            ((ResetPswResetStepFragment) nextFragment).resetState();
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * A public method taking a View matches the form android:onClick in a layout needs; it
     * delegates to Back.
     */
    public void onBack(View view) {
        Back();
    }

    @Override
    public void Back() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Example from step 2: case 2 removes the reset fragment and drops to 1, then falls into
        // case 1, which removes the verify fragment and drops to 0, so the select-mode fragment
        // shows again.
        switch (currentStep) {
            case 0:
                finish();
                break;
            case 2:
                // from the last step, go back past the verify-code step as well
                fragmentTransaction.remove(showFragmentList.get(currentStep));
                currentStep--;
            case 1:
                fragmentTransaction.remove(showFragmentList.get(currentStep));
                // Both cases' removals are committed here in one transaction; case 0 and default
                // begin a transaction but never commit it.
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commitAllowingStateLoss();
                currentStep--;
                break;
            default:
                break;
        }
    }
}
