/*
 * Lets the user pick images from the device's media store and returns the chosen file paths to the
 * caller. onCreate binds the views and reads a required FileSelectorParam from the intent. It then
 * sets up a four-column image grid and a horizontal strip of selected images, and loads the image
 * list off the main thread. The grid adapter asks isCheck and calls checkFile back on this
 * activity, and selectList is the one record of selected paths that drives both views. Tapping the
 * finish button returns that list in the "fileList" extra with RESULT_OK.
 */
package com.wk.fileselectorlibrary.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.baseview.CoreActivity;
import com.galveza.utils.ToastUtil;
import com.galveza.utils.Utils;
import com.wk.fileselectorlibrary.R;
import com.wk.fileselectorlibrary.R2;
import com.wk.fileselectorlibrary.adapter.ImageAdapter;
import com.wk.fileselectorlibrary.adapter.ImageSmallAdapter;
import com.wk.fileselectorlibrary.callback.ImageSelectorCallback;
import com.wk.fileselectorlibrary.model.FileSelectorParam;
import com.wk.fileselectorlibrary.model.ImageModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageChooseActivity extends CoreActivity implements ImageSelectorCallback, ProgressDialogCallBack {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R2.id.activity_image_choose_selectRecycler)
    RecyclerView selectRecycler;
    @BindView(R2.id.activity_image_choose_selectFinish)
    TextView selectFinishTv;
    @BindView(R2.id.activity_image_choose_recycle)
    RecyclerView recyclerView;
    private ImageAdapter adapter;
    private ImageSmallAdapter smallAdapter;

    private FileFilter fileFilter;
    private FileSelectorParam param;

    /**
     * Holds the selected paths in selection order. It is handed to the strip adapter, and
     * checkFile uses indexes into this list when it notifies the strip.
     */
    private ArrayList<String> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose,"相册");

        // Must run before initView, which configures the bound views.
        ButterKnife.bind(this);
        // Must come before readFileData, because its filter reads param; if the extra is missing,
        // the exception propagates out of onCreate.
        readIntent();
        initView();
        readFileData();
    }

    @Override
    protected void doMessage(Message msg) {

    }

    private void readIntent() {
        Intent intent = getIntent();
        // If the "param" extra is absent or unparcels to null, param stays null and the exception
        // below is thrown.
        if (intent.hasExtra("param")) {
            param = intent.getParcelableExtra("param");
        }
        if (param == null) {
            throw new IllegalArgumentException("请传递参数");
        }
        // Keeps only existing regular files. A maxFileSize of zero or less means no size limit;
        // for example, with a limit of 2,000,000 a 3,000,000-byte file is rejected.
        fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (!pathname.exists() || pathname.isDirectory()) {
                    return false;
                }

                if (param.getMaxFileSize() > 0 && pathname.length() > param.getMaxFileSize()) {
                    return false;
                }

                return true;
            }
        };
    }

    private void initView() {

        // The span count of 4 is also passed to the adapter so that it can work out the square
        // cell size.
        final GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter(this);
        adapter.setImageSelectorCallback(this);
        // Must be set before the RecyclerView creates its first holder, because each holder takes
        // the cell size only when it is constructed.
        adapter.setColnum(layoutManager.getSpanCount());
        recyclerView.setAdapter(adapter);


        LinearLayoutManager smallLayoutManager = new LinearLayoutManager(this);
        smallLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRecycler.setLayoutManager(smallLayoutManager);
        smallAdapter = new ImageSmallAdapter(this);
        smallAdapter.setImageSelectorCallback(this);
        smallAdapter.setData(selectList);
        selectRecycler.setAdapter(smallAdapter);

        // selectList is empty at this point, so the finish button starts disabled and grey.
        updateSelectStatus();
    }

    private void readFileData() {
        // Queries the media store on an IO scheduler, turns each row into an ImageModel, filters
        // and fills it, and delivers the list to the grid on the main thread.
        Observable.create(new ObservableOnSubscribe<List<ImageModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageModel>> emitter) {

                ArrayList<ImageModel> imageList = new ArrayList<>();
                // A null selection returns every image, sorted ascending by _ID; only the DATA
                // path column is read from each row.
                Cursor imageCursor = getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, null,
                        null, MediaStore.Images.Media._ID);
                // With a null or empty cursor no items are added, and an empty list is still
                // emitted below.
                if (imageCursor !=null && imageCursor.getCount() > 0) {
                    while (imageCursor.moveToNext()) {
                        ImageModel item = new ImageModel();
                        item.setFilePath(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                        imageList.add(item);
                    }
                }

                if (imageCursor != null) {
                    imageCursor.close();
                }

                // newest images first
                Collections.reverse(imageList);

                if (!imageList.isEmpty()) {

                    // Walks backwards so that remove(i) never shifts an element that has not been
                    // visited yet, and the newest-first order is kept.
                    for (int i = imageList.size()-1; i>=0; i--) {
                        ImageModel imageModel = imageList.get(i);
                        File f = new File(imageModel.getFilePath());
                        if (!fileFilter.accept(f)) {
                            imageList.remove(i);
                        } else {
                            // Only files accepted by the filter get their directory, name and size
                            // filled in.
                            imageModel.setFileDir(f.getParentFile().getAbsolutePath());
                            imageModel.setFileName(f.getName());
                            imageModel.setFileSize(f.length());
                        }
                    }
                }

                // Exactly one list is emitted, and it may be empty.
                emitter.onNext(imageList);
                emitter.onComplete();
            }
        }).subscribeOn(Rx.createIOScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<ImageModel>>(this) {
                               @Override
                               public void onSuccess(List<ImageModel> imageModels) {
                                   // Replaces the adapter's whole list, so a full refresh is used
                                   // rather than per-item notifications.
                                   adapter.setData(imageModels);
                                   adapter.notifyDataSetChanged();
                               }

                               @Override
                               public void onFail(ApiException e) {
                                   // Failure handling is left to the base callback, and the grid
                                   // keeps its previous (initially empty) data.
                                   super.onFail(e);
                               }
                           });
    }

    @OnClick(R2.id.activity_image_choose_selectFinish)
    public void selectFinish(View v) {

        // Ignores rapid repeat taps; the binding's click listener also debounces.
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent();
            // Passes the live selection list. The button is enabled only while the list is
            // non-empty.
            intent.putExtra("fileList", getSelectFileList());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private ArrayList<String> getSelectFileList() {
        return selectList;
    }

    private boolean hasReachMaxSize() {
        // Returns true only when a positive maxNum has been reached. For example, with maxNum 3,
        // three selections give true; with maxNum 0 it never does.
        if (param.getMaxNum() > 0 && !selectList.isEmpty() && selectList.size() >= param.getMaxNum()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCheck(ImageModel imageModel) {
        // Selection is matched by file path, so models with the same path share one check state.
        return selectList.contains(imageModel.getFilePath());
    }

    @Override
    public void checkFile(ImageModel imageModel, int postion) {

        // Toggles the image: a selected path is removed, and an unselected one is added unless the
        // limit is reached.
        if (selectList.contains(imageModel.getFilePath())) {
            // The index is taken before removal so that the strip is told which row disappeared.
            int index = selectList.indexOf(imageModel.getFilePath());
            selectList.remove(imageModel.getFilePath());
            // Redraws the grid cell so that its check icon reflects the new state.
            adapter.notifyItemChanged(postion);

            smallAdapter.notifyItemRemoved(index);

        } else {
            if (!hasReachMaxSize()) {
                selectList.add(imageModel.getFilePath());
                adapter.notifyItemChanged(postion);

                // New paths are appended, so the strip inserts at the last index.
                smallAdapter.notifyItemInserted(selectList.size()-1);

            } else {
                // At the limit the selection is left unchanged and a toast shows maxNum.
                ToastUtil.getInstance().showShortToast("只能选" + param.getMaxNum() + "张");
            }
        }

        // Runs after every toggle, including a refused one, to keep the finish button in step with
        // the list.
        updateSelectStatus();
    }

    private void updateSelectStatus() {
        // The finish button is enabled, with the non-empty colour, only while at least one path is
        // selected.
        if (!selectList.isEmpty()) {
            selectFinishTv.setTextColor(getResources().getColor(R.color.select_non_empty));
            selectFinishTv.setEnabled(true);
        } else {
            selectFinishTv.setTextColor(getResources().getColor(R.color.select_empty));
            selectFinishTv.setEnabled(false);
        }
    }

    /**
     * Routes the base callback's progress hooks to the activity's own progress display.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
