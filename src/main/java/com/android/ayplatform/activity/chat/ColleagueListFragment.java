/*
 * Shows the colleague directory as a grouped, letter-indexed list and, when a forward type is set,
 * lets the user send a pending image, text, voice message or file to the tapped colleague. The
 * list is built from the cached "cache_dpt_user" JSON when that parses, otherwise from a network
 * fetch seeded with up to five recent private-chat target ids from RongIM. dealData flattens the
 * server groups into mMemberBeanList and mIndexList, which the adapter, the index bar and the
 * load-more path all read by position. setType and the setForward* setters must run before the
 * item click listeners fire, since those listeners read the fields when tapped.
 */
package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.chat.adapter.ColleagueListNewAdapter;
import com.android.ayplatform.activity.chat.core.ShareMessageAction;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.activity.chat.models.ColleagueBean;
import com.android.ayplatform.activity.organizationstructure.NewOrgActivity;
import com.android.ayplatform.entiy.ORGDepartment;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.AyIndexBar;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColleagueListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, ProgressDialogCallBack {
	/**
	 * Only REQ_CODE_ORG is checked in onActivityResult; the search result code is passed to the
	 * host activity's own launcher.
	 */
	public static int REQ_CODE_SEARCH = 0x1601;
	public static int REQ_CODE_ORG = 0x1602;

	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private AyIndexBar indexBar;

	private LinearLayoutManager mLinearLayoutManager;
	private ColleagueListNewAdapter mColleagueListNewAdapter;
	private RecyclerView.OnScrollListener mScrollListener;

	/**
	 * Index bar labels: slot 0 is the search header string, then one letter per server group; the
	 * recent-contacts group never gets a slot here.
	 */
	private List<String> mIndexList = new ArrayList<>();
	/**
	 * Flat adapter rows, in pairs after the first: a title row (view type 1) followed by that
	 * group's member row (view type 2), after a single search header row (view type 0).
	 */
	private List<AtMemberBean> mMemberBeanList = new ArrayList<>();
	private List<String> mRecentMemeberImIds = new ArrayList<>();
	private Conversation.ConversationType mConversationType;
	/**
	 * -1 is browse mode, where tapping a colleague opens the detail screen; 0 to 3 pick image,
	 * text, voice or file forwarding in the item click switch.
	 */
	private int mType = -1;

	/**
	 * Holds either the text to forward or, after setForwardFile, the file's display name.
	 */
	private String mText;
	private Uri mImageUri;
	private VoiceMessage mVoiceMessage;
	private Uri mFileUri;

	private Map<ORGDepartment, List<ORGUser>> childs = Collections
			.synchronizedMap(new HashMap<ORGDepartment, List<ORGUser>>());
	private List<ORGDepartment> parents = Collections
			.synchronizedList(new ArrayList<ORGDepartment>());

	/**
	 * init must run before register, because register attaches a listener to the adapter that init
	 * creates.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_colleague_list);
		init();
		register();
		// In browse mode the first load waits until the fragment is first shown, via
		// onHiddenChanged.
		if (mType != -1) {
			loadLocalData();
		}
	}

	private void register() {
		mColleagueListNewAdapter
				.setOnHeaderViewClickListener(new ColleagueListNewAdapter.OnHeaderViewClickListener() {
					@Override
					public void onClick(View view, int position) {
						Intent intent = new Intent();

						// The same extras are copied again in case 1 because that branch replaces
						// this intent with the one from NewOrgActivity.
						intent.putExtra("type", mType);
						if (mImageUri != null) {
							intent.putExtra("image_uri", mImageUri);
						}
						if (mText != null) {
							intent.putExtra("text", mText);
						}
						if(mVoiceMessage != null) {
							intent.putExtra("voice", mVoiceMessage);
						}
						if (mFileUri != null) {
							intent.putExtra("file_uri", mFileUri);
						}

						// Header positions: 0 opens search, 1 opens the organization tree, 2 opens
						// group management; any other position does nothing.
						switch (position) {
						case 0:
							//点击搜索按钮
							intent.setClass(getActivity(),
									ColleagueSearchActivity.class);
							getBaseActivity().startActivityForResultWithNoAnim(
									intent, REQ_CODE_SEARCH);
							getBaseActivity().overridePendingTransition(
									R.anim.downtoup, R.anim.alpha_in);
							break;
						case 1:
							intent = NewOrgActivity
									.getIntent(getBaseActivity());
							intent.putExtra("type", mType);
							if (mImageUri != null) {
								intent.putExtra("image_uri", mImageUri);
							}
							if (mText != null) {
								intent.putExtra("text", mText);
							}
							if(mVoiceMessage != null) {
								intent.putExtra("voice", mVoiceMessage);
							}
							if (mFileUri != null) {
								intent.putExtra("file_uri", mFileUri);
							}
							// Started from the fragment so the result returns to onActivityResult
							// below with REQ_CODE_ORG.
							startActivityForResult(intent, REQ_CODE_ORG);
							break;
						case 2:
							intent.setClass(getActivity(),
									GroupManagerActivity.class);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// isFirst makes this load happen only on the first time the fragment becomes visible.
		if (!hidden && isFirst) {
			isFirst = false;
			// The load is posted 10 ms later on the current thread's looper instead of running
			// inside the visibility callback.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadLocalData();
				}
			}, 10);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful pick from the organization screen closes the host activity as well.
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_ORG) {
			getActivity().finish();
		}
	}

	private void init() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		recyclerView = (RecyclerView) findViewById(R.id.fragment_colleague_rcv);
		indexBar = (AyIndexBar) findViewById(R.id.fragment_colleague_index_bar);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout
				.setColorSchemeColors(-9585445, -14305555, -1001904, -44210, -4270275, -16465985,
						-44275, -10372026);
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLinearLayoutManager);
		recyclerView.setHasFixedSize(true);
		mColleagueListNewAdapter = new ColleagueListNewAdapter(getActivity());
		// Every forward goes out as a private conversation.
		mConversationType = Conversation.ConversationType.PRIVATE;
	}

	@Override
	public void onRefresh() {
		getRecentChatMembers();
	}

	private boolean isFirst = true;

	/**
	 * Prefers the cached file; a missing file, an empty string or any parse failure falls through
	 * to a network load instead.
	 */
	private void loadLocalData() {
		if (FileUtil.isFileExists(BaseApplication.baseApplication,
				"cache_dpt_user")) {
			String content = FileUtil.get("cache_dpt_user");
			if (!content.isEmpty()) {
				try {
					// The cache wraps the payload: the outer object's "result" string is parsed
					// again as a ColleagueBean.
					ColleagueBean colleagueBean = JSON.parseObject(JSON.parseObject(content).getString("result"), ColleagueBean.class);
					dealData(colleagueBean);
					configViews();
					// Returning here skips the network fetch, so a readable cache is shown without
					// refreshing it.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Posting to the layout queues the spinner and fetch until the view runs its pending work,
		// instead of calling setRefreshing during view creation.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				getRecentChatMembers();
			}
		});
	}

	private void request(boolean isClear) {
		OrgServiceImpl.getAllDptsAndUser(isClear,
				new AyResponseCallback<Object[]>() {
					@Override
					public void onSuccess(Object[] object) {
						Map<ORGDepartment, List<ORGUser>> orgDepartmentListMap = (Map<ORGDepartment, List<ORGUser>>) object[0];
						List<ORGDepartment> departments = (List<ORGDepartment>) object[1];
						swipeRefreshLayout.setRefreshing(false);
						if (orgDepartmentListMap != null
								&& orgDepartmentListMap.size() > 0) {
							childs.clear();
							childs.putAll(orgDepartmentListMap);
							parents.clear();
							for (ORGDepartment parent : departments) {
								if (childs.containsKey(parent) && childs.get(parent).size() != 0) {
									parents.add(parent);
								}
							}
						}
					}

					@Override
					public void onFail(ApiException e) {
						super.onFail(e);
						swipeRefreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * The server call receives the recent ids, a sort letter and a member offset; this path always
	 * passes an empty letter and offset 0 for a full first page.
	 */
	private void loadData(List<String> recentMemberImIdList, String sortLetter, int searchOffset) {
		ImServiceImpl.getAllMemberList(true, false, recentMemberImIdList, sortLetter,
				searchOffset, new AyResponseCallback<ColleagueBean>() {
					@Override
					public void onSuccess(ColleagueBean colleagueBean) {
						dealData(colleagueBean);
						configViews();
					}

					@Override
					public void onFail(ApiException e) {
						swipeRefreshLayout.setRefreshing(false);
						// The adapter is still attached on failure, so whatever rows it already
						// had stay visible.
						recyclerView.setAdapter(mColleagueListNewAdapter);
					}
				});
	}

	/**
	 * Rebinds adapter, index bar and listeners each time fresh data arrives; every listener here
	 * reads mMemberBeanList and mIndexList by position.
	 */
	private void configViews() {
		swipeRefreshLayout.setRefreshing(false);
		mColleagueListNewAdapter.setData(mMemberBeanList);
		recyclerView.setAdapter(mColleagueListNewAdapter);
		indexBar.setDatas((ArrayList) mMemberBeanList);
		// The previous scroll listener is removed first, so repeated refreshes do not stack
		// listeners that all update the index bar.
		recyclerView.removeOnScrollListener(mScrollListener);
		mScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int firstVisibilityPosition = 0;
				if (mLinearLayoutManager != null) {
					firstVisibilityPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
				}
				indexBar.setSelection(firstVisibilityPosition);
				// Pull-to-refresh is enabled only while the first row is fully visible; mid-list,
				// or when no row is fully visible (position -1), swiping down scrolls instead of
				// refreshing.
				swipeRefreshLayout.setEnabled(mLinearLayoutManager
						.findFirstCompletelyVisibleItemPosition() == 0);
			}
		};
		recyclerView.addOnScrollListener(mScrollListener);

		mColleagueListNewAdapter
				.setOnItemClickListener(new IItemClickListener() {
					@Override
					public void onClick(AtMemberBean.MemberBean memberBean) {
						final ORGUser contact = new ORGUser();
						contact.setUserId(memberBean.getUserId());
						contact.setUserName(memberBean.getRealName());
						if (mType == -1) {
							Intent intent = new Intent();
							intent.putExtra("login_id", contact.getUserId());
							intent.putExtra("name", contact.getUserName());
							intent.setClass(getBaseActivity(),
									ColleagueDetailActivity.class);
							startActivity(intent);
						} else {
							// The button labelled cancel is wired as the positive button and the
							// confirm action as the negative one, so each case below only sets the
							// preview and the confirm handler.
							final AlertDialog alertDialog = new AlertDialog(
									getActivity());
							alertDialog.setTipTextGravity(Gravity.LEFT);
							alertDialog.setMessage("发送给"
									+ contact.getUserName());
							alertDialog.setPositiveButton("取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											alertDialog.dismiss();
										}
									});
							// A mType outside 0 to 3 gets a dialog with only the cancel button
							// wired.
							switch (mType) {
							case 0:
								alertDialog.setMessageForwardWithImage(mImageUri);
								alertDialog.setNegativeButton("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												alertDialog.dismiss();
												new ShareMessageAction(
														getBaseActivity(),
														mHandler,
														mConversationType,
														mImageUri)
														.rongGetImIdRunnable(contact
																.getUserId());
											}
										});
								break;
							case 1:
								alertDialog.setMessageForwardWithText(mText);
								alertDialog.setNegativeButton("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												alertDialog.dismiss();
												new ShareMessageAction(
														getBaseActivity(),
														mHandler,
														mConversationType,
														mText)
														.rongGetImIdRunnable(contact
																.getUserId());
											}
										});
								break;
							case 2:
								alertDialog.setMessageForwardWithText("语音消息");
								alertDialog.setNegativeButton("确定",
										new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										alertDialog.dismiss();
										new ShareMessageAction(
												getBaseActivity(),
												mHandler,
												mConversationType,
												mVoiceMessage)
												.rongGetImIdRunnable(contact
														.getUserId());
									}
								});
								break;
							case 3:
								// The file case reuses mText, which setForwardFile filled with the
								// file name, for both the preview and the ShareMessageAction call.
								alertDialog.setMessageForwardWithText("[文件] " + mText);
								alertDialog.setNegativeButton("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												alertDialog.dismiss();
												new ShareMessageAction(
														getBaseActivity(),
														mHandler,
														mConversationType,
														mFileUri, mText)
														.rongGetImIdRunnable(contact
																.getUserId());
											}
										});
								break;
							}
						}
					}
				});

		mColleagueListNewAdapter.setOnLoadMoreListener(new ILoadMoreListener() {
			@Override
			public void loadMore(int titlePosition, int dataPosition) {
				loadMoreData(titlePosition, dataPosition);
			}

			@Override
			public void loadMore(int position) {

			}
		});

		indexBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns true for every event, so the index bar consumes all touches, including
				// those that miss a letter (negative position).
				int touchPosition = indexBar.getPositionForPointY(event.getY());
				if (touchPosition >= 0) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// Scrolling happens only when the touched letter changes, so dragging
						// within one letter does not re-scroll.
						if (touchPosition != indexBar.getSelectionPosition()) {
							indexBar.setSelectionPosition(touchPosition);
							// Slot 0 is the search header, which is always row 0, so it scrolls to
							// the very top.
							if (touchPosition == 0) {
								if (mLinearLayoutManager != null) {
									mLinearLayoutManager
											.scrollToPositionWithOffset(0, 0);
								}
							} else {
								if (mLinearLayoutManager != null) {
									mLinearLayoutManager
											.scrollToPositionWithOffset(
													indexBar.getFirstRecyclerViewPositionBySelection(),
													0);
								}
							}
						}
						break;
					default:
						break;
					}
				}
				return true;
			}
		});
	}

	/**
	 * titlePostion picks the group letter from mIndexList; dataPosition is the member row in
	 * mMemberBeanList, and its current member count is the offset. For example, a group holding 50
	 * members requests the next page from offset 50.
	 */
	private void loadMoreData(final int titlePostion, final int dataPosition) {
		ImServiceImpl.getAllMemberList(false, true, new ArrayList<String>(),
				mIndexList.get(titlePostion), mMemberBeanList.get(dataPosition).getMembers().size(), new AyResponseCallback<ColleagueBean>(this) {
					@Override
					public void onSuccess(ColleagueBean colleagueBean) {
						getBaseActivity().hideProgress();
						dealMoreData(colleagueBean, dataPosition);
					}

					@Override
					public void onFail(ApiException e) {
						super.onFail(e);
						ToastUtil.getInstance().showToast(TextUtils.isEmpty(e.message) ? "加载出错" : e.message, ToastUtil.TOAST_TYPE.ERROR);
					}
				});
	}

	/**
	 * Appends each returned group's members onto the single row at position, then recomputes
	 * hasMore from that row's stored total.
	 */
	private void dealMoreData(ColleagueBean colleagueBean, final int position) {
		List<ColleagueBean.AllUserBean> allUserBeanList = new ArrayList<>();
		allUserBeanList.addAll(colleagueBean.getAllUsers());
		for (ColleagueBean.AllUserBean allUserBean : allUserBeanList) {
			mMemberBeanList.get(position).getMembers().addAll(allUserBean.getList());
			int total = Integer.valueOf(mMemberBeanList.get(position).getTotal());
			// For example, a total of "120" with 100 members loaded after the append keeps hasMore
			// true; once 120 are loaded it becomes false.
			if (total > mMemberBeanList.get(position).getMembers().size()) {
				mMemberBeanList.get(position).setHasMore(true);
			} else {
				mMemberBeanList.get(position).setHasMore(false);
			}
			mColleagueListNewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The recent contacts, if any, are wrapped as a synthetic group at the front of
	 * allUserBeanList. That shifts the server groups by one, which the index arithmetic further
	 * down corrects.
	 */
	private List<AtMemberBean> dealData(ColleagueBean colleagueBean) {
		List<AtMemberBean> memberBeanList = new ArrayList<>();
		List<ColleagueBean.AllUserBean> allUserBeanList = new ArrayList<>();

		if (!colleagueBean.getRecent().isEmpty()) {
			ColleagueBean.AllUserBean recentBean = new ColleagueBean.AllUserBean();
			recentBean.setLetter("最近联系人");
			recentBean.setCount(colleagueBean.getRecent().size());
			recentBean.setList(colleagueBean.getRecent());
			allUserBeanList.add(recentBean);
		}
		allUserBeanList.addAll(colleagueBean.getAllUsers());
		// With no groups at all, the previous index and row lists are kept untouched.
		if (!allUserBeanList.isEmpty()) {
			if (!mIndexList.isEmpty()) {
				mIndexList.clear();
			}
			if (!mMemberBeanList.isEmpty()) {
				mMemberBeanList.clear();
			}
			mIndexList.add(getResources().getString(R.string.fa_search));//初始化indexList的头部
			AtMemberBean headMenAtMemberBean = new AtMemberBean();//初始化第一个分组
			headMenAtMemberBean.setGroupName(mIndexList.get(0));
			headMenAtMemberBean.setIndex(mIndexList.get(0));
			headMenAtMemberBean.setViewType(0);
			headMenAtMemberBean.setMemberTitleIndex(0);
			memberBeanList.add(headMenAtMemberBean);
			boolean isContainRecentMembers = false;
			for (ColleagueBean.AllUserBean allUsersBean : allUserBeanList) {//遍历所有字母
				// Groups are told apart by their letter string; only the synthetic recent group
				// contains the recent-contacts label.
				if (!allUsersBean.getLetter().contains("最近联系人")) {//除开最近联系人，其他全部是字母索引
					mIndexList.add(allUsersBean.getLetter());
				} else {
					isContainRecentMembers = true;
					AtMemberBean recentMemberBean = new AtMemberBean();//初始化最近联系人分组item
					recentMemberBean.setGroupName("最近联系人");
					recentMemberBean.setIndex("");
					recentMemberBean.setViewType(1);
					recentMemberBean.setMemberTitleIndex(1);
					memberBeanList.add(recentMemberBean);
					// The recent group is always at index 0 when present, because it was added
					// before the server groups.
					ColleagueBean.AllUserBean allUserBean = allUserBeanList.get(0);
					AtMemberBean recyclerViewMemberBean = new AtMemberBean();
					int total = Integer.valueOf(allUserBean.getCount());
					recyclerViewMemberBean.setMemberTitleIndex(1);
					recyclerViewMemberBean.setIndex("");
					recyclerViewMemberBean.setGroupName("");
					recyclerViewMemberBean.setViewType(2);
					recyclerViewMemberBean.setMembers(allUserBean.getList());
					recyclerViewMemberBean.setTotal(allUserBean.getCount() + "");
					// A group is flagged as having more when its count exceeds 50, e.g. count 73
					// gives true and count 50 gives false.
					recyclerViewMemberBean.setHasMore((total > 50));
					memberBeanList.add(recyclerViewMemberBean);
				}
			}

			// Starts at 1 because slot 0 of mIndexList is the search header, not a group.
			for (int i = 1; i < mIndexList.size(); i++) {
				//既包含分组的首部，也包含分组的RecyclerView
				//分组的首部
				AtMemberBean memberBean = new AtMemberBean();
				memberBean.setGroupName(mIndexList.get(i));
				memberBean.setIndex(mIndexList.get(i));
				memberBean.setViewType(1);
				memberBean.setMemberTitleIndex(i);
				memberBeanList.add(memberBean);
				//分组的RecyclerView
				ColleagueBean.AllUserBean allUserBean = null;
				// With recent contacts present, allUserBeanList is [recent, A, B] while mIndexList
				// is [search, A, B], so slot i maps to i. Without them it is [A, B], so slot i
				// maps to i - 1.
				if (isContainRecentMembers) {
					allUserBean = allUserBeanList.get(i);
				} else {
					allUserBean = allUserBeanList.get(i - 1);
				}
				AtMemberBean recyclerViewMemberBean = new AtMemberBean();
				int total = Integer.valueOf(allUserBean.getCount());
				recyclerViewMemberBean.setMemberTitleIndex(i);
				recyclerViewMemberBean.setIndex(mIndexList.get(i));
				recyclerViewMemberBean.setGroupName(mIndexList.get(i));
				recyclerViewMemberBean.setViewType(2);
				recyclerViewMemberBean.setMembers(allUserBean.getList());
				recyclerViewMemberBean.setTotal(allUserBean.getCount() + "");
				recyclerViewMemberBean.setHasMore((total > 50));
				memberBeanList.add(recyclerViewMemberBean);
			}
			// The shared list is refilled only after the whole row list is built, so a failure
			// while building leaves it cleared but not half-filled.
			mMemberBeanList.addAll(memberBeanList);
		}
		return memberBeanList;
	}

	/**
	 * mType is read in onCreateView, so it must be set before the view is created to load
	 * immediately rather than on first show.
	 */
	public void setType(int type) {
		mType = type;
	}

	public void setForwardText(String text) {
		mText = text;
	}

	public void setForwardImage(Uri imageUri) {
		mImageUri = imageUri;
	}

	public void setForwardVoice(VoiceMessage voiceMessage) {
		mVoiceMessage = voiceMessage;
	}

	/**
	 * The file name is stored in mText, overwriting any text set by setForwardText.
	 */
	public void setForwardFile(Uri fileUri, String fileName) {
		mFileUri = fileUri;
		mText = fileName;
	}

	private void getRecentChatMembers() {
		// Only private conversations are queried; the result seeds the recent-contacts group sent
		// to the server.
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversationList) {
				if (!mRecentMemeberImIds.isEmpty()) {
					mRecentMemeberImIds.clear();
				}
				if (conversationList != null) {
					for (Conversation conversation : conversationList) {
						// At most five ids are kept, taken in the order the conversation list
						// returns them.
						if (mRecentMemeberImIds.size() >= 5)
							break;
						// Only targets whose id starts with "im0000" count as recent colleagues;
						// the other conversations are skipped.
						if (conversation.getTargetId().startsWith("im0000")) {
							mRecentMemeberImIds.add(conversation.getTargetId());
						}
					}
					loadData(mRecentMemeberImIds, "", 0);
				} else {
					loadData(mRecentMemeberImIds, "", 0);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				if (!mRecentMemeberImIds.isEmpty()) {
					mRecentMemeberImIds.clear();
				}
				// A RongIM error still loads the directory, just without recent contacts.
				loadData(mRecentMemeberImIds, "", 0);
			}
		}, Conversation.ConversationType.PRIVATE);
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment. what 0 shows a failure toast, 1 shows a success toast, and other values are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.getInstance().showToast("发送失败", ToastUtil.TOAST_TYPE.ERROR);
				break;
			case 1:
				ToastUtil.getInstance().showToast("发送成功", ToastUtil.TOAST_TYPE.SUCCESS);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void showProgressDialog() {
		getBaseActivity().showProgress();
	}

	@Override
	public void hideProgressDialog() {
		getBaseActivity().hideProgress();
	}
}
