/*
 * Activity that shows an HTML rich-text editor, either editable with a formatting toolbar or
 * read-only, depending on the "isEdit" extra. In edit mode, an eight-button toolbar calls
 * formatting commands on the editor. It also opens the color and heading panels, starts image
 * insertion, which goes through a picker dialog, a preview screen and an upload, and starts speech
 * dictation once RECORD_AUDIO is granted. The editor's decoration callback resets the buttons'
 * isSelected flags and the select* booleans from the formatting at the caret, so the toolbar
 * positions 0 to 7 used by both handlers must keep the order built in initRichData. The done
 * button returns the editor's HTML as the "content" extra with RESULT_OK.
 */
package com.android.ayplatform.activity.workflow;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.activity.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.galveza.upload.UploadServiceImpl;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.util.xunfei.JsonParser;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ColorUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.NetUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.base.utils.SizeUtil;
import com.altano.base.utils.StringUtil;
import com.android.ayplatform.R;
import com.android.ayplatform.view.bottomsheet.fileimage.FileImgDialog;
import com.android.ayplatform.activity.workflow.adapter.RichTextButtonAdapter;
import com.android.ayplatform.activity.workflow.adapter.RichTextColorAdapter;
import com.android.ayplatform.activity.workflow.adapter.RichTextSizeAdapter;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.lu.richtexteditorlib.base.RichEditor;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;
import com.galveza.util.ToastUtil;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the outcome of the audio
 * permission request back to onPermissionsGranted and onPermissionsDenied.
 */
