/*
 * Hosts two child tabs, a conversation list and an address list, plus a red bag entry that opens a
 * configured web page. init registers with EventBus and selects the message tab by simulating a
 * click, so the click bindings must already be in place when it runs. onClick switches children
 * through show, which hides every child and then shows or adds the chosen one under its class-name
 * tag. The flag isRedBagShow is set from the "hongbao" config value and from FirstEvent messages.
 * showRedBag uses an agent list stored in AppConfig to choose between the first-time dialog and
 * the plain icon.
 */
package com.cydetec.anchang.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.activity.CaptureActivity;
import com.torneza.newlink.libcore.config.AppConfig;
import com.torneza.newlink.support.component.BaseTitleFragment;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListFragment;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cyrivia.support.PiKaChu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseTitleFragment {
    @BindView(R.id.tv_fragment_message_tab_message)
    TextView tv_fragment_message_tab_message;
    @BindView(R.id.tv_fragment_message_tab_address)
    TextView tv_fragment_message_tab_address;
    @BindView(R.id.tv_fragment_message_create_group)
    TextView tv_fragment_message_create_group;
    @BindView(R.id.iv_redbag)
    ImageView iv_redbag;
    /**
     * Opens the scan screen with a slide-in from the bottom; the transition override must come
     * right after startActivity to apply to that launch.
     */
    @OnClick(R.id.iv_scan_click)
    public void onClick2(View v) {
        startActivity(new Intent(getContext(), CaptureActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
    FragmentManager manager;
    public Fragment myConversationListFragment;
    public Fragment addressListFragment;
    AppConfig appConfig;
    Dialog redbagDialog;

    //是否显示红包
    boolean isRedBagShow=false;

    @Override
    public int requestLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void init(ViewGroup contentContainerView, final TitleBar titleBar) {
        // Registered here and unregistered in onDestroy; EventBus rejects a second registration of
        // the same instance, so init must run once per fragment.
        EventBus.getDefault().register(this);
        appConfig= AppConfig.getAppConfig(getActivity());
        iv_redbag.setClickable(true);
        // The icon opens BrowserActivity on the URL stored under "hongbao", read at click time so
        // a later config change is used.
        iv_redbag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),BrowserActivity.class);
                intent.putExtra("url",appConfig.get("hongbao"));
                startActivity(intent);
            }
        });
        manager=getChildFragmentManager();
        // Goes through the bound click listener into onClick, so the conversation list is added
        // and highlighted when the fragment first shows.
        tv_fragment_message_tab_message.performClick();
        // A non-empty "hongbao" value turns the red bag on; when it is empty the flag keeps its
        // false default and neither dialog nor icon appears.
        if(!TextUtils.isEmpty(appConfig.get("hongbao"))){
            isRedBagShow=true;
            showRedBag();
        }

        tv_fragment_message_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createGroupIntent = new Intent(getContext(), CreateGroupConvActivity.class);
                createGroupIntent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(null));
                startActivity(createGroupIntent);
            }
        });

    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread. Only the two exact
     * message strings change the red bag state; any other message is just logged.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent messageEvent) {
        String msg=messageEvent.getMsg();

        if(msg.equals("显示红包")){
            isRedBagShow=true;
            showRedBag();
        }else if(msg.equals("隐藏红包")){
            isRedBagShow=false;
            iv_redbag.setVisibility(View.GONE);
        }
        LogUtils.e("msg",msg);

    }


    /**
     * Resets both tabs to the default look, then highlights the tapped one and shows its child; an
     * id matching neither case leaves both tabs unhighlighted.
     */
    @OnClick({R.id.tv_fragment_message_tab_address, R.id.tv_fragment_message_tab_message})
    public void onClick(View view) {
        //先设置为默认色
        tv_fragment_message_tab_message.setTextColor(ContextCompat.getColor(PiKaChu.getApplication(), R.color.white));
        tv_fragment_message_tab_message.setBackgroundResource(R.drawable.tab_left_bg_default);
        tv_fragment_message_tab_address.setTextColor(ContextCompat.getColor(PiKaChu.getApplication(), R.color.white));
        tv_fragment_message_tab_address.setBackgroundResource(R.drawable.tab_right_bg_default);

        switch (view.getId()) {
            case R.id.tv_fragment_message_tab_address:
                // Looks up the class-name tag that show uses when adding, so returning to a tab
                // reuses the existing instance instead of adding a duplicate.
                addressListFragment = getChildFragmentManager().findFragmentByTag(AddressListFragment.class.getName());
                if (addressListFragment == null) {
                    addressListFragment = Fragment.instantiate(getContext(), AddressListFragment.class.getName());
                }
                show(addressListFragment);
                tv_fragment_message_tab_address.setTextColor(ContextCompat.getColor(PiKaChu.getApplication(), R.color.black));
                tv_fragment_message_tab_address.setBackgroundResource(R.drawable.tab_right_bg_highlight);
                // The red bag icon belongs to the message tab only.
                iv_redbag.setVisibility(View.GONE);
                break;
            case R.id.tv_fragment_message_tab_message:
                myConversationListFragment = getChildFragmentManager().findFragmentByTag(ConversationListFragment.class.getName());
                if (myConversationListFragment == null) {
                    myConversationListFragment = Fragment.instantiate(getContext(), ConversationListFragment.class.getName());
                }
                show(myConversationListFragment);
                tv_fragment_message_tab_message.setTextColor(ContextCompat.getColor(PiKaChu.getApplication(), R.color.black));
                tv_fragment_message_tab_message.setBackgroundResource(R.drawable.tab_left_bg_highlight);
                if(isRedBagShow){
                    iv_redbag.setVisibility(View.VISIBLE);
                }else{
                    iv_redbag.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Every current child is hidden first, so only the given fragment is visible once the
     * transaction runs.
     */
    public void show(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment1 : getChildFragmentManager().getFragments()) {
            transaction.hide(fragment1);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag is the fragment's class name, which is what the lookups in onClick search
            // for.
            transaction.add(R.id.layout_message_content, fragment, fragment.getClass().getName());
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // commitAllowingStateLoss lets a tab switch go through even after state is saved, at the
        // cost of that change being lost on restore. executePendingTransactions applies it now, so
        // the next findFragmentByTag already sees the added fragment.
        transaction.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Closes any open dialog and hides the icon. It then shows either the dialog or only the icon,
     * depending on whether agent_id is already in the stored list.
     */
    private void showRedBag(){
        iv_redbag.setVisibility(View.GONE);
        if(redbagDialog!=null&&redbagDialog.isShowing()){
            redbagDialog.dismiss();
        }

        // agents that have already seen the red bag dialog, comma-separated
        String is_frist_redbag=appConfig.get("is_frist_redbag");
        String agent_id=appConfig.get("agent_id");

        // With "7" stored and agent_id "9", the dialog is given "7,9". With agent_id "7" the icon
        // is shown at once. With nothing stored, the dialog is given "9" alone.
        if(!TextUtils.isEmpty(is_frist_redbag)){
            if(!is_frist_redbag.contains(agent_id)){
                showRedBagDialog(is_frist_redbag+","+agent_id);
            }else{
                iv_redbag.setVisibility(View.VISIBLE);
            }
        }else{
            showRedBagDialog(agent_id);
        }

    }

    /**
     * The argument is the list to save once the user taps either image, so the agent counts as
     * having seen the dialog only after that tap. The Dialog object is reused, but its content
     * view is inflated and rewired on every call.
     */
    public void showRedBagDialog(final String is_frist_redbag){
        if(redbagDialog==null){
            redbagDialog=new Dialog(getActivity(),R.style.dialog_no_border2);
        }
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.view_redbag,null);
        redbagDialog.setContentView(view);
        ImageView dialog_image=(ImageView)view.findViewById(R.id.iv_redbag_dialog);
        ImageView dialog_image_close=(ImageView)view.findViewById(R.id.iv_redbag_dialog_close);
        dialog_image.setClickable(true);
        dialog_image_close.setClickable(true);
        dialog_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redbagDialog.dismiss();
                // Saved before the browser opens, so this agent is not offered the dialog again.
                appConfig.set("is_frist_redbag",is_frist_redbag);
                iv_redbag.setVisibility(View.VISIBLE);
                Intent intent=new Intent(getActivity(),BrowserActivity.class);
                intent.putExtra("url",appConfig.get("hongbao"));
                startActivity(intent);

            }
        });
        dialog_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redbagDialog.dismiss();
                appConfig.set("is_frist_redbag",is_frist_redbag);
                iv_redbag.setVisibility(View.VISIBLE);
            }
        });
        // Outside taps cannot close it, which leaves the two images as the ways to close it that
        // also save the list.
        redbagDialog.setCanceledOnTouchOutside(false);
        if(!redbagDialog.isShowing()){
            redbagDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }
}
