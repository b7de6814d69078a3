/*
 * Lets the user browse external storage one directory at a time and pick files, then returns their
 * absolute paths as the "fileList" extra with RESULT_OK. onCreate reads the required
 * FileSelectorParam, sets up the list and loads the storage root. readFileData lists a directory
 * on an IO scheduler, then on the main thread swaps the adapter data and records currentDir.
 * Selections live in selectFileMap, keyed by parent directory path, which isCheck, checkFile, the
 * bottom-sheet delete callback, updateSelectTip and getSelectFileList all read or change. Moving
 * up the tree stops once currentDir equals rootDir.
 */
package com.wk.fileselectorlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.galveza.utils.Utils;
import com.wk.fileselectorlibrary.R;
import com.wk.fileselectorlibrary.R2;
import com.wk.fileselectorlibrary.adapter.FileAdapter;
import com.wk.fileselectorlibrary.adapter.FileSelectedAdapter;
import com.wk.fileselectorlibrary.callback.FileSelectorCallback;
import com.wk.fileselectorlibrary.model.FileModel;
import com.wk.fileselectorlibrary.model.FileSelectorParam;
import com.wk.fileselectorlibrary.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件选择页面
 */

public class FileChooseActivity extends CoreActivity implements FileSelectorCallback, ProgressDialogCallBack {

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R2.id.activity_file_choose_currentDir)
    TextView currentDirTv;
    @BindView(R2.id.activity_file_choose_backToPrevious)
    TextView backToPreviousTv;
    @BindView(R2.id.activity_file_choose_selectTip)
    TextView selectTipTv;
    @BindView(R2.id.activity_file_choose_selectFinish)
    TextView selectFinishTv;
    @BindView(R2.id.activity_file_choose_recycle)
    RecyclerView recyclerView;

    private FileAdapter adapter;
    private FileSelectorParam param;
    /**
     * Absolute path of external storage, which is both the first directory shown and the upper
     * limit for going back.
     */
    private String rootDir;
    /**
     * Set only when a listing finishes, on success or failure, so it is null until the first load
     * returns.
     */
    private String currentDir;
    /**
     * Accepts every existing directory, and existing files no larger than param.getMaxFileSize()
     * bytes, or of any size when that limit is zero or less.
     */
    private FileFilter fileFilter;

    /**
     * Selected absolute file paths grouped by their parent directory path; a key can stay behind
     * with an empty list after deselection, so counts add up list sizes instead of counting keys.
     */
    private Map<String, List<String>> selectFileMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose,"选择上传文件");
        // Order matters: views must be bound before initView touches recyclerView, and readIntent
        // must set fileFilter and rootDir before the first load uses them.
        ButterKnife.bind(this);
        readIntent();
        initView();
        readFileData(rootDir);
    }

    @Override
    protected void doMessage(Message msg) {

    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("param")) {
            param = intent.getParcelableExtra("param");
        }
        // A missing or null "param" extra stops creation with IllegalArgumentException, since the
        // filter, the count limit and the tip text all read it.
        if (param == null) {
            throw new IllegalArgumentException("请传递参数");
        }
        fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean accept = false;
                if (pathname.exists()) {
                    if (pathname.isDirectory()) {
                        accept = true;
                    } else {
                        if (param.getMaxFileSize() <= 0) {
                            accept = true;
                        } else {
                            // With a limit of 1048576, a 2000000-byte file is rejected and a
                            // 500000-byte file passes.
                            if (pathname.length() <= param.getMaxFileSize()) {
                                accept = true;
                            }
                        }
                    }
                }
                return accept;
            }
        };
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    }

    private void initView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.file_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new FileAdapter(this);
        // The adapter asks isCheck for each row's state and sends taps to checkFile or checkDir on
        // this activity.
        adapter.setFileSelectorCallback(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds FileModels off the main thread and applies them on the main thread; currentDir
     * changes only when the load returns, so a back press during a pending load still starts from
     * the old directory.
     */
    private void readFileData(final String fileDir) {
        Observable.create(new ObservableOnSubscribe<List<FileModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileModel>> e) throws Exception {
                // The listing is already narrowed by fileFilter, so oversized files never become
                // rows.
                List<File> fileList = FileUtil.getFileByDir(fileDir, fileFilter);
                List<FileModel> fileModelList = new ArrayList<>();
                for (File file : fileList) {
                    fileModelList.add(createFileModel(file));
                }
                e.onNext(fileModelList);
                e.onComplete();
            }
        })
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<FileModel>>(this) {
                    @Override
                    public void onSuccess(List<FileModel> fileModelList) {
                        adapter.setData(fileModelList);
                        adapter.notifyDataSetChanged();
                        // The directory becomes current only after its rows are in place, so the
                        // header and back button follow the list.
                        currentDir = fileDir;
                        currentDirTv.setText(currentDir);
                        updateBackToPreviousShow();
                    }

                    @Override
                    public void onFail(ApiException ae) {
                        super.onFail(ae);
                        // super.onFail runs first; the path is then adopted as current just as on
                        // success.
                        currentDir = fileDir;
                        currentDirTv.setText(currentDir);
                        updateBackToPreviousShow();
                    }
                });

    }

    @OnClick(R2.id.activity_file_choose_selectFinish)
    public void selectFinish(View view) {
        // Returns early when Utils.isFastDoubleClick reports true, so a double tap cannot finish
        // twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        Intent intent = new Intent();
        // Paths come ordered by directory key, then by the order they were picked within each
        // directory.
        intent.putExtra("fileList", getSelectFileList());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R2.id.activity_file_choose_backToPrevious)
    public void backToPrevious(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }

        // The guard keeps navigation from going above rootDir.
        if (!isCanBackToPrevious()) {
            return;
        }
        File file = new File(currentDir);
        readFileData(file.getParentFile().getAbsolutePath());
    }

    @OnClick(R2.id.activity_file_choose_selectTip)
    public void setSelectTipClick() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        List<String> fileList = getSelectFileList();
        // With nothing selected the sheet is not shown at all.
        if (fileList.isEmpty()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // A fresh FileModel is built per selected path, so the sheet's list is separate from the
        // main adapter's rows.
        final List<FileModel> fileModelList = getSelectFileModel(fileList);
        final FileSelectedAdapter selectedAdapter=new FileSelectedAdapter(this);
        selectedAdapter.setData(fileModelList);
        // In the sheet only delFile acts; the other callback methods do nothing or report
        // unchecked.
        selectedAdapter.setFileSelectorCallback(new FileSelectorCallback() {
            @Override
            public boolean isCheck(FileModel fileModel) {
                return false;
            }

            @Override
            public void checkFile(FileModel fileModel, int postion) {

            }

            @Override
            public void checkDir(FileModel fileModel, int postion) {

            }

            @Override
            public void delFile(FileModel fileModel) {
                // Removes the path from its directory's list, refreshes the matching row in the
                // main list if that directory is shown, updates the count, then drops the row from
                // the sheet or closes the sheet when it was the last one.
                String dirKey = fileModel.getFileDir();
                List<String> currentCacheFileList = selectFileMap.get(dirKey);
                String filePath = fileModel.getFilePath();
                currentCacheFileList.remove(filePath);
                //查找当前文件在当前目录中是否存在，存在进行notify
                //列表位置
                int positionInCurrentAdapter = -1;
                // Matches by path because the main adapter holds different FileModel objects than
                // the sheet.
                List<FileModel> list = adapter.getData();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    FileModel temp = list.get(i);
                    if (temp.getFilePath().equals(filePath)) {
                        positionInCurrentAdapter = i;
                        break;
                    }
                }
                if (positionInCurrentAdapter != -1) {
                    adapter.notifyItemChanged(positionInCurrentAdapter);
                }
                //更新选择数量
                updateSelectTip();
                //删除列表位置
                int positionInSelectAdapter = fileModelList.indexOf(fileModel);
                fileModelList.remove(positionInSelectAdapter);
                // Once the last entry is removed the sheet is dismissed, since an empty sheet has
                // nothing to show.
                if(fileModelList.size()>0){
                    selectedAdapter.notifyItemRemoved(positionInSelectAdapter);
                }else {
                    dialog.dismiss();
                }
            }
        });
        View bottomSheetView = View.inflate(this, R.layout.view_fileselect_bottomsheet, null);
        RecyclerView mRecyclerView = (RecyclerView) bottomSheetView.findViewById(R.id.view_fileselect_bottomsheet_recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, DividerItemDecoration.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.file_line));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(selectedAdapter);
        dialog.setContentView(bottomSheetView);
        // Touching outside the sheet closes it; selections already removed stay removed.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private List<FileModel> getSelectFileModel(List<String> fileList) {
        List<FileModel> fileModelList = new ArrayList<>();
        for (String filePath : fileList) {
            File file = new File(filePath);
            fileModelList.add(createFileModel(file));
        }
        return fileModelList;
    }

    /**
     * fileDir is the parent's absolute path, the same key selectFileMap uses; a size is recorded
     * only for files, so directories keep FileModel's default size.
     */
    private FileModel createFileModel(File file) {
        FileModel fileModel = new FileModel();
        fileModel.setFileName(file.getName());
        fileModel.setFilePath(file.getAbsolutePath());
        fileModel.setFile(!file.isDirectory());
        fileModel.setFileDir(file.getParentFile().getAbsolutePath());
        if (!file.isDirectory()) {
            fileModel.setFileSize(file.length());
        }

        return fileModel;
    }

    @Override
    public void onBackPressed() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Back first climbs one directory, as the back button does; only at rootDir does it close
        // the activity normally.
        if (isCanBackToPrevious()) {
            readFileData(new File(currentDir).getParentFile().getAbsolutePath());
        } else {
            super.onBackPressed();
        }
    }

    private boolean isCanBackToPrevious() {
        // Plain string comparison: any currentDir other than exactly rootDir counts as below the
        // root.
        return !rootDir.equals(currentDir);
    }

    private void updateBackToPreviousShow() {
        if (isCanBackToPrevious()) {
            backToPreviousTv.setVisibility(View.VISIBLE);
        } else {
            backToPreviousTv.setVisibility(View.GONE);
        }
    }

    private void updateSelectTip() {
        // Adds up every directory's list; for example {"/a": [x, y], "/b": []} gives 2, shown as
        // the tip text plus "2", or plus "2/5" when maxNum is 5.
        int selectCount = 0;
        Set<String> keySet = selectFileMap.keySet();
        for (String key : keySet) {
            List<String> temp = selectFileMap.get(key);
            if (temp != null) {
                selectCount += temp.size();
            }
        }

        if (param.getMaxNum() <= 0) {
            selectTipTv.setText(getResources().getString(R.string.select_tip) + selectCount);
        } else {
            selectTipTv.setText(getResources().getString(R.string.select_tip) + selectCount + "/" + param.getMaxNum());
        }
        // Finishing is allowed only with at least one file selected.
        if (selectCount > 0) {
            selectFinishTv.setTextColor(getResources().getColor(R.color.select_non_empty));
            selectFinishTv.setEnabled(true);
        } else {
            selectFinishTv.setTextColor(getResources().getColor(R.color.select_empty));
            selectFinishTv.setEnabled(false);
        }
    }

    private ArrayList<String> getSelectFileList() {
        List<String> keyList = new ArrayList<>();
        keyList.addAll(selectFileMap.keySet());
        // Directory keys sort by String.compareTo, so "/s/b" files come before "/s/c" files in the
        // result.
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        ArrayList<String> fileList = new ArrayList<>();
        for (String key : keyList) {
            List<String> temp = selectFileMap.get(key);
            if (temp != null) {
                fileList.addAll(temp);
            }
        }
        return fileList;
    }

    /**
     * No limit when maxNum is zero or less; otherwise true once the total selected reaches maxNum.
     * With maxNum 3 and three picked, a fourth pick is refused, while deselecting still works
     * because checkFile calls this only before adding.
     */
    private boolean hasReachMaxSize() {
        boolean isReachMaxSize = false;
        if (param.getMaxNum() <= 0) {
            isReachMaxSize = false;
        } else {
            if (selectFileMap.isEmpty()) {
                isReachMaxSize = false;
            } else {
                List<String> currentFileList = new ArrayList<>();
                Set<String> dirSet = selectFileMap.keySet();
                for (String key : dirSet) {
                    List<String> temp = selectFileMap.get(key);
                    if (temp != null) {
                        currentFileList.addAll(temp);
                    }
                }
                if (currentFileList.size() >= param.getMaxNum()) {
                    isReachMaxSize = true;
                } else {
                    isReachMaxSize = false;
                }
            }
        }
        return isReachMaxSize;
    }

    //------------------实现fileSelectorCallback接口-----------------------
    @Override
    public boolean isCheck(FileModel fileModel) {
        // A file counts as checked only when its path is in the list stored under its own parent
        // directory.
        String dirKey = fileModel.getFileDir();
        if (selectFileMap.containsKey(dirKey)) {
            List<String> fileList = selectFileMap.get(dirKey);
            if (fileList.contains(fileModel.getFilePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void checkFile(FileModel fileModel, int postion) {
        // Tapping a selected path deselects it whatever the limit; adding, to an existing or new
        // directory list, happens only below the limit, and a refused add changes nothing on
        // screen.
        String dirKey = fileModel.getFileDir();
        if (selectFileMap.containsKey(dirKey)) {
            List<String> fileList = selectFileMap.get(dirKey);
            if (fileList.contains(fileModel.getFilePath())) {
                fileList.remove(fileModel.getFilePath());
                adapter.notifyItemChanged(postion);
                updateSelectTip();
            } else {
                if (!hasReachMaxSize()) {
                    fileList.add(fileModel.getFilePath());
                    adapter.notifyItemChanged(postion);
                    updateSelectTip();
                }
            }
        } else {
            if (!hasReachMaxSize()) {
                // A directory's list is created on its first pick and then reused for later picks
                // there.
                List<String> fileList = new ArrayList<>();
                fileList.add(fileModel.getFilePath());
                selectFileMap.put(dirKey, fileList);
                adapter.notifyItemChanged(postion);
                updateSelectTip();
            }
        }
    }

    @Override
    public void checkDir(FileModel fileModel, int postion) {
        // Opening a directory simply loads it; currentDir moves when that load returns.
        readFileData(fileModel.getFilePath());
    }

    /**
     * Left empty here; removal goes through the callback built in setSelectTipClick.
     */
    @Override
    public void delFile(FileModel fileModel) {

    }

    /**
     * These forward the ProgressDialogCallBack hooks to CoreActivity's showProgress and
     * hideProgress.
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
