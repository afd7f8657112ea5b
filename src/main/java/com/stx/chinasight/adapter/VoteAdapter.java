/*
 * Backs the vote ListView from a List of Maps whose first entry is the banner and whose other
 * entries are the candidates. getItemViewType separates row 0 from the others, so each kind keeps
 * its own layout when recycled. The banner row shows the parsed banner JSON and sends share taps
 * to IVoteAdapter.Click. Entry rows show the image, number and name, vote count and a support
 * button that calls supportClick with the row position. Listener calls are skipped while no
 * IVoteAdapter is set.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The vote page. Row 0 is the banner {"banner": JSON text of {img, title, introduce}}; the other
 * rows are entries {voteViewId, no, name, img, introduce, ballot, isVote}, read live.
 */
public class VoteAdapter extends BaseAdapter {

    public interface IVoteAdapter {
        void Click();

        void supportClick(int position);
    }

    private Context mContext;
    private List mItemList;
    private IVoteAdapter iVoteAdapter;

    public VoteAdapter(Context context, List itemList) {
        this.mContext = context;
        this.mItemList = itemList;
    }

    public void setIVoteAdapter(IVoteAdapter iVoteAdapter) {
        this.iVoteAdapter = iVoteAdapter;
    }

    @Override
    public int getCount() {
        // Counts the banner too, so a list with the banner and 5 entries gives 6 rows.
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map map = (Map) mItemList.get(position);
        if (position == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_banner_item, null);
            }
            String banner = String.valueOf(map.get("banner"));
            // When getRow returns null, the title and introduce texts are left empty.
            JSONObject row = JsonUtils.getRow(banner);
            // Text that does not parse is taken as the image path.
            loadImage(row == null ? banner : row.optString("img"), convertView, R.id.ivVoteB_img);
            setText(convertView, R.id.tvVoteB_title, row == null ? "" : row.optString("title"));
            setText(convertView, R.id.tvVoteB_introduce, row == null ? "" : row.optString("introduce"));
            convertView.findViewById(R.id.tvVoteB_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iVoteAdapter != null) {
                        iVoteAdapter.Click();
                    }
                }
            });
            return convertView;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_item, null);
        }
        loadImage(String.valueOf(map.get("img")), convertView, R.id.ivVote_img);
        setText(convertView, R.id.tvVote_name, map.get("no") + " " + map.get("name"));
        // ballot must be an integer string; anything else throws NumberFormatException here.
        int ballot = Integer.parseInt(String.valueOf(map.get("ballot")));
        // vote_count is used as a format string with one integer argument.
        setText(convertView, R.id.tvVote_ballot, String.format(mContext.getString(R.string.vote_count), ballot));
        // Only isVote equal to "1" counts as voted; a missing value reads as "null" and counts as
        // not voted.
        boolean voted = "1".equals(String.valueOf(map.get("isVote")));
        TextView support = (TextView) convertView.findViewById(R.id.tvVote_support);
        support.setText(voted ? R.string.voted : R.string.vote);
        // A disabled view does not perform clicks, so supportClick is only sent for entries not
        // yet voted.
        support.setEnabled(!voted);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iVoteAdapter != null) {
                    // position counts the banner row, so it is also the entry's index in
                    // mItemList.
                    iVoteAdapter.supportClick(position);
                }
            }
        });
        return convertView;
    }

    private void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    private void loadImage(String img, View row, int id) {
        // Loads BASEURLIMGAGE plus the relative path, cropped to fill the ImageView.
        Glide.with(mContext).load(Define.BASEURLIMGAGE + img).centerCrop().into((ImageView) row.findViewById(id));
    }
}
