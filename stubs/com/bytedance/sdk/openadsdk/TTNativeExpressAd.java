// Stand-in for the ad network SDK (an ad service, not rebuilt here): an express ad that renders a
// plain placeholder of the slot's express size, with a close control.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final String renderError;
    private Context context;
    private AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;
    private Dialog dialog;

    public TTNativeExpressAd() {
        this(null);
    }

    /** An ad whose render fails with this message, or renders when it is null. */
    public TTNativeExpressAd(String renderError) {
        this.renderError = renderError;
    }

    void bind(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** The placeholder shows one ad and does not rotate. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * Rendering happens inside this call here, so the listener hears success or failure before
     * render() returns, whereas the SDK renders and answers later.
     */
    public void render() {
        if (listener == null) return;
        if (renderError != null) {
            listener.onRenderFail(null, renderError, 3000);
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout placeholder = new FrameLayout(context);
        placeholder.setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(slot.getExpressViewAcceptedWidth() * density),
                Math.round(slot.getExpressViewAcceptedHeight() * density)));
        placeholder.setBackgroundColor(Color.rgb(46, 125, 50));
        Button close = new Button(context);
        close.setText("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(198, 40, 40));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control reports dislike option 0 with fixed text at once; in the SDK
                // the user picks a reason in a dislike dialog.
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "not interested");
                if (dialog != null) dialog.dismiss();
            }
        });
        placeholder.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        view = placeholder;
        listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
    }

    /** Shows the rendered view in a dialog; dismissing it calls onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
        if (listener != null) listener.onAdShow(view, 0);
    }
}
