/*
 * Shows the editor's tool menu as a horizontal list and forwards a tapped entry to the hosting
 * activity. onActivityCreated builds the list and its adapter. Each tap records selectPos and, for
 * position 0, passes a new PaintFragment to the activity through OnMenuSelect. The activity calls
 * clear to drop the highlight, which rebinds every row with no selection.
 */
package com.xinlan.imageeditlibrary.editimage.simple;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.simple.listener.OnMenuSelect;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends Fragment {
    public static final String TAG = MainMenuFragment.class.getName();
    private OnMenuSelect menuSelect;
    private View mainView;
    private RecyclerView recyclerView;
    /**
     * Adapter position shown as selected; -1 means none.
     */
    private int selectPos = -1;
    private List<Bean> data;
    private MenuListAdapter adapter;


    public static MainMenuFragment newInstance() {
        MainMenuFragment fragment = new MainMenuFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_simple_edit_image_main_menu, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement OnMenuSelect, or this cast throws ClassCastException.
        menuSelect = (OnMenuSelect) getActivity();
        recyclerView = (RecyclerView) mainView.findViewById(R.id.fragment_menu_recycler);
        LinearLayoutManager stickerListLayoutManager = new LinearLayoutManager(getContext());
        stickerListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(stickerListLayoutManager);

        data = new ArrayList<>();
        // Only one entry is added, so position 0 is the paint tool that select recognises.
        data.add(new Bean("标注", R.drawable.icon_paint_selector));

        adapter = new MenuListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only position 0 opens a fragment, and nothing happens at all while menuSelect is null.
     */
    private void select(int pos, Bean bean) {
        if (null != menuSelect) {
            if (0 == pos) {
                menuSelect.onMenuSelect(PaintFragment.newInstance());
            }
        }
    }


    /**
     * Needs the adapter created in onActivityCreated. Resetting selectPos before
     * notifyDataSetChanged makes every rebound row unselected.
     */
    public void clear() {
        selectPos = -1;
        adapter.notifyDataSetChanged();
    }

    public static class Bean {
        String name;
        int resId;

        public Bean(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }
    }

    public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(View.inflate(parent.getContext(), R.layout.item_menu, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final Holder h = (Holder) holder;
            final Bean bean = data.get(position);
            h.img.setImageResource(bean.resId);
            h.nameTv.setText(bean.name);
            // Both branches are needed because holders are recycled and may still carry the
            // selected state from another row.
            if (selectPos == position) {
                h.nameTv.setSelected(true);
                h.img.setSelected(true);
            } else {
                h.nameTv.setSelected(false);
                h.img.setSelected(false);
            }
            h.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time. The tapped row is marked at once,
                    // while other rows keep their state until they are rebound.
                    selectPos = position;
                    h.nameTv.setSelected(true);
                    h.img.setSelected(true);
                    select(position, bean);
                }
            });
        }


    }


    /**
     * Looks up the icon, label and clickable root inside the item_menu layout.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        View rootview;
        TextView nameTv;
        ImageView img;

        public Holder(View view) {
            super(view);
            rootview = view.findViewById(R.id.item_menu_root);
            img = (ImageView) view.findViewById(R.id.item_menu_img);
            nameTv = (TextView) view.findViewById(R.id.item_menu_name);
        }
    }
}
