/*
 * Asks the update service whether a newer build of the app exists and, if so, shows a dialog that
 * opens the download URL in a web page. `checkUpdate` sends the installed `versionCode`, the
 * device ID and the stored agent ID. It calls `showUpdateDialog` only when the response carries
 * data with a higher `inner_version`. `UpdateInfo.forceUpdate` decides whether the dialog can be
 * dismissed.
 */
package com.cydetec.anchang.activity.login

import android.app.Dialog
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libbase.util.IntentUtil
import com.cydetec.anchang.MyApplication
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.common.utils.device.DeviceUtil

import extension.gone

class CheckUpdateManager(val activity: FragmentActivity) {

    fun checkUpdate() {
        // The callback captures this value and compares it with the server's `inner_version`.
        val versionCode = MyApplication.getInstance().packageInfo.versionCode
        val agentId = MyApplication.getInstance().getProperty("agent_id")
        NewApiClient.create(RequestApi::class.java)
                .appUpdate("17-2-" + versionCode, DeviceUtil.getDeviceID(MyApplication.getInstance()), agentId, "2.5.4", Build.VERSION.RELEASE)
                .enqueue(object : AbsNetWorkCallback<Result<UpdateInfo>>(activity) {
                    override fun onResponse(entity: Result<UpdateInfo>) {
                        if (entity.hasData()) {
                            entity.data.inner_version?.let {
                                // Only a strictly greater value shows the dialog: with 40
                                // installed, 41 shows it, while 40 or a null version does nothing.
                                if (it > versionCode) {
                                    showUpdateDialog(entity.data)
                                }
                            }
                        }
                    }

                    // Failures are ignored, so a failed request shows no dialog and no message.
                    override fun onError(errorMsg: String?, throwable: Throwable?) {
                    }
                })
    }

    private fun showUpdateDialog(info: UpdateInfo) {
        val forceUpdate = info.forceUpdate()
        val dialog = Dialog(activity, R.style.base_dialog_base)
        dialog.setContentView(R.layout.dialog_update)
        // The back key closes only an optional update, and touching outside never closes either
        // kind.
        dialog.setCancelable(!forceUpdate)
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.tv_content)!!.text = info.content
        if (!forceUpdate) {
            dialog.findViewById<View>(R.id.bt_negative)!!.setOnClickListener {
                dialog.dismiss()
            }
        } else {
            //强制更新不显示取消
            dialog.findViewById<View>(R.id.bt_negative)!!.gone()
            // The divider is hidden as well, so the positive button stands alone.
            dialog.findViewById<View>(R.id.divider)!!.gone()
        }
        dialog.findViewById<View>(R.id.bt_positive)!!.setOnClickListener {
            // For a forced update the dialog stays open after the URL is opened, so it is still
            // showing when the user returns.
            if (!forceUpdate) {
                dialog.dismiss()
            }
            IntentUtil.goToWeb(activity, info.url)
        }
        dialog.show()
    }
}
