/*
 * Shows one PackageConfigBean as five labeled text rows; the constructor inflates the layout and
 * caches the TextViews, which bindData then fills from the bean's fields.
 */
package com.cydetec.anchang.config;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.common.utils.system.AppUtil;

public class PackageConfigItem extends RelativeLayout {

	private TextView name;
	private TextView version;
	private TextView buildtype;
	private TextView branch;
	private TextView commit;

	public PackageConfigItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.item_config_package, this);
		name = findViewById(R.id.name);
		version = findViewById(R.id.version);
		branch = findViewById(R.id.branch);
		buildtype = findViewById(R.id.buildtype);
		commit = findViewById(R.id.commit);
	}

	public void bindData(PackageConfigBean item) {
		name.setText("名称：" + item.name);
		// The host entry shows the installed app's version name from AppUtil instead of the
		// version stored in the config; a null name falls to the else branch.
		if("host".equals(item.name)){
			version.setText("版本：" +AppUtil.getVersionName(getContext()));
		}else {
			version.setText("版本：" + item.version);
		}
		branch.setText("分支：" + item.branch);
		buildtype.setText("编译类型：" + item.buildtype);
		commit.setText("commit：" + item.latest_version);
	}
}
