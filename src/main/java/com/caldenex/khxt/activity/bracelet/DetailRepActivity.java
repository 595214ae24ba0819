/*
 * Shows a health report for an EcgBean passed in the intent under "INTENT". initView fills four
 * index labels and five caliper views from the bean. It then builds one tip text by placing each
 * of five indices into a bad, normal or good band and appending the matching string resource. The
 * description image opens HealthIndexActivity.
 */
package com.caldenex.khxt.activity.bracelet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.EcgBean;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.VernierCaliperView;

import java.util.Map;

/**
 * 详情报告
 */

public class DetailRepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers must pass a serializable EcgBean extra under "INTENT"; initView reads every shown
     * value from it.
     */
    private EcgBean ecgBean;

    private TitleView titleView;

    private TextView fatigueText;

    private TextView loadText;

    private TextView bodyText;

    private TextView heartText;

    private TextView tipsText;

    /**
     * Each caliper view takes an index value as its cursor position. The HRV index appears only on
     * hrvView and has no number label.
     */
    private VernierCaliperView heartView;

    private VernierCaliperView fatigueView;

    private VernierCaliperView loadView;

    private VernierCaliperView sportView;

    private VernierCaliperView hrvView;

    private ImageView descImage;

    @Override
    public void initView() {
        ecgBean = (EcgBean) getIntent().getSerializableExtra("INTENT");
        heartView = (VernierCaliperView) findViewById(R.id.heartView);
        fatigueView = (VernierCaliperView) findViewById(R.id.fatigueView);
        loadView = (VernierCaliperView) findViewById(R.id.loadView);
        sportView = (VernierCaliperView) findViewById(R.id.sportView);
        hrvView = (VernierCaliperView) findViewById(R.id.hrvView);
        titleView = (TitleView) findViewById(R.id.titleRepView);
        fatigueText = (TextView) findViewById(R.id.plIndexTv);
        loadText = (TextView) findViewById(R.id.bHeTv);
        bodyText = (TextView) findViewById(R.id.boSzTv);
        heartText = (TextView) findViewById(R.id.heartGGN);
        tipsText = (TextView) findViewById(R.id.healthTips);
        descImage = (ImageView) findViewById(R.id.imgIndexDescription);

        fatigueText.setText("" + ecgBean.getHealthFatigueIndex());
        bodyText.setText("" + ecgBean.getHealthBodyIndex());
        heartText.setText("" + ecgBean.getHealtHeartIndex());
        loadText.setText("" + ecgBean.getHealthLoadIndex());

        heartView.setCursor(ecgBean.getHealtHeartIndex());
        fatigueView.setCursor(ecgBean.getHealthFatigueIndex());
        loadView.setCursor(ecgBean.getHealthLoadIndex());
        sportView.setCursor(ecgBean.getHealthBodyIndex());
        hrvView.setCursor(ecgBean.getHealthHrvIndex());

        int index_hrv = ecgBean.getHealthHrvIndex();
        int index_pl = ecgBean.getHealthFatigueIndex();
        int index_bhe = ecgBean.getHealthLoadIndex();
        int index_boSz = ecgBean.getHealthBodyIndex();
        int index_heart = ecgBean.getHealtHeartIndex();

        // Tips are appended in a fixed order (HRV, fatigue, load, body, heart) with no separator
        // between them. An index adds a tip only when it is in 1..100; 0, negative or larger
        // values add nothing.
        StringBuilder builder = new StringBuilder();
        // HRV bands are 1-70 bad, 71-90 normal and 91-100 good, so an index of 85 adds the normal
        // text.
        if (index_hrv > 0 && index_hrv <= 70) {
            builder.append(getResources().getString(R.string.reportBadHealTv));
        } else if (index_hrv > 70 && index_hrv <= 90) {
            builder.append(getResources().getString(R.string.reportNormalHealTv));
        } else if (index_hrv > 90 && index_hrv <= 100) {
            builder.append(getResources().getString(R.string.reportGoodHealTv));
        }
        // Fatigue bands are 1-44, 45-69 and 70-100; for example, 30 adds the bad fatigue text.
        if (index_pl > 0 && index_pl <= 44) {
            builder.append(getResources().getString(R.string.reportBadFatigueTv));
        } else if (index_pl > 44 && index_pl <= 69) {
            builder.append(getResources().getString(R.string.reportNormalFatigueTv));
        } else if (index_pl > 69 && index_pl <= 100) {
            builder.append(getResources().getString(R.string.reportGoodFatigueTv));
        }
        // Load bands are 1-54, 55-79 and 80-100.
        if (index_bhe > 0 && index_bhe <= 54) {
            builder.append(getResources().getString(R.string.reportBadLoadTv));
        } else if (index_bhe > 54 && index_bhe <= 79) {
            builder.append(getResources().getString(R.string.reportNormalLoadTv));
        } else if (index_bhe > 79 && index_bhe <= 100) {
            builder.append(getResources().getString(R.string.reportGoodLoadTv));
        }
        // Body and heart indices share the bands 1-69, 70-89 and 90-100.
        if (index_boSz > 0 && index_boSz <= 69) {
            builder.append(getResources().getString(R.string.reportBadQualityTv));
        } else if (index_boSz > 69 && index_boSz <= 89) {
            builder.append(getResources().getString(R.string.reportNormalQualityTv));
        } else if (index_boSz > 89 && index_boSz <= 100) {
            builder.append(getResources().getString(R.string.reportGoodQualityTv));
        }
        if (index_heart > 0 && index_heart <= 69) {
            builder.append(getResources().getString(R.string.reportBadHeartTv));
        } else if (index_heart > 69 && index_heart <= 89) {
            builder.append(getResources().getString(R.string.reportNormalHeartTv));
        } else if (index_heart > 89 && index_heart <= 100) {
            builder.append(getResources().getString(R.string.reportGoodHeartTv));
        }
        tipsText.setText(builder.toString());
    }

    @Override
    public void initData() {
        // The description image is the only view given a click listener on this screen.
        descImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DetailRepActivity.this, HealthIndexActivity.class));

            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void initEvent() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRequestResult(int method, int what, String msgs, String result, Map<String, Object> params) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_detailrep_view;
    }
}
