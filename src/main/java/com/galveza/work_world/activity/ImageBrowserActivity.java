/*
 * Full-screen viewer that pages through pictures passed in the intent, with one fragment per
 * picture and a "current/total" counter. onCreate first wires the page listener, then reads the
 * pictures and start position. It then builds a fragment for each picture, stored under "pic", and
 * only then sets the adapter, which reads the shared fragments list. The body starts transparent
 * and is switched to black by the global layout callback.
 */
package com.galveza.work_world.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveza.baseview.CoreActivity;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.view.imageViewPager.HackyViewPager;

import java.util.ArrayList;

@Route(path = "/work_world/ImageBrowserActivity")
public class ImageBrowserActivity extends CoreActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    private ArrayList<ImageBrowserFragment> fragments;
    private PhotoFragmentAdapter adapter;
    private ViewPager mViewPager;
    private int position;
    private int size;
    private TextView number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser, "");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        number = (TextView) getDelegate().findViewById(R.id.image_browser_num);
        mViewPager = (HackyViewPager) getDelegate().findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getBodyParent().setBackgroundColor(Color.TRANSPARENT);
        // This listener is never removed, so the black background is set again on every layout
        // pass of the body view.
        getBodyParent().getViewTreeObserver().addOnGlobalLayoutListener(this);
        ArrayList<PictureEntity> list = getIntent().getParcelableArrayListExtra("pic_path");
        position = getIntent().getIntExtra("position", 0);
        // A missing extra is treated as an empty list, giving zero pages and a "0/0" counter.
        if (list == null) {
            list = new ArrayList<>();
        }
        size = list.size();
        // The adapter holds no copy: getItem and getCount read the fragments field at call time,
        // so filling the list after this line is fine.
        adapter = new PhotoFragmentAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageBrowserFragment fragment = new ImageBrowserFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("pic", list.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mViewPager.setAdapter(adapter);
        // Out-of-range start positions fall back to 0. With 7 pictures and position 9, the pager
        // opens on the first page and shows "1/7".
        if (position < 0 || position >= size) {
            position = 0;
        }
        mViewPager.setCurrentItem(position);
        updatePage(position);
    }


    @Override
    public void onGlobalLayout() {
        getBodyParent().setBackgroundColor(Color.BLACK);

    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    protected void doMessage(Message msg) {

    }

    private void updatePage(int pos) {
        // size is fixed in onCreate, so the counter total never changes while paging.
        if (size <= 0) {
            number.setText("0/0");
        } else {
            number.setText((pos + 1) + "/" + size);
        }
    }

    private class PhotoFragmentAdapter extends FragmentPagerAdapter {

        public PhotoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }
}
