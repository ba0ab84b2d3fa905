/*
 * Lays a full-size status panel over the content of this FrameLayout and drives it from HTTP
 * requests. loadData, loadByUrl and loadPost each record a RequestTask, call showLoading to
 * inflate the panel and spin the loading icon, then send the request and pass the reply to
 * handleResult. handleResult hides the panel for result codes 1 or 200 and shows an error message
 * for other codes, while transport failures go to showNetworkError, which adds a retry button.
 * Tasks leave pendingTasks only when a reply reaches handleResult, so failed ones stay there for
 * the retry listener, which replays them or the two chained calls stored by loadPair.
 */
package com.lanvelor.mobiletour.base.foundation.widget.layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;
import com.alsaria.android.http.HttpRequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.AppHolder;
import app.network.http.BaseResponse;
import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.RequestTarget;
import app.network.http.ResponseCallback;
import app.util.NetworkUtils;
import app.util.StringUtils;

/**
 * 实现了：页面加载中、加载错误（需要重新加载和不需要重新加载两种）的状态切换；
 *          加载布局显示时，屏蔽下层的触摸事件；
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Used to inflate views and read resources; showError and showNetworkError replace a null
     * value with the application context before they use it.
     */
    public Context context;
    /**
     * The inflated panel stays null until the first showLoading call, and the view fields below
     * are bound from it at that point, so the state methods need showLoading to have run once.
     */
    public View contentView;
    public TextView tv_message;
    public Button btn_fresh;
    public TextView tv_back;
    public View img_loading_layout;//加载中页面布局
    public ImageView img_loading;//加载中
    public ImageView img_finish;//加载完成
    /**
     * When true, handleResult hides the panel and passes any non-blank response to the callback
     * without checking its result code.
     */
    public boolean intercept = false;//自动处理消息和处理数据的切换
    /**
     * When true, an error appears in the panel's own text and image; when false, showError adds a
     * separate TextView with the message to this layout.
     */
    public boolean showLv =true;//判断是否用标签lv_for_hotel的显示默认标签使用默认数据的显示
    /**
     * 请求页面背景颜色值,默认颜色为网络加载页面背景颜色值#efeff7
     */
    public String contentBackColor = "#efeff7";

    /**
     * Set to true on a network error and at the start of parsing when intercept is false, and set
     * back to false only when a response is delivered as a success.
     */
    public boolean requestFailed;

    /**
     * Every call on this wrapped list locks on the list itself, but iterating does not, so the
     * retry loop takes that lock explicitly.
     */
    public final List<RequestTask> pendingTasks = Collections.synchronizedList(new ArrayList<RequestTask>());
    /**
     * Holds the first and second tasks of loadPair; the retry listener uses this list only when it
     * has exactly two entries.
     */
    public List<RequestTask> pairedTasks = new ArrayList<RequestTask>(); // 两个请求联查
	/**
	 * Created in showLoading, so it stays null until the panel is inflated; the start and stop
	 * helpers check for that.
	 */
	public ObjectAnimator rotateAnimator;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadingLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Does nothing if the panel was never inflated or is already hidden; otherwise it stops the
     * spinner first so the animation does not keep running behind a GONE view.
     */
    public void hideLoading() {
        if (contentView != null && contentView.getVisibility() == VISIBLE) {
            stopAnimation();
            contentView.setVisibility(GONE);
        }
    }

 /**
  * Type 0 with no raw URL, so a retry through executeTask sends this request again with loadData.
  */
 public void loadData(RequestTarget request, HttpRequestParams params, final ResponseCallback callback) {
        final RequestTask task = new RequestTask();
        task.setType(0);
        task.setRequest(request);
        task.setParams(params);
        task.setCallback(callback);
        // Tasks are equal when their URLs match, so calling again for the same address keeps a
        // single pending entry.
        if (!pendingTasks.contains(task)) {
            pendingTasks.add(task);
        }
        showLoading();
        HttpApiFacade.requestWithEndpoint(context, request, params, new ResponseCallback(false) {

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // The panel switches to the retry state first, and then the caller's callback is
                // told about the failure.
                showNetworkError(error);
                callback.onFailure(statusCode, error);
            }

            @Override
            public void onStart(long total) {
                callback.onStart(total);
            }

            @Override
            public void onSuccess(final String response) {
                try {
                    handleResult(task, response);
                } finally {
                    // Runs in finally, so the page id from the caller's callback is set even when
                    // handleResult or the caller's onSuccess throws.
                    setReqPageId(callback.getReqPageId());
                }
            }
        });
    }



    public Button getBtn_fresh() {
        return btn_fresh;
    }

    public boolean getRequestFail() {
        return requestFailed;
    }

    public TextView getTv_back() {
        return tv_back;
    }

    public View getView() {
        return contentView;
    }

 /**
     * @param params 接口入参
     */
    public void loadByUrl(String url, HttpRequestParams params, final ResponseCallback callback) {
        // 设置请求事件标识，以便于失败后，可以重新加载数据
        final RequestTask task = new RequestTask();
        task.setType(0);
        task.setRawUrl(url);
        // Makes getUrl return the given string, which sends a retry through executeTask down the
        // loadByUrl branch.
        task.setUseRawUrl(true);
        task.setParams(params);
        task.setCallback(callback);
        if (!pendingTasks.contains(task)) {
            pendingTasks.add(task);
        }
        showLoading();
        HttpApiFacade.requestWithUrl(context, url, params, new ResponseCallback(false) {

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showNetworkError(error);
            }

            @Override
            public void onStart(long total) {
                callback.onStart(total);
            }

            @Override
            public void onSuccess(final String response) {
                try {
                    handleResult(task, response);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }
        });
    }




 /**
  * Chains two calls: the first request is posted, and the second is sent only when the first
  * returns code 1 or 200. Both tasks are stored in pairedTasks so that the retry button can rerun
  * the pair as a unit.
  */
 public void loadPair(final RequestTarget gjlLogin, final RequestTarget gjlQuery, HttpRequestParams gjlLoginParams, HttpRequestParams gjlQueryParams, final ResponseCallback firstCallback, final ResponseCallback secondCallback) {
        final RequestTask firstTask = new RequestTask();
        final RequestTask secondTask = new RequestTask();
        // executeTask accepts only types 0 and 1, but paired tasks are replayed through loadPair
        // and never through executeTask.
        firstTask.setType(1);
        secondTask.setType(3);
        firstTask.setRequest(gjlLogin);
        secondTask.setRequest(gjlQuery);
        firstTask.setParams(gjlLoginParams);
        secondTask.setParams(gjlQueryParams);
        firstTask.setCallback(firstCallback);
        secondTask.setCallback(secondCallback);
        if (!pairedTasks.contains(firstTask)) {
            pairedTasks.add(firstTask);
        }
        if (!pairedTasks.contains(secondTask)) {
            pairedTasks.add(secondTask);
        }
        showLoading();
        HttpApiFacade.requestPost(context, gjlLogin, gjlLoginParams, new ResponseCallback(false) {

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showNetworkError(error);
            }

            @Override
            public void onSuccess(final String response) {
                pendingTasks.remove(firstTask);
                // An empty first reply counts as a network error, so the retry button appears.
                if (StringUtils.isEmpty(response)) {
                    showNetworkError(null);
                } else {
                    BaseResponse responseBean = JsonUtils.fromJson(response, BaseResponse.class);
                    if (responseBean == null) {
                        showError(context.getString(R.string.error_str_default));
                        return;
                    } else if (responseBean.getCode() != 1 && responseBean.getCode() != 200) {
                        if (responseBean.getCode() != -3) {
                            String msg = responseBean.getMessage();
                            String errorMsg = StringUtils.isEmpty(msg) ? context.getString(R.string.error_str_default) : msg;
                            showError(errorMsg);
                        } else if (responseBean.getCode() == -3) {
                        	String msg = responseBean.getMessage();
                        	// For code -3 the text comes from the message, then from the error
                        	// message, then from the fixed re-login prompt.
                        	msg = TextUtils.isEmpty(msg) ? responseBean.getErrorMessage() : msg;
							msg = TextUtils.isEmpty(msg) ? "登录失效，请重新登录" : msg;
							showError(msg);
                        } 
                    } else {
                        // The loading panel stays up while the second call runs, and either
                        // outcome of that call hides it.
                        HttpApiFacade.requestWithEndpoint(context, gjlQuery, gjlQueryParams, new ResponseCallback(false) {

                            @Override
                            public void onFailure(int statusCode, Throwable error) {
                                hideLoading();
                                // Even when the second call fails, the first callback still
                                // receives the first response, so the caller is not left waiting.
                                firstTask.getCallback().onSuccess(response);
                            }

                            @Override
                            public void onSuccess(final String queryResponse) {
                                hideLoading();
                                firstTask.getCallback().onSuccess(response);
                                pendingTasks.remove(secondTask);
                                BaseResponse queryResponseBean = JsonUtils.fromJson(queryResponse, BaseResponse.class);
                                // The second callback runs only for result codes 1 or 200; for any
                                // other code, or a reply that cannot be parsed, it is not called.
                                if (queryResponseBean != null && (queryResponseBean.getCode() == 1 || queryResponseBean.getCode() == 200)) {
                                    secondTask.getCallback().onSuccess(queryResponse);
                                }
                                setReqPageId(firstCallback.getReqPageId());
                            }
                        });
                    }
                    // Runs on every non-empty first reply except when it cannot be parsed, because
                    // that branch returns early.
                    setReqPageId(firstCallback.getReqPageId());
                }
            }
        });
    }

  /**
   * Type 1, so a retry through executeTask sends this request again with loadPost.
   */
  public void loadPost(final RequestTarget request, HttpRequestParams params, final ResponseCallback callback) {
        final RequestTask task = new RequestTask();
        task.setType(1);
        task.setRequest(request);
        task.setParams(params);
        task.setCallback(callback);
        if (!pendingTasks.contains(task)) {
            pendingTasks.add(task);
        }
        showLoading();
        HttpApiFacade.requestPost(context, request, params, new ResponseCallback(false) {

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showNetworkError(error);
            }

            @Override
            public void onStart(long total) {
                callback.onStart(total);
            }

            @Override
            public void onSuccess(final String response) {
                try {
                    handleResult(task, response);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }
        });
    }

    
    /**
     * 如果loading没加载过，就加载；否则，就改变Visible属性，及其他界面元素(图片，button等)
     */
    public void showLoading() {
        // The panel is inflated only once; later calls just make it visible again and reset its
        // children to the loading state.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.loading, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            tv_message = contentView.findViewById(R.id.tv_context);
            tv_back = contentView.findViewById(R.id.tv_back);
            btn_fresh = contentView.findViewById(R.id.btn_fresh);
            img_loading_layout = contentView.findViewById(R.id.img_loading_layout);
            img_loading = contentView.findViewById(R.id.img_loading);
            img_finish = contentView.findViewById(R.id.img_finish);
         	// Spins the icon from 0 to 359 degrees every 1500 ms without stopping and at a steady
         	// speed, which avoids repeating the frame at 360/0.
         	rotateAnimator = ObjectAnimator.ofFloat(img_loading, "rotation", 0f, 359f);
	        rotateAnimator.setDuration(1500);
	        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
	        rotateAnimator.setInterpolator(new LinearInterpolator());
            contentView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consumes every touch, so views below the panel get no input while it is
                    // shown.
                    return true;
                }
            });

            // Added to this FrameLayout at full size, which places it on top of the children that
            // are already there.
            addView(contentView, params);
        }
        if (contentView.getVisibility() != VISIBLE) {
            contentView.setVisibility(VISIBLE);
        }
        showLoadingState();
    }

    public boolean isAnimating() {
        return rotateAnimator != null && rotateAnimator.isRunning();
    }

    /**
     * Needs the views that showLoading binds; it shows only the spinner block and hides the
     * message, the finish image, the retry button and the back text.
     */
    public void showLoadingState() {
        startAnimation();
        img_loading_layout.setVisibility(VISIBLE);
        tv_message.setVisibility(GONE);
        img_finish.setVisibility(GONE);
        btn_fresh.setVisibility(GONE);
        tv_back.setVisibility(GONE);
    }

    
    /**
     * Shows a message without a retry button. When the panel is not yet inflated, showLoading runs
     * first, which briefly starts the spinner that stopAnimation then cancels.
     */
    public void showError(String message) {
        // 如果未初始化
        if (contentView == null) {
            showLoading();
        }
        contentView.setVisibility(VISIBLE);
        stopAnimation();
        img_loading_layout.setVisibility(GONE);
        tv_message.setVisibility(VISIBLE);
        if (context == null) {
            context = AppHolder.getInstance().getContext();
        }
        if (showLv) {
            tv_message.setVisibility(VISIBLE);
            img_finish.setVisibility(VISIBLE);
        } else {
            // Each call on this path adds one more TextView with the message to this layout.
            TextView lv_for_hotel = new TextView(context);
            lv_for_hotel.setText(message);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            lv_for_hotel.setGravity(Gravity.CENTER_HORIZONTAL);
            lv_for_hotel.setTextAppearance(context, R.style.style_18_666666);

            addView(lv_for_hotel, params);
        }
        btn_fresh.setVisibility(GONE);
        tv_back.setVisibility(GONE);
        tv_message.setText(message);
        tv_message.setTextColor(context.getResources().getColor(R.color.color_666666));
        // Color.parseColor throws IllegalArgumentException if contentBackColor is not a valid
        // color string.
        contentView.setBackgroundColor(Color.parseColor(contentBackColor));
    }

    /**
     * Replays a stored task according to its type: 0 goes to loadByUrl or loadData depending on
     * useRawUrl, 1 goes to loadPost, and any other type only shows the loading state.
     */
    public final void executeTask(final RequestTask task) {
        showLoading();
        if (task.getType() == 0) {
            if (RequestTask.usesRawUrl(task)) {
                loadByUrl(task.getUrl(), task.getParams(), task.getCallback());
            } else {
                loadData(task.getRequest(), task.getParams(), task.getCallback());
            }
        } else if (task.getType() == 1) {
            loadPost(task.getRequest(), task.getParams(), task.getCallback());
        }
    }

    /**
     * 如果加载出错就用默认的错误提示框代替
     */
    public void showNetworkError(Throwable error) {
        // Needs the panel views to be bound, so showLoading must have run before this.
        requestFailed = true;
        stopAnimation();
        img_loading_layout.setVisibility(GONE);
        tv_message.setVisibility(VISIBLE);
        img_finish.setVisibility(VISIBLE);
        btn_fresh.setVisibility(VISIBLE);
        // Reads the listener field at this moment, so a listener set later with
        // setReLoadClickListener takes effect at the next network error.
        btn_fresh.setOnClickListener(reLoadClickListener);
        btn_fresh.setText("重新加载");
        tv_back.setVisibility(GONE);
        if (context == null) {
            context = AppHolder.getInstance().getContext();
        }
        // Shows one text when the device reports no connection and another when it is connected
        // but the request still failed.
        if (!NetworkUtils.isNetworkConnected(context)) {
            tv_message.setText("网络连接异常，请检查网络设置哦~");
        } else {
            tv_message.setText("哎呀，网络不给力哦~");
        }

    }

