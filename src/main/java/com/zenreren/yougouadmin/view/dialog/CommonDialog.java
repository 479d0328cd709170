/*
 * Shows a two-button prompt built from dialog_common. The constructor finds the message view and
 * the cancel and confirm views and sends taps on both buttons to onClick. Each tap is passed to
 * the registered DialogClickListener, dialogSure for confirm and dialogCancel for cancel, and then
 * the dialog is dismissed.
 */
package com.zenreren.yougouadmin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenreren.yougouadmin.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DialogClickListener dialogClickListener;
    /**
     * 内容
     */
    private TextView tvTitle;
    /**
     * 取消
     */
    private TextView btnCancel;
    /**
     * 确定
     */
    private TextView btnSure;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();
        initView();
        initListener();
    }

    private void initData() {
    }

    private void initView() {
        setContentView(R.layout.dialog_common);
        // The message text is held in the view with id edit_write, so setAlert writes into that
        // view.
        tvTitle = findViewById(R.id.edit_write);
        btnCancel = findViewById(R.id.text_cancel);
        btnSure = findViewById(R.id.text_sure);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setSureButton(String sure) {
        btnSure.setText(sure);
    }

    public void setCancelButton(String cancel) {
        btnCancel.setText(cancel);
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * setDialogClickListener must be called before either button can be tapped, because both
     * branches call the listener without a null check. The listener runs before dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSure) {
            dialogClickListener.dialogSure();
            dismiss();
        } else if (v == btnCancel) {
            dialogClickListener.dialogCancel();
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }


    public interface DialogClickListener {
        void dialogSure();

        void dialogCancel();
    }
}
