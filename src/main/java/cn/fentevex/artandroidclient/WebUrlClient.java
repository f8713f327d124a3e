/*
 * Sends every link clicked in the web fragment to Activity_WebProduct and does not load it in
 * place.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebUrlClient extends WebViewClient
{
    WebUrlClient(Fragment_Web fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // The URL is kept in the static homeUrl; returning true stops the WebView from loading it
        // itself.
        Fragment_Web.homeUrl = url;
        Intent intent = new Intent(fragment.getActivity(), Activity_WebProduct.class);
        fragment.startActivity(intent);
        return true;
    }
    
    final Fragment_Web fragment;
}
