/*
 * Stepper widget holding a count between 1 and maxNum, shown in etNum between subtract and add
 * buttons. A touch-down steps once straight away; 500 ms later a worker thread loops while
 * mIsAdding or mIsSubtracting stays true, sending a step message every 300 ms through mHandler so
 * add and subtract run on the UI thread. Lifting or cancelling clears the flag, which ends the
 * loop, and reports the count to OnNumChangeListener. Steps made while either flag is set stay
 * silent, so a hold ends in one report.
 */
package com.gz.carinsurancebusiness.widget.addAdnSubtract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gz.carinsurancebusiness.R;
import com.gz.carinsurancebusiness.utils.ToastUtils;

public class AddAndSubtractView extends LinearLayout {

    private final int HANDLER_ADD = 1;
    private final int HANDLER_SUBTRACT = 2;
    /**
     * Milliseconds the repeat thread sleeps between steps, about three steps per second.
     */
    private final int CONTINUE_VELOCITY = 300;

    private Context mContext;

    private int num = 1;
    /**
     * With the default Integer.MAX_VALUE, add returns before num++ once the count reaches it, so
     * num cannot overflow.
     */
    private int maxNum = Integer.MAX_VALUE;
    private TextView tvAdd, tvSubtract;
    private EditText etNum;
    private OnNumChangeListener mOnNumChangeListener;

    /**
     * Set on the UI thread by the touch listeners and read by the repeat threads as their loop
     * condition.
     */
    private boolean mIsAdding = false;
    private boolean mIsSubtracting = false;

    private MyGestureDetectorListener mGestureDetectorListener;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ADD:
                    add();
                    break;
                case HANDLER_SUBTRACT:
                    subtract();
                    break;
            }
        }
    };

    public AddAndSubtractView(Context context) {
        super(context);
        init(context);
    }

    public AddAndSubtractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddAndSubtractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.weight_add_and_subtract, this);
        tvSubtract = findViewById(R.id.tv_weight_subtract);
        tvAdd = findViewById(R.id.tv_weight_add);
        etNum = findViewById(R.id.et_weight_num);

        etNum.setText(num + "");
        initEvent();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        tvAdd.setOnTouchListener(getAddTouchListener());

        tvSubtract.setOnTouchListener(getSubtractTouchListener());
    }

    private OnTouchListener getAddTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps this button receiving the rest of the gesture, so the up or
                // cancel that ends the hold is delivered here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsAdding = true;
                        add();
                        onAddStart();
                        break;
                    // The step at touch-down ran with mIsAdding set and stayed silent, so this
                    // report covers it and the repeated steps.
                    case MotionEvent.ACTION_UP:
                        mIsAdding = false;
                        if (mOnNumChangeListener != null) {
                            mOnNumChangeListener.onChanged(num);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        mIsAdding = false;
                        if (mOnNumChangeListener != null) {
                            mOnNumChangeListener.onChanged(num);
                        }
                        break;
                }
                return true;
            }
        };
    }

    private OnTouchListener getSubtractTouchListener() {

        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsSubtracting = true;
                        subtract();
                        onSubtractStart();
                        break;
                    case MotionEvent.ACTION_UP:
                        mIsSubtracting = false;
                        if (mOnNumChangeListener != null) {
                            mOnNumChangeListener.onChanged(num);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mIsSubtracting = false;
                        if (mOnNumChangeListener != null) {
                            mOnNumChangeListener.onChanged(num);
                        }
                        break;
                }
                return true;
            }
        };
    }

    /**
     * Stops at 1. Reaching 1 disables the subtract button and clears mIsSubtracting, so the repeat
     * loop ends after its current sleep and the listener hears this step now; for example, holding
     * at 3 steps to 2 silently, then to 1 with a report.
     */
    private void subtract() {
        if (num == 1) {
            return;
        }
        num--;
        // Any decrease leaves room below maxNum, so add is usable again.
        if (!tvAdd.isEnabled()) {
            tvAdd.setEnabled(true);
        }
        etNum.setText(num + "");
        if (num == 1) {
            tvSubtract.setEnabled(false);
            mIsSubtracting = false;
            if (mOnNumChangeListener != null && !mIsAdding && !mIsSubtracting) {
                mOnNumChangeListener.onChanged(num);
            }
        } else {
            if (mOnNumChangeListener != null && !mIsAdding && !mIsSubtracting) {
                mOnNumChangeListener.onChanged(num);
            }
        }
    }

    /**
     * Stops at maxNum. With maxNum 5 and num 4, the step reaches 5, disables add, clears
     * mIsAdding, shows a toast, and notifies since no flag is left set.
     */
    private void add() {
        if (num >= maxNum) {
            return;
        }
        num++;
        if (num >= maxNum) {
            tvAdd.setEnabled(false);
            // The disabled button gets no lift event, so the held add ends here.
            mIsAdding = false;
            num = maxNum;
            ToastUtils.INSTANCE.showToast("已达上限");
        }
        if (!tvSubtract.isEnabled()) {
            tvSubtract.setEnabled(true);
        }
        etNum.setText(num + "");

        if (mOnNumChangeListener != null && !mIsAdding && !mIsSubtracting) {
            mOnNumChangeListener.onChanged(num);
        }
    }

    public int getNum() {
        return num;
    }

    /**
     * Clamps to the range 1 to maxNum: 0 becomes 1, and 9 with maxNum 5 becomes 5. The listener is
     * not told.
     */
    public void setNum(int num) {
        if (num <= 1) {
            num = 1;
        }
        if (num >= maxNum) {
            num = maxNum;
        }
        this.num = num;
        etNum.setText(num + "");
        // The buttons follow the new count, unless the whole view is disabled.
        tvSubtract.setEnabled(isEnabled() && num > 1);
        tvAdd.setEnabled(isEnabled() && num < maxNum);
    }

    public void setmOnNumChangeListener(OnNumChangeListener mOnNumChangeListener) {
        this.mOnNumChangeListener = mOnNumChangeListener;
    }

    /**
     * Waits 500 ms before starting the repeat thread; if the finger lifts first, mIsAdding is
     * already false and the thread exits without stepping.
     */
    public void onAddStart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new AddRunnable()).start();
            }
        }, 500);
    }

    public void onSubtractStart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new SubtractRunable()).start();
            }
        }, 500);
    }

    /**
     * The first repeated step lands about 500 ms after touch-down, then one follows every 300 ms:
     * a 1.2 s hold steps at 0, 500, 800 and 1100 ms, four in all.
     */
    class AddRunnable implements Runnable {
        @Override
        public void run() {
            while (mIsAdding) {
                mHandler.sendEmptyMessage(HANDLER_ADD);
                try {
                    Thread.sleep(CONTINUE_VELOCITY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors AddRunnable for subtracting; subtract clearing mIsSubtracting at 1 ends this loop
     * early.
     */
    class SubtractRunable implements Runnable {
        @Override
        public void run() {
            while (mIsSubtracting) {
                mHandler.sendEmptyMessage(HANDLER_SUBTRACT);
                try {
                    Thread.sleep(CONTINUE_VELOCITY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface OnNumChangeListener {
        void onChanged(int num);
    }

    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Only a maximum of 1 changes the buttons here; the current count is not clamped to the new
     * value, which setNum does.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;

        if (this.maxNum == 1) {
            tvAdd.setEnabled(false);
            tvSubtract.setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvSubtract.setEnabled(enabled);
        tvAdd.setEnabled(enabled);
        etNum.setEnabled(enabled);
    }
}