public class RichTextEdtActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request codes are drawn once per activity instance, each in 0..65534. They are handed to
     * FileImgDialog and ARouter navigation, and onActivityResult compares incoming codes against
     * them to tell which image flow has returned.
     */
    private final int TAKE_PHOTO_WITH_DATA = new Random().nextInt(65535);
    private final int SELECTOR_PHOTO_WITH_DATA = new Random().nextInt(65535);
    private final int SELECTOR_FILE_WITH_DATA = new Random().nextInt(65535);
    private final int EDIT_PHOTO_WITH_DATA = new Random().nextInt(65535);
    /**
     * Request code for the record-audio permission request; 0X101 is 257.
     */
    private static final int AUDIO_CODE = 0X101;
    private String table_id;
    private String recordId;
    private String title;
    private String content;
    /**
     * Chooses between the editable screen (toolbar, done and voice buttons) and the read-only
     * display; it is read from the intent in onCreate before initHead uses it.
     */
    private boolean isEdit = false;
    private TextView titleTv;
    /**
     * Holds dictation fragments keyed by the "sn" of each result. LinkedHashMap keeps insertion
     * order, so joining the values follows arrival order, and a repeated sn replaces its text in
     * the first position it took.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private RichEditor mRichTextView;
    private IconTextView leftArrow;
    private IconTextView rightArrow;
    private View buttonLayout;
    private LinearLayout textColorLinear;
    private LinearLayout textSizeLinear;
    private RecyclerView mRecyclerView;
    private RecyclerView textColorRecyclerView;
    private RecyclerView textSizeRecyclerView;
    private RichTextButtonAdapter mAdapter;
    private RichTextColorAdapter textColorAdapter;
    private RichTextSizeAdapter textSizeAdapter;
    /**
     * These flags mirror whether bold, strike-through, underline, numbered list and bullet list
     * are on. Toolbar clicks flip them, and the decoration listener overwrites them from the
     * editor's reported state.
     */
    private boolean selectTextBold = false;
    private boolean selectStrikeThrough = false;
    private boolean selectUnderLine = false;
    private boolean selectOrderList = false;
    private boolean selectUnOrderList = false;

    private boolean punctuationStage = true;
    /**
     * Toolbar buttons by position: 0 color, 1 heading, 2 bold, 3 strike, 4 underline, 5 picture, 6
     * numbered list, 7 bullet list. The click switch and the decoration listener index this list
     * directly.
     */
    private ArrayList<RichTextJudge> buttonList = new ArrayList<>();
    /**
     * Static, so these lists are shared by every instance of the activity. initRichData clears and
     * refills them, so after each onCreate they hold eight colors and four size labels.
     */
    static ArrayList<RichTextColorJudge> textColorList = new ArrayList<>();
    static ArrayList<String> textSizeList = new ArrayList<>();
    private RecognizerDialog mIatDialog;
    private SpeechRecognizer mIat;
    /**
     * Id of the most recently inserted image; it links the insertImage call with the following
     * setImageUploadProcess call.
     */
    long imageId;

    /**
     * Reads the extras, builds the list data, wires up the views and then loads the content into
     * the editor. Reading isEdit first matters because initHead, called inside init, uses it to
     * decide which header buttons appear.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text_edt);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        isEdit = intent.getBooleanExtra("isEdit", false);
        table_id = intent.getStringExtra("table_id");
        recordId = intent.getStringExtra("id");
        // Runs before init so the lists are already filled when initRichView hands them to the
        // three adapters.
        initRichData();
        init();
        // In edit mode, a null or empty content extra leaves the editor blank instead of loading
        // it.
        if (isEdit) {
            if (!TextUtils.isEmpty(content)) {
                mRichTextView.setHtml(content);
            }
        } else {
            // Read-only display: every "width" and "height" substring in the HTML is removed, then
            // each "<img" gains 100% height and width so images fit the view. For example, <img
            // src="a.png"> becomes <img height="100%"; width="100%" src="a.png">.
            String html = content.replace("width", "").replace("height", "").replace("<img", "<img height=\"100%\";" + " width=\"100%\"");
            mRichTextView.setHtml(html);
            // Locks the editor against typing, and hiding the toolbar removes the formatting
            // controls as well.
            mRichTextView.setEditStates(false);
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Setup order: header views first, because titleTv is found there; then the session cookie;
     * then the editor and toolbar; then third-party cookies for the editor; then the speech
     * objects. The editor must exist before setAcceptThirdPartyCookies, because it is passed to
     * that call as the WebView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        initHead();
        // Drops the window background and paints the body white, so the editor area shows on plain
        // white.
        getWindow().setBackgroundDrawable(null);
        getBodyParent().setBackgroundColor(Color.WHITE);
        titleTv.setText(title);
        setCookies();
        initRichView();
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21; older versions fall back to
        // accepting cookies globally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mRichTextView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        initVoice();
    }

    /**
     * Supplies the custom header layout in place of the base activity's default; the title
     * argument is not used here, and initHead later looks up the back, title, done and voice views
     * by id.
     */
    @Override
    public View createHeadView(String title) {
        return View.inflate(this, R.layout.view_richtext_head_layout, null);
    }

    /**
     * Wires the header. Back calls Back() in every mode, while the done and voice buttons are
     * shown and given listeners only in edit mode.
     */
    private void initHead(){
        titleTv = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });
        TextView doneTv = (TextView) findViewById(R.id.head_right_doing);
        View voice = findViewById(R.id.head_right_voice);
        if (isEdit) {
            doneTv.setVisibility(View.VISIBLE);
            voice.setVisibility(View.VISIBLE);
            doneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doing();
                }
            });
            voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dictation always goes through the permission check rather than calling
                    // voiceClick directly.
                    methodRequiresPermission();
                }
            });
        }else {
            doneTv.setVisibility(View.GONE);
            voice.setVisibility(View.GONE);
        }
    }

    /**
     * If RECORD_AUDIO is already granted, dictation starts at once. Otherwise the request is made
     * with AUDIO_CODE, and EasyPermissions later calls onPermissionsGranted, which starts
     * dictation as well.
     */
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            voiceClick();
        } else {
            EasyPermissions.requestPermissions(this, "此功能需要申请录音权限", AUDIO_CODE, perms);
        }
    }

    /**
     * The system result is also handed to EasyPermissions, which dispatches it to
     * onPermissionsGranted or onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // RECORD_AUDIO is the only permission this activity requests, so the request code is not
        // checked before starting dictation.
        voiceClick();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when the permission was permanently denied; an ordinary
        // denial does nothing. Coming back from the settings screen arrives in onActivityResult
        // with DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("警告")
                    .setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n录音")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .build()
                    .show();

        }
    }

    /**
     * Writes the app's PHPSESSID for the base URL into the WebView cookie store after clearing
     * session cookies, so requests the editor makes to that host carry the same session id as the
     * HTTP client.
     */
    private void setCookies() {
        final String url = UrlUtil.replaceUrl(BaseInfo.URL);
        CookieSyncManager.createInstance(this);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // From API 21 the removal runs in the background, so the cookie is set once it has ended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    cookieManager.setCookie(url, "PHPSESSID=" + CookieUtil.getPHPSessionId(BaseInfo.URL));
                    cookieManager.flush();
                }
            });
            return;
        }
        // Before API 21, removal is synchronous, so the cookie can be set straight after it;
        // CookieSyncManager.sync then pushes the store out.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "PHPSESSID=" + CookieUtil.getPHPSessionId(BaseInfo.URL));
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Finds the editor and toolbar views and builds three horizontal lists: colors, heading sizes
     * and the main buttons. It then attaches the click and decoration listeners, which share
     * buttonList, the select* flags and the two panels.
     */
    private void initRichView() {
        mRichTextView = (RichEditor) findViewById(R.id.rich_text_view);
        leftArrow = (IconTextView) findViewById(R.id.rich_text_left_arrow);
        rightArrow = (IconTextView) findViewById(R.id.rich_text_right_arrow);
        String leftArrow_icon = FontIconUtil.getInstance().getIcon("左侧展开");
        String rightArrow_icon = FontIconUtil.getInstance().getIcon("右侧展开");
        leftArrow.setText(leftArrow_icon);
        rightArrow.setText(rightArrow_icon);
        mRichTextView.setOnTextLengthChangeListener(new RichEditor.OnTextLengthChangeListener() {
            @Override
            public void onTextLengthChange(long length) {
            }
        });
        buttonLayout = findViewById(R.id.rich_text_buttonLayout);
        textColorLinear = (LinearLayout) findViewById(R.id.rich_text_color_linearLayout);
        textSizeLinear = (LinearLayout) findViewById(R.id.rich_text_size_linearLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        textColorRecyclerView = (RecyclerView) findViewById(R.id.rich_text_color_recyclerview);
        textSizeRecyclerView = (RecyclerView) findViewById(R.id.rich_text_size_recyclerview);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        textColorRecyclerView.setLayoutManager(layoutManager1);
        textColorAdapter = new RichTextColorAdapter(this, textColorList);
        textColorRecyclerView.setAdapter(textColorAdapter);
        // Choosing a color closes the panel, clears the color button's highlight and applies the
        // "#rrggbb" entry to the selection through Color.parseColor.
        textColorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder) {
                textColorLinear.setVisibility(View.GONE);
                buttonList.get(0).isSelected = false;
                mAdapter.notifyDataSetChanged();
                String richTextColor = textColorList.get(i).richTextColor;
                mRichTextView.setTextColor(Color.parseColor(richTextColor));
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        textSizeRecyclerView.setLayoutManager(layoutManager2);
        textSizeAdapter = new RichTextSizeAdapter(this, textSizeList);
        textSizeRecyclerView.setAdapter(textSizeAdapter);
        textSizeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder) {
                textSizeLinear.setVisibility(View.GONE);
                buttonList.get(1).isSelected = false;
                mAdapter.notifyDataSetChanged();
                // Maps the size position to a heading level: positions 0..3 ("H1", "H2", "H3",
                // "TEXT") call setHeading with 1..4, so "TEXT" applies heading 4; any other
                // position does nothing.
                switch (i) {
                    case 0:
                        mRichTextView.setHeading(1);
                        break;
                    case 1:
                        mRichTextView.setHeading(2);
                        break;
                    case 2:
                        mRichTextView.setHeading(3);
                        break;
                    case 3:
                        mRichTextView.setHeading(4);
                        break;
                    default:
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RichTextButtonAdapter(this, buttonList);
        mRecyclerView.setAdapter(mAdapter);
        // The arrows are updated only when the list scrolls. The right arrow shows while more
        // buttons lie to the right (direction 1), and the left arrow shows while some lie to the
        // left (direction -1).
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                boolean canTrue1 = rv.canScrollHorizontally(1);
                boolean canTrue2 = rv.canScrollHorizontally(-1);
                rightArrow.setVisibility(canTrue1 ? View.VISIBLE : View.GONE);
                leftArrow.setVisibility(canTrue2 ? View.VISIBLE : View.GONE);
            }
        });
        // Each toolbar click acts on its position and then refreshes the whole list once at the
        // end, so every change to isSelected inside the switch shows up together.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder) {
                switch (i) {
                    case 0:
                        // Color and heading buttons toggle their own panel and close the other
                        // one; their highlight is always cleared, so they never stay selected.
                        textSizeLinear.setVisibility(View.GONE);
                        if (!textColorLinear.isShown()) {
                            textColorLinear.setVisibility(View.VISIBLE);
                        } else {
                            textColorLinear.setVisibility(View.GONE);
                        }
                        buttonList.get(0).isSelected = false;
                        break;
                    case 1:
                        textColorLinear.setVisibility(View.GONE);
                        if (!textSizeLinear.isShown()) {
                            textSizeLinear.setVisibility(View.VISIBLE);
                        } else {
                            textSizeLinear.setVisibility(View.GONE);
                        }
                        buttonList.get(1).isSelected = false;
                        break;
                    case 2:
                        textSizeLinear.setVisibility(View.GONE);
                        textColorLinear.setVisibility(View.GONE);
                        // The editor command is called in both branches because it toggles the
                        // style itself; only the highlight flag differs, and the select flag is
                        // flipped afterwards to match.
                        if (!selectTextBold) {
                            buttonList.get(2).isSelected = true;
                            mRichTextView.setBold();
                        } else {
                            buttonList.get(2).isSelected = false;
                            mRichTextView.setBold();
                        }
                        selectTextBold = !selectTextBold;
                        break;
                    case 3:
                        textSizeLinear.setVisibility(View.GONE);
                        textColorLinear.setVisibility(View.GONE);
                        if (!selectStrikeThrough) {
                            buttonList.get(3).isSelected = true;
                            mRichTextView.setStrikeThrough();// 中划线
                        } else {
                            buttonList.get(3).isSelected = false;
                            mRichTextView.setStrikeThrough();
                        }
                        selectStrikeThrough = !selectStrikeThrough;
                        break;
                    case 4:
                        textSizeLinear.setVisibility(View.GONE);
                        textColorLinear.setVisibility(View.GONE);
                        if (!selectUnderLine) {
                            buttonList.get(4).isSelected = true;
                            mRichTextView.setUnderline();
                        } else {
                            buttonList.get(4).isSelected = false;
                            mRichTextView.setUnderline();
                        }
                        selectUnderLine = !selectUnderLine;
                        break;
                    case 5:
                        textSizeLinear.setVisibility(View.GONE);
                        textColorLinear.setVisibility(View.GONE);
                        // Opens the picture/file chooser with the three request codes, so
                        // whichever choice the user makes comes back through onActivityResult.
                        FileImgDialog.createImageDialog(RichTextEdtActivity.this, title, TAKE_PHOTO_WITH_DATA, SELECTOR_PHOTO_WITH_DATA, SELECTOR_FILE_WITH_DATA, true);
                        break;
                    case 6:
                        textSizeLinear.setVisibility(View.GONE);
                        textColorLinear.setVisibility(View.GONE);
                        // Numbered and bullet lists are exclusive in the toolbar: choosing one
                        // first clears the other's highlight and flag, then toggles its own
                        // highlight and calls the editor command.
                        buttonList.get(7).isSelected = false;
                        selectUnOrderList = false;
                        if (!selectOrderList) {
                            buttonList.get(6).isSelected = true;
                        } else {
                            buttonList.get(6).isSelected = false;
                        }
                        selectOrderList = !selectOrderList;
                        mRichTextView.setNumbers(); //插入带编号的列表
                        break;
                    case 7:
                        textSizeLinear.setVisibility(View.GONE);
                        textColorLinear.setVisibility(View.GONE);
                        buttonList.get(6).isSelected = false;
                        selectOrderList = false;
                        if (!selectUnOrderList) {
                            buttonList.get(7).isSelected = true;
                        } else {
                            buttonList.get(7).isSelected = false;
                        }
                        selectUnOrderList = !selectUnOrderList;
                        mRichTextView.setBullets();  //插入带点的列表
                        break;
                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // The editor reports the formatting at the caret as a text string and a list of types. An
        // empty type list clears every highlight and flag; otherwise each button is set from the
        // matching entry in the text.
        mRichTextView.setOnDecorationChangeListener(new RichEditor.OnStateChangeListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                if (types.isEmpty()) {
                    for (RichTextJudge buttonItem : buttonList) {
                        buttonItem.isSelected = false;
                    }
                    selectTextBold = false;
                    selectStrikeThrough = false;
                    selectUnderLine = false;
                    selectOrderList = false;
                    selectUnOrderList = false;
                } else {
                    // The description is split on ";" into entries, and getMatch finds the first
                    // entry starting with the upper-cased type name.
                    String[] types1 = text.split(";");
                    String textColor = getMatch(types1, RichEditor.Type.COLOR.name());
                    if (TextUtils.isEmpty(textColor)) {
                        buttonList.get(0).isSelected = false;// 文字颜色
                    } else {
                        // Takes the part between the first "(" and the final character, drops
                        // spaces and splits on commas. For an entry ending in "(74, 131, 251)"
                        // this gives "74", "131" and "251", which ColorUtil turns into a hex
                        // string.
                        textColor = textColor.substring(textColor.indexOf("(") + 1, textColor.length() - 1).replace(" ", "");
                        String[] split = textColor.split(",");
                        String s = ColorUtil.toHexString(StringUtil.toInt(split[0], 0), StringUtil.toInt(split[1], 0),
                                StringUtil.toInt(split[2], 0));
                        for (RichTextColorJudge richTextColor : textColorList) {
                            if (richTextColor.richTextColor.equals(s)) {
                                break;
                            }
                        }
                        buttonList.get(0).isSelected = false;// 文字颜色
                    }
                    // getMatch upper-cases its type argument, so "bold" matches an entry beginning
                    // "BOLD".
                    String textBold = getMatch(types1, "bold");
                    if (TextUtils.isEmpty(textBold)) {
                        buttonList.get(2).isSelected = false;// 文字加粗
                        selectTextBold = false;
                    } else {
                        buttonList.get(2).isSelected = true;// 文字加粗
                        selectTextBold = true;
                    }
                    String h1 = getMatch(types1, "h1");
                    String h2 = getMatch(types1, "h2");
                    String h3 = getMatch(types1, "h3");
                    String text1 = getMatch(types1, "text");
                    if (TextUtils.isEmpty(h1) && TextUtils.isEmpty(h2) && TextUtils.isEmpty(h3)
                            && TextUtils.isEmpty(text1)) {
                    } else {
                    }
                    // The heading button is never shown as selected, whatever heading entries are
                    // present.
                    buttonList.get(1).isSelected = false;
                    String textMidLine = getMatch(types1, "strikeThrough");  //区分大小写
                    if (TextUtils.isEmpty(textMidLine)) {
                        buttonList.get(3).isSelected = false;
                        selectStrikeThrough = false;
                    } else {
                        buttonList.get(3).isSelected = true;
                        selectStrikeThrough = true;
                    }
                    String textDownLine = getMatch(types1, "underline");
                    if (TextUtils.isEmpty(textDownLine)) {
                        buttonList.get(4).isSelected = false;
                        selectUnderLine = false;
                    } else {
                        buttonList.get(4).isSelected = true;
                        selectUnderLine = true;
                    }
                    // The ordered list is checked before the unordered one. If both entries are
                    // present, the first check sets 6 on and 7 off, then the second sets 7 on and
                    // 6 off, so the bullet list wins.
                    String insertedList = getMatch(types1, RichEditor.Type.INSERTORDEREDLIST.name());
                    if (TextUtils.isEmpty(insertedList)) {
                        buttonList.get(6).isSelected = false;
                        selectOrderList = false;
                    } else {
                        buttonList.get(6).isSelected = true;
                        selectOrderList = true;
                        buttonList.get(7).isSelected = false;
                        selectUnOrderList = false;
                    }
                    String unInsertedList = getMatch(types1, RichEditor.Type.INSERTUNORDEREDLIST.name());
                    if (TextUtils.isEmpty(unInsertedList)) {
                        buttonList.get(7).isSelected = false;
                        selectUnOrderList = false;
                    } else {
                        buttonList.get(7).isSelected = true;
                        selectUnOrderList = true;
                        buttonList.get(6).isSelected = false;
                        selectOrderList = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Match the item
     *
     * @param item The item
     * @param type The type
     */
    private String getMatch(String[] item, String type) {
        // Returns the first entry that starts with type upper-cased, or null when none does.
        // TextUtils.isEmpty treats null as empty. For example, entries {"BOLD", "UNDERLINE"} with
        // type "underline" give "UNDERLINE".
        String targetType = null;
        for (String i : item) {
            if (i.startsWith(type.toUpperCase())) {
                targetType = i;
                break;
            }
        }
        return targetType;
    }


    /**
     * One toolbar button: a label that is given to the adapter, plus a highlight flag that the
     * click and decoration handlers set before notifyDataSetChanged.
     */
    public static class RichTextJudge {
        public boolean isSelected;
        public String richText;

        public RichTextJudge(String richText) {
            this.isSelected = false;
            this.richText = richText;
        }
    }

    /**
     * One color choice, stored as a "#rrggbb" string that Color.parseColor reads when the color is
     * clicked.
     */
    public static class RichTextColorJudge {
        public String richTextColor;

        public RichTextColorJudge(String richTextColor) {
            this.richTextColor = richTextColor;
        }

    }

    /**
     * The order of additions fixes the positions used by both toolbar handlers, so a new button
     * must not shift the existing ones. buttonList is a per-instance field and starts empty, while
     * the two static lists are cleared first.
     */
    private void initRichData() {
        buttonList.add(new RichTextJudge("A"));
        buttonList.add(new RichTextJudge("text"));
        buttonList.add(new RichTextJudge("bold"));
        buttonList.add(new RichTextJudge("strike"));
        buttonList.add(new RichTextJudge("underline"));
        buttonList.add(new RichTextJudge("pic"));
        buttonList.add(new RichTextJudge("number"));
        buttonList.add(new RichTextJudge("dot"));

        textColorList.clear();
        textColorList.add(new RichTextColorJudge("#333333"));
        textColorList.add(new RichTextColorJudge("#666666"));
        textColorList.add(new RichTextColorJudge("#4a83fb"));
        textColorList.add(new RichTextColorJudge("#fd8b3e"));
        textColorList.add(new RichTextColorJudge("#fc4e51"));
        textColorList.add(new RichTextColorJudge("#32c348"));
        textColorList.add(new RichTextColorJudge("#5a6b88"));
        textColorList.add(new RichTextColorJudge("#d2226d"));

        textSizeList.clear();
        textSizeList.add("H1");
        textSizeList.add("H2");
        textSizeList.add("H3");
        textSizeList.add("TEXT");

    }

    /**
     * Done action: returns the editor's current HTML as the "content" extra with RESULT_OK and
     * closes the screen.
     */
    @Override
    public void doing() {
        Intent intent = new Intent();
        intent.putExtra("content", mRichTextView.getHtml());
        Log.i("HTML", mRichTextView.getHtml());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initVoice() {
        // The recognizer and the dialog share mInitListener. setParam configures mIat, and
        // voiceClick shows mIatDialog.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        mIatDialog = new RecognizerDialog(this, mInitListener);
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        //设置语言(中文)
        mIat.setParameter("language", "zh_cn");
        //设置语言区域
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", "4000");
        //设置结尾的静音时间
        mIat.setParameter("vad_eos", "1000");
        mIat.setParameter("asr_ptt", "0");
        // The session audio is written as WAV to a fixed path under external storage.
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path",
                Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Ignores rapid repeat taps. Each session clears the previous fragments, applies the
     * parameters and then shows the dialog, whose results reach printResult through
     * mRecognizerDialogListener.
     */
    private void voiceClick() {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        FlowerCollector.onEvent(this, "iat_recognize");
        mIatResults.clear();
        setParam();
        mIatDialog.setListener(mRecognizerDialogListener);
        mIatDialog.show();
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };

    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Logs the last-result flag and the raw JSON of each result before it is merged.
            Log.e("听写", isLast + "/" + results.getResultString());
            printResult(results, isLast);
        }

        /**
         * 识别回调错误.
         */
        @Override
        public void onError(SpeechError error) {
            // Recognition errors are only shown as a toast; fragments already gathered stay in
            // mIatResults until the next session clears them.
            ToastUtil.getInstance().showShortToast(error.getPlainDescription(true));
        }

    };

    /**
     * Stores each result's parsed text under its "sn" and, on the last result, joins every
     * fragment in insertion order. The joined text replaces the editor's whole HTML through
     * setHtml. For example, sn "1" with "hello" and sn "2" with " world" give "hello world". If
     * the JSON cannot be parsed, sn stays null, which a LinkedHashMap accepts as a key.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        if (isLast) {
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            mRichTextView.setHtml(resultBuffer.toString());
        }
    }

    /**
     * The recognizer is cancelled and then destroyed, so an active session stops before its
     * resources are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Handles returns from the settings screen and the image flows. A camera result or a gallery
     * pick goes to the preview screen; the preview either asks for a fresh capture or pick, or
     * returns the confirmed path, which is uploaded. A file pick is uploaded directly, and results
     * other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the settings screen without RESULT_OK shows a toast and stops here,
        // before any image handling.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && resultCode != RESULT_OK) {
            ToastUtil.getInstance(this).showShortToast("你没有授权录音权限");
            return;
        }


        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO_WITH_DATA) {
                // The camera result carries no data, so the photo path is read from the one
                // FileImgDialog kept when the camera was launched.
                String cameraImgPath = FileImgDialog.getCameraImgPath();

                ArrayList<String> o = new ArrayList<>();
                o.add(cameraImgPath);
                ARouter.getInstance()
                        .build("/anyuan_android/PhotoPreviewActivity")
                        .withStringArrayList("path", o)
                        .withBoolean("takePhoto", true)
                        .withBoolean("richText", true)
                        .navigation(this, EDIT_PHOTO_WITH_DATA);
            } else if (requestCode == SELECTOR_PHOTO_WITH_DATA) {
                ArrayList<String> photos = data.getStringArrayListExtra("fileList");
                if (photos != null && !photos.isEmpty()) {
                    ARouter.getInstance()
                            .build("/anyuan_android/PhotoPreviewActivity")
                            .withStringArrayList("path", photos)
                            .withBoolean("richText", true)
                            .navigation(this, EDIT_PHOTO_WITH_DATA);
                }
            } else if (requestCode == EDIT_PHOTO_WITH_DATA) {
                // A "takePhoto" extra means the preview asked for another image: true retakes with
                // the camera, false reopens the gallery. Without it, the extra "path" list holds
                // the confirmed images.
                if (data.hasExtra("takePhoto")) {
                    if (data.getBooleanExtra("takePhoto", true)) {
                        FileImgDialog.takePhoto(this, TAKE_PHOTO_WITH_DATA);
                    } else {
                        FileImgDialog.choosePicForRich(this, SELECTOR_PHOTO_WITH_DATA);
                    }
                } else {
                    List<String> img_list = data.getStringArrayListExtra("path");
                    if (img_list == null || img_list.isEmpty()) {
                        return;
                    }
                    // Only the first confirmed image is uploaded, even if several were picked.
                    uploadFile(img_list.get(0));
                }

            } else if (requestCode == SELECTOR_FILE_WITH_DATA) {
                ArrayList<String> photos = data.getStringArrayListExtra("fileList");
                if (photos == null || photos.isEmpty()) {
                    return;
                }
                // The file chooser result is handled like an image: only its first path is
                // uploaded into the editor.
                uploadFile(photos.get(0));
            }
        }
    }

    /**
     * 把图片上传到富文本输入框下
     */
    private void uploadFile(String imgPath) {

        // Without a network, only a toast is shown. After a successful upload, the image URL is
        // built from the Retrofit base URL, the attachment path and the returned name. The image
        // is then inserted at its bitmap size, and its upload progress is set straight to 100
        // because the upload has already finished.
        boolean isConnect = NetUtil.isNetworkAvailable(this);
        if (isConnect) {
            //上传文件和图片是同一个接口
            UploadServiceImpl.uploadRichImg("api/datacenter/attach/richtext", imgPath, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String img_name) {
                    String imgUrl = UrlUtil.replaceUrl(
                            RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/datacenter/attach/richtext/" + img_name);

                    // The current thread's CPU time in milliseconds serves as the image id, which
                    // links insertImage and setImageUploadProcess.
                    imageId = SystemClock.currentThreadTimeMillis();
                    long[] size = SizeUtil.getBitmapSize(imgPath);
                    mRichTextView.insertImage(imgUrl, imageId, size[0], size[1]);
                    mRichTextView.setImageUploadProcess(imageId, 100);

                }

                @Override
                public void onFail(ApiException e) {
                    // A failed upload only shows a warning toast with the exception message;
                    // nothing is inserted into the editor.
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
                }
            });
        } else {
            showToast("无法连接服务器");
        }
    }

    /**
     * Returns true to the base activity's hook for the done action, whose click is handled by
     * doing.
     */
    @Override
    public boolean hasShowDoingView() {
        return true;
    }
}
