/*
 * Hosts the radar animation and the radar group of beacon entries, shows the current user's
 * avatar, and opens an entry's data source schema when it is tapped. The activity drives it
 * through getRadar and getRadarGroup.
 */
package com.android.ayplatform.activity.bluetooth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.bluetooth.view.RadarView;
import com.android.ayplatform.activity.bluetooth.view.RadarViewGroup;
import com.android.ayplatform.activity.workflow.core.utils.DataSourceTraceUtil;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.List;

/**
 * As with the list fragment, a recreated instance uses the no-arg constructor, which leaves mDatas
 * null.
 */
@SuppressLint("ValidFragment")
public class RadarModeFragment extends BaseFragment {
    private FbImageView avatar;
    private ImageView close;
    private RadarViewGroup radarGroup;
    private RadarView radar;
    private List<RadarViewGroup.Info> mDatas;

    public RadarModeFragment() {
    }

    public RadarModeFragment(List<RadarViewGroup.Info> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_bluetooth_radar_mode);
        avatar = (FbImageView) findViewById(R.id.user_avatar);
        close = (ImageView) findViewById(R.id.iv_close);
        radarGroup = (RadarViewGroup) findViewById(R.id.radar_group);
        radar = (RadarView) findViewById(R.id.radar);

        // Hands the activity's shared list to the radar group before any entries arrive.
        radarGroup.setmDatas(mDatas);

        // The avatar URL is built from the cached user's user id and ent id.
        User user = (User) Cache.get("CacheKey_USER");
        String url = LoadAvatarUtils.getLoadAvatarUrl(user.getUserId(), user.getEntId());
        avatar.setImageUriWithHttp(url);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().Back();
            }
        });
        radarGroup.setiRadarClickListener(new RadarViewGroup.IRadarClickListener() {
            @Override
            public void onRadarItemClick(RadarViewGroup.Info info) {
                DataSourceTraceUtil.getDatasourceSchema(getBaseActivity(), info.getShujuyuan());
            }
        });
    }

    /**
     * Null until onCreateView has run, which is why the activity defers its first call.
     */
    public RadarView getRadar() {
        return radar;
    }

    public RadarViewGroup getRadarGroup() {
        return radarGroup;
    }
}
