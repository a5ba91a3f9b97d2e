/*
 * Displays a project's selling points fetched from the server. onCreate reads the project id from
 * the launching intent, binds the views, hides the confirm button and the photo section, then
 * calls setData. When the response has errno "0" and an object-valued recommend_info, setData
 * shows and fills the row for each non-empty text field and hides the rest. Any recommend
 * attachments become full-width images appended to ll_sell. Network failures and JSON errors are
 * reported with toasts. MyTextWatcher caps an EditText at a character limit and shows a
 * "length/limit" counter.
 */
package com.cydetec.anchang.activity.project;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.libbase.util.ImageHeaderUtils;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.PhotoAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSellDefaultActivity extends BaseActivity {
    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = 1001;

    PhotoAdapter project_news_edit_photo_adapter;
    /**
     * Holds the attachments parsed from the recommend string in setData. Each successful response
     * replaces it, and after parsing it is never null.
     */
    List<Attatchment> project_news_edit_photo_list_attachment;
    List<String> project_news_edit_photo_list = new ArrayList<>();
    /**
     * 项目id
     */
    String projectId;
    /**
     * 界面布局
     */
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.btn_sell_confirm)
    Button btn_sell_confirm;
    @ViewInject(R.id.et_sell_slogan)
    EditText et_sell_slogan;
    @ViewInject(R.id.et_sell_stimulate)
    EditText et_sell_stimulate;
    @ViewInject(R.id.et_sell_summary)
    EditText et_sell_summary;
    @ViewInject(R.id.et_sell_traffic)
    EditText et_sell_traffic;
    @ViewInject(R.id.et_sell_education)
    EditText et_sell_education;
    @ViewInject(R.id.et_sell_medical)
    EditText et_sell_medical;
    @ViewInject(R.id.et_sell_park)
    EditText et_sell_park;
    @ViewInject(R.id.et_sell_entertainment)
    EditText et_sell_entertainment;
    @ViewInject(R.id.et_sell_other)
    EditText et_sell_other;

    @ViewInject(R.id.ll_sell_slogan)
    View ll_sell_slogan;
    @ViewInject(R.id.ll_sell_stimulate)
    View ll_sell_stimulate;
    @ViewInject(R.id.ll_sell_summary)
    View ll_sell_summary;
    @ViewInject(R.id.ll_sell_traffic)
    View ll_sell_traffic;
    @ViewInject(R.id.ll_sell_education)
    View ll_sell_education;
    @ViewInject(R.id.ll_sell_medical)
    View ll_sell_medical;
    @ViewInject(R.id.ll_sell_park)
    View ll_sell_park;
    @ViewInject(R.id.ll_sell_entertainment)
    View ll_sell_entertainment;
    @ViewInject(R.id.ll_sell_other)
    View ll_sell_other;
    @ViewInject(R.id.ll_sell_title)
    View ll_sell_title;
    @ViewInject(R.id.gv_sell_photo)
    MyGridView gv_sell_photo;

    @ViewInject(R.id.tv_sell_slogan_word_count)
    TextView tv_sell_slogan_word_count;
    @ViewInject(R.id.tv_sell_stimulate_word_count)
    TextView tv_sell_stimulate_word_count;
    @ViewInject(R.id.tv_sell_summary_word_count)
    TextView tv_sell_summary_word_count;
    @ViewInject(R.id.tv_sell_traffic_word_count)
    TextView tv_sell_traffic_word_count;
    @ViewInject(R.id.tv_sell_education_word_count)
    TextView tv_sell_education_word_count;
    @ViewInject(R.id.tv_sell_medical_word_count)
    TextView tv_sell_medical_word_count;
    @ViewInject(R.id.tv_sell_park_word_count)
    TextView tv_sell_park_word_count;
    @ViewInject(R.id.tv_sell_entertainment_word_count)
    TextView tv_sell_entertainment_word_count;
    @ViewInject(R.id.tv_sell_other_word_count)
    TextView tv_sell_other_word_count;
    @ViewInject(R.id.ll_sell)
    LinearLayout ll_sell;

    MyTextWatcher sloganWatcher;
    MyTextWatcher stimulateWatcher;
    MyTextWatcher summaryWatcher;
    MyTextWatcher trafficWatcher;
    MyTextWatcher educationWatcher;
    MyTextWatcher medicalWatcher;
    MyTextWatcher parkWatcher;
    MyTextWatcher entertainmentWatcher;
    MyTextWatcher otherWatcher;
    /**
     * 返回按钮点击事件
     * @param view
     */
    @OnClick(R.id.iv_header_back)
    public void back(View view) {
        finish();
    }

    /**
     * 加载数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken from the intent extra "projectId" and passed unchecked to getProjectSell. It is
        // null if the launching intent did not supply the extra.
        projectId = getIntent().getStringExtra("projectId");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sell_default);
        // Must run after setContentView so the @ViewInject fields resolve against the inflated
        // layout. The setVisibility and setText calls that follow depend on this order.
        ViewUtils.inject(this);
        btn_sell_confirm.setVisibility(View.GONE);
        findViewById(R.id.layout_sell_photo).setVisibility(View.GONE);
        tv_header_text.setText("项目卖点");
        setData();
    }

    private void setData() {
        // Both callbacks dismiss the progress bar as their first step, so the bar comes down
        // however the request ends.
        progressbar.show();
        ApiClient.newBuild().getProjectSell(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                System.out.println(responseInfo.result);
                try {
                    // A malformed body throws JSONException here, which skips all view updates and
                    // falls through to the data_error toast below.
                    JSONObject json = new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(ProjectSellDefaultActivity.this, responseInfo.result);
                    // errno is compared as a string. For any other value no row is changed and
                    // this method shows no message.
                    if (json.getString("errno").equals("0")) {
                        // fastjson is used here only to learn whether recommend_info is an object
                        // or an array; the values themselves are read through org.json. An array
                        // value reaches the empty branch below and leaves every row in its layout
                        // state.
                        Object recommend_info = JSON.parse(json.getJSONObject("data").getString("recommend_info"));
                        if (recommend_info instanceof com.alibaba.fastjson.JSONObject) {
                            JSONObject info = json.getJSONObject("data").getJSONObject("recommend_info");
                            // the title row only depends on the fields from traffic onwards
                            boolean hasInfo = false;
                            // All nine text fields follow the same pattern. An empty value hides
                            // the field's row, and otherwise the row is shown and its EditText
                            // filled. getString throws JSONException when a key is absent, which
                            // stops the remaining fields and shows the data_error toast.
                            if (TextUtils.isEmpty(info.getString("slogan"))) {
                                ll_sell_slogan.setVisibility(View.GONE);
                            } else {
                                ll_sell_slogan.setVisibility(View.VISIBLE);
                                et_sell_slogan.setText(info.getString("slogan"));
                            }
                            if (TextUtils.isEmpty(info.getString("stimulate"))) {
                                ll_sell_stimulate.setVisibility(View.GONE);
                            } else {
                                ll_sell_stimulate.setVisibility(View.VISIBLE);
                                et_sell_stimulate.setText(info.getString("stimulate"));
                            }
                            if (TextUtils.isEmpty(info.getString("summary"))) {
                                ll_sell_summary.setVisibility(View.GONE);
                            } else {
                                ll_sell_summary.setVisibility(View.VISIBLE);
                                et_sell_summary.setText(info.getString("summary"));
                            }
                            if (TextUtils.isEmpty(info.getString("traffic"))) {
                                ll_sell_traffic.setVisibility(View.GONE);
                            } else {
                                ll_sell_traffic.setVisibility(View.VISIBLE);
                                et_sell_traffic.setText(info.getString("traffic"));
                                hasInfo = true;
                            }
                            if (TextUtils.isEmpty(info.getString("education"))) {
                                ll_sell_education.setVisibility(View.GONE);
                            } else {
                                ll_sell_education.setVisibility(View.VISIBLE);
                                et_sell_education.setText(info.getString("education"));
                                hasInfo = true;
                            }
                            if (TextUtils.isEmpty(info.getString("medical"))) {
                                ll_sell_medical.setVisibility(View.GONE);
                            } else {
                                ll_sell_medical.setVisibility(View.VISIBLE);
                                et_sell_medical.setText(info.getString("medical"));
                                hasInfo = true;
                            }
                            if (TextUtils.isEmpty(info.getString("park"))) {
                                ll_sell_park.setVisibility(View.GONE);
                            } else {
                                ll_sell_park.setVisibility(View.VISIBLE);
                                et_sell_park.setText(info.getString("park"));
                                hasInfo = true;
                            }
                            if (TextUtils.isEmpty(info.getString("entertainment"))) {
                                ll_sell_entertainment.setVisibility(View.GONE);
                            } else {
                                ll_sell_entertainment.setVisibility(View.VISIBLE);
                                et_sell_entertainment.setText(info.getString("entertainment"));
                                hasInfo = true;
                            }
                            if (TextUtils.isEmpty(info.getString("other"))) {
                                ll_sell_other.setVisibility(View.GONE);
                            } else {
                                ll_sell_other.setVisibility(View.VISIBLE);
                                et_sell_other.setText(info.getString("other"));
                                hasInfo = true;
                            }
                            // For example, if slogan and summary are set but traffic through other
                            // are all empty, those two rows stay visible while the title row is
                            // hidden.
                            if (!hasInfo) {
                                ll_sell_title.setVisibility(View.GONE);
                            } else {
                                ll_sell_title.setVisibility(View.VISIBLE);
                            }
                            // Images are built only when attatchments is an object. If it is an
                            // array or absent, no image views are added. Its recommend member is
                            // itself a JSON string, parsed again into Attatchment objects.
                            if (!(info.optJSONArray("attatchments") instanceof JSONArray) && info.optJSONObject("attatchments") instanceof JSONObject) {
                                JSONObject attatchments = info.getJSONObject("attatchments");
                                String recommend = attatchments.getString("recommend");
                                project_news_edit_photo_list_attachment = JSON.parseArray(recommend, Attatchment.class);
                                // fastjson's parseArray returns null for null or empty text.
                                // Replacing that with an empty list makes the loop below run zero
                                // times instead of failing.
                                if (project_news_edit_photo_list_attachment == null) {
                                    project_news_edit_photo_list_attachment = new ArrayList<>();
                                }
                                BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
                                bitmapDisplayConfig.setLoadingDrawable(ContextCompat.getDrawable(ProjectSellDefaultActivity.this, R.drawable.picture_bg));
                                bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
                                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                                alphaAnimation.setDuration(500);
                                bitmapDisplayConfig.setAnimation(alphaAnimation);
                                BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext(), getFilesDir().getAbsolutePath());
                                bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
                                bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
                                // One ImageView per attachment is added to ll_sell synchronously
                                // and in list order. The on-screen order therefore follows the
                                // list even when downloads finish in a different order. Each view
                                // starts MATCH_PARENT wide and WRAP_CONTENT tall until its bitmap
                                // arrives.
                                for (Attatchment attatchment : project_news_edit_photo_list_attachment) {
                                    final ImageView view = new ImageView(ProjectSellDefaultActivity.this);
                                    view.setLayoutParams(new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)));
                                    ll_sell.addView(view);
                                    // The suffix begins with "&", so it extends a query string
                                    // that fileUrl is expected to already carry.
                                    String url = attatchment.getFileUrl() + "&width=0&height=0";
                                    LJImageLoader.with(ProjectSellDefaultActivity.this).glideUrl(ImageHeaderUtils.getGlideUrl(url)).asBitmap(new SingleConfig.BitmapListener() {
                                        @Override
                                        public void onSuccess(Bitmap source) {
                                            System.out.println(source.getWidth() + "-" + source.getHeight());
                                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                                            // The scale factor shrinks the image by 30dp of width
                                            // and keeps its aspect ratio. For example, a 1080x720
                                            // source with dp2px(30) = 90 gives v = 990/1080 ≈
                                            // 0.9167, so the scaled bitmap is about 990x660.
                                            float v = (float) (source.getWidth() - DensityUtils.dp2px(getApplicationContext(), 30)) / (source.getWidth());
                                            Matrix matrix = new Matrix();
                                            matrix.postScale(v, v); //长和宽放大缩小的比例
                                            // scaled only supplies the target width and height.
                                            // The view is given the unscaled source and displays
                                            // it within these layout dimensions.
                                            Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
                                            layoutParams.height = scaled.getHeight();
                                            layoutParams.width = scaled.getWidth();
                                            // Margins of 15dp on the left and right add back the
                                            // 30dp subtracted above. Image width plus margins
                                            // therefore matches the source's pixel width.
                                            layoutParams.rightMargin = DensityUtils.dp2px(getApplicationContext(), 15);
                                            layoutParams.leftMargin = DensityUtils.dp2px(getApplicationContext(), 15);
                                            layoutParams.bottomMargin = DensityUtils.dp2px(getApplicationContext(), 15);
                                            view.setLayoutParams(layoutParams);
                                            view.setImageBitmap(source);
                                        }

                                        @Override
                                        public void onFail() {

                                        }
                                    });
                                }

                            }
                        } else if (recommend_info instanceof com.alibaba.fastjson.JSONArray) {

                        }
                    }
                } catch (JSONException e) {
                    // Also reached when any expected key is missing from data or recommend_info,
                    // since the org.json getters throw rather than return a default.
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and returns false without passing the event
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 销毁事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Limits an EditText to count characters. After each edit it either updates tv_wordNO with the
     * current length or removes the character before the cursor and shows a toast.
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * These three fields are set once in the constructor. et_reason is the watched field,
         * tv_wordNO shows the counter, and count is the maximum length.
         */
        EditText et_reason;
        TextView tv_wordNO;
        int count;
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public MyTextWatcher(EditText et_reason, TextView tv_wordNO, int count) {
            this.et_reason = et_reason;
            this.tv_wordNO = tv_wordNO;
            this.count = count;
        }

        /**
         * temp keeps the CharSequence passed before the change. afterTextChanged compares its
         * length against count.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read after the edit, so editStart sits just past the most recently
            // inserted character.
            editStart = et_reason.getSelectionStart();
            editEnd = et_reason.getSelectionEnd();
            // When the length exceeds count, the toast is shown and delete(editStart - 1, editEnd)
            // removes the character before the cursor. The trimmed text is then written back with
            // setText and the cursor is restored to tempSelection. setText makes the watcher run
            // again on the shortened text.
            if (temp.length() > count) {
                ToastUtils.ToastView("字数超过限制！", getApplicationContext());
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                et_reason.setText(s);
                et_reason.setSelection(tempSelection);
            } else {
                // The counter reads the current length over the limit, for example "12/50" for
                // twelve characters with count 50.
                tv_wordNO.setText(temp.length() + "/" + count);
            }
        }
    }
}
