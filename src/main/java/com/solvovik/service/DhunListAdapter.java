/*
 * Fills a list with post titles in the app font and shows a music icon on rows whose post has an
 * audio URL. Rows are recycled by the list, so each branch sets the icon's visibility explicitly
 * rather than relying on the inflated default; the post id is stored as the title view's tag.
 */
package com.solvovik.service;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovik.entity.PostEntity;
import com.solvovik.ganeshdhun.R;

import java.util.List;

public class DhunListAdapter extends ArrayAdapter<PostEntity> {

    private Context context;
    private int layoutResId;
    private List<PostEntity> posts;

    public DhunListAdapter(Context context, int layoutResId, List<PostEntity> posts) {
        super(context, layoutResId, posts);
        this.context = context;
        this.layoutResId = layoutResId;
        this.posts = posts;
    }

    @Override
    public PostEntity getItem(int position) {
        return this.posts.get(position);
    }

    @Override
    public int getCount() {
        return this.posts.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        if (row == null) {
            // Inflates only when no recycled row is passed in; the cast requires the adapter to be
            // built with an Activity context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
        }
        ImageView iv_hasmusic = row.findViewById(R.id.iv_hasmusic);

        PostEntity entity = getItem(position);
        if (entity == null) {
            iv_hasmusic.setVisibility(View.INVISIBLE);
        } else {
            String audioUrl = entity.audio;
            // Both null and empty audio count as no audio and hide the icon.
            if (audioUrl != null && !"".equals(audioUrl)) {
                iv_hasmusic.setVisibility(View.VISIBLE);
            } else {
                iv_hasmusic.setVisibility(View.INVISIBLE);
            }

            TextView text = row.findViewById(R.id.text);
            // This typeface is null unless AppServices.init has already run.
            text.setTypeface(AppServices.getInstance().typeface);
            text.setText(entity.title);
            text.setTag(entity._id);
        }

        return row;
    }
}
