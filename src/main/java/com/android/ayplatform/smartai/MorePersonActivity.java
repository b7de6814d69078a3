/*
 * Shows a list of people carried in the "data" extra of the launching intent, one row each with
 * avatar, name and job, plus buttons to open the phone dialer or start a RongIM private chat.
 * onCreate inflates the layout, binds the views with ButterKnife and styles the status bar before
 * init runs, since init uses the bound views. init wires the back button, reads the list into
 * personItems and installs an anonymous adapter. Every adapter callback reads that shared field,
 * so a missing extra just yields an empty list.
 */
package com.android.ayplatform.smartai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.smartai.data.AiMessageItem;
import com.android.ayplatform.smartai.data.AiPersonItem;
import com.android.ayplatform.smartai.messagelist.PersonViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.galveza.baseview.CoreActivity;
import com.galveza.util.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.List;

public class MorePersonActivity extends CoreActivity {

  @BindView(R.id.back_view) ImageView backView;
  @BindView(R.id.person_list) RecyclerView personList;

  /**
   * Stays null when the intent has no AiMessageItem or its extra list is null; getItemCount turns
   * that into zero rows.
   */
  List<AiPersonItem> personItems;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_person);
    ButterKnife.bind(this);
    ImmersionBar.with(this)
        .barColor("#ffffff")
        .fitsSystemWindows(true)
        .statusBarDarkFont(true, 0)
        .init();

    init();
  }

  private void init() {
    backView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    personList.setLayoutManager(new LinearLayoutManager(this));
    // Reads the same "data" key the caller must have put a Serializable AiMessageItem under; a
    // different type here would fail the cast.
    AiMessageItem data = (AiMessageItem) getIntent().getSerializableExtra("data");
    if (data != null && data.getExtra() != null) {
      personItems = data.getExtra();
    }

    personList.setAdapter(new RecyclerView.Adapter<PersonViewHolder>() {
      @NonNull @Override
      public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonViewHolder(
            LayoutInflater.from(MorePersonActivity.this).inflate(R.layout.more_person_item, parent, false));
      }

      @Override public void onBindViewHolder(@NonNull final PersonViewHolder holder, int position) {
        // Safe to index here because getItemCount only reports rows when personItems is non-null.
        final AiPersonItem personItem = personItems.get(position);

        holder.avatar_view.setImageURI(personItem.getUserAvatar());
        holder.name_view.setText(personItem.getUserName());
        holder.job_view.setText(personItem.getMainJob());

        holder.phone_view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed;
            // an empty phone shows an error toast instead.
            if (personItem != null && !TextUtils.isEmpty(personItem.getUserPhone())) {
              Uri uri = Uri.parse("tel:" + personItem.getUserPhone());
              Intent intent = new Intent(Intent.ACTION_DIAL, uri);
              startActivity(intent);
            } else {
              ToastUtil.getInstance().showShortToast("手机格式不正确");
            }
          }
        });

        holder.message_view.setOnClickListener(new View.OnClickListener() {

          @Override public void onClick(View v) {
            // The chat partner is addressed by IM id and shown with the user's name; without an id
            // a toast is shown and no chat opens.
            if (!TextUtils.isEmpty(personItem.getUserImId())) {
              RongIM.getInstance()
                  .startPrivateChat(MorePersonActivity.this, personItem.getUserImId(),
                      personItem.getUserName());
            } else {
              ToastUtil.getInstance().showShortToast("服务器数据不正确!");
            }
          }
        });
      }

      @Override public int getItemCount() {
        return personItems == null ? 0 : personItems.size();
      }
    });
  }

  /**
   * Messages passed to this hook are ignored.
   */
  @Override protected void doMessage(Message msg) {

  }

  @Override public boolean hideFootView() {
    return true;
  }
}
