/*
 * Binds a list of ImageBucket to album grid cells, held by reference rather than copied. getView
 * reuses a recycled cell when one is given, then fills it with the name, count and cover picture
 * of the bucket at that position.
 */
package com.cydetec.anchang.photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydetec.anchang.R;

import java.util.List;

/**
 * The album grid of TestPicActivity: each album's first picture, name and picture count.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ImageBucket> buckets;

    public ImageBucketAdapter(Activity activity, List<ImageBucket> buckets) {
        this.activity = activity;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is no recycled one.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_image_bucket, null);
        }
        ImageBucket bucket = buckets.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(String.valueOf(bucket.count));
        ImageView image = convertView.findViewById(R.id.iv_bucket_image);
        // The cover is the album's first picture, which AlbumHelper's newest-first order makes its
        // newest. An album with no pictures shows the placeholder drawable instead.
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            Glide.with(activity).load(bucket.imageList.get(0).thumbnailPath).into(image);
        } else {
            image.setImageResource(R.drawable.icon_addpic_unfocused);
        }
        return convertView;
    }
}
