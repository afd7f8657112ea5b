/*
 * Shows a video's comments in a pull-to-refresh list and lets a logged-in user post a main comment
 * or a reply. onCreate reads the video id, name, comment count and cover path from the intent,
 * wires the listeners and loads the first page with getData, which appends the server's results to
 * dataList. The write button, or the adapter's click callbacks, set the shared fields type,
 * commentId, byReplyToken and position. writeData reads these fields when submit is pressed and
 * uses them to place the returned comment. onFocusChange shows or hides the soft keyboard after a
 * short delay.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.adapter.CommentAdapter;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页面
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.OnItemClick {

    @Bind(R.id.write_comment)
    TextView write_comment;//点击写评论
    @Bind(R.id.edit_comment)
    EditText edit_comment;//评论内容
    @Bind(R.id.edit_vg_lyt)
    LinearLayout edit_vg_lyt;//评论输入布局
    @Bind(R.id.text_change)
    TextView text_change;//字数递减显示
    @Bind(R.id.ptr_mFrame)
    PtrClassicFrameLayout ptr_mFrame;
    @Bind(R.id.list_view)
    ListView list_view;
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.ivVideoD_back)
    ImageView ivVideoD_back;
    @Bind(R.id.tx_name)
    TextView tx_name;
    @Bind(R.id.tx_num)
    TextView tx_num;
    @Bind(R.id.iv_submit)
    ImageView iv_submit;
    @Bind(R.id.bg_iv)
    ImageView bg_iv;

    @Bind(R.id.comment_main)
    LinearLayout comment_main;

    private Context mContext;

    private String videoId;

    private String videoName;//视频名字

    private String thumb;//视频封面

    private int commentNum;//评论数

    /**
     * Page number sent with each list request; refresh and a login result both set it back to 1.
     */
    private int pageNum = 1;

    /**
     * Raw list of maps parsed from the server's JSON, shared with commentAdapter, so a change
     * shows only after notifyDataSetChanged; each main comment map carries its replies under
     * "listResReply".
     */
    private List dataList = new ArrayList();
    private CommentAdapter commentAdapter;

    /**
     * Read by writeData's success handler to decide whether the new comment goes to the top of the
     * list or into a reply list.
     */
    private int type = 0; // 0 评论主贴 1 回复主贴 2 回复子贴
    /**
     * Index in dataList of the main comment that receives a reply; only used when type is 1 or 2.
     */
    private int position;

    /**
     * Both stay empty for a main comment, and are sent as empty strings in that case.
     */
    private String commentId = "";//回复的评论id
    private String byReplyToken = "";//被回复用户的token


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        MobclickAgent.onEvent(this, "page_pinglun");
        ButterKnife.bind(this);
        // The footer is inflated without a parent and wrapped in a new LinearLayout with
        // match-parent params, and that wrapper is what the list gets as its footer.
        View footer = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        LinearLayout layout = new LinearLayout(this);
        layout.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        list_view.addFooterView(layout);

        edit_vg_lyt.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        ivVideoD_back.setOnClickListener(this);
        videoId = getIntent().getStringExtra("videoId");
        videoName = getIntent().getStringExtra("videoName");
        // Falls back to 0 when the intent carries no count.
        commentNum = getIntent().getIntExtra("commentNum", 0);

        tx_name.setText(videoName);
        String numString = getResources().getString(R.string.CommentNum);
        // The CommentNum resource is a format pattern, and the count fills it.
        tx_num.setText(String.format(numString, commentNum));


        mContext = this;
        // The cover path arrives under the "bitmap" extra, and is joined onto Define.BASEURLIMGAGE
        // to form the URL that Glide loads.
        thumb = getIntent().getStringExtra("bitmap");

        String vidoImgUrl = Define.BASEURLIMGAGE + thumb;
        Glide.with(mContext).load(vidoImgUrl).into(bg_iv);
        comment_main.setVisibility(View.VISIBLE);

        write_comment.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        // Caps the comment at 300 characters and keeps text_change showing how many remain.
        edit_comment.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged+count", count + "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;//实时记录输入的字数
                Log.e("onTextChanged", before + "");
                Log.e("onTextChanged+cunt", count + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 280 characters shows 20. At 301, -1 shows briefly; then the
                // character is removed, and the watcher runs again and shows 0.
                int number = 300 - s.length();
                text_change.setText("" + number);
                selectionStart = edit_comment.getSelectionStart();
                selectionEnd = edit_comment.getSelectionEnd();
                // wordNum is the same text that onTextChanged just saw, so its length matches s
                // here.
                if (wordNum.length() > 300) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText fires this watcher again, so the remaining count is recomputed from
                    // the shortened text; the cursor is then put back where it was.
                    edit_comment.setText(s);
                    edit_comment.setSelection(tempSelection);//设置光标位置
                }
            }
        });
        // A pull empties the list and reloads from page 1.
        ptr_mFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                dataList.clear();
                // The adapter is told the list is empty at once, so no stale rows show while the
                // request runs.
                commentAdapter.notifyDataSetChanged();
                getData();
            }
        });

        // The adapter is created after the refresh handler is set but before the first load, and
        // both use it through dataList.
        commentAdapter = new CommentAdapter(mContext, dataList);
        commentAdapter.setOnItemClick(this);
        list_view.setAdapter(commentAdapter);
        getData();
    }

    /**
     * 获取数据列表
     */
    private void getData() {
        // Query for one page: page number, page size from Define.CountEveryPage, the current
        // user's token and the video id.
        Map<String, String> parms = new HashMap<>();
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("token", Data.getInstance().token);
        parms.put("videoId", videoId);
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.getVcVideoComment, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // Ends the pull-to-refresh indicator even when the request fails, unless the
                // screen is gone and its views unbound.
                if (isDestroyed()) return;
                ptr_mFrame.refreshComplete();
            }

            @Override
            public void onSuccess(int code, String content) {
                if (isDestroyed()) return;
                // Every successful load makes the comment area visible, even when the page has no
                // results.
                comment_main.setVisibility(View.VISIBLE);
                JSONObject jo = JsonUtils.getRow(content);
                // The "results" array is appended rather than assigned, so callers wanting a fresh
                // list must clear dataList first.
                List list = (List) JsonUtils.parseJson(jo).get("results");
                dataList.addAll(list);
                commentAdapter.notifyDataSetChanged();
                ptr_mFrame.refreshComplete();
            }
        });
    }

    /**
     * 写评论
     */
    private void writeData(String commentId, String byReplyToken) {
        // The comment text is read here, synchronously, before the delayed keyboard task in
        // onFocusChange runs.
        Map<String, String> parms = new HashMap<>();
        parms.put("content", edit_comment.getText().toString());
        // Empty commentId and byReplyToken mark a main comment; set values make it a reply.
        parms.put("byReplyToken", byReplyToken);
        parms.put("commentId", commentId);
        parms.put("token", Data.getInstance().token);
        parms.put("videoId", videoId);
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.getWriteVcVideoComment, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (isDestroyed()) return;
                ptr_mFrame.refreshComplete();
            }

            @Override
            public void onSuccess(int code, String content) {
                // The comment is stored; a screen already gone shows nothing of it.
                if (isDestroyed()) return;
                JSONObject jo = JsonUtils.getRow(content);

                try {
                    // Only code 100 updates the screen; any other code leaves the list as it was.
                    if (jo.getInt("code") == 100) {
                        // The server returns the new total, which replaces the header count
                        // instead of adding one locally.
                        int commNum = jo.getInt("commNum");
                        String num = getResources().getString(R.string.CommentNum);
                        tx_num.setText(String.format(num, commNum));
                        Map item = (Map) JsonUtils.parseJson(jo).get("result");

                        if (type == 0) {
                            // A new main comment starts with a praise count of 0 and goes to the
                            // top of the list.
                            item.put("praiseNum", 0);
                            dataList.add(0, item);
                        }
                        if (type == 1 || type == 2) {
                            // A reply is added to the reply list of the main comment at position,
                            // which mainCommentClick or itemCommentClick stored.
                            List replyList = (List) ((Map) dataList.get(position)).get("listResReply");
                            item.put("replyCommentId", "");
                            replyList.add(item);
                        }
                        commentAdapter.notifyDataSetChanged();

                        ptr_mFrame.refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoD_back:
                finish();
                break;
            case R.id.write_comment:
                // Users who are not logged in go to LoginActivity with request code 0x11;
                // onActivityResult reloads the list if login returns result 1.
                if (!Data.getInstance().isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 0x11);
                    overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
                    return;
                }
                // Clears any reply target left from an earlier reply, so the next submit posts a
                // main comment.
                type = 0;
                commentId = "";
                byReplyToken = "";
                edit_comment.setHint(getString(R.string.WRITE_COMMENT));
                edit_vg_lyt.setVisibility(View.VISIBLE);
                onFocusChange(true, 0);
                break;
            case R.id.edit_vg_lyt:
                //点击任意位置收键盘
                onFocusChange(false, 0);
                break;
            case R.id.iv_close:
                //点击关闭收键盘
                onFocusChange(false, 1);
                break;
            case R.id.iv_submit:
                // Only a completely empty box is rejected here; text made of spaces is sent.
                if (edit_comment.getText().toString().equals("")) {
                    ToastUtil.showToast(mContext, getString(R.string.P_WRITE_COMMENT));
                    return;
                }

                // Type 1 hides the input panel as well as the keyboard; the text itself stays
                // until writeData has read it.
                onFocusChange(false, 1);

                writeData(commentId, byReplyToken);
                break;
        }
    }


    /**
     * 解绑
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are nulled after this, which is why the network callbacks check isDestroyed first.
        ButterKnife.unbind(this);
    }

    /**
     * 控制键盘显示与隐藏
     */
    private void onFocusChange(boolean hasFocus, int type) {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) edit_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    edit_comment.requestFocus();
                    // Clearing the text fires the watcher, which resets the remaining count to
                    // 300.
                    edit_comment.setText("");
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
                    if (type == 1) {
                        edit_vg_lyt.setVisibility(View.GONE);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void mainCommentClick(String commentId, String byReplyToken, int position) {
        // Called by the adapter when a main comment is tapped; it stores the reply target and
        // position, then opens the input with the keyboard.
        edit_vg_lyt.setVisibility(View.VISIBLE);
        this.commentId = commentId;
        this.byReplyToken = byReplyToken;
        this.position = position;
        type = 1;
        edit_comment.setHint(getString(R.string.WRITE_COMMENT));
        onFocusChange(true, 0);
    }

    @Override
    public void itemCommentClick(String commentId, String byReplyToken, String userReplyName) {
        this.commentId = commentId;
        this.byReplyToken = byReplyToken;
        // The new reply goes to the main comment whose replies hold the one replied to.
        for (int i = 0; i < dataList.size(); i++) {
            // Each main comment's replies are scanned for one whose replyCommentId matches. The
            // last match wins, and if none matches, position keeps its previous value.
            for (Object reply : (List) ((Map) dataList.get(i)).get("listResReply")) {
                if (commentId.equals(((Map) reply).get("replyCommentId").toString())) {
                    position = i;
                }
            }
        }
        type = 2;
        // The hint becomes "回复@" followed by the replied user's name; the delayed keyboard task
        // does not change it.
        StringBuffer s = new StringBuffer();
        s.append("回复@");
        s.append(userReplyName);
        edit_vg_lyt.setVisibility(View.VISIBLE);
        onFocusChange(true, 0);
        edit_comment.setHint(s);
        edit_comment.setHintTextColor(getResources().getColor(R.color.software_textColor_unselected));
    }

    @Override
    public void loginClick() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 0x11);
        overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 reloads from the first page; getData appends, so the list is emptied first.
        if (resultCode == 1) {
            pageNum = 1;
            dataList.clear();
            getData();
        }
    }
}
