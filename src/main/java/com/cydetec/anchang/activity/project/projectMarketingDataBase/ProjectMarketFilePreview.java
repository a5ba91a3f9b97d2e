/*
 * Parses the file list from the extras, starts at the checked file and shows one file at a time,
 * keeping the position in index. Only show changes index, and it ignores positions outside the
 * list. type decides, for the whole list, whether the picture view or the open button is shown.
 */
package com.cydetec.anchang.activity.project.projectMarketingDataBase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.MarketingFileListEntity;

import java.util.List;

/**
 * 营销资料库 preview: shows the file of "filelist" (the JSON list of the tab's files) whose check flag is set,
 * a picture (extra "type" 1) drawn, a document named with a button that opens it; previous/next step through
 * the list, 转发 sends the file's address to another app.
 */
public class ProjectMarketFilePreview extends AppCompatActivity {
    private List<MarketingFileListEntity.FileBean> files;
    private int index;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_market_file_preview);
        files = JSON.parseArray(getIntent().getStringExtra("filelist"), MarketingFileListEntity.FileBean.class);
        type = getIntent().getIntExtra("type", 0);
        // The loop does not stop at a match, so with several checked files the last one wins; with
        // none checked, index stays 0.
        for (int i = 0; i < files.size(); i++) {
            if (Boolean.TRUE.equals(files.get(i).getCheck())) {
                index = i;
            }
        }
        findViewById(R.id.btn_preview_back).setOnClickListener(v -> finish());
        // Example with 3 files at index 0: prev calls show(-1), which returns and changes nothing.
        // next calls show(1), which shows the second file and "2/3".
        findViewById(R.id.btn_preview_prev).setOnClickListener(v -> show(index - 1));
        findViewById(R.id.btn_preview_next).setOnClickListener(v -> show(index + 1));
        findViewById(R.id.btn_preview_open).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(files.get(index).getFile_url()))));
        findViewById(R.id.btn_preview_share).setOnClickListener(v -> {
            MarketingFileListEntity.FileBean file = files.get(index);
            // Sends plain text, the file name then its address, through the system chooser titled
            // 转发.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, file.getName() + " " + file.getFile_url());
            startActivity(Intent.createChooser(send, "转发"));
        });
        show(index);
    }

    private void show(int position) {
        if (files.isEmpty() || position < 0 || position >= files.size()) {
            return;
        }
        index = position;
        MarketingFileListEntity.FileBean file = files.get(index);
        ((TextView) findViewById(R.id.tv_preview_name)).setText(file.getName());
        ((TextView) findViewById(R.id.tv_preview_position)).setText((index + 1) + "/" + files.size());
        ImageView image = findViewById(R.id.iv_preview_image);
        // A picture gets the image view and hides the open button; any other type gets the
        // reverse.
        image.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_preview_open).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        if (type == 1) {
            Glide.with(this).load(file.getFile_url()).into(image);
        }
    }
}
