/*
 * Shows a paged list of message-center notices for the cached user, loaded from
 * HomePageDataServiceImpl 20 rows at a time. Users can open, mark read, accept or refuse, reply
 * to, or bulk-delete these notices. The list view drives loading through loadFirst and loadNext,
 * which set the static page counter start before getNoticedata or getNoticedataForLoad turns it
 * into a row offset. Tapping a row either toggles its selection in edit mode or goes through
 * clickItem, which picks a workflow or info screen from the notice type and the "_"-separated app
 * key and opens it with ARouter. The title text also acts as a mode switch: when it reads "我评论的",
 * the edit button is hidden and load and delete requests are marked as the user's own comments.
 * setWorkType uses views that onCreate finds, so it must run after onCreate.
 */
package com.galveza.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.elvishew.xlog.XLog;
import com.galveza.entity.User;
import com.galveza.messagecenter.adapter.MessageCenterCommonAdapter;
import com.galveza.messagecenter.models.MessageCenterDataEntity;
import com.galveza.messagecenter.proce.interfImpl.HomePageDataServiceImpl;
import com.galveza.messagecenter.proce.interfImpl.WorkflowServiceImpl;
import com.galveza.messagecenter.view.AYMessageCenterItemView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterBasicActivity extends BaseActivity
    implements AYSwipeRecyclerView.OnRefreshLoadListener, ProgressDialogCallBack {

  private static final int perpager = 20;//每页展示条数
  /**
   * Page number starting at 1. Because it is static, it is shared by all instances and outlives
   * the activity.
   */
  private static int start = 1;
  private TextView deleteTv;
  private RelativeLayout bottomLayout;
  private AYSwipeRecyclerView listview;
  private MessageCenterCommonAdapter adapter;
  private CheckBox allSeletcted;
  private List<MessageCenterDataItemEntity> consignLists = new ArrayList<>();
  /**
   * Selected rows of the current delete pass. It is cleared at the start of each deleteData and
   * loses each row whose delete is answered "true".
   */
  private ArrayList<MessageCenterDataItemEntity> deleteList = new ArrayList<>();
  private MessageCenterDataItemEntity text;
  /**
   * Row total from the last successful load. While fewer rows than this are held, the list is told
   * that more pages remain.
   */
  private int totalCount = 0;
  private User user;
  private TextView messageHeadView;
  private int RefreshInfoInEditStatus = 0;//数据刷新时是否在编辑状态
  /**
   * Follows the select-all checkbox. While it is true, the delete answer that empties the pending
   * list reloads the first page.
   */
  private boolean isAllSelected = false;
  /**
   * Only loadNext sets this, and the next getNoticedataForLoad clears it. That request alone
   * therefore knows whether start was raised for it.
   */
  private boolean nextPageRequested = false;
  /**
   * Every selected item is added before deleting and removed again when its request answers, so it
   * is empty once every request has answered.
   */
  private List isAllSelectedDeleteList = new ArrayList();
  /**
   * Notice category sent with every load. It also decides which adapter callbacks getNoticedata
   * installs.
   */
  private String workType = "";
  private String workTypeMessage = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.messagecenter_activity_alt, "流程委托");
    // Read once here. Every later load sends this user's id.
    user = (User) Cache.get("CacheKey_USER");
    listview = (AYSwipeRecyclerView) this.findViewById(R.id.activity_messagecenter_lv);
    deleteTv = (TextView) this.findViewById(R.id.activity_messagecenter_delete);
    allSeletcted = (CheckBox) this.findViewById(R.id.activity_messagecenter_cb_all);
    bottomLayout = (RelativeLayout) this.findViewById(R.id.activity_messagecenter_bottom);
    View headRightView = View.inflate(this, R.layout.messagecenter_view_head_right_view, null);
    messageHeadView = (TextView) headRightView.findViewById(R.id.message_center_edit);
    this.setHeadRightView(headRightView);

    register();
  }

  private void register() {
    adapter = new MessageCenterCommonAdapter(consignLists, this);
    //标题为“我评论的”时隐藏编辑按钮，否则显示编辑按钮
    if (this.getTitleView().getText().toString().equals("我评论的")) {
      messageHeadView.setVisibility(View.GONE);
    } else {
      messageHeadView.setVisibility(View.VISIBLE);
    }

    listview.setAdapter(adapter);
    listview.setOnRefreshLoadLister(this);

    listview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, RecyclerView.ViewHolder vh) {
        // position indexes consignLists directly, so the adapter must be showing this same list.
        MessageCenterDataItemEntity fileItem = consignLists.get(position);
        if (adapter.isEditStatus()) {
          // In edit mode a tap only flips the row's selection and never navigates.
          fileItem.setSelect(!fileItem.isSelect());
          adapter.notifyDataSetChanged();
        } else {

          // Only rows with status 0 send a read request. clickItem still runs straight away,
          // without waiting for that answer.
          if (consignLists.get(position).getStatus() == 0) {
            if (!(MessageCenterBasicActivity.this.getTitleView().getText().toString()
                .equals("我评论的"))) {

              AYMessageCenterItemView aiv = (AYMessageCenterItemView) ((LinearLayout) view)
                  .findViewById(R.id.item_message_cc_itemview);

              // The notice type "system" is passed through. Every other type sends an empty notice
              // type.
              String notice_type = "";
              if (consignLists.get(position).getNotice_type().equals("system")) {
                notice_type = "system";
              }

              MessageCenterBasicActivity.this.readUnreadMessageById(notice_type, consignLists.get(position),
                  aiv);
            }
          }
          clickItem(fileItem);
        }
      }
    });
    allSeletcted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls made by the code, in loadFirst and deleteNoticedata, also land here
        // when they change the state. Those paths therefore clear every row's selection as well.
        allSelectedOkOrCancel(isChecked);
      }
    });
    deleteTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteData();
      }
    });
    messageHeadView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        edit();
      }
    });
  }

  @Override
  public void Back() {
    // Reset before finishing because start is static and would otherwise carry over into the next
    // instance.
    start = 1;
    finish();
  }

  /**
   * Routes a tapped row by notice_type, then by app, app_type or app_key. For example, a "comment"
   * row whose app is not "comment" and whose app_key is "workflow_a_b_c" opens the workflow
   * screen. The "information", "jobchange" and "system" types, and any unknown type, open nothing.
   */
  public void clickItem(MessageCenterDataItemEntity message) {
    String notice_type = message.getNotice_type();
    String messageApp = message.getApp();


    if ((notice_type).equals("consign")) {
      if (messageApp.equals("trust")) {
        return;
      } else if (messageApp.equals("untrust")) {
        return;
      } else if (!TextUtils.isEmpty(message.getNodeStatus())) {
        jumpWorkFlow(message);
      } else {
        showToast("数据异常");
      }
    } else if ((notice_type).equals("comment")) {         //评论
      if (message.getApp().equals("comment")) {      //我评论的
        if (message.getApp_type() != null && message.getApp_type().equals("workflow")) {
          jumpWorkFlow(message);
        } else if (message.getApp_type() != null && message.getApp_type().equals("store")) {
          showToast("压缩文档暂不支持查看");
        } else {
          jumpInfo(message);
        }
      } else {
        //判定是否回复的是流程
        if (message.getApp_type() != null && message.getApp_type().equals("workflow")) {
          jumpWorkFlow(message);
        } else if (message.getApp_key().split("_").length > 1
            && message.getApp_key().split("_")[0].equals("workflow")) {
          // Reached when app_type is not "workflow" but the app key splits on "_" into more than
          // one part and the first part is "workflow".
          jumpWorkFlow(message);
        } else {
          jumpInfo(message);
        }
      }

    } else if ((notice_type).equals("other")) {
      // These four apps open the info screen. Any other app in the "other" type goes to the
      // workflow screen.
      if (messageApp.equals("share") || messageApp.equals("transfer") || messageApp.equals("remind")
          || messageApp.equals("rulesengine")) {
        jumpInfo(message);
      } else {
        jumpWorkFlow(message);
      }
    } else if ((notice_type).equals("information")) {
    } else if ((notice_type).equals("jobchange")) {
    } else if ((notice_type).equals("system")) {
    }
  }

  /**
   * Works out a table id, then opens either the information detail screen or the info list screen.
   * It returns without navigating when the app key has too few parts.
   */
  private void jumpInfo(MessageCenterDataItemEntity message) {

    String tableId = "";

    if (message.getApp().equals("share") || message.getApp().equals("transfer")
        || message.getApp().equals("remind") || message.getApp().equals("rulesengine")) {
      if (message.getApp().equals("rulesengine")) {//如果数据来源于规则中心的话
        tableId = message.getApp_key();
      } else {
        // For share, transfer and remind, the table id is the link from index 19 to its end. A
        // link shorter than 19 characters makes substring throw.
        tableId = message.getLink().substring(19, message.getLink().length());
      }
    } else {
      // Other apps take the second "_"-separated part of the app key, so "a_b" gives "b". A key
      // with no "_" returns without navigating.
      if (message.getApp_key().split("_").length <= 1) return;
      tableId = message.getApp_key().split("_")[1];
    }

    if (message.getApp_type() != null && message.getApp_type().equals("information")) {//此处说明为信息表的评论通知和评论
      // Information comments need at least four parts. For "a_b_c_d" with a non-share app, appId
      // is "b", tableId is "c" and instanceId is "d".
      if (message.getApp_key().split("_").length < 4) return;
      ARouter.getInstance().build("/coreflow/InfoDetailActivity").withString("appId", tableId)
          .withString("tableId", message.getApp_key().split("_")[2])
          .withString("instanceId", message.getApp_key().split("_")[3]).withString("fields", "")
          .withString("qrcode_fields", "").withString("init", "init").withInt("action", 2)
          .withTransition(0, 0).navigation();
    } else {
      ARouter.getInstance().build("/coreflow/InfoActivity").withFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK).withString("title", message.getApp_title())
          .withString("tableId", tableId).navigation();
    }
  }

  /**
   * 调用流程模块跳转
   *
   * @param message 消息数据
   */
  private void jumpWorkFlow(MessageCenterDataItemEntity message) {


    // Needs at least four "_"-separated parts. For "a_b_c_d", workflowId is "b" and instanceId is
    // "d". nodeId and stepid both get the node key.
    if (message.getApp_key().split("_").length <= 3) return;
    String workflowId[] = message.getApp_key().split("_");

    Postcard postcard = ARouter.getInstance()
        .build("/coreflow/FlowDetailActivity")
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .withString("workTitle", message.getApp_title())
        .withString("workflowId", workflowId[1])
        .withString("instanceId", workflowId[3])
        .withString("nodeId", message.getNode_key())
        .withString("stepid", message.getNode_key());
    //消息中心委托人在未处理时进入流程的状态    需要传nodeJudge=true（需要管理界面）
    //消息中心被委托人在未处理时进入流程的状态  需要传nodeJudge=true（需要管理界面）
    if ((message.getNotice_type()).equals("consign")) {
      postcard
          .withString("labelName", "");

      // Only an untreated consign row opens with nodeJudge true, and "accept" gets false. Any
      // other status, such as "refuse" set by acceptAndRefuseEntrust, adds neither action nor
      // nodeJudge.
      if (message.getNodeStatus().equals("untreated")) {
        //正在处理的待审核流程(未处理)进入审批流程
        postcard.withInt("action", 2);
        postcard.withBoolean("nodeJudge", true);
      } else if (message.getNodeStatus().equals("accept")) {
        //已办流程(被委托)   进入流程
        postcard.withInt("action", 2);
        postcard.withBoolean("nodeJudge", false);
      }
    } else if ((message.getNotice_type()).equals("comment")) {
      //进入流程的评论通知或我评论的状态  需要传nodeJudge=false（不需要管理界面）
      postcard.withInt("action", 2);
      postcard.withBoolean("nodeJudge", false);

    } else if ((message.getNotice_type()).equals("other")) {
      //抄送  进入流程  需要传nodeJudge=false（不需要管理界面）
      if (message.getAction_title().equals("抄送")) {
        postcard.withString("labelName", "抄送");
        postcard.withString("scId", message.getCc_id());
      } else {
        postcard.withString("labelName", "");
      }

      postcard.withInt("action", 2);
      postcard.withBoolean("nodeJudge", false);

    }

    // Every branch opens the screen with both transition animations set to 0.
    postcard.withTransition(0, 0).navigation();

  }

  /**
   * Toggles edit mode. Leaving it hides the bottom bar and unchecks select-all. Entering it
   * reloads the current page and shows the bar.
   */
  public void edit() {
    if (adapter.isEditStatus()) {
      adapter.setEditStatus(false);
      messageHeadView.setText("编辑");
      allSeletcted.setChecked(false);
      bottomLayout.setVisibility(View.GONE);
      RefreshInfoInEditStatus = 0;
    } else {
      // Reloads the current page with start unchanged. nextPageRequested is false here, so a
      // failed reload does not step start back.
      getNoticedataForLoad();
      adapter.setEditStatus(true);
      messageHeadView.setText("完成");
      bottomLayout.setVisibility(View.VISIBLE);
      // While this is 1, every load turns the adapter's edit status back on, until edit or
      // loadFirst sets it back to 0.
      RefreshInfoInEditStatus = 1;
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Only rows already in consignLists change.
   */
  public void allSelectedOkOrCancel(boolean b) {
    isAllSelected = b;
    for (int i = 0; i < consignLists.size(); i++) {
      consignLists.get(i).setSelect(b);
    }
    adapter.notifyDataSetChanged();
  }

  public void deleteData() {
    deleteList.clear();
    // Selection is read from the rows themselves. With three of five rows selected, three delete
    // requests go out.
    for (int i = 0; i < consignLists.size(); i++) {
      if (consignLists.get(i).isSelect()) {
        deleteList.add(consignLists.get(i));
      }
    }

    isAllSelectedDeleteList.addAll(deleteList);
    for (int i = 0; i < deleteList.size(); i++) {
      HashMap<String, String> params = new HashMap<>();
      params.put("id", deleteList.get(i).getId());
      // For the "我评论的" title, each delete request is marked with send=1.
      if (MessageCenterBasicActivity.this.getTitleView().getText().toString().equals("我评论的")) {
        params.put("send", "1");
      }
      // One request is sent per selected item. A "true" response removes that item.
      deleteNoticedata(params, deleteList.get(i));
    }
  }

  //删除通知数据
  private void deleteNoticedata(HashMap<String, String> params, final MessageCenterDataItemEntity entity) {
    HomePageDataServiceImpl.deleteNoticeData(params, new AyResponseCallback<String>() {
      @Override
      public void onSuccess(String b) {
        // The row leaves the pending list before the answer is checked, so a refused or failed
        // delete still counts as answered.
        isAllSelectedDeleteList.remove(entity);
        if ("true".equals(b)) {
          String info = "删除成功";
          consignLists.remove(entity);
          deleteList.remove(entity);
          // Edit status is set again, so the list stays in edit mode after the row disappears.
          adapter.setEditStatus(true);
          adapter.notifyDataSetChanged();
          //判断是否为全选，如果为全选则数据全部删除后重新刷新列表不进入编辑模式
          if (isAllSelected) {
            // With select-all on, only the answer that empties the pending list reloads the first
            // page. It also unchecks the box, which through its listener clears isAllSelected.
            if (isAllSelectedDeleteList == null || isAllSelectedDeleteList.size() == 0) {
              listview.startLoadFirst();
              allSeletcted.setChecked(false);
              MessageCenterBasicActivity.this.showToast(info);
            }
          }
        } else {
          // Any answer other than "true" is shown as a toast, and the row stays in the list.
          MessageCenterBasicActivity.this.showToast(b);
        }
      }

      @Override
      public void onFail(ApiException e) {
        isAllSelectedDeleteList.remove(entity);
        MessageCenterBasicActivity.this.showToast(e.message);
      }
    });
  }

  //获取通知数据
  private void getNoticedata() {

    // The offset is (start - 1) * 20. Page 1 sends "0" and page 3 sends "40", and each asks for
    // "20" rows.
    String number = String.valueOf(perpager);
    String page = String.valueOf((start - 1) * perpager);

    HomePageDataServiceImpl.getNoticeData(workType, number, page, user.getUserId(),
        "我评论的".equals(getTitleView().getText().toString()),
        new AyResponseCallback<MessageCenterDataEntity>() {
          @Override
          public void onSuccess(MessageCenterDataEntity datas) {
            // A null response ends the request without touching any rows.
            if (datas == null) {
              listview.onFinishRequest(false, false);
              return;
            }
            // Only the first page replaces the list. Later pages loaded through this method are
            // appended.
            if (start == 1) {
              consignLists.clear();
            }
            consignLists.addAll((datas.getDatas()));

            if (MessageCenterBasicActivity.this.getTitleView().getText().toString()
                .equals("我评论的")) {
              messageHeadView.setVisibility(View.INVISIBLE);

            }

            //listview为空时隐藏编辑按钮和显示出底部的适配
            if (consignLists == null || consignLists.size() == 0) {
              messageHeadView.setVisibility(View.INVISIBLE);
              messageHeadView.setClickable(false);
              allSeletcted.setChecked(false);
              bottomLayout.setVisibility(View.GONE);
            }
            //listview不为空时显示编辑按钮
            if (consignLists != null && consignLists.size() > 0) {
              messageHeadView.setVisibility(View.VISIBLE);
              messageHeadView.setText("编辑");
              messageHeadView.setEnabled(true);
              messageHeadView.setClickable(true);
            }

            if (workTypeMessage != null) {
              adapter.setWorkTypeMessage(workTypeMessage);
            }

            // The adapter gets consign or comment callbacks to match workType. Any other type
            // installs neither.
            if (workType.equals("consign")) {
              adapter.setMcai(new MessageConsignInterfaceImp());
            } else if (workType.equals("comment")) {
              adapter.setCommentInterface(new MessageAltInterfaceImp());
            }

            if (RefreshInfoInEditStatus != 0) {
              adapter.setEditStatus(true);
            }

            // For the "我评论的" title this runs last, so GONE overrides the VISIBLE set above.
            if (getTitleView().getText().toString().equals("我评论的")) {
              messageHeadView.setVisibility(View.GONE);
            }
            // The server's total row count. A value that is not a decimal integer makes parseInt
            // throw.
            totalCount = Integer.parseInt(datas.getItotalDisplayRecords());

            // The second argument says whether more rows remain. With 40 rows held and 45 reported
            // it is true, and with 45 of 45 it is false.
            listview.onFinishRequest(false,
                consignLists.size() < totalCount);
          }

          @Override
          public void onFail(ApiException e) {
            MessageCenterBasicActivity.this.showToast(e.message);
            listview.onFinishRequest(true, false);
          }
        });
  }

  /**
   * Loads the page that start points at, both for loadNext and for entering edit mode. Unlike
   * getNoticedata, it only refreshes the list.
   */
  private void getNoticedataForLoad() {
    // Read and cleared before the request, so only this request's failure may step start back.
    final boolean advanced = nextPageRequested;
    nextPageRequested = false;

    String number = String.valueOf(perpager);
    String page = String.valueOf((start - 1) * perpager);

    HomePageDataServiceImpl.getNoticeData(workType, number, page, user.getUserId(),
        "我评论的".equals(getTitleView().getText().toString()),
        new AyResponseCallback<MessageCenterDataEntity>() {
          @Override
          public void onSuccess(MessageCenterDataEntity datas) {
            if (datas == null) {
              listview.onFinishRequest(false, false);
              return;
            }
            if (start == 1) {
              consignLists.clear();
            }
            // Unlike getNoticedata, the page replaces its own rows in consignLists, and the edit
            // button is left as it was.
            consignLists.subList(Math.min((start - 1) * perpager, consignLists.size()), consignLists.size()).clear();
            consignLists.addAll(datas.getDatas());
            if (RefreshInfoInEditStatus != 0) {
              adapter.setEditStatus(true);
            }

            adapter.notifyDataSetChanged();

            totalCount = Integer.parseInt(datas.getItotalDisplayRecords());
            listview.onFinishRequest(false,
                consignLists.size() < totalCount);

          }

          @Override
          public void onFail(ApiException e) {
            // A failure steps back the page that loadNext raised and ends the list's loading state.
            if (advanced && start > 1) start--;
            MessageCenterBasicActivity.this.showToast(e.message);
            listview.onFinishRequest(true, consignLists.size() < totalCount);
          }
        });
  }

  //读取未读消息
  public void readUnreadMessageById(String noticeType,
      final MessageCenterDataItemEntity fileItem,
      final AYMessageCenterItemView item) {
    // The service takes an array of ids. Here it always holds just this row's id.
    String ids[] = {fileItem.getId()};
    HomePageDataServiceImpl.readUnreadMessageById(noticeType, ids,
        new AyResponseCallback<String>() {
          @Override
          public void onSuccess(String s) {
            if ("true".equals(s)) {
              // Status 1 stops later taps on this row from sending another read request, because
              // the click handler only sends one for status 0.
              fileItem.setStatus(1);
              adapter.notifyDataSetChanged();
              return;
            }

            MessageCenterBasicActivity.this.showToast(s);
          }

          @Override
          public void onFail(ApiException e) {
            MessageCenterBasicActivity.this.showToast(e.message);
          }
        });
  }

  /**
   * Sets the category and the title that later loads read, then asks the list to start a
   * first-page load.
   */
  public void setWorkType(String workType, String title) {

    this.workType = workType;
    getTitleView().setText(title);

    listview.startLoadFirst();
  }

  /**
   * 流程委托接口实现类
   */
  public class MessageConsignInterfaceImp implements MessageCenterCommonAdapter.MessageConsignAdapterInterface {

    @Override
    public void aEntrust(MessageCenterDataItemEntity message) {
      // Accept and refuse share acceptAndRefuseEntrust and differ only in the action string sent.
      acceptAndRefuseEntrust(message, "acceptCommissioned");
    }

    @Override
    public void rEntrust(MessageCenterDataItemEntity message) {

      acceptAndRefuseEntrust(message, "rejectCommissioned");

    }

  }

  /**
   * 评论Item跳转回复
   */
  public class MessageAltInterfaceImp implements MessageCenterCommonAdapter.MessageCommentInterface {

    @Override
    public void wReply(MessageCenterDataItemEntity message) {
      Intent intent = new Intent();
      intent.setClass(MessageCenterBasicActivity.this, MessageCenterAltDetailActivity.class);
      String createtime = message.getCreated_at();
      // The creation time fills in a missing workflow start time. It is written to the entity
      // itself before the entity is sent as the "data" extra, so the detail screen gets one of the
      // two times.
      if (TextUtils.isEmpty(message.getWorkflowStartTime())) {
        message.setWorkflowStartTime(createtime);
      }
      intent.putExtra("data", message);
      startActivity(intent);
    }

  }

  /**
   * acceptAndRefuseEntrust uses this to refresh the list after a status change.
   */
  public MessageCenterCommonAdapter getAdapter() {
    return adapter;
  }

  public String getWorkTypeMessage() {
    return workTypeMessage;
  }

  public void setWorkTypeMessage(String workTypeMessage) {
    this.workTypeMessage = workTypeMessage;
  }

  @Override
  public void loadFirst() {
    // A refresh always restarts from page 1.
    start = 1;
    getNoticedata();
    // If this unchecks select-all, the checkbox listener also deselects every row.
    allSeletcted.setChecked(false);

    // A refresh also leaves edit mode, undoing what edit set up.
    if (RefreshInfoInEditStatus == 1) {
      adapter.setEditStatus(false);
      messageHeadView.setText("编辑");
      allSeletcted.setChecked(false);
      bottomLayout.setVisibility(View.GONE);
      RefreshInfoInEditStatus = 0;
    }
  }

  @Override
  public void loadNext() {
    // start is raised before the request, and getNoticedataForLoad steps it back if the request
    // fails.
    start++;
    nextPageRequested = true;
    getNoticedataForLoad();
  }

  /**
   * 流程接受委托, 拒绝委托处理
   */
  private void acceptAndRefuseEntrust(final MessageCenterDataItemEntity content, final String action) {
    // The app key must split on "_" into at least four parts. For "a_b_c_d", workflowid is "b" and
    // instantid is "d". A shorter key throws.
    RequestParams params = new RequestParams();
    params.add("workflowid", content.getApp_key().split("_")[1]);
    params.add("instantid", content.getApp_key().split("_")[3]);
    params.add("nodeid", content.getNode_key());
    params.add("action", action);
    params.add("message", "");
    XLog.e(params.toString());

    // The callback receives this activity, which implements ProgressDialogCallBack through the two
    // methods at the end of the class.
    WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>(MessageCenterBasicActivity.this) {
      @Override
      public void onSuccess(String s) {
        // On "true", the new node status changes how a later tap routes this row in clickItem and
        // jumpWorkFlow.
        if ("true".equals(s)) {
          if (action.equals("acceptCommissioned")) {
            content.setNodeStatus("accept");
          } else {
            content.setNodeStatus("refuse");
          }
          getAdapter().notifyDataSetChanged();
          return;
        }
        showToast(s);
      }

      @Override
      public void onFail(ApiException e) {
        showToast(e.message);
      }
    });
  }

  /**
   * Both progress hooks pass straight through to the inherited showProgress and hideProgress.
   */
  @Override
  public void showProgressDialog() {
    showProgress();
  }

  @Override
  public void hideProgressDialog() {
    hideProgress();
  }

  @Override
  public boolean hasShowDoingView() {
    return true;
  }

}
