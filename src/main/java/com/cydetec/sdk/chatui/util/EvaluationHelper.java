/*
 * Shows a service evaluation dialog built from a card's JSON data. When the user submits, the
 * answers are appended as query parameters to the card's biz_schema and the result goes to
 * SchemeUtil.requestNotifyCallback. showNPSEvaluationDialog parses the JSON into a CardDialogModel
 * and stops with a log line if the model or its schema is missing. The listener it gives the
 * dialog joins the score, level and flags into one comma-separated list before calling
 * buildEvaluationScheme.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.conv.bean.CardDialogModel;
import com.cydetec.sdk.chatui.conv.chat.ServiceEvaluationDialog;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class EvaluationHelper {

    private static final String TAG = "EvaluationHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildEvaluationScheme(String originalScheme,String evaluResult,String evalRemarks) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originalScheme, evaluResult, evalRemarks}, null, changeQuickRedirect, true, 12947, new Class[]{String.class, String.class, String.class}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder(originalScheme);
        if (!TextUtils.isEmpty(evaluResult)) {
            sb.append("&").append("uniq_flags").append("=").append(evaluResult);
        }

        if (!TextUtils.isEmpty(evalRemarks)) {
            sb.append("&").append("input_text").append("=").append(Uri.encode(evalRemarks));
        }
        return sb.toString();
    }


    public static void showNPSEvaluationDialog(final Context context,JsonObject data) {

        if(PatchProxy.proxy(new Object[]{context, data}, null, changeQuickRedirect, true, 12948, new Class[]{Context.class, JsonObject.class}, Void.TYPE).isSupported){
            return;
        }
        if (data == null) {
            Logg.i(TAG, "showEvaluationDialog error, data null");
            return;
        }
        // The JsonObject is turned back into text so JsonTools can map it onto CardDialogModel. A
        // null model is logged and ignored below, the same as a model without biz_schema.
        final CardDialogModel cardDialogModel = JsonTools.fromJson(data.toString(), CardDialogModel.class);
        if ( cardDialogModel == null || TextUtils.isEmpty(cardDialogModel.biz_schema)) {
            Logg.i(TAG, "showEvaluationDialog return, parse data json error or biz_scheme null:" + cardDialogModel);
            return;
        }
        // The listener captures context and cardDialogModel, so the callback scheme comes from the
        // same model that configured the dialog.
        ServiceEvaluationDialog dialog = new ServiceEvaluationDialog(context, cardDialogModel.card_block,cardDialogModel, new ServiceEvaluationDialog.ServiceEvaluationListener() {
            @Override
            public void submitEvaluation(String score, String evaluLevel, List<String> evaluFlags, String evalRemarks) {

                if(PatchProxy.proxy(new Object[]{score, evaluLevel, evaluFlags, evalRemarks}, this, changeQuickRedirect, false, 12949, new Class[]{String.class, String.class, List.class, String.class}, Void.TYPE).isSupported){
                    return;
                }
                // Pieces are joined in the order score, level, then flags, and empty pieces are
                // skipped. "9", "", [fast, polite] joins to "9,fast,polite"; if every piece is
                // empty the join is "" and no uniq_flags parameter is added.
                List<String> flags = new ArrayList<>();
                if (!TextUtils.isEmpty(score)) {
                    flags.add(score);
                }

                if (!TextUtils.isEmpty(evaluLevel)) {
                    flags.add(evaluLevel);
                }

                if (!CollectionUtils.isEmpty(evaluFlags)) {
                    flags.addAll(evaluFlags);
                }
                SchemeUtil.requestNotifyCallback(context, null, buildEvaluationScheme(cardDialogModel.biz_schema, TextUtils.join(",", flags), evalRemarks), null);
            }
        });
        dialog.show();
    }

}