/**
 * Removes the task, then sorts the reply. For example, a reply with code 500 and an empty message
 * shows the default error string, and a reply with code -3, an empty message and error message "X"
 * shows "X".
 */
public final void handleResult(RequestTask task, String response) {
        pendingTasks.remove(task);
        // A null or whitespace-only body is handled like a transport failure, so the retry button
        // is offered.
        if (response == null || response.trim().equals("")) {
            showNetworkError(null);
        } else {
            if (intercept) {/*当intercept=false按原有流程走，true：自己去处理任何情况*/
                hideLoading();
                requestFailed = false;
                task.getCallback().onSuccess(response);
            } else {
                requestFailed = true;
                BaseResponse responseBean = JsonUtils.fromJson(response, BaseResponse.class);
                if (responseBean == null) {
                    // A reply that cannot be parsed into BaseResponse shows the default error
                    // without a retry button, and requestFailed stays true.
                    showError(context.getString(R.string.error_str_default));
                    return;
                }
                // Only codes 1 and 200 count as success; every other code leaves the panel showing
                // a message.
                if (responseBean.getCode() != 1 && responseBean.getCode() != 200) {
                    if (responseBean.getCode() != -3) {
                        String msg = responseBean.getMessage();
                        String errorMsg = StringUtils.isEmpty(msg) ? context.getString(R.string.error_str_default) : msg;
                        showError(errorMsg);
                    } else if (responseBean.getCode() == -3) {
                    	String msg = responseBean.getMessage();
                    	msg = TextUtils.isEmpty(msg) ? responseBean.getErrorMessage() : msg;
                    	msg = TextUtils.isEmpty(msg) ? "登录失效，请重新登录" : msg;
                    	// 登录失效时页面显示提示语句，不跳转
                    	showError(msg);
                    } 
                } else {
                    // Success is the only path here that clears requestFailed and hides the panel
                    // before the caller's callback runs.
                    requestFailed = false;
                    hideLoading();
                    task.getCallback().onSuccess(response);
                }
            }
        }
    }

    public void setBtn_fresh(Button btn_fresh) {
        this.btn_fresh = btn_fresh;
    }

  /**
     * 没有单独设置时，默认背景颜色为 网络加载页面背景颜色值#efeff7
     * @param backGroundColor  net_backGroundColor颜色值
     */
 public void setContentBackGroundColor(String backGroundColor) {
        // Stores the color for later showError calls and also applies it now if the panel is
        // already inflated.
        this.contentBackColor = backGroundColor;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor(backGroundColor));
        } 
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

  public void setIsShowlv(boolean showlv) {
        this.showLv = showlv;
    }

  public void setNoDataBgDrawable(int drawableId) {
    }

    /**
     * 监听器：访问网络失败后点击重新加载时调用
     */
    public OnClickListener reLoadClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stays true unless the paired branch actually starts a loadPair call, and only then
            // is pendingTasks skipped.
            boolean isEmpty = true;
            // A pair is replayed only when exactly two tasks are stored and neither is null.
            if (pairedTasks != null && pairedTasks.size() == 2) {
                RequestTask first = pairedTasks.get(0);
                RequestTask second = pairedTasks.get(1);
                if (first != null && second != null) {
                    RequestTarget firstRequest = first.getRequest();
                    RequestTarget secondRequest = second.getRequest();
                    HttpRequestParams firstParams = first.getParams();
                    HttpRequestParams secondParams = second.getParams();
                    ResponseCallback firstCallback = first.getCallback();
                    ResponseCallback secondCallback = second.getCallback();
                    loadPair(firstRequest, secondRequest, firstParams, secondParams, firstCallback, secondCallback);
                    isEmpty = false;
                }
            }
            if (isEmpty) {
                // Holds the list's own lock for the whole loop, as the synchronized wrapper
                // requires for iteration.
                synchronized (pendingTasks) {
                    for (RequestTask t : pendingTasks) {
                        // Each replay builds a new task with the same URL, which compares equal to
                        // the stored one, so the contains check keeps the list from growing during
                        // the loop.
                        executeTask(t);
                    }
                }
            }
        }
    };

    /**
     * Replaces the retry action for the next showNetworkError call, which is where the listener is
     * attached to the button.
     */
    public void setReLoadClickListener(OnClickListener reLoadClick) {
        reLoadClickListener = reLoadClick;
    }


	/**
	 * Starts the spinner only when the animator exists and is not already running.
	 */
	public void startAnimation() {
		if (rotateAnimator != null && !rotateAnimator.isRunning()) {
			rotateAnimator.start();
		}
	}

	/**
	 * cancel stops the spinner at its current angle instead of jumping to the end value.
	 */
	public void stopAnimation() {
		if (rotateAnimator != null && rotateAnimator.isRunning()) {	
			rotateAnimator.cancel();
		}
	}

    /**
     * 保存请求参数
     *
     */
    public static class RequestTask {

        /**
         * Used in place of the request's URL when useRawUrl is set.
         */
        public String rawUrl;
        public HttpRequestParams params;
        public RequestTarget request;
        public ResponseCallback callback;
        /**
         * 0 means a loadData or loadByUrl request, 1 means a loadPost request, and 3 marks the
         * second call of a pair.
         */
        public int type;

        public boolean useRawUrl;

        /**
         * Returns the raw string in raw mode and otherwise the URL of the request target; both
         * equals and hashCode depend on it.
         */
        public String getUrl() {
            if (useRawUrl) {
                return rawUrl;
            } else {
                return this.request.getUrl();
            }
        }

        public RequestTarget getRequest() {
            return request;
        }

        public HttpRequestParams getParams() {
            return params;
        }

        public ResponseCallback getCallback() {
            return callback;
        }

       public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }

      public static boolean usesRawUrl(RequestTask requestTask) {
            return requestTask.useRawUrl;
        }

        public void setParams(HttpRequestParams params) {
            this.params = params;
        }

        public void setRequest(RequestTarget request) {
            this.request = request;
        }

        public void setCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        public void setUseRawUrl(boolean useRawUrl) {
            this.useRawUrl = useRawUrl;
        }

        public void setRawUrl(String rawUrl) {
            this.rawUrl = rawUrl;
        }

        /**
         * Two tasks are equal when they have exactly the same class and the same URL, whatever
         * their params, type or callback.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(RequestTask.class == o.getClass())) {
                return false;
            }

            RequestTask that = (RequestTask) o;
            return getUrl().equals(that.getUrl());
        }

        /**
         * Uses the same URL as equals, so equal tasks always have the same hash.
         */
        @Override
        public int hashCode() {
            return getUrl() == null ? 0 : getUrl().hashCode();
        }


    }

}
