/*
 * Click handler for the playback toolbar. It switches the activity's layoutMode between playback
 * and quality choice and calls updateOperatorLayout after each change. It also forwards the play,
 * capture, LED and full-screen buttons to the activity. Picking a quality writes channel "3" or
 * "4" into deviceParams before switchChannel runs.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class CameraPlayRecordClickListener implements View.OnClickListener {
    final Activity_CameraPlayRecord activity;

    CameraPlayRecordClickListener(Activity_CameraPlayRecord activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // 返回按钮
            case R.id.btn_back:
                this.activity.finish();
                break;
            // 质量选择
            case R.id.Img_playQuiltyChoose:
                // 设置图标显示
                this.activity.layoutMode = PlayModeType.MODE_QUALITY_CHOOSE;
                this.activity.updateOperatorLayout();
                break;
            // 红外灯控制
            case R.id.Img_LedLightControl:
                this.activity.toggleLedLight();
                break;
            // 播放开始与停止
            case R.id.Img_playstop:
                this.activity.togglePlay();
                break;
            // 抓拍
            case R.id.Img_capture:
                this.activity.capture();
                break;
            // 全屏播放
            case R.id.Img_fullScreen:
                this.activity.enterFullScreen();
                break;
            // 流畅
            case R.id.img_channel_fluent:
                // Channel "3" marks qualityImage as selected and channel "4" clears it, so the
                // image's selected state shows which of the two is active.
                this.activity.deviceParams.put("channel", "3");
                this.activity.layoutMode = PlayModeType.MODE_PLAYBACK;
                this.activity.qualityImage.setSelected(true);
                this.activity.updateOperatorLayout();
                // switchChannel runs last, after the new channel is stored in deviceParams and the
                // layout is back in playback mode.
                this.activity.switchChannel();
                break;
            // 高清
            case R.id.img_channel_hd:
                this.activity.deviceParams.put("channel", "4");
                this.activity.qualityImage.setSelected(false);
                this.activity.layoutMode = PlayModeType.MODE_PLAYBACK;
                this.activity.updateOperatorLayout();
                this.activity.switchChannel();
                break;
            // 质量选择返回
            case R.id.btn_channel_choose_back:
                // Leaves quality mode without changing the channel.
                this.activity.layoutMode = PlayModeType.MODE_PLAYBACK;
                this.activity.updateOperatorLayout();
                break;
        }
    }

}
