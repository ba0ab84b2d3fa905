/*
 * First step of the cancellation flow: it lists the consequences of cancelling and requires the
 * user to tick an agreement before going on. The notice rows come from a fixed string array
 * through a small inline adapter. A clickable span in the agreement line opens the full agreement
 * screen. Ticking the box only changes how the next button looks, and the button's click handler
 * does the real check before it pushes step 2.
 */
package com.lanvelor.mobiletour.base.cancellation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;
import com.lanvelor.mobiletour.base.foundation.adapterChain.SimpleHolder;

import app.util.AndroidUtils;

public class CancellationStep1Fragment extends LvmmBaseFragment {

    /**
     * Cached from getActivity in onCreateView and read back through getParentActivity by the
     * next-button handler.
     */
    public CancellationActivity activity;

    /**
     * Each entry becomes one row, in this order; numbered headings and their detail lines are
     * styled the same, and only the spacing decoration separates them.
     */
    public String[] protocolTexts = {
            "1.该操作将清空一些信息，且不可恢复：",
            "用户信息将永久删去（头像、昵称等个人信息）；",
            "账号信息将永久删除（订单信息、意见反馈、已领取的所有城市电子公交卡信息等资金财产信息，乘车记录、线路收藏、签到积分、平台商城等相关信息、以及您其它的一些用户信息将无法查看）；",
            "2.如何解约账号关联的代扣？",
            "若您申请使用本账号领取的电子公交卡开通支付宝、微信代扣服务，请到支付宝、微信渠道中的免密支付/自动扣款中去进行解约操作；",
            "3.账号申请后是否可恢复？",
            "已注销的账号及账号内的信息不可恢复。如需恢复使用，则需要重新注册申请即可；",
            "4.若您申请注销后，账号将被立即注销，但账号申请的提现到账时间还是需要等待7-15个工作日左右；",
            "5.如果您的账号被他人投诉、被国家机关调查或正处于诉讼中、仲裁程序中，我们有权终止您的账号注销申请而无需另行得到您的同意；",
            "6.注销后，您可以使用该手机号码注册新的账号，但是重新注册的账号无之前所有记录（用户信息、账号信息）。"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CancellationActivity) getActivity();
        activity.setToolBarTitle("账号注销1/3");

        return inflater.inflate(R.layout.fragment_cancellation_setp1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView tipList = view.findViewById(R.id.tip_layout);
        // The layout manager supplies these default params when a child view lacks RecyclerView
        // params, so rows span the full width and wrap their text height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        tipList.setLayoutManager(layoutManager);
        tipList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first row gets no top gap and every other row gets 15 dp, converted to
                // pixels; a view with no adapter position (-1) also falls into the 15 dp branch.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = AndroidUtils.dpToPxInt(15);
                }
            }
        });
        // The adapter reads the array directly on each bind, so with ten entries getItemCount
        // returns 10 and positions 0 to 9 map to the array indices.
        RecyclerView.Adapter<SimpleHolder> adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public void onBindViewHolder(@NonNull SimpleHolder holder, final int position) {
                // The cast requires the root of the inflated row layout to be a TextView.
                TextView itemView = (TextView) holder.itemView;
                itemView.setText(CancellationStep1Fragment.this.getProtocolTexts(CancellationStep1Fragment.this)[position]);
            }

            @NonNull
            @Override
            public SimpleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SimpleHolder(CancellationStep1Fragment.this.hostActivity, R.layout.protocal_view1, parent);
            }

            @Override
            public int getItemCount() {
                return CancellationStep1Fragment.this.getProtocolTexts(CancellationStep1Fragment.this).length;
            }
        };
        tipList.setAdapter(adapter);

        View nextStepView = view.findViewById(R.id.tv_next_step);
        CheckBox checkBox = view.findViewById(R.id.protocal_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the visual state changes: the button stays clickable when unchecked, so the
                // isChecked test in its click handler is what gates progress.
                nextStepView.setAlpha(isChecked ? 1.0f : 0.5f);
            }
        });

        final SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("阅读并同意《悦途用户注销协议》");
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(hostActivity, UnregisterProtocalActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super leaves out the default link styling, so the title is drawn in
                // this blue without an underline.
                ds.setColor(0xFF1288F0);
            }
        };
        // the link covers the agreement title after the 5-character prefix
        style.setSpan(termsSpan, 5, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView protocalView = view.findViewById(R.id.protocal_view);
        // A transparent highlight hides the background that LinkMovementMethod paints over a
        // tapped span.
        protocalView.setHighlightColor(Color.TRANSPARENT);
        // Without this movement method, taps never reach the ClickableSpan.
        protocalView.setMovementMethod(LinkMovementMethod.getInstance());
        protocalView.setText(style);

        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 2 is pushed onto the back stack, so back from step 2 returns here with the
                // checkbox state the user left.
                if (checkBox.isChecked()) {
                    CancellationStep1Fragment.this.getParentActivity(CancellationStep1Fragment.this).replaceFragment(new CancellationStep2Fragment(), true);
                }
            }
        });
    }

    /**
     * Static accessor used by the adapter to reach the notice array.
     */
    public static String[] getProtocolTexts(CancellationStep1Fragment cancellationStep1Fragment) {
        return cancellationStep1Fragment.protocolTexts;
    }

    /**
     * Static accessor used by the next-button handler; it returns null if onCreateView has not yet
     * run.
     */
    public static CancellationActivity getParentActivity(CancellationStep1Fragment cancellationStep1Fragment) {
        return cancellationStep1Fragment.activity;
    }
}
