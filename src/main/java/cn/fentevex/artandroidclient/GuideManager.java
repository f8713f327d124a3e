/*
 * Holds a single GuideManager that shows a one-off full-screen guide image above an activity.
 * initGuide stores the activity, its window manager and a new ImageView, then posts message 1 with
 * a 1000 ms delay. GuideHandler handles that message by adding the view to the window, and
 * GuideDismissListener removes the view on click. The first flag decides whether initGuide does
 * anything; only setFirst changes it.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * GuideView单例管理类
 *
 */
public class GuideManager
{
    //单例
    private static GuideManager instance = null;
    //第一次
    private boolean first = true;
    /**
     * Bound to the main looper so the delayed overlay is added on the UI thread whatever thread
     * calls initGuide; MainActivity drops the pending message when it is destroyed.
     */
    Handler handler = new GuideHandler(this, Looper.getMainLooper());
    //属性
    Context context = null;
    WindowManager windowManager;
    ImageView guideView = null;

    //构造
    private GuideManager()
    {

    }

    /**
     * GuideManager单例
     *
     * @return GuideManager单例
     */
    public static GuideManager getInstance()
    {
        // Locking on the class means two threads calling at the same time cannot create two
        // instances.
        synchronized (GuideManager.class)
        {
            if (instance == null)
            {
                instance = new GuideManager();
            }
        }
        return instance;
    }

    /**
     * 初始化引导页
     *
     * @param activity Activity
     * @param src      引导页图片ID
     */
    public void initGuide(Activity activity, int src)
    {
        //当前为第一次进入
        if (true == first)
        {
            //初始化引导页
            context = activity;
            //windowManager
            windowManager = activity.getWindowManager();
            guideView = new ImageView(activity);
            //不靠窗口边界自适应全屏
            guideView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            guideView.setScaleType(ImageView.ScaleType.FIT_XY);

            guideView.setImageResource(src);
            // The overlay is added one second later, not at once.
            handler.sendEmptyMessageDelayed(1, 1000);
            //引导页点击监听
            guideView.setOnClickListener(new GuideDismissListener(this));
        }
    }

    /**
     * 返回用户是否第一次
     */
    public boolean isFirst()
    {
        return first;
    }

    /**
     * 设置用户是否第一次
     *
     * @param first 用户是否第一次
     */
    public void setFirst(boolean first)
    {
        this.first = first;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context)
    {
        int width = 0;
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null)
        {
            // The context is cast to Activity, so a context that is not an Activity throws
            // ClassCastException.
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }
        return width;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context)
    {
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null)
        {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        }
        return height;
    }
}
