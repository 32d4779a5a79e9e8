/*
 * A send-code button that, once started, disables itself and shows a countdown text once per
 * second until it re-enables with a retry label. A background Timer runs a CountDownTask that
 * builds each text and sends it as a Message to a Handler, which sets the text on the thread that
 * built the view. The counting flag and the current TimerHolder are shared between threads under
 * the button's own monitor. A message with arg1 of 2 marks completion and is the only kind that
 * re-enables the button.
 */
package cn.gov.zentatra.ui.usercenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import cn.gov.zentatra.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码倒计时按钮
 */
public class CountDownButton extends Button {

    // 60秒倒数计数器
    private TimerHolder countDownTimer;
    /**
     * Guarded by this object's monitor; it is set true only inside the TimerHolder constructor and
     * cleared by stopTimer or by the task's final run.
     */
    private boolean counting = false;
    private Context context;
    private String retryText;
    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        retryText = context.getString(R.string.request_validcode_retry);
    }

    /** 开始60秒倒数定时器 */
    public final void startCountDown() {
        // Stopping first means a second start cancels the earlier Timer instead of running two
        // countdowns at once.
        synchronized (this) {
            stopTimer();
            setEnabled(false);
            countDownTimer = new TimerHolder();
        }
    }

    /** Cancels a running timer; true if one was running. */
    private synchronized boolean stopTimer() {
        boolean wasCounting = counting;
        if (counting) {
            // countDownTimer is non-null here because counting only becomes true while a
            // TimerHolder is being built.
            countDownTimer.timer.cancel();
            counting = false;
        }
        return wasCounting;
    }

    @Override
    protected void onDetachedFromWindow() {
        boolean wasCounting = stopTimer();
        // Drops tick messages still queued, so no stale countdown text lands after the button is
        // detached.
        handler.removeCallbacksAndMessages(null);
        if (wasCounting) {
            setEnabled(true);
            setText(retryText);
        }
        super.onDetachedFromWindow();
    }

    /** 取消倒数定时器 */
    public final void finishCountDown(String text) {
        stopTimer();
        Message msg = new Message();
        // arg1 of 2 makes the handler re-enable the button as well as set the text.
        msg.arg1 = 2;// 完成
        msg.obj = text;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 2) {// 完成
                setEnabled(true);
            }
            // Every message sets the text, including ticks whose arg1 keeps its default of 0 and
            // so leave the button disabled.
            setText((String) msg.obj);
            super.handleMessage(msg);
        }
    };

    final class CountDownTask extends TimerTask {
        int cur = 60;

        @Override
        public void run() {
            synchronized (CountDownButton.this) {
                // A task from a cancelled or replaced holder exits here, so only the current
                // timer's task can post texts.
                if (!counting || countDownTimer == null || countDownTimer.task != this) {
                    return;
                }
                // cur runs from 60 down to 0, giving 61 tick texts at 0 s through 60 s; the run at
                // 61 s takes the else branch and finishes.
                if (cur >= 0) {
                    Message msg = new Message();
                    msg.obj = context.getString(R.string.coundown_valinum, cur);
                    handler.sendMessage(msg);
                    cur--;
                } else {
                    countDownTimer.timer.cancel();
                    counting = false;
                    Message msg = new Message();
                    msg.arg1 = 2;// 完成
                    msg.obj = retryText;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public final class TimerHolder {
        Timer timer;
        CountDownTask task;
        private TimerHolder() {
            timer = new Timer();
            task = new CountDownTask();
            // No initial delay, then one run every 1000 ms.
            timer.schedule(task, 0, 1000);
            counting = true;
        }
    }
}
