/*
 * Shows web page loading progress on the web fragment's progress bar. The bar is hidden at 100 and
 * shown, with its value updated, for any other value.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient
{
    WebProgressClient(Fragment_Web fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        if (newProgress == 100)
        {
            fragment.loadProgress.setVisibility(View.GONE);//加载完网页进度条消失
        }
        else
        {
            // The bar is made visible again only if it was GONE, so a new page load brings it
            // back.
            if (fragment.loadProgress.getVisibility() == View.GONE)//开始加载网页时显示进度条
            {
                fragment.loadProgress.setVisibility(View.VISIBLE);
            }
            fragment.loadProgress.setProgress(newProgress);//设置进度值
        }
    }

    final Fragment_Web fragment;
}
