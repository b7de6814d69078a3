/*
 * Composes a work-circle post from text, up to a set number of pictures, an optional link,
 * @-mentions of colleagues and an optional location, then sends it to the service or hands it back
 * to the caller. Intent extras seed the link, a shared picture and shared text. Pickers opened
 * through ARouter and the camera report back in onActivityResult, which updates the picture list,
 * the mention spans, the location fields and whether the header's publish button is enabled. On
 * publish, sendPost builds a PostItem from these fields. When no link is set and the text holds a
 * URL, it first fetches a page title on a background ParseTask. With fromShare the post goes
 * straight to WorkWorldServiceImpl; otherwise it is returned as the "postitem" result and the
 * screen finishes.
 */
package com.galveza.work_world.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.galveza.baseview.CoreActivity;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.utils.Utils;
import com.galveza.work_world.R;
import com.galveza.work_world.R2;
import com.galveza.work_world.adapter.GridViewAdapter;
import com.galveza.work_world.config.REQ_POST_ACTION;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;
import com.galveza.work_world.utils.UriUtil;
import com.galveza.work_world.view.AYWordTalkEditText;
import com.galveza.work_world.view.AYWordTalkEditText.SpannBean;
import com.galveza.messagecenter.view.InputFaceView;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 工作圈发表说说界面
 */
