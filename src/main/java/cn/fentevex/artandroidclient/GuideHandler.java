/*
 * Adds the guide image to the window as a full-screen overlay when message 1 arrives. It uses the
 * context, window manager and view that GuideManager.initGuide stored.
 */
package cn.fentevex.artandroidclient;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

final class GuideHandler extends Handler
{
    GuideHandler(GuideManager manager, Looper looper)
    {
        // The looper decides which thread handleMessage runs on; GuideManager passes the main
        // looper.
        super(looper);
        this.manager = manager;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                //自适应屏幕动态设置
                WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
                //设置window的type
                wm.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                //设置背影图片格式
                wm.format = PixelFormat.RGBA_8888;
                //调整悬浮窗口至左上角
                wm.gravity = Gravity.LEFT | Gravity.TOP;
                // Width and height come from the stored context's display metrics. If context is
                // null, both are 0.
                wm.width = GuideManager.getScreenWidth(manager.context);
                wm.height = GuideManager.getScreenHeight(manager.context);

                wm.windowAnimations = R.style.view_anim;
                
                //添加浮动view
                manager.windowManager.addView(manager.guideView, wm);
                break;
            default:
                break;
        }
    }

    final GuideManager manager;
}
