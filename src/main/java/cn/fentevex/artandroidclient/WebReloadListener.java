/*
 * Reloads the web fragment's current page when the view is clicked.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class WebReloadListener implements View.OnClickListener
{
    WebReloadListener(Fragment_Web fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.webView.reload();
    }
    
    final Fragment_Web fragment;
}
