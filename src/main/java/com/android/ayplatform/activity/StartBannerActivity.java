/*
 * Shows a full-screen, four-page intro pager and closes with RESULT_OK when its button is pressed.
 * Once the pager has been laid out, one ImageView per banner drawable is built, all sharing one
 * width-fitting matrix. A page listener then morphs the commit button as the user swipes. On pages
 * 0–2 the button slides right and stays disabled. Between page 2 and 3 it grows, rises and the
 * index bar fades out. On page 3 it is enabled and labelled. `offsetTransX` is the one value
 * shared between the layout pass and the listener.
 */
package com.android.ayplatform.activity;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ayplatform.R;
import com.galveza.work_world.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StartBannerActivity extends BaseActivity {

    private ViewPager bannerImage;
    private List<Drawable> drawables;
    private LinearLayout indexTabLayout;
    private List<View> viewList;
    private Button button_commit;
    /**
     * Magnitude of the button's starting horizontal translation, read after layout; the swipe
     * animation uses it as its unit distance.
     */
    private float offsetTransX = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before `setContentView`; the flag hides the status
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start_banner);

        bannerImage = (ViewPager) findViewById(R.id.start_image_banner);
        indexTabLayout = (LinearLayout) findViewById(R.id.index_bar);
        button_commit = (Button) findViewById(R.id.button_commit);
        drawables = new ArrayList<Drawable>();
        viewList = new ArrayList<View>();

        button_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        drawables.add(getResources().getDrawable(R.drawable.start_banner_1));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_2));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_3));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_4));
        // Posted so it runs after the first layout pass; before then the pager's width and height
        // read as 0 and the scale would be 0.
        bannerImage.post(new Runnable() {
            @Override
            public void run() {
                Matrix matrix = new Matrix();
                float dx = 0;
                float dWidth = drawables.get(0).getIntrinsicWidth();
                float vWidth = bannerImage.getWidth();
                float vHeight = bannerImage.getHeight();
                // Scale makes the first drawable's width fill the pager: a 1080 px wide drawable
                // in a 720 px pager gives 720 / 1080 ≈ 0.667.
                float scale = vWidth / dWidth;
                if (dWidth > vWidth) {
                    dx = (vWidth - dWidth * scale) * 0.5f;
                }

                // One matrix, derived from the first drawable only, is applied to every page, so
                // banners of other widths are not fitted separately.
                matrix.setScale(scale, scale);
                matrix.postTranslate(Math.round(dx), 0);
                for (Drawable drawable : drawables) {
                    ImageView itemView = new ImageView(StartBannerActivity.this);
                    itemView.setLayoutParams(new ViewGroup.LayoutParams((int) vWidth, (int) vHeight));
                    itemView.setScaleType(ImageView.ScaleType.MATRIX);
                    itemView.setImageMatrix(matrix);
                    itemView.setImageDrawable(drawable);
                    itemView.setBackgroundColor(Color.WHITE);
                    viewList.add(itemView);
                }
                // Pages exist only from this point; the page listener below can already be
                // attached because it only moves the button.
                bannerImage.setAdapter(new PhotoPagerAdapter(viewList));
                bannerImage.getAdapter().notifyDataSetChanged();
                // Read here, after layout, so that any translation given to the button in the
                // layout is already applied.
                offsetTransX = Math.abs(button_commit.getTranslationX());
            }
        });
        bannerImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Captured once when the listener is built; the same params object is changed in place
            // on every scroll, and `height` and `width` keep the original size that all scaling
            // starts from.
            ViewGroup.LayoutParams params = button_commit.getLayoutParams();
            float height = params.height;
            float width = params.width;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With four drawables, position 3 is the last page, where the button becomes the
                // full-size, enabled entry button.
                if (position==3){
                    button_commit.setEnabled(true);
                    indexTabLayout.setAlpha(0);
                    button_commit.setTranslationY(-offsetTransX/2);
                    button_commit.setText("进入示例应用");


                    params.height = (int) (height*6);
                    params.width = (int) (width*16);

                    button_commit.setLayoutParams(params);
                    button_commit.setTranslationX(0);
                }else{
                    // Swiping from page 2 toward page 3 interpolates on `positionOffset`. At
                    // offset 0.5 the index bar alpha is 0.5, the height is 3.5× and the width 8.5×
                    // the original.
                    if (position==2&&positionOffset>=0&&positionOffset<1){
                        button_commit.setEnabled(false);
                        button_commit.setText("");
                        indexTabLayout.setAlpha(1-positionOffset);
                        button_commit.setTranslationY(-offsetTransX/2*positionOffset);

                        params.height = (int) (height*(1+5*positionOffset));
                        params.width = (int) (width*(1+15*positionOffset));
                        button_commit.setLayoutParams(params);

                        // p1 moves two thirds of `offsetTransX` per page from -offsetTransX at
                        // page 0, and p2 (offset to the 10th power) pulls the button back near the
                        // end. At offset 1, p1 = offsetTransX and p2 = offsetTransX, so the
                        // translation reaches the 0 used on page 3. At offset 0.5, p1 = 2/3 ·
                        // offsetTransX and p2 = offsetTransX / 1024.
                        float p1 =-offsetTransX+offsetTransX*2/3*(position+positionOffset);
                        float p2 = offsetTransX*positionOffset*positionOffset*
                                positionOffset*positionOffset*positionOffset*positionOffset*positionOffset*positionOffset*positionOffset*positionOffset;
                        button_commit.setTranslationX(p1-p2);
                    }else{
                        button_commit.setEnabled(false);

                        // Same linear slide as p1 above: -offsetTransX at page 0, -1/3 ·
                        // offsetTransX at page 1, +1/3 · offsetTransX at page 2.
                        button_commit.setTranslationX(-offsetTransX+offsetTransX*2/3*(position+positionOffset));
                        button_commit.setText("");
                        indexTabLayout.setAlpha(1);
                        button_commit.setTranslationY(0);
                        params.height = (int) (height);
                        params.width = (int) (width);
                    }
                }

            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void finish() {
        // Every finish, including the button's, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
}
