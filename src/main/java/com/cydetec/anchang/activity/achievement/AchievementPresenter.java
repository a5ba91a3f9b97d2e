/*
 * Fetches performance statistics and paged achievement lists, and posts audit results, through
 * ApiClient, then reports each outcome to the bound AchievementContract.View. Every response
 * callback follows one pattern. It logs the raw body and asks BeanCheckUtil.check for a status
 * code. On 0 it parses with fastjson and hands the data to the view, on 4 it calls view.exit(),
 * and otherwise it sends the body through setErrorView. The list and audit callbacks call
 * view.dismiss() first on both success and failure. Every method begins with a PatchProxy hook
 * that returns early when a patch reports the call as supported.
 */
package com.cydetec.anchang.activity.achievement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.ErrorUploadUtils;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AchievementPresenter implements AchievementContract.Presenter {
	/**
	 * Static hook passed to every PatchProxy.proxy call made by the outer class's methods.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private AchievementContract.View view;
	
	/**
	 * Wires both directions: it keeps the view and registers itself through setPresenter, so the
	 * view holds this presenter as soon as it is constructed.
	 */
	public AchievementPresenter(AchievementContract.View view) {
		this.view = view;
		view.setPresenter(this);
	}
	
	@Override
	public void getPerformanceStatistics() {
		// When PatchProxy reports the call as supported, the body is skipped and no request is
		// sent.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2831, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		ApiClient.newBuild().getPerformanceStatistics().callBack(new ApiClient.RequestCallBack2<String>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (PatchProxy.proxy(new Object[]{exception, msg}, this, changeQuickRedirect, false, 2836, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
					return;
				}
				// Only error is called here, because this request has no show/dismiss pairing,
				// unlike the list and audit requests.
				view.error(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 2837, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				LogUtils.e(info.result);
				// 0 is the only code that leads to parsing and delivery, and 4 is the only one
				// that ends the session view through exit.
				int res = BeanCheckUtil.check(info.result, AchievementStatistics.class);
				if (res == 0) {
					AchievementStatistics statistics = JSON.parseObject(info.result, AchievementStatistics.class);
					view.getAchievementStatisticsSuccess(statistics.getData());

				} else if (res == 4) {
					view.exit();
				} else {
					setErrorView(info.result);
				}
			}
		});
	}

	@Override
	public void getAchievements(String tab, String page, String user_id) {
		if (PatchProxy.proxy(new Object[]{tab, page, user_id}, this, changeQuickRedirect, false, 2832, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Map the tab to the list type expected by the server
		String type = "1";
		// Only tabs 2 and 3 are swapped (tab 2 sends type 3, tab 3 sends type 2), while 1 and 4
		// pass through unchanged and any other tab keeps the default 1. A null tab makes the
		// String switch throw NullPointerException.
		switch (tab) {
			case "1":
				type = "1";
				break;
			case "2":
				type = "3";
				break;
			case "3":
				type = "2";
				break;
			case "4":
				type = "4";
				break;
		}
		ApiClient.newBuild().getPerformanceList(type, page, "").callBack(new ApiClient.RequestCallBack2<String>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (PatchProxy.proxy(new Object[]{exception, msg}, this, changeQuickRedirect, false, 2838, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
					return;
				}
				view.dismiss();
				view.error(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 2839, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				view.dismiss();
				LogUtils.e(info.result);
				int res = BeanCheckUtil.check(info.result, Achievement.class);
				if (res == 0) {
					Achievement achievement = JSON.parseObject(info.result, Achievement.class);
					// Pull-to-load stays enabled only while pages remain. For example, current 2
					// of total 3 enables it, while 3 of 3, or a page number past the total,
					// disables it.
					if (achievement.getData().getCurrent_page() >= achievement.getData().getTotal_pages()) {
						view.setPullLoadEnable(false);
					} else {
						view.setPullLoadEnable(true);
					}
					view.getAchievementsSuccess(achievement.getData().getResults());

				} else if (res == 4) {
					view.exit();
				} else {
					setErrorView(info.result);
				}
			}
		});
	}

	@Override
	public void getAchievementsTab4(String type, String page, String user_id) {
		// Unlike getAchievements, the type argument is sent unchanged, and the body is checked and
		// parsed as AchievementTab4.
		if (PatchProxy.proxy(new Object[]{type, page, user_id}, this, changeQuickRedirect, false, 2833, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		ApiClient.newBuild().getPerformanceList(type, page, "").callBack(new ApiClient.RequestCallBack2<String>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (PatchProxy.proxy(new Object[]{exception, msg}, this, changeQuickRedirect, false, 2840, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
					return;
				}
				view.dismiss();
				view.error(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 2841, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				view.dismiss();
				LogUtils.e(info.result);
				int res = BeanCheckUtil.check(info.result, AchievementTab4.class);
				if (res == 0) {
					AchievementTab4 achievement4 = JSON.parseObject(info.result, AchievementTab4.class);
					// Same last-page rule as getAchievements: current_page >= total_pages turns
					// pull-to-load off.
					if (achievement4.getData().getCurrent_page() >= achievement4.getData().getTotal_pages()) {
						view.setPullLoadEnable(false);
					} else {
						view.setPullLoadEnable(true);
					}
					view.getAchievementsTab4Success(achievement4.getData().getResults());
				} else if (res == 4) {
					view.exit();
				} else {
					setErrorView(info.result);
				}
			}
		});
	}

	@Override
	public void postPerformanceAudit(String id, String result, String remark, String tab, final int position) {
		// position is final so the anonymous callback can capture it and hand it back to the view
		// after the server answers.
		if (PatchProxy.proxy(new Object[]{id, result, remark, tab, Integer.valueOf(position)}, this, changeQuickRedirect, false, 2834, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Paired with the dismiss() call in each of the two callbacks below, so the indicator is
		// closed whether the request succeeds or fails.
		view.show();
		ApiClient.newBuild().postPerformanceAudit(id, result, remark, tab).callBack(new ApiClient.RequestCallBack2<String>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (PatchProxy.proxy(new Object[]{exception, msg}, this, changeQuickRedirect, false, 2842, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
					return;
				}
				view.dismiss();
				view.error(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 2843, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				view.dismiss();
				LogUtils.e(info.result);
				int res = BeanCheckUtil.check(info.result, Root.class);
				if (res == 0) {
					Root root = JSON.parseObject(info.result, Root.class);
					// The position captured when the audit was posted is returned to the view so
					// it can update that entry.
					view.updateposition(position);
				} else if (res == 4) {
					view.exit();
				} else {
					setErrorView(info.result);
				}
			}
		});
	}
	
	/**
	 * Shows the server's error text by reading the body as a Root and passing getError() to the
	 * view. If fastjson throws JSONException, the raw body is uploaded with the tag "json error"
	 * instead, and the view gets no message in that case. Other runtime exceptions propagate to
	 * the caller.
	 */
	private void setErrorView(String json) {
		if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2835, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			Root root = JSON.parseObject(json, Root.class);
			view.error(root.getError());
		} catch (JSONException e) {
			ErrorUploadUtils.upload("json error", json);
		}
	}

	@Override
	public void appVer(String version) {
	}
}
