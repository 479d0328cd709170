/*
 * Shows a two-choice dialog inflated from sex_choice, with its views bound by ButterKnife to the
 * inflated view. The @OnClick binding sends taps on tv_man and tv_woman into onClick, which
 * reports 1 or 2 to the registered listener and closes the dialog. The setters can replace the
 * title and labels after construction.
 */
package com.zenreren.yougouadmin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;

public class GenderDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DialogClickListener dialogClickListener;
    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 第二个按钮
     */
    @BindView(R.id.tv_man)
    TextView textMan;
    /**
     * 第三个按钮
     */
    @BindView(R.id.tv_woman)
    TextView textWoman;

    public GenderDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.sex_choice, null);
        setContentView(view);
        // Binding has to happen before any setter is called, because the annotated TextView fields
        // stay null until this line runs. This binding is also what connects the @OnClick handler;
        // no setOnClickListener call is made.
        ButterKnife.bind(this, view);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setTextOne(String text) {
        textMan.setText(text);
    }

    public void setTextTwo(String text) {
        textWoman.setText(text);
    }

    @OnClick({R.id.tv_woman, R.id.tv_man})
    @Override
    public void onClick(View view) {
        // A tap on tv_man reports 1 and a tap on tv_woman reports 2. The listener has to be set
        // first, because it is called without a check.
        switch (view.getId()) {
            case R.id.tv_man:
                dialogClickListener.gender(1);
                dismiss();
                break;
            case R.id.tv_woman:
                dialogClickListener.gender(2);
                dismiss();
                break;
        }
    }


    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }


    public interface DialogClickListener {
        void gender(int gender);
    }
}
