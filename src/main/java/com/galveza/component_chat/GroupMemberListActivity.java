/*
 * Shows the members of a chat group and lets the user filter them and open a colleague's detail
 * screen. onCreate reads the member ids from the intent, wires the list and search box, then
 * buildUser fetches every user with their organization and keeps only those whose id is in that
 * set. The kept users go into both allData, the source for searching, and datas, the list that
 * MyAdapter draws and onItemClick indexes. Each edit of the search box rebuilds datas from
 * allData. Tapping a row, or getting a result back from the search screen, opens
 * ColleagueDetailActivity for that user.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ORGUser;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.models.Contact;
import com.galveza.organizationstructure.proce.interfImpl.OrgServiceImpl;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupMemberListActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * Works out to 5632; onActivityResult only acts on a result that comes back with this request
	 * code.
	 */
	public static int REQ_CODE_SEARCH = 1024*5 + 512;

	private EditText searchView;
	
	private ListView listview;
	private MyAdapter adapter;

	/**全部用户**/
	private List<ORGUser> allData;
	/**
	 * Subset of allData currently on screen; MyAdapter and onItemClick both read it by position,
	 * so it must only change together with notifyDataSetChanged.
	 */
	private List<ORGUser> datas;
	
	/**
	 * Member ids passed in under "joinUsers"; if null or empty, buildUser keeps no users and the
	 * list stays empty.
	 */
	private ArrayList<String> joinedUser = null;
	
	private TextView memberSizeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_group_memberlist, "群成员列表");
		joinedUser = getIntent().getStringArrayListExtra("joinUsers");
		datas = Collections.synchronizedList(new ArrayList<ORGUser>());
		allData = Collections.synchronizedList(new ArrayList<ORGUser>());
		// The adapter has to exist before init attaches it to the list, and register must follow
		// init because searchView is only assigned there.
		adapter = new MyAdapter();
		init();
		register();
		buildUser();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Waits 500 ms on every resume, then focuses the search box and raises the soft keyboard.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchView.requestFocus();
				showSoftKeyboard();
			}
		}, 500);
	}

	private void init() {
		listview = (ListView) findViewById(R.id.activity_chat_group_memberlist_listview);
		listview.setOnItemClickListener(this);
		listview.setAdapter(adapter);
		memberSizeView = (TextView) findViewById(R.id.activity_chat_group_memberlist_count);
		updateMemberNum(0);
		searchView = (EditText) findViewById(R.id.search);
	}

	private void register() {
		searchView.addTextChangedListener(this);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen hands back a Contact, which is opened with the same extras that a row
		// tap uses.
		if(requestCode == REQ_CODE_SEARCH && resultCode == Activity.RESULT_OK){
			Contact contact = (Contact) data.getSerializableExtra("result_data");
			Intent intent = new Intent();
			intent.putExtra("login_id", contact.getId());
			intent.putExtra("name", contact.getName());
			intent.setClass(GroupMemberListActivity.this,ColleagueDetailActivity.class);
			intent.putExtra("menu", false);
			startActivity(intent);
		}
		
	}

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if (datas == null) {
				return 0;
			}
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			if (datas == null) {
				return null;
			}
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup view) {
			ViewHold viewHold;
			// Recycled rows keep their child views in a ViewHold tag, so the lookups by id run
			// only once per row.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = View.inflate(GroupMemberListActivity.this, R.layout.item_ayprivate_alluser, null);
				viewHold.photoView = (FbImageView)convertView.findViewById(R.id.item_ayprivate_alluser_photo);
				viewHold.selectView = (ImageView)convertView.findViewById(R.id.item_ayprivate_alluser_select);
				viewHold.nameView = (TextView)convertView.findViewById(R.id.item_ayprivate_alluser_name);
				viewHold.jobLayout = (LinearLayout)convertView.findViewById(R.id.item_ayprivate_alluser_job);
				convertView.setTag(viewHold);
			}else{
				viewHold = (ViewHold) convertView.getTag();
			}
			ORGUser userEntity = datas.get(position);
			viewHold.nameView.setText(userEntity.getUserName());
			String userPhoto = userEntity.getAvatar();
			viewHold.photoView.setImageURI(userPhoto);
			
			// Without clearing first, each time a row is reused another job label would be
			// appended next to the old one.
			viewHold.jobLayout.removeAllViews();
			TextView job = new TextView(GroupMemberListActivity.this);
			job.setText(userEntity.getMainJobName());
			job.setTextColor(getResources().getColor(R.color.head_bg));
			job.setPadding(2, 0, 2, 0);
			job.setSingleLine(true);
			viewHold.jobLayout.addView(job);
			
			return convertView;
		}
		
	}
	
	class ViewHold{
		FbImageView photoView;
		ImageView selectView;
		TextView nameView;
		LinearLayout jobLayout;
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    	// The position refers to datas, the filtered list, so while a search is active the
	    	// user opened is the one shown in that row.
	    	ORGUser userEntity = datas.get(position);
	    	Intent intent = new Intent();
			intent.putExtra("login_id", userEntity.getUserId());
			intent.putExtra("name", userEntity.getUserName());
			intent.setClass(GroupMemberListActivity.this,ColleagueDetailActivity.class);
			intent.putExtra("menu", false);
			startActivity(intent);
	}
	
	/**
	 * 用接口获取全部用户对应的组织
	 */
	private void buildUser(){
		OrgServiceImpl.getAllUserWithOrg(new AyResponseCallback<List<ORGUser>>() {
			@Override
			public void onSuccess(List<ORGUser> userList) {
				List<ORGUser> each = new ArrayList<ORGUser>();
				// For example, joinedUser ["a","c"] with users a, b, c fetched keeps a and c, and
				// the label shows 2.
				if(joinedUser!=null && !joinedUser.isEmpty() ){ // 已经入群的
					for (ORGUser user : userList) {
						if(joinedUser.contains(user.getUserId()))
							each.add(user);
					}
				}
				datas.clear();
				datas.addAll(each); // 更新显示集合
				// allData is appended to without being cleared; the search in afterTextChanged
				// reads only from it.
				allData.addAll(each); // 更新全体集合

				adapter.notifyDataSetChanged();
				updateMemberNum(each.size());
			}

			@Override
			public void onFail(ApiException e) {
				super.onFail(e);
				// On failure the label shows zero, and the list keeps whatever it held.
				updateMemberNum(0);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		String keyWord = s.toString();
		datas.clear();
		if (TextUtils.isEmpty(keyWord)) {
			datas.addAll(allData);
		} else {
			for (ORGUser user : allData) {
				// The match is a case-sensitive substring test on id or name, so the keyword "li"
				// matches the name "Alice" but not "Lin".
				if(user.getUserId().contains(keyWord)|| user.getUserName().contains(keyWord)){
					datas.add(user);
				}
			}
		}
		
		// The member count label is not touched here, so it keeps showing the full group size
		// while the list is filtered.
		adapter.notifyDataSetChanged();
	}
	
	private void updateMemberNum(int num) {
		// The count goes into the %s slot, so 3 members gives the label with 3 in the brackets.
		memberSizeView.setText(String.format("群成员(%s人)", num));
	}
	
}
