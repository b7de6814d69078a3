/*
 * Drives a RecyclerView of notice messages whose rows are styled by the message's action key and
 * whose title area and two buttons lead to other screens or server calls. A constructor or setData
 * fills one backing list. getItemCount and getItemViewType treat an empty list as a single
 * placeholder row, and onBindViewHolder fills normal rows from the list entry at that position.
 * Row clicks and button clicks, the latter through dealJumpAction, both end in removeMessageItem,
 * which drops the entry, redraws the list and tells the registered listener. The hosting Context
 * is cast to Activity and to one of two base activity types, so the adapter must be built with
 * such a screen.
 */
package com.android.ayplatform.activity.portal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivity;
import com.android.ayplatform.activity.portal.BaseComponentDetailActivity;
import com.android.ayplatform.activity.portal.data.MessageNoticeResult;
import com.android.ayplatform.activity.portal.detail.MessageNoticeComponentDetailActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.proce.interfImpl.HomePageDataServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.view.AYTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lists notice messages, showing one placeholder row when there are none. Tapping a row or one of
 * its buttons acts on the message, marks it read on the server and removes it from the list.
 */
public class MessageNoticeAdapter extends BaseRecyclerAdapter<BaseHolder> {
    /**
     * Used to inflate rows, start screens and toggle the loading indicator. It is cast to
     * Activity, BaseComponentDetailActivity or BaseActivity, so it must be one of those screens
     * rather than an application context.
     */
    private Context mContext;
    /**
     * Backing list for every row. With the two-argument constructor this is the caller's own list,
     * so removals here also change that list.
     */
    private List<MessageNoticeResult> mDataList;
    /**
     * Action keys compared with getAction().getKey() in onBindViewHolder to pick the title prefix
     * and the buttons. Only exact, case-sensitive matches reach a case.
     */
    private static final String CONSIGN = "consign"; // 工作委托
    private static final String TRANSFER = "transfer"; // 数据移交
    private static final String INTERRUPT = "interrupt"; // 工作中断
    private static final String RESUME = "resume";   // 工作恢复
    private static final String SHARE = "share";  // 数据共享
    private static final String TEXTAT = "textat"; // 提到我的
    private static final String CC = "cc"; // 工作抄送
    private static final String COMMENT = "comment"; // 评论 。。。
    /**
     * Stays null until setOnMessageItemRemovedListener is called, and removeMessageItem skips the
     * callback while it is null.
     */
    private OnMessageItemRemovedListener onMessageItemRemovedListener;

    /**
     * View types returned by getItemViewType; EMPTY_LAYOUT makes onCreateViewHolder inflate the
     * placeholder layout.
     */
    private static final int NORMAL_LAYOUT = 1;
    private static final int EMPTY_LAYOUT = 0;

