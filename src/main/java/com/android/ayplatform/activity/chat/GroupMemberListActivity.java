/*
 * Shows a chat group's members. It fetches every organisation user and keeps those whose user ids
 * appear in the "joinUsers" string list from the launching intent. allData holds that member set,
 * and datas holds the rows currently shown by MyAdapter. Each search edit rebuilds datas from
 * allData. Tapping a row, or getting a search result back under REQ_CODE_SEARCH, opens
 * ColleagueDetailActivity with the user's login id and name.
 */
package com.android.ayplatform.activity.chat;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.entiy.Contact;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {

    /**
     * onActivityResult matches this request code, together with RESULT_OK, before it reads a
     * returned Contact.
     */
    public static int REQ_CODE_SEARCH = 5632;

    private MyAdapter adapter;
    private ListView listview;
    /**
     * Rows on screen and the list MyAdapter indexes into; it is refilled from allData on every
     * search change.
     */
    private List<ORGUser> datas;
    /**
     * Full member list after the id filter in buildUser; it is only appended to and never
     * narrowed, so clearing the search shows everyone again.
     */
    private List<ORGUser> allData;
    private EditText searchView;
    /**
     * Member user ids; if this is null or empty, no fetched user is kept and the count stays at 0.
     */
    private ArrayList<String> joinedUser = null;

    private TextView memberSizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_group_memberlist, "群成员列表");
        joinedUser = getIntent().getStringArrayListExtra("joinUsers");
        // The synchronized wrappers make each single call, such as clear or addAll, atomic on
        // these lists.
        datas = Collections.synchronizedList(new ArrayList<ORGUser>());
        allData = Collections.synchronizedList(new ArrayList<ORGUser>());
        adapter = new MyAdapter();
        // Order matters: init finds searchView and memberSizeView, register attaches a listener to
        // searchView, and buildUser's callbacks write memberSizeView.
        init();
        register();
        buildUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from a detail screen refocuses the search box
        // and reopens the keyboard after 500 ms.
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
        // The zero count stays until buildUser's callback reports the real size or the request
        // fails.
        updateMemberNum(0);

        searchView = (EditText) findViewById(R.id.search);
    }


    private void register() {
        searchView.addTextChangedListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SEARCH && resultCode == RESULT_OK) {
            // The Contact under "result_data" supplies the same extras that onItemClick sends, so
            // both paths open the same detail screen.
            Contact contact = (Contact) data.getSerializableExtra("result_data");
            Intent intent = new Intent();
            intent.putExtra("login_id", contact.getId());
            intent.putExtra("name", contact.getName());
            intent.setClass(this, ColleagueDetailActivity.class);
            intent.putExtra("menu", false);
            startActivity(intent);
        }
    }


    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int location) {
            return datas == null ? null : datas.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold = null;
            // A new row is inflated once and its child lookups are cached in the tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = View.inflate(GroupMemberListActivity.this, R.layout.item_ayprivate_alluser, null);
                hold.photoView = (FbImageView) convertView.findViewById(R.id.item_ayprivate_alluser_photo);
                hold.selectView = (ImageView) convertView.findViewById(R.id.item_ayprivate_alluser_select);
                hold.nameView = (TextView) convertView.findViewById(R.id.item_ayprivate_alluser_name);
                hold.jobLayout = (LinearLayout) convertView.findViewById(R.id.item_ayprivate_alluser_job);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            ORGUser data = datas.get(position);
            hold.nameView.setText(data.getUserName());
            String uri = LoadAvatarUtils.getLoadAvatarUrl(data.getUserId());
            hold.photoView.setImageURI(uri);

            // A recycled row still holds the previous row's job TextView, so it is cleared first;
            // otherwise job labels would pile up as rows scroll.
            hold.jobLayout.removeAllViews();
            TextView jobView = new TextView(GroupMemberListActivity.this);
            jobView.setText(data.getMainJobName());
            jobView.setTextColor(getResources().getColor(R.color.head_bg));
            jobView.setPadding(2, 0, 2, 0);
            jobView.setSingleLine(true);
            hold.jobLayout.addView(jobView);


            return convertView;
        }
    }

    /**
     * Child views of one list row, stored as that row's tag.
     */
    class ViewHold {
        FbImageView photoView;
        ImageView selectView;
        TextView nameView;
        LinearLayout jobLayout;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The match is a case-sensitive substring test: typing "li" keeps "Alice" but not "Li
        // Wei".
        String temp = s.toString();
        // The list is rebuilt from allData each time rather than narrowed in place, so deleting
        // characters widens the results again.
        datas.clear();
        if (TextUtils.isEmpty(temp)) {
            datas.addAll(allData);
        } else {
            for (ORGUser user : allData) {
                if (user.getUserId().contains(temp) || user.getUserName().contains(temp))
                    datas.add(user);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the filtered datas, so after a search the tap opens the user that
        // is shown.
        ORGUser contact = datas.get(position);
        Intent intent = new Intent();
        intent.putExtra("login_id", contact.getUserId());
        intent.putExtra("name", contact.getUserName());
        intent.setClass(this, ColleagueDetailActivity.class);
        intent.putExtra("menu", false);
        startActivity(intent);
    }


    private void buildUser() {

        // The server returns all users; membership is decided locally against joinedUser.
        OrgServiceImpl.getAllUserWithOrg(new AyResponseCallback<List<ORGUser>>() {
            @Override
            public void onSuccess(final List<ORGUser> response) {

                List<ORGUser> temp = new ArrayList<>();

                if (joinedUser != null && !joinedUser.isEmpty()) {
                    for (ORGUser contact : response) {
                        // ArrayList.contains scans the whole list, so this filter costs users
                        // times members comparisons.
                        if (joinedUser.contains(contact.getUserId())) {
                            temp.add(contact);
                        }
                    }
                }

                // datas is replaced while allData is appended; the adapter is told afterwards so
                // it redraws with the new size.
                datas.clear();
                datas.addAll(temp);
                allData.addAll(temp);
                adapter.notifyDataSetChanged();

                updateMemberNum(temp.size());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // On failure only the count resets to 0; rows already listed stay.
                updateMemberNum(0);
            }
        });

    }


    /**
     * 更新群成员条数
     */
    private void updateMemberNum(int count) {
        // The int is formatted through %s, so a count of 12 appears as 12 inside the label.
        memberSizeView.setText(String.format("群成员(%s人)", count));
    }
}
