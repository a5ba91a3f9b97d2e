/*
 * Shows a web page whose address is passed in through newInstance, in a WebView built in code.
 */
package com.cydetec.sdk.chatui.conv.chat.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;

/**
 * The chat's community panel: the page a CommunityEvent names, shown in the conversation's input pane.
 */
public class CommunityFragment extends ChatUiBaseFragment {
    private static final String ARG_CONV_TYPE = "conv_type";
    private static final String ARG_CONV_ID = "conv_id";
    private static final String ARG_URL = "url";

    /**
     * The values go into the fragment arguments, so the system can recreate the fragment with
     * them.
     */
    public static CommunityFragment newInstance(int convType, long convId, String url) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CONV_TYPE, convType);
        args.putLong(ARG_CONV_ID, convId);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Setting a WebViewClient keeps the links the page follows inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // With no arguments or no url, the WebView stays blank.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