    /**
     * Keeps the given list itself, not a copy, as the backing store.
     */
    public MessageNoticeAdapter(Context context, List<MessageNoticeResult> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    /**
     * Starts with an empty list, so the adapter shows the single placeholder row until setData is
     * called.
     */
    public MessageNoticeAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    /**
     * Replaces the contents in place rather than the list reference, so a list passed to the first
     * constructor stays the backing store. A null argument makes addAll throw.
     */
    public void setData(List<MessageNoticeResult> data) {
        if (!mDataList.isEmpty()) {
            mDataList.clear();
        }
        mDataList.addAll(data);
        // A full refresh is needed because going between empty and non-empty changes both the row
        // count and the view type.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on emptiness, not on position. When the list is empty,
        // getItemCount reports one row and position 0 gets the placeholder.
        return mDataList.isEmpty() ? EMPTY_LAYOUT : NORMAL_LAYOUT;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The placeholder and normal rows use different layouts and holder classes, which
        // onBindViewHolder tells apart with instanceof.
        return viewType == EMPTY_LAYOUT ?
                new MessageNoticeEmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_notice_empty_layout, parent, false)) :
                new MessageNoticeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_notice_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof MessageNoticeEmptyViewHolder) {
            // The placeholder image is shown only on the message notice detail screen; on other
            // screens the empty row has no image.
            if (mContext instanceof MessageNoticeComponentDetailActivity) {
                ((MessageNoticeEmptyViewHolder) holder).emptyImageView.setVisibility(View.VISIBLE);
            } else {
                ((MessageNoticeEmptyViewHolder) holder).emptyImageView.setVisibility(View.GONE);
            }
        } else if (holder instanceof MessageNoticeViewHolder) {

            // Holders are recycled, so both branches set every property they touch. The detail
            // screen allows two remark lines and shows a divider; other screens get one line and
            // no divider.
            if (mContext instanceof MessageNoticeComponentDetailActivity) {
                ((MessageNoticeViewHolder) holder).remarkTextView.setMaxLines(2);
                ((MessageNoticeViewHolder) holder).remarkTextView.setEllipsize(TextUtils.TruncateAt.END);
                ((MessageNoticeViewHolder) holder).divider.setVisibility(View.VISIBLE);
            } else {
                ((MessageNoticeViewHolder) holder).remarkTextView.setSingleLine(true);
                ((MessageNoticeViewHolder) holder).remarkTextView.setEllipsize(TextUtils.TruncateAt.END);
                ((MessageNoticeViewHolder) holder).divider.setVisibility(View.GONE);
            }
            // The position is in range here because a non-empty list makes getItemCount equal its
            // size.
            MessageNoticeResult messageNoticeResult = mDataList.get(position);
            String messageTitle = messageNoticeResult.getApp().getTitle();
            String reason = messageNoticeResult.getApp().getReason();
            // An empty or null reason becomes an empty string, so a recycled row does not keep an
            // earlier remark.
            if (!TextUtils.isEmpty(reason)) {
                ((MessageNoticeViewHolder) holder).remarkTextView.setmText(reason);
            } else {
                ((MessageNoticeViewHolder) holder).remarkTextView.setmText("");
            }
            // The displayed sender name is followed by a single space.
            StringBuffer name = new StringBuffer();
            name.append(messageNoticeResult.getSend_user().getName()).append(" ");

            ((MessageNoticeViewHolder) holder).nameTextView.setText(name);

            // Reformats the server time from a full date with seconds to month, day, hours and
            // minutes, dropping the year and the seconds.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = formatter.parse(messageNoticeResult.getCreated_time());
                SimpleDateFormat str = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                ((MessageNoticeViewHolder) holder).timeTextView.setText(str.format(date));
            } catch (ParseException e) {
                // When the time does not match the input pattern, the stack trace is printed and
                // the raw server string is shown instead, so the row still binds.
                e.printStackTrace();
                ((MessageNoticeViewHolder) holder).timeTextView.setText(messageNoticeResult.getCreated_time());
            }
            ((MessageNoticeViewHolder) holder).avatarImageView.setImageUriWithHttp(messageNoticeResult.getAvatar());

            // Logs the app part of every bound message at debug level under the tag TAG.
            Log.d("TAG", messageNoticeResult.getApp().toString());
            // The action key picks the title prefix and the visible buttons. The button labels set
            // here later decide what dealJumpAction does, because it dispatches on the button
            // text. The status label is hidden first so that only the consign case can show it.
            String messageType = messageNoticeResult.getAction().getKey();
            ((MessageNoticeViewHolder) holder).nodeStatusTextView.setVisibility(View.GONE);
            switch (messageType) {
                case CONSIGN:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("工作委托: " + messageTitle);
                    // A consign that is already cancelled, accepted or refused shows its status
                    // and only the 忽略 button; any other node status offers two buttons. For
                    // example, status refuse gives the status text 已拒绝 with a lone 忽略 button,
                    // while a pending consign gets 接受 on the left and 拒绝 on the right.
                    if (messageNoticeResult.getApp().getNodeStatus().equals("cancel")) {
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setText("已取消");
                        ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                        ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    } else if (messageNoticeResult.getApp().getNodeStatus().equals("accept")) {
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setText("已接受");
                        ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                        ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    } else if (messageNoticeResult.getApp().getNodeStatus().equals("refuse")) {
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setText("已拒绝");
                        ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                        ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    } else {
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setVisibility(View.GONE);
                        ((MessageNoticeViewHolder) holder).nodeStatusTextView.setText("");
                        ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                        ((MessageNoticeViewHolder) holder).leftButton.setText("接受");
                        ((MessageNoticeViewHolder) holder).rightButton.setText("拒绝");
                    }
                    break;
                // This case and the other one-button cases hide the left button and label the
                // right one 忽略. In dealJumpAction, 忽略 matches no branch, so it only marks the
                // message read.
                case TRANSFER:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("数据移交: " + messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    break;
                case INTERRUPT:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("工作中断: " + messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    break;
                case RESUME:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("工作恢复: " + messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    break;
                case SHARE:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("数据共享: " + messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    break;
                // Offers 忽略 and 回复; in dealJumpAction, 回复 opens the message detail screen.
                case TEXTAT:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("提到我的: " + messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).leftButton.setText("忽略");
                    ((MessageNoticeViewHolder) holder).rightButton.setText("回复");
                    break;
                // Uses the same prefix and buttons as TEXTAT, so both keys look and behave alike
                // on screen and on click.
                case COMMENT:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("提到我的: " + messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).leftButton.setText("忽略");
                    ((MessageNoticeViewHolder) holder).rightButton.setText("回复");

                    break;
                case CC:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText("工作抄送: " + messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    break;

                // An unknown action key shows the bare title with only the 忽略 button.
                default:
                    ((MessageNoticeViewHolder) holder).titleTextView.setText(messageTitle);
                    ((MessageNoticeViewHolder) holder).leftButton.setVisibility(View.GONE);
                    ((MessageNoticeViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((MessageNoticeViewHolder) holder).rightButton.setText("忽略");
                    break;
            }

            // 详细消息
            ((RelativeLayout) ((MessageNoticeViewHolder) holder).titleTextView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the workflow and information app types open a screen. For any other
                    // type the click still falls through to marking the message read and removing
                    // the row.
                    if (messageNoticeResult.getApp().getType().equals("workflow")) {
                        // The node key is sent under both nodeId and stepid, and the instance id
                        // is turned into a String by concatenation.
                        Intent intent = new Intent(mContext, FlowDetailActivity.class);
                        intent.putExtra("workTitle", messageNoticeResult.getApp().getModule_title());
                        intent.putExtra("workflowId", messageNoticeResult.getApp().getKey());
                        intent.putExtra("instanceId", messageNoticeResult.getApp().getId() + "");
                        intent.putExtra("nodeId", messageNoticeResult.getApp().getNode_key());
                        intent.putExtra("stepid", messageNoticeResult.getApp().getNode_key());
                        // overridePendingTransition(0, 0) directly after startActivity turns off
                        // the switch animation; it needs mContext to be an Activity.
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                    } else if (messageNoticeResult.getApp().getType().equals("information")) {
                        String tableId;

                        // Share and transfer notices open the table screen instead of a single
                        // record.
                        if (messageNoticeResult.getAction().getKey().equals("share") || messageNoticeResult.getAction().getKey().equals("transfer")) {
                            // The table id is everything after the first 19 characters of the
                            // link, so the link must have at least 19 characters or substring
                            // throws.
                            tableId = messageNoticeResult.getApp().getLink().substring(19, messageNoticeResult.getApp().getLink().length());
                            Intent intent = new Intent(mContext, InfoActivity.class);
                            intent.putExtra("title", messageNoticeResult.getApp().getModule_title());
                            intent.putExtra("tableId", tableId);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(0, 0);
                        } else {
                            // A key with fewer than four underscore-separated parts has nothing to
                            // open, so the click ends here without removing the item.
                            if (messageNoticeResult.getApp().getApp_key().split("_").length <= 3) {
                                return;
                            }
                            // The underscore-split app key maps part 1 to appId (held in the local
                            // named tableId), part 2 to tableId and part 3 to instanceId. For a
                            // key a_b_c_d this gives appId b, tableId c and instanceId d.
                            tableId = messageNoticeResult.getApp().getApp_key().split("_")[1];
                            Intent intent = new Intent(mContext, InfoDetailActivity.class);
                            intent.putExtra("appId", tableId);
                            intent.putExtra("instanceId", messageNoticeResult.getApp().getApp_key().split("_")[3]);
                            intent.putExtra("tableId", messageNoticeResult.getApp().getApp_key().split("_")[2]);
                            // The remaining extras are fixed values: empty field lists, the init
                            // marker and action 2.
                            intent.putExtra("fields", "");
                            intent.putExtra("qrcode_fields", "");
                            intent.putExtra("init", "init");
                            intent.putExtra("action", 2);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(0, 0);
                        }
                    }
                    // The row is read and dropped once it has been opened, whatever screen was
                    // started.
                    HomePageDataServiceImpl.readUnreadMessageById(new String[]{messageNoticeResult.getId() + ""}, new AyResponseCallback<String>());
                    // Removal uses the holder's current adapter position, not the position
                    // captured at bind time, which may be out of date after earlier removals.
                    removeMessageItem((MessageNoticeViewHolder) holder);

                }
            });

            // 功能按钮


            ((MessageNoticeViewHolder) holder).leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action request is only started here. The row is removed at once, before
                    // the server answers and whatever the outcome.
                    dealJumpAction(view, messageNoticeResult);
                    removeMessageItem((MessageNoticeViewHolder) holder);
                }
            });

            ((MessageNoticeViewHolder) holder).rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Handled the same way as the left button; which action runs depends only on
                    // this button's current label.
                    dealJumpAction(view, messageNoticeResult);
                    removeMessageItem((MessageNoticeViewHolder) holder);
                }
            });
        }
    }

    /**
     * 按钮操作: 接受/拒绝委托, 回复跳转到消息详情, 并将消息设置成已读
     */
    private void dealJumpAction(final View view, final MessageNoticeResult messageNoticeResult) {
        // The indicator shown here is hidden by whichever callback below finishes. The context
        // must be a BaseComponentDetailActivity or else a BaseActivity, or the cast throws.
        if (mContext instanceof BaseComponentDetailActivity) {
            ((BaseComponentDetailActivity) mContext).showLoading();
        } else {
            ((BaseActivity) mContext).showProgress();
        }

        // 接受 拒绝操作交给服务端
        if (((Button) view).getText().equals("接受")) {
            // The app key must have at least four underscore-separated parts: part 1 is sent as
            // workflowid and part 3 as instantid.
            HashMap<String, String> params = new HashMap<>();
            params.put("workflowid", messageNoticeResult.getApp().getApp_key().split("_")[1]);
            params.put("instantid", messageNoticeResult.getApp().getApp_key().split("_")[3]);
            params.put("nodeid", messageNoticeResult.getApp().getNode_key());
            // The accept and refuse requests differ only in this action value, acceptCommissioned
            // versus rejectCommissioned.
            params.put("action", "acceptCommissioned");
            params.put("message", "");
            // Both outcomes only hide the loading indicator; the caller has already removed the
            // row either way.
            WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    if (mContext instanceof BaseComponentDetailActivity) {
                        ((BaseComponentDetailActivity) mContext).hideLoading();
                    } else {
                        ((BaseActivity) mContext).hideProgress();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    if (mContext instanceof BaseComponentDetailActivity) {
                        ((BaseComponentDetailActivity) mContext).hideLoading();
                    } else {
                        ((BaseActivity) mContext).hideProgress();
                    }
                }
            });
        } else if (((Button) view).getText().equals("拒绝")) {
            // Same parameters as the accept branch, with rejectCommissioned as the action.
            HashMap<String, String> params = new HashMap<>();
            params.put("workflowid", messageNoticeResult.getApp().getApp_key().split("_")[1]);
            params.put("instantid", messageNoticeResult.getApp().getApp_key().split("_")[3]);
            params.put("nodeid", messageNoticeResult.getApp().getNode_key());
            params.put("action", "rejectCommissioned");
            params.put("message", "");
            WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    if (mContext instanceof BaseComponentDetailActivity) {
                        ((BaseComponentDetailActivity) mContext).hideLoading();
                    } else {
                        ((BaseActivity) mContext).hideProgress();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    if (mContext instanceof BaseComponentDetailActivity) {
                        ((BaseComponentDetailActivity) mContext).hideLoading();
                    } else {
                        ((BaseActivity) mContext).hideProgress();
                    }
                }
            });
        } else if (((Button) view).getText().equals("回复")) {
            // Opens the message detail screen with an entity holding the app's creation time, app
            // key and type under the extra data. This branch starts no workflow request.
            Intent intent = new Intent();
            intent.setClass(mContext, MessageCenterAltDetailActivity.class);
            MessageCenterDataItemEntity content = new MessageCenterDataItemEntity();
            content.setWorkflowStartTime(messageNoticeResult.getApp().getCreated_time());
            content.setApp_key(messageNoticeResult.getApp().getApp_key());
            content.setApp_type(messageNoticeResult.getApp().getType());
            intent.putExtra("data", content);
            mContext.startActivity(intent);
        }

        // 消息设置成 已读
        String[] id = new String[]{messageNoticeResult.getId() + ""};
        HomePageDataServiceImpl.readUnreadMessageById(id, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Uses the same context check as when showing the indicator, so the same kind of
                // indicator is dismissed.
                if (mContext instanceof BaseComponentDetailActivity) {
                    ((BaseComponentDetailActivity) mContext).hideLoading();
                } else {
                    ((BaseActivity) mContext).hideProgress();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                if (mContext instanceof BaseComponentDetailActivity) {
                    ((BaseComponentDetailActivity) mContext).hideLoading();
                } else {
                    ((BaseActivity) mContext).hideProgress();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row for the placeholder, so this is never zero;
        // getDataCount gives the real message count.
        return mDataList.isEmpty() ? 1 : mDataList.size();
    }

    /**
     * Holder for the placeholder row; onBindViewHolder toggles its image per screen.
     */
    public static class MessageNoticeEmptyViewHolder extends BaseHolder {
        private ImageView emptyImageView;

        public MessageNoticeEmptyViewHolder(View itemView) {
            super(itemView);
            emptyImageView = itemView.findViewById(R.id.item_message_notice_empty_iv);
        }
    }

    /**
     * getAdapterPosition returns -1 when the holder has no current position, as after
     * notifyDataSetChanged until the next layout. In that case nothing is removed, so a quick
     * second tap cannot remove a neighbouring message.
     */
    public void removeMessageItem(MessageNoticeViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position != -1) {
            mDataList.remove(position);
            // A full refresh rather than an item removal notice, so the placeholder row appears
            // when the last message goes and every row rebinds its listeners.
            notifyDataSetChanged();
            if (onMessageItemRemovedListener != null) {
                // The listener receives the index the message had before it was removed.
                onMessageItemRemovedListener.onRemoved(position);
            }
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null turns the callback
     * off.
     */
    public void setOnMessageItemRemovedListener(OnMessageItemRemovedListener onMessageItemRemovedListener) {
        this.onMessageItemRemovedListener = onMessageItemRemovedListener;
    }

    /**
     * Holder for a message row. onBindViewHolder reads these views directly and casts the title's
     * parent to RelativeLayout to use it as the row's click target, so the layout must nest the
     * title that way.
     */
    public static class MessageNoticeViewHolder extends BaseHolder {
        private View divider;
        private TextView titleTextView;
        private TextView nodeStatusTextView;
        private AYTextView remarkTextView;
        private Button leftButton;
        private Button rightButton;
        private FbImageView avatarImageView;
        private TextView nameTextView;
        private TextView timeTextView;

        public MessageNoticeViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.item_divider);
            titleTextView = itemView.findViewById(R.id.item_title_tv);
            nodeStatusTextView = itemView.findViewById(R.id.item_right_status_tv);
            remarkTextView = itemView.findViewById(R.id.item_remark_tv);
            leftButton = itemView.findViewById(R.id.item_left_bt);
            rightButton = itemView.findViewById(R.id.item_right_bt);
            avatarImageView = itemView.findViewById(R.id.item_avatar_iv);
            nameTextView = itemView.findViewById(R.id.item_name_tv);
            timeTextView = itemView.findViewById(R.id.item_time_tv);
        }
    }

    /**
     * Called after a message has been removed from the backing list, with its former index.
     */
    public interface OnMessageItemRemovedListener {
        void onRemoved(int position);
    }

    /**
     * Counts only real messages: 0 for a null or empty list, where getItemCount would report the
     * placeholder row.
     */
    public int getDataCount() {
        return mDataList != null && !mDataList.isEmpty() ? mDataList.size() : 0;
    }
}
