package com.lanvelor.mobiletour.home.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanvelor.sx.R;

import java.util.List;

public class NewsTextSwitcher extends LinearLayout {
    public Runnable scrollRunnable; // textSwitcher的滚动事件
    public TextSwitcher switcher;
    public Handler handler;
    public List<String> contentList; // 记录需要显示在textswitcher上的内容
    public int currentIndex = 0; // 记录当前textview显示的是集合中的哪个item
    public boolean animationPending; // 标记view中的进入动画和消失动画

    public NewsTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsTextSwitcher(Context context) {
        super(context);
    }


    public final void initView(Context context) {
        // 加载显示的view
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_news_text_switcher,
                this);
        switcher = layout.findViewById(R.id.ts_content);
        switcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                // 创建一个新的子view
                TextView textview = new TextView(NewsTextSwitcher.this.getContext());
                textview.setSingleLine();
                textview.setTextSize(20.f);
                return textview;
            }
        });

        handler = new Handler();
        scrollRunnable = new Runnable() {

            @Override
            public void run() {
                // Example for [A, B, C] after setContentList made it [A, B, C, A]: the index shows
                // A, B and C, reaches 3, which meets size - 1, and is reset to 0. A one-item list
                // is reset to index 0 on every run.
                if (currentIndex >= contentList.size() - 1) {
                    currentIndex = 0;
                }
                // When animationPending is set, the in and out animations are installed and the
                // index moves one extra step, wrapping to 0 past the end, before the text is set.
                // The flag is then cleared, so this happens once each time it is raised.
                if (animationPending) {
                    // 设置进入和消失动画
                    switcher.setInAnimation(NewsTextSwitcher.this.getContext(), R.anim
                            .news_text_switcher_in);
                    switcher.setOutAnimation(NewsTextSwitcher.this.getContext(), R.anim
                            .news_text_switcher_out);

                    currentIndex++;
                    if (currentIndex >= contentList.size()) {
                        currentIndex = 0;
                    }
                    animationPending = false;
                }
                
                switcher.setText(contentList.get(currentIndex));
                currentIndex++;
                handler.postDelayed(scrollRunnable, 3000);
            }
        };
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
        // The passed list is changed in place, so each call with more than one item appends
        // another copy of the first entry.
        if (contentList.size() > 1) {
            // 为了循环滚动
            contentList.add(contentList.get(0));
        }
    }

    public List<String> getContentList() {
        return contentList;
    }
}
