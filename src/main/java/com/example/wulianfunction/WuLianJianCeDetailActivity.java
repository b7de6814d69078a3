/*
 * Shows one device's recorded history: the id from the intent drives a request, and the first
 * returned record fills the name, type, current value, time range and line chart. Two pickers
 * choose a start and an end, and each pick is checked by comparing 14-digit yyyyMMddHHmmss numbers
 * with the current time. An accepted start is only stored. An accepted end sends a new request
 * with the stored start and the new end, so a changed start takes effect only after an end is
 * picked.
 */
package com.example.wulianfunction;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.altano.base.httplib.callback.ResponseCallback;
import com.example.wulianfunction.config.BaseInfo;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimeListener;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimePicker;
import com.example.wulianfunction.dashboard.view.WuLianLineChartView;
import com.example.wulianfunction.models.JianCeDetailEntity;
import com.example.wulianfunction.process.WulianServiceImpl;
import com.galveza.baseview.CoreActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WuLianJianCeDetailActivity extends CoreActivity {
    private TextView name, type, startTime, endTime, startTimeChange, endTimeChange;
    private TextView value;
    private String deviceId;
    List<JianCeDetailEntity> list;
    private WuLianLineChartView mLineChart;
    private String startTimeChose, endTimeChose;
    /**
     * true while the start picker is in use and false for the end picker; the shared listener
     * reads it to choose which check to run.
     */
    private boolean timeType;
    //创建日期对象
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The start and end in that 14-digit form; null until set.
     */
    private String s3Start,s3End;



    @Override
    protected void doMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wulian_jiance_detail, "监测详情");

        deviceId = getIntent().getStringExtra("id");
        list = new ArrayList<>();

        // Both bounds are empty for the first load, and the range then shown comes from the
        // returned record.
        getjianceDetail("","");
        init();
    }

    //数据详情查询
    private void getjianceDetail(String s,String e) {
        // s and e are digit strings or empty and go into the URL unescaped, as does deviceId.
        String url = BaseInfo.URL + "/api/device/item/history?id=" + deviceId + "&starttime="+s+"&endtime="+e+"";
        WulianServiceImpl.getJianCeDetailData(url, new ResponseCallback<List<JianCeDetailEntity>>() {
            @Override
            public void onSuccess(List<JianCeDetailEntity> pointDataEntities) {
                // An empty reply still clears list but skips detail, so the labels and chart keep
                // the previous record.
                list.clear();
                    list.addAll(pointDataEntities);
                if (list.size() > 0) {

                    detail();
                }

            }

            @Override
            public void onFail(Throwable ex) {
                Toast.makeText(WuLianJianCeDetailActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void init() {

        name = findViewById(R.id.wulian_jiance_name);
        type = findViewById(R.id.wulian_jiance_code);
        value = findViewById(R.id.wulian_jiance_time_value);
        startTime = findViewById(R.id.wulian_jiance_time_start);
        endTime = findViewById(R.id.wulian_jiance_time_end);
        startTimeChange = findViewById(R.id.wulian_start_time_change);
        endTimeChange = findViewById(R.id.wulian_end_time_change);
        mLineChart = (WuLianLineChartView) findViewById(R.id.wulian_jiance_linechart);

        listen();
    }
    //从第一个数据中提取需要的显示的内容
    private void detail() {
        JianCeDetailEntity data = list.get(0);
        name.setText(data.getTitle());
        type.setText(data.getType());
        // An empty value shows the offline text; otherwise the unit is appended, so 23.5 with unit
        // ℃ shows as 23.5℃.
        if(data.getValue().equals("")){
            value.setText("点位离线");
        }else {
            value.setText(data.getValue() + data.getUnit());
        }
        startTime.setText(data.getStartTime());
        // The shown start is the start until the user picks another.
        if (s3Start == null) s3Start = data.getStartTime().replaceAll("-","").replaceAll(":","").replaceAll(" ","");
        endTime.setText(data.getEndTime());
        JianCeDetailEntity entity = list.get(0);
        mLineChart.setEntity(entity);
    }
    //时间选择监听
    private void listen() {
        startTimeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens so the shared listener knows which field it fills;
                // both pickers open at the current time.
                timeType = true;
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setTitle("开始时间")
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setDateTimeLength(5)
                        .build()
                        .showBottom();
            }
        });

        endTimeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = false;
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setTitle("结束时间")
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setDateTimeLength(5)
                        .build()
                        .showBottom();
            }
        });
    }


    //内置变量监听
    SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(DialogFragment dialogFragment, Date date) {
            if (timeType) {
                startTimeChose = mFormatter.format(date);
                startTimeJudge(startTimeChose);
                dialogFragment.dismiss();
            } else {
                endTimeChose = mFormatter.format(date);
                endTimeJudge(endTimeChose);
                dialogFragment.dismiss();
            }
        }

    };


    /*
    * 时间选择器判断方法
    * */
    //开始时间判断 开始
    private void startTimeJudge(String chose){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        // The picked time becomes its 14 digits and is compared with the current time in the same
        // form; a start later than now is rejected. An accepted start is shown and stored but
        // sends no request.
        String s3 = chose.toString().replaceAll("-","").replaceAll(":","").replaceAll(" ","");
        long a = Long.parseLong(s3);
        long b = Long.parseLong(str);
        if (a > b){
            Toast.makeText(this,"开始时间不能超出系统时间",Toast.LENGTH_SHORT).show();
        }else {
            startTime.setText(chose);
            s3Start = s3;
        }
    }

    //结束时间判断 开始
    private void endTimeJudge(String chose){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
         // s3End is overwritten before the checks, so it holds the last picked end even when that
         // pick is rejected.
         s3End = chose.toString().replaceAll("-","").replaceAll(":","").replaceAll(" ","");
        long a = Long.parseLong(s3End);
        long b = Long.parseLong(str);
        // s3Start is the picked start, or the record's start shown before any pick; without one
        // the span has no start.
        long c = TextUtils.isEmpty(s3Start) ? 0 : Long.parseLong(s3Start);
        // Accepts an end strictly after the start and strictly before now; & evaluates both
        // comparisons and gives the same result as && here. An end equal to the start or to now
        // matches no branch and is ignored without a message. With no start, c is 0, so any past
        // end is accepted.
        if (a>c&a<b){
            endTime.setText(chose);
            // A null start is sent as an empty bound.
            getjianceDetail(s3Start == null ? "" : s3Start,s3End);
        }else if(a>b){
            Toast.makeText(this,"结束时间不能超出系统时间",Toast.LENGTH_SHORT).show();
        }else if(a<c){
            Toast.makeText(this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
        }
    }

}