@Route(path = "/work_world/WorkworldTalkingActivity")
public class WorkworldTalkingActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Views bound by ButterKnife in onCreate; they stay null until ButterKnife.bind runs, so
     * nothing may touch them before that call.
     */
    @BindView(R2.id.activity_published_talking_et)
    AYWordTalkEditText inputText;
    @BindView(R2.id.activity_published_talking_pic)
    ImageView picSelect;
    @BindView(R2.id.activity_published_talking_cameral)
    ImageView cameralSelect;
    @BindView(R2.id.activity_published_talking_alt)
    ImageView altSelect;
    @BindView(R2.id.activity_published_talking_face)
    ImageView faceSelect;
    @BindView(R2.id.activity_published_talking_gv)
    GridView gridview;
    @BindView(R2.id.activity_published_talking_face_view)
    InputFaceView faceView;
    @BindView(R2.id.activity_published_talking_tv_input_length)
    TextView inputLengthTextView;
    @BindView(R2.id.activity_published_talking_location_tv)
    TextView locationView;
    @BindView(R2.id.activity_published_talking_link_contain)
    LinearLayout linkContain;
    @BindView(R2.id.activity_published_talking_link_title)
    TextView linkTitleView;
    @BindView(R2.id.activity_publishdt1talking_location_iv)
    ImageView locationImageView;

    /**
     * Built over picList itself, so any change to that list shows in the grid once
     * notifyDataSetChanged is called.
     */
    private GridViewAdapter adapter;
    /**
     * Request codes passed to navigation and startActivityForResult; onActivityResult switches on
     * them to choose a handler.
     */
    private static final int PIC_FROM_CAMERA = 1; //来自拍照
    private static final int PIC_FROM_ALBUM = 2;//来自相册
    private static final int PIC_DELETE = 3;//相册预览删除
    private static final int ORG_DATA = 4;
    private static final int LOCATION_FROM_BAIDU = 5;

    /**
     * Publish label in the header, created in buildHeadRightView; it is enabled only while there
     * is text or at least one picture.
     */
    private TextView rightView;
    /**
     * Local paths of the chosen pictures in display order; the grid, both pickers and getPostItem
     * all read this one list.
     */
    private ArrayList<String> picList;
    /**
     * Colleagues returned by the mention picker, held as OrgColleaguesEntity items and replaced on
     * each ORG_DATA result.
     */
    private List whiteList = new ArrayList<>();
    /**
     * Label in the form city·place sent with the post; empty means no location, and tapping the
     * close icon resets it to empty.
     */
    private String location = "";
    private double latitude = 0;
    private double longitude = 0;

    private User user;
    /**
     * Limit applied by the input's LengthFilter and checked again before each mention is inserted.
     */
    private static int MAX_TEXT_NUM = 2000;//最大字数
    private String hint;
    /**
     * Both are "" when the screen has no link; otherwise they hold the link URL and its title,
     * taken from the intent or from a fetched page title.
     */
    private String linkurl;
    private String linktitle;
    /**
     * The title fetch in flight, kept so onDestroy can cancel it.
     */
    private ParseTask parseTask;
    /**
     * Read from the "fromShare" extra; chooses sending the post directly over returning it to the
     * caller.
     */
    private boolean fromShare = false;

    /**
     * photoUri is restored first, so a camera result that arrives after the activity was recreated
     * still knows which file was written. init must run before buildHeadRightView, which reads the
     * picList and prefilled text that init sets. register attaches the text watcher only after
     * init has set the shared text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_published_talking, "发分享");
        ButterKnife.bind(this);
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.color_eee));
        init();
        buildHeadRightView();
        register();
        request();
    }

    /**
     * Each time the screen returns to the front, focus goes back to the editor and the keyboard is
     * shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inputText.requestFocus();
        showSoftKeyboard();
    }

    /**
     * photoUri must survive recreation while the camera app is in front, because the camera result
     * carries no path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Reads the launch extras and picks one of two layouts. With no "url" extra, the link fields
     * become "" and the picture grid shows. With one, the link card shows instead and the picture
     * and camera buttons lose their listeners, so they cannot add pictures to a link post. A
     * non-empty "sharePic" becomes the first picture, and "shareTxt" becomes the initial text.
     */
    private void init() {
        inputText.setOnClickListener(this);
        picSelect.setOnClickListener(this);
        cameralSelect.setOnClickListener(this);
        altSelect.setOnClickListener(this);
        faceSelect.setOnClickListener(this);
        locationView.setOnClickListener(this);
        faceView.setFaceclickinterface(new FaceClickImp());
        Intent intent = getIntent();
        linktitle = intent.getStringExtra("linktitle");
        linkurl = intent.getStringExtra("url");
        fromShare = intent.getBooleanExtra("fromShare", false);
        String sharePic = intent.getStringExtra("sharePic");
        String shareTxt = intent.getStringExtra("shareTxt");
        if (TextUtils.isEmpty(linkurl)) {
            linkurl = "";
            linktitle = "";
            linkContain.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
        } else {
            gridview.setVisibility(View.GONE);
            linkContain.setVisibility(View.VISIBLE);
            linkTitleView.setText(linktitle);
            cameralSelect.setOnClickListener(null);
            picSelect.setOnClickListener(null);
        }
        // The cached user supplies the author id and name read in getPostItem.
        user = (User) Cache.get("CacheKey_USER");
        picList = new ArrayList<>();
        if (!TextUtils.isEmpty(sharePic)) {
            picList.add(sharePic);
        }
        if (!TextUtils.isEmpty(shareTxt)) {
            inputText.setText(shareTxt);
        }
        adapter = new GridViewAdapter(this, picList, gridview);
        gridview.setAdapter(adapter);
    }

    /**
     * Inflates the header's right-hand view and styles it as the publish button; its clicks reach
     * onClick under the id head_right_doing.
     */
    private void buildHeadRightView() {
        View view = View.inflate(this, R.layout.view_messagecenter_head_right, null);
        rightView = (TextView) view.findViewById(R.id.head_right_doing);
        rightView.setText("发布");
        // Publish starts enabled only when shared content is present; afterwards the text watcher
        // or a picture result updates it.
        boolean hasContent = !picList.isEmpty() || inputText.getText().length() > 0;
        rightView.setTextColor(Color.parseColor(hasContent ? "#ffffff" : "#83aaff"));
        rightView.setEnabled(hasContent);
        rightView.setOnClickListener(this);
        setHeadRightView(view);
    }

    private void request() {

    }

    /**
     * Wires grid taps, the length limit, the watcher for "@" and text length, and the touch
     * handling for the location close icon.
     */
    private void register() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showItem(position);
            }
        });
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_NUM)});
        //添加@监听
        inputText.setTextWatcher(new AYWordTalkEditText.TextWatcherInterface() {
            @Override
            public void inputChar(char s) {
                String tmp = String.valueOf(s);
                // Typing "@" opens the colleague picker straight away; the chosen names are
                // inserted after that "@" in onActivityResult.
                if ("@".equals(tmp)) {
                    altUser();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count and enables publish while there is text or any
                // picture. For example, deleting the last character of a post with no pictures
                // greys the button out.
                int length = s.length();
                inputLengthTextView.setText(String.format("%s", length));
                if (length > 0 || !picList.isEmpty()) {
                    rightView.setEnabled(true);
                    rightView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    rightView.setEnabled(false);
                    rightView.setTextColor(Color.parseColor("#83aaff"));
                }
            }
        });
        locationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of the compound drawables is the right-hand one: the close icon set once
                // a location is chosen.
                Drawable drawable = locationView.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null) return false;
                //如果不是抬起事件，不再处理
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                // A release whose x falls within the icon's width, just inside the right padding,
                // counts as a tap on the icon. Example: width 600, padding 20 and an icon 40 wide
                // clear the location for any x above 540. Returning true consumes the release, so
                // the click that opens the location picker does not fire. Any other tap returns
                // false and opens the picker.
                if (motionEvent.getX() > locationView.getWidth()
                        - locationView.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    locationView.setText("所在位置");
                    locationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    locationView.setTextColor(Color.parseColor("#999999"));
                    locationImageView.setImageResource(R.drawable.ic_circle_gps_normal);
                    location = "";
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A position equal to the list size is the cell after the last picture and opens the album
     * picker. Any other position opens the gallery preview at that index with the whole list, and
     * its PIC_DELETE result replaces picList.
     */
    private void showItem(int position) {
        Intent intent = new Intent();
        if (position == picList.size()) {
            getImageFromAlbum();
        } else {
            ARouter.getInstance()
                    .build("/work_world/GalleryPhotoActivity")
                    .withStringArrayList("piclist", picList)
                    .withInt("id", position)
                    .navigation(this, PIC_DELETE);
        }
    }

    /**
     * File URI of the picture the camera is writing; set in getImageFromCamera and read when
     * PIC_FROM_CAMERA returns.
     */
    private Uri photoUri;

    /**
     * Only results with RESULT_OK or code 6 are handled; anything else, such as a cancelled
     * picker, leaves all state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK || resultCode == 6) {
            switch (requestCode) {
                case PIC_FROM_CAMERA://来自相机
                    hideSoftInputView();
                    // The camera returns no path, so the file prepared before launch is appended;
                    // this count is what getImageFromCamera checks against the limit.
                    picList.add(photoUri.getPath());
                    adapter.notifyDataSetChanged();
                    // Same publish rule as the text watcher; the list was just added to, so the
                    // enabling branch is always taken here.
                    if (!picList.isEmpty() || !inputText.getText().toString().isEmpty()) {
                        rightView.setEnabled(true);
                        rightView.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        rightView.setEnabled(false);
                        rightView.setTextColor(Color.parseColor("#83aaff"));
                    }
                    break;
                case PIC_FROM_ALBUM:
                case PIC_DELETE://来自相册
                    hideSoftInputView();
                    // The returned "data" list replaces picList as a whole instead of being
                    // appended, so a picture dropped in the preview disappears from the post.
                    picList.clear();
                    picList.addAll(data.getStringArrayListExtra("data"));
                    adapter.notifyDataSetChanged();
                    // Unlike the camera case, the list may now be empty, so publish turns off if
                    // there is no text either.
                    if (!picList.isEmpty() || !inputText.getText().toString().isEmpty()) {
                        rightView.setEnabled(true);
                        rightView.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        rightView.setEnabled(false);
                        rightView.setTextColor(Color.parseColor("#83aaff"));
                    }
                    break;
                case ORG_DATA:
                    if (data != null) {
                        // whiteList is replaced by the picker's result. The picker starts from an
                        // empty list in altUser, so its result holds only the new selection.
                        whiteList.clear();
                        ArrayList<OrgColleaguesEntity> whiteListData = data.getParcelableArrayListExtra("whiteList");
                        if (whiteListData != null && data.getParcelableArrayListExtra("whiteList").size() > 0) {
                            whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                            // The cursor sits just after the "@" that opened the picker.
                            int i = inputText.getSelectionStart();
                            String tmpName = "";
                            int dataSize = whiteList.size();
                            // The first colleague reuses the typed "@": only the name is inserted,
                            // and its span starts one before the cursor. Example: "@" at index 5,
                            // cursor 6, name "Li": the span runs 5..7, "Li" goes in at 6, i
                            // becomes 8, a space goes there and i ends at 9.
                            OrgColleaguesEntity userBean = (OrgColleaguesEntity) whiteList.get(0);
                            if (userBean.getName() != null && userBean.getName().size() > 0) {
                                // The last entry of a colleague's name list is the one shown.
                                tmpName = userBean.getName().get(userBean.getName().size() - 1);
                            }
                            // Insertions that would pass MAX_TEXT_NUM are skipped, so the length
                            // filter never cuts a name short and leaves a span pointing past the
                            // real text.
                            if (inputText.getText().length() + tmpName.length() <= MAX_TEXT_NUM) {
                                SpannBean spann = new SpannBean();
                                spann.setStart(i - 1);
                                spann.setEnd(spann.getStart() + tmpName.length());
                                spann.setData(userBean);
                                inputText.getText().insert(i, tmpName);
                                // The span end is inclusive: the index of the name's last
                                // character.
                                inputText.addSpannBean(spann);
                                i = spann.getEnd() + 1;
                                if (inputText.getText().length() + 1 <= MAX_TEXT_NUM) {
                                    // The space is inserted at i, and i advances past it.
                                    inputText.getText().insert(i, " ");//增加一个空格
                                    i += 1;
                                }
                                if (dataSize > 1) {
                                    // 无名字的成员沿用上一个成员的名字
                                    String userName = "";
                                    // Each further colleague gets its own "@" plus name.
                                    // Continuing the example with "@Wang" at i=9: the span runs
                                    // 9..13, i becomes 14, a space goes at 14 and i ends at 15.
                                    // The loop stops at the first insertion that would pass the
                                    // limit, so the remaining colleagues are dropped.
                                    for (int index = 1; index < dataSize; index++) {
                                        OrgColleaguesEntity userBea = (OrgColleaguesEntity) whiteList.get(index);
                                        if (userBea.getName() != null && userBea.getName().size() > 0) {
                                            userName = userBea.getName().get(userBea.getName().size() - 1);
                                        }
                                        tmpName = "@" + userName;
                                        if (inputText.getText().length() + tmpName.length() <= MAX_TEXT_NUM) {
                                            SpannBean tmpSpann = new SpannBean();
                                            tmpSpann.setStart(i);
                                            tmpSpann.setEnd(tmpSpann.getStart() + tmpName.length() - 1);
                                            tmpSpann.setData(userBea);
                                            inputText.getText().insert(i, tmpName);
                                            inputText.addSpannBean(tmpSpann);
                                            i = tmpSpann.getEnd() + 1;
                                            if (inputText.getText().length() + 1 <= MAX_TEXT_NUM) {
                                                inputText.getText().insert(i, " ");//增加一个空格
                                                i += 1;
                                            } else {
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs whether or not the picker returned data.
                    showSoftKeyboard();
                    break;
                case LOCATION_FROM_BAIDU:
                    if (data != null) {
                        // The picker returns address, place name, city and coordinates;
                        // coordinates that are missing default to 0.
                        String address = data.getStringExtra("address");
                        String name = data.getStringExtra("name");
                        String city = data.getStringExtra("city");
                        latitude = data.getDoubleExtra("latitude", 0);
                        longitude = data.getDoubleExtra("longitude", 0);
                        // For these two bracketed labels, the address replaces the name in the
                        // label, giving city·address instead of city·name.
                        if (name.equals("[当前位置]") || name.equals("[定点位置]")) {
                            locationView.setText(city + "·" + address);
                            location = city + "·" + address;
                        } else {
                            locationView.setText(city + "·" + name);
                            location = city + "·" + name;
                        }
                        // The close icon on the right is what the touch handler in register looks
                        // for to clear the location.
                        locationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_close_normal, 0);
                        locationView.setTextColor(Color.parseColor("#596b89"));
                        locationImageView.setImageResource(R.drawable.ic_circle_gps_highlighted);
                    } else {
                        // With no data, the label returns to its placeholder text, colour and
                        // icon.
                        locationView.setText("所在位置");
                        locationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        locationView.setTextColor(Color.parseColor("#999999"));
                        locationImageView.setImageResource(R.drawable.ic_circle_gps_normal);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes clicks from the editor, the toolbar buttons, the header publish button and the
     * location label by view id.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.activity_published_talking_et) {
            // Tapping the editor closes the emoji panel, so the panel and the keyboard are not
            // shown together.
            faceSelect.setSelected(false);
            faceView.setVisibility(View.GONE);

        } else if (i == R.id.activity_published_talking_pic) {
            getImageFromAlbum();

        } else if (i == R.id.activity_published_talking_cameral) {
            getImageFromCamera();

        } else if (i == R.id.activity_published_talking_alt) {
            // Any selected text is replaced by "@" at the selection start; for example, with 2..5
            // selected in "xyabc", "abc" goes and "@" sits at index 2.
            int startIndex = inputText.getSelectionStart();
            int endIndex = inputText.getSelectionEnd();
            if (startIndex != endIndex) {
                inputText.getText().delete(startIndex, endIndex);
            }
            inputText.getText().insert(startIndex, "@");

        } else if (i == R.id.activity_published_talking_face) {
            inputText.requestFocus();
            // Toggles between the emoji panel and the keyboard; focus is taken first so emoji and
            // deletes land in the editor.
            if (faceView.getVisibility() == View.GONE) {
                faceView.setVisibility(View.VISIBLE);
                faceSelect.setSelected(true);
                hideSoftInputView();
            } else {
                faceView.setVisibility(View.GONE);
                faceSelect.setSelected(false);
                showSoftInputView();
            }

        } else if (i == R.id.head_right_doing) {
            // isFastDoubleClick filters repeated taps, so one press starts one send.
            if (!Utils.isFastDoubleClick()) {
                // Publishing is refused only when there is no link, no picture and
                // Utils.SpacesEnterLimit accepts the text; every other case goes to sendPost.
                if (TextUtils.isEmpty(linkurl) && picList.size() == 0 && Utils.SpacesEnterLimit(inputText.getText().toString())) {
                    ToastUtil.getInstance().showShortToast("发送内容不能为空!");
                } else {
                    sendPost();
                }
            }

        } else if (i == R.id.activity_published_talking_location_tv) {
            // The picked place comes back under LOCATION_FROM_BAIDU.
            ARouter.getInstance()
                    .build("/anyuan_android/BaiduLocationActivity")
                    .withString("actionName", "确定")
                    .navigation(this, LOCATION_FROM_BAIDU);

        }
    }

    /**
     * Opens the organisation picker in multi-select mode with an empty "whiteList", so each
     * ORG_DATA result holds only the colleagues picked this time.
     */
    private void altUser() {
        ARouter.getInstance()
                .build("/anyuan_android/OrganizationStructureActivity")
                .withBoolean("canCheck", false)
                .withBoolean("orgIsRadio", false)
                .withBoolean("canJumpColleagues", true)
                .withBoolean("isRadio", false)
                .withBoolean("canCheckRole", false)
                .withParcelableArrayList("whiteList", new ArrayList<OrgColleaguesEntity>())
                .navigation(this, ORG_DATA);
    }

    /**
     * Refuses once REQ_POST_ACTION.MAX_PIC_SIZE pictures are chosen. Otherwise it passes the
     * current list as "selected_list", so the picker starts with that selection.
     */
    private void getImageFromAlbum() {
        if (picList != null && picList.size() >= REQ_POST_ACTION.MAX_PIC_SIZE) {
            ToastUtil.getInstance().showShortToast(String.format("最多只能选取%s张图片！", REQ_POST_ACTION.MAX_PIC_SIZE));
        } else {
            ARouter.getInstance().build("/anyuan_android/ChoosePictureActivity")
                    .withStringArrayList("selected_list", picList)
                    .withTransition(R.anim.in_from_bottom,R.anim.alpha_in)
                    .navigation(this, PIC_FROM_ALBUM);
        }
    }

    /**
     * Refuses at the same limit. It then creates an empty file named "image" plus a UUID plus
     * ".jpg" in a folder named after the package on external storage, and asks the camera app to
     * write there. From Android N on, a MediaStore row whose DATA column holds that path is
     * inserted and its content URI is passed, because file URIs may not leave the app in intents
     * on those versions. Older versions get the file URI. Either way photoUri keeps the file URI
     * for onActivityResult. Any exception is printed and no camera is started.
     */
    private void getImageFromCamera() {
        if (picList != null && picList.size() >= REQ_POST_ACTION.MAX_PIC_SIZE) {
            ToastUtil.getInstance().showShortToast(String.format("最多只能选取%s张图片！", REQ_POST_ACTION.MAX_PIC_SIZE));
            return;
        }
        try {
            //不同版本保存图片的方式是不同的
            File outputImage = new File(Environment.getExternalStorageDirectory(), File.separator + getPackageName() + File.separator);//缓存图片路径
            if (!outputImage.exists()) {
                outputImage.mkdirs();
            }
            File file = new File(outputImage, "image" + Utils.getUUid() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            photoUri = Uri.fromFile(file);//文件，绝对路径
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, photoUri.getPath());
                Uri resolver = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, resolver);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            }
            startActivityForResult(intent, PIC_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the editor focusable and focused first, because the input method manager shows the
     * keyboard for that view.
     */
    public void showSoftInputView() {
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) inputText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputText, 0);
    }

    /**
     * Hides the keyboard through the focused view's window token. It does nothing when the
     * window's mode is already SOFT_INPUT_STATE_HIDDEN or no view has focus.
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Forwards taps from the emoji panel: insertFlag true adds the emoji through addEmoji, false
     * calls the editor's delete.
     */
    class FaceClickImp implements InputFaceView.FaceClickInterface {
        @Override
        public void faceClick(CharSequence c, boolean insertFlag) {
            if (insertFlag) {
                inputText.addEmoji(c);
            } else {
                inputText.delete();
            }
        }
    }


    /**
     * Builds the post from the current fields. Mention spans are rewritten by warpContent, status
     * is "1" and comments and praise start empty. The time stamp is local, and link and location
     * go in as they stand. Each path in picList becomes one PictureEntity, with the same local
     * path as original and thumbnail. The type is set last because getPostType reads the link,
     * content and pictures already placed on the post.
     */
    private PostItem getPostItem() {
        PostItem post = new PostItem();
        post.setUserid(user.getUserid());
        post.setRealName(user.getRealName());
        post.setContent(warpContent(inputText.getText().toString()));
        post.setStatus("1");
        post.setPraiseStatus(0);
        post.setComment(new ArrayList<>());
        post.setPraise(new ArrayList<>());
        post.setCreateTime(getDate());
        post.setAction(0);
        post.setLinkTitle(linktitle);
        post.setLinkUrl(linkurl);
        post.setLocation(location);
        post.setLatitude(latitude);
        post.setLongitude(longitude);
        ArrayList<PictureEntity> pics = new ArrayList<PictureEntity>();
        for (int i = 0; i < picList.size(); i++) {
            PictureEntity pic = new PictureEntity();
            pic.setPostId(post.getId());
            pic.setOriginal(picList.get(i));
            pic.setThumbnail(picList.get(i));
            pics.add(pic);
        }
        post.setPics(pics);
        //设置说说的类型
        post.setPostType(getPostType(post));
        return post;
    }

    /**
     * Same as getPostItem, except for the link. The first URL found in the content becomes linkurl
     * as written in the text, and every occurrence of it in the content is replaced by a single
     * space. If no title was fetched, the URL doubles as the title. With no URL in the content,
     * linkurl and linktitle pass through unchanged.
     */
    private PostItem getPostItemWithURL() {
        PostItem post = new PostItem();
        post.setUserid(user.getUserid());
        post.setRealName(user.getRealName());
        post.setContent(warpContent(inputText.getText().toString()));
        post.setStatus("1");
        post.setPraiseStatus(0);
        post.setComment(new ArrayList<>());
        post.setPraise(new ArrayList<>());
        post.setCreateTime(getDate());
        post.setAction(0);
        String url = getCompleteUrl(post.getContent());
        if (!TextUtils.isEmpty(url)) {
            linkurl = getCompleteUrl(post.getContent());
            String originContent = post.getContent();
            if (TextUtils.isEmpty(linktitle)) {
                linktitle = linkurl;
            }
            post.setContent(originContent.replace(linkurl, " "));
        }
        post.setLinkTitle(linktitle);
        post.setLinkUrl(linkurl);
        post.setLocation(location);
        post.setLatitude(latitude);
        post.setLongitude(longitude);
        ArrayList<PictureEntity> pics = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            PictureEntity pic = new PictureEntity();
            pic.setPostId(post.getId());
            pic.setOriginal(picList.get(i));
            pic.setThumbnail(picList.get(i));
            pics.add(pic);
        }
        post.setPics(pics);
        //设置说说的类型
        post.setPostType(getPostType(post));
        return post;
    }

    /**
     * Maps the post to a type code. A post with a link is "3" whatever else it holds. Otherwise
     * text with pictures is "2", text alone is "0", pictures alone are "1", and a post with
     * neither is "0".
     */
    private String getPostType(PostItem post) {
        String type;
        if (!TextUtils.isEmpty(post.getLinkUrl())) {
            type = "3";
        } else {
            if (!TextUtils.isEmpty(post.getContent()) && post.getPics() != null && post.getPics().size() > 0) {
                type = "2";
            } else {
                if (!TextUtils.isEmpty(post.getContent()) && (post.getPics() == null || post.getPics().size() == 0)) {
                    type = "0";
                } else {
                    if (TextUtils.isEmpty(post.getContent()) && post.getPics() != null && post.getPics().size() > 0) {
                        type = "1";
                    } else {
                        type = "0";
                    }
                }
            }
        }
        return type;
    }

    /**
     * Returns the first case-insensitive match of a URL pattern in the text, or "" when there is
     * none. The pattern takes http, https or ftp followed by "://", or a bare host matched from
     * "www". Either form needs a top-level part of 2 to 4 letters and may carry a port and a path.
     */
    public String getCompleteUrl(String text) {
        String COMPLETE_URL = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
        Pattern p = Pattern.compile(COMPLETE_URL, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(text);
        if (!matcher.find()) {
            return "";
        }
        return matcher.group();
    }

    private String warpContent(String content) {
        StringBuilder buf = new StringBuilder(content);
        List<SpannBean> spannBeanList = inputText.getSpannBeanList();
        for (int index = spannBeanList.size() - 1; index >= 0; index--) {
            SpannBean item = spannBeanList.get(index);
            OrgColleaguesEntity userBean = (OrgColleaguesEntity) item.getData();
            if (userBean.getName() != null && userBean.getName().size() > 0) {
                buf.replace(item.getStart(),
                        item.getStart() + userBean.getName().get(userBean.getName().size() - 1).length() + 1,
                        "@[" + userBean.getName().get(userBean.getName().size() - 1) + "](at:" + userBean.getId() + ")");
            }
        }
        return buf.toString();
    }

    /**
     * Local time as "MM-dd HH:mm:ss", with no year.
     */
    @SuppressLint("SimpleDateFormat")
    private String getDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    @Override
    protected void doMessage(Message message) {

    }

    /**
     * Clears Fresco's memory and disk image caches. It also cancels a running title fetch, so its
     * onPostExecute, which would send the post or finish the screen, does not run after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();//清除内存中的Image缓存
        imagePipeline.clearDiskCaches();//清除磁盘中的Image缓存
        if (parseTask != null) {
            parseTask.cancel(true);
            parseTask = null;
        }
        super.onDestroy();
    }

    /**
     * 发表说说文字或图片
     */
    private void sendPost() {
        // Three cases. With no pictures, no link and content that UriUtil.isLink accepts, the
        // title is fetched and the post is rebuilt afterwards. With no link but a URL somewhere in
        // the content, the title is fetched with the "Other_URL_TYPE" tag. Otherwise the post is
        // sent at once when fromShare is set, or returned as the "postitem" result.
        PostItem post = getPostItem();
        if (picList.size() == 0 && TextUtils.isEmpty(post.getLinkUrl()) && UriUtil.isLink(post.getContent())) {//纯链接
            parseTask = new ParseTask();
            parseTask.execute(post.getContent());
        } else if (TextUtils.isEmpty(linkurl) && !TextUtils.isEmpty(getCompleteUrl(post.getContent()))) {
            parseTask = new ParseTask();
            parseTask.execute(getCompleteUrl(post.getContent()), "Other_URL_TYPE");
        } else {
            if (fromShare) {
                // A fresh PostItem is built here; it comes from the same fields as post.
                sendPost(getPostItem());
            } else {
                Intent data = new Intent();
                data.putExtra("postitem", post);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * 发布圈话说说
     *
     * @param post：待发布的数据
     */
    private void sendPost(final PostItem post) {
        // Shows progress, then sends. Success shows a toast and finishes; failure hides the
        // progress, shows an error and leaves the screen open for another try.
        showProgress();
        WorkWorldServiceImpl.sendPost(post, new AyResponseCallback<PostItem>() {
            @Override
            public void onSuccess(PostItem var) {
                ToastUtil.getInstance().showToast("分享成功", ToastUtil.TOAST_TYPE.SUCCESS);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                ToastUtil.getInstance().showToast("发送失败请重试", ToastUtil.TOAST_TYPE.ERROR);
                post.setStatus("1");
            }
        });
    }

    /**
     * Fetches a page title off the main thread. params[0] is the URL, and an optional params[1]
     * tags the call; onPostExecute uses the tag to choose how to rebuild the post.
     */
    private class ParseTask extends AsyncTask<String, Void, String> {
        private String url;
        private String urlType = "";

        @Override
        protected String doInBackground(String... params) {
            String title;
            try {
                url = params[0];
                if (params.length > 1) {
                    urlType = params[1];
                }
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                // Jsoup waits up to 2000 ms; any failure, such as a timeout or a malformed URL,
                // yields a null title.
                Document doc = Jsoup.parse(new URL(url), 2000);
                title = doc.head().getElementsByTag("title").text();
            } catch (Exception e) {
                e.printStackTrace();
                title = null;
            }
            return title;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            //判断是否为其他内部链接解析,如果是则发送该条说说，不再做它想
            if (urlType.equals("Other_URL_TYPE")) {
                // A found title sets linkurl and linktitle. getPostItemWithURL then takes the URL
                // from the text and strips it from the content; with no title, it uses the URL as
                // the title.
                if (!TextUtils.isEmpty(s)) {
                    linkurl = url;
                    linktitle = s;
                }
                if (fromShare) {
                    sendPost(getPostItemWithURL());
                } else {
                    Intent data = new Intent();
                    data.putExtra("postitem", getPostItemWithURL());
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else {
                // For a pure link, a found title turns the text into a link post: the editor is
                // cleared before getPostItem reads it, and the link fields make the type "3".
                // Without a title, the text is posted as it stands.
                if (!TextUtils.isEmpty(s)) {
                    linkurl = url;
                    linktitle = s;
                    inputText.setText(null);
                }
                if (fromShare) {
                    sendPost(getPostItem());
                } else {
                    Intent data = new Intent();
                    data.putExtra("postitem", getPostItem());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

        }
    }

}
