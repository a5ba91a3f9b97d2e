/*
 * Reads the package.config asset, parses it into a list of PackageConfigBean, and shows one
 * PackageConfigItem per entry, in reverse file order, inside a vertical LinearLayout placed in the
 * scroll view. Any read or parse failure yields null, which showPackageConfig turns into a failure
 * toast with nothing added to the screen.
 */
package com.cydetec.anchang.config;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torneza.newlink.libbase.util.DataParseUtil;
import com.cydetec.anchang.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class PackageConfigPreviewActivity extends Activity  {

	private ScrollView scroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_preview);

		scroll = findViewById(R.id.scroll);
		showPackageConfig();
	}

	private void showPackageConfig() {
		List<PackageConfigBean> configs = getPackageConfigs();
		// Covers both the null returned on failure and an empty parsed list.
		if (CollectionUtil.isEmpty(configs)) {
			ToastUtil.toast(this, "获取配置失败");
			return;
		}

		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);

		for (PackageConfigBean config : configs) {
			PackageConfigItem item = new PackageConfigItem(this);
			item.bindData(config);
			container.addView(item);
		}
		// ScrollView accepts a single direct child, hence the wrapping container.
		scroll.addView(container);
	}

	private List<PackageConfigBean> getPackageConfigs() {
		InputStream in = null;
		ByteArrayOutputStream baos = null;
		try {
			in = getAssets().open("package.config");
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}

			// Decodes the bytes with the platform default charset.
			String data = new String(baos.toByteArray());
			List<PackageConfigBean> packageConfigs = DataParseUtil.getListData(data, PackageConfigBean[].class);
			// Reversed in place, so the last entry in the file appears first on screen.
			Collections.reverse(packageConfigs);
			return packageConfigs;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		return null;
	}
}
