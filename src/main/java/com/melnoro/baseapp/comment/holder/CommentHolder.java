/*
 * Fills a comment row from a Comment item: a circular avatar loaded from its picture, the user
 * name, a "vip" level label, the creation time and the comment text. The item arrives as a plain
 * Object and is cast to Comment, so only Comment items may be bound here.
 */
package com.melnoro.baseapp.comment.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;

public class CommentHolder extends BaseViewHolder {
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tl_user_info)
    RelativeLayout tlUserInfo;
    @BindView(R.id.tv_comment_text)
    TextView tvCommentText;

    public CommentHolder(View parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_holder_comment, (ViewGroup) parent, false));
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        Comment comment = (Comment) data;
        ImageLoader.loadCircle(imgAvatar, comment.getPic());
        tvName.setText(comment.getUsername());
        // The level is appended to a fixed prefix, so level 3 shows as "vip3".
        tvLevel.setText("vip" + comment.getVipLevel());
        // An empty creation time, or one that is the literal text "null", leaves the date blank
        // instead of showing it.
        if (TextUtils.isEmpty(comment.getCreateTime()) || "null".equals(comment.getCreateTime())) {
            tvDate.setText("");
        } else {
            String time = comment.getCreateTime();
            // The last three characters are dropped, so a ten-character time string is shown as
            // its first seven characters.
            time = time.substring(0, time.length() - 3);
            tvDate.setText(time);
        }

        tvCommentText.setText(comment.getNote());
    }
}
