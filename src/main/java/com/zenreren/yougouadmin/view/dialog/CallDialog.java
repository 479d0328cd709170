/*
 * Shows a confirm-to-call dialog. The constructor inflates dialog_call, finds the title, content
 * and confirm views, and routes taps on the confirm view to onClick. Callers fill in the text
 * through the setters after construction. A confirm tap hands the shown content text to
 * Tools.startCall with the dialog's context and then closes the dialog.
 */
package com.zenreren.yougouadmin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.utils.Tools;

public class CallDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DialogClickListener dialogClickListener;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 电话
     */
    private TextView tvContent;
    /**
     * 确定
     */
    private TextView tvSure;
    /**
     * 电话号码
     */
    private String phone;

    /**
     * initView has to run before initListener, because initListener attaches the click handler to
     * tvSure, and tvSure is null until initView has found it.
     */
    public CallDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();
        initView();
        initListener();
    }

    private void initData() {
    }

    private void initView() {
        setContentView(R.layout.dialog_call);
        tvTitle = findViewById(R.id.text_title);
        tvContent = findViewById(R.id.text_content);
        tvSure = findViewById(R.id.text_sure);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setSure(String sure) {
        tvSure.setText(sure);
    }

    /**
     * Stores the number and also shows it as the content text. A later setContent call replaces
     * the shown text but leaves the stored field as it was.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        setContent(phone);
    }

    private void initListener() {
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvSure) {
            // The number is read back from the displayed text, not from the phone field, so text
            // set through setContent is what gets passed on.
            Tools.startCall(context, tvContent.getText().toString());
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }


    public interface DialogClickListener {
        void sure(String number);

    }
}
